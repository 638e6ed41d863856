/*
 * Shows the assets that the view model reports as not yet synchronized, and lets the user open one
 * for editing or send all of them. onCreate registers LiveData observers and the result launcher
 * first, then calls bindControls and loadLista. loadLista asks the view model for the data, reads
 * the list right away and rebuilds the RecyclerView adapter. The send button stores a progress
 * dialog and calls sendAll. The view model then reports back through the sendAssets and
 * finishShowDialog flags, which the observers reset to false before reloading the list or
 * dismissing that dialog.
 */
package gim.androidv2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import gim.androidv2.adapters.UnsynchronizedAssetListAdapter;
import gim.androidv2.business_logic.UnsynchronizedAssetListBL;
import gim.androidv2.util.FunctionsUtil;
import gim.androidv2.viewmodels.ActUnsynchronizedAssetListViewModel;

public class ActUnsynchronizedAssetList extends ActivityGIM {

    private final static String CLASS_NAME = "ActUnsynchronizedAssetList";

    //declaro mi view model
    ActUnsynchronizedAssetListViewModel actUnsynchronizedAssetListViewModel;

    RecyclerView assetList;
    UnsynchronizedAssetListAdapter customAdapter;
    Button syncUpBtn;

    /**
     * Set by clickSyncUpBtn so that the finishShowDialog observer can dismiss it; loadLista uses
     * its own local dialog instead.
     */
    AlertDialog progressDialog;

