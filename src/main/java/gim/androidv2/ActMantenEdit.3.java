/*
 * Registers the Activity Result API launchers for the maintenance work-order (OT) edit screen.
 * Each callback reads the extras a child screen returns and copies them into form fields or into
 * the activity's ID, date and coordinate fields. It then hands control on to other methods of the
 * activity, such as toggleCurrentWork, enviarOT, goToSection or closeAndSendOT. The m_* fields act
 * as shared state: callbacks write them and later actions read them. registerForActivityResult
 * must run before the activity reaches STARTED, so requestResultLauncher has to be called early in
 * the activity's setup.
 */
package gim.androidv2;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.Toast;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import gim.androidv2.business_logic.EstadoOT_BL;
import gim.androidv2.business_logic.GIMManagerBL;
import gim.androidv2.business_logic.MantenBL;
import gim.androidv2.dataaccess.ARBOL32Table;
import gim.androidv2.dataaccess.MAQUINATable;
import gim.androidv2.fragments.MantenV2SubstituirESM;
import gim.androidv2.interfaces.NFCView;
import gim.androidv2.util.Coordinates;
import gim.androidv2.util.FunctionsUtil;
import java.util.Calendar;

/**
 * Edit screen for a single OT, which also implements NFCView; most of the logic shown here lives
 * in the result callbacks registered by requestResultLauncher.
 */
public class ActMantenEdit extends ActivityGIM implements NFCView {
    /**
     * Static logger shared by all instances; every callback's catch block writes the exception
     * details through it at debug level.
     */
    protected static final Logger logger = LoggerFactory.getLogger();

    /**
     * Form fields that the callbacks fill: the tree-picker callback writes the component, cause,
     * intervention, incident-type and SCS fields, equipment search writes the ESM and location
     * fields, and the two location screens write the latitude/longitude pairs.
     */
    TextInputEditText lblMnComponente, lblMnCausaFallo, lblMnTipoIntervencion,
            lblMnSCSTemansa, lblMnESM, lblMnLocalizaArbol, lblEsmPadre, lblMnTipo_Comp, lblESMLatitud, lblESMLongitud, lblMantenLatitud, lblMantenLongitud,
            lblMnTipoInci;
    /**
     * Layout wrapping lblMnDNI; one customer branch of the equipment-search callback replaces its
     * hint when the field shows a combined DNI/location value.
     */
    TextInputLayout  lllblMnDNI;
    TextInputEditText lblMnDNI;
    /**
     * Receives the symptom, cause and solution chosen on the SCS list screen, shown as a single
     * line joined by " - ".
     */
    TextInputEditText scsEditTxt;

    /**
     * Set from the detail-list result, falling back to 0 when the extra is absent, just before
     * toggleCurrentWorkExe(false) runs.
     */
    protected int mantenDetailId = 0;

    /**
     * Component ID as a string, "0" until the tree picker returns an entry whose OrigenTipo is
     * "componente".
     */
    protected String m_MaquinaComponente_ID = "0";
    /**
     * Equipment ID from the equipment-search result, 0 until then; it keys the MAQUINATable
     * lookups and is passed to the ESM substitution fragment.
     */
    private int m_IDMAQUINA = 0;
    /**
     * Raw DNI from the equipment-search result; the location-suffixed text goes only to lblMnDNI,
     * never into this field.
     */
    protected String m_DNI = "";
    /**
     * Email returned by the send-email screen; onSendEmailOT is called only when this value is
     * non-null and non-empty.
     */
    String m_email_actsendemail = "";

    /**
     * OT identifiers: m_IdManten is used for state updates and the substitution fragment, and both
     * IDs are passed together when sending or deleting the OT.
     */
    protected int m_IdManten = 0;
    protected int m_nIdManten = 0;

    /**
     * Reset to 0 by the options-menu callback before goToSection runs.
     */
    protected int m_idMantenIndividual = 0;
    /**
     * OT type, -1 until set; it is passed to enviarMantenimiento and checked in the
     * client-signature callback.
     */
    protected int m_tipoOt = -1;

    /**
     * Built with this activity as its argument when the field is initialised; the equipment-search
     * callback opens and closes it around each lookup.
     */
    ARBOL32Table arbol32Table = new ARBOL32Table(this);

    /**
     * Start and end timestamps, assigned only when a scanned code exactly equals codcristal
     * (String.equals, case-sensitive).
     */
    Calendar fechaInicioOT = null;
    Calendar fechaFinOT = null;

