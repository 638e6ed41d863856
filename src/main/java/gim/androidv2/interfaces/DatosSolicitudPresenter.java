/*
 * Base presenter for a request screen. Subclasses implement downloadData, convertData turns a SOAP
 * response into a SolicitudBE, and displayData passes it to the view. attachView must run before
 * displayData, or mView is null.
 */
package gim.androidv2.interfaces;

import android.app.Activity;

import gim.androidv2.businessentities.SolicitudBE;

import org.ksoap2.serialization.SoapObject;

public abstract class DatosSolicitudPresenter {
    protected int mAvisoId;
    protected Activity mParentActivity;
    protected DatosSolicitudView mView;

    public DatosSolicitudPresenter(int avisoId, Activity parentActivity) {
        mAvisoId = avisoId;
        mParentActivity = parentActivity;
    }

    public abstract void downloadData();

    public void attachView(DatosSolicitudView view){
        mView = view;
    }

    public void displayData(SolicitudBE data){
        if( data != null) {
            mView.displayData(data);
        } else {
            mView.displayErrorMessage();
        }
    }

    /**
     * Only a response with exactly one property yields an entity. Zero or several properties
     * return null, which displayData reports as an error.
     */
    public SolicitudBE convertData(SoapObject data){
        SolicitudBE solicitudBE = null;
        int count;
        count = data.getPropertyCount();

        // If no records are received, nothing is done.
        if (count == 1) {
            SoapObject ObjSolicitud0;

            ObjSolicitud0 = (SoapObject) data.getProperty(0);

            solicitudBE = new SolicitudBE(ObjSolicitud0);
        }

        return solicitudBE;
    }


}
