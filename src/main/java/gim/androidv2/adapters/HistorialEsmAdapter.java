/*
 * Shows a list of HistoryESMBE records in a RecyclerView, one row per record, and hides each
 * optional row whose text is empty. Tapping a row runs a LoadMantenTask on a new single-thread
 * executor. The task shows a wait dialog on the main thread, empties the MANTEN_CONSULTA table,
 * asks GIMManagerBL to download the tapped record, and then looks it up again by id. When exactly
 * one row comes back, it opens ActMantenConsulta with the record's ids; otherwise it shows a
 * not-found message. Binding and click handling share the mHistory reference, which updateHistory
 * replaces whole.
 */
package gim.androidv2.adapters;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import gim.androidv2.ActMantenConsulta;
import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;
import gim.androidv2.business_logic.GIMManagerBL;
import gim.androidv2.businessentities.HistoryESMBE;
import gim.androidv2.dataaccess.MANTEN_CONSULTATable;
import gim.androidv2.util.FunctionsUtil;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HistorialEsmAdapter extends RecyclerView.Adapter<HistorialEsmAdapter.ViewHolderHistorial> {

    private final Activity mParentActivity;
    /**
     * Not final, because updateHistory swaps it. getItemCount dereferences it directly, so it must
     * never be null.
     */
    private List<HistoryESMBE> mHistory;

    public HistorialEsmAdapter(Activity mParentActivity, List<HistoryESMBE> mHistory) {
        this.mParentActivity = mParentActivity;
        this.mHistory = mHistory;
    }

    @Override
    public ViewHolderHistorial onCreateViewHolder(ViewGroup parent, int viewType) {

        final LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        final View view = layoutInflater.inflate(R.layout.lista_history_esm, parent, false);

        return new ViewHolderHistorial(view);
    }

    @Override
    public void onBindViewHolder(ViewHolderHistorial holder, int position) {
        try {
            // bind calls isEmpty and reads several record fields, so a null field throws. The
            // catch turns any such failure into a database-read error message instead of a crash.
            holder.bind(position);
        } catch (Exception e) {
            FunctionsUtil.showMessage(ValoresGenerales.appContext.getString(R.string.str_error_al_leer_la_BDD));
        }
    }

    @Override
    public int getItemCount() {
        return mHistory.size();
    }

    public void updateHistory(List<HistoryESMBE> mHistory) {
        this.mHistory = mHistory;
        // Redraws every row without diffing, because the new list has no relation to the old one.
        notifyDataSetChanged();
    }

    public class ViewHolderHistorial extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final TextView numeroOT;
        private final TextView tipoOT;
        private final TextView fecha;
        private final TextView denom; 
        private final TextView descripcion; 
        private final LinearLayout tipoIntervencionLayout;
        private final TextView tipoIntervencion;
        private final LinearLayout causaFalloLayout;
        private final TextView causaFallo;

        public ViewHolderHistorial(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);

            numeroOT = itemView.findViewById(R.id.numeroOT);
            tipoOT = itemView.findViewById(R.id.tipoOT);
            fecha = itemView.findViewById(R.id.fecha);

            denom = itemView.findViewById(R.id.denom);
            descripcion = itemView.findViewById(R.id.descripcion);
            tipoIntervencionLayout = itemView.findViewById(R.id.tipoIntervencionLayout);
            tipoIntervencion = itemView.findViewById(R.id.tipoIntervencion);
            causaFalloLayout = itemView.findViewById(R.id.causaFalloLayout);
            causaFallo = itemView.findViewById(R.id.causaFallo);

        }

        @Override
        public void onClick(View view) {
            // The position is read when the tap happens, not when the row was bound. It is
            // NO_POSITION while the list is being laid out again, and then the tap is ignored.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) return;
            // Each tap gets its own executor. Calling shutdown right after execute still lets the
            // queued task run to the end, after which the thread stops.
            final ExecutorService singleExecutor = Executors.newSingleThreadExecutor();
            singleExecutor.execute(new LoadMantenTask(mHistory.get(position)));
            singleExecutor.shutdown();
        }

        public void bind(int position) {

            final HistoryESMBE manten = mHistory.get(position);

            // Rows are recycled, so visibility is set both ways on every bind. Otherwise a row
            // hidden for one record would stay hidden for the next.
            denom.setVisibility(manten.denom.isEmpty() ? View.GONE : View.VISIBLE);
            descripcion.setVisibility(manten.descrip.isEmpty() ? View.GONE : View.VISIBLE);
            tipoIntervencionLayout.setVisibility(manten.intervtxtacum.isEmpty() ? View.GONE : View.VISIBLE);
            causaFalloLayout.setVisibility(manten.fallostxtacum.isEmpty() ? View.GONE : View.VISIBLE);

            final String strNumMantenConsulta;
            // The customer flag chooses between the text form nmantenTxt and nmanten. Either one
            // follows the STR118 string and a space, e.g. a prefix "X" and nmanten 42 give "X 42".
            if (ValoresGenerales.isCustomerAGENOR_SNS()) {
                strNumMantenConsulta = mParentActivity.getString(R.string.STR118) + " " + manten.nmantenTxt;
            } else {
                strNumMantenConsulta = mParentActivity.getString(R.string.STR118) + " " + manten.nmanten;
            }

            numeroOT.setText(strNumMantenConsulta);
            fecha.setText(manten.date_sig);
            denom.setText(manten.denom);
            descripcion.setText(manten.descrip);
            tipoIntervencion.setText(manten.intervtxtacum);
            causaFallo.setText(manten.fallostxtacum);

            tipoOT.setText(manten.estado_ot);


        }
        private class LoadMantenTask implements Runnable {

            /**
             * Created on the main thread by the runnable that preExecute posts and dismissed by
             * the runnable that postExecute posts. Both go through the same Handler in posting
             * order, so the dialog exists before dismiss runs.
             */
            private AlertDialog progressDialog;
            /**
             * Written on the worker thread before postExecute(true) posts its runnable, and read
             * inside that runnable to fill the "_IdMantenConsulta" extra.
             */
            private int mantenConsultaRowId = 0;
            /**
             * Bound to the main looper because run executes on the executor thread and every view
             * or dialog call must happen on the UI thread.
             */
            private final Handler handler = new Handler(Looper.getMainLooper());
            HistoryESMBE manten;

            // Constructor
            public LoadMantenTask(HistoryESMBE manten) {
                this.manten = manten;
            }

            protected void preExecute() {
                handler.post(() -> progressDialog = FunctionsUtil.progressDialog(mParentActivity, mParentActivity.getString(R.string.msj_por_favor_espere), mParentActivity.getString(R.string.str_espere_)));
            }

            @Override
            public void run() {
                // Only posts the dialog creation, so the database work below starts without
                // waiting for the dialog to appear.
                preExecute();

                boolean found = false;
                try {
                    MANTEN_CONSULTATable mantenConsultaTable = new MANTEN_CONSULTATable(mParentActivity);
                    if (mantenConsultaTable.open()) {
                        try {
                            // Emptying the table first means fetchid can only find rows written by
                            // the download that follows.
                            mantenConsultaTable.delete();

                            GIMManagerBL gimManagerBL = new GIMManagerBL();

                            // The download receives the user id, the operario and the record id as
                            // a string, plus 0 and two empty strings. A false return skips the
                            // lookup and leads to the not-found message.
                            boolean success = gimManagerBL.GetCenterMaintenancesAndroid(
                                    ValoresGenerales.beanUsuario.id, ValoresGenerales.beanUsuario.operario, String.valueOf(manten.id), 0, "", ""
                            );

                            if (success) {
                                Cursor cursor = mantenConsultaTable.fetchid(manten.id);
                                // Only exactly one row counts as found. Zero rows, several rows or
                                // a null cursor all fall through to postExecute(false) below.
                                if (cursor != null && cursor.getCount() == 1) {
                                    mantenConsultaRowId = FunctionsUtil.safeCursorGetValueInt(cursor, "_id");
                                    found = true;
                                    // Posted before the cursor and table are closed. This is
                                    // harmless because the posted runnable reads only task fields,
                                    // not the cursor.
                                    postExecute(true);
                                }
                                if (cursor != null) {
                                    cursor.close();
                                }
                            }
                        } finally {
                            // Runs even when the download or the lookup throws, so the table is
                            // closed on every path after a successful open.
                            mantenConsultaTable.close();
                        }
                    }
                } catch (Exception e) {
                    // A failure leaves found false. The user then gets the not-found message and
                    // the dialog is still dismissed.
                    e.printStackTrace();
                }

                // Closes the progress dialog and informs the user when nothing was loaded
                if (!found) {
                    postExecute(false);
                }
            }

            protected void postExecute(final Boolean success) {
                handler.post(() -> {
                    if (success) {
                        Intent intent = new Intent(mParentActivity, ActMantenConsulta.class);
                        intent.putExtra("IdMantenConsulta", manten.id);
                        intent.putExtra("_IdMantenConsulta", mantenConsultaRowId);
                        intent.putExtra("nMantenConsulta", Integer.valueOf(manten.nmanten));
                        intent.putExtra("OrigenActivity", "ActMantenEdit");
                        // Request code 0 sends the result back to mParentActivity's
                        // onActivityResult.
                        mParentActivity.startActivityForResult(intent, 0);
                    } else {
                        FunctionsUtil.showMessage(mParentActivity.getString(R.string.str_no_encontro_ots));
                    }
                    // Placed after both branches so the wait dialog closes on success and on
                    // failure.
                    progressDialog.dismiss();
                });
            }
        }
    }
}
