/*
 * Runs the asset screen: it copies the asset identity from the launching intent into an
 * AssetViewModel, asks it to load the asset, and swaps one of eight cached fragments into a single
 * frame from the bottom buttons and the side drawer. Observers on the view model's LiveData set
 * the title, show error toasts, show a touch-blocking progress overlay, finish the screen, and
 * start document uploads on an IO thread that report back to the view model. The options menu and
 * the exit dialog pick view-only, create or edit mode from intent extras and global options.
 * Before create or update, input is pulled from the data, features and technical data fragments.
 */
package gim.androidv2;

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

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.navigation.NavigationView;

import gim.androidv2.fragments.AssetComponentsFragment;
import gim.androidv2.fragments.AssetDataFragment;
import gim.androidv2.fragments.AssetDocumentFragment;
import gim.androidv2.fragments.AssetExplodedFragment;
import gim.androidv2.fragments.AssetFeaturesFragment;
import gim.androidv2.fragments.AssetHistoricalFragment;
import gim.androidv2.fragments.AssetLocationFragment;
import gim.androidv2.fragments.AssetTechnicalDataFragment;
import gim.androidv2.util.FunctionsUtil;
import gim.androidv2.util.UploadFilesAWS;
import gim.androidv2.viewmodels.AssetViewModel;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.Map;

public class ActAssetActivity extends AppCompatActivity {

    /**
     * Obtained through ViewModelProvider bound to this activity, so the same instance and its
     * state survive recreation.
     */
    private AssetViewModel assetViewModel;

    private DrawerLayout drawer;
    private Toolbar toolbar;
    private BottomAppBar bottomAppBar;
    private ImageButton option1Btn, option2Btn, option3Btn;

    private NavigationView navigationView;

    private ImageButton backBtn;
    private  TextView idNumWO;

    /**
     * Overlay shown by initProgressBar and hidden by endProgressBar.
     */
    private LinearLayout progress_circular;

    // Uploads in progress, disposed when the activity is destroyed
    private final CompositeDisposable disposable = new CompositeDisposable();

