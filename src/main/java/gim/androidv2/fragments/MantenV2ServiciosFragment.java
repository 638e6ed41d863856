/*
 * Shows the service lines of one maintenance record and lets the user pick the billing contract
 * and its contractor. onCreate reads the record identity and state from the arguments and
 * registers a launcher whose handler reloads the service list. onViewCreated opens the three table
 * helpers, hides filter fields by customer flag, lists the services, picks a default contract when
 * none was passed and fills the contract dropdown. Choosing a contract stores its id, reports it
 * to the host ActMantenEdit and usually refills the contractor dropdown from the empresa table
 * filtered by that contract. While any service exists both dropdowns stay disabled.
 */
package gim.androidv2.fragments;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;

import gim.androidv2.ActMantenEdit;
import gim.androidv2.ActServicioEdit;
import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;
import gim.androidv2.dataaccess.CENTRO_CONTRATO_FACTTble;
import gim.androidv2.dataaccess.CONTRATO_FACTTable;
import gim.androidv2.dataaccess.EMPRESATable;
import gim.androidv2.dataaccess.MANTEN_SERVICIOTable;
import gim.androidv2.util.FunctionsUtil;

public class MantenV2ServiciosFragment extends Fragment {
    /**
     * Copied from the arguments; when either flag is set, the create button is disabled and
     * tapping a service shows a message instead of opening the editor.
     */
    private boolean m_isClosed = false;
    private boolean m_isStopped = false;
    /**
     * When 0, the service queries also filter on ID_NOU = m_nIdManten; otherwise ID_MANTEN alone
     * selects the rows.
     */
    private int m_IdManten = 0;
    private int m_nIdManten = 0;

    private MANTEN_SERVICIOTable mantenservicioTable;
    private CONTRATO_FACTTable Contrato_FactTable;
    private EMPRESATable empresaTable;

    private Cursor cmantenservicio;
    private Cursor cempresaTable;
    private Cursor cContrato_FactTable;

    /**
     * Selected billing contract id, where a value of 0 or less means none. It is set from the
     * arguments, from the centre's default CENTRO_CONTRATO_FACT row or by the contract dropdown,
     * and it is passed to the service editor.
     */
    private int m_ContratoFact_ID = 0;
    /**
     * Selected contractor id; it becomes 0 when the chosen contractor row has an id of 0 or less.
     */
    private int m_ContratistaFact_ID = 0;
    /**
     * Used as ID_CENTRO when contracts are filtered through CENTRO_CONTRATO_FACT.
     */
    private int m_Contrato = 0;

    private LinearLayout filterControl;
    private AutoCompleteTextView spContratoFact;
    private TextInputLayout lblCmnTitContratoFact;
    private AutoCompleteTextView spContratistaFact;
    private ListView lvMnservicios;

    private Button btnMnCrearservicios;
    /**
     * Passed to fetchWhereSPArbol when contracts are listed by this id instead of by centre.
     */
    private int m_idArbol32 = 0;
    private TextInputLayout LL_Manten_ContratistaFact;