    /**
     * Registered in onCreate because AndroidX requires result launchers to be registered before
     * the activity is started; clickAssetList launches it.
     */
    ActivityResultLauncher<Intent> requestCrearEquipoResultLauncher;
    private Activity m_activity;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
    }

    @Override
    protected void bindControls() {
        assetList = findViewById(R.id.assetList);
        syncUpBtn = findViewById(R.id.syncUpBtn);
        syncUpBtn.setOnClickListener(this::clickSyncUpBtn);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        m_activity = this;

        //enlazo mi layout con mi activity
        setContentView(R.layout.activity_act_unsynchronized_ssset_list);
        //enlazo mi view model
        actUnsynchronizedAssetListViewModel = new ViewModelProvider(this).get(ActUnsynchronizedAssetListViewModel.class);

        //observo los cambios del string de message en cada cambio de ese valor
        actUnsynchronizedAssetListViewModel.getMessage().observe(this, message -> {
            // Setting the message back to "" makes the observer run again with "" and skip it, and
            // a recreated activity gets "" as the last value, so each message is shown only once.
            if (!message.equals("")) {
                actUnsynchronizedAssetListViewModel.setMessage("");
                FunctionsUtil.showMessageActivity(message, m_activity);
            }
        });

        actUnsynchronizedAssetListViewModel.getSendAssets().observe(this,
                sendAssets -> {
                    // The flag is reset before reloading, so that a re-delivered true (for example
                    // after rotation) does not reload again.
                    if (sendAssets) {
                        actUnsynchronizedAssetListViewModel.setSendAssets(false);
                        loadLista();
                    }
                });

        actUnsynchronizedAssetListViewModel.getFinishShowDialog().observe(this,
                finishShowDialog -> {
                    if (finishShowDialog) {
                        actUnsynchronizedAssetListViewModel.setFinishShowDialog(false);
                        // This dismisses the dialog stored by clickSyncUpBtn, which is absent
                        // when the activity was recreated while sending.
                        if (progressDialog != null) progressDialog.dismiss();
                    }
                });


        // The list is reloaded only when the edit screen returns with no data Intent; a result
        // that carries data leaves the current list as it is.
        requestCrearEquipoResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    try {
                        if (result.getData() == null) {
                            loadLista();
                        }
                    } catch (Exception ex) {
                        FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onActivityResult", logger, ex);
                        FunctionsUtil.showMessage(getString(R.string.str_error) + "  " + ex.getMessage(), Toast.LENGTH_LONG);
                    }
                });

        // Must run before loadLista, which uses syncUpBtn and assetList.
        this.bindControls();
        loadLista();
    }

    // BBDD
    protected void loadLista() {
        // A local dialog that hides the field of the same name, shown and dismissed within this
        // call.
        AlertDialog progressDialog = FunctionsUtil.progressDialog(this, getString(R.string.str_buscando), getString(R.string.msj_por_favor_espere));

        actUnsynchronizedAssetListViewModel.getUnsynchronizedAssetListData();

        // The list is read right after the request above. An empty list disables sending and
        // removes the adapter; the title is updated only when rows exist.
        if (actUnsynchronizedAssetListViewModel.getUnsynchronizedAssetList().size() > 0) {
            syncUpBtn.setEnabled(true);
            setTitle();
            assetList.setHasFixedSize(true);
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
            assetList.setLayoutManager(layoutManager);

            // The adapter is rebuilt on every load; each row click turns its position back into an
            // item through the adapter and opens it.
            customAdapter = new UnsynchronizedAssetListAdapter((event, position) -> {
                UnsynchronizedAssetListBL item = customAdapter.getItemSelect(position);
                clickAssetList(item);
            }, actUnsynchronizedAssetListViewModel.getUnsynchronizedAssetList());
            assetList.setAdapter(customAdapter);
        } else {
            syncUpBtn.setEnabled(false);
            assetList.setAdapter(null);

        }
        progressDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs on every destruction, including recreation on configuration changes, and sets the
        // shared activityconsincronizacion flag.
        ValoresGenerales.activityconsincronizacion = true;
    }

    public void clickSyncUpBtn(View v) {
        // Sending needs two things: the app must not be in offline mode, and the device must be
        // online. Each failing case shows its own message.
        if (!ValoresGenerales.modoOffline) {
            if (FunctionsUtil.isOnline()) {
                progressDialog = FunctionsUtil.progressDialog(this, getString(R.string.msj_por_favor_espere), getString(R.string.str_sincronizando_ESM));
                actUnsynchronizedAssetListViewModel.sendAll();
            } else {
                FunctionsUtil.showMessage(getText(R.string.str_no_internet).toString(), Toast.LENGTH_LONG);
            }
        } else {
            FunctionsUtil.showMessage(getString(R.string.msj_solo_modo_online), 2000);
        }
    }


    protected void setTitle() {
        String titulo = getString(R.string.str_msj_esm_sin_sincronizar);
        if (actUnsynchronizedAssetListViewModel.getUnsynchronizedAssetList().size() > 0) {
            // The count shown comes from the global num_Esm_Sin_Sincronizar, not from the list
            // size; with a count of 3 the title is " 3 " followed by the text.
            setTitle(" " + ValoresGenerales.num_Esm_Sin_Sincronizar + " " + titulo);
        } else setTitle(titulo);
    }

    protected void clickAssetList(UnsynchronizedAssetListBL item) {
        // Only when the Crear_equipo option equals 1 can an asset be opened; any other value shows
        // the no-permission message.
        if (ValoresGenerales.options.Crear_equipo == 1) {
            String Nombre = "";
            // The caller name is "ActMenu" when newId is "1" or "2" or updateTag is "1", and an
            // empty string otherwise.
            if (item.newId.equals("1") || item.newId.equals("2")
                    || item.updateTag.equals("1")) Nombre = "ActMenu";

            Intent intent = null;
            // The nuevaEdicionOT option chooses the edit screen; both targets get the same four
            // extras.
            if (ValoresGenerales.options.nuevaEdicionOT) {
                intent = new Intent(this, ActAssetActivity.class);

            } else {
                intent = new Intent(this, ActCrearEquipo.class);
            }
            intent.putExtra("nombredelintent", Nombre);
            intent.putExtra("IDMAQUINA", item.id);
            intent.putExtra("_nIDMAQUINA", item._id);
            intent.putExtra("EDITANDO_ESM", "EDITANDO_ESM");
            requestCrearEquipoResultLauncher.launch(intent);
        } else
            FunctionsUtil.showMessageActivity(getString(R.string.str_no_tiene_permisos), this.m_activity);
    }

    @Override
    public void onBackPressed() {
        // Finishes without setting a result.
        finish();
    }
}
