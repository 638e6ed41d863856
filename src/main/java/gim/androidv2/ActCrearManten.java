/*
 * Drives the screen that creates a new MANTEN record: the user picks a centre (contract), a piece
 * of equipment by search or NFC tag, and optional trees such as incidence type, intervention type,
 * symptom and survey items. onCreate binds views, opens the local tables, shows or hides fields
 * from ValoresGenerales options and customer checks, loads the spinners and registers one result
 * launcher per picker screen. Choosing a centre cascades through setSpinnercentro into the
 * billing-contract, contractor, priority, requester and project lists, while m_Contrato_ID,
 * m_IDMAQUINA and borrarTexto carry the shared state between them. Saving runs dataIsValid, then
 * createMaintenance for the local row, then generarEpis. The row can then be uploaded on a
 * background thread, after which the screen finishes or hands over to an edit screen.
 */
package gim.androidv2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import gim.androidv2.business_logic.GIMManagerBL;
import gim.androidv2.businessentities.Encuesta_Epis_MantenBE;
import gim.androidv2.businessentities.EstructuraGuellBE;
import gim.androidv2.businessentities.MantenBE;
import gim.androidv2.dataaccess.ARBOL32Table;
import gim.androidv2.dataaccess.CENTRO_CONTRATO_FACTTble;
import gim.androidv2.dataaccess.CONTRATOSTable;
import gim.androidv2.dataaccess.CONTRATO_FACTTable;
import gim.androidv2.dataaccess.DEPARTAMENTOTable;
import gim.androidv2.dataaccess.EMPRESATable;
import gim.androidv2.dataaccess.ENCUESTA_EPISTable;
import gim.androidv2.dataaccess.ENCUESTA_EPIS_MANTENTable;
import gim.androidv2.dataaccess.EPI_MANTENTable;
import gim.androidv2.dataaccess.ESTADO_OTTable;
import gim.androidv2.dataaccess.FPRIORTable;
import gim.androidv2.dataaccess.FSTPLANTTable;
import gim.androidv2.dataaccess.INTERVTable;
import gim.androidv2.dataaccess.MANTENTable;
import gim.androidv2.dataaccess.MAQUINATable;
import gim.androidv2.dataaccess.PROYECTOTable;
import gim.androidv2.dataaccess.SOLICITANTETable;
import gim.androidv2.dataaccess.SOLUCION_OTTable;
import gim.androidv2.dataaccess.TIPOINCITable;
import gim.androidv2.dataaccess.USUARIOTable;
import gim.androidv2.util.FunctionsUtil;
import gim.androidv2.util.FunctionsUtil.TipoLog;
import gim.androidv2.util.WSResult;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ActCrearManten extends ActivityGIM 
{
	/**
	 * Tag passed to every generaLog call so log lines from this screen can be told apart.
	 */
	private static final String CLASS_NAME = "ActCrearManten";
	/**
	 * Message text that the handler built in bindControls treats as a request to close the screen.
	 */
	private static final String FINISH = "FINISH_ACTIVITY";
	/**
	 * Message text that makes the handler close the screen and show the "sent correctly" toast.
	 */
	private static final String SENT = "MANTEN_SENT";
	LinearLayout crearmantenLinear;
	LinearLayout LL_fecha_hora_aisa;
	TextInputEditText lblCavFechaHoraAisa;
	/*********************************************/
	ActivityResultLauncher<Intent> requestClienteZonaCentroResultLauncher;
	ActivityResultLauncher<Intent> requestbuscarEquipoResultLauncher;
	/*********************************************/
	
	private AlertDialog progressDialog = null;
	private Activity m_activity;
	private Context m_context;
	private GIMManagerBL gimBL;
	/**
	 * Server-side id of the record, taken from WSResult.getIntResult() after upload. It stays 0
	 * until then, and createMaintenance resets it to 0 after creating the local row.
	 */
	private int m_IdManten = 0;
	/**
	 * Local row id returned by mantenTable.create. Survey rows, EPIs and the edit screens are tied
	 * to the record through this id before the server assigns one.
	 */
	private int m_nIdManten = 0;
	private int m_TipoComp = 0;
	private int m_TipoInciID = 0;
	/**
	 * Id chosen in the component-type SCS tree. It is written to the record only for the customer
	 * group that shows that tree.
	 */
	private int m_SCSID = 0;
	private boolean guardar_editar = false;
	/**
	 * When true, applying a centre in setSpinnercentro wipes the selected equipment. It is set
	 * false around centre changes that come from an equipment pick or NFC read, so the equipment
	 * just chosen survives.
	 */
	private boolean borrarTexto = true;
	/**
	 * "1" makes postExecute open the edit screen with contenido_multimedia 1, as the photo button
	 * needs. "0" opens it with 0.
	 */
	private String ir_foto = "0";
	/**
	 * Mode passed to save. "0" shows the saved message and closes the screen. postExecute only
	 * finishes on its fallback branch when this is "1".
	 */
	private String m_crearmanten = "";

	private int idTipoComponente;
	/**
	 * Selected centre id as text. "0" means no centre, and most fillers and pickers disable
	 * themselves or refuse to open on that value.
	 */
	private String m_Contrato_ID = "0";
	private String m_causafallo_ID = "0";
	private String m_Prioridad_ID = "0";
	private String m_Solicitante_ID = "0";
	private String m_Sintoma_ID = "0";
	/**
	 * Symptom label copied into the record's denomination when a symptom is chosen and the symptom
	 * option is on.
	 */
	private String m_Sintoma_Texto = "0";
	private String m_TipoIntervencionID = "0";
	TextInputEditText lblCmnMatricula;
	TextInputLayout ll_text_codNFC;
	TextInputEditText lblCmnCodNFC;

	TextInputEditText lblCmnUsuario;
	AutoCompleteTextView spCmnCentro;
	LinearLayout llCentro;
	ImageButton btnCmnFiltrarCentro;
	TextInputEditText txtCmnESM;
	ImageButton btnCmnBuscarEquipo;
	TextView txtCmnHdDNIESM;
	TextInputLayout llMatricula;
	/****************************/
	LinearLayout ll_text_proyecto;
	TextInputEditText lblProyecto;
	/****************************/
	TextInputLayout LL_Departamentos;
	AutoCompleteTextView spDepartamento;
	TextInputEditText etEmailSolicitante;
	/****************************/
	LinearLayout LL_Manten_ContratoProvContrato_Fact;
	AutoCompleteTextView spContratoFact;
	TextInputLayout LL_Manten_ContratistaFact;
	AutoCompleteTextView spContratistaFact;
	/****************************/
	LinearLayout lblMnFechaPrevID;
	TextInputEditText lblMnFechaPrev;
	ImageButton pickMnFechaPrev;
	LinearLayout llEmailSolicitante;
	/****************************/
	LinearLayout llTipoIntervencion;
	TextInputEditText lblMnTipoIntervencion;
	ImageButton pickMnArbolTipoIntervencion;
	/****************************/
	LinearLayout ll_encuesta_epis;
	ImageButton pickMnAgregarencuesta_epis;
	ListView lvMnencuesta_epis;
	/**
	 * Header row of the survey list, inflated only once so that repeated reloads do not stack
	 * extra headers.
	 */
	View headeroperacompanante = null;
	/****************************/
	TextInputEditText txtCmnDescripcion;
	/****************************/
	LinearLayout llTipoIncidencia;
	TextInputEditText lblMnTipoInci;
	ImageButton pickMnArbolTipoInci;
	/****************************/
	LinearLayout llSintoma;
	TextInputEditText lblSintoma;
	ImageButton pickMnSintoma;
	/****************************/
	LinearLayout llSCSTemansa;
	TextInputEditText lblMnSCStemansa;
	ImageButton pickMnArbolSCSTemansa;
	/****************************/
	LinearLayout llTomarFoto;
	Button btn_tomarfoto;
	/****************************/
	TextInputLayout llSolicitante;
	AutoCompleteTextView spCavSolicitante;
	/****************************/
	LinearLayout llNumeroRecursos;
	TextInputEditText etNumeroRecursos;
	/****************************/
	AutoCompleteTextView spCavPrioridad;
	TextInputLayout llPrioridad;
	/****************************/
	TextInputLayout llPermisoFuego;
	TextInputEditText lblPermisoFuego;
	/****************************/
	private String m_Grupotrabajo_ID = "";
	private String m_ClasificacionOT_ID = "";
	/**
	 * DNI of the selected equipment. Machine lookups, EPI generation and the department filter are
	 * keyed by this value.
	 */
	private String m_DNIESM = "";
	private String nfc_value = "";
	/**
	 * Equipment tree id kept as text. "0" or empty means none; createMaintenance parses it and
	 * keeps 0 if parsing fails.
	 */
	private String m_IdArbol32 = "";
	/****************************/
	LinearLayout llProyecto;
	AutoCompleteTextView spProyecto;
	/****************************/
	TextInputLayout lblContratoManten;
	/****************************/
	/**********GUELL**********/
	AutoCompleteTextView spTipoTrabajo, spCtrlDocum, spOportunidades, spPendFinal;
	TextInputEditText tipoTrabajoTxt, NumPresupuestoTxt, NumOTAntTxt, oportunidadTxt;
	TextInputLayout llTipoTrabajo, llCtrlDocum, llOportunidades, llPendFinal, llTipoTrabajoTxt, llNumPresupuestoTxt, llNumOTAntTxt, llOportunidadTxt;

	private String m_proyecto = "";
	private int m_id_departamento = 0;
	private int m_id_tipo_trabajo = 0;
	private int m_id_ctrl_docum = 0;
	private int m_id_oportunidades = 0;
	private int m_id_pend_final = 0;
	/**
	 * Local machine id of the selected equipment. Values of 0 or below mean no equipment, and
	 * dataIsValid reports that as a missing required field.
	 */
	private int m_IDMAQUINA = 0;
	/**
	 * Billing contract id. 0 means none; it is filled by gestionContratoFact or by the
	 * billing-contract spinner.
	 */
	private int m_ContratoFact_ID = 0;
	private int m_ContratistaFact_ID = 0;
	private int m_id_proyecto = 0;

	//para la fecha
	private int mYear;
	/**
	 * Year, month and day seed the date picker. The month is zero-based, as Calendar and
	 * DatePickerDialog return it.
	 */
	private int mMonth;
    private int mDay;

	/**
	 * The tables below are opened in openDB and closed in onDestroy under matching conditions.
	 * Each cursor backs a spinner adapter, so it stays open until it is replaced or the screen is
	 * destroyed.
	 */
	CONTRATOSTable contratosTable = new CONTRATOSTable(this);	
	/**
	 * Cursor over all centres. Row 0 is a header whose id is "-1", so a count of 2 means exactly
	 * one real centre.
	 */
	Cursor cContratos = null;
	
	EMPRESATable empresaTable = new EMPRESATable(this);
	Cursor cempresaTable = null;
	
	CONTRATO_FACTTable Contrato_FactTable = new CONTRATO_FACTTable(this);	
	Cursor cContrato_FactTable = null;

	/*********************************************/

	//recoger la descrip del arbol encuesta_epis
	ActivityResultLauncher<Intent> requestArbolEncuestaResultLauncher;
	/**
	 * Holds survey items. Rows with NOU_MANTEN 0 belong to the form being filled, and
	 * createMaintenance relinks them to the new local id.
	 */
	ENCUESTA_EPIS_MANTENTable encuesta_epis_mantenTable = new ENCUESTA_EPIS_MANTENTable(this);
	/*********************************************/

	//recoger la descrip del arbol tipo indicencia
	ActivityResultLauncher<Intent> requestArbolTipoInciResultLauncher;
    /*********************************************/

	
	//prioridad
	FPRIORTable fpriorTable = new FPRIORTable(this);	
	/**
	 * Priority rows for the current centre or billing contract. llenarSpPrioridad closes and
	 * replaces it on each refill.
	 */
	Cursor cFrior = null;
    /*********************************************/
	
	//recoger el sintoma seleccionado
	ActivityResultLauncher<Intent> requestSCSResultLauncher;

	
	SOLICITANTETable solicitanteTable= new SOLICITANTETable(this);
	Cursor cSolicitante = null;

	////////arbol tecnico
	ActivityResultLauncher<Intent> requestArbolIntervResultLauncher;
	////////
	ActivityResultLauncher<Intent> requestArbolTipocompSCSResultLauncher;
	////////
	ARBOL32Table arbol32table = new ARBOL32Table(this);
	/**
	 * Cursor from the equipment tree lookup in the equipment-search result, used to read the
	 * centre when none was chosen yet.
	 */
	Cursor cArbol32 = null;
	////////
	PROYECTOTable proyectoTable= new PROYECTOTable(this);
	Cursor cProyecto = null;
	////////
	MAQUINATable maquinaTable = new MAQUINATable(this);
    /*********************************************/

	private int m_preguntasOT = 0;
	MANTENTable mantenTable = new MANTENTable(this);
	TextInputLayout llEstadoEsm;
	AutoCompleteTextView spMnEstadoESM;
	FSTPLANTTable fstplantTable = new FSTPLANTTable(this);
	Cursor cfstplant= null;
	/**
	 * Chosen equipment-state id, saved into the record's planta field when the equipment-state
	 * option is on.
	 */
	private int m_id_EstadoESM = 0;

	/**
	 * Builds the screen in a fixed order: layout, then view lookup, action bar, table opening,
	 * visibility, data load and finally the result launchers. bindControls must run after
	 * setContentView, and BindData needs the tables opened by openDB. Any exception is logged and
	 * shown as an error dialog instead of crashing.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState){
	  try{
		  super.onCreate(savedInstanceState);
		  FunctionsUtil.enableStrictMode(this);

		  // Global switch that lets NFC reads reach this screen. Every path that leaves the screen
		  // or opens another one resets it to false.
		  ValoresGenerales.lectorNFC=true;

		  m_activity=this;
		  m_context=this.getApplicationContext();
		  setContentView(R.layout.crearmanten);
		  m_activity.setTitle(R.string.str_crear_correctivo);

		  //Controles
		  bindControls();
		  
		  //ActionBar
		  prepareActionBar();
		  
		  //Objetos de BD
		  openDB();
		  
		  //Visible o invisible
		  PreparaView();

		  //Cargar datos
		  BindData();

		  // All launchers are registered inside onCreate because registerForActivityResult must be
		  // called before the activity starts. Each one only reacts to RESULT_OK with extras
		  // present.
		  requestClienteZonaCentroResultLauncher = registerForActivityResult(
				  new ActivityResultContracts.StartActivityForResult(),
				  result -> {
					  if (result.getResultCode() == Activity.RESULT_OK) {
						  Intent data = result.getData();
						  if (data != null && data.getExtras() != null) {
							  // The centre search returns the id as text. seleccionarspinnercentro
							  // then finds the matching spinner row and applies it, which clears
							  // any chosen equipment because borrarTexto is true at that point.
							  m_Contrato_ID = data.getExtras().getString("SelectedClienteZonaCentro_ID");
							  //llenar control centro
							  seleccionarspinnercentro();
						  }
					  }
				  });

		   /********************************************************************/
			requestSCSResultLauncher = registerForActivityResult(
					new ActivityResultContracts.StartActivityForResult(),
					result -> {
						if (result.getResultCode() == Activity.RESULT_OK) {
							Intent data = result.getData();

							if (data != null) {
								if (data.getExtras() != null) {
									//recoge del Activity invocado el id del sintoma
									// A missing id reads as 0, which validation treats as "no
									// symptom".
									m_Sintoma_ID = String.valueOf(data.getExtras().getInt("m_ID_SINTOMA"));
									// The label is set even when no extras came back, so the
									// previous or default text is shown again.
									m_Sintoma_Texto = data.getExtras().getString("m_SINTOMA_TEXT");
								}
								//texto del sintoma
								lblSintoma.setText(m_Sintoma_Texto);
							}
						}
					});

		   /********************************************************************/
		   requestArbolEncuestaResultLauncher = registerForActivityResult(
				   new ActivityResultContracts.StartActivityForResult(),
				   result -> {
					   if (result.getResultCode() == Activity.RESULT_OK) {
						   Intent data = result.getData();
						   // Each picked survey item becomes a row with nou_manten equal to
						   // m_nIdManten, which is still 0 before saving. That is how the list and
						   // validation find items belonging to this unsaved form.
						   Encuesta_Epis_MantenBE encuesta_epis_mantenBE = new Encuesta_Epis_MantenBE();
						   String arbid = null;
						   String descrip = null;

						   if (data != null && data.getExtras() != null) {
							   //recoge del Activity invocado el id del Arbol
							   arbid = data.getExtras().getString("SelectedArbolId");
							   //recoge del Activity invocado el texto del arbol
							   descrip = data.getExtras().getString("SelectedDescrip");

							   int id_arbol=0;
							   if(arbid!=null){
								   // A missing tree id is stored as survey id 0 rather than being
								   // skipped.
								   id_arbol = Integer.parseInt(arbid);
							   }

							   encuesta_epis_mantenBE.id_encuesta = id_arbol;
							   encuesta_epis_mantenBE.nou_manten = m_nIdManten;
							   encuesta_epis_mantenBE.texto = descrip;

							   encuesta_epis_mantenTable.create(encuesta_epis_mantenBE);

							   //actualiza el ListView
							   loadListaEncuestaEpisManten();
						   }
					   }
				   });

		   /********************************************************************/
		   requestArbolTipoInciResultLauncher = registerForActivityResult(
				   new ActivityResultContracts.StartActivityForResult(),
				   result -> {
					   if (result.getResultCode() == Activity.RESULT_OK) {
						   Intent data = result.getData();
						   String arbid = null;
						   String descrip = null;
						   int id_arbol = 0;

						   if (data != null && data.getExtras() != null) {
							   //recoge del Activity invocado el id del Arbol
							   arbid = data.getExtras().getString("SelectedArbolId");
							   // A missing id falls back to "0", so m_TipoInciID becomes 0, which
							   // the validation for some customer groups treats as "not chosen".
							   if (arbid == null) {
								   arbid = "0";
							   }
							   id_arbol = Integer.parseInt(arbid);

							   m_TipoInciID = id_arbol;
							   //recoge del Activity invocado el texto del arbol
							   descrip = data.getExtras().getString("SelectedDescrip");
							   lblMnTipoInci.setText(descrip);
						   }
					   }
				   });

		   requestArbolTipocompSCSResultLauncher = registerForActivityResult(
				   new ActivityResultContracts.StartActivityForResult(),
				   result -> {
					   if (result.getResultCode() == Activity.RESULT_OK) {
						   Intent data = result.getData();
						   String arbid = null;
						   String descrip = null;
						   int id_arbol = 0;

						   if (data != null && data.getExtras() != null) {
							   //recoge del Activity invocado el id del Arbol
							   arbid = data.getExtras().getString("SelectedArbolId");
							   // Same fallback as the incidence tree: no id gives m_SCSID 0.
							   if (arbid == null) {
								   arbid = "0";
							   }
							   id_arbol = Integer.parseInt(arbid);

							   m_SCSID = id_arbol;
							   //recoge del Activity invocado el texto del arbol
							   descrip = data.getExtras().getString("SelectedDescrip");
							   lblMnSCStemansa.setText(descrip);
						   }
					   }
				   });

		   requestArbolIntervResultLauncher = registerForActivityResult(
			   new ActivityResultContracts.StartActivityForResult(),
			   result -> {
				   if (result.getResultCode() == Activity.RESULT_OK) {
					   Intent data = result.getData();
					   if (data != null && data.getExtras() != null) {
						   // Kept as text because createMaintenance and generarEpis parse it
						   // later; "0" or empty means no intervention type.
						   m_TipoIntervencionID = data.getExtras().getString("SelectedArbolId");
						   lblMnTipoIntervencion.setText(data.getExtras().getString("SelectedDescrip"));
						   logger.debug("m_TipoIntervencionID: "+m_TipoIntervencionID);
					   }
				   }
			   });

		   // Handles the equipment search result. It fills the equipment fields and, if no centre
		   // is selected yet, derives one from the equipment's tree row. It then refreshes billing
		   // data and the symptom picker.
		   requestbuscarEquipoResultLauncher = registerForActivityResult(
				   new ActivityResultContracts.StartActivityForResult(),
				   result -> {
					   if (result.getResultCode() == Activity.RESULT_OK) {
						   Intent data = result.getData();
						   if (data != null) {
							   if (data.getExtras() != null) {
								   //recoge del Activity invocado el id del Arbol32
								   m_IdArbol32 = data.getExtras().getString("IDARBOL32");
							   }
							   if (m_IdArbol32 == null) {
								   m_IdArbol32 = "0";
							   }
							   // Only when no centre is selected is the centre taken from the
							   // ARBOL32 row's CONTRATO column. borrarTexto is lowered for the
							   // spinner update so the equipment just returned is not wiped, then
							   // raised again.
							   if (m_Contrato_ID.equals("0")) {
								   cArbol32 = arbol32table.fetch(Integer.parseInt(m_IdArbol32));
								   m_Contrato_ID = cArbol32.getString(cArbol32.getColumnIndex("CONTRATO"));
								   borrarTexto = false;
								   seleccionarspinnercentro();
								   borrarTexto = true;
							   }
							   if (data.getExtras() != null) {
								   txtCmnESM.setText(data.getExtras().getString("DESCRIP3"));
								   txtCmnHdDNIESM.setText(data.getExtras().getString("DNI"));
							   }
							   // The DNI is read back from the hidden text view so that m_DNIESM
							   // and the view always agree.
							   m_DNIESM = txtCmnHdDNIESM.getText().toString();

							   // Resolves the local machine id from the DNI. The search result
							   // itself does not carry it.
							   Cursor maqcursor = maquinaTable.fetch(m_DNIESM);
							   if (maqcursor != null) {
								   m_IDMAQUINA = FunctionsUtil.safeCursorGetValueInt(maqcursor, "ID");
								   maqcursor.close();
							   }

							   if (data.getExtras() != null) {
								   lblCmnMatricula.setText(data.getExtras().getString("MATRIC"));
								   lblCmnCodNFC.setText(data.getExtras().getString("COD_NFC"));
							   }

							   if (ValoresGenerales.options.op_Servicios == 1 || ValoresGenerales.options.facturacion_std || ValoresGenerales.options.facturacion_nueva_visibilidad) {
								   gestionContratoFact();
							   }

							   try {
								   if (data.getExtras() != null) {
									   String tipocomp = data.getExtras().getString("TIPOCOMP");
									   // A missing TIPOCOMP becomes 0. A value that fails to parse
									   // lands in the catch, which zeroes the type and disables
									   // the symptom picker, since symptoms are listed per
									   // component type.
									   m_TipoComp = Integer.parseInt(tipocomp != null ? tipocomp : "0");
								   }
								   if (ValoresGenerales.options.CreacionManten_Sintoma_conca_Descrip == 1) {
									   pickMnSintoma.setEnabled(true);
								   }
							   } catch (Exception e) {
								   FunctionsUtil.generaLog(TipoLog.Exception, CLASS_NAME, "onActivityResult", logger, e);
								   m_TipoComp = 0;
								   if (ValoresGenerales.options.CreacionManten_Sintoma_conca_Descrip == 1) {
									   pickMnSintoma.setEnabled(false);
								   }
							   }

							   // For this customer group the project label and department list
							   // depend on the machine, so they are rebuilt after every equipment
							   // change.
							   if (ValoresGenerales.isCustomerGEINSTAL()) {
								   proyectoDepartamentoGeinstal();
							   }
						   }
					   }
			   });
	  }
	  catch(Exception e){
          FunctionsUtil.generaLog(TipoLog.Exception, CLASS_NAME, "onCreate", logger, e);
          FunctionsUtil.showMessageActivity(getString(R.string.str_error)+"  "+e.getMessage(), m_activity);
      }
	}
