/*
 * Drives the edit screen for one maintenance work order (OT) and the routes that save, close,
 * send, delete or leave it. A send starts in sendOT, which checks connectivity and unfinished
 * work. validateAndSendOT then checks the date span, validateOptionalCustomerRequirements applies
 * customer-specific rules, and checkIsClosedAndSendOT asks for confirmation before enviarOT does
 * the network work on a background thread and posts an action code to mHandler. Throughout,
 * m_IdManten is the server id (0 while the order exists only locally) and m_nIdManten is the local
 * id, and most routines choose their lookups and calls from which of the two is set. A separate
 * path builds a new corrective order locally, uploads it, then deletes the local copy.
 */
package gim.androidv2;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import androidx.appcompat.app.AlertDialog;
import gim.androidv2.business_logic.ContratosBL;
import gim.androidv2.business_logic.GIMManagerBL;
import gim.androidv2.business_logic.MantenBL;
import gim.androidv2.businessentities.MantenBE;
import gim.androidv2.dataaccess.ENCUESTA_EPIS_MANTENTable;
import gim.androidv2.dataaccess.ESTADO_OTTable;
import gim.androidv2.dataaccess.INTERVTable;
import gim.androidv2.dataaccess.MANTENTable;
import gim.androidv2.dataaccess.STMANTTable;
import gim.androidv2.fragments.MantenV2MaterialesFragment;
import gim.androidv2.interfaces.NFCView;
import gim.androidv2.util.Clientes;
import gim.androidv2.util.FunctionsUtil;
import gim.androidv2.util.WSResult;
import java.util.Calendar;

public class ActMantenEdit extends ActivityGIM implements NFCView {
    ScrollView sv_edicion_basico;
    LinearLayout ll_fragment_container, ll_epic;

    /**
     * ir_edicion_basica marks that a secondary view is showing instead of the basic edit scroll
     * view; goBack uses it to decide between restoring that view and leaving the activity.
     */
    boolean ir_edicion_basica = false,
            ir_check_list = false;
    /**
     * m_IdManten stays 0 until the order exists on the server; createMaintenanceInServer
     * overwrites it with the id the server returns, and isNewMaintenance reads it.
     */
    protected int m_IdManten = 0, m_nIdManten = 0;
    protected int m_conducIndividual = 0;

    Calendar fechaInicioOT = null, fechaFinOT = null;

    protected boolean m_isClosed = false, m_isStopped = false;
    /**
     * mensaje is written by the enviarOT worker thread and shown only when that run ends with the
     * MESSAGE code.
     */
    String mensaje = "", denom = "", edificio = "";
    private int m_IDMAQUINA = 0;
    private int m_TipoComp = 0;
    protected String m_DNI = "";
    protected int m_Contrato = 0;
    protected int m_id_almacen_contrato = 0;
    protected String m_NMANTEN = "";

    /**
     * Passed unchanged to the server save and send calls; -1 is its value until something else
     * assigns it.
     */
    protected int m_tipoOt = -1;
    protected int m_idMantenIndividual = 0;

    protected GIMManagerBL gimBL;
    /**
     * Built with the activity as context when the instance is created, and shared by the
     * online-save flag update and the corrective creation.
     */
    MANTENTable mantenTable = new MANTENTable( this );

    /**
     * These constants serve both as menu actions and as the send mode given to dataIsValid and
     * enviarOT, which maps some of them to handler action codes.
     */
    public enum OptionsMenu {
        ENVIAR_OT, CERRAR_OT, ABRIR_OT, CHECK_LIST, SALIR, GUARDAR, DETENER_OT, REANUDAR_OT, PDA_TO_PDA,
        ELIMINAR_NUEVO_OT, IMPRIMIR_OT, HOME, CERRAR_ENVIAR, SEND_EMAIL_OT, REQUEST_SIGNATURE
    }

