/*
 * Edits or creates a work order: it gathers the order's details, launches child screens for
 * signatures, the options menu, GPS, the SCS tree and list, and the QR scanner, and reads and
 * writes the MANTEN table. State for the current order is held in fields such as m_IdManten,
 * m_nIdManten, m_Contrato, m_tipoOt, m_isClosed and m_isStopped. The launch methods copy these
 * fields into Intent extras, and the menu logic reads them to decide what is visible. Hour types
 * for an operator go from a SQL filter into ctipo_hora, then into the tipohora list and the
 * dropdown adapter, and a default is picked from ctarifa_tipo_hora. Location readings are written
 * to a pair of MANTEN columns chosen by a key string.
 */
package gim.androidv2;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.graphics.Color;
import android.net.Uri;
import android.text.InputType;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ScrollView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AlertDialog;
import com.google.android.material.textfield.TextInputEditText;
import gim.androidv2.business_logic.GIMManagerBL;
import gim.androidv2.businessentities.TipoHoraBE;
import gim.androidv2.dataaccess.MANTENTable;
import gim.androidv2.dataaccess.MAQUINATable;
import gim.androidv2.dataaccess.SCSTable;
import gim.androidv2.dataaccess.TARIFA_TIPO_HORATable;
import gim.androidv2.dataaccess.TIPO_HORATables;
import gim.androidv2.interfaces.NFCView;
import gim.androidv2.util.Coordinates;
import gim.androidv2.util.FunctionsUtil;
import gim.androidv2.util.MANTEN_ARGUMENTS;
import gim.androidv2.util.WSResult;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 *
 * Actividad utilizada para la edición y creación de ordenes de trabajo
 * <br>
 * Permite agregar la hora de inicio y fin de trabajo
 * y añadir mano de obra por medio de código QR.
 */
public class ActMantenEdit extends ActivityGIM implements NFCView {
    /**
     * Holds the coordinates that showInMap reads; this class never sets them itself.
     */
    private final Coordinates coordinates = new Coordinates();
    /**
     * Sent unchanged as an extra to both the SCS list screen and the SCS tree screen.
     */
    private int m_TipoComp = 0;
    private int m_IDMAQUINA = 0;
    /**
     * Set by autoSelectItemTipoHora and used only to read ID_TIPO_HORA for the default hour type.
     */
    Cursor ctarifa_tipo_hora;
    /**
     * Set by llenarAcompanantesTipoHora and read again by autoSelectItemTipoHora, so the fill must
     * run before the auto-select.
     */
    Cursor ctipo_hora;
    /**
     * The SCS id as a string; used for both the online and the offline average-time lookup.
     */
    private String m_SCSID = "0";
    protected GIMManagerBL gimBL;
    /**
     * Backing list of the hour-type dropdown adapter; each fill clears it and rebuilds it.
     */
    LinkedList<TipoHoraBE> tipohora = new LinkedList<>();
    TextInputEditText lblMnTipoOt;
    /**
     * Used in "ID=" where clauses and in menu checks, where 0 marks an order that is not yet
     * saved.
     */
    protected int m_IdManten = 0;
    /**
     * Used as the "_id" key for MANTEN lookups and passed to the signature and SCS screens.
     */
    protected int m_nIdManten = 0; //id de la orden de trabajo
    protected boolean m_isClosed = false;
    protected boolean m_isStopped = false;

    protected int m_Contrato = 0; //id del contrato
    /**
     * Sent unchanged to both signature screens.
     */
    protected String m_date_sig="";
    /**
     * Starts at -1 until a type is assigned; it is sent as "m_Tipo" to the signature and SCS
     * screens.
     */
    protected int m_tipoOt = -1; // tipo de OT
    MANTENTable mantenTable = new MANTENTable(this);


    // variables coordenadas inicio OT
    protected String cc_longitud_ini = "";
    /**
     * saveCoordenates("HoperIni") fills this and the longitude field as strings made with
     * String.valueOf.
     */
    protected String cc_latitud_ini = "";
    // variables coordenadas final OT
    protected String cc_longitud_fin = "";
    /**
     * saveCoordenates("HoperFin") fills this and the longitude field.
     */
    protected String cc_latitud_fin = "";

