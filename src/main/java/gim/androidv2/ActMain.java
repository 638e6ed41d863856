/*
 * Runs the app's login screen. On creation it fills the shared ValoresGenerales state (context,
 * package info, preferences), applies any auto-selected customer, starts LimpiezaService, and
 * prepares storage folders once the needed permissions are held. A login goes either through MSAL
 * single-account sign-in or through the user, password and optional code fields, and both routes
 * end in logIn, which runs AsyncTaskLogin on a worker thread. That task answers through
 * onUserPassReceived, whose JSON result code picks a field error, the password-change screen, the
 * EULA dialog, or, on success, an optional update check before ActMenu opens. EULA answers go to
 * the view model, and its initLogin LiveData starts the login again.
 */
package gim.androidv2;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.StrictMode;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceManager;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.microsoft.identity.client.AuthenticationCallback;
import com.microsoft.identity.client.IAccount;
import com.microsoft.identity.client.IAuthenticationResult;
import com.microsoft.identity.client.IPublicClientApplication;
import com.microsoft.identity.client.ISingleAccountPublicClientApplication;
import com.microsoft.identity.client.PublicClientApplication;
import com.microsoft.identity.client.SignInParameters;
import com.microsoft.identity.client.exception.MsalClientException;
import com.microsoft.identity.client.exception.MsalException;
import com.microsoft.identity.client.exception.MsalServiceException;

import gim.androidv2.fragments.EULADialogFragment;
import gim.androidv2.limpieza.LimpiezaService;
import gim.androidv2.resourceaccess.AsyncTaskGetNewVersion;
import gim.androidv2.resourceaccess.AsyncTaskLogin;
import gim.androidv2.resourceaccess.ILoginConnectionCallbacks;
import gim.androidv2.util.FunctionsUtil;
import gim.androidv2.viewmodels.ActMainViewModel;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.acra.ErrorReporter;
import org.json.JSONException;
import org.json.JSONObject;

public class ActMain extends ActivityGIM implements ILoginConnectionCallbacks {

    /**
     * Set to this in basicInitialization; used as the host activity for the permission error
     * dialog shown by onVersionReceived.
     */
    protected Activity m_activity;

    /**
     * Text of the version label, "V. " plus versionName, with the auto-selected customer appended
     * by bindData when one is applied.
     */
    protected String txt;

    /**
     * Tag passed to every log call here, and sent as the "origen" extra when
     * ChangePasswordActivity is opened.
     */
    private static final String CLASS_NAME = "ActMain";

    /**
     * Copied from the "auto_login" preference in getDataFromIntents and read again in
     * setAutoLoginBehaviour; inicioSesionAutomatico logs in only while it is true.
     */
    boolean auto_login;

    /**
     * Filled only in the UNBLOCKED_USER_FIBRATEL error case with the typed user name, then handed
     * to PreguntaRespuestaActivity; it stays null until that case has happened.
     */
    private String username;

    /**
     * Last applied "changeLang" value. bindData sets it with default "" before the first onResume,
     * so the comparison in onResume never sees null.
     */
    private String language;

    /**
     * Request codes that let onRequestPermissionsResult tell the folder-creation request (112)
     * from the APK-install request (113).
     */
    private static final int BASIC_PERMISSIONS_REQUEST = 112;
    private static final int INSTALL_APK_PERMISSIONS_REQUEST = 113;

    TextInputEditText txtInputUser;
    TextInputEditText txtInputPass;
    TextInputLayout txtInputLayoutUser;
    TextInputLayout txtInputLayoutPass;
    CheckBox offlineMode;

    MaterialButton login;
    MaterialButton restablecerCon;

    /**
     * Progress dialog shown while an EULA answer is sent; the initLogin observer dismisses it.
     */
    private AlertDialog progressDialog;

    //widgets
    Toolbar toolbar;

    TextView lblTitVersion;
    /**
     * Extra code field, shown by onResume only when the customer check for the code-based login is
     * true.
     */
    TextInputLayout txtInputLayoutCode;
    TextInputEditText txtInputCode;


    /**
     * Owns the EULA insert, folder creation and version-file writing, and raises the initLogin
     * flag that basicInitialization observes.
     */
    private ActMainViewModel actMainViewModel;

    /**
     * Read from the "identificador" intent extra, default 0; only when it is 0 does
     * inicioSesionAutomatico warn that no customer is selected.
     */
    int m_identificador = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters: setValoresGenerales must run before anything reads
        // ValoresGenerales.sharedPrefs (getDataFromIntents, bindData, inicializarOpciones), and
        // bindView must run after setContentView and before the steps that touch the widgets.
        super.onCreate(savedInstanceState);

        basicInitialization();
        setValoresGenerales();
        setLanguage();

        if (ValoresGenerales.isCustomerMSAL()) {
            initMSAL();
        }

        setContentView(R.layout.main_login);

        bindView();
        getDataFromIntents();
        inicializarOpciones();
        setUpTooblar();
        desactivaPoliticaThread();
        bindData();
        setListeners();