/*******************************************************************************************************************************************/
	protected void bindControls() 
	{
		crearmantenLinear = findViewById(R.id.crearmantenLinear);
		LL_fecha_hora_aisa = findViewById(R.id.LL_fecha_hora_aisa);
		lblCavFechaHoraAisa = findViewById(R.id.lblCavFechaHoraAisa);

		lblCmnUsuario = findViewById(R.id.lblCmnUsuario);
		spCmnCentro= findViewById(R.id.spCmnCentro);
		llCentro= findViewById(R.id.llCentro);
		btnCmnFiltrarCentro=findViewById(R.id.btnCmnFiltrarCentro);
		txtCmnESM= findViewById(R.id.txtCmnESM);
		btnCmnBuscarEquipo=findViewById(R.id.btnCmnBuscarEquipo);
		txtCmnHdDNIESM=findViewById(R.id.txtCmnHdDNIESM);
		llMatricula=findViewById(R.id.llMatricula);
		lblCmnMatricula = findViewById(R.id.lblCmnMatricula);
		// The registration field uses an alternative hint text for one customer group.
		lblCmnMatricula.setHint(getString(ValoresGenerales.isCustomerREVENGA() ? R.string.STR195_revenga : R.string.STR195));
		ll_text_codNFC = findViewById(R.id.ll_text_codNFC);
		lblCmnCodNFC = findViewById(R.id.lblCmnCodNFC);
		ll_text_proyecto=findViewById(R.id.ll_text_proyecto);
		lblProyecto = findViewById(R.id.lblProyecto);

		LL_Departamentos=findViewById(R.id.LL_Departamentos);
		spDepartamento = findViewById(R.id.spDepartamento);
		LL_Manten_ContratoProvContrato_Fact=findViewById(R.id.LL_Manten_ContratoProvContrato_Fact);
		spContratoFact= findViewById(R.id.spContratoFact);
		lblContratoManten= findViewById(R.id.lblContratoManten);
		spContratistaFact= findViewById(R.id.spContratistaFact);
		LL_Manten_ContratistaFact= findViewById(R.id.LL_Manten_ContratistaFact);

		/****************************/
		lblMnFechaPrevID=findViewById(R.id.lblMnFechaPrevID);
		lblMnFechaPrev = findViewById(R.id.lblMnFechaPrev);
		pickMnFechaPrev=findViewById(R.id.pickMnFechaPrev);
		llEmailSolicitante = findViewById(R.id.llEmailSolicitante);
		etEmailSolicitante = findViewById(R.id.etEmailSolicitante);

		/****************************/
		llTipoIntervencion=findViewById(R.id.llTipoIntervencion);
		lblMnTipoIntervencion = findViewById(R.id.lblMnTipoIntervencion);
		pickMnArbolTipoIntervencion = findViewById(R.id.pickMnArbolTipoIntervencion);
		/****************************/
		ll_encuesta_epis=findViewById(R.id.ll_encuesta_epis);
        pickMnAgregarencuesta_epis=findViewById(R.id.pickMnAgregarencuesta_epis);
        lvMnencuesta_epis=findViewById(R.id.lvMnencuesta_epis);
		/****************************/
		txtCmnDescripcion = findViewById(R.id.txtCmnDescripcion);
		/****************************/
		llTipoIncidencia=findViewById(R.id.llTipoIncidencia);
		lblMnTipoInci = findViewById(R.id.lblMnTipoInci);
		pickMnArbolTipoInci=findViewById(R.id.pickMnArbolTipoInci);
		/****************************/
		llSintoma=findViewById(R.id.llSintoma);
		lblSintoma = findViewById(R.id.lblSintoma);
		pickMnSintoma= findViewById(R.id.pickMnSintoma);
		/****************************/
		llPrioridad=findViewById(R.id.llPrioridad);
		spCavPrioridad = findViewById(R.id.spCavPrioridad);
		/****************************/
		llSCSTemansa=findViewById(R.id.llSCSTemansa);
		lblMnSCStemansa= findViewById(R.id.lblMnSCStemansa);
		pickMnArbolSCSTemansa = findViewById(R.id.pickMnArbolSCSTemansa);
		/****************************/
		llTomarFoto= findViewById(R.id.llTomarFoto);
		btn_tomarfoto = findViewById(R.id.btn_tomarfoto);
		// With the new document management enabled but no permission to write documents, the photo
		// button is removed from the layout.
		if (ValoresGenerales.options.nuevaGestionDocumental==1 && !ValoresGenerales.options.permisoEscrituraDocumentos){
			btn_tomarfoto.setVisibility(View.GONE);
		}
		/****************************/
		llSolicitante= findViewById(R.id.llSolicitante);
		spCavSolicitante = findViewById(R.id.spCavSolicitante);
		/****************************/
		llNumeroRecursos = findViewById(R.id.llNumeroRecursos);
		etNumeroRecursos = findViewById(R.id.etNumeroRecursos);

		/**************GUELL****************/
		llTipoTrabajo = findViewById(R.id.llTipoTrabajo);
		llCtrlDocum = findViewById(R.id.llCtrlDocum);
		llOportunidades = findViewById(R.id.llOportunidades);
		llPendFinal = findViewById(R.id.llPendFinal);
		spTipoTrabajo = findViewById(R.id.spTipoTrabajo);
		spCtrlDocum = findViewById(R.id.spCtrlDocum);
		spOportunidades = findViewById(R.id.spOportunidades);
		spPendFinal = findViewById(R.id.spPendFinal);
		llTipoTrabajoTxt = findViewById(R.id.llTipoTrabajoTxt);
		llNumPresupuestoTxt = findViewById(R.id.llNumPresupuestoTxt);
		llNumOTAntTxt = findViewById(R.id.llNumOTAntTxt);
		llOportunidadTxt = findViewById(R.id.llOportunidadTxt);
		tipoTrabajoTxt = findViewById(R.id.tipoTrabajoTxt);
		NumPresupuestoTxt = findViewById(R.id.NumPresupuestoTxt);
		NumOTAntTxt = findViewById(R.id.NumOTAntTxt);
		oportunidadTxt = findViewById(R.id.oportunidadTxt);
		/****************************/
		llPermisoFuego = findViewById(R.id.llPermisoFuego);
		lblPermisoFuego = findViewById(R.id.lblPermisoFuego);
		/****************************/
		llProyecto=findViewById(R.id.llProyecto);
		spProyecto= findViewById(R.id.spProyecto);
		/****************************/
		llEstadoEsm=findViewById(R.id.llEstadoEsm);
        spMnEstadoESM= findViewById(R.id.spMnEstadoESM);
        /****************************/

		@SuppressLint("HandlerLeak")
		Handler mHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg)
			{
				super.handleMessage(msg);
				
				if (progressDialog.isShowing())
					 progressDialog.dismiss();
				
				Bundle b= msg.getData();
				String mssg = b.getString("mssg");
				
				if(mssg == null || mssg.isEmpty()) return;
				
				switch (mssg){
					case FINISH:
						m_activity.finish();
					break;
					
					case SENT:
						m_activity.finish();
						FunctionsUtil.showMessage(getString(R.string.str_se_ha_enviado_ot_correctamente),Toast.LENGTH_LONG);
					break;
							
					default:
						FunctionsUtil.showMessageActivity(mssg, m_activity);
					break;
				}
			}

			

		};
	}

	
	@Override
	  public void onResume() {

	    super.onResume();

	    // When the NFC preference is on and a tag result is waiting in the global, the equipment
	    // is resolved from it again. The current machine id is passed but is only used if the tag
	    // text is empty.
	    if (ValoresGenerales.sharedPrefs.getBoolean("use_nfc", false)) {
	       if (! ValoresGenerales.resultadoNFC.equalsIgnoreCase("")){
	    	   llenarMatricNfc(ValoresGenerales.resultadoNFC, m_IDMAQUINA);
	       }
	    }
	  }
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.crearmanten, menu);
		
		MenuItem enviar = menu.findItem(R.id.mnu_enviar_nc);
		MenuItem guardarEditar = menu.findItem(R.id.mnu_guardar_editar);

		// Sending needs the server, so that item is hidden in offline mode. Both save items are
		// hidden for one customer group.
		enviar.setVisible(!ValoresGenerales.modoOffline);
		menu.findItem(R.id.mnu_guardar_nc).setVisible(!ValoresGenerales.isCustomerGEF());
		guardarEditar.setVisible(!ValoresGenerales.isCustomerGEF());
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		int id = item.getItemId();
		
		// Saves locally and, only if that succeeded, uploads the new row in the background.
		if (id == R.id.mnu_guardar_nc) {
			if(save("1")) createMaintenanceInServer();
			return true;
		}
		else if (id == R.id.mnu_enviar_nc) {
			if(FunctionsUtil.hasInternetConnection()){
				createMaintenanceAndSendToServer();
			} else{
			  	FunctionsUtil.showMessageActivity (R.string.str_no_internet, m_activity);
			}
			return true;
		}
		else if (id == R.id.mnu_guardar_editar) {
			if(FunctionsUtil.hasInternetConnection()){
				if(save("1")) {
					guardar_editar = true;
					createMaintenanceInServer();
				}
			} else {
				if(save("1")) editManten(0);
			}
			return true;
		}
		else if (id == R.id.mnu_salir) {
			exit();
			return true;
		}
				
		return false;
	}	
	
	@Override
	public void onUserInteraction() {
		super.onUserInteraction();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
			
		// Closes the tables under the same conditions openDB used to open them, so each open table
		// gets one close. The cursors are closed first because adapters may still hold them.
		if ((ValoresGenerales.options.op_Servicios==1 || ValoresGenerales.options.facturacion_std || ValoresGenerales.options.facturacion_nueva_visibilidad) && !ValoresGenerales.isCustomerTELEFONICA()) {
			if(cempresaTable!=null) cempresaTable.close();
			empresaTable.close();
			if(cContrato_FactTable!=null) cContrato_FactTable.close();
			Contrato_FactTable.close() ;
		} else if (ValoresGenerales.options.facturacion_nueva_visibilidad) {
			if (cContrato_FactTable != null) cContrato_FactTable.close();
			Contrato_FactTable.close();
		}
		if (cContratos!=null)
			cContratos.close();
		contratosTable.close();
		if (ValoresGenerales.options.CreacionManten_encuesta==1) {
			encuesta_epis_mantenTable.close();
		}
		if(ValoresGenerales.options.CreacionManten_estado_esm==1) {
			if(cfstplant!=null) cfstplant.close();
			fstplantTable.close();
		}
		
		if(cFrior!=null) cFrior.close();
		fpriorTable.close();
		if(ValoresGenerales.isCustomerChocoValor()) {
			if(cSolicitante!=null) cSolicitante.close();
			solicitanteTable.close();
		}
		if(ValoresGenerales.isCustomerENFRIO()) {
			if(cProyecto!=null) cProyecto.close();
			proyectoTable.close();
		}
		//////
		if(cArbol32!=null) cArbol32.close();
		arbol32table.close();
		/////
		maquinaTable.close();
		mantenTable.close();
		if(ValoresGenerales.isCustomerGEINSTAL()) {
			// The department table is created lazily in proyectoDepartamentoGeinstal, so both it
			// and its cursor may still be null here.
			if(cdepartamento!=null) cdepartamento.close();
			if(departamentoTable!=null) departamentoTable.close();
		}
		
	}

	@Override
	public void onBackPressed() 
	{	
		exit();			
	}
	
	/**
	 * Preparar barra superior
	 */
	private void prepareActionBar()
	{
		// Shows the up affordance with the app logo as its icon when the theme provides an action
		// bar.
		ActionBar actionBar = getSupportActionBar();
	    
	    if (actionBar != null)
	    {	    	
	        actionBar.setDisplayHomeAsUpEnabled(true);
	        actionBar.setHomeAsUpIndicator(R.drawable.ic_gim_logo_bar);
	    }
	}
	
	/**
	 * Objetos de BD
	 */
	private void openDB()
	{
		// Opens the tables every configuration needs, plus the optional ones whose fields are
		// visible for the current options or customer group.
		gimBL = new GIMManagerBL();
		
		contratosTable.open();
		fpriorTable.open();
		arbol32table.open();
		maquinaTable.open();
		mantenTable.open();
		if (ValoresGenerales.isCustomerChocoValor()) {
			solicitanteTable.open();
		}
		if (ValoresGenerales.isCustomerENFRIO()) {
			proyectoTable.open();
		}
		
		if ((ValoresGenerales.options.op_Servicios==1 || ValoresGenerales.options.facturacion_std || ValoresGenerales.options.facturacion_nueva_visibilidad) && !ValoresGenerales.isCustomerTELEFONICA()) {
			Contrato_FactTable.open();
			empresaTable.open();
		}	
		//borra las encuestas que no tienen mantenimiento asociado
		if (ValoresGenerales.options.CreacionManten_encuesta==1) {
			encuesta_epis_mantenTable.open();
			// Survey rows with NOU_MANTEN 0 belong to no saved record; they are leftovers from a
			// form that was never saved. They are deleted so the survey list starts empty.
			encuesta_epis_mantenTable.deleteNOUMANTENCERO();
		}
		if(ValoresGenerales.options.CreacionManten_estado_esm==1) {
			fstplantTable.open();
		}
	}	

	/**
	 * Enables the tree pickers only while a real centre is selected, because each picker is
	 * filtered by m_Contrato_ID. Enabling also applies the contract's default intervention type.
	 */
	protected void OcultarMostrarViewsPorContrato(boolean mostrar) {

			if (ValoresGenerales.options.CreacionManten_tipo_inci == 1) {
				pickMnArbolTipoInci.setEnabled(mostrar);
			}
			if (ValoresGenerales.options.CreacionManten_encuesta == 1) {
				pickMnAgregarencuesta_epis.setEnabled(mostrar);
			}
			if (ValoresGenerales.options.CreacionManten_tipo_interv == 1) {
				pickMnArbolTipoIntervencion.setEnabled(mostrar);
			}
			if (ValoresGenerales.isCustomerTEMANSA() ){
					pickMnArbolSCSTemansa.setEnabled(mostrar);
				}
				if(mostrar){
				setSeleccionDefectoTipoInterv();
			}
	}

	/**
	 * Applies a centre row. Column 1 is the id as text and column 2 the display text; "-1" marks
	 * the header row and maps to no centre. The method then optionally clears the equipment and
	 * rebuilds every list that depends on the centre.
	 */
	private void setSpinnercentro(Cursor _cursor) {

			final String valueClienteZona = _cursor.getString(1);
			spCmnCentro.setText(_cursor.getString(_cursor.getColumnIndex(cContratos.getColumnName(2))),false);
			if ((ValoresGenerales.isCustomerACCIONA() || ValoresGenerales.isCustomerACCIONA_QATAR() || ValoresGenerales.isCustomerACCIONA_MEXICO()) && !ValoresGenerales.isCustomerEROM()) {
				// For some customer groups the centre row also says whether the questions screen
				// must follow creation; see editManten.
				m_preguntasOT = _cursor.getInt(_cursor.getColumnIndex("PREGUNTAS_OT"));
			}
			if (!valueClienteZona.equals("-1")) {
				m_Contrato_ID = valueClienteZona;
				OcultarMostrarViewsPorContrato(true);
			} else {
				m_Contrato_ID = "0";
				OcultarMostrarViewsPorContrato(false);
			}

				// Skipped when the centre was derived from a chosen equipment, so that equipment
				// stays. With the new billing visibility the billing contract is reset to the
				// first row, usually the header.
				if (borrarTexto) {
					txtCmnESM.setText("");
					m_DNIESM = "";
					m_IDMAQUINA = 0;
					m_IdArbol32 = "0";
					lblCmnMatricula.setText("");
					lblCmnCodNFC.setText("");
					m_TipoComp = 0;
					if (ValoresGenerales.options.CreacionManten_Sintoma_conca_Descrip == 1) {
						pickMnSintoma.setEnabled(false);
					}
					if (ValoresGenerales.options.facturacion_nueva_visibilidad) {
						m_ContratoFact_ID = 0;
						m_ContratistaFact_ID = 0;
						if (cContrato_FactTable != null && cContrato_FactTable.getCount() > 0) {
							cContrato_FactTable.moveToFirst();
							setSpinnerContrato(cContrato_FactTable);
						} else {
							spContratoFact.setText("",false);
						}
					}
				}

				// Billing contract, priority, requester and project lists are all filtered by the
				// centre, so they are refilled after every centre change.
				if (ValoresGenerales.options.op_Servicios == 1 || ValoresGenerales.options.facturacion_std || ValoresGenerales.options.facturacion_nueva_visibilidad) {
					gestionContratoFact();
				}

				llenarSpPrioridad();

				if (ValoresGenerales.isCustomerChocoValor()) {
					llenarSolicitante();
				}

				if (ValoresGenerales.isCustomerENFRIO()) {
					llenarProyecto();
				}

			// When the screen was opened from an NFC tag the equipment is fixed, so the centre
			// spinner, the filter button and the equipment search stay disabled.
			spCmnCentro.setEnabled(nfc_value == null || nfc_value.equals(""));
			btnCmnFiltrarCentro.setEnabled(nfc_value == null || nfc_value.equals(""));
			btnCmnBuscarEquipo.setEnabled(nfc_value == null || nfc_value.equals(""));

	}

	/**
	 * Cargar datos
	 */
	protected void BindData()
	{
		final AlertDialog pd = FunctionsUtil.progressDialog(this, getString(R.string.str_buscando), getString(R.string.msj_por_favor_espere));
		
	  try
	  {
		  /*************************************/
		  if(ValoresGenerales.isCustomerSTREICH()) {
			  pickMnFechaPrev.setOnClickListener(v ->
			  {
				  DatePickerDialog dpdialog = new DatePickerDialog(ActCrearManten.this, (view, year, monthOfYear, dayOfMonth) ->
				  {
					  mYear = year;
					  mMonth = monthOfYear;
					  mDay = dayOfMonth;
					  updateDisplayFinPrevista();
				  }, mYear, mMonth, mDay);

				  dpdialog.show();
			  });
		  }

		  if(ValoresGenerales.isCustomerGEINSTAL()) {
			  spDepartamento.setOnItemClickListener((parent, view, position, id) -> setSpinnerDepartamento((Cursor) parent.getItemAtPosition(position)));
		  }
		  
		  // Today's date seeds the date picker, so it opens on today.
		  Calendar c = Calendar.getInstance(); 
          mYear = c.get(Calendar.YEAR); 
          mMonth = c.get(Calendar.MONTH);
          mDay = c.get(Calendar.DAY_OF_MONTH);
          if (ValoresGenerales.isCustomerAISA()) {
          	Date date = new Date();
            // One customer group shows the current date and time as day/month/year hours:minutes.
            DateFormat df = new SimpleDateFormat("dd/MM/yyyy HH:mm");
          	lblCavFechaHoraAisa.setText(df.format(date));
          }
          /*************************************/
          
          // extrae usuario
          USUARIOTable usuarioTable = new USUARIOTable(this);
          usuarioTable.open();
          Cursor usrC = usuarioTable.fetch(ValoresGenerales.beanUsuario.id);
          if (usrC.getCount() > 0) 
          {
        	  lblCmnUsuario.setText(usrC.getString(usrC.getColumnIndex("USER")));
          }
          usrC.close();
      	  usuarioTable.close();          
          /*************************************/
              
          nfc_value = "";
			try {
				nfc_value = this.getIntent().getStringExtra("NFC_VALUE");
				if (nfc_value != null) {
					llenarMatricNfc(nfc_value, 0);
				}
			} catch (Exception e) {
				FunctionsUtil.generaLog(TipoLog.Exception, CLASS_NAME, "BindData", logger, "Error (1): " + e);
			}

			try {
				if (m_IDMAQUINA <= 0) {
					m_IDMAQUINA = this.getIntent().getIntExtra("IDMAQUINA", 0);
					if (m_IDMAQUINA > 0) {
						llenarMatricNfc(nfc_value, m_IDMAQUINA);
					}
				}
			} catch (Exception e) {
				FunctionsUtil.generaLog(TipoLog.Exception, CLASS_NAME, "BindData", logger, "Error (2): " + e);
			}
			
	      	//Spinner Contratos
			cContratos = contratosTable.spinnerFetchWhere("");
			cContratos.moveToFirst();
		    if(cContratos.getCount() > 0){
		    	
		    	SimpleCursorAdapter dataAdapterClienteZona = new SimpleCursorAdapter(this,
					  R.layout.spinner_item, cContratos, new String[] {cContratos.getColumnName(2)}, new int[] {android.R.id.text1},0);  
		    	
		    	spCmnCentro.setAdapter(dataAdapterClienteZona);
				spCmnCentro.setInputType(InputType.TYPE_NULL);
				spCmnCentro.setOnItemClickListener((parent, view, position, id) ->
					setSpinnercentro((Cursor) parent.getItemAtPosition(position))
				);
		    }

			// With no rows at all the tree pickers stay disabled, because no centre can ever be
			// chosen.
			if(spCmnCentro.getAdapter().getCount() < 1){
				OcultarMostrarViewsPorContrato(false);
			}
		    /*************************************/
		    if(ValoresGenerales.options.Selec_centro_arbol_clzoce==1) {
				// Above 12 rows, that is 11 centres plus the header, the list is locked, except
				// for one customer group, and the user goes through the filter screen instead.
				if (cContratos.getCount()>12) {//+1 por el encabezado
					if(!ValoresGenerales.isCustomerGEF()) {
						//el adjudicado no ve la lista y le vemos cuando no se ha leido el NFC por si se equivoca que pueda cambiarlo
						spCmnCentro.setEnabled(false);
						llCentro.setEnabled(false);
					}
					btnCmnFiltrarCentro.setVisibility(View.VISIBLE);
				}else {
					spCmnCentro.setEnabled(true);
					llCentro.setEnabled(true);
					btnCmnFiltrarCentro.setVisibility(View.GONE);
				}
			}else {
				spCmnCentro.setEnabled(true);
				llCentro.setEnabled(true);
				btnCmnFiltrarCentro.setVisibility(View.GONE);
			}

			btnCmnBuscarEquipo.setEnabled(true);

		    // A count of 2 means header plus one centre, so that centre is selected automatically.
		    if(cContratos.getCount()==2){
		    	cContratos.moveToPosition(1);
		    	setSpinnercentro(cContratos);
	    		if (ValoresGenerales.options.op_Servicios == 1 || ValoresGenerales.options.facturacion_std) {
	    			gestionContratoFact();
		 	    }
		    }	

		    // A centre set earlier by the NFC or IDMAQUINA lookup is pushed into the spinner here,
		    // because the spinner had no adapter when extractValores ran.
		    if (!m_Contrato_ID.equals("0") && !m_Contrato_ID.equals("")) {
		    	seleccionarspinnercentro();
			}

			/*************************************/
          llenarSpPrioridad();
          /*************************************/
          if (ValoresGenerales.isCustomerChocoValor()) {
        	  llenarSolicitante();
          }

		  //************Guell*************
		  if (ValoresGenerales.isCustomerGUELL()) {
			  List<EstructuraGuellBE> TipoTrabajolist = FunctionsUtil.getListTipoTrabajo();
			  ArrayAdapter<EstructuraGuellBE> TipoTrabajoadapter = new ArrayAdapter<>(this, R.layout.spinner_item, TipoTrabajolist);
			  spTipoTrabajo.setAdapter(TipoTrabajoadapter);
			  spTipoTrabajo.setInputType(InputType.TYPE_NULL);
			  // The four list fields for this customer group come from fixed lists in
			  // FunctionsUtil. Each selection stores the entry's id and may reveal an extra text
			  // field.
			  spTipoTrabajo.setOnItemClickListener((parent, view, position, id) -> setSpinnerTipoTrabajo(parent, position));

			  List<EstructuraGuellBE> CtrlDocumlist = FunctionsUtil.getListCtrlDocum();
			  ArrayAdapter<EstructuraGuellBE> CtrlDocumadapter = new ArrayAdapter<>(this, R.layout.spinner_item, CtrlDocumlist);
			  spCtrlDocum.setAdapter(CtrlDocumadapter);
			  spCtrlDocum.setInputType(InputType.TYPE_NULL);
			  spCtrlDocum.setOnItemClickListener((parent, view, position, id) -> setSpinnerCtrlDocum(parent, position));

			  List<EstructuraGuellBE> Oportunidadeslist = FunctionsUtil.getListOportunidades();
			  ArrayAdapter<EstructuraGuellBE> Oportunidadesadapter = new ArrayAdapter<>(this, R.layout.spinner_item, Oportunidadeslist);
			  spOportunidades.setAdapter(Oportunidadesadapter);
			  spOportunidades.setInputType(InputType.TYPE_NULL);
			  spOportunidades.setOnItemClickListener((parent, view, position, id) -> setSpinnerOportunidades(parent, position));

			  List<EstructuraGuellBE> PendFinallist = FunctionsUtil.getListPendFinal();
			  ArrayAdapter<EstructuraGuellBE> PendFinaladapter = new ArrayAdapter<>(this, R.layout.spinner_item, PendFinallist);
			  spPendFinal.setAdapter(PendFinaladapter);
			  spPendFinal.setInputType(InputType.TYPE_NULL);
			  spPendFinal.setOnItemClickListener((parent, view, position, id) -> setSpinnerPendFinal(parent, position));
		  }

			if (ValoresGenerales.isCustomerENFRIO()) {
				llProyecto.setVisibility(View.VISIBLE);
				llenarProyecto();
			}

			if(ValoresGenerales.options.CreacionManten_estado_esm==1) {
		          llEstadoEsm.setVisibility(View.VISIBLE);
		          // Equipment states are filtered by the current centre. m_Contrato_ID may still
		          // be "0" at this point.
		          cfstplant= fstplantTable.fetchWhereContrato("", String.valueOf(m_Contrato_ID));
				  cfstplant.moveToFirst();
				  SimpleCursorAdapter dataAdapteresm = getAdapter(cfstplant, new String[] {"TEXTO"});
		          spMnEstadoESM.setAdapter(dataAdapteresm);
		          spMnEstadoESM.setInputType(InputType.TYPE_NULL);
		        spMnEstadoESM.setOnItemClickListener((parent, view, position, id) ->
					   setSpinnerEstadoESM((Cursor) parent.getItemAtPosition(position))
			);
		    }

			if(FunctionsUtil.activarcontenidomultimadia()) {
				llTomarFoto.setVisibility(View.VISIBLE);
				// The photo flow first saves the record. Online it uploads with guardar_editar and
				// ir_foto "1" so postExecute opens the edit screen in multimedia mode. Offline, or
				// without a connection, it opens that screen on the local row.
				btn_tomarfoto.setOnClickListener( v -> {
					if (ValoresGenerales.modoOffline) {
						if(save("1")) editManten(1);
					} else {
						if (FunctionsUtil.hasInternetConnection()) {
							if (save("1")) {
								ValoresGenerales.resultadoNFC = "";
								ValoresGenerales.lectorNFC=false;
								guardar_editar = true;
								ir_foto = "1";
								createMaintenanceInServer();
							}
						} else {
							if(save("1")) editManten(1);
						}
					}
				});
			}

	  }
	  catch(Exception e){
          FunctionsUtil.generaLog(TipoLog.Exception, CLASS_NAME, "BindData", logger, "Error (3): " + e);
          FunctionsUtil.showMessageActivity(getString(R.string.str_error)+"  "+e.getMessage(), m_activity);
      }
		
		pd.dismiss();
	}
	
	
 	/**
 	 * For some customer groups the contract's default intervention type is preselected and its
 	 * text looked up from INTERV. Other groups keep whatever was chosen.
 	 */
 	private void setSeleccionDefectoTipoInterv(){
 		if ((ValoresGenerales.isCustomerACCIONA() || ValoresGenerales.isCustomerACCIONA_QATAR() || ValoresGenerales.isCustomerACCIONA_MEXICO()) && !ValoresGenerales.options.isEROM()){
 			if (m_Contrato_ID != null && !m_Contrato_ID.equals("")){
 				m_TipoIntervencionID = String.valueOf(contratosTable.getTipoIntervPorDefecto(Integer.parseInt(m_Contrato_ID)));
 				if (!m_TipoIntervencionID.equals("")) {
 					final INTERVTable interColumnas = new INTERVTable(this);
 					interColumnas.open();
 					lblMnTipoIntervencion.setText(interColumnas.getTextoFromInterv(Integer.parseInt(m_TipoIntervencionID)));
 					interColumnas.close();
 				}
 			}
 		}
	 }