    /**
     * Returns false both when validation fails and when the close check reports a problem. Data is
     * saved before the check, so a rejected close still keeps the edits. The MantenBL connection
     * is closed before acting on the result code, and only code 0 closes the order.
     */
    private boolean closeAndSend() {
        if ( dataIsValid( OptionsMenu.CERRAR_OT, false ) ) {
            grabarDatos();
            MantenBL mbl = new MantenBL();
            int codigo_cierre = mbl.isPossibleToClose( m_nIdManten );
            mbl.closeBD();
            if ( codigo_cierre == 0 ) {
                cerrarOT();
                return true;
            } else {
                FunctionsUtil.showMessageActivity( FunctionsUtil.mensajesErrorCerrarOt( codigo_cierre ), this );
            }
        }
        return false;
    }


    /**
     * Without a connection nothing else runs. If some work is still running, the user is asked to
     * finish it first, and the same ENVIAR_OT action is retried from that prompt.
     */
    private void sendOT() {
        if ( FunctionsUtil.hasInternetConnection() ) {
            if ( existsAnyWorkNotFinished() ) {
                promptUserToFinishCurrentJobAndThenOperate( OptionsMenu.ENVIAR_OT );
            } else {
                validateAndSendOT();
            }
        } else {
            FunctionsUtil.showMessage( R.string.str_necesita_conexion_internet );
        }
    }

    /**
     * When the span between fechaInicioOT and fechaFinOT fails the check, the dialog quotes both
     * dates and a 12-hour limit. Yes continues to the customer checks; No ends the send with no
     * further action.
     */
    private void validateAndSendOT() {
        if ( validateMaxTimespanBetweenWorkingOrderDates() ) {
            validateOptionalCustomerRequirements();
        } else {
            String message = String.format( "%s %s %s %s %s %d %s",
                    getString( R.string.str_la_diferencia_inicio ),
                    FunctionsUtil.dateToString( fechaInicioOT, true, false ),
                    getString( R.string.str_y_fin ),
                    FunctionsUtil.dateToString( fechaFinOT, true, false ),
                    getString( R.string.str_exceden_las ),
                    12,
                    getString( R.string.str_horas_desea_continuar ) );

            // Lanzar un dialog asincrono y hacemos lo correspondiente en la funcion cbk
            new AlertDialog.Builder( this )
                    .setMessage( message )
                    .setPositiveButton( getString( R.string.msj_si ),
                            ( dialogInterface, i ) -> validateOptionalCustomerRequirements() )
                    .setNegativeButton( getString( R.string.msj_no ),
                            ( dialogInterface, i ) -> {
                            } ).show();
        }
    }

    // Devuelve true cuando la OT tiene materiales
    private boolean mantenHasNoMaterialsIncluded() {
        // A new order (m_IdManten == 0) is looked up by its local id, and an order already on the
        // server by its server id with 0 as the local id, so only one key drives the query.
        STMANTTable table_stmant = new STMANTTable( this );
        table_stmant.open();
        Cursor c_stmant;
        if ( m_IdManten == 0 ) {
            c_stmant = table_stmant.fetchCargaListaMateriales( m_IdManten, m_nIdManten, null );
        } else {
            c_stmant = table_stmant.fetchCargaListaMateriales(m_IdManten , 0, null );
        }
        boolean tenemosMateriales = false;
        // Any row at all counts as having materials; the cursor and table are closed before
        // returning, whatever the count.
        if ( c_stmant.getCount() > 0 ) {
            tenemosMateriales = true;
        }
        c_stmant.close();
        table_stmant.close();
        return tenemosMateriales;
    }

