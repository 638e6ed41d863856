/*
 * Edits a maintenance work order on screen. It keeps the order's keys and contract, fills an
 * operator picker from the operators table, stores chosen companion operators in the companion
 * table and lists them, adds up worked time from HOPER rows, and rewrites the order's start and
 * finish in MANTEN from the earliest and latest work records. For one customer it also uses
 * stop-time records for those dates. Menu actions pass through onMenuItemSelectionAction,
 * optionally after asking about started work. When m_IdManten is 0, the code uses m_nIdManten as
 * the order key instead.
 */
package gim.androidv2;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.text.InputType;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;
import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AlertDialog;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;

import gim.androidv2.MVPModels.ListMantenDetailModel;
import gim.androidv2.businessentities.OperAcompananteBE;
import gim.androidv2.dataaccess.HOPERTable;
import gim.androidv2.dataaccess.MANTENTable;
import gim.androidv2.dataaccess.OPERACOMPANANTETable;
import gim.androidv2.dataaccess.OPERARISTable;
import gim.androidv2.dataaccess.TIEMPOPAROTable;
import gim.androidv2.interfaces.NFCView;
import gim.androidv2.util.FunctionsUtil;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ActMantenEdit extends ActivityGIM implements NFCView {

    protected static final Logger logger = LoggerFactory.getLogger();
    /**
     * Displacement button label that means a displacement is in progress;
     * noExistsAnyDisplacementNotFinished compares the button's current text against it.
     */
    private  String btnFinalDesplazamientoText;
    /**
     * Created on the first loadListaOperAcompanante call and kept, so the list header is added to
     * the ListView only once across reloads.
     */
    View headeroperacompanante=null;

    /**
     * IDMAQUINA and _nIDMAQUINA extras sent by clickBtnIrESM; IdManten_regreso and
     * _IdManten_regreso go out with it as strings.
     */
    private int m_IDMAQUINA=0;
    private int nid_maquina=0;
    protected int IdManten_regreso=0;
    protected int _IdManten_regreso=0;
    /**
     * Order keys: a nonzero m_IdManten selects ID_MANTEN/IDMANT filters; when it is 0, the
     * companion and time queries use m_nIdManten. cambiarFechaInicio and cambiarFechaFin always
     * update MANTEN by m_nIdManten.
     */
    protected int m_IdManten=0;
    protected int m_nIdManten=0;

    /**
     * Detail-row id set by clickBtnIrMateriales just before it opens the materials section.
     */
    protected int m_idMantenIndividual=0;
    /**
     * Order type, -1 until set; CERRAR_OT checks it for types 2, 14 and 8.
     */
    protected int m_tipoOt = -1;

    /**
     * Last mode passed to calculateAndLoadTotalWorkedTime: 1 counts only TIPO_TRABAJO = 0 rows, 0
     * uses fetch2.
     */
    int tipoMOD=0;

    MANTENTable mantenTable = new MANTENTable(this);

    /**
     * Contract id; 0 means none, and then clicBotonCambiarESM refuses to search equipment. Both
     * operator queries filter by it.
     */
    protected int m_Contrato=0;

    AutoCompleteTextView spPdatoPdaOperarios;
    
    TextInputEditText txtMnDescripcionTrabajos;
    TextInputEditText valueTiempoTotal;
    ListView lvMnOperAcompanantes;
    ImageButton pickMnAgregarOperAcompanante;
    MaterialButton btnMnHoraInicioRegistroHoper;
    MaterialButton btnMnHoraInicioRegistroDesplazamientoHoper;

    OPERARISTable operarisTable = new OPERARISTable(this);
    OPERACOMPANANTETable operacompanante = new OPERACOMPANANTETable(this);

    /**
     * Operator selected for adding; clickBtnAddOperAcompanante treats 0 and -1 as nothing
     * selected.
     */
    int m_OperAcompanante_ID = 0;
    /**
     * Operator ids added in this session, used for the duplicate check and removed by list index
     * on delete. The combo loaders reset it to empty.
     */
    List<Integer> opersAcompanantes = new ArrayList<>();

    /**
     * Stays null until a displacement start is recorded; null is one of the two conditions for "no
     * open displacement".
     */
    protected Calendar m_dateStartDisplacement = null;
    /**
     * Parsed order start and finish, set only by cambiarFechaInicio and cambiarFechaFin when they
     * get a non-empty date.
     */
    Calendar fechaInicioOT = null;
    Calendar fechaFinOT = null;
    
    ScrollView sv_edicion_basico;	

    /**
     * onMenuItemSelectionAction acts only on ENVIAR_OT, CERRAR_OT, CERRAR_ENVIAR, SALIR, GUARDAR
     * and PDA_TO_PDA; the other values reach the default branch and do nothing there.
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


    private boolean noExistsAnyDisplacementNotFinished() {
        // Both conditions must hold: the button is not showing the finish-displacement label, and
        // no start calendar is stored.
        return !btnMnHoraInicioRegistroDesplazamientoHoper.getText().toString().equals(btnFinalDesplazamientoText) && m_dateStartDisplacement == null;
    }



    /**
     * Asks whether to stop started work before running a menu action. Yes calls
     * toggleCurrentWork(false) and then runs the action, No runs the action unchanged, and closing
     * the dialog without choosing runs nothing.
     */
    private void promptUserToFinishCurrentJobAndThenOperate(OptionsMenu option) {
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.str_trabajos_iniciados))
                .setPositiveButton(getString(R.string.msj_si), (dialog, whichButton) -> {
                    dialog.dismiss();
                    toggleCurrentWork(false);
                    onMenuItemSelectionAction(option);
                }).setNegativeButton(getString(R.string.msj_no), (dialog, whichButton) -> {
            dialog.dismiss();
            onMenuItemSelectionAction(option);
        }).show();
    }

    private void onMenuItemSelectionAction(OptionsMenu menuItem) {

        // Dispatches a menu choice to the validate/save/send routine for that option.
        switch (menuItem) {
            case ENVIAR_OT:
                validateAndSendOT();
                break;
            case CERRAR_OT:
                // With nuevaGestionDocumental == 1, closing always uses the document-management
                // path. Otherwise it is used only for the TESTAHOME customer with order type 2, 14
                // or 8; every other case uses validateSaveAndCloseOT.
                if (ValoresGenerales.options.nuevaGestionDocumental == 1) {
                    validateSaveAndCloseOTDocum();
                } else {
                    if (ValoresGenerales.isCustomerTESTAHOME()) {
                        if (m_tipoOt == 2 || m_tipoOt == 14 || m_tipoOt == 8) {
                            validateSaveAndCloseOTDocum();
                        } else {
                            validateSaveAndCloseOT(); //Salva y cierra la OT
                        }

                    } else {
                        validateSaveAndCloseOT(); //Salva y cierra la OT
                    }
                }
                break;
            case CERRAR_ENVIAR:
                validateSaveCloseAndSendOT();
                break;

            case SALIR:
                saveAndExit();
                break;
            case GUARDAR:
                validateAndSaveOT();
                break;
            case PDA_TO_PDA:
                // PDA-to-PDA transfer reuses enviarOT with true as the first argument and passes
                // the option along.
                enviarOT(true, OptionsMenu.PDA_TO_PDA);
                break;
            default:
                break;
        }
    }

    public void setDescripcionTrabajos(String desc) {

        // Empty text is ignored; otherwise the new text goes on a new line after the current
        // description, e.g. "A" plus "B" gives "A\nB". If getText() is null, only the new text is
        // set.
        if (desc.isEmpty() == false) {
            String nuevaDesc;

	        if (txtMnDescripcionTrabajos.getText() != null)
	        	nuevaDesc = txtMnDescripcionTrabajos.getText().toString() + "\n"+ desc;
            else nuevaDesc = desc;
        	
        	txtMnDescripcionTrabajos.setText(nuevaDesc);
        }
    }
    
    /**
     * Picks HOPER rows for the order by key and mode, sums their minutes and shows the total in
     * valueTiempoTotal. An empty result clears the field; a mode other than 0 or 1 matches no
     * branch, leaves the cursor null and leaves the field unchanged.
     */
    public void calculateAndLoadTotalWorkedTime(int tipoMOD) {
        try {
            this.tipoMOD = tipoMOD;
            HOPERTable table = new HOPERTable(this);
            table.open();
            Cursor cursor = null;
            // Order with no main id, mode 1: filter by IDMANT = 0 and ID_NOU = m_nIdManten,
            // keeping only TIPO_TRABAJO = 0 rows.
            if (m_IdManten == 0 && tipoMOD == 1) {
                cursor = table.fetchAllWhereOrderBy(
                        "IDMANT = " + m_IdManten + " AND ID_NOU = " + m_nIdManten + " AND TIPO_TRABAJO = 0",
                        null);
            } else if (m_IdManten == 0 && tipoMOD == 0) {
                cursor = table.fetch2(m_IdManten, m_nIdManten, null);

            } else if (m_IdManten != 0 && tipoMOD == 1) {
                cursor = table.fetchAllWhereOrderBy("IDMANT = " + m_IdManten + " AND TIPO_TRABAJO = 0", null);

            } else if (m_IdManten != 0 && tipoMOD == 0) {
                cursor = table.fetch2(m_IdManten, null);
            }

            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    int total_minutes = FunctionsUtil.getTotalMinuteHoper(cursor);
                    // The minute total is multiplied by 60 before formatting, e.g. 90 minutes
                    // becomes 5400.
                    int tiempo = total_minutes * 60;

                    String mtotalTiempo = FunctionsUtil.obtenerTiempoDeMinutos(tiempo);
                    valueTiempoTotal.setText(mtotalTiempo);
                } else if (cursor.getCount() == 0) {
                    valueTiempoTotal.setText("");
                }
            }
            table.close();
        } catch (SQLException e) {
            logger.error(e.getMessage());
            FunctionsUtil.showMessage(getString(R.string.str_no_podido_calcular_tiempo_total), Toast.LENGTH_LONG);
        }
    }

    /**
     * Filter provider for the editable picker: a null constraint becomes an empty search, and the
     * current user's operator is always excluded.
     */
    private Cursor getOperariosCursor(CharSequence constraint) {
        String busqueda = "";
        if (constraint != null) {
            busqueda = constraint.toString();
        }

        return operarisTable.fetchAll3Filtro(String.valueOf(m_Contrato), busqueda, "", "1",
                "OPERARIO!=" + ValoresGenerales.beanUsuario.operario);
    }

    /**
     * Sets up the typeable picker: the adapter is re-queried through getOperariosCursor as the
     * user types, and a touch opens the dropdown.
     */
    private void llenarcomboAcompananteEdit() {

        Cursor cursor;

        cursor = operarisTable.fetchAll3Filtro(String.valueOf(m_Contrato), "", "", "1",
                "OPERARIO!=" + ValoresGenerales.beanUsuario.operario);
        cursor.moveToFirst();

        if (cursor.getCount() > 0) {
            SimpleCursorAdapter adapter = getAdapter(cursor,
                    new String[]{cursor.getColumnName(2)});
            adapter.setFilterQueryProvider(constraint -> getOperariosCursor(constraint));
            // When an item is chosen, the text written into the field is that row's NOMBRE column.
            adapter.setCursorToStringConverter(
                    cursor1 -> cursor1.getString(cursor1.getColumnIndex("NOMBRE")));

            spPdatoPdaOperarios.setAdapter(adapter);
            spPdatoPdaOperarios.setOnTouchListener((v, event) -> {
                spPdatoPdaOperarios.showDropDown();
                // Returning false lets the view still handle the touch, so the field keeps focus
                // and typing after the dropdown opens.
                return false;
            });
            
            spPdatoPdaOperarios.setOnItemClickListener((parent, view, position, id) -> {
                Cursor item = (Cursor) parent.getItemAtPosition(position);
                setSpinnerAcompanantes(item);
            });
        } else FunctionsUtil.showMessage(getString(R.string.str_err_register_not_found), Toast.LENGTH_LONG);

        // Resets the session list before reloading the view, so the duplicate check only covers
        // operators added after this call.
        opersAcompanantes= new ArrayList<>();

        loadListaOperAcompanante();
    }


    /**
     * Picker variant without a filter provider, showing the full operator list for the contract.
     */
    private void llenarcomboAcompanante() {

        Cursor cursor;

        cursor = operarisTable.fetchAll3Filtro(String.valueOf(m_Contrato), "", "", "1",
                "OPERARIO!=" + ValoresGenerales.beanUsuario.operario);
        cursor.moveToFirst();

        if (cursor.getCount() > 0) {
            SimpleCursorAdapter adapter = getAdapter(cursor,
                    new String[]{cursor.getColumnName(2)});

            spPdatoPdaOperarios.setAdapter(adapter);
            // TYPE_NULL blocks keyboard input, so the field only works as a selection list.
            spPdatoPdaOperarios.setInputType(InputType.TYPE_NULL);
            spPdatoPdaOperarios.setOnItemClickListener((parent, view, position, id) -> {
                        Cursor item = (Cursor) parent.getItemAtPosition(position);
                        setSpinnerAcompanantes(item);

            });

        } else FunctionsUtil.showMessage(getString(R.string.str_err_register_not_found), Toast.LENGTH_LONG);
        opersAcompanantes= new ArrayList<>();

        loadListaOperAcompanante();
    }

    public void clickBtnAddOperAcompanante(View view) {
        // Agrega un operario a la lista de acompanates

        sv_edicion_basico.clearFocus();

        // Refuses to add when nothing is selected and rejects an operator already added this
        // session, showing a toast in each case.
        if(m_OperAcompanante_ID != 0 && m_OperAcompanante_ID != -1) {
            if (opersAcompanantes.contains(m_OperAcompanante_ID) == false) {
                // Agrega el operario a la tabla de operarios acompanantes
                OperAcompananteBE bean = new OperAcompananteBE();

                // The companion row is keyed by both order ids; ID_NOPER is always 0 here.
                bean.ID_MANTEN = m_IdManten;
                bean.ID_NMANTEN = m_nIdManten;
                bean.ID_OPER = m_OperAcompanante_ID;
                bean.ID_NOPER = 0;

                operacompanante.create(bean);

                // The id is recorded only after create succeeds, so a second tap on the same
                // operator hits the duplicate message.
                opersAcompanantes.add(m_OperAcompanante_ID);
                loadListaOperAcompanante();
            } else {
                FunctionsUtil.showMessage(getString(R.string.str_operario_awadir_en_lista), Toast.LENGTH_LONG);
            }
        } else {
            FunctionsUtil.showMessage(getString(R.string.str_seleccionar_acompawante), Toast.LENGTH_LONG);
        }
    }

    // Carga y maneja la ListView de la lista de operarios acompanantes
    private void loadListaOperAcompanante() {
        // Reloads the companion list for this order, excluding the current user; any failure is
        // logged and shown as a toast instead of being thrown.
        try {
            if (headeroperacompanante == null) {
                headeroperacompanante = getLayoutInflater().inflate(R.layout.tit_listoperarios, null);
                lvMnOperAcompanantes.addHeaderView(headeroperacompanante);
            }

            // Key choice mirrors the order ids, e.g. m_IdManten 0 and m_nIdManten 7 give
            // "ID_OPER!=<user> AND ID_NMANTEN= 7". The rows must carry OPERACOMPANANTE__id and
            // NOMBRE for the click handler.
            String where = "ID_OPER!=" + ValoresGenerales.beanUsuario.operario;
            if (m_IdManten != 0)
                where = where + " AND ID_MANTEN= " + m_IdManten;
            else
                where = where + " AND ID_NMANTEN= " + m_nIdManten;

            Cursor cursor = operarisTable.fetchWhere(where, "");
            if (cursor != null) {
                SimpleCursorAdapter adapterOperAcompanantes = getAdapterOperAcompanantes(cursor);
                lvMnOperAcompanantes.setAdapter(adapterOperAcompanantes);
                FunctionsUtil.setListViewHeightBasedOnChildren(lvMnOperAcompanantes, 0);
                lvMnOperAcompanantes.setClickable(true);

                // Position 0 is the header, so only positions above 0 ask for deletion, and
                // position - 1 is passed as the row index.
                lvMnOperAcompanantes.setOnItemClickListener((parent, view, position, id) -> {
                    // Make sure it's not the header
                    if (position > 0) {
                        Cursor item = (Cursor) lvMnOperAcompanantes.getItemAtPosition(position);
                        mensajeEliminarAcompanante(
                                item.getInt(item.getColumnIndex("OPERACOMPANANTE__id")),
                                item.getString(item.getColumnIndex("NOMBRE")),
                                position - 1
                        );
                    }
                });
            }
        } catch (Exception e) {
            // Logs the error
            logger.debug("ActMantenEdit - LoadLista");
            logger.debug(FunctionsUtil.getExceptionInfoToLog(e));
            FunctionsUtil.showMessage(getString(R.string.str_error) + "  " + e.getMessage(),
                    Toast.LENGTH_LONG);
        }
    }

    /**
     * Binds each row's NOMBRE to lblLaNombre; flag 0 turns off automatic requery, so changes
     * appear only through loadListaOperAcompanante.
     */
    private SimpleCursorAdapter getAdapterOperAcompanantes(Cursor cursor) {
        SimpleCursorAdapter adapter = new SimpleCursorAdapter(this, R.layout.listoperacompanante,
                cursor, new String[]{"NOMBRE"}, new int[]{R.id.lblLaNombre}, 0);
        adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        return adapter;
    }

    /**
     * On Yes, deletes the companion row by its record id, then removes the entry at that index
     * from opersAcompanantes (remove(int) removes by index, not by value), then reloads. Ids of 0
     * or below do nothing, and No only closes the dialog.
     */
    private void mensajeEliminarAcompanante(final int record_id, String nombreacompanante, int position) {

        String message = getString(R.string.str_desea_eliminar_acompanante, nombreacompanante);

        AlertDialog.Builder dialog = new AlertDialog.Builder(this);

        dialog.setMessage(message)
                .setPositiveButton(getString(R.string.msj_si), (dialogInterface, i) -> {

                    if (record_id > 0) {
                        operacompanante.deleteUnique(record_id);
                        opersAcompanantes.remove(position);
                        // reload the list view
                        loadListaOperAcompanante();
                    }

                })
                .setNegativeButton(R.string.msj_no, null);
        dialog.show();
        // Message Box with YES and NO
    }
        

    /**
     * Deletes every companion row of this order, keyed the same way as the list query. Errors are
     * logged and not rethrown, so callers continue either way.
     */
    private void cleanOperAcompanantesTable() {
        String where = "";

        if (m_IdManten != 0)
            where = " ID_MANTEN=" + m_IdManten;
        else
            where = " ID_NMANTEN=" + m_nIdManten;

        // Elimina los registros de la tabla de acompanantes de operarios
        try {

            operacompanante.delete(where);

        } catch (Exception e) {
            FunctionsUtil.generateExceptionLog(e);
        }
    }

    /**
     * Builds "FECHA time" from the earliest HOPER row and returns "" when there is none. For the
     * EROM customer, it uses the earliest stop-time row instead when no HOPER date exists, or when
     * both dates exist and comprarfechas(hoper, stop) returns 1.
     */
    private String getDateOfHoperWithEarliestDate() {
        HOPERTable table = new HOPERTable(this);
        table.open();

        Cursor cursorH = table.getHoperWithEarliestDate(m_IdManten);

        String mDateH = "";
        String mDateHour = "";

        // Each cursor is closed inside its null check, and its table is closed after it, so both
        // are released before the stop-time table is opened.
        if (cursorH != null) {
            mDateH = FunctionsUtil.safeCursorGetValue(cursorH, "FECHA");
            String min_iniH = FunctionsUtil.safeCursorGetValue(cursorH, "MIN_INI");
            String hour = FunctionsUtil.obtenerHorasYMinutosDesdeMinutos(min_iniH);
            if (mDateH != null && !mDateH.equalsIgnoreCase("")) {
                mDateHour = mDateH + " " + hour;
            }

            cursorH.close();
        }

        table.close();

        if (ValoresGenerales.isCustomerEROM()) {

            TIEMPOPAROTable tparotable = new TIEMPOPAROTable(this);
            tparotable.open();

            Cursor cursorT = tparotable.getTparoWithEarliestDate(m_IdManten);

            if (cursorT != null) {
                String mDateT = FunctionsUtil.safeCursorGetValue(cursorT, "DATE_INI");
                String min_iniT = FunctionsUtil.safeCursorGetValue(cursorT, "MIN_INI");

                String hour = FunctionsUtil.obtenerHorasYMinutosDesdeMinutos(min_iniT);

                String mDateThour = mDateT + " " + hour;


                if ((mDateHour.equalsIgnoreCase("") && mDateT != null && !mDateT.equalsIgnoreCase("")) ||
                        ((mDateT != null && !mDateT.equalsIgnoreCase("")) && (mDateH != null && !mDateH.equalsIgnoreCase("")) && FunctionsUtil.comprarfechas(mDateHour, mDateThour) == 1)) {
                    mDateHour = mDateThour;
                }

                cursorT.close();
            }

            tparotable.close();
        }
        return mDateHour;
    }

    /**
     * Counterpart that builds the finish from the latest HOPER row using MIN_FIN. For EROM it uses
     * the stop-time DATE_FIN when no HOPER date exists, or when comprarfechas(hoper, stop) returns
     * 2.
     */
    private String getDateOfHoperWithLatestDate() {
        HOPERTable table = new HOPERTable(this);
        table.open();
        String mDateHour = "";
        String mDateH = "";

        Cursor cursorH = table.getHoperWithLatestDate(m_IdManten);

        if (cursorH != null) {
            mDateH = FunctionsUtil.safeCursorGetValue(cursorH, "FECHA");
            String min_finH = FunctionsUtil.safeCursorGetValue(cursorH, "MIN_FIN");
            String hour = FunctionsUtil.obtenerHorasYMinutosDesdeMinutos(min_finH);
            if (mDateH != null && !mDateH.equalsIgnoreCase("")) {
                mDateHour = mDateH + " " + hour;
            }

            cursorH.close();

        }

        table.close();


        if (ValoresGenerales.isCustomerEROM()) {

            TIEMPOPAROTable tparotable = new TIEMPOPAROTable(this);
            tparotable.open();

            Cursor cursorT = tparotable.getHoperWithLatestDate(m_IdManten);

            if (cursorT != null) {
                String mDateT = FunctionsUtil.safeCursorGetValue(cursorT, "DATE_FIN");
                String min_finT = FunctionsUtil.safeCursorGetValue(cursorT, "MIN_FIN");

                String hour = FunctionsUtil.obtenerHorasYMinutosDesdeMinutos(min_finT);

                String mDateThour = mDateT + " " + hour;

                if ((mDateHour.equalsIgnoreCase("") && mDateT != null && !mDateT.equalsIgnoreCase("")) ||
                        ((mDateT != null && !mDateT.equalsIgnoreCase("")) && FunctionsUtil.comprarfechas(mDateHour, mDateThour) == 2)) {

                    mDateHour = mDateThour;
                }

                cursorT.close();
            }

            tparotable.close();
        }
        return mDateHour;
    }

    /**
     * Recomputes both dates from the records; an empty result leaves that date as it was, because
     * the setters skip empty strings.
     */
    public void resetStartAndFinishOTDates() {
        String startDate = getDateOfHoperWithEarliestDate();
        String endDate = getDateOfHoperWithLatestDate();
        cambiarFechaInicio(startDate);
        cambiarFechaFin(endDate);
    }

    /**
     * The text must match dd/MM/yyyy HH:mm. DATE_INI and MIN_INI are both written from the parsed
     * calendar, and the screen is refreshed only after the MANTEN update. A parse or database
     * error is logged and leaves the stored date unchanged.
     */
    public void cambiarFechaInicio(String fecha) {
        try {
            if (fecha.equals("") == false) {
                String sformatofecha = "dd/MM/yyyy HH:mm";
                fechaInicioOT = FunctionsUtil.stringToCalendar(fecha, sformatofecha);
                ContentValues m_values = new ContentValues();
                m_values.put("DATE_INI", FunctionsUtil.dateToString(fechaInicioOT));
                m_values.put("MIN_INI", Integer.valueOf(FunctionsUtil.dateTimeToMinutes(fechaInicioOT)));
                mantenTable.update(m_nIdManten, m_values);
                updateDisplayIni();
            }
        } catch (Exception e) {
            FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, this.getClass().getName(), "cambiarFechaInicio", ActMantenEdit.logger, e);
        }
    }


    /**
     * Same as cambiarFechaInicio for DATE_FIN/MIN_FIN, then refreshes the finish display.
     */
    public void cambiarFechaFin(String fecha) {
        try {
            if (fecha.equals("") == false) {
                String sformatofecha = "dd/MM/yyyy HH:mm";
                fechaFinOT = FunctionsUtil.stringToCalendar(fecha, sformatofecha);
                ContentValues m_values = new ContentValues();
                m_values.put("DATE_FIN", FunctionsUtil.dateToString(fechaFinOT));
                m_values.put("MIN_FIN", Integer.valueOf(FunctionsUtil.dateTimeToMinutes(fechaFinOT)));
                mantenTable.update(m_nIdManten, m_values);
                updateDisplayFin();
            }
        } catch (Exception e) {
            FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, this.getClass().getName(), "cambiarFechaFin", ActMantenEdit.logger, e);
        }
    }



    /**
     * Switches the buttons into a work-in-progress state. Start/finish stays disabled when
     * hoper_solo_nfc is set, the companion button is enabled, the label becomes finish-work and
     * the displacement button is disabled.
     */
    private void hoperButtonsActivation()
    {
            btnMnHoraInicioRegistroHoper.setEnabled(!ValoresGenerales.options.hoper_solo_nfc);
            pickMnAgregarOperAcompanante.setEnabled(true);
            btnMnHoraInicioRegistroHoper.setText(getString(R.string.str_edit_correctivo_finalizar_trabajo));
            btnMnHoraInicioRegistroDesplazamientoHoper.setEnabled(false);
    }


    public void clickBtnIrMateriales(View view) {

        // Reads the dni label from the row containing the clicked button, then looks up that
        // detail's id for this order before opening materials.
        String idMantenDetalle = ((TextView)((View) view.getParent()).findViewById(R.id.dni)).getText().toString();
        //Obtiene el ID del registro que esta en la tabla, para el IdManten y la dni.
        ListMantenDetailModel listMantenDetailModel = new ListMantenDetailModel();
        m_idMantenIndividual = listMantenDetailModel.getIdMantenDetailByDniAndManten(m_IdManten,idMantenDetalle);
        goToSection(getString(R.string.str_alt_materiales));
    }

    public void clickBtnIrESM(View view) {

        sv_edicion_basico.clearFocus();
        Intent intent;

        // nuevaEdicionOT selects which equipment screen opens; both get the same extras, with the
        // return ids sent as strings.
        if(ValoresGenerales.options.nuevaEdicionOT){
            intent = new Intent(this, ActAssetActivity.class);
        }else{
            intent = new Intent(this, ActCrearEquipo.class);
        }

        intent.putExtra("nombredelintent", "ActMantenEdit");

        intent.putExtra("IDMAQUINA", m_IDMAQUINA);
        intent.putExtra("_nIDMAQUINA", nid_maquina);
        intent.putExtra("EDITANDO_ESM", "EDITANDO_ESM");

        intent.putExtra("IDMANTEN_REGRESO", String.valueOf(IdManten_regreso));
        intent.putExtra("nIDMANTEN_REGRESO", String.valueOf(_IdManten_regreso));

        startActivity(intent);

    }



    public void clickBtnCambiarESM(View view) {
        sv_edicion_basico.clearFocus();
        clicBotonCambiarESM();

    }

    // Método encargado de realizar las acciones necesarias para buscar una ESM nueva
    private void clicBotonCambiarESM(){
        // Equipment search needs a contract, which is passed as a string; without one the user
        // gets a message and nothing is launched.
        if(m_Contrato != 0) {
            Intent intent = new Intent(this, ActAssetSearch.class);
            intent.putExtra("Contrato_ID", "" + m_Contrato);
            intent.putExtra("nombredelintent", "ActMantenEdit");
            requestBuscarEquipoResultLauncher.launch(intent);
        }else{
            FunctionsUtil.showMessageActivity(
                    getString(R.string.str_valid_center),
                    this);
        }
    }


    /**
     * clicBotonCambiarESM calls launch on this field, so it has to be assigned before the
     * change-equipment button is used.
     */
    ActivityResultLauncher<Intent> requestBuscarEquipoResultLauncher;
}
