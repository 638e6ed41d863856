package gim.androidv2.viewmodels;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import gim.androidv2.business_logic.GIMManagerBL;
import gim.androidv2.businessentities.Arbol32BE;
import gim.androidv2.businessentities.MaquinaBE;
import gim.androidv2.util.FunctionsUtil;
import gim.androidv2.util.SingleLiveEvent;
import gim.androidv2.util.WSResult;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class AssetCloneViewModel extends ViewModel {
    public MutableLiveData<String> newDNI;
    public MutableLiveData<String> newTag;
    private final SingleLiveEvent<String> process = new SingleLiveEvent<>();
    private final Handler mHandler = new Handler();
    public MutableLiveData<Integer> isLoading = new MutableLiveData<>();
    private final Bundle mBundle;
    private MaquinaBE assetOriginal;
    public Arbol32BE tree;

    /**
     * The tree and the original asset are both read from the same bundle, which getBundle()
     * returns unchanged.
     */
    public AssetCloneViewModel(Bundle bundle) {
        mBundle = bundle;

        if(tree==null) {
            tree = new Arbol32BE(mBundle);
        }
        if(assetOriginal==null) {
            assetOriginal = new MaquinaBE(mBundle);
        }
    }

    /**
     * Obtiene el bundle con la informacion de la ESM original
     * @return Bundle
     */
    public Bundle getBundle() { return mBundle; }

    public void setATreeInfo(Intent data) {
        // A missing SelectedArbolId falls back to "", and parseInt then throws
        // NumberFormatException.
        int id = Integer.parseInt(data.getExtras().getString("SelectedArbolId", ""));
        String descrip = data.getExtras().getString("SelectedDescrip", "");

        tree.id = id;
        tree.setTexto(descrip);
    }

    /**
     * Proxy del isLoading para que pueda ser llamado desde otras clases
     * @return MutableLiveData<Integer>
     */
    public MutableLiveData<Integer> getIsLoading() {
        return isLoading;
    }

    /**
     * Carga el nuevo DNI que tendra el maestro clonado
     * @return MutableLiveData<String>
     */
    public MutableLiveData<String> getNewDNI() {
        if (newDNI == null) {
            newDNI = new MutableLiveData<>();
            newDNI.setValue(assetOriginal.dni);
        }
        return newDNI;
    }

    /**
     * Carga la nueva matricula que tendra el maestro clonado
     * @return  MutableLiveData<String>
     */
    public MutableLiveData<String> getNewTag() {
        if (newTag == null) {
            newTag = new MutableLiveData<>();
            newTag.setValue(assetOriginal.matric);
        }
        return newTag;
    }

    public SingleLiveEvent<String> getProcess() {
        return process;
    }

    /**
     * Expects getNewDNI() and getNewTag() to have been called first, since they create the fields
     * read here. The clone runs on a worker thread and its result is posted through process.
     */
    public void cloneEsm() {

        try {
            ExecutorService executorService = Executors.newSingleThreadExecutor();
            // Spinner states are posted through mHandler as View visibility values.
            Future<WSResult> future = executorService.submit(() -> {
               // Show the loading spinner
               mHandler.post(() -> isLoading.setValue(View.VISIBLE));
               try {
                   // Clone the asset
                   GIMManagerBL gimManagerBL = new GIMManagerBL();
                   WSResult wsResult = gimManagerBL.cloneEsm(tree, newDNI.getValue(), newTag.getValue(), assetOriginal.dni);
                   mHandler.post(() -> {
                       // Success fires process with call() and no message. Failure sets the service's result
                       // message.
                       if (wsResult.isSuccessful()) {
                           process.call();
                       } else {
                           process.setValue(wsResult.getResultMessage());
                       }
                   });
                   // Return the result
                   return wsResult;
               } catch (Exception ex) {
                   FunctionsUtil.generateExceptionLog(ex);
                   return null;
               } finally {
                   // Hide the loading spinner
                   mHandler.post(() -> isLoading.postValue(View.GONE));
               }
            });
            executorService.shutdown();
        }
        catch(Exception ex) {
            // Any failure, including one thrown inside the worker, is only
            // logged, and process does not fire.
            FunctionsUtil.generateExceptionLog(ex);
        }

    }
}
