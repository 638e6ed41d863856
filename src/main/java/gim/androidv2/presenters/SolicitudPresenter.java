/*
 * Fetches the request's data for one notice id off the calling thread, then converts the SOAP
 * response and displays it.
 */
package gim.androidv2.presenters;

import android.app.Activity;

import gim.androidv2.business_logic.GIMManagerBL;
import gim.androidv2.interfaces.DatosSolicitudPresenter;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.ksoap2.serialization.SoapObject;

public class SolicitudPresenter extends DatosSolicitudPresenter {


    public SolicitudPresenter(int avisoId, Activity parentActivity) {
        super(avisoId, parentActivity);
    }

    @Override
    public void downloadData() {
        // Each call makes a fresh executor. shutdown rejects new tasks but still runs the request
        // already queued.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new GIMManagerBL.getDatosSolicitud(mAvisoId,
                (SoapObject response) -> displayData(convertData(response)), mParentActivity));
        executor.shutdown();
    }
}
