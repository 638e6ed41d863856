/*
 * Reads the HOPER rows of one maintenance order, shows them as Trabajo items in a RecyclerView,
 * and opens the editing activity for a new or tapped row. onCreate copies the arguments into
 * fields and registers two result launchers. onViewCreated sets up the checkbox and the add
 * button, may open the editor at once, then calls listarTrabajos. With m_conducIndividual above
 * zero, a new entry first goes through ActListMantenDetail, whose result is chained into the
 * editing activity. When editing succeeds, the host ActMantenEdit is updated and the list is
 * rebuilt, so the hosting activity must be an ActMantenEdit for those casts to work.
 */
package gim.androidv2.fragments;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;

import gim.androidv2.ActListMantenDetail;
import gim.androidv2.ActMantenEdit;
import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;
import gim.androidv2.adapters.TrabajosAdapter;
import gim.androidv2.dataaccess.HOPERTable;
import gim.androidv2.util.ActivityFactory;
import gim.androidv2.util.FunctionsUtil;

import java.util.ArrayList;
import java.util.List;

public class MantenV2TrabajosFragment extends Fragment {

    private static final Logger logger = LoggerFactory.getLogger();
    private static final String CLASS_NAME = "MantenV2TrabajosFragment";

    /**
     * Values of m_tipoOt for which, under the GEINSTAL customer check, the tipo MOD checkbox is
     * shown and the total worked time is recalculated.
     */
    private static final int OPENED_CORRECTIVE = 5;
    private static final int CLOSED_CORRECTIVE = 6;

    /**
     * 1 while the checkbox is checked and 0 otherwise; it is passed to
     * calculateAndLoadTotalWorkedTime both by the checkbox listener and after an edit.
     */
    private int tipoMOD = 0;
    private int m_tipoOt = 0;
    /**
     * When m_IdManten is 0 the order is identified by m_nIdManten instead, so both ids are always
     * sent to the editor and used in the list filter.
     */
    private int m_IdManten = 0;
    private int m_Contrato = 0;
    private int m_nIdManten = 0;
    private int m_conducIndividual = 0;
    /**
     * The rowId saved before the detail-picking step, so the chained launch can still send it as
     * RowId; only values of 0 or less are stored here.
     */
    private int rowIdconducIndividual = 0;
    private boolean editable = false;
    private String mMaquinaDni = "";
    private boolean autoAbrirAnadirTrabajo = false;

    CheckBox cb_ot_tipo_mod;
    MaterialButton anadirManoDeObra;
    RecyclerView trabajosList;

    public MantenV2TrabajosFragment() {  }