    private void validateOptionalCustomerRequirements() {
        Clientes cliente;
        try {
            cliente = Clientes.valueOf( ValoresGenerales.sharedPrefs.getString( "customer",
                    "" ) );
        } catch ( Exception ex ) {
            FunctionsUtil.generateExceptionLog( "Si salta es porque en el vector no encuentra el cliente que tenemos en el Customer" );
            cliente = Clientes.TODOS;
        }
        switch ( cliente ) {
            case EULEN:
                // The materials prompt appears only when the material list is empty. Choosing to
                // add materials opens the materials fragment and does not resume the send, so the
                // user has to start sending again afterwards.
                if ( !mantenHasNoMaterialsIncluded() ) {
                    new AlertDialog.Builder( this )
                            .setMessage( getString( R.string.str_no_tiene_materiales ) + " " + getString( R.string.msj_desea_incluir_materiales ) )
                            .setPositiveButton( getString( R.string.msj_ingresar_materiales ),
                                    ( dialogInterface, i ) -> {
                                        switchMantenVisibility();
                                        MantenV2MaterialesFragment fragment_materiales = MantenV2MaterialesFragment.newInstance( m_IdManten,
                                                m_nIdManten, m_isClosed, m_isStopped,
                                                ValoresGenerales.isCustomerATLL() ? m_id_almacen_contrato : m_Contrato,
                                                m_DNI, m_conducIndividual, m_idMantenIndividual, 0 );

                                        // Adding the transaction to the back stack lets Back
                                        // return from the materials list to the previous content.
                                        getSupportFragmentManager().beginTransaction().replace( R.id.manten_main_content, fragment_materiales ).addToBackStack( getString( R.string.str_alt_materiales ) ).commit();
                                    } ).setNegativeButton( getString( R.string.msj_no_continuar ),
                            ( dialogInterface, i ) -> checkIsClosedAndSendOT() ).show();
                } else {
                    checkIsClosedAndSendOT();
                }
                break;
            case ACCIONA:
                // The signature path is taken only when the EROM option is off and the contract's
                // centre signs with blockchain. It saves online with REQUEST_SIGNATURE, skips the
                // not-closed confirmation, and ends with handler action 4.
                if ( ValoresGenerales.options.isEROM() || !ContratosBL.centerSignsWithBlockchain( m_Contrato ) ) {
                    checkIsClosedAndSendOT();
                } else {
                    enviarOT( true, OptionsMenu.REQUEST_SIGNATURE );
                }
                break;
            default:
                checkIsClosedAndSendOT();
                break;
        }
    }

    private void checkIsClosedAndSendOT() {
        // An open order needs explicit confirmation before sending, while a closed one is sent
        // straight away; both cases use the full offline-style send (esOnline false).
        if ( !m_isClosed ) {
            new AlertDialog.Builder( this ).setMessage( getString( R.string.str_ot_no_cerrada_desea_enviar ) ).setPositiveButton( getString( R.string.msj_si ),
                    ( dialogInterface, i ) -> {
                        dialogInterface.dismiss();
                        enviarOT( false, OptionsMenu.ENVIAR_OT );
                    } ).setNegativeButton( getString( R.string.msj_no ), null ).show();
        } else {
            enviarOT( false, OptionsMenu.ENVIAR_OT );
        }
    }