    /**
     * Together with fechaFinOT, formatted into the message shown when the date span check fails.
     */
    Calendar fechaInicioOT = null;
    Calendar fechaFinOT = null;

    TIPO_HORATables tipo_horatable = new TIPO_HORATables(this);
    TARIFA_TIPO_HORATable tarifa_tipo_horatable = new TARIFA_TIPO_HORATable(this);

    AutoCompleteTextView spPdatoPdaOperariosTipoHora;
    ScrollView sv_edicion_basico;

    TextInputEditText lblMantenLongitud,lblMantenLatitud;

    /**
     * addSCS parses this with Integer.parseInt, so it must always hold a decimal integer string,
     * or the launch throws NumberFormatException.
     */
    protected String m_ID_SINTOMA_BANDERA = "0";

    /* START ActivityResults launchers */

    ActivityResultLauncher<Intent> requestClientSignResultLauncher;
    /**
     * Each launcher must be assigned before its click handler runs, because launch is called on
     * the field directly.
     */
    ActivityResultLauncher<Intent> requestClientWorkerResultLauncher;
    ActivityResultLauncher<Intent> requestMenuOpcionesResultLauncher;
    ActivityResultLauncher<Intent> requestCoordinatesResultLauncher;
    ActivityResultLauncher<Intent> requestArbolResultLauncher;
    ActivityResultLauncher<Intent> requestListaSintomaCausaSolucionResultLauncher;
    ActivityResultLauncher<Intent> requestScanResultLauncher;

    /* END ActivityResults launchers */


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


    /**
     * Three checks run in order: not in offline mode, a working connection, then the date span
     * check. A failed date span does not block sending; it asks the user first. In every path
     * enviarOT runs only after saveModifications returns true.
     */
    private void onSendEmailOT()
    {

        if (!ValoresGenerales.modoOffline)
        {
            if (FunctionsUtil.isOnline())
            {
                if(validateMaxTimespanBetweenWorkingOrderDates())
                {
                    if(saveModifications())
                        enviarOT(true,  OptionsMenu.SEND_EMAIL_OT);
                }else{
                    // Seven placeholders; the literal 12 fills the single %d, between the two
                    // formatted dates and the string resources.
                    String message = String.format("%s %s %s %s %s %d %s",
                            getString(R.string.str_la_diferencia_inicio),
                            FunctionsUtil.dateToString(this.fechaInicioOT,true,false),
                            getString(R.string.str_y_fin),
                            FunctionsUtil.dateToString(this.fechaFinOT, true,false),
                            getString(R.string.str_exceden_las),
                            12,
                            getString(R.string.str_horas_desea_continuar));

                    // Choosing yes saves and sends exactly as the direct path does; choosing no
                    // closes the dialog and changes nothing.
                    new AlertDialog.Builder(this).
                            setMessage(message).
                            setPositiveButton(getString(R.string.msj_si), (dialog, i) -> {
                                if(saveModifications())
                                    enviarOT(true,  OptionsMenu.SEND_EMAIL_OT);
                            }).
                            setNegativeButton(getString(R.string.msj_no), (dialog, i) -> {
                            }).
                            show();
                }
            } else {
                FunctionsUtil.showMessageActivity(
                        getString(R.string.str_not_stable_internet_connetion),
                        this);
            }


        } else {
            FunctionsUtil.showMessageActivity(
                    getString(R.string.str_only_online_mode),
                    this);
        }
    }

    /**
     * Método para obtener la firma de un trabajador
     */
    public void clickbtnSignatureOperario(View view) {
        // TipoFirma 2 marks a worker signature, against 1 for a client; the result comes back
        // through the worker launcher.
        Intent i = new Intent(ActMantenEdit.this, DrawingView.class);
        i.putExtra("_IdManten", m_nIdManten);
        i.putExtra("TipoFirma", 2);
        i.putExtra("m_Contrato", m_Contrato);
        i.putExtra("m_Tipo", m_tipoOt);
        i.putExtra("m_date_sig",m_date_sig);
        requestClientWorkerResultLauncher.launch(i);
    }

