/*
 * Shows an item's previous value, fetched from the web service off the main thread. onViewCreated
 * hands a cargarValorAnterior task to a one-thread executor. The task posts a progress dialog to
 * the main thread and calls WSManager.ObternerValorAnterior with the item id as text. It then
 * posts a step that dismisses the dialog and shows the result. A null response, an empty first
 * property or any exception leaves the field with an empty string.
 */
package gim.androidv2.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputEditText;

import gim.androidv2.R;
import gim.androidv2.businessentities.CheckmBE;
import gim.androidv2.resourceaccess.WSManager;
import gim.androidv2.util.FunctionsUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.ksoap2.serialization.SoapObject;

public class ChecklistPersonalizacionValorAnteriorFragment extends ChecklistPersonalizacionFragment {

    public static final String CLASS_NAME = "ChecklistPersonalizacionValorAnteriorFragment";

    TextInputEditText valorAnterior;

    public ChecklistPersonalizacionValorAnteriorFragment() { }

    private ChecklistPersonalizacionValorAnteriorFragment(CheckmBE checkItem) {
        super(checkItem);
    }

    public static ChecklistPersonalizacionValorAnteriorFragment newInstance(CheckmBE checkItem) {
        return new ChecklistPersonalizacionValorAnteriorFragment(checkItem);
    }

    public void bindViews(View view) {
        valorAnterior = view.findViewById(R.id.valorAnterior);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.checklist_item_valor_anterior, container, false);
        bindViews(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Restored by the system without its item: the checklist screen's presenter puts a new
        // fragment in this one's place.
        if (mCheckItem == null) return;
        // A new executor per view creation; shutdown right after execute still lets the accepted
        // task run, and afterwards lets the thread end.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new cargarValorAnterior(mCheckItem.id));
        executor.shutdown();
    }

    private class cargarValorAnterior implements Runnable {

        private AlertDialog progressDialog;
        /**
         * Bound to the main looper so dialog and text changes run on the UI thread.
         */
        private final android.os.Handler handler = new android.os.Handler(Looper.getMainLooper());
        private final int mCheckItemid;
        public cargarValorAnterior(int checkItemId) {
            mCheckItemid = checkItemId;
        }

        /**
         * Posted before postExecute's step on the same handler, so the dialog exists by the time
         * it is dismissed.
         */
        protected void preExecute() {
            handler.post(()-> progressDialog = FunctionsUtil.progressDialog(getActivity(),
                    getString(R.string.msj_por_favor_espere),
                    getString(R.string.str_actualizando_info)));
        }

        @Override
        public void run() {
            preExecute();
            String returnedValue = "";
            try {
                final SoapObject request =
                        WSManager.ObternerValorAnterior(String.valueOf(mCheckItemid));
                // The literal "anyType{}" is removed and the rest trimmed, so a property made only
                // of that text counts as empty.
                if ((request != null) &&
                        (!request.getProperty(0).toString()
                                .replace("anyType{}", "")
                                .trim().isEmpty())) {
                    returnedValue = request.getProperty(0).toString()
                            .replace("anyType{}", "")
                            .trim();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            // Reached after both success and exception, so the dialog is always dismissed.
            postExecute(returnedValue);
        }

        protected void postExecute(String returnedValue) {
            handler.post(()-> {
                progressDialog.dismiss();
                valorAnterior.setText(returnedValue);
            });
        }
    }
}
