/*
 * Fetches the instruction text of one maintenance task from a SOAP web service and shows it in the
 * attached fragment. loadData checks connectivity, offline mode and the id first. Only when all
 * three pass does getInstructions call WSManager on a new thread and hand the reply to processData
 * on the UI thread. Every error or empty result shows a dialog whose callback leaves the screen
 * through onBackPressed.
 */
package gim.androidv2.presenters;

import android.app.Activity;
import android.os.Bundle;

import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;
import gim.androidv2.fragments.MantenV2InstruccionesFragment;
import gim.androidv2.resourceaccess.WSManager;
import gim.androidv2.util.FunctionsUtil;

import org.ksoap2.serialization.SoapObject;

public class InstruccionesPresenter extends Presenter {
    private MantenV2InstruccionesFragment mView;
    private int mMantenId = 0;

    /**
     * The id defaults to 0 when the bundle lacks it, which loadData then rejects with an error.
     */
    public InstruccionesPresenter(Bundle argumentos){
        if (argumentos != null)
            mMantenId = argumentos.getInt("ID");
    }

    @Override
    public void showMessage(int message) {
        FunctionsUtil.showInfoMessageActivity(message, mView.requireActivity(), () -> mView.requireActivity().onBackPressed());
    }

    @Override
    public void attachView(Object view) {
        mView = (MantenV2InstruccionesFragment) view;
    }

    @Override
    public void loadData() {
        // Connectivity is checked before offline mode, so with no network the no-internet message
        // takes precedence.
        if(!FunctionsUtil.isOnline()) {
            showMessage(R.string.str_no_internet);
        } else if(ValoresGenerales.modoOffline) {
            showMessage(R.string.str_no_disponible_offline);
        } else if(mMantenId <= 0) {
            showMessage(R.string.str_error_binding_data);
        } else {
            getInstructions();
        }
    }

    private void getInstructions() {
        // The SOAP call runs on its own thread; the result goes back to the UI thread only if
        // the fragment is still attached to an activity.
        new Thread(() -> {
            SoapObject bean = WSManager.getInstrucciones( mMantenId);
            Activity activity = mView.getActivity();
            if (activity == null)
                return;
            activity.runOnUiThread(() -> processData(bean));
        }).start();
    }

    /**
     * Reads the reply by position: property 0 is parsed as the success flag, property 2 carries
     * the instructions, and property 1 holds the error text shown when the flag is false. Any
     * exception while reading is logged and reported as a binding error.
     */
    private void processData(SoapObject message) {
        try {
            if (message == null) {
                showMessage(R.string.str_error_binding_data);
            } else {
                Boolean result = Boolean.parseBoolean(message.getProperty(0).toString());
                if (result) {
                    String instrucciones = message.getPropertyAsString(2);

                    // ksoap2 renders an empty element as "anyType{}", so that value counts as no
                    // instructions, just like an empty string.
                    if (instrucciones.isEmpty() || instrucciones.equals("anyType{}"))
                        FunctionsUtil.showInfoMessageActivity(R.string.str_no_instrucciones, mView.getActivity(), () -> mView.requireActivity().onBackPressed());
                    else
                        mView.showInstructions(instrucciones);
                } else {
                    FunctionsUtil.showMessageActivity(message.getPropertyAsString(1), mView.getActivity(), () -> mView.requireActivity().onBackPressed());
                }
            }
        } catch (Exception e) {
            FunctionsUtil.generateExceptionLog(e);
            showMessage(R.string.str_error_binding_data);
        }
    }
}