    /**
     * Método para obtener la firma de un cliente
     */
    public void clickbtnSignatureCliente(View view) {
        // Same extras as the worker signature except TipoFirma 1, and the result goes to the
        // client launcher.
        Intent i = new Intent(ActMantenEdit.this, DrawingView.class);
        i.putExtra("_IdManten", m_nIdManten);
        i.putExtra("TipoFirma", 1);
        i.putExtra("m_Contrato", m_Contrato);
        i.putExtra("m_Tipo", m_tipoOt);
        i.putExtra("m_date_sig",m_date_sig);
        requestClientSignResultLauncher.launch(i);
    }



    /**
     * Método para guardar la coordenada de la firma
     *
     * @param SelfSignature tipo de coordenada a guardar
     */
    private void saveCoordenates(String SelfSignature) {
        // Returns without writing anything when the geoposition agreement option is on and the
        // EULA has not been accepted (aceptacionEula other than 1).
        if (ValoresGenerales.options.acuerdoGeoposicionEULA && ValoresGenerales.options.aceptacionEula !=1 )
            return;

        HashMap<String, Double> locationEntry = FunctionsUtil.getCurrentLocationCoordenates(ActMantenEdit.this);
        // With no location the method returns quietly: no row is updated and no message is shown.
        if (locationEntry.isEmpty())
            return;
        String whereArgsMANTEN = "ID=" + m_IdManten;
        ContentValues initialValuesMANTEN = new ContentValues();

        // Both values stay 0.0 when the map is not empty but lacks either key, and 0.0 is then
        // written to the columns.
        Double latitud = 0.0, longitud = 0.0;

        if (locationEntry.containsKey("Latitude") && locationEntry.containsKey("Longitude")) {
            latitud = locationEntry.getOrDefault("Latitude", 0.0);
            longitud = locationEntry.getOrDefault("Longitude", 0.0);
        }

        // The key chooses the column pair: "Client", "Oper", "EnviarOT", "HoperFin" and "HoperIni"
        // each have their own pair, and any other string writes the CierreOT pair. For example,
        // "HoperIni" with longitude -3.7 writes CC_LONGITUD_HOPER_INI = -3.7 and also sets
        // cc_longitud_ini to "-3.7".
        switch (SelfSignature) {
            case "Client":
                initialValuesMANTEN.put("CLIENT_LONGITUD", longitud);
                initialValuesMANTEN.put("CLIENT_LATITUD", latitud);
                break;
            case "Oper":
                initialValuesMANTEN.put("OPER_LONGITUD", longitud);
                initialValuesMANTEN.put("OPER_LATITUD", latitud);
                break;
            case "EnviarOT":
                initialValuesMANTEN.put("CREATE_MANTEN_LONGITUD", longitud);
                initialValuesMANTEN.put("CREATE_MANTEN_LATITUD", latitud);
                break;
            case "HoperFin":
                initialValuesMANTEN.put("CC_LONGITUD_HOPER_FIN", longitud);
                initialValuesMANTEN.put("CC_LATITUD_HOPER_FIN", latitud);
                this.cc_longitud_fin = String.valueOf(longitud);
                this.cc_latitud_fin = String.valueOf(latitud);
                break;
            case "HoperIni":
                initialValuesMANTEN.put("CC_LONGITUD_HOPER_INI", longitud);
                initialValuesMANTEN.put("CC_LATITUD_HOPER_INI", latitud);

                this.cc_longitud_ini = String.valueOf(longitud);
                this.cc_latitud_ini = String.valueOf(latitud);
                break;
            default:
                initialValuesMANTEN.put("CierreOT_LONGITUD", longitud);
                initialValuesMANTEN.put("CierreOT_LATITUD", latitud);
        }
        // A false return and a SQLException show different messages, and neither one is passed on
        // to the caller.
        try {
            // Actualizar cordenadas de la OT
            if (mantenTable.update(initialValuesMANTEN, whereArgsMANTEN)) {
                FunctionsUtil.showMessage(getString(R.string.str_localizacion_firma), 1);
            } else {
                FunctionsUtil.showMessage(getString(R.string.str_no_guardar_datos_loc_firma), 1);
            }
        } catch (SQLException e) {
            FunctionsUtil.showMessage(getString(R.string.str_no_guardar_coordenadas_OT), 1);
        }
    }