    /**
     * Cursor of OT states; the signature callback walks it to find the row for the new state and
     * positions the spinner on that row.
     */
    Cursor cestado_ot;
    /**
     * Used by the photo callback to send the OT before the local copy is deleted.
     */
    protected GIMManagerBL gimBL;

    /**
     * Launchers stay null until requestResultLauncher assigns them; each one is paired with
     * exactly one callback below.
     */
    ActivityResultLauncher<Intent> requestSendEmailResultLauncher;
    ActivityResultLauncher<Intent> requestEnviarPDAaPDAResultLauncher;
    ActivityResultLauncher<Intent> requestDetenerOTResultLauncher;
    ActivityResultLauncher<Intent> requestClientSignResultLauncher;
    ActivityResultLauncher<Intent> requestClientWorkerResultLauncher;
    ActivityResultLauncher<Intent> requestMenuOpcionesResultLauncher;
    ActivityResultLauncher<Intent> requestBuscarEquipoResultLauncher;
    ActivityResultLauncher<Intent> requestArbolResultLauncher;
    ActivityResultLauncher<Intent> requestListaSintomaCausaSolucionResultLauncher;
    ActivityResultLauncher<Intent> requestScanResultLauncher;
    ActivityResultLauncher<Intent> requestCreateESMResultLauncher;
    ActivityResultLauncher<Intent> requestSurveyResultLauncher;
    ActivityResultLauncher<Intent> requestListMantenDetailResultLauncher;
    ActivityResultLauncher<Intent> requestCoordinatesResultLauncher;
    ActivityResultLauncher<Intent> requestAssetLocationResultLauncher;
    ActivityResultLauncher<Intent> requestSignResultLauncher;
    ActivityResultLauncher<Intent> requestTomarFotoResultLauncher;
    ActivityResultLauncher<Intent> requestStartScanResultLauncher;
    ActivityResultLauncher<Intent> requestEndScanResultLauncher;

    /**
     * Selected tree IDs kept as strings, "0" by default; the tree-picker callback overwrites one
     * of them according to OrigenTipo.
     */
    private String m_TipoInciID = "0";
    protected String m_TipoIntervencionID = "0";
    private String m_SCSID = "0";


    /**
     * Expected scan code; the start and end scan callbacks accept a scan only when the scanned
     * text equals this value.
     */
    private String codcristal = "";

    private String m_causafallo_ID = "0";
    /**
     * Final holder for the asset coordinates; the asset-location callback overwrites its contents
     * rather than replacing the object.
     */
    private final Coordinates coordinates = new Coordinates();

    /**
     * Menu actions for the OT; the signature callback passes ENVIAR_OT to enviarOT after a
     * successful signature.
     */
    public enum OptionsMenu {
        ENVIAR_OT,
        CERRAR_OT,
        ABRIR_OT,
        CHECK_LIST,
        SALIR,
        GUARDAR,
        DETENER_OT,
        REANUDAR_OT,
        PDA_TO_PDA,
        ELIMINAR_NUEVO_OT,
        IMPRIMIR_OT,
        HOME,
        CERRAR_ENVIAR,
        SEND_EMAIL_OT,
        REQUEST_SIGNATURE
    }

    // Registra los launchers de resultado de actividad y sus callbacks
    private void requestResultLauncher() {

        // Unlike most callbacks here, this one does not check the result code: any returned extras
        // with a non-empty m_strSintoma are enough to update the field.
        requestListaSintomaCausaSolucionResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> {
            try {
                if (result.getData() != null && result.getData().getExtras() != null) {
                    String strSintoma = result.getData().getExtras().getString("m_strSintoma", "");
                    if (!strSintoma.equals("")) {
                        // For example, symptom "A", cause "B" and solution "C" produce "A - B -
                        // C"; a missing cause or solution extra is concatenated as the text
                        // "null".
                        String displayText = result.getData().getStringExtra("m_strSintoma") + " - " + result.getData().getStringExtra("m_strCausa") + " - " + result.getData().getStringExtra("m_strSolucion");
                        scsEditTxt.setText(displayText);
                    }
                }
            } catch (Exception e) {
                // Every callback ends with the same handler, which logs the exception and shows
                // the error text in a message, so a failure never leaves the callback by throwing.
                logger.debug("ActMantenEdit - onActivityResult" + FunctionsUtil.getExceptionInfoToLog(e));
                FunctionsUtil.showMessageActivity(getString(R.string.str_error) + "  " + e.getMessage(), this );
            }
        });

