/*
 * Runs the basic-edit screen for one maintenance record, identified by m_IdManten. onCreate
 * performs a fixed sequence of setup calls, gets an ActMantenEditViewModel and observes its print
 * and e-mail results. A main-thread Handler turns numbered actions into close, print, send, e-mail
 * or signature requests. Print and e-mail show a shared progress dialog that the matching observer
 * later dismisses. An NFC presenter built from m_DNI enables tag dispatch on resume and reads tags
 * delivered through onNewIntent.
 */
package gim.androidv2;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Menu;
import android.widget.LinearLayout;
import android.widget.Toast;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;
import gim.androidv2.businessentities.TipoHoraBE;
import gim.androidv2.dataaccess.SOLICITANTETable;
import gim.androidv2.interfaces.NFCView;
import gim.androidv2.presenters.NFCMantenManoDeObraPresenter;
import gim.androidv2.presenters.NFCPresenter;
import gim.androidv2.util.Coordinates;
import gim.androidv2.util.FunctionsUtil;
import gim.androidv2.viewmodels.ActMantenEditViewModel;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

public class ActMantenEdit extends ActivityGIM implements NFCView {
    LinearLayout llTipoInciVe;

	protected NFCPresenter mNFCPresenter;

	protected String m_DNI = "";
	String m_email_actsendemail = "";
	protected int m_IdManten = 0;
	/**
	 * Created when the activity object is constructed, before onCreate runs, with this activity
	 * passed to it.
	 */
	SOLICITANTETable solicitanteTable = new SOLICITANTETable(this);
	private boolean EXIT_EDICION_BASICA = false;
	int solouna_vez = 0;

	int m_id_EstadoESM_inicial = 0;
	int m_estado_esm_impl_paro = 0;
	int m_OperAcompanante_ID = 0;
	List<Integer> opersAcompanantes = new ArrayList<>();
	String DNIFiltroParaCheckList = "";
	protected int m_genera_albaran = 0;
	protected int m_ot_guardia = 0;
	protected boolean m_isStopped = false;
	protected Calendar fechaInicioTrabajo = null;
	protected Calendar fechaFinalTrabajo = null;
	protected Calendar m_dateStartDisplacement = null;
	protected Calendar m_dateFinishDisplacement = null;
	protected String cc_longitud_ini = "";
	protected String cc_latitud_ini = "";
	protected String cc_longitud_fin = "";
	protected String cc_latitud_fin = "";
	Calendar fechaInicioOT = null;
	Calendar fechaFinOT = null;
	protected String m_ID_SINTOMA_BANDERA = "0";
	private String m_id_estado_ot = "0";
	private String m_id_EstadoESM = "0";
	private String m_estado_esm_impl_paro_nuevo = "0";
	private String m_codigo_inversion = "0";
	private String m_id_Prioridad = "0";

	private int m_id_JustificacionOT = 0;
	private int idEstadoInicialInst = 0;
	private int idEstadoFinalInst = 0;
	private int m_id_Solicitante = 0;
	private String m_id_departamento = "0";
	private String m_n_manten = "";
	private String m_TipoInciID = "0";
	protected String m_TipoIntervencionID = "0";
	private String m_SCSID = "0";
	protected boolean m_isClosed = false;
	protected int m_Contrato = 0;
	protected int m_id_almacen_contrato = 0;
	int contenido_multimedia = 0;
	protected String m_date_sig = "";
	protected String m_av_ubicacion = "";
	protected String m_DESCRIP = "";
	protected String m_NMANTEN = "";
	private long m_time_ini_paro = 0;
	private long m_paro = 0;
	private long m_hora_paro = 0;
	private long m_minutos_paro = 0;
	int id_arbol32 = 0;
	private String codcristal = "";
	private String m_causafallo_ID = "0";
    private boolean m_isDisplacementStarted = false;
    private boolean m_isJobStarted = false;
    private boolean m_previousJobStarted = false;
    private boolean m_isStopTimeStarted = false;
    private final Coordinates coordinates = new Coordinates();
    /**
     * Shared by the Handler and the observers: actions 1 and 3 assign it and the result observers
     * dismiss it, so each result is expected after its action has shown the dialog.
     */
    private AlertDialog progressDialog;
    ActMantenEditViewModel actMantenEditViewModel;