/**
 * Builds a spinner adapter whose position 0 is the header row. It is drawn in the theme's dark
 * colour in the dropdown and isEnabled returns false for it, so it cannot be picked.
 */
private SimpleCursorAdapter getAdapter(Cursor cursor, String[] columns){
	SimpleCursorAdapter dataAdapterinter = new SimpleCursorAdapter(this,
			R.layout.spinner_item, cursor,columns, new int[] {android.R.id.text1},0){
		public View getDropDownView(int position, View convertView, ViewGroup parent) {

			View v = super.getDropDownView(position, convertView, parent);

			TextView tv = (TextView) v;
			if (position ==0) {

				tv.setTextColor(Color.parseColor(getString(R.color.primary_dark_material_light)));
			}

			return v;
		}
		public boolean isEnabled(int position) {
			return position != 0;
		}
	};
	dataAdapterinter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
	return dataAdapterinter;
}
	/**
	 * Created on first use in proyectoDepartamentoGeinstal and closed in onDestroy only for the
	 * customer group that uses it.
	 */
	Cursor cdepartamento;
	DEPARTAMENTOTable departamentoTable = null;
	private void setSpinnerDepartamento(Cursor c) {
		m_id_departamento= c.getInt(c.getColumnIndexOrThrow("ID"));
		spDepartamento.setText(c.getString(c.getColumnIndexOrThrow("TEXTO")),false);
	}
	private void setSpinnerTipoTrabajo(AdapterView<?> parent, int position) {
		m_id_tipo_trabajo = ((EstructuraGuellBE) parent.getItemAtPosition(position)).getId();
		spTipoTrabajo.setText(parent.getItemAtPosition(position).toString(), false);

		// Type 2 reveals the notice-number field and type 3 the budget-number field. Any other id
		// hides both. createMaintenance reads each field only when the stored type matches.
		switch (m_id_tipo_trabajo) {
			case 2:
				llTipoTrabajoTxt.setVisibility(View.VISIBLE);
				llNumPresupuestoTxt.setVisibility(View.GONE);
				break;
			case 3:
				llTipoTrabajoTxt.setVisibility(View.GONE);
				llNumPresupuestoTxt.setVisibility(View.VISIBLE);
				break;
			default:
			case 1:
				llTipoTrabajoTxt.setVisibility(View.GONE);
				llNumPresupuestoTxt.setVisibility(View.GONE);
				break;
			}
	}
	private void setSpinnerCtrlDocum(AdapterView<?> parent, int position) {
		m_id_ctrl_docum = ((EstructuraGuellBE) parent.getItemAtPosition(position)).getId();
		spCtrlDocum.setText(parent.getItemAtPosition(position).toString(), false);

		// Only document-control id 3 needs the previous order number field.
		if (m_id_ctrl_docum == 3) {
			llNumOTAntTxt.setVisibility(View.VISIBLE);
		} else {
			llNumOTAntTxt.setVisibility(View.GONE);
		}
	}

	private void setSpinnerOportunidades(AdapterView<?> parent, int position) {
		m_id_oportunidades = ((EstructuraGuellBE) parent.getItemAtPosition(position)).getId();
		spOportunidades.setText(parent.getItemAtPosition(position).toString(), false);

		// Only opportunity id 4 needs the free-text opportunity field.
		if (m_id_oportunidades == 4) {
			llOportunidadTxt.setVisibility(View.VISIBLE);
		} else {
			llOportunidadTxt.setVisibility(View.GONE);
		}
	}

	private void setSpinnerPendFinal(AdapterView<?> parent, int position) {
		m_id_pend_final = ((EstructuraGuellBE) parent.getItemAtPosition(position)).getId();
		spPendFinal.setText(parent.getItemAtPosition(position).toString(), false);
	}

	private void setSpinnerProyecto(Cursor c) {
		m_id_proyecto= c.getInt(c.getColumnIndexOrThrow("ID"));
		spProyecto.setText(c.getString(c.getColumnIndexOrThrow("TEXTO")));
	}
	private void llenarProyecto() {

		// The adapter holds the old cursor, so it is closed just before a new one for the current
		// centre replaces it.
		if (cProyecto != null) cProyecto.close();
		cProyecto=proyectoTable.fetchSpinner(Integer.parseInt(m_Contrato_ID));

		SimpleCursorAdapter proyectodadapter = getAdapter(cProyecto, new String[]{"TEXTO"});
		spProyecto.setAdapter(proyectodadapter);
		spProyecto.setInputType(InputType.TYPE_NULL);
		spProyecto.setOnItemClickListener((parent, view, position, id) -> setSpinnerProyecto((Cursor) parent.getItemAtPosition(position)));
	}

	private void setSpinnerEstadoESM(Cursor c) {
		// Column 0 of the equipment-state row holds its id.
		m_id_EstadoESM = c.getInt(0);
		spMnEstadoESM.setText(c.getString(c.getColumnIndex("TEXTO")),false);
	}
	/**
	 * With a known machine, shows its PROJECT text and a department list filtered by the machine's
	 * DNI, then reselects the department chosen before by matching IDs. Without a machine, or when
	 * the machine row is missing, both fields are hidden and their values reset.
	 */
	public  void proyectoDepartamentoGeinstal(){
		if (m_IDMAQUINA > 0 ) {
			ll_text_proyecto.setVisibility(View.VISIBLE);
			LL_Departamentos.setVisibility(View.VISIBLE);
			Cursor parentcursor = maquinaTable.fetchById(m_IDMAQUINA);
			if (parentcursor.getCount() > 0) {
				m_proyecto= parentcursor.getString(parentcursor.getColumnIndex("PROYECTO"));
				lblProyecto.setText(m_proyecto);
				if (departamentoTable == null) {
					departamentoTable = new DEPARTAMENTOTable(this);
					departamentoTable.open();
				}
				if (cdepartamento != null) cdepartamento.close();
				cdepartamento = departamentoTable.fetchSpinner("", "DNI= '"+m_DNIESM+"'", MantenBE.OPENED_CORRECTIVE);
				cdepartamento.moveToFirst();
				SimpleCursorAdapter departamentoDataAdapter = getAdapter(cdepartamento, new String[]{"TEXTO"});
				spDepartamento.setAdapter(departamentoDataAdapter);
				spDepartamento.setInputType(InputType.TYPE_NULL);
				// Walks every adapter row, header included, and reapplies the row whose ID equals
				// the remembered department, so a department still valid for the new machine
				// survives the refresh.
				for(int i = 0; i<spDepartamento.getAdapter().getCount();i++){
					Cursor custCursor = (Cursor)spDepartamento.getAdapter().getItem(i);
					if(custCursor.getLong(custCursor.getColumnIndex("ID")) == m_id_departamento)
						setSpinnerDepartamento(custCursor);
				}
				parentcursor.close();
			}else{
				parentcursor.close();
				ll_text_proyecto.setVisibility(View.GONE);
				LL_Departamentos.setVisibility(View.GONE);
				m_proyecto= "";
				m_id_departamento=0;
			}
		}else{
			ll_text_proyecto.setVisibility(View.GONE);
			LL_Departamentos.setVisibility(View.GONE);
			m_proyecto= "";
			m_id_departamento=0;
		}
	}

	/**
	 * Resolves the billing contract for the current machine and centre, then refreshes the
	 * dependent spinners. It tries the machine record first; if that gives no positive id, it
	 * falls back to the centre's default contract, except where the configuration requires the id
	 * to come from the machine.
	 */
	public void gestionContratoFact(){
		boolean showContratoFact = false;
		if (m_IDMAQUINA>0) {
			Cursor cursores = maquinaTable.fetchById(m_IDMAQUINA);
			if(cursores.getCount() > 0) {
				if (ValoresGenerales.isCustomerTELEFONICA() || ValoresGenerales.options.facturacion_nueva_visibilidad) {
					// In this branch the machine's tree node decides the contract through the
					// centre/billing-contract link table. Any contractor is cleared so it can be
					// chosen again.
					int arbol32Id = FunctionsUtil.safeCursorGetValueInt(cursores, "ID_ARBOL32");
					if (arbol32Id > 0) {
						CENTRO_CONTRATO_FACTTble centTable = new CENTRO_CONTRATO_FACTTble(this);
						centTable.open();
						Cursor cursorCentrosArbol = centTable.fetchWhereArbol32(arbol32Id);
						if (cursorCentrosArbol.getCount() > 0) {
							m_ContratoFact_ID = cursorCentrosArbol.getInt(cursorCentrosArbol.getColumnIndex("ID_CONTRATO_FACT"));
							m_ContratistaFact_ID = 0;
							showContratoFact = m_ContratoFact_ID>0;
						}
						cursorCentrosArbol.close();
						centTable.close();
					}
				} else {
					// Otherwise the machine row itself carries both the billing contract and the
					// contractor.
					m_ContratoFact_ID = FunctionsUtil.safeCursorGetValueInt(cursores, "ID_CONTRATO_FACT");
					m_ContratistaFact_ID = FunctionsUtil.safeCursorGetValueInt(cursores, "ID_CONTRATISTA");
					showContratoFact = m_ContratoFact_ID>0;
				}
			}
			cursores.close();
		}
		if (!showContratoFact){
			// With no centre, or where only the machine may decide, both ids are cleared rather
			// than guessed from the centre.
			if (ValoresGenerales.isCustomerTELEFONICA() || m_Contrato_ID.equalsIgnoreCase("0") || ValoresGenerales.options.facturacion_nueva_visibilidad){
					m_ContratoFact_ID=0;
					m_ContratistaFact_ID=0;
			}else {
				if (m_ContratoFact_ID <= 0) {
					CENTRO_CONTRATO_FACTTble CentroContratoFactTable = new CENTRO_CONTRATO_FACTTble(this);
					CentroContratoFactTable.open();
					// Sorting on DEFECTO = 1 DESC puts the centre's default billing contract
					// first, so the first row is the one taken.
					Cursor cursorCentros = CentroContratoFactTable.fetchWhere(String.format("%s = %s", "ID_CENTRO", m_Contrato_ID), " DEFECTO = 1 DESC");
					if (cursorCentros.getCount() > 0) {
						m_ContratoFact_ID = cursorCentros.getInt(cursorCentros.getColumnIndex("ID_CONTRATO_FACT"));
						m_ContratistaFact_ID=0;
					}
					cursorCentros.close();
					CentroContratoFactTable.close();
				}
			}
		}
		// These customer groups show no billing-contract spinner, so only priority (and requester,
		// where enabled) are refreshed. Other groups rebuild the contract spinner and lock it
		// while no centre is chosen.
		if (ValoresGenerales.isCustomerACCIONA()||ValoresGenerales.isCustomerACCIONA_QATAR()||ValoresGenerales.isCustomerACCIONA_MEXICO()||ValoresGenerales.isCustomerEROM()||ValoresGenerales.isCustomerTELEFONICA()){
			llenarSpPrioridad();
			if (ValoresGenerales.isCustomerChocoValor()){
				llenarSolicitante();
			}
		}else {
			llenarSpContrato();
		    if (m_Contrato_ID.equalsIgnoreCase("0")){
		    	spContratoFact.setEnabled(false);
				lblContratoManten.setEnabled(false);
				spContratistaFact.setEnabled(false);
				LL_Manten_ContratistaFact.setEnabled(false);
		    }
		}
	}

	/**
	 * Visible o invisible
	 */
	protected void PreparaView(){
		llPrioridad.setVisibility(View.VISIBLE);
		if (ValoresGenerales.isCustomerAISA()) {
			LL_fecha_hora_aisa.setVisibility(View.VISIBLE);
		}
		if (ValoresGenerales.options.CreacionManten_tipo_inci==1) {
			llTipoIncidencia.setVisibility(View.VISIBLE);
		}
		if(ValoresGenerales.isCustomerTEMANSA()) {
			llSCSTemansa.setVisibility(View.VISIBLE);
		}
		if (ValoresGenerales.options.CreacionManten_Sintoma_conca_Descrip==1) {
			llSintoma.setVisibility(View.VISIBLE);
		}
		if (ValoresGenerales.options.CreacionManten_tipo_interv==1) {
			llTipoIntervencion.setVisibility(View.VISIBLE);
		}
		if (ValoresGenerales.options.CreacionManten_encuesta==1) {
			ll_encuesta_epis.setVisibility(View.VISIBLE);
		}
		if(ValoresGenerales.isCustomerSTREICH()) {
			lblMnFechaPrevID.setVisibility(View.VISIBLE);
		}
		if (ValoresGenerales.isCustomerChocoValor()) {
			llSolicitante.setVisibility(View.VISIBLE);
		}
		if (ValoresGenerales.isCustomerGUISSONA()) {
			llPermisoFuego.setVisibility(View.VISIBLE);
		}

		lblCmnMatricula.setText("");

		// The billing panel starts disabled because its lists depend on a centre that has not been
		// chosen yet.
		if ((ValoresGenerales.options.op_Servicios==1 || ValoresGenerales.options.facturacion_std || ValoresGenerales.options.facturacion_nueva_visibilidad) && !ValoresGenerales.isCustomerEROM() && !ValoresGenerales.isCustomerACCIONA() && !ValoresGenerales.isCustomerACCIONA_QATAR() && !ValoresGenerales.isCustomerACCIONA_MEXICO() && !ValoresGenerales.options.facturacion_std && !ValoresGenerales.isCustomerTELEFONICA() ) {
			LL_Manten_ContratoProvContrato_Fact.setVisibility(View.VISIBLE);
			spContratoFact.setEnabled(false);
			lblContratoManten.setEnabled(false);
			spContratistaFact.setEnabled(false);
			LL_Manten_ContratistaFact.setEnabled(false);
		}

		if (ValoresGenerales.options.NFC_COD==1) {
			ll_text_codNFC.setVisibility(View.VISIBLE);
		}

		// These customer groups enter a number of resources, and apart from one of them they hide
		// the registration and NFC code fields.
		if (ValoresGenerales.isCustomerACCIONA() || ValoresGenerales.isCustomerACCIONA_QATAR() || ValoresGenerales.isCustomerACCIONA_MEXICO()) {
			llNumeroRecursos.setVisibility(View.VISIBLE);

			if(!ValoresGenerales.isCustomerEROM()){
				llMatricula.setVisibility(View.GONE);
				ll_text_codNFC.setVisibility(View.GONE);
			}
		}

		if (ValoresGenerales.isCustomerGUELL()) {
			llTipoTrabajo.setVisibility(View.VISIBLE);
			llCtrlDocum.setVisibility(View.VISIBLE);
			llOportunidades.setVisibility(View.VISIBLE);
			llPendFinal.setVisibility(View.VISIBLE);
		}
	}

	private void setSpinnerSolicitante(Cursor _cursor) {

		// The header row has id "-1" and maps to no requester, stored as "0".
		final String valueSol = _cursor.getString(cSolicitante.getColumnIndex("ID"));
		spCavSolicitante.setText(_cursor.getString(cSolicitante.getColumnIndex("TEXTO")),false);
		
		if(valueSol.equals("-1")){
			m_Solicitante_ID = "0";
			return;
		}
		
		m_Solicitante_ID = valueSol;
	}

    /**
     * Requesters are listed per centre, so without a centre the field is disabled and its previous
     * list is left in place.
     */
    protected void llenarSolicitante() {
	    if (m_Contrato_ID.equals("0")){
	    	spCavSolicitante.setEnabled(false);
	    	llSolicitante.setEnabled(false);
	    }else{
		    spCavSolicitante.setEnabled(true);
		    llSolicitante.setEnabled(true);
		    if (cSolicitante != null) cSolicitante.close();
		    cSolicitante= solicitanteTable.fetchWhereContrato(Integer.parseInt(m_Contrato_ID));
		    cSolicitante.moveToFirst();
		    if(cSolicitante.getCount() > 0){	    	
		    	SimpleCursorAdapter dataAdapterSolicitante = new SimpleCursorAdapter(this,
						  R.layout.spinner_item, cSolicitante, new String[]
						  {cSolicitante.getColumnName(cSolicitante.getColumnIndex("TEXTO"))}, new int[] {android.R.id.text1},0);
			
		    	spCavSolicitante.setAdapter(dataAdapterSolicitante);
				spCavSolicitante.setInputType(InputType.TYPE_NULL);
				spCavSolicitante.setOnItemClickListener((parent, view, position, id) ->
					setSpinnerSolicitante((Cursor) parent.getItemAtPosition(position))
				);
		    }
	    }
	}
	
	private void setSpinnerPrioridad(Cursor _cursor){
		
		// The "-1" header row clears the priority to "0". Any other row stores its id as text for
		// the later PRIORIDAD update.
		final String valuePrio = _cursor.getString(_cursor.getColumnIndex("ID"));
		spCavPrioridad.setText(_cursor.getString(cFrior.getColumnIndex("TEXTO")),false);
		
		if(valuePrio.equals("-1")){
			m_Prioridad_ID = "0";
			return;
		}
		
		m_Prioridad_ID = valuePrio;
		
	}
	
	/**
	 * Rebuilds the priority list. The query source depends on configuration: by billing contract's
	 * defaults, by centre defaults without billing, by billing-contract priorities, or by centre.
	 * No centre disables the field instead.
	 */
	protected void llenarSpPrioridad(){
		if (m_Contrato_ID.equals("0")) {
			spCavPrioridad.setEnabled(false);
			llPrioridad.setEnabled(false);
		}else{
			spCavPrioridad.setEnabled(true);
			llPrioridad.setEnabled(true);
			if (cFrior != null) cFrior.close();
			if (ValoresGenerales.isCustomerACCIONA() || ValoresGenerales.isCustomerACCIONA_QATAR() || ValoresGenerales.isCustomerACCIONA_MEXICO()) {
				cFrior = fpriorTable.fetchWhereContratoDefecto(m_ContratoFact_ID);
			} else if (ValoresGenerales.isCustomerQUIRONSALUD()) {
				cFrior = fpriorTable.fetchWhereContratoDefectoSinContratoFact(Integer.parseInt(m_Contrato_ID));
			} else if (ValoresGenerales.options.op_Servicios==1 || ValoresGenerales.options.facturacion_std || ValoresGenerales.options.facturacion_nueva_visibilidad) {
				cFrior = fpriorTable.fetchFromPrioridadContrato(m_ContratoFact_ID);
			} else {
				cFrior = fpriorTable.fetchWhereContrato("", Integer.parseInt(m_Contrato_ID));
			}
			cFrior.moveToFirst();
			if(cFrior.getCount() > 0){	    	
				SimpleCursorAdapter dataAdapterTipo = new SimpleCursorAdapter(this,
						  R.layout.spinner_item, cFrior, new String[] {cFrior.getColumnName(cFrior.getColumnIndex("TEXTO"))}, new int[] {android.R.id.text1},0);
			
				spCavPrioridad.setAdapter(dataAdapterTipo);
				spCavPrioridad.setInputType(InputType.TYPE_NULL);
				spCavPrioridad.setOnItemClickListener((parent, view, position, id) ->
					setSpinnerPrioridad((Cursor) parent.getItemAtPosition(position))
				);
				// For some customer groups, when no priority has been chosen yet, the first row of
				// the new list is selected automatically.
				if ((ValoresGenerales.isCustomerQUIRONSALUD() || ValoresGenerales.isCustomerACCIONA() || ValoresGenerales.isCustomerACCIONA_QATAR() || ValoresGenerales.isCustomerACCIONA_MEXICO()) && (m_Prioridad_ID.equals("") || m_Prioridad_ID.equals("0") || m_Prioridad_ID.equals("-1"))) {
					cFrior.moveToFirst();
					setSpinnerPrioridad(cFrior);
				}
			}
		}
	}
	
	/**
	 * Resolves equipment from a tag value, or from a machine id if the value is empty. Exactly one
	 * of three outcomes occurs: equipment found and copied in by extractValores, a "not found"
	 * toast, or a "could not read tag" toast.
	 */
	private void llenarMatricNfc(String nfc, int IdMaq)
	{
		Cursor maquinaTableCursor = null;
		if (nfc != null && !nfc.equals("")) {
			if (ValoresGenerales.isCustomerACEUVE() || ValoresGenerales.isCustomerCampomayor() ||
					ValoresGenerales.isCustomerENGIE6() || ValoresGenerales.isCustomerEJURPLUS() || ValoresGenerales.isCustomerOAMI()) {
				try {
					// For these customer groups the tag holds the machine id with grouping marks,
					// so dots and commas are removed before parsing; for example "1.234" becomes
					// 1234.
					String id = nfc.trim().replace(".", "");
					id = id.replace(",", "");
					maquinaTableCursor = maquinaTable.fetchById(Integer.parseInt(id));
				} catch (Exception e) {
					FunctionsUtil.generaLog(TipoLog.Exception, CLASS_NAME, "llenarMatricNfc", logger, "Error (1): " + e);
				}
			} else  {
				// Otherwise the value is tried as NFC code, then as registration number, then as
				// DNI. Each value is escaped with DatabaseUtils.sqlEscapeString before it goes
				// into the filter.
				maquinaTableCursor = maquinaTable.fetchWhere("COD_NFC=" + DatabaseUtils.sqlEscapeString(nfc));
				// The registration lookup replaces the NFC code result when the NFC code option is
				// off or nothing matched.
				if (ValoresGenerales.options.NFC_COD == 0 || maquinaTableCursor == null || maquinaTableCursor.getCount() == 0) {
					maquinaTableCursor = maquinaTable.fetchWhere("MATRIC=" + DatabaseUtils.sqlEscapeString(nfc));
				}
				if (maquinaTableCursor == null || maquinaTableCursor.getCount() == 0 || (ValoresGenerales.options.NFC_COD == 0 && maquinaTableCursor.getCount() == 0)) {
					maquinaTableCursor = maquinaTable.fetchWhere("DNI=" + DatabaseUtils.sqlEscapeString(nfc));
				}
			}

			// A cursor with no rows means the value matched nothing. A null cursor only happens if
			// the id path failed, and the message then depends on the NFC code option.
			if (maquinaTableCursor != null) {
				if (maquinaTableCursor.moveToFirst()) extractValores(maquinaTableCursor);
				else
					FunctionsUtil.showMessage(getString(R.string.str_no_se_encontro_esm_) + " " + nfc, Toast.LENGTH_LONG);
				maquinaTableCursor.close();
			} else if (ValoresGenerales.options.NFC_COD == 1) {
				FunctionsUtil.showMessage(getString(R.string.str_no_se_encontro_NFC) + "  " + nfc + "...", Toast.LENGTH_LONG);
			} else {
				FunctionsUtil.showMessage(getString(R.string.str_no_se_encontro_esm_) + " " + nfc + "...", Toast.LENGTH_LONG);
			}
		} else if (IdMaq > 0) {
			try {
				maquinaTableCursor = maquinaTable.fetchById(IdMaq);
			} catch (Exception e) {
				FunctionsUtil.generaLog(TipoLog.Exception, CLASS_NAME, "llenarMatricNfc", logger, "Error (2): " + e);
			}

			if (maquinaTableCursor != null) {
				if (maquinaTableCursor.moveToFirst()) extractValores(maquinaTableCursor);
				else
					FunctionsUtil.showMessage(getString(R.string.str_no_se_encontro_esm_) + " " + nfc, Toast.LENGTH_LONG);
				maquinaTableCursor.close();
			} else
				FunctionsUtil.showMessage(getString(R.string.str_no_se_encontro_esm_) + " ...", Toast.LENGTH_LONG);

		} else {
			FunctionsUtil.showMessage(getString(R.string.str_no_se_leer_tag), Toast.LENGTH_LONG);
		}

	}

	/**
	 * Copies the machine row into the form and sets the centre from IDPRESUP, where an empty value
	 * means no centre, "0". borrarTexto is left false so a later centre selection keeps this
	 * equipment.
	 */
	private void extractValores(Cursor maquinaTableCursor) {
		//extrae IdContrato
   		m_Contrato_ID = FunctionsUtil.safeCursorGetValue(maquinaTableCursor, "IDPRESUP");
   		if (m_Contrato_ID.equals(""))
   			m_Contrato_ID="0";

		borrarTexto = false;
		txtCmnESM.setText(FunctionsUtil.safeCursorGetValue(maquinaTableCursor, "DESCRIP3"));
		txtCmnHdDNIESM.setText(FunctionsUtil.safeCursorGetValue(maquinaTableCursor, "DNI"));
		m_DNIESM = txtCmnHdDNIESM.getText().toString();
		m_IDMAQUINA = FunctionsUtil.safeCursorGetValueInt(maquinaTableCursor, "ID");
		lblCmnMatricula.setText(FunctionsUtil.safeCursorGetValue(maquinaTableCursor, "MATRIC"));
		m_TipoComp = FunctionsUtil.safeCursorGetValueInt(maquinaTableCursor, "TIPOCOMP");
		try {
			lblCmnCodNFC.setText(FunctionsUtil.safeCursorGetValue(maquinaTableCursor, "COD_NFC"));
		} catch (Exception e) {
			lblCmnCodNFC.setText("");
			FunctionsUtil.generaLog(TipoLog.Exception, CLASS_NAME, "extractValores", logger, e);
		}
		m_IdArbol32 = FunctionsUtil.safeCursorGetValue(maquinaTableCursor, "ID_ARBOL32");

		// With the new billing visibility, the billing contract depends on the machine's tree
		// node, so it is resolved again right away.
		if (ValoresGenerales.options.facturacion_nueva_visibilidad)
			gestionContratoFact();

		if (ValoresGenerales.isCustomerGEINSTAL())
			proyectoDepartamentoGeinstal();
	}

	private void setSpinnerContrato(Cursor _cursor) {

		// Same row layout as centres: column 1 is the id and column 2 the text. "-1" (header) or
		// "0" clears both billing ids and resets the contractor to the first row.
		final String valueCtto = _cursor.getString(1);
		spContratoFact.setText(_cursor.getString(_cursor.getColumnIndex(cContrato_FactTable.getColumnName(2))),false);
		if(valueCtto.equals("-1") || valueCtto.equals("0")){

			if (cempresaTable != null && cempresaTable.getCount() > 0){
				cempresaTable.moveToPosition(0);
				setSpinnerContratista(cempresaTable);
			}else {
				spContratistaFact.setText("",false);
			}
			m_ContratistaFact_ID=0;
			m_ContratoFact_ID=0;
		}else {
			m_ContratoFact_ID = Integer.parseInt(valueCtto);
		}
		// Priority can depend on the billing contract and contractors are listed per contract, so
		// both lists are refilled after every contract change.
		llenarSpPrioridad();
		llenarSpContratista();
	}

    /**
     * Rebuilds the billing-contract spinner. Under the new visibility option it is enabled only
     * when equipment with a tree id is chosen and is filtered by that node. Otherwise it is
     * filtered by the centre, or left unfiltered when no centre is set.
     */
    private void llenarSpContrato() {
		if (ValoresGenerales.options.facturacion_nueva_visibilidad) {
			if(m_IdArbol32 != null && !m_IdArbol32.equals("0") && !m_IdArbol32.equals("")){
				spContratoFact.setEnabled(true);
				lblContratoManten.setEnabled(true);
				spContratistaFact.setEnabled(true);
				LL_Manten_ContratistaFact.setEnabled(true);
			}else {
				spContratoFact.setEnabled(false);
				lblContratoManten.setEnabled(false);
				spContratistaFact.setEnabled(false);
				LL_Manten_ContratistaFact.setEnabled(false);
			}
		}

		if ((ValoresGenerales.options.op_Servicios==1 || ValoresGenerales.options.facturacion_std) && !ValoresGenerales.isCustomerTELEFONICA() || ValoresGenerales.options.facturacion_nueva_visibilidad) {
			if (cContrato_FactTable != null) cContrato_FactTable.close();
			if (ValoresGenerales.options.facturacion_nueva_visibilidad) {
				int arbolId = 0;
				try {
					// A tree id that fails to parse falls back to 0 and is printed rather than
					// logged.
					arbolId = Integer.parseInt(m_IdArbol32);
				} catch (Exception e) {
					e.printStackTrace();
				}
				cContrato_FactTable = Contrato_FactTable.fetchWhereSPArbol(arbolId);
			} else {
				String where= "";
				if (!m_Contrato_ID.equals("0")) {
					where=" CENTRO_CONTRATO_FACT.ID_CENTRO = "+m_Contrato_ID;
				}
				cContrato_FactTable = Contrato_FactTable.fetchWhereSP(where);
			}
			cContrato_FactTable.moveToFirst();
			if (cContrato_FactTable.getCount() > 0) {
				SimpleCursorAdapter dataAdapterContrato = new SimpleCursorAdapter(this,
						R.layout.spinner_item, cContrato_FactTable, new String[]{cContrato_FactTable.getColumnName(2)},
						new int[]{android.R.id.text1}, 0);
				dataAdapterContrato.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
				spContratoFact.setAdapter(dataAdapterContrato);
				spContratoFact.setInputType(InputType.TYPE_NULL);
				spContratoFact.setOnItemClickListener((parent, view, position, id) ->
					setSpinnerContrato((Cursor) parent.getItemAtPosition(position))
				);
				// An id resolved earlier by gestionContratoFact is shown by finding its row.
				// Selecting that row also refreshes priority and contractor.
				if (m_ContratoFact_ID > 0) {
					try {
						for (int i = 0; i < spContratoFact.getAdapter().getCount(); i++) {
							Cursor centroCursor = (Cursor) spContratoFact.getAdapter().getItem(i);
							final long ID= centroCursor.getLong(centroCursor.getColumnIndex("ID"));
							if(m_ContratoFact_ID == ID)
								setSpinnerContrato(centroCursor);
						}
					} catch (Exception e) {
						FunctionsUtil.generaLog(TipoLog.Exception, CLASS_NAME, "llenarSpContrato", logger, e);
					}
				}
			}
		}
	}

	private void setSpinnerContratista(Cursor _cursor) {

		// Column 1 is the contractor id. The "-1" header row changes only the shown text, not the
		// stored id.
		final String valueCtta = _cursor.getString(1);
		spContratistaFact.setText(_cursor.getString(_cursor.getColumnIndex(cempresaTable.getColumnName(2))),false);

		if(valueCtta.equals("-1")) return;

		m_ContratistaFact_ID = Integer.parseInt(valueCtta);
	}

	/**
	 * Lists the contractors of the current billing contract. When no contract is chosen, a filter
	 * value that matches no positive contract id is used instead.
	 */
	private void llenarSpContratista() {

		String where;
		if(m_ContratoFact_ID>0){
			where = "ID_CONTRATO_FACT = "+m_ContratoFact_ID;
		}
		else {
			where = "ID_CONTRATO_FACT = "+-12;
		}

		if (cempresaTable != null) cempresaTable.close();
		cempresaTable = empresaTable.fetchWhereSP(where);
		cempresaTable.moveToFirst();

		if(cempresaTable.getCount() > 0){
			SimpleCursorAdapter dataAdapterContratista = new SimpleCursorAdapter(this,
					R.layout.spinner_item, cempresaTable, new String[]
					{cempresaTable.getColumnName(2)}, new int[] {android.R.id.text1},0);
			dataAdapterContratista.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
			spContratistaFact.setAdapter(dataAdapterContratista);
			spContratistaFact.setInputType(InputType.TYPE_NULL);
			spContratistaFact.setOnItemClickListener((parent, view, position, id) ->
					setSpinnerContratista((Cursor) parent.getItemAtPosition(position))
			);
			// The contractor derived from the machine is remembered, the first row is shown, and
			// the id is zeroed. The loop then reselects the row whose PROV_CONTRATO_FACT_ID equals
			// the remembered value; if nothing matches, the id stays 0.
			final int contratistaDerivado = m_ContratistaFact_ID;
			cempresaTable.moveToFirst();
			setSpinnerContratista(cempresaTable);
			m_ContratistaFact_ID=0;
			for(int i = 0; i<spContratistaFact.getAdapter().getCount();i++){
				Cursor custCursor = (Cursor)spContratistaFact.getAdapter().getItem(i);
				final long contrato_prov= custCursor.getLong(custCursor.getColumnIndex("PROV_CONTRATO_FACT_ID"));
				if(contratistaDerivado == contrato_prov){
					setSpinnerContratista(custCursor);
					break;
				}
			}
		}
	}

	/**
         * Validar información. Usada si se guarda en local y en server
         * alguna forma de mostrar que campos son obligatorios
         *
         * @return true, si es valida false en otro caso
         */
	protected boolean dataIsValid() {
		FunctionsUtil.generaLog(TipoLog.InicioMetodo, CLASS_NAME, "ValidateDatos", logger);
		
		//Inicilaizar
		boolean valid = true;
		String Errors = "";
		
		//Validaciones		
		if(m_Contrato_ID.trim().equals("0")){
       		Errors +=  "-->  "+ getString(R.string.str_debe_seleccionar_contrato) + " " + "\n";
       	}

 		// No equipment is reported only when nothing else failed so far.
 		if (m_IDMAQUINA <= 0)
 		{
 			if (Errors.trim().isEmpty())
			Errors += getString(R.string.str_obligatorios)+"\n-->  "+getText(R.string.STR112)+"\n";
 		}
 		// An empty description is accepted only if a symptom is chosen (symptom option on) or the
 		// contract marks the description optional (some customer groups). In every other case it
 		// is required.
 		if(txtCmnDescripcion.getText()==null||txtCmnDescripcion.getText().toString().trim().equals("")) {
			if (ValoresGenerales.options.CreacionManten_Sintoma_conca_Descrip==1) {
				if(m_Sintoma_ID.equals("") || m_Sintoma_ID.equals("0") || m_Sintoma_ID.equals("-1")) {
					if (Errors.trim().isEmpty())
					Errors += getString(R.string.str_obligatorios) + "\n-->  " + getText(R.string.mensaje_debe_seleccion_descripcion) + "\n";
				}
			}
			else if ((ValoresGenerales.isCustomerACCIONA() || ValoresGenerales.isCustomerACCIONA_QATAR()|| ValoresGenerales.isCustomerACCIONA_MEXICO()) && !ValoresGenerales.options.isEROM()) {
				if (!descripcionOpcional()) {
					if (Errors.trim().isEmpty())
					Errors += getString(R.string.str_obligatorios) + "\n";
					Errors += "-->  " + getText(R.string.mensaje_debe_seleccion_descripcion) + "\n";
				}
			}
			else {
				if (Errors.trim().isEmpty())
				Errors+=getString(R.string.str_obligatorios)+"\n";
				Errors+="-->  "+getText(R.string.mensaje_debe_seleccion_descripcion)+"\n";
			}
 		}
		 //control descrip 1000 caracteres
		 if (txtCmnDescripcion.getText() != null && ValoresGenerales.isCustomerPYRENEES()) {
			 // The length limit depends on customer group: 1000, 2000 or 250 characters, and 500
			 // otherwise. Reaching the limit fails, so under the default 499 characters pass and
			 // 500 fail. The message reports the trimmed length.
			 if (txtCmnDescripcion.getText().length() >= 1000) {
				 if (Errors.trim().isEmpty())
					 Errors += getString(R.string.str_obligatorios) + "\n";
				 Errors += "-->  " + getString(R.string.str_solo_admite_1000_digitos_descripcion) + " " + txtCmnDescripcion.getText().toString().trim().length() + " Digitos" + " \n";

			 }
		 }
		 //control descrip 2000 caracteres
		 else if (txtCmnDescripcion.getText() != null && (ValoresGenerales.isCustomerEULEN() || ValoresGenerales.isCustomerTELEFONICA()) ) {
			 if (txtCmnDescripcion.getText().length() >= 2000) {
				 if (Errors.trim().isEmpty())
					 Errors += getString(R.string.str_obligatorios) + "\n";
				 Errors += "-->  " + getString(R.string.str_solo_admite_2000_digitos_descripcion) + " " + txtCmnDescripcion.getText().toString().trim().length() + " Digitos" + " \n";

			 }
		 }else if (txtCmnDescripcion.getText() != null && ValoresGenerales.isCustomerSCOTTISHPOWER()) {
		 		if (txtCmnDescripcion.getText().length() >= 250) {
		 			if (Errors.trim().isEmpty())
					 Errors += getString(R.string.str_obligatorios) + "\n";
				 Errors += "-->  " + getString(R.string.str_solo_admite_250_digitos_descripcion) + " " + txtCmnDescripcion.getText().toString().trim().length() + " Digitos" + " \n";
		 		}
			}
		 else if (txtCmnDescripcion.getText() != null && txtCmnDescripcion.getText().length() >= 500) {
            if (Errors.trim().isEmpty())
            	Errors+=getString(R.string.str_obligatorios)+"\n";
            Errors += "-->  "+getString(R.string.str_solo_admite_500_digitos_descripcion) + " " + txtCmnDescripcion.getText().toString().trim().length() + " Digitos" + " \n";

        }
		if (ValoresGenerales.options.CreacionManten_estado_esm==1) {
			if(ValoresGenerales.isCustomerREAL_PLAZA()){
				if(m_id_EstadoESM ==0){
					Errors += "-->  "+getString(R.string.str_debe_seleccionar_estado_esm)+"\n";
				}
			}
		}

		if (ValoresGenerales.options.CreacionManten_encuesta == 1) {
			if (ValoresGenerales.isCustomerEROM()){
				ENCUESTA_EPISTable tableEncuesta = new ENCUESTA_EPISTable(m_context);
				tableEncuesta.open();
				// When the contract and equipment have survey questions, at least one survey item
				// still linked to NOU_MANTEN 0, that is this unsaved form, is required.
				boolean hasSurveyQuestions=tableEncuesta.hasSurveyQuestions(m_Contrato_ID, m_DNIESM);
				tableEncuesta.close();
				if (hasSurveyQuestions){
					Cursor parentcursor2 = encuesta_epis_mantenTable.fetchWhere("NOU_MANTEN= 0", "");
					if (parentcursor2 != null) {
						if (parentcursor2.getCount() <= 0) {
							if (Errors.trim().isEmpty())
								Errors += getString(R.string.str_obligatorios) + "\n";
							//no se puede crear una mantendo hasta por lo menos tener un registro asociado a la encuesta
							Errors += "-->  " + getString(R.string.str_debe_crear_encuesta) + "\n";
						}
						parentcursor2.close();
					}
				}
			}
		}

		// Some customer groups must choose a department, a project, an incidence type, a priority
		// or an intervention type. For these the value 0 or "0" counts as not chosen.
		if(ValoresGenerales.isCustomerGEINSTAL()) {
			if (m_id_departamento<=0) {
				Errors += "-->  " + getString(R.string.str_valid_department) + "\n";
			}
		}

		if(ValoresGenerales.isCustomerENFRIO()) {
			if (m_id_proyecto<=0) {
				Errors += "-->  " + getString(R.string.str_msg_must_select_project) + "\n";
			}
		}

		if(ValoresGenerales.isCustomerPUERTAS_PADILLA() || ValoresGenerales.isCustomerREAL_PLAZA()) {
			if (m_TipoInciID==0) {
				Errors+="-->  "+getString(R.string.str_debe_seleccionar_tipo_indicdencia)+"\n";
			}
			if(m_Prioridad_ID.equals("0")){
				Errors+="-->  "+getString(R.string.str_debe_seleccionar_prioridad)+"\n";
			}
		}
		if(ValoresGenerales.isCustomerPUERTAS_PADILLA() || ValoresGenerales.isCustomerTESTAHOME() || ValoresGenerales.isCustomerREAL_PLAZA()) {
			if (m_TipoIntervencionID.equals("0")) {
				Errors+="-->  "+getString(R.string.str_debe_seleccionar_tipo_intervencion)+"\n";
			}
		}

		FunctionsUtil.generaLog(TipoLog.FinMetodo, CLASS_NAME, "ValidateDatos", logger);
	
		if (!Errors.isEmpty()) {
			valid = false;
			FunctionsUtil.showMessageActivity(Errors, this);
		}
		
		return valid;
	}

	/**
	 * The contract decides whether an empty description is allowed. It is only called once a
	 * centre is known.
	 */
	private boolean descripcionOpcional() {
		return contratosTable.getDescripcionOpcional(Integer.parseInt(m_Contrato_ID));
	}

	/**
	 * Guarda los datos en local
	 */
	public boolean save(String m_crearmanten)
	{
		this.m_crearmanten = m_crearmanten;
		try {
			//Guarda en local
			if (dataIsValid() && createMaintenance())
			{
				//Creamos EPIS
				generarEpis();
				
				//Si ventana Manten
				if (m_crearmanten.equals("0")) {
					FunctionsUtil.showMessageActivityAndFinishActivity(R.string.str_correctivo_guardado, this);
				}
				return true;
			}
		}
		catch (Exception e)
		{
            FunctionsUtil.generateExceptionLog(e);
            FunctionsUtil.showMessageActivity(getString(R.string.str_error_binding_data), m_activity);
		}
		
		return false;
	}
	
	
	/*****************************/