    /* Enviar o guardar en servidor*/
    public void enviarOT( boolean esOnline, final OptionsMenu tipoEnvio ) {

        FunctionsUtil.generateInfoLog();
        mensaje = "";
        final AlertDialog progressDialog = FunctionsUtil.progressDialog( this, getString( R.string.msj_por_favor_espere ),
                getString( R.string.str_enviando ) );

        if ( tipoEnvio == OptionsMenu.ENVIAR_OT ) {
            // Coordinates are stored only for a plain send, not for print, e-mail, signature or
            // device-to-device modes.
            saveCoordenates( "EnviarOT" );
        }

        // Copied into a final local so the lambda below can capture it.
        final boolean finalEsOnline = esOnline;
        Runnable runnable = () -> {
            // Action codes put in the "action" entry of the message sent to mHandler; MESSAGE (-1)
            // means show mensaje instead of posting a message.
            final int FINISH_ACTIVITY_AND_PRINT_OT = 2;
            final int SEND_OT_EMAIL = 3;
            final int REQUEST_SIGNATURE = 4;
            final int MESSAGE = -1;
            final int ALL_OK = 1;

            int salida = MESSAGE;
            try {
                // An open order is validated and saved inside the worker. A failed validation
                // dismisses the progress dialog and returns without any message or handler call. A
                // closed order is sent as stored.
                if ( !m_isClosed ) {
                    if ( !dataIsValid( OptionsMenu.ENVIAR_OT, finalEsOnline ) ) {
                        FunctionsUtil.generateInfoLog( getString( R.string.str_no_validated ) );
                        progressDialog.dismiss();
                        return;
                    }
                    grabarDatos();
                }

                // From here on salida is 0 unless a case below changes it. For example, a
                // successful offline ENVIAR_OT keeps 0, so mHandler gets action 0 and mensaje is
                // not shown by this method.
                salida = 0;
                // A new order must first be created on the server; that step assigns m_IdManten,
                // which the online save below then uses.
                if ( !isNewMaintenance() || createMaintenanceInServer() ) {
                    if ( finalEsOnline ) {
                        String msj_err = gimBL.guardarMantenimientoOnline( m_nIdManten, m_IdManten, m_tipoOt );
                        // On "0" the order's images are uploaded and the stop-state and
                        // hoper-delete records are cleared using the now-known server id.
                        if ( msj_err.equals( "0" ) ) {
                            mensaje = getString( R.string.str_guardado_ot_online_correctamente_ );
                            FunctionsUtil.enviarimagen( m_nIdManten, m_IdManten, "", ValoresGenerales.appContext, "manten", 0 );
                            FunctionsUtil.borrarImplicaParoEstadoESM( m_IdManten, ValoresGenerales.appContext );
                            FunctionsUtil.borrarHoperDelete( m_nIdManten, m_IdManten, ValoresGenerales.appContext );
                            if ( tipoEnvio == OptionsMenu.PDA_TO_PDA ) {
                                salida = FINISH_ACTIVITY_AND_PRINT_OT;
                            }
                        } else if ( msj_err.equals( "1" ) ) {
                            FunctionsUtil.borrarOT( m_nIdManten, m_IdManten, ValoresGenerales.appContext );
                            mensaje = getString( R.string.STR86 );
                        } else {
                            mantenTable.update_guardado_online( m_nIdManten, "1" );
                            mensaje = getString( R.string.STR86 );
                        }
                    } else if ( gimBL.enviarMantenimiento( m_nIdManten, m_IdManten, m_tipoOt ) ) {
                        FunctionsUtil.borrarOT( m_nIdManten, m_IdManten, ValoresGenerales.appContext );
                        mensaje = getString( R.string.str_se_enviado_correctamente );
                    }
                } else {
                    // Reached only when server creation returned no positive id; this forces the
                    // plain message path.
                    mensaje = getString( R.string.str_err_guardado );
                    salida = MESSAGE;
                }
            } catch ( Exception e ) {
                FunctionsUtil.generateExceptionLog( e );
                FunctionsUtil.showMessageActivity( getString( R.string.str_err_guardado ), this );
                salida = MESSAGE;
            }
            progressDialog.dismiss();
            // These overrides run after the try block, so they replace salida even when it was
            // MESSAGE. For example, SEND_EMAIL_OT always ends with action 3 posted to mHandler.
            if ( tipoEnvio == OptionsMenu.IMPRIMIR_OT ) {
                salida = ALL_OK;
            } else if ( tipoEnvio == OptionsMenu.SEND_EMAIL_OT ) {
                salida = SEND_OT_EMAIL;
            } else if ( tipoEnvio == OptionsMenu.REQUEST_SIGNATURE ) {
                salida = REQUEST_SIGNATURE;
            }
            // Any code from 0 upward goes to mHandler as a Message with an "action" int; only -1
            // shows mensaje directly.
            if ( salida > MESSAGE ) {
                Bundle bundle = new Bundle();
                bundle.putInt( "action", salida );
                Message msgObj = Message.obtain();
                msgObj.setData( bundle );
                mHandler.sendMessage( msgObj );
            } else {
                FunctionsUtil.showMessage( this, mensaje );
            }
            FunctionsUtil.generateInfoLog();
        };
        new Thread( runnable ).start();
    }


