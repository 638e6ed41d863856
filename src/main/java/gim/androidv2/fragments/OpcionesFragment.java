/*
 * Shows the general settings from an XML preference resource and reacts when they change. Changing
 * the web service address stores it and asks the ActOpcionesViewModel shared with the activity to
 * validate it. The result comes back through the finish-process flag observed in onViewCreated,
 * which either stores the customer and a derived update URL in shared preferences or clears the
 * customer. Other entries check for a new app version, keep the log count within 1 to 7, open the
 * language or store lists, upload the log, or wipe the app's data after a confirmation. The
 * preference fields and all listeners are set up in onViewCreated.
 */
package gim.androidv2.fragments;

import static gim.androidv2.ValoresGenerales.isCustomerMSAL;
import static gim.androidv2.ValoresGenerales.sharedPrefs;
import static gim.androidv2.util.FunctionsUtil.generaLog;
import static gim.androidv2.util.FunctionsUtil.generateExceptionLog;
import static gim.androidv2.util.FunctionsUtil.isOnline;
import static gim.androidv2.util.FunctionsUtil.progressDialog;
import static gim.androidv2.util.FunctionsUtil.revisarNuevaVersion;
import static gim.androidv2.util.FunctionsUtil.showMessage;
import static gim.androidv2.util.FunctionsUtil.showMessageActivity;

import android.content.DialogInterface;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;

import gim.androidv2.ActListGooglePlay;
import gim.androidv2.ActListLanguages;
import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;
import gim.androidv2.util.FunctionsUtil;
import gim.androidv2.util.FunctionsUtil.TipoLog;
import gim.androidv2.util.UploadLogManager;
import gim.androidv2.viewmodels.ActOpcionesViewModel;

import java.io.File;

public class OpcionesFragment extends PreferenceFragmentCompat {

    private static final Logger logger = LoggerFactory.getLogger();
    private ActOpcionesViewModel actOpcionesViewModel;

    /**
     * Looked up in onViewCreated and null before it runs; the listeners below use them without
     * null checks.
     */
    Preference pref_web_service;
    Preference pref_web_actualizacion;
    Preference pref_cantidad_log;
    /**
     * Wait dialog for a web service validation or a version check; the validation observer and the
     * version-check runnable dismiss it.
     */
    AlertDialog progressDialog;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View vModifyPreferencesDialogs = super.onCreateView(inflater, container, savedInstanceState);

        // Taken from the activity's scope, so the validation started in
        // onWebServicePreferenceChange and the flag observed in onViewCreated belong to the same
        // view model.
        actOpcionesViewModel = new ViewModelProvider(requireActivity()).get(ActOpcionesViewModel.class);

