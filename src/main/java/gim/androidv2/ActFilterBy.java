package gim.androidv2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.lifecycle.ViewModelProvider;

import gim.androidv2.util.FunctionsUtil;
import gim.androidv2.viewmodels.ActFilterByViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Elige un filtro para el listado indicado en el extra "Tipo" ("MANTEN", "Aviso" o
 * "manten_consulta"). Cada opción abre su pantalla de selección (centro, árbol, prioridad,
 * número...) y con el valor elegido ActFilterByViewModel construye la condición. Se devuelve con
 * RESULT_OK en los extras "filterBy" (clave del filtro) y "whereClause" (condición), que el
 * llamador añade a su ValoresGenerales.filterCfg. "Desactivar filtro" borra las condiciones del
 * listado (AVISO 0, MANTEN 1, MANTEN_CONSULTA 2) y devuelve "filterBy" vacío.
 */
public class ActFilterBy extends ActivityGIM {

    private static final String CLASS_NAME = "ActFilterBy";

    // Códigos de filtro de ActFilterByViewModel.getWhereFilterSelected
    private static final int FILTRO_CENTRO = 2;
    private static final int FILTRO_TIPOCOMP = 3;
    private static final int FILTRO_ORIGEN_DERIVADA = 4;
    private static final int FILTRO_PRIORIDAD = 5;
    private static final int FILTRO_ESM = 6;
    private static final int FILTRO_DESCRIPCION = 7;
    private static final int FILTRO_NUMERO = 8;
    private static final int FILTRO_INVERSION = 9;
    private static final int FILTRO_FECHA = 10;
    private static final int FILTRO_ARBOL_DEPARTAMENTAL = 11;
    private static final int FILTRO_TIPOINCI = 12;
    private static final int FILTRO_INTERV = 13;
    // Códigos de ActFilterByViewModel.getWhereFilterOcasStopped
    private static final int FILTRO_OCAS = 14;
    private static final int FILTRO_DETENIDAS = 15;

    private static final int ORIGEN_AVISO = 0;
    private static final int ORIGEN_MANTEN = 1;
    private static final int ORIGEN_MANTEN_CONSULTA = 2;

    private ActFilterByViewModel actFilterByViewModel;
    private ListView lvFiltrarPor;

    /**
     * Opciones mostradas, en el mismo orden que la lista.
     */
    private final List<Integer> codigos = new ArrayList<>();

    /**
     * Filtro cuya pantalla de selección está abierta.
     */
    private int codigoPendiente = -1;