    /**
     * Envia los datos de la activity Edición con el tipo de OT para mostrar las opciones del tab
     *
     */
    private void mostrarOpcionesTab() {
        Intent i = new Intent(ActMantenEdit.this,ActMenuOpciones.class);
        i.putExtra("Activity", "ActMantenEdit");
        // Sends the order type text, or an empty string when the field has no text, so the options
        // screen can choose its tabs.
        i.putExtra(ValoresGenerales.isTipoOt, (lblMnTipoOt.getText() != null) ? lblMnTipoOt.getText().toString() : "");
        requestMenuOpcionesResultLauncher.launch(i);
    }

    /**
     * Método de apoyo para cargar los items comunes del menu
     */
    private void itemMenuEstandard(MenuItem menuCerrarOT, MenuItem menuAbrirOT, MenuItem menuCheckList, MenuItem menuSendEmail, MenuItem menuDetenerOT, MenuItem menuReanudarOT, MenuItem menuEliminarNuevoOT, MenuItem menuPdaToPda, MenuItem menuImprimirOT, MenuItem menuCerrarEnviar) {
        // Close is hidden when the order is closed or stopped. For EULEN and TESTAHOME it is shown
        // only online and only when a close option matches the order type: cerrarOTCorrectiva with
        // type 2, or cerrarOTPreventiva with type 1 or 3. For other customers
        // canCloseWorkingOrders decides.
        if (!m_isClosed) {
            menuCerrarOT.setVisible(true);
            if (!m_isStopped) {
                if (ValoresGenerales.isCustomerEULEN() || ValoresGenerales.isCustomerTESTAHOME()) {
                    boolean isOtCorrectiveAndTheConfigurationPreventsToClose = ValoresGenerales.options.cerrarOTCorrectiva == 1 && getTipoOT() == 2;
                    boolean isOtRewiringOrPreventiveAndTheConfigurationPreventsToClose = ValoresGenerales.options.cerrarOTPreventiva == 1 && (getTipoOT() == 1 || getTipoOT() == 3);
                    menuCerrarOT.setVisible(!ValoresGenerales.modoOffline && (isOtCorrectiveAndTheConfigurationPreventsToClose || isOtRewiringOrPreventiveAndTheConfigurationPreventsToClose));
                } else {
                    menuCerrarOT.setVisible(ValoresGenerales.options.canCloseWorkingOrders);
                }

            } else {
                menuCerrarOT.setVisible(false);// Cuando está detenida no se puede cerrar
            }
        } else {
            menuCerrarOT.setVisible(false);
        }
        // Reopen is the exact opposite of the closed state.
        menuAbrirOT.setVisible(m_isClosed);

        if (!m_isClosed) {
            // The second call overrides the first, so the check list ends up visible only when the
            // order is open and not stopped.
            menuCheckList.setVisible(true);
            menuCheckList.setVisible(!m_isStopped);//cuando está detenida no se puede usar el check list
        } else {
            menuCheckList.setVisible(false);
        }

        menuSendEmail.setVisible(!ValoresGenerales.modoOffline);
        menuDetenerOT.setVisible(!m_isStopped && !m_isClosed);
        menuReanudarOT.setVisible(!m_isClosed && m_isStopped);

        // This only turns the item on; for saved orders its visibility is left as it was.
        if (m_IdManten == 0) {
            menuEliminarNuevoOT.setVisible(true);
        }
        // Order matters: the next check can override this one. With m_IdManten 0, pda_to_pda 0 and
        // a customer other than GUISSONA the item stays hidden; with pda_to_pda 1 it shows
        // whenever the app is online.
        if (m_IdManten == 0 && ValoresGenerales.options.pda_to_pda == 0)
            menuPdaToPda.setVisible(false);

        if (ValoresGenerales.options.pda_to_pda == 1 || ValoresGenerales.isCustomerGUISSONA())
            menuPdaToPda.setVisible(!ValoresGenerales.modoOffline);


        // Ajuste de opciones de cerrar y enviar
        menuImprimirOT.setVisible(m_IdManten > 0 && ValoresGenerales.options.op_imprimir_ot == 1);
        // Close-and-send follows the close rule above, but it is also hidden in offline mode on
        // every branch.
        if(!m_isClosed && !ValoresGenerales.modoOffline){
            menuCerrarEnviar.setVisible(true);
            if (!m_isStopped) {
                if (ValoresGenerales.isCustomerEULEN() || ValoresGenerales.isCustomerTESTAHOME()) {
                    boolean isOtCorrectiveAndTheConfigurationPreventsToClose = ValoresGenerales.options.cerrarOTCorrectiva == 1 && getTipoOT() == 2;
                    boolean isOtRewiringOrPreventiveAndTheConfigurationPreventsToClose = ValoresGenerales.options.cerrarOTPreventiva == 1 && (getTipoOT() == 1 || getTipoOT() == 3);
                    menuCerrarEnviar.setVisible(!ValoresGenerales.modoOffline && (isOtCorrectiveAndTheConfigurationPreventsToClose || isOtRewiringOrPreventiveAndTheConfigurationPreventsToClose));
                } else {
                    menuCerrarEnviar.setVisible(!ValoresGenerales.modoOffline && ValoresGenerales.options.canCloseWorkingOrders);
                }

            } else {
                menuCerrarEnviar.setVisible(false);// Cuando está detenida no se puede cerrar
            }
        } else{
            menuCerrarEnviar.setVisible(false);
        }

    }

