/*
 * Loads a work order's checklist lines from CHECKM under the active filters and hands the
 * resulting cursor to the fragment's adapter. It also turns menu choices and search results into
 * filter fields and writes statuses in bulk. The constructor copies the order's identity from the
 * fragment arguments, and attachView must run before any other call because every path goes
 * through mView. Each filter change or status update re-queries through actualizarCheckList, which
 * swaps the displayed cursor. The cursor and the single CHECKMTable are owned here and closed when
 * the fragment is destroyed.
 */
package gim.androidv2.presenters;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

import gim.androidv2.ActArbol;
import gim.androidv2.ActChecklistItem;
import gim.androidv2.ActSearchAssetDNIForCheck;
import gim.androidv2.ActSearchTagAsset;
import gim.androidv2.R;
import gim.androidv2.adapters.CheckListAdatper;
import gim.androidv2.dataaccess.CHECKMTable;
import gim.androidv2.dataaccess.MANTENTable;
import gim.androidv2.fragments.MantenV2ChecklistFragment;
import gim.androidv2.interfaces.OnListItemClicked;
import gim.androidv2.util.FunctionsUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter del checklist de una OT en la edición clásica (MantenV2ChecklistFragment). Carga las
 * operaciones de CHECKM con los filtros activos (estado, DNI, árbol departamental y árbol
 * funcional), abre cada operación en ActChecklistItem y marca el estado de las seleccionadas o,
 * sin selección, de todas las mostradas.
 */
public class CheckListPresenter extends Presenter implements OnListItemClicked {

    // Códigos de filtro que usa MantenV2ChecklistFragment al volver de cada búsqueda
    private static final int CODIGO_FILTRO_MATRICULA = 1001;
    /**
     * filtrar switches on these codes, and any other code returns without re-querying. The
     * matrícula code fills the DNI filter, not a separate one.
     */
    private static final int CODIGO_FILTRO_DNI = 1002;
    private static final int CODIGO_FILTRO_ARBOL_DEPARTAMENTAL = 1003;
    private static final int CODIGO_FILTRO_ARBOL_FUNCIONAL = 1004;

    // Tipos de línea de checklist que no son operaciones (títulos de equipo y cabeceras)
    private static final int TITULO_EQUIPO_TYPE = 1;
    /**
     * These three types are the only rows that esOperacion rejects. Any other value counts as an
     * operation, including 0, which is what safeCursorGetValueInt returns when TIPO is missing or
     * null.
     */
    private static final int HEADER_TYPE = 3;
    private static final int HEADER_CONTINUACION_TYPE = 4;

    /**
     * This is null until attachView runs, so loadData, showMessage and the dialogs all require an
     * attached view.
     */
    protected MantenV2ChecklistFragment mView;

    protected int mMantenId;
    protected int mMantenRowId;
    protected int mNManten;
    protected int mEstadoOTId;
    protected int mSolicitanteId;
    protected int mTipoIntervencionId;
    protected int mContrato;
    protected boolean mIsClosed;
    protected boolean mIsStopped;
    protected int mMantenTipo;
    protected int mConducIndividual;

    // Filtros
    protected int mFiltroEstado = -1;
    /**
     * An empty string, or -1 for mFiltroEstado, means "no filter". hayFiltro tests exactly these
     * values, so a new filter field must also go into hayFiltro and into the reset under
     * mnu_desactivarfiltro.
     */
    protected String mFiltroDNI = "";
    /**
     * This is set true whenever a DNI filter is applied. Only the "disable filter" menu option
     * sets it back to false.
     */
    protected boolean mFiltroDNIExacto = false;
    protected String mFiltroArbolDepartamental = "";
    protected String mFiltroArbolFuncional = "";

    /**
     * This table is created lazily by consultar and reused by updateStatus. It stays open until
     * liberar closes it.
     */
    protected CHECKMTable mCheckmTable;
    /**
     * This is the cursor currently shown by the adapter. It is closed when actualizarCheckList
     * replaces it, or on destroy.
     */
    protected Cursor mCheckList;