        // From API 30 the app-specific files directory is stored as the storage root; older
        // releases store the shared external storage root. Either way the path lands in the
        // "external_storage" preference.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            ValoresGenerales.sharedPrefs.edit().putString("external_storage", this.getApplicationContext().getFilesDir().getPath()).apply();
        } else {
            ValoresGenerales.sharedPrefs.edit().putString("external_storage", Environment.getExternalStorageDirectory().getPath()).apply();
        }

        // The app folder is the stored root plus "/GIMAndroidv2/". For example, a root of "<files
        // dir>" gives "<files dir>/GIMAndroidv2/".
        String storageDirectory = ValoresGenerales.sharedPrefs.getString("external_storage", "") + "/GIMAndroidv2/";

        // Crear las carpetas si el directorio de almacenamiento ha cambiado
        if (ValoresGenerales.EXT_STORAGE_DIRECTORY == null || !ValoresGenerales.EXT_STORAGE_DIRECTORY.equals(storageDirectory)) {
            // crearcarpetas first checks permissions. If any are missing, the folders are created
            // later in onRequestPermissionsResult, and only when every permission is granted.
            crearcarpetas();
        }

        // The cleaning service is started each time this activity is created.
        Intent intent = new Intent(this, LimpiezaService.class);
        startService(intent);
    }

    @Override
    protected void onResume() {
        mustResume = false;
        super.onResume();

        ValoresGenerales.activityconsincronizacion = false;

        String language = ValoresGenerales.sharedPrefs.getString("changeLang", "");
        // When the language preference has changed since the last pass, for example in the options
        // screen opened from the toolbar, the hints and button texts are set again from resources
        // so they show the new language's strings.
        if(!this.language.equals(language)){
            this.language = language;
            txtInputLayoutUser.setHint(getString(R.string.usuario));
            txtInputLayoutPass.setHint(getString(R.string.str_password));
            offlineMode.setText(R.string.str_alt_entrar_modo_offline);
            login.setText(R.string.str_entrar);
            restablecerCon.setText(R.string.str_desbloquear_usuario);
        }

        // Under MSAL the user, password and offline controls are hidden because sign-in uses the
        // MSAL account. Auto-login filling runs only in the other branch, on every resume.
        if (ValoresGenerales.isCustomerMSAL()) {
            txtInputLayoutUser.setVisibility(View.GONE);
            txtInputLayoutPass.setVisibility(View.GONE);
            offlineMode.setVisibility(View.GONE);
        } else {
            txtInputLayoutUser.setVisibility(View.VISIBLE);
            txtInputLayoutPass.setVisibility(View.VISIBLE);
            offlineMode.setVisibility(View.VISIBLE);

            setAutoLoginBehaviour();
        }

        // The code field is shown only for the customer check that also makes initLogin require a
        // non-empty code.
        if (ValoresGenerales.isCustomerTELEFONICA()) {
            txtInputLayoutCode.setHint(getString(R.string.str_codigo));
            txtInputLayoutCode.setVisibility(View.VISIBLE);
        } else {
            txtInputLayoutCode.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * Expects JSON with "mode", "mensaje" and "resultado"; a missing key or malformed text lands
     * in the JSONException handler and shows the web-service access message. A "resultado" not
     * listed in the switch does nothing. Example: {"resultado":-8,"mensaje":"42","mode":1} opens
     * ChangePasswordActivity with idUser "42".
     */
    @Override
    public void onUserPassReceived(String result) {

        try {
            JSONObject jsonObject = new JSONObject(result);

            int mode = jsonObject.getInt("mode");
            String mensaje = jsonObject.getString("mensaje");

            switch (jsonObject.getInt("resultado")) {
                case -1:

                    displayMessageError("USER", null);

                    break;
                case -3:

                    displayMessageError("PASSWORD", null);

                    break;
                case -4:

                    displayMessageError("BAJA", null);

                    break;
                case -5:

                    displayMessageError("NO_OPERARIO", null);

                    break;
                case -6:

                    displayMessageError("OPERARIO_BAJA", null);

                    break;
                case -8:

                    askChangePassword(mensaje);

                    break;
                case -7:

                    // For -7 the "mensaje" text is parsed as an integer agreement id in askEULA,
                    // so it must hold digits only.
                    askEULA(mensaje);

                    break;
                case -9:

                    displayMessageError("AUTH_NO_CODE", null);

                    break;
                case -10:

                    displayMessageError("AUTH_INVALID_CODE", null);

                    break;
                case -11:

                    displayMessageError("USER_NO_CENTER", null);

                    break;
                case -14:

                    displayMessageError("USER_TIME_FIBRATEL", mensaje);

                    break;
                case -13:

                    displayMessageError("REMAIN_TRYS_FIBRATEL", mensaje);

                    break;
                case -12:

                    displayMessageError("UNBLOCKED_USER_FIBRATEL", mensaje);

                    break;
                case -15:

                    displayMessageError("EMAIL_MSAL", mensaje);

                    break;
                case -2:

                    // If the server sends an empty "mensaje", the generic unexpected-error string
                    // is shown instead.
                    String msg = mensaje.isEmpty() ? getString(R.string.str_error_inesperado) : mensaje;
                    FunctionsUtil.showMessage(msg, Toast.LENGTH_LONG);

                    break;
                case 0:
                    // Success. The update check runs only when "mode" is non-zero and the user's
                    // autoactualizacion equals 1. ValoresGenerales.beanUsuario must be non-null
                    // here, because setValoresGenerales clears it on every onCreate.
                    if (mode != 0) {
                        if (ValoresGenerales.beanUsuario.autoactualizacion == 1) {
                            checkActualizacion();
                        } else {
                            goToMenu();
                        }
                    } else {
                        goToMenu();
                    }

                    break;
            }

        } catch (JSONException exception) {

            exception.printStackTrace();
            FunctionsUtil.showMessageActivity(getString(R.string.str_no_acceso_ws), this);

        }
    }

    @Override
    public void onVersionReceived(int result) {

        // Storage permissions needed to read the downloaded APK depend on the API level: below 30
        // it needs read and write, 30 to 32 needs read only, and 33 or higher needs none. When
        // needsPermissions reports nothing missing, installation starts at once; otherwise it
        // waits for onRequestPermissionsResult with code 113.
        if (result == AsyncTaskGetNewVersion.RESULT_OK) {
            String[] permissions;

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                permissions = new String[0];
            } else {
                permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
            }

            try {
                if (!FunctionsUtil.needsPermissions(this, INSTALL_APK_PERMISSIONS_REQUEST, permissions)) {
                    upgradeApkVersion();
                }
            } catch (Exception e) {
                // Any exception while checking permissions shows an error dialog, and no install
                // is attempted.
                FunctionsUtil.showMessageActivity(this.getString(R.string.no_pudo_registrar_permisos), m_activity, this.getString(R.string.str_error));
            }
        } else {
            FunctionsUtil.showMessage(ValoresGenerales.appContext.getString(R.string.str_no_descargar_ultima_version), Toast.LENGTH_LONG);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Proceeds only when every result is PERMISSION_GRANTED. An empty grantResults array
        // leaves the flag true. A single denial means no folders are created and no install
        // starts, with no message shown.
        boolean permissionGranted = true;

        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                permissionGranted = false;
                break;
            }
        }

        if (permissionGranted) {
            switch (requestCode) {
                case BASIC_PERMISSIONS_REQUEST:
                    actMainViewModel.createFoldersForLogsAndOtherFiles(logger, getWindowManager());
                    break;
                case INSTALL_APK_PERMISSIONS_REQUEST:
                    upgradeApkVersion();
                    break;
            }
        }
    }

    private void basicInitialization() {
        m_activity = this;

        // The ViewModelProvider scoped to this activity returns the same view model after a
        // configuration change, so its LiveData outlives the recreated activity.
        actMainViewModel = new ViewModelProvider(this).get(ActMainViewModel.class);
        actMainViewModel.getInitLogin().observe(this, isInitLogin -> {
            // The flag is reset to false before the login is started. LiveData delivers its latest
            // value to each new observer, so without the reset a recreated activity would start
            // the login again.
            if (isInitLogin) {
                actMainViewModel.setInitLogin(false);
                if (progressDialog != null) progressDialog.dismiss();
                initLogin();
            }
        });
    }

    private void bindView () {
        txtInputUser = findViewById(R.id.txtInputUser);
        txtInputPass = findViewById(R.id.txtInputPass);
        txtInputLayoutUser = findViewById(R.id.txtInputLayoutUser);
        txtInputLayoutPass = findViewById(R.id.txtInputLayoutPass);
        offlineMode = findViewById(R.id.offlineMode);
        login = findViewById(R.id.login);
        restablecerCon = findViewById(R.id.restablecerCon);
        // The unlock button starts hidden; displayMessageError shows it only for
        // UNBLOCKED_USER_FIBRATEL.
        restablecerCon.setVisibility(View.GONE);
        lblTitVersion = findViewById(R.id.lblTitVersion);
        toolbar = findViewById(R.id.toolbar);
        txtInputLayoutCode = findViewById(R.id.txtInputLayoutCode);
        txtInputCode = findViewById(R.id.txtInputCode);
    }

    private void setValoresGenerales() {
        ValoresGenerales.appContext = getApplicationContext();
        // Clears any user from an earlier session each time this screen is created.
        ValoresGenerales.beanUsuario= null;

        try {
            // DB_FILEPATH becomes the app data directory plus "/databases/". If the package lookup
            // throws, the exception is only printed and pinfo keeps its previous value, which
            // bindData then reads for versionName.
            ValoresGenerales.pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            ValoresGenerales.DB_FILEPATH = ValoresGenerales.pinfo.applicationInfo.dataDir + "/databases/";
        }catch (PackageManager.NameNotFoundException exception){
            exception.printStackTrace();
        }

        ValoresGenerales.sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
    }

    private void initMSAL() {

        // Builds the MSAL single-account client from R.raw.auth_config_single_account
        // asynchronously and keeps it in ValoresGenerales.mSingleAccountApp. When offline it only
        // warns, leaving the client null so that initLogin calls this method again on the next
        // press while online.
        if (FunctionsUtil.isOnline()) {

            PublicClientApplication.createSingleAccountPublicClientApplication(getApplicationContext(),
                    R.raw.auth_config_single_account, new IPublicClientApplication.ISingleAccountApplicationCreatedListener() {
                        @Override
                        public void onCreated(ISingleAccountPublicClientApplication application) {
                            ValoresGenerales.mSingleAccountApp = application;
                            if (ValoresGenerales.mSingleAccountApp == null)
                                return;

                            // If an account is already signed in, the login skips the MSAL prompt
                            // and goes straight to logIn with that account's user name and empty
                            // password and code.
                            ValoresGenerales.mSingleAccountApp.getCurrentAccountAsync(new ISingleAccountPublicClientApplication.CurrentAccountCallback() {
                                @Override
                                public void onAccountLoaded(@Nullable IAccount activeAccount) {
                                    // Si ya hay una cuenta con sesión iniciada, se entra directamente
                                    if (activeAccount != null) {
                                        FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, CLASS_NAME, "onAccountLoaded (MSAL)", logger, "");
                                        logIn(activeAccount.getUsername(),"","");
                                    }
                                }

                                @Override
                                public void onAccountChanged(@Nullable IAccount priorAccount, @Nullable IAccount currentAccount) {
                                }

                                @Override
                                public void onError(@NonNull MsalException exception) {
                                    FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "CurrentAccountCallback (MSAL)", logger, exception);
                                }
                            });
                        }

                        @Override
                        public void onError(MsalException exception) {
                            FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "ISingleAccountApplicationCreatedListener (MSAL)", logger, exception);
                        }
                    });
        } else {

            FunctionsUtil.showMessage(R.string.msj_no_hay_conexion);

            FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, CLASS_NAME, "initMSAL (MSAL)", logger, getString(R.string.msj_no_hay_conexion));
        }
    }

    private void getDataFromIntents() {
        // A missing extra yields 0, which lets inicioSesionAutomatico show the select-customer
        // message.
        m_identificador = getIntent().getIntExtra("identificador", 0);

        auto_login = ValoresGenerales.sharedPrefs.getBoolean("auto_login", false);
    }

    private void setAutoLoginBehaviour() {
        //Cuando esté definido una variable automática. Asumiré que es automático el inicio de sesión.
        auto_login = ValoresGenerales.sharedPrefs.getBoolean("auto_login", false);
        if(auto_login){
            // Refills the fields from the stored auto-login user and password on every resume, so
            // text typed before leaving the screen is replaced while auto-login is on.
            txtInputUser.setText(ValoresGenerales.sharedPrefs.getString("auto_login_user", ""));
            txtInputPass.setText(ValoresGenerales.sharedPrefs.getString("auto_login_pass", ""));
        }
        // ValoresGenerales.iniciarAutomatico decides whether an automatic attempt is made. The
        // attempt itself still needs auto_login, filled fields and primerInicio still false.
        if(ValoresGenerales.iniciarAutomatico) {
            inicioSesionAutomatico(m_identificador);
        }
    }

    private void setUpTooblar() {
        setSupportActionBar(toolbar);

        // The options icon opens ActOpcionesActivity; on return, onResume picks up language
        // changes.
        toolbar.findViewById(R.id.options).setOnClickListener(view ->
                startActivity(new Intent(this, ActOpcionesActivity.class)));

        // The "[TEST]" subtitle marks the test web service.
        if (ValoresGenerales.isWebServiceTest()) toolbar.setSubtitle("[TEST]");
    }

    private void bindData() {
        setTitle(getTitle());

        // pinfo must already be set by setValoresGenerales, or versionName cannot be read.
        txt = "V. " + ValoresGenerales.pinfo.versionName;

        lblTitVersion.setText(txt);

        language = ValoresGenerales.sharedPrefs.getString("changeLang", "");

        String webservice = ValoresGenerales.sharedPrefs.getString("pref_web_service", "");
        String autoSeleccionar = ValoresGenerales.sharedPrefs.getString("autoSelectPlay", "");

        // Cliente seleccionado automáticamente desde las preferencias
        if(!autoSeleccionar.equals(""))
            ValoresGenerales.autoSelectClinte = autoSeleccionar;

        if (webservice.equals("") || webservice.equals("http://") || ValoresGenerales.autoSelectClinte.equals("ENGIE")
                || ValoresGenerales.autoSelectClinte.equals("MERLIN")
                || ValoresGenerales.autoSelectClinte.equals("URBASER")
                || ValoresGenerales.autoSelectClinte.equals("TORRERIOJA")
                || ValoresGenerales.autoSelectClinte.equals("ENGIE2")
                || ValoresGenerales.autoSelectClinte.equals("ENGIE3")
                || ValoresGenerales.autoSelectClinte.equals("ENGIE4")
                || ValoresGenerales.autoSelectClinte.equals("ENGIE5")
                || ValoresGenerales.autoSelectClinte.equals("ENGIE6")
                || ValoresGenerales.autoSelectClinte.equals("ENGIE7")
                || ValoresGenerales.autoSelectClinte.equals("SANITAS")
                || ValoresGenerales.autoSelectClinte.equals("DEMO2014")
                || ValoresGenerales.autoSelectClinte.equals("LOGISTA_PHARMA")
                || ValoresGenerales.autoSelectClinte.equals("GAMESA_SIEMENS")) {

            if (!ValoresGenerales.autoSelectClinte.equals("")) {
                try{
                    // Applies the customer and saves it as the "customer" preference, which
                    // validaWebServiceAndCustomer checks. Example: versionName "2.5" and customer
                    // X give "V. 2.5\n** X"; if applying throws, the label becomes "V. 2.5\n*_* ".
                    FunctionsUtil.autoSeleccionarCliente(ValoresGenerales.autoSelectClinte);
                    ValoresGenerales.sharedPrefs.edit().putString("customer", ValoresGenerales.autoSelectClinte).apply();

                    txt = "V. " + ValoresGenerales.pinfo.versionName + "\n** " +
                            ValoresGenerales.autoSelectClinte;
                }catch (Exception e){
                    txt = "V. " + ValoresGenerales.pinfo.versionName + "\n*_* ";
                }
                lblTitVersion.setText(txt);
            }

        } else {
            txt = "V. " + ValoresGenerales.pinfo.versionName;
            lblTitVersion.setText(txt);
        }

    }

    private void inicializarOpciones() {
        // With readAgain false, defaults from opcionesgenerales are written only for keys never
        // set before, so saved user choices are kept.
        PreferenceManager.setDefaultValues(this, R.xml.opcionesgenerales, false);

        // The stored log-count text is passed through getSafeIntRange with bounds 1 and 7 and
        // fallback 1. The result is written back as a string, so a bad stored value is replaced.
        int pref_cantidad_log = FunctionsUtil.getSafeIntRange(ValoresGenerales.sharedPrefs.getString("pref_cantidad_log", "1"), 1,7, 1);

        ValoresGenerales.sharedPrefs.edit().putString("pref_cantidad_log", String.valueOf(pref_cantidad_log)).apply();

        // The HTTPS IP list is seeded as Gson JSON only when the key is absent, so a list the user
        // has edited is not overwritten.
        if (!ValoresGenerales.sharedPrefs.contains("pref_https_ips")) {
            Gson gson = new Gson();
            String ips = gson.toJson(ValoresGenerales.https_ips);
            ValoresGenerales.sharedPrefs.edit().putString("pref_https_ips", ips).apply();
        }

        // Needs bindView to have run first; the checkbox mirrors the static flag, which outlives
        // this activity.
        offlineMode.setChecked(ValoresGenerales.modoOffline);
    }

    public void setListeners() {
        offlineMode.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // The offline choice is stored in static state rather than in preferences, so it lasts
            // only as long as the process.
            ValoresGenerales.modoOffline = isChecked;
        });

        login.setOnClickListener(v -> initLogin());
        restablecerCon.setOnClickListener(v -> restablecerCon());

        txtInputUser.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Typing in the user field clears its error and hides the unlock button, because
                // the name captured for that button no longer matches the field.
                if (txtInputLayoutUser.getError() != null) {
                    txtInputLayoutUser.setErrorEnabled(false);
                    txtInputLayoutUser.setError(null);
                }

                if (restablecerCon != null)
                    restablecerCon.setVisibility(View.GONE);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        txtInputPass.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (txtInputLayoutPass.getError() != null) {
                    txtInputLayoutPass.setErrorEnabled(false);
                    txtInputLayoutPass.setError(null);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        // The keyboard's Done action on the password field starts the same login as the button;
        // returning true consumes the event.
        txtInputPass.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                initLogin();
                return true;
            }
            return false;
        });
    }

    //--Functions----------------------------------------------------------------------------------

    private void initLogin () {

        // Nothing is tried until a customer preference exists, whether the request comes from the
        // button, the Done key or the view model retry.
        if (validaWebServiceAndCustomer()) {

            if (ValoresGenerales.isCustomerMSAL()) {

                // The MSAL path has three cases. Online with no client yet, it only builds the
                // client, and an existing account then logs in from initMSAL. Online with a
                // client, it shows the interactive sign-in for the "user.read" scope. Offline, it
                // warns.
                if (FunctionsUtil.isOnline() && ValoresGenerales.mSingleAccountApp == null) {

                    initMSAL();

                } else if (FunctionsUtil.isOnline()) {

                    ValoresGenerales.mSingleAccountApp.signIn(SignInParameters.builder()
                            .withActivity(this)
                            .withScope("user.read")
                            .withCallback(new AuthenticationCallback() {

                                @Override
                                public void onSuccess(IAuthenticationResult authenticationResult) {

                                    FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, CLASS_NAME, "signIn (MSAL)", logger, "");

                                    IAccount account = authenticationResult.getAccount();

                                    ActMain.this.logIn(account.getUsername(),"","");
                                }

                                @Override
                                public void onError(MsalException exception) {

                                    if (exception instanceof MsalClientException) {
                                        FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "signIn (MSAL)", logger, exception);
                                    } else if (exception instanceof MsalServiceException) {
                                        FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "signIn (MSAL)", logger, exception);
                                    }
                                }

                                @Override
                                public void onCancel() { }

                            })
                            .build());

                } else {

                    FunctionsUtil.showMessage(R.string.msj_no_hay_conexion);

                    FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, CLASS_NAME, "signIn (MSAL)", logger, getString(R.string.msj_no_hay_conexion));
                }

            } else {

                String user = "";
                String pass = "";
                String code = "";

                // Fields are trimmed before checks, so input made only of spaces counts as empty.
                if (txtInputUser.getText() != null) user = txtInputUser.getText().toString().trim();
                if (txtInputPass.getText() != null) pass = txtInputPass.getText().toString().trim();

                if (ValoresGenerales.isCustomerTELEFONICA()) {
                    if (txtInputCode.getText() != null) code = txtInputCode.getText().toString().trim();
                }

                if (FunctionsUtil.isOnline()) {
                    //Login
                    try {
                        // Checks run in the order user, password, code, so only the first missing
                        // value gets an error. The code is required only for the code-based
                        // customer check. Any exception here is shown as a network error message.
                        if (!user.equals("")){
                            if (!pass.equals("")) {
                                if (ValoresGenerales.isCustomerTELEFONICA()) {
                                    if (!code.equals("")) {
                                        logIn(user, pass,code);
                                    } else {
                                        displayMessageError("CODE", null);
                                    }
                                } else {
                                    logIn(user, pass,code);
                                }
                            } else {
                                displayMessageError("PASSWORD", null);
                            }
                        } else {
                            displayMessageError("USER", null);
                        }
                    } catch (Exception e) {
                        FunctionsUtil.showMessage(getString(R.string.msj_red_no_conectarse_ws), Toast.LENGTH_LONG);
                    }
                } else{
                    //si esta configurado el modo offline
                    if(offlineMode.isChecked()) {
                        if (!user.equals("") && !pass.equals("")) {
                            logIn(user, pass,code);
                        } else {
                            FunctionsUtil.showMessage(getString(R.string.ErrValUsuarioPasswordVacio), Toast.LENGTH_LONG);
                        }
                    }else{
                        FunctionsUtil.showMessage(getText(R.string.str_no_internet).toString(), Toast.LENGTH_SHORT);
                    }
                }
            }
        } else {

            FunctionsUtil.showMessage(getString(R.string.str_seleccione_google_play), Toast.LENGTH_LONG);
        }
    }

    private void restablecerCon() {
        // Passes the user name captured with the unblock error, or null if that error has not
        // happened.
        Intent intent = new Intent(this, PreguntaRespuestaActivity.class);
        intent.putExtra("username", username);
        startActivity(intent);
    }

    public void logIn(String user, String pass, String code) {
        // The version files are written right after the login task is queued, without waiting for
        // the server's answer.
        iniciarSesion(user, pass, code);
        actMainViewModel.writeVersionTXTFiles(logger, offlineMode.isChecked());
    }

    private void iniciarSesion(String user, String password, String code) {
        // Only the user name is logged. The device IP is looked up only for one customer check;
        // for every other customer the task gets null.
        FunctionsUtil.generateInfoLog(String.format("Login:\nUser: %s\n", user));
        String ipDevice = null;
        if (ValoresGenerales.isCustomerFIBRATEL())
            ipDevice = FunctionsUtil.getIPAddress(true);

        // A fresh single-thread executor is used for each login. shutdown lets the queued task
        // still run and then ends the thread, so nothing is left to close.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new AsyncTaskLogin(this, this, logger, null,
                user, password, code, ipDevice));
        executor.shutdown();
    }

    public void inicioSesionAutomatico(int identificador) {
        if (validaWebServiceAndCustomer()) {
            if (auto_login) {
                String user = "";
                String pass = "";
                String code = "";

                if (txtInputUser.getText() != null) user = txtInputUser.getText().toString().trim();
                if (txtInputPass.getText() != null) pass = txtInputPass.getText().toString().trim();
                if (ValoresGenerales.isCustomerTELEFONICA()) {
                    if (txtInputCode.getText() != null) code = txtInputCode.getText().toString().trim();
                }

                // ValoresGenerales.primerInicio is set after the first automatic login. Later
                // calls, such as the one from each onResume, then skip logging in for as long as
                // that static flag stays true.
                if (!user.equals("") && !pass.equals("") && !ValoresGenerales.primerInicio) {

                    logIn(user, pass, code);
                    ValoresGenerales.primerInicio = true;
                }
            }
        } else {
            // A non-zero identificador from the launching intent suppresses the missing-customer
            // warning on the automatic path.
            if (identificador == 0) {
                FunctionsUtil.showMessage(getString(R.string.str_seleccione_google_play), Toast.LENGTH_LONG);
            }
        }
    }

    private boolean validaWebServiceAndCustomer() {
        FunctionsUtil.generaLog(FunctionsUtil.TipoLog.InicioMetodo, CLASS_NAME, "validaWebServiceAndCustomer", logger);

        boolean valid = false;

        // Only the "customer" preference is checked. A non-empty value is also attached to crash
        // reports as custom data before returning true.
        String customer = ValoresGenerales.sharedPrefs.getString("customer", "");

        FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Debug, CLASS_NAME, null, logger, "customer: " + customer);

        if (!customer.equals("")) {
            ErrorReporter.getInstance().putCustomData("Customer", customer);
            valid = true;
        }

        FunctionsUtil.generaLog(FunctionsUtil.TipoLog.FinMetodo, CLASS_NAME, "validaWebServiceAndCustomer", logger);

        return valid;
    }

    //----------------------------------------------------------------------------------------------

    private void displayMessageError(String errFrom, String mensaje) {
        // For user-related errors under MSAL the user fields are hidden, so the text goes to a
        // toast instead. Otherwise the error is set on the relevant field and cleared on the
        // others. An unknown key does nothing, and only the three server-text cases use mensaje.
        switch (errFrom) {
            case "EMAIL_MSAL":

                FunctionsUtil.showMessage(getString(R.string.str_user_no_email));
                break;
            case "USER":

                String msg = getString(R.string.str_usuario_no_existe);
                if (!ValoresGenerales.isCustomerMSAL()) {
                    txtInputLayoutUser.setErrorEnabled(true);
                    txtInputLayoutUser.setError(msg);

                    txtInputLayoutPass.setErrorEnabled(false);
                    txtInputLayoutPass.setError(null);

                    txtInputLayoutCode.setErrorEnabled(false);
                    txtInputLayoutCode.setError(null);

                } else {
                    FunctionsUtil.showMessage(msg);
                }

                break;
            case "PASSWORD":

                // Password errors clear the code error but leave any user error, which the user
                // field's watcher clears once the text changes.
                txtInputLayoutPass.setErrorEnabled(true);
                txtInputLayoutPass.setError(getString(R.string.str_password_no_existe));

                txtInputLayoutCode.setErrorEnabled(false);
                txtInputLayoutCode.setError(null);

                break;
            case "NO_OPERARIO":

                String msgr = getString(R.string.str_usuario_sin_operario);
                if (!ValoresGenerales.isCustomerMSAL()) {
                    txtInputLayoutUser.setErrorEnabled(true);
                    txtInputLayoutUser.setError(msgr);

                    txtInputLayoutPass.setErrorEnabled(false);
                    txtInputLayoutPass.setError(null);

                    txtInputLayoutCode.setErrorEnabled(false);
                    txtInputLayoutCode.setError(null);

                } else {
                    FunctionsUtil.showMessage(msgr);
                }

                break;
            case "OPERARIO_BAJA":

                String msgo = getString(R.string.str_usuario_operario_baja);
                if (!ValoresGenerales.isCustomerMSAL()) {
                    txtInputLayoutUser.setErrorEnabled(true);
                    txtInputLayoutUser.setError(msgo);

                    txtInputLayoutPass.setErrorEnabled(false);
                    txtInputLayoutPass.setError(null);

                    txtInputLayoutCode.setErrorEnabled(false);
                    txtInputLayoutCode.setError(null);

                } else {
                    FunctionsUtil.showMessage(msgo);
                }

                break;
            case "BAJA":

                String msgb = getString(R.string.str_usuario_baja);
                if (!ValoresGenerales.isCustomerMSAL()) {
                    txtInputLayoutUser.setErrorEnabled(true);
                    txtInputLayoutUser.setError(msgb);

                    txtInputLayoutPass.setErrorEnabled(false);
                    txtInputLayoutPass.setError(null);

                    txtInputLayoutCode.setErrorEnabled(false);
                    txtInputLayoutCode.setError(null);

                } else {
                    FunctionsUtil.showMessage(msgb);
                }

                break;
            case "AUTH_NO_CODE":

                txtInputLayoutCode.setErrorEnabled(true);
                txtInputLayoutCode.setError(getString(R.string.str_auth_no_code));

                txtInputLayoutPass.setErrorEnabled(false);
                txtInputLayoutPass.setError(null);

                txtInputLayoutUser.setErrorEnabled(false);
                txtInputLayoutUser.setError(null);

                break;
            case "CODE":

                txtInputLayoutCode.setErrorEnabled(true);
                txtInputLayoutCode.setError(getString(R.string.str_cumplmentar_code));

                txtInputLayoutPass.setErrorEnabled(false);
                txtInputLayoutPass.setError(null);

                txtInputLayoutUser.setErrorEnabled(false);
                txtInputLayoutUser.setError(null);

                break;
            case "AUTH_INVALID_CODE":

                txtInputLayoutCode.setErrorEnabled(true);
                txtInputLayoutCode.setError(getString(R.string.str_auth_invalid_code));

                txtInputLayoutPass.setErrorEnabled(false);
                txtInputLayoutPass.setError(null);

                txtInputLayoutUser.setErrorEnabled(false);
                txtInputLayoutUser.setError(null);

                break;
            case "USER_NO_CENTER":

                String usno = getString(R.string.str_user_no_center);
                if (!ValoresGenerales.isCustomerMSAL()) {
                    txtInputLayoutUser.setErrorEnabled(true);
                    txtInputLayoutUser.setError(usno);

                    txtInputLayoutPass.setErrorEnabled(false);
                    txtInputLayoutPass.setError(null);

                    txtInputLayoutCode.setErrorEnabled(false);
                    txtInputLayoutCode.setError(null);

                } else {
                    FunctionsUtil.showMessage(usno);
                }

                break;
            // The three server-text cases show the server's own message on the password field.
            case "USER_TIME_FIBRATEL":

                txtInputLayoutPass.setErrorEnabled(true);
                txtInputLayoutPass.setError(mensaje);

                txtInputLayoutCode.setErrorEnabled(false);
                txtInputLayoutCode.setError(null);

                break;
            case "REMAIN_TRYS_FIBRATEL":

                txtInputLayoutPass.setErrorEnabled(true);
                txtInputLayoutPass.setError(mensaje);

                txtInputLayoutCode.setErrorEnabled(false);
                txtInputLayoutCode.setError(null);

                break;
            case "UNBLOCKED_USER_FIBRATEL":

                // The unlock button appears and the typed name is kept for restablecerCon; editing
                // the user field hides the button again.
                restablecerCon.setVisibility(View.VISIBLE);
                username = txtInputUser.getText() != null ? txtInputUser.getText().toString() : "";

                txtInputLayoutPass.setErrorEnabled(true);
                txtInputLayoutPass.setError(mensaje);

                txtInputLayoutCode.setErrorEnabled(false);
                txtInputLayoutCode.setError(null);

                break;
        }
    }

    public void doPositiveClick(int agreement) {
        // Shows a progress dialog and sends the agreement with answer 1 (accept). The initLogin
        // observer dismisses the dialog when the view model starts the login again.
        progressDialog = FunctionsUtil.progressDialog(this, getString(R.string.str_buscando), getString(R.string.msj_por_favor_espere));
        actMainViewModel.askEulaInsert(agreement, 1);
    }

    public void doNegativeClick(int agreement) {
        // Same as the accept path but sends answer 2.
        progressDialog = FunctionsUtil.progressDialog(this, getString(R.string.str_buscando), getString(R.string.msj_por_favor_espere));
        actMainViewModel.askEulaInsert(agreement, 2);
    }

    //-------------------------------------------

    private void askChangePassword(String idUser) {

        // The server's mensaje text is what travels as the "idUser" extra.
        Intent intent = new Intent(this, ChangePasswordActivity.class);
        intent.putExtra("idUser", idUser);
        intent.putExtra("origen", CLASS_NAME);
        startActivity(intent);
    }

    private void askEULA(String agreement) {
        // The agreement text is parsed to an int; a non-numeric value throws NumberFormatException
        // from here.
        DialogFragment newEulaInsertDialog = EULADialogFragment.newInstance(Integer.parseInt(agreement), 1);
        newEulaInsertDialog.show(getSupportFragmentManager(), "dialog");
    }

    //-------------------------------------------

    private void goToMenu() {
        // For one group of customer checks, an information alert is shown first and ActMenu opens
        // from its callback; every other customer goes straight to ActMenu.
        if (ValoresGenerales.isCustomerACCIONA() ||
            ValoresGenerales.isCustomerACCIONA_QATAR() ||
            ValoresGenerales.isCustomerACCIONA_MEXICO()) {

            FunctionsUtil.showAlertDialog("GIM", R.string.str_mensaje_informacion_gps, this,
                    () -> startActivity(new Intent(this, ActMenu.class)), 0);

        } else {

            startActivity(new Intent(this, ActMenu.class));
        }
    }

    /**
     * A background thread fetches the version file from the "pref_web_actualizacion" URL, and the
     * handler on the main looper handles the result. -2 opens the menu. A version code no higher
     * than the installed one opens the menu. A higher code asks whether to update. Any other
     * negative value shows an error and stays on this screen.
     */
    private void checkActualizacion() {
        // what: código de versión disponible; -2: no existe la carpeta de actualización
        @SuppressLint("HandlerLeak") Handler mHandler = new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message msg) {
                int versionResp = msg.what;
                String fileName = (String) msg.obj;

                String urlUpdateFile = ValoresGenerales.sharedPrefs.getString("pref_web_actualizacion", "");
                if (versionResp == -2) {

                    FunctionsUtil.generateExceptionLog("No existe carpeta actualizacion");
                    goToMenu();
                } else if (versionResp > -1) {

                    FunctionsUtil.generateInfoLog("VERSION: " + versionResp);

                    if (versionResp <= ValoresGenerales.pinfo.versionCode) {
                        goToMenu();
                    } else {
                        // Marks in shared state that a newer version exists before the user is
                        // asked.
                        ValoresGenerales.new_VersionGIMAndroid = "1";

                        runOnUiThread(() -> FunctionsUtil.generateDialog(ActMain.this,
                                R.string.title_new_update,
                                R.string.msg_new_update,
                                android.R.string.yes, android.R.string.no,
                                (dialog, which) -> {

                                    // The download URL replaces "version.txt" in the preference
                                    // with the file name from the message. For example,
                                    // "base/version.txt" with "gim.apk" gives "base/gim.apk". With
                                    // an empty preference the yes button only closes the dialog.
                                    if (!urlUpdateFile.equals("")) {
                                        ExecutorService executor = Executors.newSingleThreadExecutor();
                                        executor.execute(new AsyncTaskGetNewVersion(ActMain.this, ActMain.this, logger,
                                                urlUpdateFile.split("version.txt")[0] + fileName));
                                        executor.shutdown();
                                    }
                                    dialog.dismiss();
                                },
                                (dialog, which) -> {

                                    // Declining is refused when the version is mandatory, or when
                                    // DEADLINE_CURRENT_VERSION (dd/MM/yyyy) is earlier than now. A
                                    // deadline that fails to parse is only logged, and the user
                                    // may then continue to the menu.
                                    boolean continuar = true;
                                    if (ValoresGenerales.options.versionObligatoria) {
                                        continuar = false;
                                        FunctionsUtil.showMessage(ActMain.this.getString(R.string.str_version_obligatoria), Toast.LENGTH_LONG);
                                        dialog.dismiss();
                                    } else if (!ValoresGenerales.options.DEADLINE_CURRENT_VERSION.isEmpty()) {
                                        DateFormat convertFormatDate = new SimpleDateFormat("dd/MM/yyyy");
                                        try {
                                            Date date = convertFormatDate.parse(ValoresGenerales.options.DEADLINE_CURRENT_VERSION);
                                            Date dateNow = new Date();

                                            //si la fecha limite de la version actual ya ha pasado no dejamos que cancele.
                                            if(date != null && date.before(dateNow)){
                                                continuar = false;
                                                FunctionsUtil.showMessage(ActMain.this.getString(R.string.str_limite_fecha), Toast.LENGTH_LONG);
                                                dialog.dismiss();
                                            }
                                        } catch (Exception e) {
                                            FunctionsUtil.generateExceptionLog("No se puede leer la fecha limite de actualizaci\u00c3\u00b3n. Error: " + e.getMessage());
                                        }
                                    }

                                    if (continuar) {
                                        goToMenu();
                                    }
                                    dialog.cancel();
                                })
                        );
                    }
                } else {
                    runOnUiThread(() -> FunctionsUtil.showMessage("Error: " + ActMain.this.getString(R.string.str_no_descargar_ultima_version), Toast.LENGTH_LONG));
                }
            }
        };

        //--Hilo de ejecucion------------------------------------------------------------------------
        new Thread() {
            private URL m_url_archivo;

            public void run() {
                // An empty or malformed preference makes the URL constructor throw
                // MalformedURLException, which sends -2 and so opens the menu without an update
                // check.
                try {
                    m_url_archivo = new URL(ValoresGenerales.sharedPrefs.getString("pref_web_actualizacion", ""));

                    FunctionsUtil.processHttpConnectionResponse(FunctionsUtil.setConnection(m_url_archivo), mHandler);

                } catch (MalformedURLException e) {
                    FunctionsUtil.generateExceptionLog(e);
                    mHandler.sendEmptyMessage(-2);
                }
            }
        }.start();
        //--------------------------------------------------------------------------------------------
    }

    private void upgradeApkVersion() {
        // Opens "gim.apk" from the app-specific external files directory with the install action;
        // the file is expected to be there already.
        File externalFilesDir = getApplicationContext().getExternalFilesDir(null);
        FunctionsUtil.openFile("gim.apk", externalFilesDir + "/", Intent.ACTION_INSTALL_PACKAGE);

        FunctionsUtil.generateInfoLog("Se proceder\u00c3\u00a1 a instalar la nueva versi\u00c3\u00b3n");
    }

    private void crearcarpetas() {
        String[] permissions;

        // Permission sets by API level: below 30 it asks for read/write storage plus both location
        // permissions; 33 and higher swaps storage for notifications; 30 to 32 asks for read
        // storage plus location.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            permissions = new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION};
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions = new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.POST_NOTIFICATIONS};
        }else {
            permissions = new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION};
        }

        // When all are held, the folders are created at once. Otherwise they are created only in
        // onRequestPermissionsResult after every permission is granted.
        if (!FunctionsUtil.hasPermissions(ValoresGenerales.appContext, permissions)) {
            ActivityCompat.requestPermissions(this, permissions, BASIC_PERMISSIONS_REQUEST);
        } else {
            actMainViewModel.createFoldersForLogsAndOtherFiles(logger, getWindowManager());
        }
    }

    private void desactivaPoliticaThread() {
        // Installs a thread policy that permits everything on the calling (main) thread, so
        // StrictMode reports no disk or network access made on it.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                .permitAll().build();
        StrictMode.setThreadPolicy(policy);
    }

}