    /**
     * Método para agregar mano de obra por medio de código QR.
     *
     * @param scanResult resultado del escaneo
     */
    private void addManoObraByQr(String scanResult) {
        // Two modes, chosen by filter_esm_by_cod. In the first, the scanned text is matched
        // directly against the order's DNI. In the second, it is treated as a MAQUINA ID whose DNI
        // is then matched. A match calls toggleCurrentWork(false); a miss shows an error message.
        MANTENTable mt = new MANTENTable(this);
        mt.open();

        // Se escapan las comillas para no alterar la consulta
        String safeScanResult = scanResult == null ? null : scanResult.replace("'", "''");

        if (ValoresGenerales.beanUsuario.filter_esm_by_cod == 1) {
            // Counts rows where _id equals m_nIdManten and DNI contains the scanned text; any
            // count above zero counts as a match.
            int rows = mt.fetchCount("_id = " + m_nIdManten + " AND DNI LIKE '%" + safeScanResult + "%'");
            if (rows > 0) {
                toggleCurrentWork(false);
            } else {
                FunctionsUtil.showMessage(getString(R.string.str_codigo_incorrecto), 0);
            }
        } else {
            MAQUINATable maquina = new MAQUINATable(this);
            maquina.open();

            // The scanned text is compared as a quoted ID value in MAQUINA.
            Cursor c = maquina.fetchwhere(" ID = '" + safeScanResult + "'");

            // When no machine has this ID, nothing is shown to the user and the method only closes
            // its resources.
            if (c.getCount() > 0) {
                String DNI = c.getString(c.getColumnIndex("DNI"));
                // The DNI from the machine row has its quotes doubled in the same way before it
                // goes into the LIKE clause.
                String safeDNI = DNI == null ? null : DNI.replace("'", "''");
                int rows = mt.fetchCount("_id = " + m_nIdManten + " AND DNI LIKE '%" + safeDNI + "%'");
                if (rows > 0) {
                    toggleCurrentWork(false);
                } else {
                    FunctionsUtil.showMessage(getString(R.string.str_codigo_incorrecto), 0);
                }
            }
            c.close();
            maquina.close();
        }
        // mt is closed in both modes; the machine table is closed only inside its own branch.
        mt.close();
    }



    /**
     * Método para lanzar el lector de código QR y mostrar el escaner por pantalla.
     */
    public void clickbtnLectorQr(View view) {
        // Focus is cleared before leaving the screen, as the other launch methods also do.
        sv_edicion_basico.clearFocus();
        requestScanResultLauncher.launch(FunctionsUtil.openBarcodeQRScanner(this));
    }