    private boolean isNewMaintenance() {
        // An order with server id 0 has never been created on the server.
        boolean newMaintenance = m_IdManten == 0;
        return newMaintenance;
    }

    private boolean createMaintenanceInServer() {
        boolean creado_correctamente = false;
        // m_IdManten is assigned whatever integer comes back, so a non-positive result leaves no
        // valid server id and the method returns false without clearing images or records.
        WSResult result = gimBL.createMaintenanceInServer( m_nIdManten, true, false, false );
        m_IdManten = result.getIntResult();
        if ( m_IdManten > 0 ) {
            FunctionsUtil.enviarimagen( m_nIdManten, m_IdManten, "", ValoresGenerales.appContext, "manten", 0 );
            FunctionsUtil.borrarImplicaParoEstadoESM( m_IdManten, ValoresGenerales.appContext );
            FunctionsUtil.borrarHoperDelete( m_nIdManten, m_IdManten, ValoresGenerales.appContext );
            creado_correctamente = true;
        }
        return creado_correctamente;
    }

    private void askToCreateMaintenance() {
        // The creation runs only through the callback the message dialog is given.
        FunctionsUtil.showMessageActivity( R.string.crear_correctivo_grupo, this, this::createMaintenanceInServerAndDeleteItLocally );
    }

    private void createMaintenanceInServerAndDeleteItLocally() {

        AlertDialog progress_dialog = FunctionsUtil.progressDialog( this, getString( R.string.msj_por_favor_espere ),
                getString( R.string.str_enviando ) );

        try {
            if ( FunctionsUtil.hasInternetConnection() ) {
                ESTADO_OTTable table_estado_ot = new ESTADO_OTTable( this );
                table_estado_ot.open();
                int estado_ot = 0;
                // For the customers listed here, the new order's state is the preselected one read
                // with "1"; REAL_PLAZA uses the table's predefined state, and all others keep 0.
                if ( ValoresGenerales.isCustomerACCIONA() ||
                        ValoresGenerales.isCustomerACCIONA_QATAR() ||
                        ValoresGenerales.isCustomerACCIONA_MEXICO() ||
                        ValoresGenerales.isCustomerSCOTTISHPOWER() ||
                        ValoresGenerales.isCustomerMANTOTAL() ||
                        ValoresGenerales.isCustomerTESTAHOME() ||
                        ValoresGenerales.isCustomerENFRIO() ) {
                    estado_ot = Integer.parseInt( FunctionsUtil.estado_ot_preseleccionado( table_estado_ot, "1" ) );
                } else if ( ValoresGenerales.isCustomerREAL_PLAZA() ) {
                    estado_ot = table_estado_ot.getID_EstadoPredefinido();
                }
                table_estado_ot.close();
                int tipo_manten = 0;
                // Only TESTAHOME sets a maintenance type, taken from the intervention table;
                // everyone else sends 0.
                if ( ValoresGenerales.isCustomerTESTAHOME() ) {
                    INTERVTable table_intervenciones = new INTERVTable( this );
                    table_intervenciones.open();
                    tipo_manten = table_intervenciones.getID_CorrecDePreven();
                    table_intervenciones.close();
                }
                // The description links the new order to the current one, e.g. m_NMANTEN "123" and
                // denom "Bomba" give "[OTC -> 123]: Bomba".
                MantenBE mantenBE = new MantenBE( m_IDMAQUINA, m_Contrato, String.format( "[OTC -> %s]: %s", m_NMANTEN, denom ),
                        edificio, estado_ot, tipo_manten );

                // A local row id of 0 or less means the insert failed; that case is logged with
                // the entity and nothing is uploaded.
                long id_nuevo_manten = mantenTable.create( mantenBE );
                if ( id_nuevo_manten > 0 ) {
                    generateEPIs();
                    Runnable runnable = () -> {
                        // The upload runs on its own thread. On success the local copy is deleted
                        // using the id the server returned. The result message is shown either
                        // way.
                        WSResult web_result = gimBL.createMaintenanceInServer( mantenBE.rowId, false, false, true );
                        if ( web_result.isSuccessful() ) {
                            FunctionsUtil.borrarOT( mantenBE.rowId, web_result.getIntResult(), getApplicationContext() );
                        }
                        FunctionsUtil.showMessageActivity( web_result.getResultMessage(), this );
                    };
                    new Thread( runnable ).start();
                } else {
                    String error = String.format( "El MANTEN no se ha creado en la bbdd local. \nMANTEN: [%s]", mantenBE );
                    FunctionsUtil.generateExceptionLog( error );
                    FunctionsUtil.showMessage( R.string.str_no_crear_correctivo );
                }
            } else {
                FunctionsUtil.showMessage( R.string.str_necesita_conexion_internet );
            }
        } catch ( Exception e ) {
            FunctionsUtil.generateExceptionLog( e );
            FunctionsUtil.showMessage( R.string.str_no_crear_correctivo );
        }
        // The dialog is dismissed once the local insert and thread start are done, before the
        // upload finishes; the upload reports its outcome through its own message.
        progress_dialog.dismiss();

    }

