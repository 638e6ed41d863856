/*
 * Runs a bulk send of work orders as a chain of view-model steps from one screen. The user picks
 * one of three mutually exclusive check boxes and presses send. The view model does the work and
 * signals the end of each step through an observable value. The observers here then toast the
 * step's message, close its progress dialog, append the message to messageAll, and either start
 * the next step or show the collected summary. With the send-all option the chain runs submit,
 * then notices, then return of work orders; the other options stop after submit. A separate
 * observable flag starts the upload of files the view model has queued.
 */
package gim.androidv2;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;

import gim.androidv2.util.FunctionsUtil;
import gim.androidv2.util.UploadFilesAWS;
import gim.androidv2.viewmodels.ActBulkShippingViewModel;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class ActBulkShipping extends ActivityGIM {

    private final static String CLASS_NAME = ActBulkShipping.class.getSimpleName();

    ActBulkShippingViewModel actBulkShippingViewModel;
    /**
     * Holds the file-upload subscriptions started by the sendFiles observer.
     */
    CompositeDisposable compositeDisposable;


    CheckBox sendAllChk;
    CheckBox sendModifiedChk;
    CheckBox sendClosedChk;

    /**
     * There is one progress dialog per step: this one for submit and most uploads,
     * progressDialogNotice for notices, and progressDialogReturn for the return step and for
     * uploads raised during it.
     */
    private AlertDialog progressDialog;
    private AlertDialog progressDialogNotice;
    private AlertDialog progressDialogReturn;
    /**
     * Summary of every finished step in the current send, one "--> message \n" line each; for
     * example, after submit and notices it reads "--> A \n--> B \n". It is cleared at the start of
     * each send.
     */
    String messageAll = "";

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //Esta asignación solo se ejecuta cuando la actividad es realmente destruida.
        ValoresGenerales.activityconsincronizacion = true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
    }

    @Override
    protected void bindControls() {
        sendAllChk = findViewById(R.id.sendAllChk);
        sendModifiedChk = findViewById(R.id.sendModifiedChk);
        sendClosedChk = findViewById(R.id.sendClosedChk);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        compositeDisposable = new CompositeDisposable();
        actBulkShippingViewModel = new ViewModelProvider(this).get(ActBulkShippingViewModel.class);

        // The submit step has finished when the value is above 0.
        actBulkShippingViewModel.getSubmitModifiedWorkOrdersFinish().observe(this, result -> {
            if (result. intValue() > 0) {
                // The value is reset to 0 before anything else, so the last value LiveData
                // redelivers to a new observer after recreation fails the > 0 check and the step
                // is not handled twice.
                actBulkShippingViewModel.setSubmitModifiedWorkOrdersFinish(0);

                ValoresGenerales.gettingEnvMasivo = false;
                FunctionsUtil.showMessage(actBulkShippingViewModel.getMessage(), Toast.LENGTH_SHORT);

                // progressDialog is null when the activity was recreated while the step was running.
                if (progressDialog != null) progressDialog.dismiss();

                messageAll = messageAll + "--> " + actBulkShippingViewModel.getMessage() + " \n";

                // Cleared so the next step's message does not mix with this one.
                actBulkShippingViewModel.setMessage("");

                // With send-all the chain goes on to notices; otherwise submit was the only step
                // and the summary is shown.
                if(actBulkShippingViewModel.isSendAll()){
                    progressDialogNotice = FunctionsUtil.progressDialog(ActBulkShipping.this,
                            getString(R.string.msj_por_favor_espere), getString(R.string.msj_enviando_avisos));

                    // The callback here is empty; completion arrives through getSendNoticesFinish
                    // instead.
                    actBulkShippingViewModel.sendNotices(r->{
                    });

                } else{
                    FunctionsUtil.showMessageActivity(messageAll, ActBulkShipping.this);
                }


            }
        });



        // The return step is the last link of the send-all chain, so it always ends by showing the
        // summary.
        actBulkShippingViewModel.getReturnWorkOrdersFinish().observe(this, result -> {
            if (result. intValue() > 0) {
                actBulkShippingViewModel.setReturnWorkOrdersFinish(0);

                FunctionsUtil.showMessage(actBulkShippingViewModel.getMessage(), Toast.LENGTH_SHORT);

                if (progressDialogReturn != null) progressDialogReturn.dismiss();


                messageAll = messageAll + "--> " + actBulkShippingViewModel.getMessage() + " \n";

                actBulkShippingViewModel.setMessage("");

                FunctionsUtil.showMessageActivity(messageAll, ActBulkShipping.this);

            }
        });

        actBulkShippingViewModel.getSendNoticesFinish().observe(this, result -> {
            if (result. intValue() > 0) {

                actBulkShippingViewModel.setSendNoticesFinish(0);

                FunctionsUtil.showMessage(actBulkShippingViewModel.getMessage(), Toast.LENGTH_SHORT);

                if (progressDialogNotice != null) progressDialogNotice.dismiss();


                messageAll = messageAll + "--> " + actBulkShippingViewModel.getMessage() + " \n";

                actBulkShippingViewModel.setMessage("");

                // After notices, send-all goes on to return the work orders that match the filter
                // where modificado is null.
                if(actBulkShippingViewModel.isSendAll()){

                    progressDialogReturn = FunctionsUtil.progressDialog(ActBulkShipping.this,
                            getString(R.string.msj_por_favor_espere), getString(R.string.msj_devolviendo_ots));

                    actBulkShippingViewModel.returnWorkOrders(" modificado is null", r->{
                    });

                } else{
                    FunctionsUtil.showMessageActivity(messageAll, ActBulkShipping.this);
                }

            }
        });




        // The flag is set back to false first, so a redelivered true does not start a second
        // upload.
        actBulkShippingViewModel.getSendFiles().observe(this, result -> {
            if(result) {
                actBulkShippingViewModel.setSendFiles(false);

                UploadFilesAWS uploadFilesAWS = new UploadFilesAWS();

                // Uploads raised during the return step reuse progressDialogReturn and others use
                // progressDialog. The old dialog is dismissed before it is replaced, so only one
                // stays open.
                if(actBulkShippingViewModel.isReturnWorkOrdersAWS()) {

                    if (progressDialogReturn != null) progressDialogReturn.dismiss();
                    progressDialogReturn = FunctionsUtil.progressDialog(ActBulkShipping.this, getString(R.string.msj_por_favor_espere), getString(R.string.str_enviando));


                } else {

                    if (progressDialog != null) progressDialog.dismiss();
                    progressDialog = FunctionsUtil.progressDialog(ActBulkShipping.this, getString(R.string.msj_por_favor_espere), getString(R.string.str_enviando));
                }

                // Both subscribeOn and observeOn use the io scheduler, so the completion and error
                // handlers, and the view-model calls they make, run off the main thread.
                Disposable disposable = uploadFilesAWS.uploadMultiple(actBulkShippingViewModel.getFilesToSend(), ActBulkShipping.this)
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io())
                        .subscribe(() -> {
                            actBulkShippingViewModel.processPostUploadDocuments();

                        }, error -> {
                            actBulkShippingViewModel.processPostUploadDocumentsError(error.getMessage());
                        });

                compositeDisposable.add(disposable);

            }
        });


        // Observers are registered before the layout is set. bindControls must run before
        // bindData, because the listeners bindData sets use the check-box fields.
        setContentView(R.layout.bulk_shipping);
        bindControls();
        bindData();
        prepareActionBar();
        // Cleared on create and on resume and set back to true only in onDestroy, so it stays
        // false while this screen exists.
        ValoresGenerales.activityconsincronizacion = false;
    }

    private void prepareActionBar() {
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setHomeAsUpIndicator(R.drawable.ic_gim_logo_bar);
            ab.setTitle(R.string.str_envio_masivo);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        ValoresGenerales.activityconsincronizacion = false;
    }


    protected void bindData() {
        // Checking any box unchecks the other two; unchecking does nothing. The setChecked(false)
        // calls reach listeners that ignore false, so they cannot loop. All three boxes can be
        // unchecked at once.
        sendAllChk.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                sendModifiedChk.setChecked(false);
                sendClosedChk.setChecked(false);
            }
        });
        sendModifiedChk.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                sendAllChk.setChecked(false);
                sendClosedChk.setChecked(false);
            }
        });

        sendClosedChk.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                sendAllChk.setChecked(false);
                sendModifiedChk.setChecked(false);
            }
        });
    }

    public void clickExitBtn(View v) {
        finish();
    }

    public void clickSendBtn(View v) {
        // A new send starts a fresh summary.
        messageAll = "";

        try {

            if (sendAllChk.isChecked()) {

                // The finish observers read sendAll to decide whether to chain further steps. It
                // is set to false for the other options, so those stop after submitting.
                actBulkShippingViewModel.setSendAll(true);

                progressDialog = FunctionsUtil.progressDialog(ActBulkShipping.this, getString(R.string.msj_por_favor_espere), getString(R.string.str_enviando));
                // Send-all submits with the filter where modificado is 1 or 2; the modified option
                // uses only 1, and the closed option uses tancat = 1.
                actBulkShippingViewModel.submitModifiedWorkOrders(getString(R.string.str_modificadas),
                        " manten.modificado in (1,2)", r->{

                        });

            } else {

                actBulkShippingViewModel.setSendAll(false);


                if (sendModifiedChk.isChecked()) {

                    // Only the modified option asks for confirmation. The progress dialog and the
                    // submit happen in the Yes handler, and No leaves everything as it was.
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setCancelable(false);
                    builder.setMessage(getString(R.string.str_enviar_modificadas_esta_seguro))
                            .setPositiveButton(getString(R.string.msj_si), (dialog, which) -> {
                                progressDialog = FunctionsUtil.progressDialog(ActBulkShipping.this, getString(R.string.msj_por_favor_espere), getString(R.string.str_enviando) + " Modificadas");

                                actBulkShippingViewModel.submitModifiedWorkOrders(getString(R.string.str_modificadas),
                                        " manten.modificado = 1 ", r->{

                                        });

                            })
                            .setNegativeButton(getString(R.string.msj_no), (dialog, which) -> {
                                // User cancelled the dialog
                            })
                            .show();

                } else if (sendClosedChk.isChecked()) {

                    progressDialog = FunctionsUtil.progressDialog(ActBulkShipping.this, getString(R.string.msj_por_favor_espere), getString(R.string.str_enviando) + " Cerradas");

                    actBulkShippingViewModel.submitModifiedWorkOrders(getString(R.string.str_cerradas),
                            " manten.tancat = 1 ", r->{

                            });

                } else {

                    // With nothing checked, the same prompt is shown both as a toast and as an
                    // activity message.
                    FunctionsUtil.showMessage(getString(R.string.mensaje_debe_seleccion_opcion), Toast.LENGTH_LONG);
                    FunctionsUtil.showMessageActivity(getString(R.string.mensaje_debe_seleccion_opcion), ActBulkShipping.this);

                }
            }

        } catch (Exception e) {
            // Any exception while starting a send is logged under the tag clickbtnAceptar rather
            // than thrown.
            FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "clickbtnAceptar", logger, e);
        }
    }

}