    /**
     * Abre la lista de síntomas, causas y soluciones para agregar un SCS a la OT.
     */
    public void addSCS(View view) {
        sv_edicion_basico.clearFocus();
        // Sets the title before opening the list.
        setTitle(getString(R.string.str_edicion_basica));

        Intent intent = new Intent(this, ActListaSintomaCausaSolucion.class);
        intent.putExtra("activity_name", "manten");
        intent.putExtra("m_nIdManten", m_nIdManten);
        intent.putExtra("m_IdManten", m_IdManten);
        intent.putExtra("Contrato_ID", "");
        intent.putExtra("m_Tipo", m_tipoOt);
        // Throws NumberFormatException if m_ID_SINTOMA_BANDERA is not an integer string.
        intent.putExtra("id_sintoma_bandera", Integer.parseInt(m_ID_SINTOMA_BANDERA));
        intent.putExtra("m_TipoComp", m_TipoComp);

        requestListaSintomaCausaSolucionResultLauncher.launch(intent);
    }

    /**
     * Metodo para lanzar la clase principal que despliega el árbol de SCS.
     */
    public void clickbtnArbolSCSTemansa(@SuppressWarnings("unused") View view) {
        sv_edicion_basico.clearFocus();
        Intent myIntent = new Intent(ActMantenEdit.this, ActArbol.class);

        // The contract goes to the tree as a String, while the signature screens receive it as an
        // int.
        myIntent.putExtra("Contrato_ID", String.valueOf(m_Contrato));
        myIntent.putExtra("TipoArbol", "SCS");
        myIntent.putExtra("idTipocompSCS", this.m_TipoComp);
        requestArbolResultLauncher.launch(myIntent);
    }

    /**
     * Online, the web call runs on a single-thread executor, but future.get() blocks until it
     * finishes, so the result is ready before the message is built. Offline, the local value is
     * divided by 60.0 before formatting: 90 becomes 1.5 and is passed to obtenerTiempoDeHoras. Any
     * exception, including one raised inside the task, shows an error and is logged.
     */
    private void getAndShowSelectedSCSAverageTime() {

        try {
            if(FunctionsUtil.hasInternetConnection()){
                ExecutorService executor = Executors.newSingleThreadExecutor();
                Future<WSResult> future = executor.submit(() -> gimBL.getSelectedSCSAverageTime(m_SCSID));
                WSResult result = future.get();

                // On success the result string fills the time template; otherwise the service's
                // own message is shown.
                String resultMessage = result.isSuccessful() ?
                        getString(R.string.str_tiempo_medio_d,result.getStringResult()) : result.getResultMessage();

                FunctionsUtil.showMessageActivity(
                        resultMessage,
                        this);
            }else{
                SCSTable scsTable = new SCSTable(this);
                boolean openedTable = scsTable.open();
                // If the table does not open, nothing is shown and no error is raised.
                if(openedTable){
                    double avgTime = (double)scsTable.getAverageTimeById(m_SCSID)/60.0d;
                    FunctionsUtil.showMessageActivity(
                            getString(R.string.str_tiempo_medio_d,FunctionsUtil.obtenerTiempoDeHoras(avgTime)),
                            this);
                    scsTable.close();
                }
            }

        } catch (Exception e) {
            FunctionsUtil.showMessageActivity(R.string.str_error_calculo, this);
            FunctionsUtil.generateExceptionLog(e);
        }
    }