    /**
     * Used by both the create button and list taps, so both return paths reload the services in
     * the same way.
     */
    ActivityResultLauncher<Intent> requestServicesResultLauncher;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Leer argumentos
        Bundle args = getArguments();
        if (args != null) {
            m_isClosed = args.getBoolean("m_isClosed");
            m_isStopped = args.getBoolean("m_isStopped");
            m_IdManten = args.getInt("m_IdManten");
            m_nIdManten = args.getInt("m_nIdManten");
            m_ContratoFact_ID = args.getInt("m_ContratoFact_ID");
            m_ContratistaFact_ID = args.getInt("m_ContratistaFact_ID");
            m_Contrato = args.getInt("m_Contrato");
            m_idArbol32 = args.getInt("m_idArbol32");

        }
        // Only RESULT_OK reloads. The list is rebuilt with the same query as listarServicios, and
        // the dropdowns are locked or unlocked according to whether any service now exists. The
        // item click listener set in listarServicios stays in place.
        requestServicesResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                (ActivityResult result) -> {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        lvMnservicios.setVisibility(View.GONE);
                        // Closing the old cursor before replacing it keeps only one service cursor
                        // open.
                        if (cmantenservicio != null) {
                            cmantenservicio.close();
                        }
                        if (m_IdManten == 0) {
                            cmantenservicio = mantenservicioTable.fetchListaServicio("ID_MANTEN = " + m_IdManten + " AND ID_NOU = " + m_nIdManten, "");
                        } else {
                            cmantenservicio = mantenservicioTable.fetchListaServicio("ID_MANTEN = " + m_IdManten, "");
                        }
                        if (cmantenservicio.getCount() > 0) {
                            spContratistaFact.setEnabled(false);
                            LL_Manten_ContratistaFact.setEnabled(false);
                            spContratoFact.setEnabled(false);
                            lblCmnTitContratoFact.setEnabled(false);

                            SimpleCursorAdapter ca = creaCursorAdapterServicios(cmantenservicio);
                            lvMnservicios.setAdapter(ca);
                            lvMnservicios.setVisibility(View.VISIBLE);
                            // Height is recomputed from the new rows, since the row count may have
                            // changed.
                            FunctionsUtil.setListViewHeightBasedOnChildren(lvMnservicios, 0);
                        } else {
                            spContratistaFact.setEnabled(true);
                            LL_Manten_ContratistaFact.setEnabled(true);
                            spContratoFact.setEnabled(true);
                            lblCmnTitContratoFact.setEnabled(true);
                        }
                        lvMnservicios.refreshDrawableState();
                    }
                });
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_manten_v2_servicios, container, false);
        bindViews(rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Tables are opened here, after the views are bound; listarServicios and the result
        // handler both read through mantenservicioTable.
        mantenservicioTable = new MANTEN_SERVICIOTable(getActivity());
        mantenservicioTable.open();

        Contrato_FactTable = new CONTRATO_FACTTable(getActivity());
        Contrato_FactTable.open();

        empresaTable = new EMPRESATable(getActivity());
        empresaTable.open();

        // Under these customer flags the filter area is hidden, unless the second customer flag is
        // also set, in which case it stays visible.
        if (ValoresGenerales.isCustomerACCIONA() || ValoresGenerales.isCustomerACCIONA_QATAR() || ValoresGenerales.isCustomerACCIONA_MEXICO()) {
            if (!ValoresGenerales.isCustomerEROM()) {
                filterControl.setVisibility(View.GONE);
            }
        }

        // With this flag the contractor field is hidden, and setSpinnerContratoFact also skips
        // refilling it.
        if (ValoresGenerales.isCustomerEROM()) {
            this.LL_Manten_ContratistaFact.setVisibility(View.GONE);
        }

        //boton para añadir un servicio nuevo:
        btnMnCrearservicios.setOnClickListener(v -> clickbtnCrearServicio());

        // Runs before the contract dropdown is filled; this call only sets the enabled state of
        // the dropdowns, not their contents.
        listarServicios();

        // When no contract came with the arguments and contracts are listed by centre, the
        // centre's default is taken. Rows are sorted with DEFECTO = 1 first, so the first row is
        // the default if one exists; otherwise it is whichever row comes first.
        if (m_ContratoFact_ID <= 0) {
            if (!ValoresGenerales.isCustomerTELEFONICA() && !ValoresGenerales.options.facturacion_nueva_visibilidad) {
                CENTRO_CONTRATO_FACTTble tble = new CENTRO_CONTRATO_FACTTble(getActivity());
                tble.open();

                Cursor cursor = tble.fetchWhere(String.format("%s = %d", "ID_CENTRO", m_Contrato), " DEFECTO = 1 DESC");
                int idContratoFactIndex = cursor.getColumnIndex("ID_CONTRATO_FACT");
                // Guards against an empty result or a missing column; in either case
                // m_ContratoFact_ID stays at 0 or less.
                if (cursor.getCount() > 0 && idContratoFactIndex >= 0 && cursor.moveToFirst()) {
                    m_ContratoFact_ID = cursor.getInt(idContratoFactIndex);
                }
                cursor.close();
                tble.close();
            }
        }

        llenarSpContrato();
    }

    /**
     * Closes each cursor before its table. Fields still null because onViewCreated never ran are
     * skipped.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (cmantenservicio != null) {
            cmantenservicio.close();
        }
        if (mantenservicioTable != null) {
            mantenservicioTable.close();
        }
        if (cContrato_FactTable != null) {
            cContrato_FactTable.close();
        }
        if (Contrato_FactTable != null) {
            Contrato_FactTable.close();
        }
        if (cempresaTable != null) {
            cempresaTable.close();
        }
        if (empresaTable != null) {
            empresaTable.close();
        }
    }

    private void bindViews(View view) {
        filterControl = view.findViewById(R.id.filterControl);
        spContratoFact = view.findViewById(R.id.spContratoFact);
        lblCmnTitContratoFact = view.findViewById(R.id.lblCmnTitContratoFact);
        spContratistaFact = view.findViewById(R.id.spContratistaFact);
        lvMnservicios = view.findViewById(R.id.lvMnservicios);
        btnMnCrearservicios = view.findViewById(R.id.btnMnCrearservicios);
        LL_Manten_ContratistaFact = view.findViewById(R.id.LL_Manten_ContratistaFact);

    }

    /**
     * Loads the services for this record and shows them. When at least one exists, it locks the
     * contract and contractor fields. It also sets the create button state and the tap handler.
     */
    private void listarServicios() {
        lvMnservicios.setVisibility(View.GONE);

        // Given the ||, this comes out true exactly when the record is neither closed nor stopped,
        // whatever the customer or permission values.
        btnMnCrearservicios.setEnabled(!m_isClosed && !m_isStopped || ValoresGenerales.isCustomerACCIONA() && ValoresGenerales.options.permisoServicios != 1 && !m_isClosed && !m_isStopped);

        if (cmantenservicio != null) {
            cmantenservicio.close();
        }

        if (m_IdManten == 0) {
            cmantenservicio = mantenservicioTable.fetchListaServicio("ID_MANTEN = " + m_IdManten + " AND ID_NOU = " + m_nIdManten, "");
        } else {
            cmantenservicio = mantenservicioTable.fetchListaServicio("ID_MANTEN = " + m_IdManten, "");
        }

        // Under one customer flag, permisoServicios == 1 blocks editing with a message. Otherwise
        // the editor opens only for records that are open and not stopped.
        lvMnservicios.setOnItemClickListener((parent, v, position, id) -> {
            if (position >= 0) {
                if (ValoresGenerales.isCustomerACCIONA())
                    if (ValoresGenerales.options.permisoServicios == 1) {
                        FunctionsUtil.showMessage(getString(R.string.no_permission_edit), Toast.LENGTH_LONG);
                        return;
                    }
                if (!m_isClosed && !m_isStopped) {

                    // The adapter item is the shared cursor moved to the tapped row, so its
                    // columns read that service.
                    Cursor servicio = (Cursor) lvMnservicios.getItemAtPosition(position);

                    // Abrir actividad de edición de servicio
                    Intent intent = new Intent(this.getContext(), ActServicioEdit.class);
                    // _id identifies the row being edited; the create path sends 0 instead and
                    // omits ID_SERVICIO_SELEC.
                    intent.putExtra("RowId", servicio.getInt(servicio.getColumnIndex("_id")));
                    intent.putExtra("IdMant", m_IdManten);
                    intent.putExtra("Id_Nou", m_nIdManten);
                    intent.putExtra("ContratoFact_ID", m_ContratoFact_ID);

                    intent.putExtra("ContratistaFact_ID", m_ContratistaFact_ID);
                    intent.putExtra("ID_SERVICIO_SELEC", servicio.getInt(servicio.getColumnIndex("ID_SERVICIO_SELEC")));
                    requestServicesResultLauncher.launch(intent);

                } else {
                    FunctionsUtil.showMessage(getString(R.string.str_ot_no_editar_debe_estar_abierta), Toast.LENGTH_LONG);
                }
            }
        });

        if (this.cmantenservicio.getCount() > 0) {
            SimpleCursorAdapter ca = creaCursorAdapterServicios(this.cmantenservicio);
            lvMnservicios.setAdapter(ca);
            lvMnservicios.setVisibility(View.VISIBLE);

            FunctionsUtil.setListViewHeightBasedOnChildren(lvMnservicios, 0);
            // The list becomes clickable only when it has rows to tap.
            lvMnservicios.setClickable(true);

            spContratistaFact.setEnabled(false);
            LL_Manten_ContratistaFact.setEnabled(false);
            spContratoFact.setEnabled(false);
            lblCmnTitContratoFact.setEnabled(false);

        } else {
            spContratistaFact.setEnabled(true);
            LL_Manten_ContratistaFact.setEnabled(true);
            spContratoFact.setEnabled(true);
            lblCmnTitContratoFact.setEnabled(true);
        }
    }

    /**
     * Maps cursor columns to row labels by matching positions in columns and to. One customer flag
     * uses a wider layout that adds type, operator and date.
     */
    private SimpleCursorAdapter creaCursorAdapterServicios(Cursor c) {
        String[] columns;
        SimpleCursorAdapter adapter = null;
        if (ValoresGenerales.isCustomerEROM()) {
            columns = new String[]{"DESCRIPCION", "CANTIDAD", "CODIGO", "PRECIO_UNITARIO", "tipo_serv_TXTACUM", "operaris_NOMBRE", "FECHA"};
            final int[] to = new int[]{R.id.lblLsDescripcion, R.id.lblLsCantidad, R.id.lblLsCodigo, R.id.lblLsVentaUnidad, R.id.lblLsTipo, R.id.lblLsOperario, R.id.lblLsFecha};

            adapter = new SimpleCursorAdapter(getContext(), R.layout.listservicioserom, c, columns, to, 0);


            // Custom binding applies only to CANTIDAD. Returning false for other columns lets the
            // adapter bind them as plain text.
            adapter.setViewBinder((view, cursor, columnIndex) -> {
                boolean toreturn = false;

                if ("CANTIDAD".equals(cursor.getColumnName(columnIndex))) {
                    int unidad_medida_NIVEL_ESCALADO = cursor.getInt(cursor.getColumnIndex("unidad_medida_NIVEL_ESCALADO"));
                    String cantidad_tipo_hora = cursor.getString(columnIndex);
                    // When the unit's scaling level is 1, the quantity text is parsed as a float
                    // and shown through decimalAHora; other levels show the raw text.
                    if (unidad_medida_NIVEL_ESCALADO == 1) {
                        ((TextView) view).setText(FunctionsUtil.decimalAHora(Float.parseFloat(cantidad_tipo_hora)));
                    } else {
                        ((TextView) view).setText(cantidad_tipo_hora);

                    }
                    toreturn = true;
                }

                return toreturn;
            });


        } else {
            columns = new String[]{"DESCRIPCION", "CANTIDAD", "CODIGO", "PRECIO_UNITARIO", "tipo_serv_TXTACUM"};
            final int[] to = new int[]{R.id.lblLsDescripcion, R.id.lblLsCantidad, R.id.lblLsCodigo, R.id.lblLsVentaUnidad, R.id.lblLsTipo};

            adapter = new SimpleCursorAdapter(getContext(), R.layout.listservicios, c, columns, to, 0);
        }
        return adapter;
    }

    /**
     * Applies a contract row, with the id in column 1 and the label in column 2. An id of 0 or
     * less keeps the previous m_ContratoFact_ID, while a positive id replaces it. The host is then
     * told the id and, unless one customer flag is set, the contractor dropdown is refilled for
     * that contract.
     */
    private void setSpinnerContratoFact(Cursor cursor) {
        int pos = cursor.getInt(1);
        spContratoFact.setText(cursor.getString(2), false);
        if (pos <= 0) {
            // The contractor query for no contract is made here, and its first row is shown as the
            // contractor.
            if (cempresaTable != null) {
                cempresaTable.close();
            }
            cempresaTable = empresaTable.fetchWhereSP("ID_CONTRATO_FACT = -1");
            // Positions the cursor so setSpinnerSpContratista reads its first row.
            cempresaTable.moveToFirst();
            setSpinnerSpContratista(cempresaTable);
        } else {
            m_ContratoFact_ID = pos;
        }
        // Se notifica a la actividad el contrato fact seleccionado
        ActMantenEdit actMantenEdit = (ActMantenEdit) requireActivity();
        actMantenEdit.actualizarContratoFactID(m_ContratoFact_ID);

        if (ValoresGenerales.isCustomerEROM()) {
            return;
        }
        llenarSpContratista();
    }


    /**
     * Fills the contract dropdown, either by tree id or by centre depending on flags. It then
     * re-applies the row whose ID equals m_ContratoFact_ID, so the stored selection is shown and
     * reported.
     */
    private void llenarSpContrato() {
        String where = "";
        // The centre filter applies only for a nonzero centre; otherwise an empty where string is
        // passed.
        if (m_Contrato != 0) {
            if (!ValoresGenerales.isCustomerTELEFONICA()) {
                where = " CENTRO_CONTRATO_FACT.ID_CENTRO = " + m_Contrato;
            }
        }
        if (ValoresGenerales.isCustomerTELEFONICA() || ValoresGenerales.options.facturacion_nueva_visibilidad) {
            cContrato_FactTable = Contrato_FactTable.fetchWhereSPArbol(m_idArbol32);
        } else {
            cContrato_FactTable = Contrato_FactTable.fetchWhereSP(where);
        }

        cContrato_FactTable.moveToFirst();

        if (cContrato_FactTable.getCount() > 0) {
            // Column 2 of the contract cursor is the shown label, the same position
            // setSpinnerContratoFact reads.
            SimpleCursorAdapter a = getAdapter(cContrato_FactTable, new String[]{cContrato_FactTable.getColumnName(2)});
            spContratoFact.setAdapter(a);
            // TYPE_NULL keeps the keyboard away, so the field acts as a pick-only dropdown.
            spContratoFact.setInputType(InputType.TYPE_NULL);
            spContratoFact.setOnItemClickListener((parent, view, position, id) -> setSpinnerContratoFact((Cursor) parent.getItemAtPosition(position)));
            // Each item is the cursor moved to row i. A matching row goes through
            // setSpinnerContratoFact, which may in turn refill the contractor dropdown.
            for (int i = 0; i < spContratoFact.getAdapter().getCount(); i++) {                                  // para cargar el combo con el valor correspondiente,
                Cursor contrato_fact = (Cursor) spContratoFact.getAdapter().getItem(i);      // segun el valor que se ha cargado con los datos del MANTENIMIENTO
                long lContratoFactId = contrato_fact.getLong(contrato_fact.getColumnIndex("ID"));

                if (m_ContratoFact_ID == lContratoFactId) {
                    setSpinnerContratoFact(contrato_fact);
                }
            }
        }
        // Under this flag, once a contract is set its label field is locked.
        if (ValoresGenerales.isCustomerFIBRATEL()) {
            if (m_ContratoFact_ID > 0) {
                lblCmnTitContratoFact.setEnabled(false);
            }
        }
    }

    /**
     * Applies a contractor row, with the id in column 1 and the label in column 2. An id of 0 or
     * less clears the selection to 0 and returns before notifying the host. A positive id is
     * stored, reported to ActMantenEdit and, under one customer flag, locks the field.
     */
    private void setSpinnerSpContratista(Cursor cursor) {
        int pos = cursor.getInt(1);
        spContratistaFact.setText(cursor.getString(2), false);
        if (pos <= 0) {
            m_ContratistaFact_ID = 0;
            return;
        } else {
            m_ContratistaFact_ID = pos;
        }
        // Se notifica a la actividad el contratista fact seleccionado
        ActMantenEdit actMantenEdit = (ActMantenEdit) requireActivity();
        actMantenEdit.actualizarContratistaFactID(m_ContratistaFact_ID);

        if (ValoresGenerales.isCustomerFIBRATEL()) {
            if (m_ContratistaFact_ID > 0) {
                LL_Manten_ContratistaFact.setEnabled(false);
            }
        }
    }

    /**
     * Reloads contractor rows for the current contract, using ID_CONTRATO_FACT = -1 when there is
     * none. The previous cursor is closed first because setSpinnerContratoFact also reuses
     * cempresaTable.
     */
    private void llenarSpContratista() {
        String tt = "";
        if (m_ContratoFact_ID <= 0) {
            tt = "ID_CONTRATO_FACT = -1";
        } else {
            tt = "ID_CONTRATO_FACT = " + m_ContratoFact_ID;
        }
        if (cempresaTable != null) {
            cempresaTable.close();
        }
        cempresaTable = empresaTable.fetchWhereSP(tt);
        cempresaTable.moveToFirst();

        if (cempresaTable.getCount() > 0) {
            SimpleCursorAdapter a = getAdapter(cempresaTable, new String[]{cempresaTable.getColumnName(2)});
            spContratistaFact.setAdapter(a);
            spContratistaFact.setInputType(InputType.TYPE_NULL);
            spContratistaFact.setOnItemClickListener((parent, view, position, id) -> setSpinnerSpContratista((Cursor) parent.getItemAtPosition(position)));
            try {
                // Matches PROV_CONTRATO_FACT_ID against the stored contractor to show it again.
                // Errors while reading rows are printed and leave the dropdown as filled.
                for (int i = 0; i < spContratistaFact.getAdapter().getCount(); i++) {                                    // para cargar el combo con el valor correspondiente,
                    Cursor mi_empresa = (Cursor) spContratistaFact.getAdapter().getItem(i);      // segun el valor que se ha cargado con los datos del MANTENIMIENTO
                    if (mi_empresa.getLong(mi_empresa.getColumnIndex("PROV_CONTRATO_FACT_ID")) == m_ContratistaFact_ID) {
                        setSpinnerSpContratista(mi_empresa);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Creating a service needs a contract: with m_ContratoFact_ID at 0 or less, a message is shown
     * and nothing opens. Otherwise the editor opens with RowId 0.
     */
    private void clickbtnCrearServicio() {
        try {
            if (m_ContratoFact_ID <= 0) {
                FunctionsUtil.showMessageActivity("El equipo seleccionado no cuenta con Contrato preseleccionadas, Por favor comunicarse con el Administrador", getActivity());
                return;
            }
            // Abrir actividad
            Intent addEditService = new Intent(this.getContext(), ActServicioEdit.class);
            addEditService.putExtra("RowId", 0);
            addEditService.putExtra("IdMant", m_IdManten);
            addEditService.putExtra("Id_Nou", m_nIdManten);
            addEditService.putExtra("ContratoFact_ID", m_ContratoFact_ID);
            addEditService.putExtra("ContratistaFact_ID", m_ContratistaFact_ID);
            requestServicesResultLauncher.launch(addEditService);
        } catch (Exception e) {
            FunctionsUtil.showMessage(getString(R.string.str_error) + "  " + e.getMessage(), Toast.LENGTH_LONG);
        }
    }

    /**
     * Builds a single-column dropdown adapter that binds the from column to text1. The first
     * drop-down row is drawn in a colour read from a resource as a string and parsed.
     */
    private SimpleCursorAdapter getAdapter(Cursor c, String[] from) {

        SimpleCursorAdapter adapter = new SimpleCursorAdapter(getContext(), R.layout.spinner_item, c, from, new int[]{android.R.id.text1}, 0) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View v = super.getDropDownView(position, convertView, parent);
                if (position == 0) {
                    ((TextView) v).setTextColor(Color.parseColor(getString(R.color.primary_dark_material_light)));
                }
                return v;
            }
        };
        adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        return adapter;
    }


}