        return vModifyPreferencesDialogs;
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.opcionesgenerales, rootKey);

    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Acts only when the flag is true and resets it to false at once, so each result is
        // handled once; a value re-delivered to a new observer is false and is ignored.
        this.actOpcionesViewModel.getFinishProcess().observe(getViewLifecycleOwner(), aBoolean -> {
            if (aBoolean) {

                actOpcionesViewModel.setFinishProcess(false);

                if (actOpcionesViewModel.getIsSuccesffull()) {
                    final String customer = actOpcionesViewModel.getCustomer();
                    String urlActualizacion = actOpcionesViewModel.getWebservice().toLowerCase().split("/pdawebservice.asmx")[0].concat("/actualizacion/version.txt");
                    ValoresGenerales.sharedPrefs.edit().putString("customer", customer).apply();
                    ValoresGenerales.sharedPrefs.edit().putString("pref_web_actualizacion", urlActualizacion).apply();
                    // Runs the auto-login visibility check again, since a customer has just been
                    // stored.
                    hideAutologinMsal();
                    pref_web_service.setSummary(getString(R.string.str_ws_validado) + " " + customer);
                } else {
                    // An empty customer is what setCustomerSettings and the update-check listener
                    // treat as an address that has not been validated.
                    ValoresGenerales.sharedPrefs.edit().putString("customer", "").apply();
                    pref_web_service.setSummary(getString(R.string.str_error_validando_ws));
                    // Logs the view model's error text, or a fixed message when that text is
                    // empty.
                    generateExceptionLog(!actOpcionesViewModel.getError().equals("") ? actOpcionesViewModel.getError()
                            : "El resultado obtenido de WS - ValidateWebService ha sido null o no contiene mensaje de error.");
                    showMessageActivity(getString(R.string.str_compruebe_ws_y_envie_log),getActivity());
                }
                // The dialog is null when this fragment instance never started a validation, for
                // example when a result arrives after the view was recreated.
                if (progressDialog != null)
                    progressDialog.dismiss();
            }
        });

        // These keys must exist in the XML resource, because the code below dereferences the
        // results without checking for null.
        pref_web_service = getPreferenceScreen().findPreference("pref_web_service");
        pref_web_actualizacion = getPreferenceScreen().findPreference("pref_web_actualizacion");
        pref_cantidad_log = getPreferenceScreen().findPreference("pref_cantidad_log");
        Preference preference = findPreference("pref_google_play");
		
		ValoresGenerales.iniciarAutomatico = true;
        // Applies the auto-login visibility when the screen opens, before any new validation.
        hideAutologinMsal();
		// Shows the already stored customer, if there is one, as the web service summary.
		setCustomerSettings();
        setNFCSettings();

        // Al cambiar la dirección del servicio web se valida (WS ValidateWebService) y se guarda el cliente.
        pref_web_service.setOnPreferenceChangeListener(this::onWebServicePreferenceChange);
        // The store-list and language entries are wired only if their keys exist in the resource.
        if(preference != null) {
            preference.setOnPreferenceClickListener(preference1 -> {
                // Finishes the host activity instead of leaving it open beneath the store list;
                // the language entry below does the same.
                startActivity(new Intent(getContext(), ActListGooglePlay.class));
                requireActivity().finish();

                return true;
            });
        }

        Preference PreferenceActListLanguages = findPreference("pref_language");

        if( PreferenceActListLanguages != null) {
            PreferenceActListLanguages.setOnPreferenceClickListener(preference1 -> {
                startActivity(new Intent(getContext(), ActListLanguages.class));
                requireActivity().finish();

                return true;
            });
        }


        Preference PreferenceActEnviarLog = findPreference("pref_enviar_log");

        if( PreferenceActEnviarLog != null) {
            PreferenceActEnviarLog.setOnPreferenceClickListener(preference1 -> {
                // Uploads the log through UploadLogManager with this fragment's logger.
                UploadLogManager.subirLog(getContext(), logger);

                return true;
            });
        }
        // A version check is allowed only once a customer has been stored by a successful
        // validation. Returning false rejects the new URL so it is not saved. When the device is
        // offline, the value is still accepted and saved, but no check runs.
        pref_web_actualizacion.setOnPreferenceChangeListener((pref, newValue) -> {
            String customer = sharedPrefs.getString("customer", "");

            if (!customer.equals("")) {
                if (isOnline()) {
                    //Mostrar mensaje Espere por favor.
                    progressDialog = progressDialog(getContext(), getString(R.string.msj_por_favor_espere),
                            getString(R.string.str_verificando_nueva_version_GIMAndroid_));

                    // The Handler is created on the main thread, where this listener runs. The
                    // background thread only posts the runnable, so the check starts about one
                    // second later on the main thread, after the listener has returned and the
                    // dialog is showing.
                    final Handler mHandler = new Handler();
                    final Runnable runInUIThread = () -> {
                        try {
                            logger.info("Inicio pref_web_actualizacion onPreferenceChange");
                            logger.info("newValue:"+newValue.toString());

                            revisarNuevaVersion(newValue.toString(), getActivity(), progressDialog,1);
                        } catch (Exception e) {
                            // Any failure of the check is logged, and the dialog is still
                            // dismissed afterwards.
                            generateExceptionLog(e);
                        }
                        //Cerrar mensaje Espere por favor.
                        progressDialog.dismiss();
                    };
                    new Thread() {
                        public void run() {
                            mHandler.postDelayed(runInUIThread, 1000);
                        }
                    }.start();
                } else {
                    // Si no hay internet, indicarlo
                    showMessage(getText(R.string.str_no_internet).toString(),Toast.LENGTH_LONG);
                    return true;
                }
                return true;
            } else {
                //Mostrar alerta indicando primero validar la web.
                showMessage(getText(R.string.str_debe_verificar_ws).toString(),Toast.LENGTH_LONG);
                return false;
            }

        });

        // Accepts only whole numbers from 1 to 7. For example, "0" and "8" are rejected with the
        // range message and "7" is kept. Non-numeric text such as "abc" makes parseInt throw; the
        // exception is caught and gives the same message. Returning false keeps the previous
        // value.
        pref_cantidad_log.setOnPreferenceChangeListener((pref, newValue) -> {

            try{

                int value = Integer.parseInt(newValue.toString());
                if (value <= 0 || value > 7) {
                    showMessage(getString(R.string.err_number_range,1,7),Toast.LENGTH_LONG);
                    return false;
                }

            }catch(Exception e){
                final String errorMessage = getString(R.string.err_number_range,1,7);
                showMessage(errorMessage,Toast.LENGTH_LONG);
                e.printStackTrace();
                return false;
            }

            return true;

        });

            // The confirmation cannot be dismissed by tapping outside it, so the user must answer.
            // Only the positive button clears the data; the negative button shares the listener
            // and does nothing.
            Preference preferenceBorrarDatos = findPreference("pref_borrar_datos");
            if( preferenceBorrarDatos != null) {
                preferenceBorrarDatos.setOnPreferenceClickListener(preference1 -> {

                    DialogInterface.OnClickListener dialogClickListener = (dialog, which) -> {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                clearApplicationData();
                                break;
                        }
                    };

                    AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
                    builder.setCancelable(false);
                    builder.setMessage(getString(R.string.str_ask_delete_app_data)).setPositiveButton(getString(R.string.msj_si), dialogClickListener)
                            .setNegativeButton(getString(R.string.msj_no), dialogClickListener).show();

                    return true;
                });
        }


    }

    /**
     * Returns true in every branch, so the preference always keeps the new address, even when
     * offline or when the proxy is missing. With the proxy enabled but no proxy address set, only
     * a warning is shown and no validation starts. Otherwise a wait dialog opens, the address is
     * stored, and validation is requested; its outcome arrives through the finish-process observer
     * in onViewCreated.
     */
    private boolean onWebServicePreferenceChange(Preference preference, Object newValue) {
        if (isOnline()) {
            String defaultProxyString = "";
            String nuevoWebService;
            boolean conectarProxy = sharedPrefs.getBoolean("pref_conexion_proxy", false);
            String appName;

            if (conectarProxy) {
                appName = sharedPrefs.getString("pref_ip_puerto_proxy", defaultProxyString);

                // Both tests reject an empty proxy setting, which is also the default when none is
                // stored.
                if (appName.equals(defaultProxyString) || appName.length() == 0) {
                    showMessage(getString(R.string.str_se_selecciono_proxy_no_configurado),Toast.LENGTH_LONG);
                    return true;
                } else {
                    // The toast names the proxy that the validation goes through.
                    showMessage(getString(R.string.str_esta_validando_ws_proxy) + " " + appName,Toast.LENGTH_LONG);
                }
            }

            //Mostrar mensaje Espere por favor.
            progressDialog = progressDialog(getActivity(), getString(R.string.msj_por_favor_espere),
                    getString(R.string.str_validando_ws_));

            nuevoWebService = newValue.toString();
            // La validación se pide a la nueva dirección, que se guarda antes de llamar al servicio web.
            sharedPrefs.edit().putString("pref_web_service", nuevoWebService).apply();

            // Clears the stored autoSelectPlay value each time the address changes.
            sharedPrefs.edit().putString("autoSelectPlay", "").apply();

            // The callback is empty; the outcome is handled by the finish-process observer.
            actOpcionesViewModel.validarWS(nuevoWebService,isSuccessfull -> {

            });
            return true;
        } else {
            showMessage(getText(R.string.str_no_internet).toString(),Toast.LENGTH_LONG);
            return true;
        }
    }

    /**
     * With no stored customer, the summary stays as the XML resource defines it.
     */
    private void setCustomerSettings() {
        String customer = sharedPrefs.getString("customer", "");

        if (!customer.equals("")) {
            logger.info(getString(R.string.str_customer_configurado) + " " + customer);
            pref_web_service.setSummary(getString(R.string.str_ws_validado) + " " + customer);
        }
    }

    /**
     * Disables and unchecks use_nfc when the device has no NFC adapter or the adapter is switched
     * off. The cast requires that key to be a CheckBoxPreference.
     */
    private void setNFCSettings() {
        NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(getContext());
        Preference springPref = findPreference("use_nfc");

        if( (nfcAdapter == null || !nfcAdapter.isEnabled()) && springPref != null ) {
            springPref.setEnabled(false);
            ((CheckBoxPreference) springPref).setChecked(false);
        }
    }

    /**
     * Deletes every top-level entry of the app's data directory (the parent of the cache
     * directory) except "lib", going into subdirectories. OK becomes 1 as soon as one entry
     * reports success and then stays at 1, so a partial wipe still counts as done. For example, if
     * "cache" succeeds and "databases" fails, the success message is shown.
     */
    private void clearApplicationData() {

        File cacheDirectory = requireActivity().getCacheDir();
        File applicationDirectory = null;
        boolean success = false;
        int OK = 0;

        if(cacheDirectory.getParent() != null) {
            applicationDirectory = new File(cacheDirectory.getParent());
            if(applicationDirectory.exists()){
                String[] fileNames = applicationDirectory.list();
                if(fileNames != null) {
                    for (String fileName : fileNames) {
                        if (!fileName.equals("lib")) {
                            success = deleteFile(new File(applicationDirectory, fileName));
                            if (success || OK != 0)
                                OK = 1;
                        }
                    }
                }
            }
        }

        if(OK != 0) {
            // Deleting the preference files does not empty the SharedPreferences object already in
            // memory, so it is also cleared through its editor.
            ValoresGenerales.sharedPrefs.edit().clear().apply();
            showMessage(getString(R.string.borrar_datos_ok),Toast.LENGTH_LONG);
            generaLog(TipoLog.Info, "ActOpcionesActivity", "clearApplicationData", logger,
                    "Data successfully deleted");
        } else {
            showMessage(getString(R.string.borrar_datos_error),Toast.LENGTH_LONG);
            generaLog(TipoLog.Info, "ActOpcionesActivity", "clearApplicationData", logger,
                    "Unable to delete application data");
        }
    }

    /**
     * Deletes regular files and logs each name; a null file returns true. For a directory, it
     * deletes the contents recursively and returns false if any child fails, while the directory
     * entry itself is left in place.
     */
    public static boolean deleteFile(File file) {
        boolean success = true;
        if (file != null) {
            if (file.isDirectory()) {
                String files[] = file.list();
                if(files != null) {
                    for (String temp : files) {
                        // The recursive call comes before "&& success", so every child is still
                        // visited after an earlier failure.
                        success = deleteFile(new File(file, temp)) && success;
                    }
                }
            } else {
                success = file.delete();
                FunctionsUtil.generaLog(TipoLog.Debug, "ActOpcionesActivity", "deleteFile", logger,
                        file.getName());
            }
        }

        return success;
    }

    /**
     * Hides the three auto-login entries when isCustomerMSAL() is true and shows them otherwise.
     * If any of the three keys is missing, nothing changes.
     */
    private void hideAutologinMsal() {

        Preference auto_login = findPreference("auto_login");
        Preference auto_login_user = findPreference("auto_login_user");
        Preference auto_login_pass = findPreference("auto_login_pass");

        if (auto_login != null && auto_login_user != null && auto_login_pass != null) {
            if (isCustomerMSAL()) {
                auto_login.setVisible(false);
                auto_login_user.setVisible(false);
                auto_login_pass.setVisible(false);
            } else {
                auto_login.setVisible(true);
                auto_login_user.setVisible(true);
                auto_login_pass.setVisible(true);
            }
        }
    }
}
