/*
 * Editing screen for a single notice. It reads ids, an NFC value and an asset id from the
 * launching Intent into a NoticeViewModel, then reacts to that model's LiveData by retitling,
 * showing errors, toggling a blocking spinner, opening other screens or finishing. Five bottom-bar
 * buttons swap one of five cached fragments into R.id.noticeFrame. The options menu sends save,
 * create, dismiss and work-order actions through saveData, which has the data and observations
 * fragments write their fields before the model's processNotice runs. Results from launched
 * screens come back through two launchers registered in onCreate.
 */
package gim.androidv2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.bottomappbar.BottomAppBar;

import gim.androidv2.fragments.NoticeDataFragment;
import gim.androidv2.fragments.NoticeDocumentFragment;
import gim.androidv2.fragments.NoticeLocationFragment;
import gim.androidv2.fragments.NoticeObservationsFragment;
import gim.androidv2.fragments.NoticeRequestFragment;
import gim.androidv2.util.FunctionsUtil;
import gim.androidv2.util.UploadFilesAWS;
import gim.androidv2.viewmodels.NoticeViewModel;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.Map;

public class ActNoticeActivity extends AppCompatActivity {

    private NoticeViewModel noticeViewModel;
    private Toolbar toolbar;
    private LinearLayout progress_circular;

    private BottomAppBar bottomAppBar;
    private ImageButton option1Btn;
    private ImageButton option2Btn;
    private ImageButton option3Btn;
    private ImageButton option4Btn;
    private ImageButton option5Btn;

    /**
     * Each fragment is created on its first showing and then reused, so switching tabs keeps the
     * same instance. A null field means that tab has not been shown since creation or recreation,
     * and saveData skips it.
     */
    private NoticeDataFragment noticeDataFragment;
    private NoticeObservationsFragment noticeObservationsFragment;
    private NoticeDocumentFragment noticeDocumentFragment;
    private NoticeLocationFragment noticeLocationFragment;
    private NoticeRequestFragment noticeRequestFragment;

