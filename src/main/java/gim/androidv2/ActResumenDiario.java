/*
 * Shows a daily summary of maintenance work between two dates that the user picks. The date
 * buttons fill startDate and endDate. The search button validates them, empties the local summary
 * table and asks the view model to reload it. When the view model posts a positive finish value,
 * the observer closes the progress dialog and, unless the value is 2, builds the header totals and
 * an expandable list with one group per date. The resumendiarioTable connection opens in onCreate
 * and closes in onDestroy. The clear button hides the header, resets both dates and sets an empty
 * adapter.
 */
package gim.androidv2;

import android.app.DatePickerDialog;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;

import gim.androidv2.adapters.ResumenDiarioAdapter;
import gim.androidv2.business_logic.GIMManagerBL;
import gim.androidv2.businessentities.Resumen_DiarioBE;
import gim.androidv2.dataaccess.HOPERTable;
import gim.androidv2.dataaccess.RESUMENDIARIOTable;
import gim.androidv2.util.FunctionsUtil;
import gim.androidv2.viewmodels.ActResumenDiarioViewModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * Clase que muestra y consulta el detalle del resumen diario de los mantenimientos
 */
public class ActResumenDiario extends ActivityGIM {
	/**
	 * Tag passed to FunctionsUtil.generaLog so that log lines from this screen can be told apart.
	 */
	protected static final String CLASS_NAME = "ActResumenDiario";
	private ActResumenDiarioViewModel actResumenDiarioViewModel;
	ExpandableListView expandable_lv;
	ImageButton Ibtn_filtro_fin,Ibtn_filtro_inicio;
	TextView tv_conceptos,txv_filtro_inicio_text,txv_filtro_fin_text,tv_fecha_desde_cabecera,tv_fecha_hasta_cabecera,tv_operario,tv_tiempo_cabecera;
	LinearLayout ll_listado;

	/**
	 * Built at field initialisation with the activity as context. It is opened in onCreate and
	 * closed in onDestroy, so mostrarListado and getItemsByDate may only run between the two.
	 */
	RESUMENDIARIOTable resumendiarioTable = new RESUMENDIARIOTable(this);
    /**
     * Opened and closed inside mostrarListado just around the header totals, unlike
     * resumendiarioTable, which stays open for the whole activity.
     */
    HOPERTable hoperTable = new HOPERTable (this);
    /**
     * Null means the date has not been chosen yet. valida refuses to search while either is null,
     * and resetDates puts both back to null.
     */
    Calendar startDate = null,
            endDate = null;
    /**
     * Kept as a field so that the previous result can be closed before the next query replaces it,
     * and again in onDestroy.
     */
    Cursor cresumendiariocabecera;
    protected GIMManagerBL gimBL;
    /**
     * Set only by btn_click_buscar, so it stays null when the activity has been recreated and no
     * search has started since.
     */
    private AlertDialog progressDialog = null;

