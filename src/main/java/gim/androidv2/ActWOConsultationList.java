/*
 * Shows a list of maintenance work-order consultations, either filtered by the user or loaded at
 * once for an NFC tag. onCreate reads the "modo" and NFC extras, decides whether the filter panel
 * is shown, and wires the operator, group, tree and date controls to the view model. loadManten
 * runs DownloadCenterMaintenancesTask on a background executor, and its main-looper Handler calls
 * loadLista, which reads the view model's list and rebuilds the RecyclerView adapter. Sort and
 * filter screens write into the shared ValoresGenerales.filterCfg slot chosen by whichFilter, and
 * their result callbacks reload the list.
 */
package gim.androidv2;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.InputType;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import gim.androidv2.adapters.SpinnerClassAdapter;
import gim.androidv2.adapters.WOConsultationAdapter;
import gim.androidv2.business_logic.ConsultaBL;
import gim.androidv2.businessentities.SpinnerClassBE;
import gim.androidv2.fragments.MantenV2DatosSolicitudFragment;
import gim.androidv2.resourceaccess.DownloadCenterMaintenancesTask;
import gim.androidv2.util.FunctionsUtil;
import gim.androidv2.viewmodels.ActWOConsultationListViewModel;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ActWOConsultationList extends ActivityGIM {
	private static final String CLASS_NAME = "ActWOConsultationList";
	//Controles Filtro
	LinearLayout dateFilterLinear;
	/**
	 * Filter controls; bindControls must run before any of these are touched, since onCreate and
	 * the click handlers use them directly.
	 */
	TextInputLayout operatorFilterLayout, groupFilterLayout;
	AutoCompleteTextView operatorFilterSpinner, filterGroupSpinner;
	LinearLayout treeFilterLinear;
	ImageButton treeBtn, dateFinFilterBtn, dateIniFilterBtn;
	TextView treeTxt, stateLabelTxt, dateFinFilterTxt;
	TextInputEditText dateIniFilterTxt;

	RecyclerView workOrderConsultationList;
	LinearLayout filterLinear;
	private ActWOConsultationListViewModel actWOConsultationListViewModel;
	private String title = null;
	/**
	 * Index into the shared ValoresGenerales.filterCfg array; every sort, filter, clear and
	 * filterExist call here reads or writes only this slot.
	 */
	private final int whichFilter = 2;

	private SpinnerClassAdapter workerAdapter, grupoAdapter;
	WOConsultationAdapter adapter;

	/**
	 * All four launchers are registered from onCreate, because the Activity Result API requires
	 * registration before the activity is started.
	 */
	ActivityResultLauncher<Intent> requestMantenConsultaResultLauncher, requestOrdenarPorResultLauncher
		, requestArbolResultLauncher, requestFiltrarPorResultLauncher;

	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
	}

	@Override
	public void onUserInteraction() {
		super.onUserInteraction();
	}

	@Override
	protected void bindControls() {
		workOrderConsultationList = findViewById(R.id.workOrderConsultationList);
		filterLinear = findViewById(R.id.filterLinear);
		dateFilterLinear = findViewById(R.id.dateFilterLinear);
		operatorFilterLayout = findViewById(R.id.operatorFilterLayout);
		groupFilterLayout = findViewById(R.id.groupFilterLayout);
		filterGroupSpinner = findViewById(R.id.filterGroupSpinner);
		operatorFilterSpinner = findViewById(R.id.operatorFilterSpinner);
		treeFilterLinear = findViewById(R.id.treeFilterLinear);
		treeBtn = findViewById(R.id.treeBtn);
		treeTxt = findViewById(R.id.treeTxt);
		stateLabelTxt = findViewById(R.id.stateLabelTxt);
		dateFinFilterBtn = findViewById(R.id.dateFinFilterBtn);
		dateIniFilterBtn = findViewById(R.id.dateIniFilterBtn);
		dateIniFilterTxt = findViewById(R.id.dateIniFilterTxt);
		dateFinFilterTxt = findViewById(R.id.dateFinFilterTxt);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wo_consultation_list);
		bindControls();
		// Launchers must exist before the tree button listener below can launch one.
		requestResultLauncher();
		// The view model is scoped to this activity, so filter values and the loaded list survive
		// configuration changes.
		actWOConsultationListViewModel = new ViewModelProvider(this).get(ActWOConsultationListViewModel.class);
		// Cleared here and set back to true in onDestroy, so the flag stays false for as long as
		// this screen exists.
		ValoresGenerales.activityconsincronizacion = false;
		boolean showFilter = false;
		if (getIntent().hasExtra("fromNFCMenu")) {
			// For NFC launches the mode picks a zone DNI or a plain DNI; showFilter stays false,
			// so the branch near the end of onCreate sets the DNI again and loads immediately.
			if (getIntent().getStringExtra("modo").equals(getString(R.string.str_listar_ots_grupo_zona)))
				actWOConsultationListViewModel.setDniNFC(getDniZoneFromNfc());
			else
				actWOConsultationListViewModel.setDniNFC(getDniFromNfc());
		} else if (!ValoresGenerales.isCustomerACCIONA() && !ValoresGenerales.isCustomerACCIONA_QATAR() && !ValoresGenerales.isCustomerACCIONA_MEXICO()) {
			// Filters are shown only for launches outside the NFC menu whose customer is none of
			// the three ACCIONA variants.
			showFilter = true;
		} else {
			showFilter = false;
		}

		// The "modo" extra is required: it becomes the screen title and the JSON parameter, and
		// the equals calls below dereference it.
		title = getIntent().getStringExtra("modo");
		actWOConsultationListViewModel.setJsonParam(title);
		if (title.equals(getString(R.string.str_alt_ots_asignadas))) {
			// Assigned-orders mode offers only the operator filter.
			if (showFilter) {
				operatorFilterLayout.setVisibility(LinearLayout.VISIBLE);
				loadWorkerSpinner();
			}
		} else if (title.equals(getString(R.string.str_alt_ot_sin_operario_asigando)) || title.equals(getString(R.string.str_lista_mantenimientos_sin_asignar))) {
			// Unassigned modes offer the group filter, plus a tree picker for EULEN customers
			// whose result comes back through requestArbolResultLauncher.
			if (showFilter) {
				if (ValoresGenerales.isCustomerEULEN()) {
					treeFilterLinear.setVisibility(LinearLayout.VISIBLE);
					treeBtn.setOnClickListener(view -> {
						Intent intent = new Intent(ActWOConsultationList.this, ActArbol.class);
						intent.putExtra("TipoArbol", "arbol32ALL");
						requestArbolResultLauncher.launch(intent);
					});
				}
				groupFilterLayout.setVisibility(LinearLayout.VISIBLE);
				loadWorkingGroupSpinner();
			}
		}
		setTitle(title);

		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setHomeAsUpIndicator(R.drawable.ic_gim_logo_bar);
		}

		// With filters visible nothing loads until clickSearchBtn; without them the list loads
		// straight away.
		if (showFilter) {
			filterLinear.setVisibility(LinearLayout.VISIBLE);
			dateFilterLinear.setVisibility(LinearLayout.VISIBLE);

			dateIniFilterBtn.setOnClickListener(view -> {
				// A missing start date is seeded with today so the picker has a year, month and
				// day to open on.
				if (actWOConsultationListViewModel.getStartDate() == null)
					actWOConsultationListViewModel.setStartDate(Calendar.getInstance());
				// The chosen date goes into the view model first, then its value is shown as
				// dd/MM/yyyy; validate later compares the view-model dates, not the text.
				DatePickerDialog.OnDateSetListener dateSetListener = (view1, year, monthOfYear, dayOfMonth) -> {
					actWOConsultationListViewModel.setStartDate(year, monthOfYear, dayOfMonth);
					SimpleDateFormat fmt = new SimpleDateFormat("dd/MM/yyyy");
					dateIniFilterTxt.setText(fmt.format(actWOConsultationListViewModel.getStartDate().getTime()));
				};
				new DatePickerDialog(ActWOConsultationList.this, dateSetListener, actWOConsultationListViewModel.getStartDate().get(Calendar.YEAR),
					actWOConsultationListViewModel.getStartDate().get(Calendar.MONTH), actWOConsultationListViewModel.getStartDate().get(Calendar.DAY_OF_MONTH)).show();
			});

			// Same pattern as the start-date button, using the end date.
			dateFinFilterBtn.setOnClickListener(view -> {
				if (actWOConsultationListViewModel.getEndDate() == null)
					actWOConsultationListViewModel.setEndDate(Calendar.getInstance());
				DatePickerDialog.OnDateSetListener dateSetListener = (view12, year, monthOfYear, dayOfMonth) -> {
					actWOConsultationListViewModel.setEndDate(year, monthOfYear, dayOfMonth);
					SimpleDateFormat fmt = new SimpleDateFormat("dd/MM/yyyy");
					dateFinFilterTxt.setText(fmt.format(actWOConsultationListViewModel.getEndDate().getTime()));
				};
				new DatePickerDialog(ActWOConsultationList.this, dateSetListener, actWOConsultationListViewModel.getEndDate().get(Calendar.YEAR),
					actWOConsultationListViewModel.getEndDate().get(Calendar.MONTH), actWOConsultationListViewModel.getEndDate().get(Calendar.DAY_OF_MONTH)).show();
			});

		} else {
			filterLinear.setVisibility(LinearLayout.GONE);
			// The DNI comes from the title here, which matches the "modo" extra read above.
			if (title.equals(getString(R.string.str_listar_ots_grupo_zona)))
				actWOConsultationListViewModel.setDniNFC(getDniZoneFromNfc());
			else
				actWOConsultationListViewModel.setDniNFC(getDniFromNfc());

			loadManten();
		}

		String modo = ValoresGenerales.modoOffline ? getString(R.string.msj_modo_offline) : getString(R.string.msj_modo_Online);
		// Label is the online or offline text followed by an empty suffix; the filter result and
		// clickCleanBtn rewrite it in the same format.
		stateLabelTxt.setText(String.format("%s %s", modo, ""));
	}

	private void requestResultLauncher() {

		// Tree picker result: a non-empty selected ID becomes the view-model DNI with a trailing
		// "%", and the accumulated text is shown in treeTxt.
		requestArbolResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
			try {
				String Selec_TEXTO_ACUM;
				String SelectedClienteZonaCentro_ID;
				// A result without a data intent is ignored entirely, with no reload.
				if (result.getData() == null)
					return;
				if (result.getResultCode() == RESULT_OK) {
					SelectedClienteZonaCentro_ID = result.getData().getStringExtra("SelectedClienteZonaCentro_ID");
					Selec_TEXTO_ACUM = result.getData().getStringExtra("Selec_TEXTO_ACUM");

					if (SelectedClienteZonaCentro_ID != null && !SelectedClienteZonaCentro_ID.isEmpty())
						actWOConsultationListViewModel.setDni(SelectedClienteZonaCentro_ID + "%");

					treeTxt.setText(Selec_TEXTO_ACUM);

					Log.i("DNIAcum", String.format("[%s]%s", SelectedClienteZonaCentro_ID, Selec_TEXTO_ACUM));
				}
				// The list reloads only when the shared filter slot holds something.
				if (filterExist()) {
					loadLista();
				}
			} catch (Exception ex) {
				FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, "ActWOConsultationList", "onActivityResult", logger, ex);
				FunctionsUtil.showMessage(getString(R.string.str_error) + "  " + ex.getMessage(), Toast.LENGTH_LONG);
			}
		});

		// Any return from ActMantenConsulta that carries data reloads the list, whatever the
		// result code.
		requestMantenConsultaResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
			try {
				if (result.getData() == null)
					return;
				loadLista();
			} catch (Exception ex) {
				FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, "ActWOConsultationList", "onActivityResult", logger, ex);
				FunctionsUtil.showMessage(getString(R.string.str_error) + "  " + ex.getMessage(), Toast.LENGTH_LONG);
			}
		});
		// Sort result: a non-empty "ordenar_por" field is added with its "order_by" direction to
		// the filter slot; an empty field reloads at once, and the filterExist check below may
		// reload again.
		requestOrdenarPorResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
			try {

				if (result.getData() == null)
					return;
				if (result.getResultCode() == Activity.RESULT_OK) {
					// Esto es lo que recibas por el intent del activity
					String field = result.getData().getStringExtra("ordenar_por");
					if (field != null && field.length() > 0) {
						String sort = result.getData().getStringExtra("order_by");
						ValoresGenerales.filterCfg[whichFilter].addOrderBy(field, sort);
					} else
						loadLista();
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, CLASS_NAME, "tipo de filtro", logger, "vino de ActOrdenarPor");
				}
				FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, CLASS_NAME, "tipo de filtro", logger, "vino de ActOrdenarPor");
				if (filterExist()) {
					loadLista();
				}
			} catch (Exception ex) {
				FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, "ActWOConsultationList", "onActivityResult", logger, ex);
				FunctionsUtil.showMessage(getString(R.string.str_error) + "  " + ex.getMessage(), Toast.LENGTH_LONG);
			}
		});
		// Filter result follows the sort pattern with "filterBy" and "whereClause", and on
		// RESULT_OK also marks the state label with the filter-on text.
		requestFiltrarPorResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
			try {
				if (result.getData() == null)
					return;
				if (result.getResultCode() == Activity.RESULT_OK) {
					// Esto es lo que recibas por el intent del activity
					String field = result.getData().getStringExtra("filterBy");
					if (field != null && field.length() > 0) {
						String whereCla = result.getData().getStringExtra("whereClause");
						ValoresGenerales.filterCfg[whichFilter].addWhereClause(field, whereCla);
					} else
						loadLista();
					stateLabelTxt.setText(String.format("%s %s", ValoresGenerales.modoOffline ? getString(R.string.msj_modo_offline) : getString(R.string.msj_modo_Online), String.format("*%s*", ValoresGenerales.appContext.getString(R.string.str_filter_on))));
				}
				if (filterExist()) {
					loadLista();
				}
			} catch (Exception ex) {
				FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, "ActWOConsultationList", "onActivityResult", logger, ex);
				FunctionsUtil.showMessage(getString(R.string.str_error) + "  " + ex.getMessage(), Toast.LENGTH_LONG);
			}
		});
	}

	/**
	 * Returns null when the intent has no NFC_VALUE extra; otherwise the view model maps the tag
	 * value to a DNI.
	 */
	private String getDniFromNfc() {
		String dni = null;
		if (getIntent().hasExtra("NFC_VALUE")) {
			String nfcValue = getIntent().getStringExtra("NFC_VALUE");
			dni = actWOConsultationListViewModel.getDniFromNfc(nfcValue);
		}
		return dni;
	}

	/**
	 * Same as getDniFromNfc, but asks the view model for a zone DNI.
	 */
	private String getDniZoneFromNfc() {
		String dniZone = null;
		if (getIntent().hasExtra("NFC_VALUE")) {
			String nfcValue = getIntent().getStringExtra("NFC_VALUE");
			dniZone = actWOConsultationListViewModel.getDniZoneFromNfc(nfcValue);
		}
		return dniZone;
	}

	private void setSpinnerGrupo(SpinnerClassBE rol) {
		filterGroupSpinner.setText(rol.getNameClass(), false);
		// Ids -1 and 0 both store workgroup 0, for example an entry with id -1 gives 0 while id 7
		// gives 7.
		if (rol.getIdClass() != -1 && rol.getIdClass() != 0)
			actWOConsultationListViewModel.setWorkgroupId(rol.getIdClass());
		else
			actWOConsultationListViewModel.setWorkgroupId(0);
	}

	/**
	 * Rebuilds the group dropdown from the view model, clearing any previous adapter first.
	 */
	private void loadWorkingGroupSpinner(){
		if (grupoAdapter != null)
			grupoAdapter.clear();
		grupoAdapter = new SpinnerClassAdapter(this, R.layout.spinner_item, actWOConsultationListViewModel.loadWorkingGroupSpinner());
		filterGroupSpinner.setAdapter(grupoAdapter);
		// TYPE_NULL stops the dropdown from taking typed text, so a value can only come from
		// picking a list item.
		filterGroupSpinner.setInputType(InputType.TYPE_NULL);
		filterGroupSpinner.setOnItemClickListener((adapterView, view, pos, arg3) -> {
			SpinnerClassBE spinnerClassBE = (SpinnerClassBE) adapterView.getItemAtPosition(pos);
			if (spinnerClassBE != null) {
				setSpinnerGrupo(spinnerClassBE);
			}
		});
	}

	/**
	 * Same id rule as setSpinnerGrupo, applied to the operator id.
	 */
	private void setOperatorSpinner(SpinnerClassBE rol) {
		operatorFilterSpinner.setText(rol.getNameClass(), false);
		if (rol.getIdClass() != -1 && rol.getIdClass() != 0)
			actWOConsultationListViewModel.setOperatorId(rol.getIdClass());
		else
			actWOConsultationListViewModel.setOperatorId(0);
	}

	private void loadWorkerSpinner() {
		if (workerAdapter != null)
			workerAdapter.clear();
		workerAdapter = new SpinnerClassAdapter(this, R.layout.spinner_item, actWOConsultationListViewModel.loadWorkerSpinner());
		operatorFilterSpinner.setAdapter(workerAdapter);
		operatorFilterSpinner.setInputType(InputType.TYPE_NULL);
		operatorFilterSpinner.setOnItemClickListener((adapterView, view, pos, arg3) -> {
			SpinnerClassBE spinnerClassBE = (SpinnerClassBE) adapterView.getItemAtPosition(pos);
			if (spinnerClassBE != null) {
				setOperatorSpinner(spinnerClassBE);
			}
		});

		// When Operarios_Asignacion is 0 and the list has at least two entries, the entry at index
		// 1 is preselected.
		if (ValoresGenerales.options.Operarios_Asignacion == 0 && actWOConsultationListViewModel.loadWorkerSpinner().size() > 1) {
			setOperatorSpinner(actWOConsultationListViewModel.loadWorkerSpinner().get(1)); // se agrega la segunda posición
		}
	}

	/**
	 * Resets every filter: view-model data and dates, both dropdowns to id 0, the tree text, the
	 * shared filter slot, the title count and the state label.
	 */
	public void clickCleanBtn(View v) {
		actWOConsultationListViewModel.clearMantenConsulta();
		workOrderConsultationList.setAdapter(null);
		actWOConsultationListViewModel.setList(null);
		setOperatorSpinner(new SpinnerClassBE(0, "", ""));
		setSpinnerGrupo(new SpinnerClassBE(0, "", ""));
		actWOConsultationListViewModel.setStartDate(null);
		dateIniFilterTxt.setText("");
		actWOConsultationListViewModel.setEndDate(null);
		dateFinFilterTxt.setText("");
		if (treeFilterLinear.getVisibility() == View.VISIBLE)
			treeTxt.setText("");
		ValoresGenerales.filterCfg[whichFilter].clear();
		// With the list now null, setTiles shows a count of 0.
		setTiles();
		String modo = ValoresGenerales.modoOffline ? getString(R.string.msj_modo_offline) : getString(R.string.msj_modo_Online);
		stateLabelTxt.setText(String.format("%s %s", modo, ""));
	}

	public void clickSearchBtn(View v) {
		if (validate()) {
			loadManten();
		}
	}

	/**
	 * Returns true only when the date pair is consistent and, for EULEN unassigned mode, a tree
	 * node was chosen; the first failing rule sets the message shown.
	 */
	private boolean validate() {
		boolean validated = false;
		String msje = "";
		if (ValoresGenerales.isCustomerEULEN() && title.equals(getString(R.string.str_alt_ot_sin_operario_asigando))
			&& treeTxt.getText().toString().trim().length() == 0) {
			msje = getString(R.string.str_msj_seleccionar_arbol_valido);
		} else if (dateIniFilterTxt.getText() != null && dateIniFilterTxt.getText().toString().trim().length() > 0) {
			if (dateFinFilterTxt.getText().toString().trim().length() <= 0) {
				msje = getString(R.string.str_fecha_fin_requerida);
			} else {
				// Only an end strictly before the start fails, so equal days pass.
				if (actWOConsultationListViewModel.getEndDate().before(actWOConsultationListViewModel.getStartDate())) {
					msje = getString(R.string.str_err_fecha_fin_mayor_que_inicio);
				} else {
					validated = true;
				}
			}
		} else {
			// No start date: an end date alone asks for a start; neither date passes.
			if (dateFinFilterTxt.getText().toString().trim().length() > 0) {
				msje = getString(R.string.str_fecha_inicio_requerida);
			} else {
				validated = true;
			}
		}
		if (!msje.equals(""))
			FunctionsUtil.showMessageActivity(msje, this);

		return validated;
	}

	/**
	 * Stores the "TIPO" extra as the filter, then downloads in the background; any message the
	 * task sends to the handler triggers loadLista on the main thread.
	 */
	private void loadManten() {
		actWOConsultationListViewModel.setFilter(getIntent().getStringExtra("TIPO"));
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message message) {
				loadLista();
			}
		};
		// shutdown lets the submitted task finish but accepts no more, so each call uses a fresh
		// single-thread executor.
		ExecutorService executor = Executors.newSingleThreadExecutor();
		executor.execute(new DownloadCenterMaintenancesTask(handler, ActWOConsultationList.this, ValoresGenerales.appContext, actWOConsultationListViewModel.getJsonParam().toString()));
		executor.shutdown();
	}

	/**
	 * Shows a wait dialog, asks the view model to fill its list, then rebuilds the adapter; the
	 * dialog is dismissed after the catch, so it closes on failure too.
	 */
	protected void loadLista() {
		AlertDialog dlgEsperar = FunctionsUtil.progressDialog(ActWOConsultationList.this, getString(R.string.str_buscando), getString(R.string.msj_por_favor_espere));
		try {
			actWOConsultationListViewModel.getData();
			// A null list leaves the view and the title unchanged.
			if (actWOConsultationListViewModel.getList() != null) {
				setTiles();
				// An empty result clears the adapter and shows a not-found message, after setTiles
				// has set the count to 0.
				if (actWOConsultationListViewModel.getList().size() == 0) {
					workOrderConsultationList.setAdapter(null);
					FunctionsUtil.showMessage(getString(R.string.str_no_encontro_ots), Toast.LENGTH_LONG);
				} else {
					// Tapping a row opens ActMantenConsulta with the row's rowId, id and nmanten;
					// the adapter's last argument is true when the JSON "centerMode" equals
					// CenterMode.Group's ordinal.
					adapter = new WOConsultationAdapter((v, position) -> {
						ConsultaBL item = adapter.getItemSelect(position);
						Intent intent = new Intent(ActWOConsultationList.this, ActMantenConsulta.class);
						intent.putExtra("_IdMantenConsulta", item.rowId);
						intent.putExtra("IdMantenConsulta", item.id);
						intent.putExtra("nMantenConsulta", item.nmanten);
						intent.putExtra("OrigenActivity", "OrigenActivity");
						requestMantenConsultaResultLauncher.launch(intent);
					}, actWOConsultationListViewModel.getList(), ActWOConsultationList.this, actWOConsultationListViewModel.getJsonParam().get("centerMode").equals(CenterMode.Group.ordinal()));
					LinearLayoutManager llm = new LinearLayoutManager(this);
					workOrderConsultationList.setLayoutManager(llm);
					workOrderConsultationList.setClickable(true);
					workOrderConsultationList.setAdapter(adapter);
				}
			}
		} catch (Exception ex) {
			FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, "ActWOConsultationList", "LoadLista", logger, ex);
			FunctionsUtil.showMessage(getString(R.string.str_error) + "  " + ex.getMessage(), Toast.LENGTH_LONG);
		}
		dlgEsperar.dismiss();
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Restores the sync flag cleared in onCreate.
		ValoresGenerales.activityconsincronizacion = true;
	}

	/**
	 * Title is count, mode and optional marker, for example 12 rows with the filter on gives "12
	 * <mode> *<filter on text>*", and a null list gives "0 <mode> ".
	 */
	protected void setTiles() {
		String aux = filterExist() ? String.format("*%s*", ValoresGenerales.appContext.getString(R.string.str_filter_on)) : "";
		setTitle(String.format("%d %s %s", actWOConsultationListViewModel.getList() != null ? actWOConsultationListViewModel.getList().size() : 0, title, aux));
	}

	/**
	 * Clears the view model's consultation data before leaving.
	 */
	@Override
	public void onBackPressed() {
		actWOConsultationListViewModel.clearMantenConsulta();
		finish();
	}

	/**
	 * The slot lives in the shared ValoresGenerales array, so it is not reset when this activity
	 * is recreated; here only clickCleanBtn clears it.
	 */
	private boolean filterExist() {
		return !ValoresGenerales.filterCfg[whichFilter].isEmpty();
	}

	/************************************************************
	 * Menu
	 *********************************************************** */

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.notices_wo_filter, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the sort and filter items are handled; every other item returns false.
		int id = item.getItemId();
		if (id == R.id.mnu_OrdenarPor) {
			orderBy();
			return true;
		} else if (id == R.id.mnu_FiltrarPor) {
			filterBy();
			return true;
		}

		return false;
	}

	/**
	 * Opens the sort screen for "manten_consulta"; its result is handled by
	 * requestOrdenarPorResultLauncher.
	 */
	private void orderBy() {
		Intent intent;
		intent = new Intent(this, ActOrdenarPor.class);
		intent.putExtra("Tipo", "manten_consulta");
		requestOrdenarPorResultLauncher.launch(intent);
	}

	/**
	 * Opens the filter screen for "manten_consulta"; its result is handled by
	 * requestFiltrarPorResultLauncher.
	 */
	private void filterBy() {
		Intent intent;
		intent = new Intent(this, ActFilterBy.class);
		intent.putExtra("Tipo", "manten_consulta");
		requestFiltrarPorResultLauncher.launch(intent);
	}


	/**
	 * Separate activity that hosts MantenV2DatosSolicitudFragment for the notice found from the
	 * AVISO and NMANTEN extras, each defaulting to 0.
	 */
	public static class ApplicantInformation extends FragmentActivity {
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.manten_consulta_datos_solicitante);

			ActWOConsultationListViewModel actWOConsultationListViewModel = new ViewModelProvider(this)
				.get(ActWOConsultationListViewModel.class);


			// The fragment is added only when the layout has a fragment_container.
			if (findViewById(R.id.fragment_container) != null) {

				// On recreation the fragment manager restores the fragment itself, so adding it
				// again would stack a second copy.
				if (savedInstanceState != null) {
					return;
				}
				Fragment fr = MantenV2DatosSolicitudFragment.newInstance(actWOConsultationListViewModel.getNoticeId(getIntent().getIntExtra("AVISO", 0), getIntent().getIntExtra("NMANTEN", 0)));

				getSupportFragmentManager().beginTransaction()
					.add(R.id.fragment_container, fr)
					.commit();
			}
		}
	}

	/**
	 * Compared by ordinal with the JSON "centerMode" value in loadLista, so reordering these
	 * constants changes which mode counts as Group.
	 */
	public enum CenterMode {
		Unassigned, Group, Reassignation
	}
}