    /**
     * Both launchers are registered in requestResultLauncher during onCreate, because
     * registerForActivityResult has to be called before the activity is started.
     */
    ActivityResultLauncher<Intent> requestMotivoDesestimacionAvisoResultLauncher;
    ActivityResultLauncher<Intent> requestCodeWorkerResultLauncher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_act_notice);

        bindViews();

        requestResultLauncher();

        noticeViewModel = new ViewModelProvider(this).get(NoticeViewModel.class);
        // Missing extras default to 0, and NFC_VALUE defaults to null. A notice id of 0 is treated
        // throughout as a new notice that has not been created yet, and it drives the title, the
        // menu and the exit dialog.
        noticeViewModel.setNoticeId(getIntent().getIntExtra("IdAviso", 0));
        noticeViewModel.setNoticeRowId(getIntent().getIntExtra("_IdAviso", 0));
        noticeViewModel.setNfcValue(getIntent().getStringExtra("NFC_VALUE"));
        noticeViewModel.setAssetIdFromView(getIntent().getIntExtra("IDMAQUINA",0));
        // LiveData hands an observer its latest value when it starts observing, so starting the
        // load before the observers below are attached does not lose the result.
        noticeViewModel.loadNoticeData();

        setSupportActionBar(toolbar);

        toolbar.setTitleTextColor(Color.WHITE);

        noticeViewModel.getNoticeData().observe(this, notice -> {
                    if (notice != null){
                        // For an existing notice, for example id 42 with number "A-17", the title
                        // becomes the notice-number label, then " : " and "A-17". With id 0 it
                        // shows the creation title. invalidateOptionsMenu then reruns
                        // onPrepareOptionsMenu so the menu matches the id.
                        setTitle(noticeViewModel.getNoticeId() >0 ?  getString(R.string.str_num_aviso) + " : " + notice.number : getString(R.string.str_creacion_aviso));
                        invalidateOptionsMenu();
                    }
        });

        noticeViewModel.getErrorMsgData().observe(this, errorMsg ->{
            // Both null and empty strings are ignored, so the model can clear the message without
            // a toast appearing.
            if (errorMsg != null && !errorMsg.equals("")){
                Toast.makeText(this, errorMsg, Toast.LENGTH_LONG).show();
            }
        });

        noticeViewModel.getShowProgressDialog().observe(this, showProgress -> {
            // While the spinner is shown, initProgressBar also blocks touches on the whole window.
            if (showProgress){
                initProgressBar();
            }else{
                endProgressBar();
            }
        });

        noticeViewModel.getFinishEditionData().observe(this, finishEdition -> {
            if (finishEdition){
                finish();
            }
        });

        noticeViewModel.goDocumentsData().observe(this, goDocuments -> {
            if (goDocuments){
                // The flag is reset before acting because LiveData replays its last value to a new
                // observer, for example after a rotation, which would otherwise open the documents
                // tab again.
                noticeViewModel.setGoDocumentsData(false);

                loadNoticeDocumentFragment();
            }
        });

        noticeViewModel.createWOData().observe(this, opOT -> {
            // 0 means there is nothing to do, and the value is reset to 0 first for the same
            // replay reason. 1 opens corrective creation from a task with the notice and asset
            // ids. Any other positive value opens worker selection for the notice's work center.
            // Both screens return through requestCodeWorkerResultLauncher.
            if (opOT >0) {

                noticeViewModel.setCreateWO(0);

                if (opOT == 1){
                    Intent intent = new Intent(this, ActCreateCorrectiveFromTask.class);
                    intent.putExtra("mOpcion","0");
                    intent.putExtra("mIdAviso", noticeViewModel.getNoticeId());
                    intent.putExtra("ID_MAQUINA", noticeViewModel.getNoticeAssetId());

                    requestCodeWorkerResultLauncher.launch(intent);
                }else{
                    Intent intent;
                    intent = new Intent(this, ActSeleccionarOperario.class);
                    intent.putExtra("mContrato", noticeViewModel.getNoticeWorkcenterId());
                    requestCodeWorkerResultLauncher.launch(intent);
                }
            }
        });

        noticeViewModel.sendFilesAWSData().observe(this, opFS -> {

            if (opFS >0){

                // opFS is reset before the upload starts, but its captured value is still passed
                // to both outcome handlers, so they know which operation triggered the upload.
                noticeViewModel.setSendFilesAWS(0);

                Map<File, String> listDocuments = noticeViewModel.getDocumentsByNoticeToSend();
                UploadFilesAWS uploadFilesAWS = new UploadFilesAWS();

                // The spinner is shown here directly. This activity does not call endProgressBar
                // for the upload, so the spinner stays up until getShowProgressDialog emits false.
                initProgressBar();

                // The upload runs on the io scheduler and its completion or error is delivered on
                // the main thread, where the view model callbacks run.
                uploadFilesAWS.uploadMultiple(listDocuments, this).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                        // onComplete
                        () -> {
                            noticeViewModel.processPostUploadDocuments(opFS);
                        },
                        // onError
                        throwable -> {
                            noticeViewModel.processPostUploadDocumentsError(opFS);
                        }
                );
            }
        });

        noticeViewModel.goWorkOrderData().observe(this, opGWO -> {

            if (opGWO) {

                Intent intent;
                // The options flag picks which work-order editor opens. Either one receives the
                // work order id and the local row id taken from the notice.
                if (ValoresGenerales.options.nuevaEdicionOT) {
                    intent = new Intent(this, ActWOEditActivity.class);
                }else{
                    intent = new Intent(this, ActMantenEdit.class);
                }

                intent.putExtra("IdManten", noticeViewModel.getWorkOrderIdFromNotice());
                intent.putExtra("_IdManten", noticeViewModel.getWorkOrderRowIdFromNotice());

                startActivity(intent);

                // finish follows startActivity, so the editor takes the place of this screen.
                finish();
            }

        });

        setButtonActivity();

        // On recreation the FragmentManager restores the shown fragment itself. That fragment is
        // then taken back into its field.
        if (savedInstanceState == null) {
            loadNoticeDataFragment();
        } else {
            restoreShownFragment();
        }

    }

    /**
     * Finds the fragment in noticeFrame by its type and stores it in the matching field, so
     * saveData and onBackPressed act on the restored instance instead of a null field. The other
     * four fields stay null.
     */
    private void restoreShownFragment(){
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.noticeFrame);
        if (current instanceof NoticeDataFragment) {
            noticeDataFragment = (NoticeDataFragment) current;
        } else if (current instanceof NoticeObservationsFragment) {
            noticeObservationsFragment = (NoticeObservationsFragment) current;
        } else if (current instanceof NoticeDocumentFragment) {
            noticeDocumentFragment = (NoticeDocumentFragment) current;
        } else if (current instanceof NoticeLocationFragment) {
            noticeLocationFragment = (NoticeLocationFragment) current;
        } else if (current instanceof NoticeRequestFragment) {
            noticeRequestFragment = (NoticeRequestFragment) current;
        }
    }

    private void requestResultLauncher(){
        requestMotivoDesestimacionAvisoResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    // Only the dismissal screen's own success code closes this screen. Any other
                    // result, including a cancel, leaves the notice open.
                    if (result.getResultCode() == ActMotivoDesestimacionAviso.NOTICE_DISMISSED_SUCCESSFULLY){
                        finish();
                    }
                });

        requestCodeWorkerResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                // Results other than RESULT_OK are ignored.
                if (result.getResultCode() == Activity.RESULT_OK) {

                    int id_group_selected;
                    int id_worker_selected;
                    int worker_type;

                    // Each extra is parsed on its own and falls back to 0 when the Intent is null
                    // or parsing throws, for example on a missing extra or non-numeric text. One
                    // bad value therefore does not discard the others.
                    try {
                        if (result.getData() != null) {
                            id_worker_selected = Integer.parseInt(result.getData().getExtras().getString("id_operario_seleccionado"));
                        }else{
                            id_worker_selected = 0;
                        }
                    } catch (Exception e) {
                        id_worker_selected = 0;
                    }

                    try {
                        if (result.getData() != null) {
                            id_group_selected = Integer.parseInt(result.getData().getExtras().getString("id_grupo_seleccionado"));
                        }else{
                            id_group_selected = 0;
                        }
                    } catch (Exception e) {
                        id_group_selected = 0;
                    }

                    try {
                        if (result.getData() != null) {
                            worker_type = Integer.parseInt(result.getData().getExtras().getString("tipo_operario"));
                        }else{
                            worker_type = 0;
                        }
                    } catch (Exception e) {
                        worker_type = 0;
                    }

                    // A worker id below 1 means no worker was chosen, so the group id is sent with
                    // flag 1; otherwise the worker id is sent with flag 0. Example: worker "0",
                    // group "7" and type "2" give createWoFromNotification(7, 1, 2). Worker "12"
                    // with the same type gives (12, 0, 2).
                    if (id_worker_selected < 1) {
                        noticeViewModel.createWoFromNotification(id_group_selected, 1, worker_type);
                    } else {
                        noticeViewModel.createWoFromNotification(id_worker_selected, 0, worker_type);
                    }
                }
            }
        );
    }

    /**
     * This must run before setButtonActivity and before the observers, which use these fields.
     */
    private void bindViews(){
        toolbar = findViewById(R.id.toolbar);
        progress_circular = findViewById(R.id.progress_circular);
        bottomAppBar = findViewById(R.id.bottomAppBar);
        option1Btn = findViewById(R.id.option1Btn);
        option2Btn = findViewById(R.id.option2Btn);
        option3Btn = findViewById(R.id.option3Btn);

        // The documents tab is hidden only when nuevaGestionDocumental equals 1 and
        // permisoLecturaDocumentos is false.
        if (ValoresGenerales.options.nuevaGestionDocumental == 1 && !ValoresGenerales.options.permisoLecturaDocumentos){
            findViewById(R.id.option3Layout).setVisibility(View.GONE);
        }

        option4Btn = findViewById(R.id.option4Btn);

        LinearLayout option5Layout = findViewById(R.id.option5Layout);
        option5Btn = findViewById(R.id.option5Btn);
        // When the ValoresGenerales customer check passes, the fifth tab is shown and all five
        // labels drop to text size 10.
        if (ValoresGenerales.isCustomerSACYR()){
            option5Layout.setVisibility(View.VISIBLE);

            TextView txtOption1 = findViewById(R.id.option1Txt);
            txtOption1.setTextSize((float)10);
            TextView txtOption2 = findViewById(R.id.option2Txt);
            txtOption2.setTextSize((float)10);
            TextView txtOption3 = findViewById(R.id.option3Txt);
            txtOption3.setTextSize((float)10);
            TextView txtOption4 = findViewById(R.id.option4Txt);
            txtOption4.setTextSize((float)10);
            TextView txtOption5 = findViewById(R.id.option5Txt);
            txtOption5.setTextSize((float)10);
        }
    }

    /**
     * replace swaps out whatever fragment is in noticeFrame. No back-stack entry is added, so back
     * navigation between tabs is handled by onBackPressed.
     */
    private void loadNoticeDataFragment(){
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        if (noticeDataFragment == null){
            noticeDataFragment = NoticeDataFragment.newInstance();
        }

        ft.replace(R.id.noticeFrame, noticeDataFragment);
        ft.commit();
    }

    private void loadNoticeObservationsFragment(){
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        if (noticeObservationsFragment == null){
            noticeObservationsFragment = NoticeObservationsFragment.newInstance();
        }

        ft.replace(R.id.noticeFrame, noticeObservationsFragment);
        ft.commit();
    }

    private void loadNoticeDocumentFragment(){

        // A row id of 0 or less means the notice is not stored yet, so processNotice(5) runs
        // instead of opening the documents tab. The goDocumentsData observer calls this method
        // again when that value turns true.
        if (noticeViewModel.getNoticeRowId() <= 0) {
            noticeViewModel.processNotice(5);
        } else {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

            if (noticeDocumentFragment == null) {
                noticeDocumentFragment = NoticeDocumentFragment.newInstance();
            }

            ft.replace(R.id.noticeFrame, noticeDocumentFragment);
            ft.commit();
        }
    }

    private void loadNoticeLocationFragment(){
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        if (noticeLocationFragment == null){
            noticeLocationFragment = NoticeLocationFragment.newInstance();
        }

        ft.replace(R.id.noticeFrame, noticeLocationFragment);
        ft.commit();
    }

    private void loadNoticeRequestFragment(){
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        if (noticeRequestFragment == null){
            noticeRequestFragment = NoticeRequestFragment.newInstance();
        }

        ft.replace(R.id.noticeFrame, noticeRequestFragment);
        ft.commit();
    }

    /**
     * Each tab button only swaps fragments; none of them saves the fragment that is being
     * replaced.
     */
    public void setButtonActivity() {
        option1Btn.setOnClickListener(view -> loadNoticeDataFragment());

        option2Btn.setOnClickListener(v -> loadNoticeObservationsFragment());

        option3Btn.setOnClickListener(v -> loadNoticeDocumentFragment());

        option4Btn.setOnClickListener(v -> loadNoticeLocationFragment());

        option5Btn.setOnClickListener(v -> loadNoticeRequestFragment());
    }

    /**
     * For an existing notice the positive button saves through saveNotice, and for a new one it
     * creates through createNotice. The neutral button finishes without saving, and the negative
     * button only closes the dialog.
     */
    private void exitActivity(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        if (noticeViewModel.getNoticeId() > 0){

                builder.setMessage(getString(R.string.str_salir_guardar))
                        .setPositiveButton(getString(R.string.str_guardar_salir), (dialogInterface, i) -> { saveNotice(); })
                        .setNeutralButton(getString(R.string.str_salir_no_guardar), (dialogInterface, i) -> finish())
                        .setNegativeButton(getString(R.string.msj_cancelar), (dialogInterface, i) -> {});

                builder.create().show();

        }else{
            builder.setMessage(getString(R.string.str_crear_salir))
                    .setPositiveButton(getString(R.string.str_crear_salir), (dialogInterface, i) -> { createNotice(); })
                    .setNeutralButton(getString(R.string.str_salir_no_guardar), (dialogInterface, i) -> finish())
                    .setNegativeButton(getString(R.string.msj_cancelar), (dialogInterface, i) -> {});

            builder.create().show();
        }
    }

    @Override
    public void onBackPressed() {
        // Pressing back on the data tab asks how to leave. On any other tab it returns to the data
        // tab instead of closing.
        if (noticeDataFragment != null && noticeDataFragment.isVisible()){
            exitActivity();
        }else{
            loadNoticeDataFragment();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.notice_operation_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem mnu_crear = menu.findItem(R.id.mnu_crear);
        MenuItem mnu_guardar = menu.findItem(R.id.mnu_guardar);
        MenuItem mnu_crear_correctivo = menu.findItem(R.id.mnu_crear_correctivo);
        MenuItem mnu_desestimar = menu.findItem(R.id.mnu_desestimar);

        if (noticeViewModel.getNoticeId() > 0){
            mnu_crear.setVisible(false);
            mnu_guardar.setVisible(true);
            mnu_crear_correctivo.setVisible(true);
            mnu_desestimar.setVisible(true);


        }else{
            mnu_crear.setVisible(true);
            mnu_guardar.setVisible(false);
            mnu_crear_correctivo.setVisible(false);
            mnu_desestimar.setVisible(false);
        }

        if (ValoresGenerales.modoOffline){
            mnu_crear_correctivo.setVisible(false);
            mnu_desestimar.setVisible(false);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.mnu_guardar) {
            saveNotice();

            return true;
        } else if(id == R.id.mnu_crear){
            createNotice();

            return true;
        } else if (id == R.id.mnu_desestimar) {

            dismiss();

            return true;
        } else if (id == R.id.mnu_crear_correctivo) {

            assignmentForWorkOrderCreation();

            return true;
        } else if (id == R.id.mnu_salir) {
            exitActivity();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * A connection is required first, then an asset id above 0; otherwise an error message is
     * posted through the model, which the onCreate observer shows as a toast. With
     * ot_from_notification on, the user's answer picks processNotice(3) for yes or 6 for no. With
     * it off, 6 runs directly.
     */
    private void assignmentForWorkOrderCreation(){

        if (FunctionsUtil.isOnline()){
            if (noticeViewModel.getNoticeAssetId() > 0) {
                if (ValoresGenerales.options.ot_from_notification) {
                    new AlertDialog.Builder(this)
                        .setMessage(getText(R.string.msj_crear_ot_tarea_correctiva))
                        .setPositiveButton(getString(R.string.msj_si), (dialog, which) -> {
                            // saveData runs before processing in every branch, so the shown
                            // fragments' save methods run first.
                            saveData();
                            noticeViewModel.processNotice(3);
                        })
                        .setNegativeButton(getString(R.string.msj_no), (dialog, which) -> {
                                    saveData();
                                    noticeViewModel.processNotice(6);
                        })
                        .show();

                } else {
                    saveData();
                    noticeViewModel.processNotice(6);
                }

            } else {
                    noticeViewModel.setErrorMsg(getString(R.string.str_debe_llenar_esm));
            }

        }else{
            noticeViewModel.setErrorMsg(getString(R.string.str_no_internet));
        }

    }

    private void dismiss(){
        saveData();

        // The notice id and the current observations go to the dismissal screen. Its result is
        // handled by requestMotivoDesestimacionAvisoResultLauncher, which finishes only on a
        // successful dismissal.
        Intent motivoDesestimacionIntent = new Intent(this, ActMotivoDesestimacionAviso.class);
        motivoDesestimacionIntent.putExtra("avisoId", noticeViewModel.getNoticeId());
        motivoDesestimacionIntent.putExtra("comments", noticeViewModel.getNoticeObservations());
        requestMotivoDesestimacionAvisoResultLauncher.launch(motivoDesestimacionIntent);
    }

    private void saveNotice(){
        saveData();

        // Without coordinates the user is asked first. Yes fetches the location through
        // getAndSetLocation before processNotice(1); no processes the notice without it. Either
        // way processNotice(1) runs exactly once.
        if (noticeViewModel.noticeHasCoordinates()){
            noticeViewModel.processNotice(1);
        }else{
            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            builder.setMessage(getString(R.string.str_coordenadas_aviso))
                    .setPositiveButton(getString(R.string.msj_si), (dialog, which) -> {
                        noticeViewModel.getAndSetLocation();
                        noticeViewModel.processNotice(1);
                    })
                    .setNegativeButton(getString(R.string.msj_no), (dialog, which) -> {
                        noticeViewModel.processNotice(1);
                    });

            builder.create().show();
        }
    }

    private void createNotice(){
        saveData();

        // This follows the same path as saveNotice, but every branch passes 2 to processNotice.
        if (noticeViewModel.noticeHasCoordinates()){
            noticeViewModel.processNotice(2);
        }else{
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.str_coordenadas_aviso))
                    .setPositiveButton(getString(R.string.msj_si), (dialog, which) -> {
                        noticeViewModel.getAndSetLocation();
                        noticeViewModel.processNotice(2);
                    })
                    .setNegativeButton(getString(R.string.msj_no), (dialog, which) -> {
                        noticeViewModel.processNotice(2);
                    });

            builder.create().show();
        }
    }

    /**
     * Only fragments that have been created are asked to save. The location, document and request
     * fragments are never saved from here.
     */
    private void saveData(){
        if (noticeDataFragment != null) {
            noticeDataFragment.saveData();
        }

        if (noticeObservationsFragment != null){
            noticeObservationsFragment.saveObservations();
        }
    }

    private void initProgressBar(){
        progress_circular.setVisibility(View.VISIBLE);
        bottomAppBar.setVisibility(View.GONE);
        // FLAG_NOT_TOUCHABLE stops all touch input to this window until endProgressBar clears it.
        // The bottom bar is hidden at the same time, so tabs cannot be switched in the meantime.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    private void endProgressBar(){
        progress_circular.setVisibility(View.GONE);
        bottomAppBar.setVisibility(View.VISIBLE);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    @Override
    public void finish() {
        Intent data = new Intent();                                     // Creamos un intent vacio para declarar que resultado queremos que nos devuelva
        // Every exit path, including a dismissal and opening the work order, reports RESULT_OK
        // with an empty Intent. It also clears the shared NFC result and the reader flag in
        // ValoresGenerales before finishing.
        setResult(RESULT_OK, data);
        ValoresGenerales.resultadoNFC = "";
        ValoresGenerales.lectorNFC = false;
        super.finish();
    }
}