	// *******************************************************************************
	// ********************						*********************
	// ******************** Eventos Activity 	*********************
	// ********************						*********************
	// *******************************************************************************
	// region Eventos Activity

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.resumen_diario);
		// The ViewModelProvider ties the view model to this activity, so a load that started
		// before a configuration change still reports through the same finish LiveData.
		actResumenDiarioViewModel = new ViewModelProvider(this).get(ActResumenDiarioViewModel.class);
		// A positive value marks the end of a load. Setting it back to 0 first stops a new
		// observer, which LiveData gives the latest value, from handling the same result twice.
		actResumenDiarioViewModel.getFinish().observe(this, nextDto -> {
			if (nextDto>0){
				actResumenDiarioViewModel.setFinish(0);
				// The dialog is null when the activity was recreated while the load was running.
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				// A value of 2 only writes the error to the log; the list and the header stay as
				// they were.
				if (nextDto==2){
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, CLASS_NAME, "loadResumenDiario", logger, getString(R.string.str_error_mostrar_tiempos));
				}else{
					// Any other positive value builds the list. If it returns false a toast is
					// shown and the header stays hidden; if true the header views are made
					// visible.
					if (!mostrarListado()) {
						FunctionsUtil.showMessage(getString(R.string.str_error_mostrar_tiempos), Toast.LENGTH_LONG);
					}else{
						updateSummarySquareVisibility(View.VISIBLE);
					}
				}
			}
		});
	    // Must run before the listeners below, because the image button fields are null until
	    // findViewById has filled them.
	    bindControls();
		prepareActionBar();
		gimBL = new GIMManagerBL();
        resumendiarioTable.open();

        Ibtn_filtro_inicio.setOnClickListener(view -> {
            // The first tap defaults the picker to today; later taps reopen it on the date already
            // chosen.
            if(startDate==null){
                startDate = Calendar.getInstance();
            }
            DatePickerDialog datePicker = new DatePickerDialog(ActResumenDiario.this, (view1, year, monthOfYear, dayOfMonth) -> {
                // The picker gives a zero-based month, which is what Calendar.set expects. The
                // time of day left from getInstance is kept, but every later use formats only the
                // date part.
                startDate.set(year, monthOfYear, dayOfMonth);
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                txv_filtro_inicio_text.setText(sdf.format(startDate.getTime()));
            }, startDate.get(Calendar.YEAR), startDate.get(Calendar.MONTH),
                    startDate.get(Calendar.DAY_OF_MONTH));
            datePicker.show();
        });

        Ibtn_filtro_fin.setOnClickListener(view -> {
            if(endDate==null){
                endDate = Calendar.getInstance();
            }
            DatePickerDialog datePicker = new DatePickerDialog(ActResumenDiario.this, (view12, year, monthOfYear, dayOfMonth) -> {
                endDate.set(year, monthOfYear, dayOfMonth);
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                txv_filtro_fin_text.setText(sdf.format(endDate.getTime()));
            }, endDate.get(Calendar.YEAR), endDate.get(Calendar.MONTH),
                    endDate.get(Calendar.DAY_OF_MONTH));
            datePicker.show();
        });
	}

	@Override
	protected void onDestroy() {
	    super.onDestroy();
	    // Null if no search has been made or if the last query threw.
	    if (null != cresumendiariocabecera) {
            cresumendiariocabecera.close();
        }
	    if (null != resumendiarioTable) {
            resumendiarioTable.close();
        }
	}

	// endregion

	// *******************************************************************************
	// ********************										*********************
	// ******************** Metodos Activity 					*********************
	// ********************										*********************
	// *******************************************************************************
	// region Metodos Activity

	/**
	 * Prepara el actionBar para incluir el logotipo y para activar el botón Home.
	 */
	private void prepareActionBar() {
		// The action bar can be null when the theme has none, so the home button is set only when
		// one exists.
		ActionBar mi_actionbar = getSupportActionBar();
		if (mi_actionbar!=null) {
			mi_actionbar.setDisplayHomeAsUpEnabled(true);
			mi_actionbar.setHomeAsUpIndicator(R.drawable.ic_gim_logo_bar);
		}
	}

	/**
	 * Se asignan los objetos de la forma a variables para ser accesibles desde el codigo
	 **/
	@Override
	protected void bindControls() {
		//Filtros
        ll_listado = findViewById(R.id.ll_listado);
        Ibtn_filtro_fin = findViewById (R.id.Ibtn_filtro_fin);
        Ibtn_filtro_inicio  = findViewById (R.id.Ibtn_filtro_inicio);
        txv_filtro_inicio_text = findViewById (R.id.txv_filtro_inicio_text);
        txv_filtro_fin_text  = findViewById (R.id.txv_filtro_fin_text);
		//Listado
		tv_operario = findViewById (R.id.tv_operario);
        tv_fecha_desde_cabecera = findViewById (R.id.tv_fecha_desde_cabecera);
        tv_fecha_hasta_cabecera = findViewById (R.id.tv_fecha_hasta_cabecera);
        tv_tiempo_cabecera = findViewById (R.id.tv_tiempo_cabecera);
        tv_conceptos = findViewById (R.id.tv_conceptos);
        expandable_lv = findViewById (R.id.expandable_lv);

	}

	//button clicks
    public void btn_click_buscar (View v)
	{
		// The table is emptied only after validation passes, so an invalid search leaves the
		// earlier rows alone. The result arrives through the finish observer; the callback passed
		// here does nothing.
		if (valida()) {
			progressDialog = FunctionsUtil.progressDialog(this, getString(R.string.str_buscando), getString(R.string.msj_por_favor_espere));
			resumendiarioTable.deleteAll();
			actResumenDiarioViewModel.loadResumenDiario(startDate, endDate, listener -> {
			});
		}
	}

	/**
	 * Método que valida que se hayan introducido todos los campos obligatorios.
	 * @return true si las fechas indicadas son válidas
	 */
    private boolean valida() {
        // Both dates are formatted as fixed-width yyyyMMdd strings, so string order matches date
        // order. An end on the 1st and a start on the 15th of the same month compare negative and
        // are rejected. This check runs only when both dates are set; the null checks follow.
        if (endDate != null && startDate != null && new SimpleDateFormat("yyyyMMdd").format(endDate.getTime()).compareTo(new SimpleDateFormat("yyyyMMdd").format(startDate.getTime())) < 0){
            FunctionsUtil.showMessageActivity(getString(R.string.str_err_fecha_fin_mayor_que_inicio), ActResumenDiario.this);
            return false;
        }
        if (startDate == null) {
            FunctionsUtil.showMessageActivity(getString(R.string.str_debe_indicar_inicio), ActResumenDiario.this);
            return false;
        }
        if (endDate == null) {
            FunctionsUtil.showMessageActivity( getString(R.string.str_indicar_fecha_final), ActResumenDiario.this);
            return false;
        }
        return true;
    }
	
	/**
	 * Método que muestra el listado del resumen de la fecha especificada
	 * @return true si se ha generado el listado y false si no se han encontrado datos o ha habido algún tipo de error
	 */
    public boolean mostrarListado(){
        // The old cursor is closed before it is replaced, so each search holds at most one open
        // header cursor.
        if (cresumendiariocabecera != null) {
            cresumendiariocabecera.close();
        }
        cresumendiariocabecera = null;
        boolean return_value = false;
        List<String> dates;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // Assumes that both dates are non-null, which valida ensures before any load starts.
        String date1 = sdf.format(startDate.getTime());
        String date2 = sdf.format(endDate.getTime());
        try {
            // If the query throws, the cursor stays null, the header is not filled and the method
            // returns false.
            cresumendiariocabecera = resumendiarioTable.fetchDateWhereOrderBy_Date(date1, date2);
        }catch (Exception e){
            logger.error(e.getMessage());
            FunctionsUtil.showMessage("Error when reading the database.", Toast.LENGTH_SHORT);
        }
        if (cresumendiariocabecera != null) {
            /* Operario */
            tv_operario.setText(ValoresGenerales.beanUsuario.operario_nombre);
            /* Fechas */
            SimpleDateFormat sdff = new SimpleDateFormat("dd/MM/yyyy");
            tv_fecha_desde_cabecera.setText(sdff.format(startDate.getTime()));
            tv_fecha_hasta_cabecera.setText(sdff.format(endDate.getTime()));
            /* Tiempos totales */
            String tiempo_cabecera;
            String conceptos;
            hoperTable.open();
            SimpleDateFormat sdffT = new SimpleDateFormat("yyyyMMdd");
            // The substr calls read FECHA as dd/MM/yyyy and rebuild it as yyyyMMdd text, so
            // BETWEEN compares it as text with the formatted bounds, counting both ends.
            String sqlWhere = "  substr(FECHA,7,4) ||substr(FECHA,4,2) ||substr(FECHA,1,2) "
                    + "BETWEEN '" +sdffT.format(startDate.getTime()) + "' AND '" +sdffT.format(endDate.getTime()) +"' ";
            // Both branches add the whole summary table (empty filter, refilled by this load) to
            // the hoper rows in the range. GEINSTAL shows the time plus the concepts count with
            // "u" and puts the item count in tv_conceptos; otherwise the time stands alone and
            // items are shown as "N - items".
            if (ValoresGenerales.isCustomerGEINSTAL()){
                int totalT = resumendiarioTable.getMinutos("") + hoperTable.getMinutos(sqlWhere);
                int totalItemsSin = resumendiarioTable.getItems("");
                int totalItems = totalItemsSin + hoperTable.getItems(sqlWhere);
                int totalConceptosSin = resumendiarioTable.getConceptos("");
                int totalConceptos = totalConceptosSin + hoperTable.getConceptos(sqlWhere);
                tiempo_cabecera = FunctionsUtil.obtenerTiempoYMinutosDeMinutos(totalT) + " - " + totalConceptos+ "u";
                conceptos = String.valueOf(totalItems);
            }else{
                int totalT = resumendiarioTable.getMinutos("") + hoperTable.getMinutos(sqlWhere);
                int totalItemsSin = resumendiarioTable.getItems("");
                int totalItems = totalItemsSin + hoperTable.getItems(sqlWhere);
                tiempo_cabecera = FunctionsUtil.obtenerTiempoYMinutosDeMinutos(totalT);
                conceptos = totalItems + " - items";
            }
            hoperTable.close();
            tv_tiempo_cabecera.setText(tiempo_cabecera);
            tv_conceptos.setText(conceptos);
            // With zero rows the header texts are already set but the adapter is not replaced and
            // false is returned, so the caller shows the error toast.
            if (cresumendiariocabecera.getCount() > 0) {
                try {
                    dates = new ArrayList<>();
                    if (cresumendiariocabecera.moveToFirst()) {
                        // Steps through the cursor by count with moveToNext and collects each
                        // row's FECHA in query order; these become the list groups.
                        for (int i = 0; i < cresumendiariocabecera.getCount(); i++) {
                            String fecha = FunctionsUtil.safeCursorGetValue(cresumendiariocabecera, "FECHA");
                            dates.add(fecha);
                            cresumendiariocabecera.moveToNext();
                        }
                    }
                    // Any exception from building the adapter data, including the parseInt calls
                    // in getItemsByDate, is logged here and leaves the return value false.
                    ResumenDiarioAdapter listAdapter = new ResumenDiarioAdapter(this, dates ,getItemsByDate(dates));
                    expandable_lv.setAdapter(listAdapter);
                    return_value = true;
                }catch(Exception e){
                    FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, this.getLocalClassName(), "mostrarListado", logger);
                }
            }
        }
        return return_value;
    }

    /**
     * Builds a map from each group date to its summary rows. A date whose query returns no rows
     * gets no key in the map.
     */
    private HashMap<String, List<Resumen_DiarioBE>> getItemsByDate (List<String> dates) {
        HashMap<String, List<Resumen_DiarioBE>> resumen = new HashMap<>();
        for(String d : dates){
            // The date goes in twice, once as received and once converted by formatearFechaSqlLite
            // for the SQLite comparison.
            Cursor cursor = resumendiarioTable.fetchAllWhereOrderBy_Manten("", "", d, FunctionsUtil.formatearFechaSqlLite(d));
            // The finally block closes each date's cursor even when building a row throws.
            try {
            if (null != cursor && cursor.getCount() > 0) {
                List<Resumen_DiarioBE> lineasisrura  = new ArrayList<>();
                for (int i = 0; i< cursor.getCount(); i++) {
                    Resumen_DiarioBE resumenBE = new Resumen_DiarioBE();
                    resumenBE.rowID = FunctionsUtil.safeCursorGetValueInt(cursor, "_id");
                    resumenBE.id = FunctionsUtil.safeCursorGetValueInt(cursor, "ID");
                    resumenBE.nmanten = FunctionsUtil.safeCursorGetValue(cursor, "NMANTEN");
                    /* hora inicio y fin - SOLO GEINSTAL */
                    if (ValoresGenerales.isCustomerGEINSTAL()) {
                        // HORA_INI and HORA_FIN are parsed as whole minutes before formatting. A
                        // non-numeric value throws NumberFormatException, which reaches
                        // mostrarListado's catch.
                        resumenBE.hora_fin = FunctionsUtil.obtenerTiempoYMinutosDeMinutos(Integer.parseInt(FunctionsUtil.safeCursorGetValue(cursor, "HORA_FIN")));
                        resumenBE.hora_ini = FunctionsUtil.obtenerTiempoYMinutosDeMinutos(Integer.parseInt(FunctionsUtil.safeCursorGetValue(cursor, "HORA_INI")));
                    }else{
                        resumenBE.hora_fin = "";
                        resumenBE.hora_ini = "";
                    }
                    /* tiempo */
                    if (ValoresGenerales.isCustomerGEINSTAL()) {
                        resumenBE.tipo_hora = FunctionsUtil.safeCursorGetValue(cursor, "TIPO_HORA");
                        resumenBE.t_un = FunctionsUtil.safeCursorGetValue(cursor, "T_UN");
						resumenBE.cliente = FunctionsUtil.safeCursorGetValue(cursor, "CLIENTE");
						resumenBE.centro_trabajo = FunctionsUtil.safeCursorGetValue(cursor, "CENTRO_TRABAJO");
						resumenBE.departamento = FunctionsUtil.safeCursorGetValue(cursor, "DEPARTAMENTO");
                        // For GEINSTAL the per-row time is fixed at "0" and the hour columns are
                        // filled instead. Other customers get only TIEMPO, parsed as minutes.
                        resumenBE.tiempo = "0";
                    }else{
                        resumenBE.tipo_hora = "";
                        resumenBE.t_un = "";
						resumenBE.cliente = "";
						resumenBE.centro_trabajo = "";
						resumenBE.departamento = "";
                        resumenBE.tiempo = FunctionsUtil.obtenerTiempoYMinutosDeMinutos(Integer.parseInt(FunctionsUtil.safeCursorGetValue(cursor, "TIEMPO")));
                    }
                    resumenBE.descrip = FunctionsUtil.safeCursorGetValue(cursor, "DESCRIP");
                    resumenBE.fecha = FunctionsUtil.safeCursorGetValue(cursor, "FECHA");
                    lineasisrura.add(resumenBE);
                    cursor.moveToNext();
                }
                // Stored only when the cursor had rows, which is why a date can be missing from
                // the map.
                resumen.put(d,lineasisrura);
            }
            } finally {
                if (null != cursor) {
                    cursor.close();
                }
            }
        }
        return resumen;
    }

    //button clicks
    public void btn_click_limpiar (View v)
	{
		// Hides the header first, so the stale totals are not left showing beside an empty list.
		updateSummarySquareVisibility(View.GONE);
		resetDates();
		// An adapter that reports zero groups and no views, set so that the list draws empty.
		ExpandableListAdapter listAdapter = new BaseExpandableListAdapter() {
		    @Override
		    public int getGroupCount() {
		        return 0;
		    }

		    @Override
		    public int getChildrenCount(int groupPosition) {
		        return 0;
		    }

		    @Override
		    public Object getGroup(int groupPosition) {
		        return null;
		    }

		    @Override
		    public Object getChild(int groupPosition, int childPosition) {
		        return null;
		    }

		    @Override
		    public long getGroupId(int groupPosition) {
		        return 0;
		    }

		    @Override
		    public long getChildId(int groupPosition, int childPosition) {
		        return 0;
		    }

		    @Override
		    public boolean hasStableIds() {
		        return false;
		    }

		    @Override
		    public View getGroupView(int groupPosition, boolean isExpanded,
		            View convertView, ViewGroup parent) {
		        return null;
		    }

		    @Override
		    public View getChildView(int groupPosition, int childPosition,
		            boolean isLastChild, View convertView, ViewGroup parent) {
		        return null;
		    }

		    @Override
		    public boolean isChildSelectable(int groupPosition, int childPosition) {
		        return false;
		    }
		};
        expandable_lv.setAdapter(listAdapter);
	}

	/**
	 * Applies the same visibility to the five header views; called with VISIBLE after a successful
	 * load and with GONE by the clear button.
	 */
	private void updateSummarySquareVisibility(int nChangeVisibility){
		/* decide si es visible o no el cuadro de resumen del filtro */
		tv_operario.setVisibility(nChangeVisibility);
		tv_fecha_desde_cabecera.setVisibility(nChangeVisibility);
		tv_fecha_hasta_cabecera.setVisibility(nChangeVisibility);
		tv_tiempo_cabecera.setVisibility(nChangeVisibility);
		tv_conceptos.setVisibility(nChangeVisibility);
	}

	/**
	 * After this reset valida blocks searching until both dates are picked again.
	 */
	private void resetDates() {
		/* resetea las fechas */
		startDate = null;
		endDate = null;
		txv_filtro_inicio_text.setText("");
		txv_filtro_fin_text.setText("");
	}
}