    /**
     * Packs every argument under the key that onCreate reads back, so a key changed here must also
     * change there; the machine DNI travels under "DNI".
     */
    public static MantenV2TrabajosFragment newInstance(int tipoMod, int m_tipoOt,
                                       boolean editable, int mIdManten, int m_nIdManten,
                                       int contrato, String mMaquinaDni, int m_conducIndividual,
                                       boolean autoAbrirAnadirTrabajo) {
        MantenV2TrabajosFragment trabajosFragment = new MantenV2TrabajosFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("tipoMod", tipoMod);
        bundle.putInt("m_tipoOt", m_tipoOt);
        bundle.putBoolean("editable", editable);
        bundle.putInt("m_IdManten", mIdManten);
        bundle.putInt("m_Contrato", contrato);
        bundle.putInt("m_nIdManten", m_nIdManten);
        bundle.putInt("m_conducIndividual", m_conducIndividual);
        bundle.putString("DNI", mMaquinaDni);
        bundle.putBoolean("autoAbrirAnadirTrabajo", autoAbrirAnadirTrabajo);
        trabajosFragment.setArguments(bundle);
        return trabajosFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle params = getArguments();
        if(params != null) {
            tipoMOD = params.getInt("tipoMod", 0);
            m_tipoOt = params.getInt("m_tipoOt", 0);
            editable = params.getBoolean("editable");
            m_IdManten = params.getInt("m_IdManten", 0);
            m_Contrato = params.getInt("m_Contrato", 0);
            m_nIdManten = params.getInt("m_nIdManten", 0);
            // Bundle.getString returns null when the key is missing, so mMaquinaDni can be null
            // here despite its "" initial value.
            mMaquinaDni = params.getString("DNI");
            m_conducIndividual = params.getInt("m_conducIndividual", 0);
            autoAbrirAnadirTrabajo = params.getBoolean("autoAbrirAnadirTrabajo", false);
        }
        // Launchers are registered in onCreate because AndroidX requires registerForActivityResult
        // before the fragment is started. The handler below only runs for RESULT_OK with a
        // non-null data intent, so an OK result without data refreshes nothing.
        this.requestManoDeObraResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        Intent data = result.getData();
                        if(data != null) {
                            Bundle extras = data.getExtras();
                            if(extras != null) {
                                if(ValoresGenerales.isCustomerTELEFONICA()) {
                                    String descripcionTrabajos = extras.getString("trabajoObservaciones", "");

                                    // A failure here is only logged, so the date reset, time
                                    // recalculation and list reload below still run.
                                    try {
                                        ActMantenEdit actMantenEdit = (ActMantenEdit) requireActivity();
                                        actMantenEdit.setDescripcionTrabajos(descripcionTrabajos);

                                    } catch (Exception e) {
                                        FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "onActivityResult", logger, e);
                                    }
                                }
                            }

                            // Si está aplicada la opción, se recalculan la fecha y hora de inicio y fin de la OT
                            if(ValoresGenerales.options.Hoper_hora_fin_inicio == 1) {
                                ActMantenEdit actMantenEdit = (ActMantenEdit) requireActivity();
                                actMantenEdit.resetStartAndFinishOTDates();
                            }

                            // Uses the current tipoMOD, which the checkbox listener keeps in step
                            // with what the user chose.
                            if(ValoresGenerales.isCustomerGEINSTAL()) {
                                if(m_tipoOt == OPENED_CORRECTIVE || m_tipoOt == CLOSED_CORRECTIVE){
                                    ActMantenEdit actMantenEdit = (ActMantenEdit) requireActivity();
                                    actMantenEdit.calculateAndLoadTotalWorkedTime(tipoMOD);
                                }
                            }

                            // Reloaded last, so the list shows the row just saved by the editor.
                            listarTrabajos();
                        }
                    }
                });

        // Receives the detail chosen in ActListMantenDetail and opens the editing activity with
        // it. Its result then goes to requestManoDeObraResultLauncher, so a finished edit ends in
        // the same refresh path as a direct edit. data.getExtras() is used without a null check,
        // so the picker is expected to return extras.
        this.requestAddMaterialResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        Intent data = result.getData();
                        if(data != null) {
                            Intent intent = new Intent(getContext(), ActivityFactory.getManoDeObraActivity());

                            intent.putExtra("RowId", rowIdconducIndividual);
                            // Enviamos el ID del mantenimiento de la OT.
                            intent.putExtra("IdMant", m_IdManten);
                            // Enviamos el ID del contrato de la OT
                            intent.putExtra("m_Contrato", m_Contrato);
                            // Enviamos el tipo de OT de la OT
                            intent.putExtra("m_Tipo", m_tipoOt);
                            // Enviamos tambien el ID del mantenimiento de la OT offline para no perder
                            // el dato
                            intent.putExtra("Id_Nou", m_nIdManten);
                            // Enviamos el ID de la máquina
                            intent.putExtra("DNI", mMaquinaDni);
                            // Defaults to 0 when the picker returns no mantenDetailId.
                            intent.putExtra("mantenDetailId", data.getExtras().getInt("mantenDetailId", 0));

                            intent.putExtra("conducIndividual", m_conducIndividual);

                            requestManoDeObraResultLauncher.launch(intent);
                        }
                    }
                });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_manten_v2_trabajos, container, false);

        // bindViews must run before onViewCreated, which uses cb_ot_tipo_mod and anadirManoDeObra.
        bindViews(view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if(ValoresGenerales.isCustomerGEINSTAL()) {
            if (m_tipoOt == OPENED_CORRECTIVE || m_tipoOt == CLOSED_CORRECTIVE) {
                cb_ot_tipo_mod.setVisibility(View.VISIBLE);
                cb_ot_tipo_mod.setChecked(tipoMOD == 1);

                // The listener updates tipoMOD and asks the host to recalculate at once; the next
                // edit result reuses the stored value.
                cb_ot_tipo_mod.setOnCheckedChangeListener((compoundButton, isChecked) -> {
                    tipoMOD = isChecked ? 1 : 0;
                    ActMantenEdit actMantenEdit = (ActMantenEdit) requireActivity();
                    actMantenEdit.calculateAndLoadTotalWorkedTime(cb_ot_tipo_mod.isChecked() ? 1 : 0);
                });
            }
        }

        // With hoper_solo_nfc the add button is hidden, and editarTrabajo also refuses edits, so
        // no editor can be opened from this list.
        if(ValoresGenerales.options.hoper_solo_nfc) {
            anadirManoDeObra.setVisibility(View.GONE);
        } else {
            anadirManoDeObra.setEnabled(this.editable);
        }

        // Opens a new entry (rowId 0) as soon as the view exists; with m_conducIndividual set this
        // goes through the detail picker first. The list is still loaded right after.
        if(autoAbrirAnadirTrabajo) {
            abrirVentanaEdicionManoDeObra(0);
        }

        listarTrabajos();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void bindViews(View view) {
        cb_ot_tipo_mod = view.findViewById(R.id.cb_ot_tipo_mod);
        anadirManoDeObra = view.findViewById(R.id.anadirManoDeObra);
        // Any exception while building or launching the intent is shown as a toast instead of
        // crashing the click.
        anadirManoDeObra.setOnClickListener(v -> {
            try {
                abrirVentanaEdicionManoDeObra(0);
            } catch(Exception e) {
                FunctionsUtil.showMessage(getString(R.string.str_error_binding_data), Toast.LENGTH_LONG);
            }
        });

        trabajosList = view.findViewById(R.id.trabajosList);
    }

    private void listarTrabajos() {
        int rowId;
        int Tipo;
        String Nom;
        String Fecha;
        int Minutos;
        String min_ini;
        String min_fin;
        String tipohora;
        String Dni;
        // Example: m_IdManten 12 gives "IDMANT = 12"; m_IdManten 0 and m_nIdManten 7 give "IDMANT
        // = 0 AND ID_NOU = 7", which selects the rows created offline.
        String where = "IDMANT = "+m_IdManten + (m_IdManten == 0 ? " AND ID_NOU = "+m_nIdManten : "");

        // The table is opened and closed within each call, and the cursor is closed before the
        // table.
        HOPERTable hoperTable = new HOPERTable(getActivity());
        hoperTable.open();
        // Rows are grouped by TIPO, then NOM and FECHA, with MINUTOS ascending last.
        Cursor c = hoperTable.fetchAllWhereOrderBy(where, "TIPO, NOM, FECHA, MINUTOS ASC");
        if(c != null) {
            if(c.getCount() > 0) {
                List<Trabajo> trabajoList = new ArrayList<>();

                // The loop reads the current row before moving, so the cursor is expected to sit
                // on its first row when fetchAllWhereOrderBy returns.
                do {
                    rowId = FunctionsUtil.safeCursorGetValueInt(c, "_id");

                    Tipo = FunctionsUtil.safeCursorGetValueInt(c, "TIPO");

                    Nom = FunctionsUtil.safeCursorGetValue(c, "NOM");

                    Fecha = FunctionsUtil.safeCursorGetValue(c, "FECHA");

                    Minutos = FunctionsUtil.safeCursorGetValueInt(c, "MINUTOS");

                    min_ini = FunctionsUtil.safeCursorGetValue(c, "MIN_INI");

                    min_fin = FunctionsUtil.safeCursorGetValue(c, "MIN_FIN");

                    tipohora = FunctionsUtil.safeCursorGetValue(c, "TIPOHORA");

                    Dni = FunctionsUtil.safeCursorGetValue(c, "DNI");

                    // Minutos is turned into an "hh:mm" string inside the Trabajo constructor.
                    trabajoList.add(new Trabajo(rowId, Tipo, Nom, Minutos, Fecha, min_ini, min_fin, tipohora, Dni));
                } while(c.moveToNext());

                trabajosList.setHasFixedSize(true);

                RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
                trabajosList.setLayoutManager(layoutManager);

                // A new adapter replaces the old one on each refresh; taps come back through
                // editarTrabajo.
                TrabajosAdapter adapter = new TrabajosAdapter(getActivity(), trabajoList, this::editarTrabajo, m_conducIndividual);
                trabajosList.setAdapter(adapter);
            } else {
                FunctionsUtil.showMessage(getString(R.string.str_no_trabajos), Toast.LENGTH_LONG);
                // Clearing the adapter removes rows left from an earlier load; a null cursor
                // leaves the list unchanged.
                trabajosList.setAdapter(null);
            }
            c.close();
        }
        hoperTable.close();
    }

    /**
     * Routes a tapped row to the editor only when editing is allowed: hoper_solo_nfc blocks it
     * first, then a non-editable order shows a message.
     */
    private void editarTrabajo(int rowId, boolean toDelete) {
        if(ValoresGenerales.options.hoper_solo_nfc) {
            FunctionsUtil.showMessage(R.string.str_no_disponible);
        } else {
            if(this.editable)
                abrirVentanaEdicionManoDeObra(rowId);
            else {
                FunctionsUtil.showMessage(getString(R.string.str_ot_no_editar_debe_estar_abierta), Toast.LENGTH_LONG);
            }
        }
    }

    /**
     * rowId 0 means a new entry. Only new entries with m_conducIndividual set take the picker
     * path; existing rows open the editor directly.
     */
    private void abrirVentanaEdicionManoDeObra(int rowId) {
        // Con conducción individual y un registro nuevo, primero se pide elegir
        // el detalle del mantenimiento en la lista.
        if(m_conducIndividual > 0 && rowId <= 0) {
            rowIdconducIndividual = rowId;

            Intent intent = new Intent(getActivity(), ActListMantenDetail.class);
            // Enviamos el ID del mantenimiento de la OT
            intent.putExtra("IDMANT", m_IdManten);
            requestAddMaterialResultLauncher.launch(intent);
        } else {
            // This direct launch sends neither mantenDetailId nor conducIndividual; the chained
            // launch adds both.
            Intent intent = new Intent(getContext(), ActivityFactory.getManoDeObraActivity());
            // Enviamos el ID del registro; 0 equivale a nuevo registro
            intent.putExtra("RowId", rowId);

            // Enviamos el ID del mantenimiento de la OT
            intent.putExtra("IdMant", m_IdManten);
            // Enviamos el ID del contrato de la OT
            intent.putExtra("m_Contrato", m_Contrato);
            // Enviamos el tipo de OT de la OT
            intent.putExtra("m_Tipo", m_tipoOt);
            // Enviamos tambien el ID del mantenimiento de la OT offline para no perder
            // el dato
            intent.putExtra("Id_Nou", m_nIdManten);
            // Enviamos el ID de la máquina
            intent.putExtra("DNI", mMaquinaDni);
            requestManoDeObraResultLauncher.launch(intent);
        }
    }

    ActivityResultLauncher<Intent> requestAddMaterialResultLauncher;
    ActivityResultLauncher<Intent> requestManoDeObraResultLauncher;

    /**
     * Display model for one HOPER row. Only rowId and tipo can be changed after construction. The
     * hour fields stay "" unless the GEINSTAL check and the Hoper_hora_fin_inicio option both
     * apply.
     */
    public static class Trabajo {
        private int rowId;
        private int tipo;
        private final String name;
        private final String totalHours;
        private final String date;
        private String hour_ini = "";
        private String hour_fin = "";
        private String type_hour = "";
        private final String dni;

        public Trabajo(int rowId, int tipo, String name, int totalHours, String date, String hour_ini, String hour_fin, String type_hour, String dni) {
            this.rowId = rowId;
            this.tipo = tipo;
            this.name = name;
            this.date = date;
            // Minutes are shown as hours and minutes: 135 gives 135 / 60 = 2 and 135 % 60 = 15, so
            // "02:15".
            this.totalHours = String.format("%02d:%02d", totalHours / 60, totalHours % 60);

            if(ValoresGenerales.isCustomerGEINSTAL()) {
                if(ValoresGenerales.options.Hoper_hora_fin_inicio == 1) {
                    // A null or "0" value becomes ""; any other value must parse as an integer, or
                    // Integer.parseInt throws NumberFormatException.
                    this.hour_ini = (hour_ini != null && !hour_ini.trim().equals("0") ? FunctionsUtil.convertToTime(Integer.parseInt(hour_ini)) : "");
                    this.hour_fin = (hour_fin != null && !hour_fin.trim().equals("0") ? FunctionsUtil.convertToTime(Integer.parseInt(hour_fin)) : "");
                    this.type_hour = FunctionsUtil.obtenerTextoTipoHoraSeteado(type_hour);
                }
            }

            this.dni = dni;
        }

        public int getRowId() {
            return rowId;
        }

        public void setRowId(int rowId) {
            this.rowId = rowId;
        }

        public int getTipo() {
            return tipo;
        }

        public void setTipo(int tipo) {
            this.tipo = tipo;
        }

        public String getName() {
            return name;
        }

        public String getTotalHours() {
            return totalHours;
        }

        public String getDate() {
            return date;
        }

        public String getHoursIni() { return hour_ini; }

        public String getHoursFin() { return hour_fin; }

        public String getTypeHours() { return type_hour; }

        public String getDNI() { return dni; }
    }
}