//	CREAR CORRECTIVO
	/*****************************/
	
 	/**
	 * Para crear un correctivo en local
	 *
	 * @return Correctivo se ha creado correctamente
	 */
	@SuppressLint("SimpleDateFormat")
	@SuppressWarnings("SpellCheckingInspection")
	protected boolean createMaintenance()
	{
		FunctionsUtil.generaLog(TipoLog.InicioMetodo, CLASS_NAME, "createMaintenance", logger);
		boolean result = false;
	  	long id = 0;

	  	// Crear local
		try
		{
			MantenBE manten = new MantenBE();
			manten.id = 0;
			manten.dni = m_DNIESM;
			manten.idMaq = m_IDMAQUINA;
      String denom = "", detalle = "";
			// With the symptom option on and a symptom chosen, the symptom text becomes the
			// denomination and the typed description goes to the observations. Otherwise the
			// description is the denomination and the observations stay empty.
			if (ValoresGenerales.options.CreacionManten_Sintoma_conca_Descrip==1) {
              if(!m_Sintoma_ID.equals("") && !m_Sintoma_ID.equals("0") && !m_Sintoma_ID.equals("-1")){
                  if (txtCmnDescripcion.getText()!=null && !txtCmnDescripcion.getText().toString().equals("")) {
                      denom = this.m_Sintoma_Texto;
                      detalle = txtCmnDescripcion.getText().toString();
                  }else {
                      denom = ""+this.m_Sintoma_Texto;
                      detalle = "";
                  }

                  manten.id_sintoma_bandera= m_Sintoma_ID;
			    }else{
			      manten.id_sintoma_bandera= "0";
                  if (txtCmnDescripcion.getText()!=null)
                      denom = txtCmnDescripcion.getText().toString();
                  else
                      denom = "";
                  detalle = "";
                }
			}else{
                if (txtCmnDescripcion.getText()==null)
                    denom = "";
			  else
			      denom = txtCmnDescripcion.getText().toString();
                 manten.id_sintoma_bandera= "0";
                detalle = "";
			}
			manten.denom = denom;
			manten.nmanten = 0;
			manten.ubicacion_pda = 0;
			manten.operario_pda = ValoresGenerales.beanUsuario.operario;
			manten.tancat = 0;
			manten.ruta = 0;
			// The record type tells later sync code whether the record was created while offline.
			manten.tipo = ValoresGenerales.modoOffline ? MantenBE.OPENED_CORRECTIVE_CREATED_OFFLINE : MantenBE.OPENED_CORRECTIVE_CREATED_ONLINE;
			manten.descripcio_treballs = "";
			manten.observacions = detalle;
			manten.contrato = Integer.parseInt(m_Contrato_ID);
			if(ValoresGenerales.isCustomerEROM()) manten.ot_cli_solo_lectura = contratosTable.getOtCliSoloLectura(Integer.parseInt(m_Contrato_ID));
			manten.tarea = 0;
			manten.id_nou = 0;

			SimpleDateFormat timeSDF = new SimpleDateFormat("dd/MM/yyyy");
			java.util.Calendar calendar = java.util.Calendar.getInstance();
			Date time = calendar.getTime();
			manten.data = timeSDF.format(time);

			manten.tipus = "N[C]";

			manten.email = "";
			try {
				manten.generador = Integer.toString(ValoresGenerales.beanUsuario.id);
			} catch (Exception e) {
				manten.generador = "";
				FunctionsUtil.generaLog(TipoLog.Exception, CLASS_NAME, "PrepararNuevoCorrectivo", logger, "Error (1): " + e);
			}
			if(m_causafallo_ID.equals("")) m_causafallo_ID="0";
			manten.fallo = Integer.parseInt(m_causafallo_ID);
			if(ValoresGenerales.options.CreacionManten_tipo_interv == 1){
				if(m_TipoIntervencionID.equals("")) m_TipoIntervencionID="0";
				manten.interv = Integer.parseInt(m_TipoIntervencionID);
			}else{
				manten.interv = 0;
			}
			// The request time is stored as minutes since midnight; for example 14:35 gives 14 *
			// 60 + 35 = 875.
			timeSDF = new SimpleDateFormat("HH:mm");
			String timeState = timeSDF.format(time.getTime());

			String[] hour = timeState.split(":");
			int hora = (Integer.parseInt(hour[0]) * 60);
			hora = Integer.parseInt(hour[1]) + hora;
			manten.hora_sol = hora;

			String stringcurrentDate = FunctionsUtil.obtenerfechaNormal();
			manten.date_sol = stringcurrentDate;
			manten.date_prev = stringcurrentDate;

			manten.date_sig = stringcurrentDate;
			ESTADO_OTTable estadootTable = new ESTADO_OTTable(this);
			estadootTable.open();

			// The initial order state comes from a preselected state for some customer groups,
			// from a predefined state for one, and is 0 for the rest.
			if(ValoresGenerales.isCustomerACCIONA() || ValoresGenerales.isCustomerACCIONA_QATAR() || ValoresGenerales.isCustomerACCIONA_MEXICO()
					|| ValoresGenerales.isCustomerEROM() || ValoresGenerales.isCustomerSCOTTISHPOWER() || ValoresGenerales.isCustomerMANTOTAL() || ValoresGenerales.isCustomerTESTAHOME() ||ValoresGenerales.isCustomerENFRIO()){
				manten.id_estado_ot = Integer.parseInt(FunctionsUtil.estado_ot_preseleccionado(estadootTable, "1"));
			}else {
				if (ValoresGenerales.isCustomerREAL_PLAZA()) {
					 manten.id_estado_ot = estadootTable.getID_EstadoPredefinido() ;
				} else {
					manten.id_estado_ot = 0;
				}
			}
			estadootTable.close();

			manten.min_ini = 0;
			manten.min_fin = 0;
			manten.planta = 0;
			manten.date_ini = "";
			manten.date_fin = "";
			manten.aviso = 0;
			manten.ubicacion = "";
			manten.sendfax = 0;
			manten.num_fax = "";
			manten.mail = "";
			manten.nombrecliente = "";
			manten.id_arbol32 = 0;
			try{

				manten.id_arbol32 = Integer.parseInt(m_IdArbol32);
			}catch(NumberFormatException nfe){
				FunctionsUtil.generaLog(TipoLog.Exception, CLASS_NAME, "PrepararNuevoCorrectivo", logger, "NumberFormatException"+nfe);
			}

			manten.paro_maquina = 0;
			manten.tipo_mant = "";
			manten.frec = "";

			CONTRATOSTable contratosTable = new CONTRATOSTable(this);
			contratosTable.open();
			// The contract's DESCRIP is copied as the building name. A contract with no row leaves
			// it unset.
			Cursor parentcursor = contratosTable.fetchWhere(" ID="+m_Contrato_ID);
			if (parentcursor != null) {
				if (parentcursor.getCount() > 0) {
					manten.edificio = parentcursor.getString(parentcursor.getColumnIndex("DESCRIP"));
				}
				parentcursor.close();
			}
			contratosTable.close();

			manten.nombreoperario = "";
			manten.descrip2 = "";
			manten.msgerror = "0";
			manten.m_paro = 0;
			manten.ot_id = "";
			manten.recepcion = "0";
			manten.id_inversion ="0";
			manten.latitud = "0";
			manten.longitud = "0";
			if(m_Grupotrabajo_ID.equals("")) m_Grupotrabajo_ID="0";
			manten.id_grupo_planif = m_Grupotrabajo_ID;
			if(m_ClasificacionOT_ID.equals("")) m_ClasificacionOT_ID="0";
			if (ValoresGenerales.options.op_Servicios==1 || ValoresGenerales.options.facturacion_std || ValoresGenerales.options.facturacion_nueva_visibilidad) {
				manten.id_contrato_fact = m_ContratoFact_ID;
				manten.id_contratista = String.valueOf(m_ContratistaFact_ID);
			}

			manten.id_clasificacion = m_ClasificacionOT_ID;

			manten.con_contrato_asociado = "0";

			if (etEmailSolicitante.getText() != null) {
				manten.email_solicitante = etEmailSolicitante.getText().toString();
			}

			manten.es_siniestro = "0";
			manten.causa_averia = "";
			manten.matric = "";
			manten.descrip = "";
			manten.id_proviene = "";
			manten.memo_ot_recomend = "";
			manten.memo_ot_conclus = "";
			manten.ot_guardia = 0;
			manten.numClienteOt = "";
			manten.mail_cotizacion = "";
			manten.id_generada = "";
			manten.show_survey = false;

			if (ValoresGenerales.isCustomerACCIONA() || ValoresGenerales.isCustomerACCIONA_QATAR() || ValoresGenerales.isCustomerACCIONA_MEXICO()) {
				if(etNumeroRecursos.getText() != null && !etNumeroRecursos.getText().toString().isEmpty()){
					// The number of resources defaults to 1 when the field is left empty.
					manten.numero_recursos = Integer.parseInt(etNumeroRecursos.getText().toString());
				} else {
					manten.numero_recursos = 1;
				}
			}

			if(ValoresGenerales.options.CreacionManten_tipo_inci==1) {
				manten.id_tipo_inci = m_TipoInciID;
				final TIPOINCITable interColumnas = new TIPOINCITable(this);
				interColumnas.open();
				// The estimated time is copied from the chosen incidence type, or "0" when that
				// type has no row, as with id 0.
				Cursor c=interColumnas.fetch(m_TipoInciID);
				if(c.getCount()>0) {
					manten.t_stim = String.valueOf(c.getInt(c.getColumnIndex("T_ESTIM")));
				}else {
					manten.t_stim = "0";
				}
				c.close();

				interColumnas.close();
			}

			if(ValoresGenerales.options.CreacionManten_estado_esm==1) {
				manten.planta = m_id_EstadoESM;
			}

			if(ValoresGenerales.isCustomerEROM()) {
				manten.perdida_energia = 1;
			}

			if(ValoresGenerales.isCustomerGEINSTAL()) {
				manten.proyecto = m_proyecto;
				manten.id_departamento = m_id_departamento;
			}

			if(ValoresGenerales.isCustomerENFRIO()) {
				manten.id_proyecto = m_id_proyecto;
			}

			if(ValoresGenerales.isCustomerTEMANSA()) {
				manten.id_scs = m_SCSID;
			}
			
			if (ValoresGenerales.isCustomerGUELL()) {
				manten.tipo_trabajo = m_id_tipo_trabajo;
				if (m_id_tipo_trabajo == 2 && tipoTrabajoTxt.getText() != null) {
					manten.num_aviso = tipoTrabajoTxt.getText().toString();
				} else {
					manten.num_aviso = "";
				}
				if (m_id_tipo_trabajo == 3 && NumPresupuestoTxt.getText() != null) {
					manten.num_presupuesto = NumPresupuestoTxt.getText().toString();
				} else {
					manten.num_presupuesto = "";
				}

				manten.ctrl_docum = m_id_ctrl_docum;
				if (m_id_ctrl_docum == 3 && NumOTAntTxt.getText() != null) {
					manten.num_ot_ant = NumOTAntTxt.getText().toString();
				} else {
					manten.num_ot_ant = "";
				}

				manten.oportunidades = m_id_oportunidades;
				if (m_id_oportunidades == 4 && oportunidadTxt.getText() != null) {
					manten.num_oportunidad = oportunidadTxt.getText().toString();
				} else {
					manten.num_oportunidad = "";
				}
				manten.pend_final = m_id_pend_final;
			}

			if (ValoresGenerales.isCustomerGUISSONA()) {
				manten.num_permiso_fuego = lblPermisoFuego.getText() != null ? lblPermisoFuego.getText().toString() : "";
			}

			manten.mod=0;


			manten.client_longitud = 0;
			manten.client_latitud = 0;
			manten.oper_latitud = 0;
			manten.oper_longitud = 0;

			manten.cierreOT_latitud = 0;
			manten.cierreOT_longitud = 0;
			// Creation coordinates are recorded only when full location saving is on and the
			// geolocation terms are either not required or accepted.
			if (ValoresGenerales.options.saveInfoLocationComplete){
				if (!ValoresGenerales.options.acuerdoGeoposicionEULA || ValoresGenerales.options.aceptacionEula == 1) {
					HashMap<String, Double> dataLocation = FunctionsUtil.getCurrentLocationCoordenates(this);
					if (!dataLocation.isEmpty()){
						if (dataLocation.get("Latitude") != null && dataLocation.get("Longitude") != null ){
							manten.create_manten_latitud = String.valueOf(dataLocation.get("Latitude"));
							manten.create_manten_longitud = String.valueOf(dataLocation.get("Longitude"));
						}
					}
				}
			}

			// The returned row id becomes m_nIdManten, which the following updates and the later
			// upload all use.
			id = mantenTable.create(manten);
			m_nIdManten = (int) id;
			result = true;

		  if (ValoresGenerales.options.CreacionManten_encuesta==1) {
		    // Survey items picked while the form was unsaved, NOU_MANTEN 0, are now linked to the
		    // new local id.
		    encuesta_epis_mantenTable.updateValueNouManten("NOU_MANTEN",this.m_nIdManten);
		  }
			mantenTable.update_guardado_online(m_nIdManten,"1");
			// The server id is unknown until upload, so EPIs generated right after this use local
			// id only.
			m_IdManten=0;
			mantenTable.updateNou(m_nIdManten,m_nIdManten);

            try {
            	mantenTable.updateValue(m_nIdManten, "PRIORIDAD", this.m_Prioridad_ID);
            } catch (Exception e) {
    			FunctionsUtil.generaLog(TipoLog.Exception, CLASS_NAME, "PrepararNuevoCorrectivo", logger, "Error (2): " + e);
            }

            if (ValoresGenerales.isCustomerChocoValor()) {
            	mantenTable.updateValue(m_nIdManten, "ID_SOL", this.m_Solicitante_ID);
            }

			// When the machine exists, the description drops the leading registration plus a
			// three-character separator. For example, registration "AB12" with description "AB12 -
			// Pump" becomes "Pump", because 11 > 4 + 3 and the first 7 characters are removed.
			Cursor parentcursorreg = maquinaTable.fetchById(m_IDMAQUINA);
	    	parentcursorreg.moveToFirst();    	
	        if (parentcursorreg.getCount() > 0) 
	        {
	        	MANTENTable mantentableupdate = new MANTENTable(this);
	        	mantentableupdate.open();
	        
	        	manten.descrip = FunctionsUtil.safeCursorGetValue(parentcursorreg, "DESCRIP") ;
	        	final String matricula= parentcursorreg.getString(parentcursorreg.getColumnIndex("MATRIC"));
	        	if(matricula!= null && !matricula.trim().equals("")  
	        			&& parentcursorreg.getString(parentcursorreg.getColumnIndex("DESCRIP"))!=null 
	        			&& parentcursorreg.getString(parentcursorreg.getColumnIndex("DESCRIP")).trim().length()>matricula.trim().length()+3	
	        	)
	        		manten.descrip = (new StringBuilder(parentcursorreg.getString(parentcursorreg.getColumnIndex("DESCRIP")).trim())).delete(0,matricula.trim().length()+3).toString();
	        	
				// The display id joins the fixed type tag with the local id, for example "[N[C]
				// 57]" for row 57.
				manten.ot_id = "["+"N[C]"+" "+id+"]";
				
	        	mantentableupdate.updatex_ID(m_nIdManten, matricula, manten.descrip, manten.ot_id, "2");
	        	// Kept for generarEpis, which creates the EPIs tied to this component type.
	        	this.idTipoComponente= parentcursorreg.getInt(parentcursorreg.getColumnIndex("TIPOCOMP"));
	        	
	        	mantentableupdate.close();
	        }
	        else 
	        {
	        	MANTENTable mantentableupdate = new MANTENTable(this);
	        	mantentableupdate.open();
	        
            	// equipo no inventariado
            	manten.descrip = getString(R.string.str_equipo_no_inventariado);
        		manten.ot_id = "["+"N[C]"+" "+id+"]";
        	
        		mantentableupdate.updatex_ID(m_nIdManten, "", manten.descrip, manten.ot_id, "2");
					mantentableupdate.close();
	        }
	        parentcursorreg.close();
	        
			FunctionsUtil.contadorDeRegistros(m_context);
		}
		catch (Exception e) {
			FunctionsUtil.generateExceptionLog(e);
			FunctionsUtil.showMessageActivity(R.string.str_no_crear_correctivo, this);
		}
 		
		// Ha habido error
		if(id <= 0){ 
			FunctionsUtil.showMessageActivity(R.string.str_no_crear_correctivo, this);
			return false; 
		}
		
		return result;
	}
	
	/**
	 * Para guardar correctivo en servidor
	 */
	private void createMaintenanceInServer()
	{
		progressDialog = FunctionsUtil.progressDialog(this, getString(R.string.msj_por_favor_espere), getString(R.string.str_enviando));
		
		ExecutorService executor = Executors.newSingleThreadExecutor();
		executor.execute(new CreateMaintenanceTask());
		executor.shutdown();
	}

	/** Tasca server
	 */
	private class CreateMaintenanceTask implements Runnable
	{
		private final Handler handler;

		private CreateMaintenanceTask()
		{
			// Bound to the main looper so postExecute can touch views and start activities.
			this.handler = new Handler(Looper.getMainLooper());
		}

		@Override
		public void run()
		{
			String msg = "";

			if(FunctionsUtil.hasInternetConnection())
			{
				try
				{
					boolean refresh = true;
					WSResult wsResult = gimBL.createMaintenanceInServer(m_nIdManten, refresh,false,false);
					// A positive integer result is the server id; anything else is treated as a
					// failed upload whose message is shown.
					m_IdManten = wsResult.getIntResult();

					try
					{
						if(m_IdManten > 0)
						{
							// EPIs are only matched or generated once the server id is known, so
							// existing EPI rows can be stamped with it.
							crearEPIdesdeCreateMaintenance(m_IdManten+"");
							mantenTable.updateValueidmanten(m_IdManten,"ID_SINTOMA_BANDERA", m_Sintoma_ID);
							if (guardar_editar){
								Cursor c;
								// In the edit flow the local _id is looked up again by the server
								// id, so the edit screen gets the row that now carries it.
								c = mantenTable.fetchWhere("MANTEN.id" + " = " + m_IdManten);
								if(c.getCount() >= 1) m_nIdManten=c.getInt(c.getColumnIndex("_id")); 
								c.close();

							}

							msg=getString(R.string.str_correctivo_guardado);

						}
						else
						{
							guardar_editar = false;
							msg = wsResult.getResultMessage();
						}
					}
					catch (Exception e)
					{
						FunctionsUtil.generateExceptionLog(e);
						msg = getString(R.string.str_no_se_pudo_actualizar_datos);
					}
				}
				catch (Exception e)
				{
					// Any failure, or a missing connection, cancels the edit flow so the screen
					// falls back to its finish rules.
					guardar_editar = false;
				}
			}
			else{
				guardar_editar = false;
			}

			postExecute(msg);
		}

		/**
		 * Runs on the main thread. Dismisses the dialog, shows any message, then opens the edit
		 * screen if guardar_editar is set. Otherwise it closes the screen when the upload produced
		 * a server id, or when mode is "1" and the app is offline.
		 */
		private void postExecute(final String msg)
		{
			handler.post(() -> 
			{
				if(progressDialog != null && progressDialog.isShowing())
					progressDialog.dismiss();
					
				if(!msg.isEmpty())
					FunctionsUtil.showMessage(msg, Toast.LENGTH_LONG);

				if(guardar_editar){
					if(ir_foto.equals("0")) {
						editManten(0);
					} else {
						editManten(1);
					}
				}else{
					if(ir_foto.equals("0") && m_IdManten > 0){
						finish();
					}else{
						if (m_crearmanten.equals("1") && m_IdManten > 0 || m_crearmanten.equals("1") && ValoresGenerales.modoOffline){
							finish();
						}
					}
				}
			});
		}
	}
	/**
	 * Clears the pending NFC result, closes this screen and opens the next one. That is the
	 * questions screen when the centre requires it, otherwise the new or old editor by option.
	 * Both the server and local ids and the multimedia flag are passed along.
	 */
	protected void editManten(int contenido_multimedia)
	{
	  ValoresGenerales.resultadoNFC = "";
	  ValoresGenerales.lectorNFC=false;

		finish();

		Intent intent;
		if(m_preguntasOT == 1) {
			intent = new Intent(m_activity, ActPreguntasOT.class);
			intent.putExtra("CONTRATO",Integer.parseInt(m_Contrato_ID));
		}else{
			if(ValoresGenerales.options.nuevaEdicionOT) {
				intent = new Intent(m_activity, ActWOEditActivity.class);
			}else {
				intent = new Intent(m_activity, ActMantenEdit.class);
			}
		}

	  intent.putExtra("IdManten",m_IdManten);
	  intent.putExtra("contenido_multimedia",contenido_multimedia);
	  intent.putExtra("_IdManten", m_nIdManten);
	  intent.putExtra("EXIT_EDICION_BASICA",false);
		startActivity(intent);
		
	}
	
	/**
	 * Para guardar correctivo en servidor
	 */
	private void createMaintenanceAndSendToServer()
	{
	  try
	  {
		if(dataIsValid() && this.createMaintenance())
		{
			progressDialog = FunctionsUtil.progressDialog(this, getString(R.string.msj_por_favor_espere), getString(R.string.str_enviando));
			
			//Generar EPIS en caso de ser necesario
			generarEpis();
										
			//Enviar correctivo a servidor
			Thread t = new Thread()
			{ 
	        	public void run()
	        	{
	        		try
	        		{
						WSResult wsResult = gimBL.createMaintenanceInServer(m_nIdManten, false, false, false);
						if(wsResult.getResult())
						{
							m_IdManten = wsResult.getIntResult();
							borrarOT();
							FunctionsUtil.contadorDeRegistros(m_context);
						}
						FunctionsUtil.showMessageActivityAndFinishActivity(wsResult.getResultMessage(), ActCrearManten.this);
	        		}
	        		catch (Exception e) {
	        			FunctionsUtil.generateExceptionLog(e);
	        		}

	        		runOnUiThread(() ->
					{
	        			progressDialog.dismiss();
	        		});
	        		
	        	}
			};
			t.start();
		}
	  }
	  catch(Exception e){
          FunctionsUtil.generateExceptionLog(e);
      }
	}
	
    /**
	 * Saliendo
	 */
	public void exit()
	{
		new AlertDialog.Builder(this)
		.setMessage(getString(R.string.str_desea_guardar_antes_salir))
		.setPositiveButton(getString(R.string.msj_si), (dialog, which) -> 
        {
        	try 
        	{
				if(save("1"))
				{
				  ValoresGenerales.resultadoNFC = "";
				  ValoresGenerales.lectorNFC=false;

					createMaintenanceInServer();
				}
        	}
        	catch (Exception e) {
				FunctionsUtil.generaLog(TipoLog.Exception, CLASS_NAME, "clickbtnSalir", logger, e);
				FunctionsUtil.showMessageActivity(getString(R.string.str_error)+"  "+e.getMessage(), m_activity); 
            } 
        })
		.setNegativeButton(getString(R.string.msj_no), (dialog, which) -> {
          ValoresGenerales.resultadoNFC = "";
          ValoresGenerales.lectorNFC=false;
		  m_activity.finish();
		})
		.setNeutralButton(getString(R.string.msj_cancelar), (dialog, which) -> dialog.cancel())
			.show();		
	}

	/**
	 * Removes the local row by its local id, used once the server copy exists.
	 */
	protected void borrarOT()
	{
		mantenTable.deleteByRowId(m_nIdManten);
	}
	
	/**
	 * Para generar Epis, en caso de ser necesario
	 */
	private void generarEpis()
	{
		//Generar EPIS maquina
		if(m_DNIESM != null && !m_DNIESM.isEmpty())
			GIMManagerBL.generarEPIMAQ(m_DNIESM, m_IdManten, m_nIdManten );
	    //Generar EPIS asociados al tipo de maquina

		if(idTipoComponente>0) {
			GIMManagerBL.generarEPISTipoComp(idTipoComponente, m_IdManten, m_nIdManten );
		}

		if(m_TipoIntervencionID != null && !m_TipoIntervencionID.isEmpty() && !m_TipoIntervencionID.trim().equals("0")) {
			try {
				GIMManagerBL.generarEPISTipoIntervencion(Integer.parseInt(m_TipoIntervencionID), m_IdManten, m_nIdManten);
			} catch(Exception e) {
				FunctionsUtil.generaLog(TipoLog.Exception, CLASS_NAME, "generarEpis", logger, e);			}
		}

		if (ValoresGenerales.options.CreacionManten_encuesta==1) {
			encuesta_epis_mantenTable.generarEpis( m_IdManten, m_nIdManten);
		}
	}
	
	/**
	 * Metodo generado desde createMaintenance para comparar con los EPI_MANTEN creados y añadir
	 * los EPIS que no contemos con ellos
	 */
	public void crearEPIdesdeCreateMaintenance(String idMantenServidor){
		EPI_MANTENTable epi_mantenTable = new EPI_MANTENTable(m_context);
		epi_mantenTable.open();
		Cursor parentcursor= epi_mantenTable.fetchAllMantenEpis(m_IdManten, m_nIdManten, true);
		if (parentcursor!=null) {
			if (parentcursor.getCount()==0){
				generarEpis();
			}else{
				if (m_nIdManten>0 && m_IdManten>0)
					epi_mantenTable.updateAll("_id_MANTEN="+m_nIdManten,"ID_MANTEN",idMantenServidor);
			}
			parentcursor.close();
		}else {
			generarEpis();
		}
		epi_mantenTable.close();
	}

	/**
	 * Botones
	 */
	public void clickbtnFiltrarCentro(View v) {
		crearmantenLinear.clearFocus();
		Intent intent=new Intent(this, ActSearchClientAreaWorkcenter.class);
		intent.putExtra("nombreintent", "actfiltrarcentro");
		requestClienteZonaCentroResultLauncher.launch(intent);
	}
	
	public void clickbtnBuscar(View v)
	{
    crearmantenLinear.clearFocus();
    // Clears the pending NFC result so onResume does not reapply the old tag after the search
    // returns, and lets a new centre selection clear the equipment again.
    ValoresGenerales.resultadoNFC = "";
    ValoresGenerales.lectorNFC=false;
    borrarTexto = true;
		Intent i=new Intent(this, ActAssetSearch.class);
		i.putExtra("Contrato_ID", m_Contrato_ID);
		i.putExtra("nombredelintent", CLASS_NAME);
		requestbuscarEquipoResultLauncher.launch(i);
	}

	public void clickBtnAddencuesta_epis(View v)
	{
		crearmantenLinear.clearFocus();
		// Survey items are listed per centre and equipment, so a centre is required first.
		if (m_Contrato_ID.equals("0"))
		{
			  FunctionsUtil.showMessageActivity( ValoresGenerales.appContext.getText(R.string.mensaje_debe_seleccion_centro).toString(),m_activity);
		} else
			{
			Intent intent= new Intent(this,ActArbol.class);
	        intent.putExtra("Contrato_ID", m_Contrato_ID);
				intent.putExtra("m_DNI", m_DNIESM);
	        intent.putExtra("TipoArbol","encuesta");
				requestArbolEncuestaResultLauncher.launch(intent);
			}
	}
	
	public void clickbtnArbolInterv(View v) {
		crearmantenLinear.clearFocus();
		if (m_Contrato_ID.equals("0")) {
			FunctionsUtil.showMessageActivity(getText(R.string.mensaje_debe_seleccion_centro).toString(), m_activity);
		} else {
			Intent intent= new Intent(this,ActArbol.class);
			intent.putExtra("Contrato_ID", String.valueOf(m_Contrato_ID));
			intent.putExtra("TipoArbol","interv");
			requestArbolIntervResultLauncher.launch(intent);
		}
	}
	
	/**
	 * Opens the incidence-type tree for the current centre; a centre is required because the tree
	 * is filtered by it.
	 */
	public void clickbtnArbolTipoInci(View v) {
		crearmantenLinear.clearFocus();
		if (m_Contrato_ID.equals("0")) {
			FunctionsUtil.showMessageActivity(R.string.mensaje_debe_seleccion_centro, m_activity);
		} else {
			Intent intent= new Intent(this,ActArbol.class);
			intent.putExtra("Contrato_ID", m_Contrato_ID);
			intent.putExtra("TipoArbol","tipoinci");

			if (ValoresGenerales.isCustomerFIBRATEL()) {
				intent.putExtra("MANDATORY_LEVEL", 2); //Obliga a seleccionar 2 nivel
			}

			requestArbolTipoInciResultLauncher.launch(intent);
		}
	}

	/**
	 * Passes the equipment's component type so the SCS tree can show only nodes for that type.
	 */
	public void clickbtnArbolSCSTemansa(View v) {
		crearmantenLinear.clearFocus();
		if (m_Contrato_ID.equals("0")) {
			FunctionsUtil.showMessageActivity(getText(R.string.mensaje_debe_seleccion_centro).toString(), m_activity);
		} else {
			Intent intent= new Intent(this,ActArbol.class);
			intent.putExtra("Contrato_ID", m_Contrato_ID);
			intent.putExtra("TipoArbol","SCS");
			intent.putExtra("idTipocompSCS", m_TipoComp);
			requestArbolTipocompSCSResultLauncher.launch(intent);
		}
	}

	/**
	 * Symptoms are listed per component type. Without equipment the user is asked to choose one,
	 * and the picker opens only if top-level symptoms (id_orig = -1) exist for that type.
	 */
	public void clickbtnArbolSintoma(View v) {
		crearmantenLinear.clearFocus();
if (ValoresGenerales.options.CreacionManten_Sintoma_conca_Descrip==1) {
	if (m_TipoComp == 0) {
		FunctionsUtil.showMessageActivity(getString(R.string.str_debe_seleccionar_un_equipo), m_activity);
		return;
	}

	SOLUCION_OTTable solucionOTTable = new SOLUCION_OTTable(this);
	solucionOTTable.open();
	final Cursor resumencursor = solucionOTTable.fetchWhereSintoma("solucion_ot.id_orig = -1 AND solucion_ot.TIPOCOMP= " + m_TipoComp);
	resumencursor.moveToFirst();

	if (resumencursor.getCount() > 0) {
		final Intent intent = new Intent(this, ActSintomaCausaSolucion.class);
		intent.putExtra("m_TipoComp", m_TipoComp);
		intent.putExtra("nombreintent", getString(R.string.str_alt_sintoma_causa_solucion));// para controlar de donde me llaman
		intent.putExtra("m_nIdManten", m_nIdManten);
		intent.putExtra("m_IdManten", m_IdManten);
		intent.putExtra("m_id_sintoma_bandera", m_Sintoma_ID);
		intent.putExtra("m_crear_manten_sintoma", 1);
		requestSCSResultLauncher.launch(intent);
	} else {
		logger.debug("ActCrearManten - onCreate 2");
		FunctionsUtil.showMessageActivity(getString(R.string.str_debe_seleccionar_equipo_sintomas), m_activity);
	}
}
	}

    private void loadListaEncuestaEpisManten() {
    	try {

    		// addHeaderView is done once; the header occupies position 0, which is why the click
    		// handler ignores that position.
    		if (headeroperacompanante == null) {
    			headeroperacompanante = getLayoutInflater().inflate(R.layout.tit_listoperarios, null);
    			lvMnencuesta_epis.addHeaderView(headeroperacompanante);
    		}
    		
            // Lists only the items of the unsaved form (NOU_MANTEN 0). The height is then
            // recalculated because the list sits inside a scrolling layout.
            Cursor parentcursor= encuesta_epis_mantenTable.fetchWhere("NOU_MANTEN= 0","");
            if (parentcursor!=null) {
				  SimpleCursorAdapter dataAdapter = new SimpleCursorAdapter(this,
						  R.layout.listoperacompanante, parentcursor,
						  new String[] {"TEXTO"}, new int[] {R.id.lblLaNombre},0);
				  lvMnencuesta_epis.setAdapter(dataAdapter);
				  FunctionsUtil.setListViewHeightBasedOnChildren(lvMnencuesta_epis,0);
				  lvMnencuesta_epis.setClickable(true);
				  
				  lvMnencuesta_epis.setOnItemClickListener((adapter, view, position, id) -> {
					  if(position > 0){
						  
						  // Obtener cursor
						  Cursor engCur = (Cursor)lvMnencuesta_epis.getItemAtPosition(position);
						  final int idOrig= engCur.getInt(engCur.getColumnIndex("_id"));
						  final String nombre= engCur.getString(engCur.getColumnIndex("TEXTO"));
						  mensajeEliminarEncuesta(idOrig, nombre);
					  }
				  });	
				  
			  }
    	}
    	catch (Exception e) {
    		FunctionsUtil.generaLog(TipoLog.Exception, CLASS_NAME, "loadListaEncuestaEpisManten", logger, e);
			FunctionsUtil.showMessage(getString(R.string.str_error)+"  "+e.getMessage(), Toast.LENGTH_LONG);
		}
    }
    
    /**
     * Asks before deleting a survey item and reloads the list after deletion. Non-positive ids are
     * ignored.
     */
    private void mensajeEliminarEncuesta(final int idOriginal, String nombre)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(m_activity);
    	builder.setMessage(getApplicationContext().getString(R.string.str_delete_item_question, nombre))
        	   .setPositiveButton(getString(R.string.msj_si), (dialog, id) ->
			   {
				  //Borrar encuesta
				  if(idOriginal > 0){
					  
					  encuesta_epis_mantenTable.deleteUnique(idOriginal);
					  
					  loadListaEncuestaEpisManten();
				  }
			   })
               .setNegativeButton(getString(R.string.msj_no), (dialog, id) ->
            	// User cancelled the dialog
                   {}
               );
        builder.show();
    }

	/**
	 * Compares each spinner row's ID text with m_Contrato_ID and applies every match through
	 * setSpinnercentro. The header row ("-1") only matches if the id itself is "-1".
	 */
	public void seleccionarspinnercentro() {
		
		if (spCmnCentro != null){
			for( int i = 0; i<spCmnCentro.getAdapter().getCount();i++){
					Cursor custCursor = (Cursor)spCmnCentro.getAdapter().getItem(i);
				if(custCursor.getString(custCursor.getColumnIndex("ID")).equals(m_Contrato_ID))
				setSpinnercentro(custCursor);
				}
			}
	}

	/**
	 * Formats the date as day/month/year with a trailing space, padding day and month to two
	 * digits. The month is zero-based, so index 8 prints "09" and index 9 prints "10".
	 */
	private void updateDisplayFinPrevista()
	{
		lblMnFechaPrev.setText(new StringBuilder()
				.append(mDay > 9 ? mDay : "0" + mDay)
				.append("/")
				.append(mMonth >= 9 ? mMonth + 1 : "0" +(mMonth + 1))
				.append("/")
				.append(mYear)
				.append(" "));
	}

}