    /**
     * Argumentos de MantenV2ChecklistFragment.newInstance.
     */
    public CheckListPresenter(Bundle arguments) {
        // With null arguments every field falls back to 0 or false.
        Bundle args = arguments != null ? arguments : new Bundle();
        mMantenId = args.getInt("ID", 0);
        mMantenRowId = args.getInt("_id", 0);
        mNManten = args.getInt("NMANTEN", 0);
        mEstadoOTId = args.getInt("ID_ESTADO_OT", 0);
        mSolicitanteId = args.getInt("ID_SOL", 0);
        mTipoIntervencionId = args.getInt("INTERV", 0);
        mContrato = args.getInt("CONTRATO", 0);
        mIsClosed = args.getBoolean("TANCAT");
        // The "Activo" flag is stored as the stopped state. When it is true, lines cannot be
        // opened or marked.
        mIsStopped = args.getBoolean("Activo");
        mMantenTipo = args.getInt("TIPO", 0);
        mConducIndividual = args.getInt("CONDUC_INDIVIDUAL", 0);

        // DNI leído por NFC antes de abrir el checklist
        String dni = args.getString("DNIParaFiltro");
        // A blank or whitespace-only DNI is ignored. Otherwise the trimmed value is applied as an
        // exact filter from the first load.
        if (dni != null && !dni.trim().isEmpty()) {
            mFiltroDNI = dni.trim();
            mFiltroDNIExacto = true;
        }
    }