    /**
     * Obtiene un adaptador para desplegables a partir del cursor y los campos indicados;
     * el primer elemento no es seleccionable.
     *
     * @param arrays cursor con los datos
     * @param campo campos a mostrar
     * @return  simpleCursorAdapter
     */
    private SimpleCursorAdapter getAdapter( Cursor arrays , String[] campo) {

        // Position 0 acts as a hint row: it is drawn in a distinct color and isEnabled returns
        // false, so it cannot be chosen.
        SimpleCursorAdapter simpleCursorAdapter = new SimpleCursorAdapter(
        this,
                R.layout.spinner_item, arrays,
                campo,
                new int[]{android.R.id.text1},
                0
        ) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                if (position == 0) {
                    // Set the hint text color gray
                    String primary_colorDark =  getString(R.color.primary_dark_material_light);
                    tv.setTextColor(Color.parseColor(primary_colorDark));
                }
                return view;
            }
            @Override
            public boolean isEnabled(int position) {
                return position != 0;
            }

        };
        simpleCursorAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);

        return simpleCursorAdapter;
    }
    /**
     *
     * Rellena la lista de tipos de hora del operario indicado
     *
     * @param id_operario id del operario
     */
    private void llenarAcompanantesTipoHora(int id_operario) {

        // Keeps only rates of type 0 for the given operator. For EROM, hour types tied to category
        // type 358 are kept only when linked to this contract, while types without such a tie are
        // always kept.
        String filtro =
                " TARIFA_TIPO_HORA.ID_OPERARIO=" + id_operario +
                        " AND TARIFA_TIPO_HORA.TIPO=0 ";
        // Filtra los tipos de hora por las categorías del contrato
        if (ValoresGenerales.isCustomerEROM())
            filtro = filtro + " AND (TIPO_HORA.ID IN (SELECT CATEG FROM CATEG_CONTRATOS WHERE TIPOCATEG=358 AND CATEG_CONTRATOS.CONTRATO=" + m_Contrato + ") OR TIPO_HORA.ID NOT IN (SELECT CATEG FROM CATEG_CONTRATOS WHERE TIPOCATEG=358))";
        ctipo_hora = tipo_horatable.fetchWhereSP(
                filtro,
                " TIPO_HORA.TEXTO ASC ");

        // Cleared before the cursor is checked, so a query with no rows leaves the list empty.
        tipohora.clear();
        // With a null or empty cursor the method returns before the adapter is rebuilt and before
        // the default is selected.
        if (ctipo_hora != null && ctipo_hora.getCount() > 0) {
            ctipo_hora.moveToFirst();
            // The loop is bounded by getCount and steps forward with moveToNext from the first
            // row, adding one TipoHoraBE per row.
            for (int i = 0; i < ctipo_hora.getCount(); i++) {
                tipohora.add(new TipoHoraBE(
                        ctipo_hora.getInt(ctipo_hora.getColumnIndex("ID")),
                        ctipo_hora.getString(ctipo_hora.getColumnIndex("TEXTO"))
                ));

                ctipo_hora.moveToNext();
            }
        }else {
            return;
        }
        // The adapter must exist before the default selection is applied to the dropdown.
        arraysptipohora();
        autoSelectItemTipoHora(id_operario);
    }

    /**
     * Selecciona el tipo de hora por defecto de la tarifa del operario
     *
     * @param id_operario id del operario
     */
    private void autoSelectItemTipoHora(int id_operario) {
        // Looks for this operator's default type-0 rate, then walks ctipo_hora from the first row
        // until an ID equals that rate's ID_TIPO_HORA, and selects the first match only.
        try {
            ctarifa_tipo_hora = tarifa_tipo_horatable.fetchWhereall(
                    " ID_OPERARIO= " + id_operario + " AND tipo=0 AND defecto=1  ",
                    "");

            // When there is no default rate, no selection is made and the dropdown keeps whatever
            // it showed before.
            if (ctarifa_tipo_hora.getCount() > 0) {
                ctipo_hora.moveToFirst();
                for (int i = 0; i < ctipo_hora.getCount(); i++) {
                    if (FunctionsUtil.safeCursorGetValue(ctipo_hora, "ID")
                            .equals(FunctionsUtil.safeCursorGetValue(ctarifa_tipo_hora, "ID_TIPO_HORA"))) {
                        setSpinnerTipoHora(new TipoHoraBE(
                                ctipo_hora.getInt(ctipo_hora.getColumnIndex("ID")),
                                ctipo_hora.getString(ctipo_hora.getColumnIndex("TEXTO"))
                        ));
                        break;
                    } else {
                        ctipo_hora.moveToNext();
                    }
                }

            }

        }catch (Exception e) {
            // Any failure here is only printed, so the screen stays usable without a default
            // selection.
            e.printStackTrace();
        }
    }

    /**
     * Carga la lista de tipos de hora en el desplegable
     *
     */
    private void arraysptipohora() {
        // The adapter wraps the shared tipohora list, the same one llenarAcompanantesTipoHora
        // refills.
        ArrayAdapter<TipoHoraBE> tipotarifa = new ArrayAdapter<>(this, R.layout.spinner_item, tipohora);

        tipotarifa.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        spPdatoPdaOperariosTipoHora.setAdapter(tipotarifa);
        // TYPE_NULL stops typing, so a value can only come from picking an item in the list.
        spPdatoPdaOperariosTipoHora.setInputType(InputType.TYPE_NULL);
        // The picked item is passed to setSpinnerTipoHora, the same call the auto-select uses.
        spPdatoPdaOperariosTipoHora.setOnItemClickListener((l, v, position, id) -> {
            TipoHoraBE pd = (TipoHoraBE) l.getItemAtPosition(position);
            setSpinnerTipoHora(pd);
        });
    }

    /**
     * Abre la pantalla de GPS para posicionar la OT
     */
    public void usarGPS(View v) {
        // The result comes back through requestCoordinatesResultLauncher; the order and machine
        // ids let the GPS screen place this order.
        Intent intent = new Intent(ActMantenEdit.this, ActUsarGPS3.class);
        intent.putExtra("OrigenActivity", "ActMantenEdit");
        intent.putExtra(MANTEN_ARGUMENTS.ARG_MANTEN_ID, m_IdManten);
        intent.putExtra(MANTEN_ARGUMENTS.ARG_MAQUINA_ID, m_IDMAQUINA);
        requestCoordinatesResultLauncher.launch(intent);


    }

    /**
     * Muestra las coordenadas en Google Maps
     */
    public void showInMap(View v) {
        String sLatitud = coordinates.getLatitude();
        String sLongitud = coordinates.getLongitude();

        // Both strings are validated before Double.parseDouble, so invalid values show a message
        // instead of throwing.
        if(Coordinates.validCoordinates(sLatitud,sLongitud)){
            Uri gmmIntentUri = Uri.parse(FunctionsUtil.generarMapsUrl(
                    Double.parseDouble(sLatitud),
                    Double.parseDouble(sLongitud),""));
            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
            // setPackage limits the intent to the Google Maps app; if it is not installed,
            // startActivity throws ActivityNotFoundException.
            mapIntent.setPackage("com.google.android.apps.maps");
            startActivity(mapIntent);
        }else{
            FunctionsUtil.showMessage(getString(R.string.str_msg_long_lat_nulls),1);
        }


    }

    /**
     * Seleccionar las coordenadas de la ESM asociada a la OT y asignarle las mismas a la OT para su posterior posicionamiento
     */
    public void usarGPSDesdeESM(View v) {


        // These stay empty when the machine row is missing, and the empty strings are still
        // written to the order.
        String longitud = "";
        String latitud = "";

        MAQUINATable mt = new MAQUINATable(this);
        mt.open();

        Cursor c = mt.fetchById(m_IDMAQUINA);

        if(c.getCount() > 0){
            longitud = FunctionsUtil.safeCursorGetValue(c,"CC_LONGITUD");
            latitud = FunctionsUtil.safeCursorGetValue(c,"CC_LATITUD");

            c.close();
        }

        // The update is keyed by m_IdManten, but the read-back uses m_nIdManten with fetch2.
        mantenTable.updateCoordinates(String.valueOf(m_IdManten), latitud, longitud);
        // Mostrar al usuario que los datos fueron guardados correctamente
        Cursor cr = mantenTable.fetch2(m_nIdManten);
        // The labels are updated only when the read-back returns a row, so they show what was
        // actually stored.
        if(FunctionsUtil.cursorHasData(cr)){
            lblMantenLongitud.setText(FunctionsUtil.safeCursorGetValue(cr,"LONGITUD"));
            lblMantenLatitud.setText(FunctionsUtil.safeCursorGetValue(cr,"LATITUD"));
        }
    }

}
