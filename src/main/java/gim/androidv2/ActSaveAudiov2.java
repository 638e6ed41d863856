package gim.androidv2;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;

import gim.androidv2.util.FunctionsUtil;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

/**
 * Clase que muestra el interfaz de grabación de audio y relaciona el audio
 * con un documento
 */
public class ActSaveAudiov2 extends ActivityGIM {
    protected static final String CLASS_NAME = "actSaveAudio";
    ImageButton imb_parar;
    ImageButton imb_grabar;
    ImageButton imb_salir;
    TextView txtDialogMsg;
    ActivityResultLauncher<Intent> requestArbolResultLauncher;


	protected Context m_context = null;
    protected Activity m_activity;
    private int m_nIdManten = 0;
    private int m_IdManten = 0;
	private int m_nIdCheckm = 0;
	private int id_checkm = 0;
	private int currentFormat = 0;
    private String m_tipo = "";
    private int idMaq = 0;
    private int idContrato = 0;
	private static final String AUDIO_RECORDER_FILE_EXT_3GP = ".3gp";
	private static final String AUDIO_RECORDER_FILE_EXT_MP4 = ".mp4";
    private String nombre = "";
	private MediaRecorder recorder = null;
	// Set when the screen is left while recording in new document mode: it closes once the
	// document class comes back.
	private boolean salirTrasClase = false;