    /**
     * The action code is read from the "action" key of the message's Bundle; getInt returns 0 when
     * the key is absent, so a message without it finishes the activity.
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper()) { // define handler
		// acciones: cerrar, imprimir OT, enviar, enviar email, pedir firma
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int action = msg.getData().getInt("action");
			if (action == 0) {
				finish();
			} else if (1 == action) {
                progressDialog = FunctionsUtil.progressDialog(ActMantenEdit.this, getString(R.string.msj_por_favor_espere), getString(R.string.str_comprobando_generando_archivo));
                // The callback is left empty; the outcome arrives through getResultImprimirOT,
                // which onCreate observes.
                actMantenEditViewModel.imprimir_ot(m_IdManten,
                        resultImprimirOT -> {
                        });
            } else if (2 == action) {
                enviarpdaapda();
            }
			else if (3 == action) {
                progressDialog = FunctionsUtil.progressDialog(ActMantenEdit.this, getString(R.string.str_enviando_email), getString(R.string.msj_por_favor_espere));
                // The callback is left empty; success or failure text arrives through
                // getResultSendEmail, observed in onCreate.
                actMantenEditViewModel.emailManten(m_IdManten,m_email_actsendemail,
                        resultRequest -> {
                        });
            }
			else if (4 == action) {
				requestSignature();
			}
		}
	};
	LinkedList<TipoHoraBE> tipohora = new LinkedList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Any exception during setup is logged and the activity finishes with an error message, so
		// a partially built screen is never left open.
		try {
			FunctionsUtil.enableStrictMode(getApplicationContext());
			FunctionsUtil.generateInfoLog();
			// Strict mode and the info log are set up before the superclass initialises the
			// activity.
			super.onCreate(savedInstanceState);
			setContentView(R.layout.mantenv2modi);
			setTitle(getString(R.string.str_edicion_basica));
			// These steps run in order before the ViewModel exists, so none of them can use
			// actMantenEditViewModel.
			initFromIntent();
			bindView();
			openDatabase();
			otherSettings();
			setViews();
            requestResultLauncher();
            // The provider is scoped to this activity, so the same ViewModel and its pending
            // results survive configuration changes.
            actMantenEditViewModel = new ViewModelProvider(this).get(ActMantenEditViewModel.class);
            actMantenEditViewModel.getResultSendEmail().observe(this,
                    stringResult -> {
                        // An empty string means no pending message; it is reset at once so the
                        // same text is not shown again when LiveData redelivers its last value to
                        // a new observer.
                        if (!stringResult.equals("")) {
                            actMantenEditViewModel.setResultSendEmail("");
                            progressDialog.dismiss();
                            FunctionsUtil.showMessage(stringResult,1);
                        }
                    });
            actMantenEditViewModel.getResultImprimirOT().observe(this,
                    resultImprimirOT -> {
                        // 0 means nothing pending and is restored right away. 2 means a file is
                        // ready to download; any other positive value, for example 1, dismisses
                        // the dialog and shows the generic download-failure toast.
                        if (resultImprimirOT > 0) {
                            actMantenEditViewModel.setResultImprimirOT(0);
                            if (resultImprimirOT == 2) {
                                // The download runs inside the observer callback before the dialog
                                // is dismissed. A result of "1" opens the file from the reports
                                // directory, "2" shows a toast naming the file, and any other
                                // value only closes the dialog.
                                String result = FunctionsUtil.Download_Archivo(actMantenEditViewModel.getUrl_archivo(), actMantenEditViewModel.getNombre_archivo());
                                progressDialog.dismiss();
                                if (result.equals("1")) {
                                    FunctionsUtil
                                            .openFile(actMantenEditViewModel.getNombre_archivo(), ValoresGenerales.EXT_STORAGE_DIRECTORY_REPORTES, Intent.ACTION_VIEW);
                                } else if (result.equals("2")) {
                                    Toast.makeText(ValoresGenerales.appContext, getString(R.string.str_no_descarga_archivo) + " (" + actMantenEditViewModel.getNombre_archivo() + ")!", Toast.LENGTH_LONG)
                                            .show();
                                }
                            }
                            else {
                                progressDialog.dismiss();
                                Toast.makeText(ValoresGenerales.appContext, getString(R.string.str_no_descarga_archivo), Toast.LENGTH_LONG)
                                        .show();

                            }
                        }
                    });
			checkEpisSurvey();
            // Built near the end of setup, so it uses whatever m_DNI holds after the earlier
            // initialisation steps.
            mNFCPresenter = new NFCMantenManoDeObraPresenter(this, m_DNI); // Initialize the presenter
            mNFCPresenter.checkAndroidNFCSupport();
            // Enabled only after every earlier step succeeded; the catch branch skips it.
            llTipoInciVe.setEnabled(true);
		} catch (Exception e) {
			FunctionsUtil.generateExceptionLog(e);
            FunctionsUtil.showMessageActivityAndFinishActivity(R.string.str_error_binding_data, this);
		}
	}
    public void onResume() {
        super.onResume();
        // mNFCPresenter stays null if onCreate failed before creating it, so foreground dispatch
        // is enabled only for a fully set-up screen.
        if (mNFCPresenter != null) {
            mNFCPresenter.enableForegroundDispatch();
        }
    }

	//NFC Code
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see the tag intent rather than the
        // one that started the activity.
        setIntent(intent);
        if (mNFCPresenter != null) {
            mNFCPresenter.readNFCTag(intent);
        }
    }

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.manten, menu);
		return true;
	}

	public boolean onPrepareOptionsMenu(Menu menu) {
		// Runs each time the menu is about to be shown, so item state can follow the record's
		// current values.
		prepareMenuOptions(menu);
		return true;
	}

}