        // The result code is not checked here either; returning a non-empty m_email is what starts
        // the email send, and onSendEmailOT reads the stored field.
        requestSendEmailResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> {
            try {
                if (result.getData() != null) {
                    m_email_actsendemail = result.getData().getStringExtra("m_email");
                    if (m_email_actsendemail != null && !m_email_actsendemail.equals(""))
                        onSendEmailOT();
                }
            } catch (Exception e) {
                logger.debug("ActMantenEdit - onActivityResult" + FunctionsUtil.getExceptionInfoToLog(e));
                FunctionsUtil.showMessageActivity(getString(R.string.str_error) + "  " + e.getMessage(), this );
            }
        });

        // Closes this screen once the device-to-device transfer reports RESULT_OK with data.
        requestEnviarPDAaPDAResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> {
            try {
                if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                    finish();// close the activity
                }
            } catch (Exception e) {
                logger.debug("ActMantenEdit - onActivityResult" + FunctionsUtil.getExceptionInfoToLog(e));
                FunctionsUtil.showMessageActivity(getString(R.string.str_error) + "  " + e.getMessage(), this );
            }
        });

        // Handles the stop/resume screen's result: m_bandera equal to 1 selects the second branch,
        // and the two date strings are forwarded to loadDetValores.
        requestDetenerOTResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> {
            boolean bandera = false;
            String fech_det = "";
            String fech_res = "";
            try {
                if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                    Bundle extras = result.getData().getExtras();
                    if (extras != null) {
                        bandera = result.getData().getExtras().getInt("m_bandera") == 1;
                        // If reading the date extras throws, fech_det is cleared and processing
                        // continues with whatever fech_res holds.
                        try {
                            fech_det = result.getData().getExtras().getString("m_fech_det");
                            fech_res = result.getData().getExtras().getString("m_fech_res");
                        } catch (Exception ex) {
                            fech_det = "";
                        }

                        if (!bandera) {
                            // The prompt to start work appears only when the start/finish-work
                            // button option equals 1 and NFC-only mode is off. show() does not
                            // block, so the loads below run before the user answers.
                            if (ValoresGenerales.options.Edi_bas_ot_RegistroHoper_boton_ini_ter_trabajo == 1 && !ValoresGenerales.options.hoper_solo_nfc)
                                new AlertDialog.Builder(ActMantenEdit.this)
                                        .setMessage(getString(R.string.str_desea_inicar_trabajo))
                                        .setPositiveButton(getString(R.string.msj_si),
                                                (dialog2, whichButton) -> toggleCurrentWork(false))
                                        .setNegativeButton(getString(R.string.msj_no),
                                                (dialog2, whichButton) -> {/* Cancelled. */})
                                        .show();

                            // loadStopStatus runs before loadDetValores on both branches; this
                            // branch then enables the controls with visibilityControl(true).
                            loadStopStatus();
                            loadDetValores(fech_det, fech_res);
                            visibilityControl(true);
                        } else {
                            // Any unfinished work is toggled before the stop status is reloaded,
                            // so the reload sees the work already closed.
                            if (existsAnyWorkNotFinished())
                                toggleCurrentWork(false);

                            loadStopStatus();
                            loadDetValores(fech_det, fech_res);

                            // Two customer checks keep the controls enabled; every other customer
                            // gets visibilityControl(false).
                            if (!ValoresGenerales.isCustomerAGENOR_ALL() && !ValoresGenerales.isCustomerASEF())
                                visibilityControl(false);
                        }

                        // Forces the options menu to be rebuilt so its items match the stopped or
                        // resumed state.
                        invalidateOptionsMenu();
                    }
                }
            } catch (Exception e) {
                logger.debug("ActMantenEdit - onActivityResult" + FunctionsUtil.getExceptionInfoToLog(e));
                FunctionsUtil.showMessageActivity(getString(R.string.str_error) + "  " + e.getMessage(), this );
            }
        });

        requestClientSignResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> {
            try {
                if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                    // The client coordinates are saved before the optional close-and-send below,
                    // so they are already stored when the OT is sent.
                    saveCoordenates("Client");

                    if (ValoresGenerales.isCustomerGEINSTAL() && m_tipoOt == 5)
                        closeAndSendOT(); // Si el cliente es GEINSTAL y el tipo de OT es 5 se cierra y envía la OT
                }
            } catch (Exception e) {
                logger.debug("ActMantenEdit - onActivityResult" + FunctionsUtil.getExceptionInfoToLog(e));
                FunctionsUtil.showMessageActivity(getString(R.string.str_error) + "  " + e.getMessage(), this );
            }
        });

        requestClientWorkerResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> {
            try {
                if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                    // The worker signature stores its coordinates under the "Oper" key; nothing
                    // else happens on success.
                    saveCoordenates("Oper");
                }
            } catch (Exception e) {
                logger.debug("ActMantenEdit - onActivityResult" + FunctionsUtil.getExceptionInfoToLog(e));
                FunctionsUtil.showMessageActivity(getString(R.string.str_error) + "  " + e.getMessage(), this );
            }
        });

        requestMenuOpcionesResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> {
            try {
                if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                    Bundle extras = result.getData().getExtras();
                    if (extras != null) {
                        // Cleared before navigation so goToSection always sees 0 here; an empty
                        // option leaves the screen where it is.
                        m_idMantenIndividual = 0;
                        String opcionSeleccionada = extras.getString("opcionSeleccionada", "");
                        if (!opcionSeleccionada.isEmpty())
                            goToSection(opcionSeleccionada);
                    }
                }
            } catch (Exception e) {
                logger.debug("ActMantenEdit - onActivityResult" + FunctionsUtil.getExceptionInfoToLog(e));
                FunctionsUtil.showMessageActivity(getString(R.string.str_error) + "  " + e.getMessage(), this );
            }
        });

        requestBuscarEquipoResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> {
            try {
                if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                    Bundle extras = result.getData().getExtras();
                    if (extras != null) {
                        // The parent ESM, type and DNI fields are set first, so they are filled
                        // whatever happens in the lookups below.
                        lblEsmPadre.setText(extras.getString("DESCRIP3"));
                        lblMnTipo_Comp.setText(extras.getString("TIPO"));
                        lblMnDNI.setText(extras.getString("DNI"));
                        m_DNI = extras.getString("DNI");
                        m_IDMAQUINA = extras.getInt("IDMAQUINA");


                        try {
                            // For this customer the ESM field shows DESCRIP, and the DNI field may
                            // get a location suffix; all other customers get DESCRIP3.
                            if (ValoresGenerales.isCustomerTELEFONICA()) {
                                lblMnESM.setText(extras.getString("DESCRIP"));
                                String arbolDescrip = "";
                                // Location chain: machine row, then its ID_ARBOL32 tree row, then
                                // that row's ID_ORIG parent row; the text is built as parent
                                // TEXTO, a dash, then child TEXTO.
                                if (m_IDMAQUINA > 0) {
                                    MAQUINATable locMAQUINA = new MAQUINATable(ActMantenEdit.this);
                                    locMAQUINA.open();
                                    Cursor cLoc = locMAQUINA.fetchById(m_IDMAQUINA);
                                    if (cLoc.getCount() > 0) {
                                        String idarbol32 = FunctionsUtil.safeCursorGetValue(cLoc,"ID_ARBOL32");
                                        // A non-numeric ID_ARBOL32 makes parseInt throw, which the
                                        // inner catch handles, so the DNI field keeps the raw DNI
                                        // set above.
                                        if (!idarbol32.equals("") && (Integer.parseInt(idarbol32) > 0)) {
                                            arbol32Table.open();
                                            Cursor cArbolA = arbol32Table.fetch(Integer.parseInt(idarbol32));
                                            if (cArbolA != null && cArbolA.getCount() > 0) {
                                                int idOrig = FunctionsUtil.safeCursorGetValueInt(cArbolA,"ID_ORIG");
                                                Cursor cUbicacionesPadre = arbol32Table.fetch(idOrig);
                                                arbolDescrip = FunctionsUtil.safeCursorGetValue(cUbicacionesPadre,"TEXTO")+"-"+FunctionsUtil.safeCursorGetValue(cArbolA,"TEXTO");
                                                arbol32Table.close();
                                            }
                                        }
                                    }
                                    cLoc.close();
                                    locMAQUINA.close();
                                }
                                if(!arbolDescrip.equals("")) {
                                    String hintDnibyArbol = String.format("%s/%s", getString(R.string.str_alt_esm), getString(R.string.str_ubicacion));
                                    lllblMnDNI.setHint(hintDnibyArbol);
                                    // For example, DNI " D1 " with location "PLANTA-SALA" gives
                                    // "D1/PLANTA-SALA", and the hint becomes the ESM and location
                                    // labels joined by "/".
                                    String numeroDni = m_DNI.trim() + "/" + arbolDescrip.trim();
                                    lblMnDNI.setText(numeroDni);
                                }
                                else {
                                    // Without a location only the trimmed DNI is shown, and the
                                    // hint stays as it was.
                                    lblMnDNI.setText(m_DNI.trim());
                                }
                            }
                            else {lblMnESM.setText(extras.getString("DESCRIP3"));}

                            // For this customer the location field shows the parent tree row's
                            // TXTACUM value, and is cleared when the machine or its tree link is
                            // missing.
                            if(ValoresGenerales.isCustomerHGTIP()) {
                                MAQUINATable locMAQUINA = new MAQUINATable(this);
                                locMAQUINA.open();
                                Cursor cLoc = locMAQUINA.fetchById(m_IDMAQUINA);

                                if (cLoc.getCount() > 0) {
                                    String idarbol32 = FunctionsUtil.safeCursorGetValue(cLoc, "ID_ARBOL32");

                                    // Here too a non-numeric ID throws into the inner catch below,
                                    // so the location field keeps its previous text.
                                    if (!idarbol32.equals("") && (Integer.parseInt(idarbol32) > 0)) {
                                        arbol32Table.open();
                                        Cursor cArbolA = arbol32Table.fetch(Integer.parseInt(idarbol32));
                                        if (cArbolA != null && cArbolA.getCount() > 0) {
                                            int idOrig = FunctionsUtil.safeCursorGetValueInt(cArbolA,"ID_ORIG");
                                            Cursor cPESM = arbol32Table.fetch(idOrig);
                                            String cadenaArbol = FunctionsUtil.safeCursorGetValue(cPESM,"TXTACUM");
                                            cPESM.close();
                                            lblMnLocalizaArbol.setText(cadenaArbol);
                                            cArbolA.close();
                                        }
                                        arbol32Table.close();
                                    } else {
                                        lblMnLocalizaArbol.setText("");
                                    }
                                    cLoc.close();
                                } else {
                                    lblMnLocalizaArbol.setText("");
                                }
                                locMAQUINA.close();
                            }
                        } catch (Exception ex) {
                            // Errors in the lookups are only printed, not shown to the user; the
                            // fields already filled above keep their values.
                            ex.printStackTrace();
                        }
                    }
                }
            } catch (Exception e) {
                logger.debug("ActMantenEdit - onActivityResult" + FunctionsUtil.getExceptionInfoToLog(e));
                FunctionsUtil.showMessageActivity(getString(R.string.str_error) + "  " + e.getMessage(), this );
            }
        });

        requestArbolResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> {
            try {
                if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                    Bundle extras = result.getData().getExtras();
                    if (extras != null) {
                        // OrigenTipo decides which ID/label pair the picked tree entry fills; an
                        // unknown or missing value leaves every field unchanged.
                        String origenTipo = extras.getString("OrigenTipo");

                        if (origenTipo != null && origenTipo.equals("interv")) {
                            m_TipoIntervencionID = extras.getString("SelectedArbolId");
                            lblMnTipoIntervencion.setText(extras.getString("SelectedDescrip"));
                            logger.debug("m_TipoIntervencionID: " + m_TipoIntervencionID);
                        } else if (origenTipo != null && origenTipo.equals("fallos")) {
                            m_causafallo_ID = extras.getString("SelectedArbolId");
                            lblMnCausaFallo.setText(extras.getString("SelectedDescrip"));
                        } else if (origenTipo != null && origenTipo.equals("tipoinci")) {
                            m_TipoInciID = extras.getString("SelectedArbolId");
                            lblMnTipoInci.setText(extras.getString("SelectedDescrip"));
                        } else if (origenTipo != null && origenTipo.equals("componente")) {
                            m_MaquinaComponente_ID = extras.getString("SelectedArbolId");
                            lblMnComponente.setText(extras.getString("SelectedDescrip"));
                        } else if (origenTipo != null && origenTipo.equals("SCS")) {
                            m_SCSID = extras.getString("SelectedArbolId");
                            lblMnSCSTemansa.setText(extras.getString("SelectedDescrip"));
                            // Called after m_SCSID is assigned, so the average-time lookup uses
                            // the newly selected SCS.
                            getAndShowSelectedSCSAverageTime();
                        }
                    }
                }
            } catch (Exception e) {
                logger.debug("ActMantenEdit - onActivityResult" + FunctionsUtil.getExceptionInfoToLog(e));
                FunctionsUtil.showMessageActivity(getString(R.string.str_error) + "  " + e.getMessage(), this );
            }
        });

        requestScanResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> {
            try {
                if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                    // Handle successful scan
                    String contents = result.getData().getStringExtra("SCAN_RESULT");
                    // The raw SCAN_RESULT text is passed on unchanged; addManoObraByQr does all
                    // the parsing of the QR content.
                    addManoObraByQr(contents);
                }
            } catch (Exception e) {
                logger.debug("ActMantenEdit - onActivityResult" + FunctionsUtil.getExceptionInfoToLog(e));
                FunctionsUtil.showMessageActivity(getString(R.string.str_error) + "  " + e.getMessage(), this );
            }
        });

        requestCreateESMResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> {
            try {
                // Only the result code matters here; returned data is ignored.
                if (result.getResultCode() == Activity.RESULT_OK) {

                    // The main content is switched before the fragment replaces
                    // R.id.manten_main_content. The back-stack entry lets the Back key undo the
                    // substitution view.
                    switchMantenVisibility();

                    MantenV2SubstituirESM fragment = MantenV2SubstituirESM.newInstance(m_IdManten, m_IDMAQUINA);

                    getSupportFragmentManager()
                            .beginTransaction()
                            .replace(R.id.manten_main_content, fragment)
                            .addToBackStack(getString(R.string.str_alt_sustitucion_esm))
                            .commit();
                }
            } catch (Exception e) {
                logger.debug("ActMantenEdit - onActivityResult" + FunctionsUtil.getExceptionInfoToLog(e));
                FunctionsUtil.showMessageActivity(getString(R.string.str_error) + "  " + e.getMessage(), this );
            }
        });

        requestSurveyResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> {
            try {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    // Survey IPEs are added only on RESULT_OK, but showIPEValidation runs for
                    // every result, including a cancel.
                    addSurveyIPEs();
                }
                showIPEValidation();
            } catch (Exception e) {
                logger.debug("ActMantenEdit - onActivityResult" + FunctionsUtil.getExceptionInfoToLog(e));
                FunctionsUtil.showMessageActivity(getString(R.string.str_error) + "  " + e.getMessage(), this );
            }
        });

        requestListMantenDetailResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> {
            try {
                if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                    Bundle resultExtras = result.getData().getExtras();
                    if (resultExtras != null) {
                        mantenDetailId = resultExtras.getInt("mantenDetailId", 0);
                        // The selected detail ID must be stored before toggleCurrentWorkExe runs,
                        // since it is the value just set in mantenDetailId.
                        toggleCurrentWorkExe(false);
                    }
                }
            } catch (Exception e) {
                logger.debug("ActMantenEdit - onActivityResult" + FunctionsUtil.getExceptionInfoToLog(e));
                FunctionsUtil.showMessageActivity(getString(R.string.str_error) + "  " + e.getMessage(), this );
            }
        });

        requestCoordinatesResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> {
            try {
                if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                    // Actualizar las coordenadas en los TextInputEditText
                    lblMantenLongitud.setText(result.getData().getStringExtra("longitud"));
                    lblMantenLatitud.setText(result.getData().getStringExtra("latitud"));
                }
            } catch (Exception e) {
                logger.debug("ActMantenEdit - onActivityResult" + FunctionsUtil.getExceptionInfoToLog(e));
                FunctionsUtil.showMessageActivity(getString(R.string.str_error) + "  " + e.getMessage(), this );
            }
        });

        requestAssetLocationResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> {
            try {
                if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                    // Actualizar las coordenadas en los TextInputEditText
                    lblESMLatitud.setText(result.getData().getStringExtra("longitud"));
                    lblESMLongitud.setText(result.getData().getStringExtra("latitud"));
                    // The shared coordinates object is refreshed from the two ESM fields' current
                    // text, and only when both fields report non-null text.
                    if(lblESMLongitud.getText()!=null && lblESMLatitud.getText()!=null){
                        coordinates.setCoordinates(lblESMLongitud.getText().toString(),lblESMLatitud.getText().toString());
                    }
                }
            } catch (Exception e) {
                logger.debug("ActMantenEdit - onActivityResult" + FunctionsUtil.getExceptionInfoToLog(e));
                FunctionsUtil.showMessageActivity(getString(R.string.str_error) + "  " + e.getMessage(), this );
            }
        });

        requestSignResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> {
            try {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    // A signed result sends the OT straight away with the ENVIAR_OT action.
                    enviarOT(false,OptionsMenu.ENVIAR_OT);
                }
                else {
                    // Any result other than RESULT_OK reopens the OT. The state change below
                    // applies only to code 0, which is Activity.RESULT_CANCELED, so other codes
                    // just reopen it.
                    openOT();
                    if(result.getResultCode() == 0) {
                        //No se ha firmado: se actualiza el estado de la OT
                        int idEstado = EstadoOT_BL.getIdByAccionAsociada(9);
                        // Writes the new state for m_IdManten to storage, then makes the spinner
                        // match it.
                        MantenBL mantenBL = new MantenBL();
                        mantenBL.updateState(m_IdManten,idEstado);
                        // Starts from the first row and stops at the row whose _id equals the new
                        // state, so setSpinnerEstadoOT sees the cursor on that row. If no row
                        // matches, the spinner is left unchanged.
                        cestado_ot.moveToFirst();
                        do {
                            if(FunctionsUtil.safeCursorGetValueInt(cestado_ot,"_id") == idEstado){
                                setSpinnerEstadoOT(cestado_ot);
                                break;
                            }
                        } while (cestado_ot.moveToNext());
                    }
                }
            } catch (Exception e) {
                logger.debug("ActMantenEdit - onActivityResult" + FunctionsUtil.getExceptionInfoToLog(e));
                FunctionsUtil.showMessageActivity(getString(R.string.str_error) + "  " + e.getMessage(), this );
            }
        });

        requestTomarFotoResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> {
            try {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    // The local OT is deleted and the screen closed only when enviarMantenimiento
                    // returns true; on false both stay in place for another try.
                    if (gimBL.enviarMantenimiento(m_nIdManten, m_IdManten, m_tipoOt)) {
                        FunctionsUtil.borrarOT(m_nIdManten, m_IdManten, getApplicationContext());
                        finish();
                    }
                }
            } catch (Exception e) {
                logger.debug("ActMantenEdit - onActivityResult" + FunctionsUtil.getExceptionInfoToLog(e));
                FunctionsUtil.showMessageActivity(getString(R.string.str_error) + "  " + e.getMessage(), this );
            }
        });

        requestStartScanResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> {
            try {
                if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                    // Handle successful scan
                    String contents = result.getData().getStringExtra("SCAN_RESULT");
                    // A matching scan stamps the current time as the start and refreshes its
                    // display. A mismatch shows a short toast plus an in-activity message and
                    // keeps the previous start time.
                    if (codcristal.equals(contents)) {
                        fechaInicioOT = Calendar.getInstance();
                        updateDisplayIni();
                    } else {
                        FunctionsUtil.showMessage(getString(R.string.str_codigo_incorrecto), Toast.LENGTH_SHORT);
                        FunctionsUtil.showMessageActivity(getString(R.string.str_codigo_incorrecto), this );
                    }
                }
            } catch (Exception e) {
                logger.debug("ActMantenEdit - onActivityResult" + FunctionsUtil.getExceptionInfoToLog(e));
                FunctionsUtil.showMessageActivity(getString(R.string.str_error) + "  " + e.getMessage(), this );
            }
        });

        requestEndScanResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> {
            try {
                if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                    // Handle successful scan
                    String contents = result.getData().getStringExtra("SCAN_RESULT");
                    // Same check as the start scan, but it sets fechaFinOT and refreshes the end
                    // display instead.
                    if (codcristal.equals(contents)) {
                        fechaFinOT = Calendar.getInstance();
                        updateDisplayFin();
                    } else {
                        FunctionsUtil.showMessage(getString(R.string.str_codigo_incorrecto), Toast.LENGTH_SHORT);
                        FunctionsUtil.showMessageActivity(getString(R.string.str_codigo_incorrecto), this );
                    }
                }
            } catch (Exception e) {
                logger.debug("ActMantenEdit - onActivityResult" + FunctionsUtil.getExceptionInfoToLog(e));
                FunctionsUtil.showMessageActivity(getString(R.string.str_error) + "  " + e.getMessage(), this );
            }
        });
    }


}