	// ******************************************************************************************
	// ******************************									*******************************
	// ****************************** 	Eventos del Activity 	*******************************
	// ******************************									*******************************
	// ******************************************************************************************
	// region	Eventos del Activity
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.grabaraudiov2);
		bindControls();
        getDataFromIntent();
		enableButtons(false);
		setTitle(R.string.str_grabar_audio);
		txtDialogMsg.setText(R.string.str_inicie_grabacion);
		findViewById(R.id.btnFormat).setOnClickListener(btnClick);
		// Activity result launchers must be registered before the activity is started, so
		// registration happens here and not in guardarAudio.
		requestArbolResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
				result -> {
					if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
						Intent data = result.getData();
						// parseInt throws if the tree returns no numeric SelectedArbolId.
						int selectedArbolId = Integer.parseInt(data.getExtras().getString("SelectedArbolId"));
						String selectedDescrip = data.getExtras().getString("SelectedDescrip");
						Double mLatitude = 0.0,
								mLongitude = 0.0;
						// Coordinates stay at 0.0 unless both Latitude and Longitude are present.
						HashMap<String, Double> coordenadasHashMap = FunctionsUtil.getCurrentLocationCoordenates(this);
						if (!coordenadasHashMap.isEmpty()
								&& coordenadasHashMap.containsKey("Latitude")
								&& coordenadasHashMap.containsKey("Longitude")) {
							mLatitude = coordenadasHashMap.getOrDefault("Latitude", 0.0);
							mLongitude = coordenadasHashMap.getOrDefault("Longitude", 0.0);
						}
						// In new document management mode, the attachment record is created only
						// here, after the tree screen returns OK with data. A cancelled selection
						// creates no record.
						FunctionsUtil.crearRegistroDocumentoAdjunto(m_context, m_IdManten, m_nIdManten, id_checkm, m_nIdCheckm, nombre, m_tipo, "audio", "", "0", idMaq, selectedArbolId, selectedDescrip, mLongitude, mLatitude);
					}
					if (salirTrasClase)
						finish();
				});
    }

	@Override
	protected void bindControls() {
		m_context = getApplicationContext();
		m_activity = this;
		imb_grabar = findViewById(R.id.imb_grabar);
		imb_parar = findViewById(R.id.imb_parar);
		imb_salir = findViewById(R.id.imb_salir);
		txtDialogMsg = findViewById(R.id.txtDialogMsg);
	}

	@Override
	public void onUserInteraction() {
		super.onUserInteraction();
	}

	@Override
	protected void onDestroy() {
		// Destroyed while recording (back, the screen turns, the system closes it): the microphone
		// is let go and that unfinished recording is not saved.
		if (null != recorder) {
			recorder.reset();
			recorder.release();
			recorder = null;
		}
		super.onDestroy();
	}
	// endregion

	// ******************************************************************************************
	// ******************************									*******************************
	// ****************************** 		Metodos			*******************************
	// ******************************									*******************************
	// ******************************************************************************************
	// region	Metodos
	/***
	 * Metodo que recibe toda la información desde el otro activity
	 */
	private void getDataFromIntent () {
		m_tipo = getIntent().getStringExtra("m_tipo");
		m_IdManten = getIntent().getIntExtra("m_IdManten",0);
		m_nIdManten = getIntent().getIntExtra("_IdManten",0);
		m_nIdCheckm = getIntent().getIntExtra("m_nIdCheckm",0);
        id_checkm = getIntent().getIntExtra("id_checkm",0);
        idMaq = getIntent().getIntExtra("idMaq", 0);
        idContrato = getIntent().getIntExtra("idContrato", 0);
	}

	private final View.OnClickListener btnClick = new View.OnClickListener() {
		public void onClick(View v) {
			if (v.getId() == R.id.btnFormat) {
				displayFormatDialog();
			}
		}
	};

	/***
	 * Metodo que muestra un dialog con la info de los formato
	 */
	private void displayFormatDialog() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		String[] items = { "MPEG 4", "3GPP" };

		dialog.setTitle(getString(R.string.choose_format_title)).
		setSingleChoiceItems(items, currentFormat,new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				currentFormat = which;
				setFormatButtonCaption();
				dialog.dismiss();
			}
		}).show();
	}

	/***
	 * Metodo que captura la extension por la selección del formato
	 */
	private void setFormatButtonCaption() {
		Button btn = findViewById(R.id.btnFormat);
		String[] arrExt = {AUDIO_RECORDER_FILE_EXT_MP4,AUDIO_RECORDER_FILE_EXT_3GP};
		// currentFormat indexes arrExt directly, so it must stay 0 or 1.
		String strBtnFormat = getString(R.string.audio_format) + " (" + arrExt[currentFormat] + ")";
		btn.setText(strBtnFormat);
	}

	private final MediaRecorder.OnErrorListener errorListener = new MediaRecorder.OnErrorListener() {
		public void onError(MediaRecorder mr, int what, int extra) {
			FunctionsUtil.showMessage(getString(R.string.str_error) + " " + what + ", " + extra, Toast.LENGTH_LONG);
		}
	};

	private final MediaRecorder.OnInfoListener infoListener =  new MediaRecorder.OnInfoListener() {
		public void onInfo(MediaRecorder mr, int what, int extra) {
			FunctionsUtil.showMessage(getString(R.string.str_warning) + ": " + what + ", " + extra, Toast.LENGTH_LONG);
		}
	};

	/***
	 * Botón que permite salir del activity. Antes detiene la grabación si está activa.
	 */
	public void btn_salir_grabaraudio (View v) {
		// MediaRecorder.stop() throws a RuntimeException when no valid audio was captured. The
		// screen still closes in that case, and only the log message differs. A recording saved
		// in new document mode first asks for its class, and the screen closes when it comes back.
		try {
			salirTrasClase = null != recorder && ValoresGenerales.options.nuevaGestionDocumental == 1;
			stopRecording();
			FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Debug, CLASS_NAME, "boton salir", logger, "Se  grabo y se cerro pantalla de grabar audio");
		} catch (Exception e) {
			salirTrasClase = false;
			FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Debug, CLASS_NAME, "boton salir", logger, "Se cerro pantalla de grabar audio");
		}
		if (!salirTrasClase)
			finish();
	}

	/***
	 * Método que detiene la grabación del audio y realiza otras tareas: guarda el audio.
	 */
	private void stopRecording() {
		// A null recorder means no recording is active, so nothing is saved. Setting it to null
		// after release keeps a second stop from touching a released object.
		if (null != recorder) {
			// stop() throws when no audio was captured yet (stop pressed right after start). The
			// recorder is released all the same, nothing is saved and the caller gets the exception.
			try {
				recorder.stop();
			} finally {
				recorder.reset(); 	  // You can reuse the object by going back to setAudioSource() step
				recorder.release();   // Now the object cannot be reused 
				recorder = null;
			}
			// Saving runs after release so the output file is closed. It uses the name stored by
			// getFilename when recording started.
			guardarAudio();
		}
	}

	private void guardarAudio () {
		// When nuevaGestionDocumental is 1, the record is created later in the result callback
		// with the chosen tree node. Otherwise it is created at once with node 0 and an empty
		// description.
		if (ValoresGenerales.options.nuevaGestionDocumental == 1){
			Intent intent = new Intent(this, ActArbol.class);
			intent.putExtra("Contrato_ID", String.valueOf(idContrato));
			intent.putExtra("TipoArbol", "clase_documento");

			requestArbolResultLauncher.launch(intent);
		}else{
			Double mLatitude = 0.0,
					mLongitude = 0.0;
			HashMap<String, Double> coordenadasHashMap = FunctionsUtil.getCurrentLocationCoordenates(this);
			if (!coordenadasHashMap.isEmpty()
					&& coordenadasHashMap.containsKey("Latitude")
					&& coordenadasHashMap.containsKey("Longitude")) {
				mLatitude = coordenadasHashMap.getOrDefault("Latitude", 0.0);
				mLongitude = coordenadasHashMap.getOrDefault("Longitude", 0.0);
			}
			FunctionsUtil.crearRegistroDocumentoAdjunto(m_context, m_IdManten, m_nIdManten, id_checkm, m_nIdCheckm, nombre, m_tipo, "audio", "", "0", idMaq, 0, "", mLongitude, mLatitude);
		}
	}

	/***
	 * Método que captura el click boton grabar audio y deshabilita el botón grabar y habilita el botón parar.
	 */
	public void btn_grabar_audio (View v) {
		Toast.makeText(this, "Start Recording", Toast.LENGTH_SHORT).show();
		txtDialogMsg.setText(R.string.str_finalice_grabacion);
		enableButtons(true);
		startRecording();
	}

	/***
	 * Método que inicializa el grabador, define las propiedades de la grabación y empieza la grabación del audio.
	 */
	private void startRecording() {
		recorder = new MediaRecorder();

		recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		int[] currentOutputFormats = {MediaRecorder.OutputFormat.MPEG_4, MediaRecorder.OutputFormat.THREE_GPP};
		// currentFormat picks the container through the same 0/1 index as the dialog.
		recorder.setOutputFormat(currentOutputFormats[currentFormat]);
		// AMR_NB is used as the encoder for both containers.
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		recorder.setOutputFile(getFilename());
		recorder.setOnErrorListener(errorListener);
		recorder.setOnInfoListener(infoListener);
		
		try {
			recorder.prepare();
			recorder.start();
		} catch (RuntimeException | IOException e) {
			// Storage unavailable or microphone busy: nothing is recording, so the recorder is
			// released, the buttons go back to their start state and the user is told.
			e.printStackTrace();
			recorder.release();
			recorder = null;
			txtDialogMsg.setText(R.string.str_inicie_grabacion);
			enableButtons(false);
			FunctionsUtil.showMessage(getString(R.string.str_error_inesperado), Toast.LENGTH_LONG);
		}

	}

	/***
	 * Método que obtiene el nombre del documento. El formato de nombre es: fecha_hora.mp4
	 */
	private String getFilename() {
		String filepath = "";

		String sFile = ValoresGenerales.EXT_STORAGE_DIRECTORY_IMAGENOT;
		File outFile = new File(sFile);
		// The directory is created only when it is missing, and the log entry is written only when
		// creation succeeds.
		if (!outFile.exists() && outFile.mkdirs()){
			FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Debug, CLASS_NAME, "getFileName", logger, "EXT_STORAGE_DIRECTORY_IMAGENOT creada");
		}
		String date = FunctionsUtil.obtenerfechayhora();
		// The name is kept in a field because guardarAudio and the result callback read it after
		// recording stops.
		nombre = date + AUDIO_RECORDER_FILE_EXT_MP4;
		// The directory constant is concatenated directly, so it must already end with a path
		// separator.
		filepath = ValoresGenerales.EXT_STORAGE_DIRECTORY_IMAGENOT + nombre;
		FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, CLASS_NAME, "getFilename", logger, "name : audio : " + filepath);

		return filepath;
	}

	/***
	 * Método que captura el click boton parar audio y deshabilita el botón parar y habilita el botón grabar.
	 */
	public void btn_parar_audio (View v) {
		Toast.makeText(this, "Stop Recording", Toast.LENGTH_SHORT).show();
		txtDialogMsg.setText(R.string.str_inicie_grabacion);
		enableButtons(false);
		try {
			stopRecording();
		} catch (RuntimeException e) {
			FunctionsUtil.showMessage(getString(R.string.str_error_inesperado), Toast.LENGTH_LONG);
		}
	}

	/***
	 * Método que habilita/deshabilita los botones de grabar y parar
	 * @param isRecording booleano que controla habilita/deshabilita los botones de grabar y parar
	 */
	private void enableButtons(boolean isRecording) {
		imb_grabar.setEnabled(!isRecording);
		imb_parar.setEnabled(isRecording);
		// The exit button stays enabled in both states so recording can always be stopped by
		// leaving the screen.
		imb_salir.setEnabled(true);
	}


}