    /**
     * La vista es el fragment; al destruirse se cierran el cursor y la tabla.
     */
    @Override
    public void attachView(Object view) {
        mView = (MantenV2ChecklistFragment) view;
        // The observer runs liberar on ON_DESTROY. liberar nulls each field after closing it, so a
        // second call closes nothing twice.
        mView.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY)
                liberar();
        });
    }

    @Override
    public void showMessage(int resource) {
        FunctionsUtil.showMessage(mView.getString(resource));
    }

    /**
     * Primera carga: crea el adaptador con las operaciones.
     */
    @Override
    public void loadData() {
        // The cursor is null if the table cannot be opened. contarOperaciones then counts 0, and
        // the adapter receives the null cursor.
        Cursor cursor = consultar();
        mCheckList = cursor;

        mView.cargarDatos(new CheckListAdatper(mView.requireActivity(), cursor, mConducIndividual, this));
        mView.actualizarTitulo(contarOperaciones(cursor), hayFiltro());

        // The "no checks" message appears only when no filter is active, so an empty filtered
        // result stays silent.
        if (!hayFiltro() && (cursor == null || cursor.getCount() == 0))
            showMessage(R.string.str_no_tiene_checks);
    }

    /**
     * Vuelve a leer las operaciones (tras editar una o cambiar un filtro).
     */
    public void actualizarCheckList() {
        // The new cursor is handed to the view before the old one is closed, so the adapter never
        // holds a closed cursor. The identity check avoids closing the cursor that is now
        // displayed.
        Cursor anterior = mCheckList;
        Cursor cursor = consultar();
        mCheckList = cursor;

        mView.actualizarDatos(cursor, contarOperaciones(cursor), hayFiltro());

        if (anterior != null && anterior != cursor)
            anterior.close();
    }

    private Cursor consultar() {
        if (mCheckmTable == null) {
            mCheckmTable = new CHECKMTable(mView.requireActivity());
        }
        // open() is called on every query, and a failure yields a null cursor rather than an
        // exception.
        if (!mCheckmTable.open())
            return null;

        // All seven filter fields are passed together, so filters combine, for example a state
        // filter plus a departmental tree node.
        return mCheckmTable.fetchWhere(mMantenId, mMantenRowId, mFiltroEstado, mFiltroDNI, mFiltroDNIExacto,
                mFiltroArbolDepartamental, mFiltroArbolFuncional);
    }

    private void liberar() {
        if (mCheckList != null) {
            mCheckList.close();
            mCheckList = null;
        }
        if (mCheckmTable != null) {
            mCheckmTable.close();
            mCheckmTable = null;
        }
    }

    /**
     * This decides both the title's "filtered" flag and whether the empty-list message is shown.
     */
    private boolean hayFiltro() {
        return mFiltroEstado != -1 || !mFiltroDNI.isEmpty() || !mFiltroArbolDepartamental.isEmpty()
                || !mFiltroArbolFuncional.isEmpty();
    }

    private static boolean esOperacion(int tipo) {
        return tipo != TITULO_EQUIPO_TYPE && tipo != HEADER_TYPE && tipo != HEADER_CONTINUACION_TYPE;
    }

    /**
     * _id de las operaciones del cursor a partir de la posición indicada.
     */
    private static ArrayList<Integer> idsOperaciones(Cursor cursor, int desde) {
        // A null cursor gives an empty list. That makes the "mark all" fallback a no-op and makes
        // contarOperaciones return 0.
        ArrayList<Integer> ids = new ArrayList<>();
        if (cursor == null)
            return ids;

        // A negative start is clamped to 0. This moves the shared cursor's position, leaving it on
        // the last row. Example: rows typed 1,2,2,3,2 with _id 10–14 and desde 2 give [12, 14].
        for (int i = Math.max(desde, 0); i < cursor.getCount(); i++) {
            if (cursor.moveToPosition(i) && esOperacion(FunctionsUtil.safeCursorGetValueInt(cursor, "TIPO")))
                ids.add(FunctionsUtil.safeCursorGetValueInt(cursor, "_id"));
        }
        return ids;
    }

    private static int contarOperaciones(Cursor cursor) {
        // The title shows operations only, so equipment titles and headers are not counted. With
        // the example above it shows 3, not 5.
        return idsOperaciones(cursor, 0).size();
    }

    // --------------------------------------------------------------------------------------------
    // Filtros
    // --------------------------------------------------------------------------------------------

    /**
     * Opciones del menú de checklist de ActMantenEdit. Los demás elementos del menú se ignoran.
     */
    public void aplicarFiltro(int itemId) {
        Intent intent;

        // Only the state filter and the reset act immediately. The other branches launch a search
        // whose result reaches filtrar, and ids not listed here fall through without effect.
        if (itemId == R.id.mnu_filtroEstdo) {
            filtrarPorEstado();

        } else if (itemId == R.id.mnu_filtromatricula) {
            intent = new Intent(mView.requireActivity(), ActSearchTagAsset.class);
            intent.putExtra("m_IDMant", mMantenId);
            intent.putExtra("nombreintent", "filtarMatriculachecks");
            mView.requestFilterMatriculaResultLauncher.launch(intent);

        } else if (itemId == R.id.mnu_filtrodni) {
            intent = new Intent(mView.requireActivity(), ActSearchAssetDNIForCheck.class);
            intent.putExtra("nombreintent", "filtarMatriculachecks");
            mView.requestFilterDNIResultLauncher.launch(intent);

        } else if (itemId == R.id.mnu_arbol_departamental) {
            intent = new Intent(mView.requireActivity(), ActArbol.class);
            // The departmental tree receives the order's contract as text. The functional tree
            // further down receives an empty contract and "ALL".
            intent.putExtra("TipoArbol", ActArbol.ARBOL_ARBOL32);
            intent.putExtra("Contrato_ID", String.valueOf(mContrato));
            mView.requestFilterArbolDepartamentalResultLauncher.launch(intent);

        } else if (itemId == R.id.mnu_arbol_funcional) {
            intent = new Intent(mView.requireActivity(), ActArbol.class);
            intent.putExtra("TipoArbol", ActArbol.ARBOL_TIPOCOMP);
            intent.putExtra("Contrato_ID", "");
            intent.putExtra("filtro", "ALL");
            mView.requestFilterArbolFuncionalResultLauncher.launch(intent);

        } else if (itemId == R.id.mnu_desactivarfiltro) {
            // Each field returns to its "no filter" value, so hayFiltro becomes false before the
            // re-query.
            mFiltroEstado = -1;
            mFiltroDNI = "";
            mFiltroDNIExacto = false;
            mFiltroArbolDepartamental = "";
            mFiltroArbolFuncional = "";
            actualizarCheckList();
            showMessage(R.string.str_se_desactivo_filtro_);

        } else if (itemId == R.id.mnu_checlist_actualizar) {
            actualizarCheckList();
        }
    }

    /**
     * Resultado de las búsquedas lanzadas desde aplicarFiltro.
     */
    public void filtrar(int codigoFiltro, Intent data) {
        // Missing extras leave every filter unchanged and skip the re-query.
        Bundle extras = data.getExtras();
        if (extras == null)
            return;

        switch (codigoFiltro) {
            case CODIGO_FILTRO_MATRICULA:
                // DNIs separados por "/"
                mFiltroDNI = valor(extras.getString("SelectedClienteZonaCentro_ID"));
                mFiltroDNIExacto = true;
                break;
            case CODIGO_FILTRO_DNI:
                mFiltroDNI = valor(extras.getString("assetText"));
                mFiltroDNIExacto = true;
                break;
            case CODIGO_FILTRO_ARBOL_DEPARTAMENTAL:
                mFiltroArbolDepartamental = valor(extras.getString("SelectedClienteZonaCentro_ID"));
                break;
            case CODIGO_FILTRO_ARBOL_FUNCIONAL:
                // The functional filter is kept only when the result came from the component-type
                // tree. Any other origin clears it.
                mFiltroArbolFuncional = ActArbol.ARBOL_TIPOCOMP.equals(extras.getString("OrigenTipo"))
                        ? valor(extras.getString("Selec_TEXTO")) : "";
                break;
            default:
                return;
        }

        actualizarCheckList();
    }

    /**
     * DNI leído por NFC con el checklist abierto.
     */
    public void aplicarFiltroDNI(String dni) {
        // A null or blank DNI clears the DNI filter but leaves the exact flag true.
        mFiltroDNI = valor(dni);
        mFiltroDNIExacto = true;
        actualizarCheckList();
    }

    private static String valor(String texto) {
        // Null becomes "" so that the isEmpty checks in hayFiltro never see null.
        return texto == null ? "" : texto.trim();
    }

    private CharSequence[] opcionesEstado() {
        // The order of the options is meaningful: the index is both the filter value and the
        // status code passed to updateStatus.
        return new CharSequence[]{
                mView.getString(R.string.str_s_r),
                mView.getString(R.string.str_mal),
                mView.getString(R.string.str_bien),
                mView.getString(R.string.str_n_a),
        };
    }

    /**
     * El índice elegido (0 S/R, 1 Mal, 2 Bien, 3 N/A) es el VALOR que se filtra.
     */
    private void filtrarPorEstado() {
        // The dialog preselects the current state filter, or the first option when none is active.
        new AlertDialog.Builder(mView.requireActivity())
                .setTitle(mView.getString(R.string.str_filtro_estado))
                .setSingleChoiceItems(opcionesEstado(), mFiltroEstado >= 0 ? mFiltroEstado : 0, null)
                .setPositiveButton(mView.getString(R.string.str_aceptar), (dialog, which) -> {
                    // The item listener is null, so the choice is read from the list's checked
                    // position when Accept is pressed.
                    int posicion = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
                    if (posicion < 0) {
                        showMessage(R.string.str_alt_debe_seleccionar_opcion);
                        return;
                    }
                    // For example, choosing the third option (index 2) filters on status value 2.
                    mFiltroEstado = posicion;
                    actualizarCheckList();
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    // --------------------------------------------------------------------------------------------
    // Marcar estados
    // --------------------------------------------------------------------------------------------

    /**
     * Marca el estado elegido en las operaciones seleccionadas (pulsación larga) o, si no hay
     * ninguna seleccionada, en todas las que muestra la lista con los filtros activos.
     */
    public void establecerEstadosDeItemsSeleccionados(CheckListAdatper adapter) {
        // The stopped check comes first, so an order that is both stopped and closed shows the
        // stopped message.
        if (mIsStopped) {
            showMessage(R.string.str_ot_detenida_no_editar_checklist);
            return;
        }
        if (mIsClosed) {
            showMessage(R.string.str_ya_se_encuentra_cerrada);
            return;
        }

        CharSequence[] opciones = opcionesEstado();

        new AlertDialog.Builder(mView.requireActivity())
                .setTitle(mView.getString(R.string.str_marcar_estado))
                .setSingleChoiceItems(opciones, 0, null)
                .setPositiveButton(mView.getString(R.string.str_aceptar), (dialog, which) -> {
                    int posicion = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
                    if (posicion < 0) {
                        showMessage(R.string.str_alt_debe_seleccionar_opcion);
                        return;
                    }

                    // Without a long-press selection the fallback takes every operation in the
                    // current cursor, which is the filtered list, not the whole checklist.
                    List<Integer> ids = adapter != null ? adapter.obtenerListaItemsSeleccionados() : new ArrayList<>();
                    if (ids.isEmpty())
                        ids = idsOperaciones(mCheckList, 0);

                    // Con la lista vacía updateStatus tocaría todas las OTs: no se hace nada.
                    if (!ids.isEmpty() && mCheckmTable != null && mCheckmTable.open()) {
                        // This passes the option's display text together with its index as the
                        // status code.
                        mCheckmTable.updateStatus(opciones[posicion].toString(), posicion, ids);
                    }
                    // The list is refreshed even when nothing was written, for example when there
                    // are no operations or the table cannot be opened.
                    actualizarCheckList();
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    // --------------------------------------------------------------------------------------------
    // OnListItemClicked
    // --------------------------------------------------------------------------------------------

    /**
     * Abre la operación pulsada en ActChecklistItem, con las operaciones que la siguen en la lista
     * como pendientes de valorar.
     */
    @Override
    public void onListItemClicked(Cursor cursor, int position) {
        // Only a stopped order is blocked here. A closed order still opens, and its closed flag
        // travels in TANCAT.
        if (mIsStopped) {
            showMessage(R.string.str_ot_detenida_no_editar_checklist);
            return;
        }

        if (!cursor.moveToPosition(position))
            return;

        int tipo = FunctionsUtil.safeCursorGetValueInt(cursor, "TIPO");
        // Taps on equipment titles and headers are ignored.
        if (!esOperacion(tipo))
            return;

        int checkRowId = FunctionsUtil.safeCursorGetValueInt(cursor, "_id");
        // Only operations after the tapped row in the filtered cursor are passed on. With the
        // example rows, tapping position 1 sends [12, 14].
        ArrayList<Integer> siguientes = idsOperaciones(cursor, position + 1);

        Bundle b = new Bundle();
        b.putInt("_id", checkRowId);
        b.putInt("ID", mMantenId);
        b.putInt("NMANTEN", mNManten);
        // These keys are prefixed with the MANTEN table name, which keeps them apart from the
        // line's own "_id".
        b.putInt(MANTENTable.DATABASE_TABLE + "._id", mMantenRowId);
        b.putInt(MANTENTable.DATABASE_TABLE + ".TIPO", mMantenTipo);
        b.putInt(MANTENTable.DATABASE_TABLE + ".CONTRATO", mContrato);
        b.putIntegerArrayList("CHECKLIST_ITEMS", siguientes);
        b.putInt("ID_ESTADO_OT", mEstadoOTId);
        b.putInt("ID_SOL", mSolicitanteId);
        b.putInt("INTERV", mTipoIntervencionId);
        b.putBoolean("TANCAT", mIsClosed);
        b.putBoolean("Activo", mIsStopped);
        b.putInt("CONDUC_INDIVIDUAL", mConducIndividual);

        Intent i = new Intent(mView.requireActivity(), ActChecklistItem.class);
        i.putExtras(b);
        // The launcher is the fragment's, so the result of the edit is delivered to the fragment,
        // not to this presenter.
        mView.requestEditarItemResultLauncher.launch(i);
    }

    /**
     * La selección la guarda el adaptador (obtenerListaItemsSeleccionados); no hay nada que hacer
     * aquí.
     */
    @Override
    public void onListItemLongClicked(Cursor cursor) {
    }
}
