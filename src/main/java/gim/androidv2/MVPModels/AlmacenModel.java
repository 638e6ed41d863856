/*
 * Runs a reference search against the server on a background thread and hands the SOAP reply to a
 * callback; searchReference only forwards to the executor-based method.
 */
package gim.androidv2.MVPModels;

import gim.androidv2.resourceaccess.WSManager;

import org.ksoap2.serialization.SoapObject;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AlmacenModel {

    public void searchReference(String stringComprobation, String stringSearch,
                                String modo, RepositorySearchReference<SoapObject> callback){

        searchReferenceOnServerAsyncTask(stringComprobation, stringSearch, modo, callback);

    }

    public void searchReferenceOnServerAsyncTask(String stringComprobation, String stringSearch,
                                                 String modo, RepositorySearchReference<SoapObject> callback){
        // Each call makes its own single-thread executor. Calling shutdown right after execute
        // still lets the queued task finish, after which the thread ends.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> {
            try {
                SoapObject ret = WSManager.searchReferenceFromServer(stringComprobation,
                        stringSearch,
                        modo
                );
                // The callback runs on the worker thread, not the caller's; any exception from the
                // request is reported as null.
                callback.onComplete(ret);
            }catch (Exception ex){
                callback.onComplete(null);
            }
        });
        executor.shutdown();
    }

    public interface RepositorySearchReference<T> {
        void onComplete(T result);
    }
}