    private ActivityResultLauncher<Intent> requestSeleccionResultLauncher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_filter_by);
        setTitle(getString(R.string.str_seleccione_un_filtro));

        actFilterByViewModel = new ViewModelProvider(this).get(ActFilterByViewModel.class);
        String tipo = getIntent().getStringExtra("Tipo");
        actFilterByViewModel.setTipo(tipo != null ? tipo : "");

        if (savedInstanceState != null)
            codigoPendiente = savedInstanceState.getInt("codigoPendiente", -1);

        requestSeleccionResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    int codigo = codigoPendiente;
                    codigoPendiente = -1;
                    if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                        procesarSeleccion(codigo, result.getData());
                    }
                });

        bindControls();
        cargarOpciones();
    }

    @Override
    protected void bindControls() {
        lvFiltrarPor = findViewById(R.id.lv_filtrar_por);

        Button cancelarBtn = findViewById(R.id.cancelarBtn);
        cancelarBtn.setOnClickListener(v -> {
            setResult(Activity.RESULT_CANCELED);
            finish();
        });

        Button limpiarBtn = findViewById(R.id.limpiarBtn);
        limpiarBtn.setOnClickListener(v -> limpiarFiltro());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("codigoPendiente", codigoPendiente);
    }

    /**
     * Cada listado ofrece los filtros cuyas columnas tiene.
     */
    private void cargarOpciones() {
        int origen = actFilterByViewModel.getOrigen();
        List<String> textos = new ArrayList<>();
        codigos.clear();

        switch (origen) {
            case ORIGEN_MANTEN:
                anadirOpcion(textos, FILTRO_CENTRO, R.string.str_filtrar_por_centro);
                anadirOpcion(textos, FILTRO_ARBOL_DEPARTAMENTAL, R.string.str_filtrar_por_arbol_departamental);
                anadirOpcion(textos, FILTRO_ESM, R.string.str_filtro_esm);
                anadirOpcion(textos, FILTRO_TIPOCOMP, R.string.str_filtro_por_tipocomponente_s);
                anadirOpcion(textos, FILTRO_INTERV, R.string.str_filtrar_por_tipo_intervencion);
                anadirOpcion(textos, FILTRO_PRIORIDAD, R.string.str_filtrar_por_prioridad);
                anadirOpcion(textos, FILTRO_DESCRIPCION, R.string.str_filtrar_por_descripcion);
                anadirOpcion(textos, FILTRO_NUMERO, R.string.str_filtrar_por_numero);
                anadirOpcion(textos, FILTRO_FECHA, R.string.str_filtrar_por_fecha);
                anadirOpcion(textos, FILTRO_INVERSION, R.string.str_filtrar_por_inversion);
                anadirOpcion(textos, FILTRO_ORIGEN_DERIVADA, R.string.str_filtrar_origen_derivada);
                anadirOpcion(textos, FILTRO_OCAS, R.string.str_filtrar_ocas);
                anadirOpcion(textos, FILTRO_DETENIDAS, R.string.str_filtrar_detenidas);
                break;
            case ORIGEN_AVISO:
                anadirOpcion(textos, FILTRO_CENTRO, R.string.str_filtrar_por_centro);
                anadirOpcion(textos, FILTRO_ARBOL_DEPARTAMENTAL, R.string.str_filtrar_por_arbol_departamental);
                anadirOpcion(textos, FILTRO_ESM, R.string.str_filtro_esm);
                anadirOpcion(textos, FILTRO_TIPOINCI, R.string.str_filtrar_por_tipo_incidencia);
                anadirOpcion(textos, FILTRO_INTERV, R.string.str_filtrar_por_tipo_intervencion);
                anadirOpcion(textos, FILTRO_PRIORIDAD, R.string.str_filtrar_por_prioridad);
                anadirOpcion(textos, FILTRO_DESCRIPCION, R.string.str_filtrar_por_descripcion);
                anadirOpcion(textos, FILTRO_NUMERO, R.string.str_filtrar_por_numero);
                anadirOpcion(textos, FILTRO_FECHA, R.string.str_filtrar_por_fecha);
                break;
            case ORIGEN_MANTEN_CONSULTA:
                anadirOpcion(textos, FILTRO_CENTRO, R.string.str_filtrar_por_centro);
                anadirOpcion(textos, FILTRO_ARBOL_DEPARTAMENTAL, R.string.str_filtrar_por_arbol_departamental);
                anadirOpcion(textos, FILTRO_ESM, R.string.str_filtro_esm);
                anadirOpcion(textos, FILTRO_TIPOCOMP, R.string.str_filtro_por_tipocomponente_s);
                anadirOpcion(textos, FILTRO_PRIORIDAD, R.string.str_filtrar_por_prioridad);
                anadirOpcion(textos, FILTRO_DESCRIPCION, R.string.str_filtrar_por_descripcion);
                anadirOpcion(textos, FILTRO_NUMERO, R.string.str_filtrar_por_numero);
                anadirOpcion(textos, FILTRO_OCAS, R.string.str_filtrar_ocas);
                anadirOpcion(textos, FILTRO_DETENIDAS, R.string.str_filtrar_detenidas);
                break;
        }

        ArrayAdapter<String> adaptador = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, textos);
        lvFiltrarPor.setAdapter(adaptador);
        lvFiltrarPor.setOnItemClickListener((parent, view, position, id) -> seleccionarFiltro(codigos.get(position)));
    }

    private void anadirOpcion(List<String> textos, int codigo, int texto) {
        codigos.add(codigo);
        textos.add(getString(texto));
    }

    /**
     * Abre la pantalla de selección del filtro; OCAS y detenidas no necesitan valor.
     */
    private void seleccionarFiltro(int codigo) {
        Intent intent = null;

        switch (codigo) {
            case FILTRO_CENTRO:
                intent = new Intent(this, ActSearchClientAreaWorkcenter.class);
                intent.putExtra("nombreintent", "listot");
                break;
            case FILTRO_ARBOL_DEPARTAMENTAL:
                intent = new Intent(this, ActArbol.class);
                intent.putExtra("TipoArbol", ActArbol.ARBOL_ARBOL32ALL);
                intent.putExtra("Contrato_ID", "");
                intent.putExtra("filtro", "ALL");
                break;
            case FILTRO_ESM:
                intent = new Intent(this, ActSearchTagAsset.class);
                intent.putExtra("nombreintent", CLASS_NAME);
                break;
            case FILTRO_TIPOCOMP:
                intent = new Intent(this, ActArbol.class);
                intent.putExtra("TipoArbol", ActArbol.ARBOL_TIPOCOMP);
                intent.putExtra("Contrato_ID", "");
                intent.putExtra("filtro", "ALL");
                break;
            case FILTRO_TIPOINCI:
                intent = new Intent(this, ActArbol.class);
                intent.putExtra("TipoArbol", ActArbol.ARBOL_TIPOINCI);
                // Sin centro: los tipos no ligados a ningún contrato
                intent.putExtra("Contrato_ID", "0");
                break;
            case FILTRO_INTERV:
                intent = new Intent(this, ActArbol.class);
                intent.putExtra("TipoArbol", ActArbol.ARBOL_TIPOINTERV);
                intent.putExtra("Contrato_ID", "0");
                break;
            case FILTRO_PRIORIDAD:
                intent = new Intent(this, ActSearchByPriority.class);
                break;
            case FILTRO_DESCRIPCION:
                intent = new Intent(this, ActDescriptionSearch.class);
                break;
            case FILTRO_NUMERO:
                intent = new Intent(this, ActSearchByNumber.class);
                break;
            case FILTRO_INVERSION:
                intent = new Intent(this, ActSearchByInvestment.class);
                break;
            case FILTRO_ORIGEN_DERIVADA:
                intent = new Intent(this, ActSearchSourceDerivedWO.class);
                break;
            case FILTRO_FECHA:
                intent = new Intent(this, ActStopWorkOrder.class);
                intent.putExtra("nombreintent", actFilterByViewModel.getOrigen() == ORIGEN_AVISO ? "FiltrarFechaAviso" : "FiltrarFecha");
                break;
            case FILTRO_OCAS:
                devolverFiltro("OCAS", actFilterByViewModel.getWhereFilterOcasStopped(FILTRO_OCAS));
                return;
            case FILTRO_DETENIDAS:
                devolverFiltro("DETENIDA", actFilterByViewModel.getWhereFilterOcasStopped(FILTRO_DETENIDAS));
                return;
        }

        if (intent != null) {
            codigoPendiente = codigo;
            requestSeleccionResultLauncher.launch(intent);
        }
    }

    /**
     * Convierte el valor devuelto por la pantalla de selección en la condición del filtro.
     */
    private void procesarSeleccion(int codigo, Intent data) {
        String clave = "";
        String cadena = "";
        String desc = "";
        boolean segundaUbicacion = false;

        switch (codigo) {
            case FILTRO_CENTRO:
                clave = "CONTRATO";
                cadena = data.getStringExtra("SelectedClienteZonaCentro_ID");
                break;
            case FILTRO_ARBOL_DEPARTAMENTAL:
                clave = "ÁRBOL DEPARTAMENTAL";
                cadena = escapar(data.getStringExtra("SelectedClienteZonaCentro_ID"));
                // Clientes con segunda ubicación: los avisos se filtran por el nodo elegido.
                segundaUbicacion = ValoresGenerales.isClienteSegundaUbicacion();
                desc = data.getStringExtra("ID_ARBOL32");
                break;
            case FILTRO_ESM:
                clave = "DNI";
                cadena = escapar(data.getStringExtra("SelectedClienteZonaCentro_ID"));
                break;
            case FILTRO_TIPOCOMP:
                clave = "TIPOCOMP";
                cadena = escapar(data.getStringExtra("Selec_TEXTO"));
                break;
            case FILTRO_TIPOINCI:
                clave = "TIPOINCI";
                cadena = escapar(data.getStringExtra("Selec_TEXTO"));
                break;
            case FILTRO_INTERV:
                clave = "INTERV";
                cadena = soloNumero(data.getStringExtra("interv"));
                break;
            case FILTRO_PRIORIDAD:
                clave = "PRIORIDAD";
                cadena = soloNumero(data.getStringExtra("filtro_prioridad"));
                desc = escapar(data.getStringExtra("priorityLabel"));
                break;
            case FILTRO_DESCRIPCION:
                clave = "DESCRIPCION";
                cadena = escapar(data.getStringExtra("descripcion_txt"));
                break;
            case FILTRO_NUMERO:
                clave = "NMANTEN";
                cadena = data.getStringExtra("numero_aviso");
                // Sin texto libre (AGENOR_SNS en OTs) el número va sin comillas en la condición.
                if (!(actFilterByViewModel.getOrigen() == ORIGEN_MANTEN && ValoresGenerales.isCustomerAGENOR_SNS()))
                    cadena = soloNumero(cadena);
                else
                    cadena = escapar(cadena);
                break;
            case FILTRO_INVERSION:
                clave = "INVERSION";
                cadena = escapar(data.getStringExtra("investment_code"));
                break;
            case FILTRO_ORIGEN_DERIVADA:
                clave = "ORIGEN_DERIVADA";
                cadena = data.getStringExtra("value");
                // "-1": se salió con atrás sin elegir
                if ("-1".equals(cadena))
                    return;
                break;
            case FILTRO_FECHA:
                clave = "FECHA";
                cadena = data.getStringExtra("SelectedClienteZonaCentro_ID");
                break;
            default:
                return;
        }

        if (cadena == null || cadena.isEmpty()) {
            FunctionsUtil.showMessage(getString(R.string.str_debe_seleccionar_filtro));
            return;
        }

        devolverFiltro(clave, actFilterByViewModel.getWhereFilterSelected(codigo, 0, cadena, desc == null ? "" : desc, segundaUbicacion));
    }

    private void devolverFiltro(String clave, String whereClause) {
        if (whereClause == null || whereClause.trim().isEmpty()) {
            FunctionsUtil.showMessage(getString(R.string.str_debe_seleccionar_filtro));
            return;
        }

        FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, CLASS_NAME, "devolverFiltro", logger, clave + ": " + whereClause);

        Intent result = new Intent();
        result.putExtra("filterBy", clave);
        result.putExtra("whereClause", whereClause);
        setResult(Activity.RESULT_OK, result);
        finish();
    }

    /**
     * Borra las condiciones del listado y lo devuelve sin filtro para que se recargue.
     */
    private void limpiarFiltro() {
        int origen = actFilterByViewModel.getOrigen();
        if (origen >= 0 && origen < ValoresGenerales.filterCfg.length)
            ValoresGenerales.filterCfg[origen].clearWhere();

        FunctionsUtil.showMessage(getString(R.string.str_se_desactivo_filtro_));

        Intent result = new Intent();
        result.putExtra("filterBy", "");
        result.putExtra("whereClause", "");
        setResult(Activity.RESULT_OK, result);
        finish();
    }

    /**
     * Dobla las comillas simples para que el valor quede dentro del literal SQL.
     */
    private static String escapar(String valor) {
        return valor == null ? null : valor.replace("'", "''");
    }

    /**
     * Valores que van sin comillas en la condición: solo se aceptan números.
     */
    private static String soloNumero(String valor) {
        if (valor == null)
            return null;
        String limpio = valor.trim();
        return limpio.matches("-?\\d+") ? limpio : "";
    }
}