    // Fragments
    private AssetDataFragment assetDataFragment;
    /**
     * Each fragment field stays null until its load method first creates it; after that the same
     * instance is reused on every tap.
     */
    private AssetDocumentFragment assetDocumentFragment;
    private AssetFeaturesFragment assetFeaturesFragment;
    private AssetHistoricalFragment assetHistoricalFragment;
    private AssetTechnicalDataFragment assetTechnicalDataFragment;
    private AssetExplodedFragment assetExplodedFragment;
    private AssetComponentsFragment assetComponentsFragment;
    private AssetLocationFragment assetLocationFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act_asset);
        // Views are bound first because observers, the drawer and setEnabledDisabledData use them;
        // the intent extras are then copied into the view model before loadAssetData so the load
        // uses that id.
        bindViews();

        // Get or create the ViewModel
        assetViewModel = new ViewModelProvider(this).get(AssetViewModel.class);

        // Get data from intent
        getDataIntent();

        // Load asset data
        assetViewModel.loadAssetData();

        // The toolbar becomes the action bar so the options menu callbacks below inflate into it.
        setSupportActionBar(toolbar);
        setUpNavigationView();

        toolbar.setTitleTextColor(Color.WHITE);

        // Set up data observers
        assetViewModel.getAssetData().observe(this, asset -> {
            if (asset != null) {
                String title;
                // An id above 0 means an existing asset, so the drawer header shows its DNI.
                // Otherwise the asset is being created. invalidateOptionsMenu re-runs
                // onPrepareOptionsMenu, whose choices depend on the loaded asset.
                if (assetViewModel.getAssetId() > 0) {
                    title = getString(R.string.str_editar_esm);
                    idNumWO.setText(asset.DNI);
                } else {
                    title = getString(R.string.str_creando_equipo);
                }
                setTitle(title);
                invalidateOptionsMenu();
            }
        });

        assetViewModel.getErrorMsgData().observe(this, error -> {
            // Null or empty messages are skipped so a cleared error shows no toast.
            if (error != null && !error.equals("")) {
                Toast.makeText(this, error, Toast.LENGTH_LONG).show();
            }
        });

        assetViewModel.getShowProgressDialog().observe(this, show -> {
            if (show) {
                initProgressBar();
            } else {
                endProgressBar();
            }
        });

        assetViewModel.getFinishEditionData().observe(this, finish -> {
            if (finish) {
                finish();
            }
        });

        assetViewModel.sendFilesAWSData().observe(this, sendFilesAWS -> {
            // The trigger is reset to 0 once the upload ends, or at once when there is nothing to
            // send. If the value is delivered again while it is still set, for example when the
            // observer is attached after recreation cancelled the upload, the upload starts again.
            // The reset itself comes back here as 0 and is ignored.
            if (sendFilesAWS > 0) {
                // The map of pending documents comes from the view model; the upload is subscribed
                // on the IO scheduler and its result is observed on the main thread.
                Map documentMap = assetViewModel.getDocumentsByAssetToSend();

                // With nothing to send the trigger is reset at once and no overlay is shown.
                if (documentMap.size() > 0) {
                    UploadFilesAWS uploadFilesAWS = new UploadFilesAWS();

                    initProgressBar();

                    // Adding the subscription to disposable lets onDestroy cancel an upload still
                    // in flight.
                    disposable.add(uploadFilesAWS.uploadMultiple(documentMap, this)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnError(t -> {
                                // Hubo un error al subir el documento
                                FunctionsUtil.generateExceptionLog(t.getMessage());
                            })
                            .subscribe(() -> {
                                // The trigger is cleared before processing, and the value captured
                                // when the upload started is passed on so the view model can tell
                                // which request finished.
                                assetViewModel.setSendFilesAWS(0);
                                assetViewModel.processPostUploadDocuments(sendFilesAWS);
                            }, t -> {
                                // doOnError has already logged the message by the time this error
                                // consumer runs.
                                assetViewModel.setSendFilesAWS(0);
                                assetViewModel.processPostUploadDocumentsError(sendFilesAWS);
                            }));
                } else {
                    assetViewModel.setSendFilesAWS(0);
                }
            }
        });

        setButtonActivity();

        // Charge first fragment
        Fragment restored = getSupportFragmentManager().findFragmentById(R.id.assetFrame);
        // On first creation the data fragment is shown. After recreation the FragmentManager
        // restores whichever fragment was in the frame, so only the field is re-linked, and only
        // for the three fragments whose input saveDataAsset collects; the others stay null and are
        // created again on their next tap.
        if (savedInstanceState == null) {
            loadAssetDataFragment();
        } else if (restored instanceof AssetDataFragment) {
            assetDataFragment = (AssetDataFragment) restored;
        } else if (restored instanceof AssetFeaturesFragment) {
            assetFeaturesFragment = (AssetFeaturesFragment) restored;
        } else if (restored instanceof AssetTechnicalDataFragment) {
            assetTechnicalDataFragment = (AssetTechnicalDataFragment) restored;
        }

        // Runs after getDataIntent so the asset id and component type are already in the view
        // model.
        setEnabledDisabledData();
    }

    @Override
    protected void onDestroy() {
        // Evitar memory leaks
        disposable.dispose();
        // Disposing first cancels uploads so their callbacks never run against a destroyed
        // activity.
        super.onDestroy();
    }

    /**
     * getIntExtra falls back to 0 when an extra is absent, but getStringExtra returns null, so tag
     * and nfc reach the view model as null rather than "" when the caller omits them.
     */
    private void getDataIntent() {
        int id = 0;
        int _nidData = 0;
        String tag = "";
        String nfc = "";

        try {
            // Number of asset in the database
            id = getIntent().getIntExtra("IDMAQUINA", 0);
        } catch (Exception ex) {
           // Throw out
        }

        try {
            // Get the position of consultation
            _nidData = getIntent().getIntExtra("_nIDMAQUINA", 0);
        } catch (Exception ex) {
            // Throw out
        }

        try {
            // Asset tag
            tag = getIntent().getStringExtra("m_matricula");
        } catch (Exception ex) {
            // Throw out
        }

        try {
            // Asset nfc
            nfc = getIntent().getStringExtra("m_cod_nfc");
        } catch (Exception ex) {
            // Throw out
        }

        assetViewModel.setAssetId(id);
        assetViewModel.setAssetRowId(_nidData);
        assetViewModel.setNfcValue(nfc);
        assetViewModel.setTagValue(tag);
    }

    /**
     * The document option is hidden only when the new document management option equals 1 and read
     * permission is missing; option2Btn is still bound and wired either way.
     */
    private void bindViews() {
        drawer = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.navAsset);

        toolbar = findViewById(R.id.toolbar);
        progress_circular = findViewById(R.id.progress_circular);

        bottomAppBar = findViewById(R.id.bottomAppBar);

        option1Btn = findViewById(R.id.option1Btn);
        option2Btn = findViewById(R.id.option2Btn);

        // With the new document management active, hide documents if the user
        // has no read document permission.
        if (ValoresGenerales.options.nuevaGestionDocumental == 1 && !ValoresGenerales.options.permisoLecturaDocumentos) {
            findViewById(R.id.option2Layout).setVisibility(View.GONE);
        }

        option3Btn = findViewById(R.id.option3Btn);

        // Header
        View header = navigationView.getHeaderView(0);
        // Header view 0 of the drawer holds the close button and the label that shows the asset
        // DNI.
        backBtn = header.findViewById(R.id.backBtn);
        idNumWO = header.findViewById(R.id.idNumWO);
    }

    /**
     * The header button only closes the drawer; each bottom button replaces the frame content with
     * its fragment.
     */
    public void setButtonActivity() {
        backBtn.setOnClickListener(view -> {
            if (drawer.isDrawerOpen(GravityCompat.START) ) {
                drawer.closeDrawers();
            }
        });

        option1Btn.setOnClickListener(view -> loadAssetDataFragment());

        option2Btn.setOnClickListener(view -> loadAssetDocumentFragment());

        option3Btn.setOnClickListener(view -> loadAssetLocationFragment());
    }

    /**
     * When asset id is 0 or less (creation), documents, history, exploded view and components are
     * disabled. The three drawer items are never re-enabled here, so with an id they keep their
     * state from the menu resource. Technical data is enabled only when componentTypeId is above
     * 0, for example 0 disables it.
     */
    public void setEnabledDisabledData() {
        if (assetViewModel.getAssetId() <= 0) {
            option2Btn.setEnabled(false);

            navigationView.getMenu().findItem(R.id.optionHistorical).setEnabled(false);

            navigationView.getMenu().findItem(R.id.optionExploded).setEnabled(false);

            navigationView.getMenu().findItem(R.id.optionComponents).setEnabled(false);
        } else {
            option2Btn.setEnabled(true);
        }

        // Have technical data if we have "componentTypeId"
        boolean haveTechnicalData = assetViewModel.getComponentTypeId() > 0;
        navigationView.getMenu().findItem(R.id.thecnicalData).setEnabled(haveTechnicalData);

        invalidateOptionsMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Items start with the visibility set in the resource; onPrepareOptionsMenu then hides or
        // shows them.
        getMenuInflater().inflate(R.menu.asset_operation_menu, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Called each time the menu is prepared, including after each invalidateOptionsMenu call.
        MenuItem item_correctivo = menu.findItem(R.id.mnu_crear_correctivo);
        MenuItem item_aviso = menu.findItem(R.id.mnu_crear_aviso);
        MenuItem item_crear_eq = menu.findItem(R.id.mnu_crear_equipo);
        MenuItem item_actualizar_eq = menu.findItem(R.id.mnu_actualizar_equipo);
        MenuItem item_clonar_eq = menu.findItem(R.id.mnu_clonar_equipo);

        // View-only when the CONSULTA_ESM extra holds that same text, or when asset editing is
        // switched off and a row id above 0 was given. The same test decides exitActivity.
        if ((getIntent().hasExtra("CONSULTA_ESM") && getIntent().getStringExtra("CONSULTA_ESM").equals(("CONSULTA_ESM"))) ||
                (ValoresGenerales.options.editar_equipo == 0 && assetViewModel.getAssetRowId() > 0)) {
            // Only can see and cannot edit
            item_correctivo.setVisible(false);
            item_aviso.setVisible(false);

            item_actualizar_eq.setVisible(false);
            item_clonar_eq.setVisible(false);
            item_crear_eq.setVisible(false);
        } else {
            // Can edit
            if (assetViewModel.getAssetId() <= 0) {
                // If we're creating
                item_correctivo.setVisible(false);
                item_aviso.setVisible(false);
                item_actualizar_eq.setVisible(false);
                item_clonar_eq.setVisible(false);
            } else {
                // Existing record
                item_crear_eq.setVisible(false);

                // Cloning only if the create asset option is activated
                if (ValoresGenerales.isCustomerTELEFONICA() && ValoresGenerales.options.Crear_equipo == 1) {
                    // Cloning is shown only when the customer check passes and Crear_equipo equals
                    // 1; otherwise it keeps its resource visibility.
                    item_clonar_eq.setVisible(true);
                }
            }
        }

        return true;
    }

    /**
     * The caller finishes this activity right after, so only the asset id travels to the new
     * screen.
     */
    private void createCorrective() {
        Intent intent = new Intent(this, ActCrearManten.class);
        intent.putExtra("IDMAQUINA", assetViewModel.getAssetId());

        startActivity(intent);
    }

    private void createNotice() {
        Intent intent;
        // The nuevaEdicionOT option chooses between two notice screens; both receive the same
        // asset id.
        if (ValoresGenerales.options.nuevaEdicionOT) {
            intent = new Intent(this, ActNoticeActivity.class);
        } else {
            intent = new Intent(this, ActAviso.class);
        }
        intent.putExtra("IDMAQUINA", assetViewModel.getAssetId());

        startActivity(intent);
    }

    private void cloneAsset() {
        Intent intent = new Intent(this, ActAssetClone.class);

        // ActAssetClone hands this whole extras bundle to its view model and reads "ID" back from
        // it when opening the tree picker.
        intent.putExtra("DNI", assetViewModel.getAssetDNI())
                .putExtra("ID_ARBOL32", assetViewModel.getAssetTreeId())
                .putExtra("MATRIC", assetViewModel.getAssetTag())
                .putExtra("TEXTO", assetViewModel.getAssetTreeTxt())
                .putExtra("ID", assetViewModel.getWorkcenterId())
                .putExtra("DESCRIP", assetViewModel.getAssetWorkcenterTag());

        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Create and update save fragment input first and do not finish here; the screen closes
        // only when the view model raises the finish flag. Corrective, notice and clone finish
        // right after starting the next screen.
        int item_id = item.getItemId();

        if (item_id == R.id.mnu_crear_correctivo) {
            // Action
            createCorrective();

            // Postcondition
            finish();

            return true;
        }

        if (item_id == R.id.mnu_crear_aviso) {
            // Action
            createNotice();

            // Postcondition
            finish();

            return true;
        }

        if (item_id == R.id.mnu_crear_equipo) {
            // Precondition
            saveDataAsset();

            // Action
            createAsset();

            return true;
        }

        if (item_id == R.id.mnu_actualizar_equipo) {
            // Precondition
            saveDataAsset();

            // Action
            updateAsset();

            return true;
        }

        if (item_id == R.id.mnu_clonar_equipo) {
            // Precondition
            saveDataAsset();

            // Action
            cloneAsset();

            // Postcondition
            finish();

            return true;
        }

        if (item_id == R.id.mnu_salir_eq) {
            exitActivity();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Replace removes whatever fragment is in the frame. Transactions are not added to the back
     * stack, so back navigation is handled entirely by onBackPressed. The other load methods
     * follow the same pattern.
     */
    private void loadAssetDataFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        if (assetDataFragment == null) {
            assetDataFragment = AssetDataFragment.newInstance();
        }

        transaction.replace(R.id.assetFrame, assetDataFragment);
        transaction.commit();
    }

    private void loadAssetDocumentFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        if (assetDocumentFragment == null) {
            assetDocumentFragment = AssetDocumentFragment.newInstance();
        }

        transaction.replace(R.id.assetFrame, assetDocumentFragment);
        transaction.commit();
    }

    private void loadAssetFeaturesFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        if (assetFeaturesFragment == null) {
            assetFeaturesFragment = AssetFeaturesFragment.newInstance();
        }

        transaction.replace(R.id.assetFrame, assetFeaturesFragment);
        transaction.commit();
    }

    private void loadAssetHistoricalFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        if (assetHistoricalFragment == null) {
            assetHistoricalFragment = AssetHistoricalFragment.newInstance();
        }

        transaction.replace(R.id.assetFrame, assetHistoricalFragment);
        transaction.commit();
    }

    private void loadAssetTechnicalDataFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        if (assetTechnicalDataFragment == null) {
            assetTechnicalDataFragment = AssetTechnicalDataFragment.newInstance();
        }

        transaction.replace(R.id.assetFrame, assetTechnicalDataFragment);
        transaction.commit();
    }

    private void loadAssetExplodedFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        if (assetExplodedFragment == null) {
            assetExplodedFragment = AssetExplodedFragment.newInstance();
        }

        transaction.replace(R.id.assetFrame, assetExplodedFragment);
        transaction.commit();
    }

    private void loadAssetComponentsFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        if (assetComponentsFragment == null) {
            assetComponentsFragment = AssetComponentsFragment.newInstance();
        }

        transaction.replace(R.id.assetFrame, assetComponentsFragment);
        transaction.commit();
    }

    private void loadAssetLocationFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        if (assetLocationFragment == null) {
            assetLocationFragment = AssetLocationFragment.newInstance();
        }

        transaction.replace(R.id.assetFrame, assetLocationFragment);
        transaction.commit();
    }

    private void setUpNavigationView(){
        // Each known item loads its fragment and closes the drawer; returning true marks any
        // tapped item as selected, even an unmatched one.
        navigationView.setNavigationItemSelectedListener(menuItem -> {
            int id = menuItem.getItemId();

            if (id == R.id.optionFeatures) {
                // Show assets features
                loadAssetFeaturesFragment();

                // Close drawer
                drawer.closeDrawers();
            }

            if (id == R.id.optionHistorical) {
                // Show historical
                loadAssetHistoricalFragment();

                // Close drawer
                drawer.closeDrawers();
            }

            if (id == R.id.optionExploded) {
                // Show Exploded view
                loadAssetExplodedFragment();

                // Close drawer
                drawer.closeDrawers();
            }

            if (id == R.id.optionComponents) {
                // Show components
                loadAssetComponentsFragment();

                // Close drawer
                drawer.closeDrawers();
            }

            if (id == R.id.thecnicalData) {
                // Show technical data
                loadAssetTechnicalDataFragment();

                // Close drawer
                drawer.closeDrawers();
            }

            return true;
        });

        // The toggle links the drawer to the toolbar's navigation icon; its overrides only call
        // super.
        ActionBarDrawerToggle actionBarDrawerToggle  = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close){
            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }
        };
        drawer.addDrawerListener(actionBarDrawerToggle);
        // syncState makes the icon match the drawer's current open or closed state.
        actionBarDrawerToggle.syncState();
    }

    private void initProgressBar() {
        progress_circular.setVisibility(View.VISIBLE);

        // Hide bottom app bar
        bottomAppBar.setVisibility(View.GONE);

        // Lock screen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    private void endProgressBar() {
        progress_circular.setVisibility(View.GONE);

        // Show bottom app bar
        bottomAppBar.setVisibility(View.VISIBLE);

        // Unlock screen
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    private void exitActivity() {
        // In view-only mode there is nothing to save, so the screen closes without asking.
        if ((getIntent().hasExtra("CONSULTA_ESM") && getIntent().getStringExtra("CONSULTA_ESM").equals(("CONSULTA_ESM"))) ||
                (ValoresGenerales.options.editar_equipo == 0 && assetViewModel.getAssetRowId() > 0)) {
            finish();
        } else {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ActAssetActivity.this);

            if (assetViewModel.getAssetId() > 0) {
                // Exist asset
                alertDialogBuilder.setMessage(getString(R.string.str_salir_guardar))
                        .setPositiveButton(getString(R.string.str_guardar_salir), (dialog, which) -> {
                            // Save data. Don't finish activity.
                            saveDataAsset();
                            // The activity stays open; it closes only when the view model's finish
                            // flag arrives.
                            updateAsset();
                        })
                        .setNeutralButton(getString(R.string.str_salir_no_guardar), (dialog, which) -> {
                            // Exit without saving data.
                            finish();
                        })
                        .setNegativeButton(getString(R.string.msj_cancelar), (dialog, which) -> {
                            // Cancel. Don't exit or finish activity
                        });

                alertDialogBuilder.create().show();
            } else {
                // Don't exist asset
                alertDialogBuilder.setMessage(getString(R.string.str_crear_salir))
                        .setPositiveButton(getString(R.string.str_crear_salir), (dialog, which) -> {
                            // Save data. Don't finish activity.
                            saveDataAsset();
                            createAsset();
                        })
                        .setNeutralButton(getString(R.string.str_salir_no_guardar), (dialog, which) -> {
                            // Exit without saving data.
                            finish();
                        })
                        .setNegativeButton(getString(R.string.msj_cancelar), (dialog, which) -> {
                            // Cancel. Don't exit or finish activity
                        });

                alertDialogBuilder.create().show();
            }

        }
    }

    // Cerrar el menu lateral con el boton de retroceso
    // Si se pulsa el boton de retroceso en el fragment de datos del equipo
    // se pregunta si salir de la pantalla
    @Override
    public void onBackPressed() {
        // Order matters: the drawer closes first. From any other fragment back returns to the data
        // fragment. Only from the data fragment does back open the exit check, so from documents
        // it takes two presses to reach the dialog.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawers();
        } else if (assetDataFragment != null && assetDataFragment.isVisible()) {
            exitActivity();
        } else {
            loadAssetDataFragment();
        }
    }

    private void createAsset() {
        // The progress flag is posted before the create call. updateAsset posts no flag here and
        // leaves any progress display to the view model.
        assetViewModel.postShowProgressDialog(true);
        assetViewModel.createAsset();
    }

    private void updateAsset() {
        assetViewModel.updateAsset();
    }

    /**
     * Only fragments opened at least once in this instance, or restored in it after recreation,
     * are non-null, so only their input is saved. Documents, history, exploded view, components
     * and location are not saved here.
     */
    private void saveDataAsset() {
        if (assetDataFragment != null) {
            assetDataFragment.saveData();
        }
        if (assetFeaturesFragment != null) {
            assetFeaturesFragment.saveData();
        }
        if (assetTechnicalDataFragment != null) {
            assetTechnicalDataFragment.saveData();
        }
    }

}
