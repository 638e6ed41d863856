/*
 * Shows the comment history of a work order in a list and lets the user add a comment through a
 * dialog while online. onCreate takes the work order id and type from the launching intent, hands
 * them to the view model, and binds a list adapter over the view model's history list. commentsAdd
 * checks offline mode and connectivity, then opens a dialog. Its accept button sends the comment
 * on a background thread and returns to the UI thread to report the outcome. After a successful
 * insert, the new entry is stored in the view model and the adapter is rebuilt so the list shows
 * it.
 */
package gim.androidv2;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;

import gim.androidv2.adapters.ComentariosAdapter;
import gim.androidv2.util.FunctionsUtil;
import gim.androidv2.viewmodels.ActCommentsViewModel;

public class ActComments extends ActivityGIM {
    ActCommentsViewModel actCommentsViewModel;
    ListView commentsListView;
    Button addCommentsBtn;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comments);

        if (getSupportActionBar() != null) {
            ActionBar actionBar = getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_gim_logo_bar);
        }

        actCommentsViewModel = new ViewModelProvider(this).get(ActCommentsViewModel.class);
        // Both extras fall back to 0 when the intent does not carry them.
        actCommentsViewModel.setWorkOrderId(getIntent().getIntExtra("idmanten",0));
        actCommentsViewModel.setType(getIntent().getIntExtra("tipo",0));
        commentsListView = findViewById(R.id.commentsListView);
        addCommentsBtn = findViewById(R.id.addCommentsBtn);
        ComentariosAdapter mAdapter = new ComentariosAdapter(this, actCommentsViewModel.getListHistManten());
        commentsListView.setAdapter(mAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void commentsAdd(View view) {
        // Offline mode is checked before connectivity, so a user in offline mode gets the
        // online-only message even when a network is available.
        if (ValoresGenerales.modoOffline) {
            Toast.makeText(this, R.string.msj_solo_modo_online, Toast.LENGTH_LONG).show();
        } else if (FunctionsUtil.isOnline()) {
            LayoutInflater inflater = getLayoutInflater();
            RelativeLayout llAddComment = (RelativeLayout) inflater.inflate(R.layout.anadircomentario_layout, null);

            AlertDialog.Builder anadircomentarios = new AlertDialog.Builder(ActComments.this);
            anadircomentarios.setView(llAddComment);
            anadircomentarios.setTitle(R.string.str_anadircomentario);
            // show() returns the dialog instance, which the cancel and accept handlers below use
            // to close it.
            final Dialog dialog = anadircomentarios.show();

            // These views are looked up in the inflated dialog layout, not in the activity's
            // content view.
            final EditText etComment = llAddComment.findViewById(R.id.comentarioEditText);
            Button btnCancel = llAddComment.findViewById(R.id.btnCancelar);
            Button btnAccept = llAddComment.findViewById(R.id.btnOk);

            btnCancel.setOnClickListener(v -> dialog.cancel());

            btnAccept.setOnClickListener(v -> {
                final AlertDialog progressDialog = FunctionsUtil.progressDialog(ActComments.this, getString(R.string.msj_por_favor_espere), getString(R.string.str_enviando));
                // The insert runs off the UI thread, and the progress dialog stays up until the
                // result is posted back.
                new Thread(() -> {
                    final int insertedId = actCommentsViewModel.AddMaintenanceHistory(35, etComment.getText().toString());

                    // Dismissing dialogs, showing messages and resetting the adapter all touch
                    // views, so they must run on the main thread.
                    runOnUiThread(() -> {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            // An id above zero counts as success. Zero or a negative id shows the
                            // error and leaves the input dialog open, so the text can be sent
                            // again.
                            if (insertedId > 0) {
                                addHistmantenBE(etComment.getText().toString(), String.valueOf(insertedId));
                                FunctionsUtil.showMessage((getString(R.string.str_comentario_ok)), Toast.LENGTH_LONG);
                                dialog.dismiss();
                            } else {
                                FunctionsUtil.showMessage(getString(R.string.str_error_inesperado), Toast.LENGTH_LONG);
                            }
                        });
                }).start();
            });
        } else {
            Toast.makeText(this, R.string.msj_no_hay_conexion, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The server-assigned id is passed as a string together with the text, and a fresh adapter is
     * set over the view model's list.
     */
    private void addHistmantenBE(String comentario, String idHistorial){
        actCommentsViewModel.addHistmantenBE(comentario,idHistorial);
        ComentariosAdapter mAdapter = new ComentariosAdapter(this, actCommentsViewModel.getListHistManten());
        commentsListView.setAdapter(mAdapter);
    }
}