    private void generateEPIs() {
        try {
            // Each EPI source is independent: DNI-based, component-type-based and survey-based
            // generation each run only when their own condition holds, and any exception is logged
            // rather than passed to the caller.
            if ( m_DNI != null && !m_DNI.isEmpty() ) {
                GIMManagerBL.generarEPIMAQ( m_DNI, m_IdManten, m_nIdManten );
            }
            if ( m_TipoComp > 0 ) {
                GIMManagerBL.generarEPISTipoComp( m_TipoComp, m_IdManten, m_nIdManten );
            }
            if ( ValoresGenerales.options.CreacionManten_encuesta == 1 ) {
                ENCUESTA_EPIS_MANTENTable encuesta_epis_manten = new ENCUESTA_EPIS_MANTENTable( this );
                if ( encuesta_epis_manten.open() ) {
                    encuesta_epis_manten.generarEpis( m_IdManten, m_nIdManten );
                    encuesta_epis_manten.close();
                }
            }
        } catch ( Exception e ) {
            FunctionsUtil.generateExceptionLog( e );
        }
    }

    private void deleteOT() {
        new AlertDialog.Builder( this )
                .setMessage( getString( R.string.str_alt_eliminar_nueva_ot ) )
                .setPositiveButton( getString( R.string.msj_si ),
                        ( dialogInterface, i ) -> {
                            // The order is deleted by both ids and the activity closes only after
                            // the user confirms.
                            FunctionsUtil.borrarOT( m_nIdManten, m_IdManten, ValoresGenerales.appContext );
                            finish();
                        } )
                .setNegativeButton( getString( R.string.msj_no ), null ).show();
    }

    @Override
    public void finish() {
        // Every exit path, including deleteOT, resets the shared NFC state and returns the
        // caller's list position (index and top, 0 when absent) with RESULT_OK.
        ValoresGenerales.resultadoNFC = "";
        ValoresGenerales.lectorNFC = false;
        Intent myIntent = new Intent();
        myIntent.putExtra( "index", getIntent().getIntExtra( "index", 0 ) );
        myIntent.putExtra( "top", getIntent().getIntExtra( "top", 0 ) );
        myIntent.putExtra( "OrigenActivity", "ActMantenEdit" );
        setResult( RESULT_OK, myIntent );
        super.finish();
    }

    private void goBack() {
        // When a secondary view is showing, Back restores the basic edit view, clears both
        // navigation flags and rebuilds the menu instead of leaving the activity.
        if ( ir_edicion_basica ) {
            setTitle( getString( R.string.str_edicion_basica ) );
            if ( getSupportActionBar() != null ) {
                getSupportActionBar().setSubtitle( null );
            }
            ir_edicion_basica = false;
            ir_check_list = false;
            sv_edicion_basico.setVisibility( View.VISIBLE );
            ll_epic.setVisibility( View.GONE );
            ll_fragment_container.setVisibility( View.GONE );
            invalidateOptionsMenu();
        } else {
            exit();
        }
    }

}
