/*
 * Edits one maintenance work order. Each section is shown as a fragment in a single frame, and a
 * shared WorkOrderEditViewModel holds the order's state and runs the save, send, close, open,
 * print and transfer steps chosen from the toolbar menu, the bottom bar or the drawer. onCreate
 * reads the order ids from the launching intent and loads the data, then observes the view model's
 * LiveData to refresh buttons, titles, the progress overlay and file uploads. Other screens
 * (signatures, stop/resume, start/finish works, scanner, email, EPI validation) are started
 * through result launchers whose callbacks pass their results back to the view model. Tags arrive
 * through NFC foreground dispatch and onNewIntent, and a tag value that can be read opens the
 * start/finish works screen.
 */
package gim.androidv2;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.nfc.tech.NfcF;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.navigation.NavigationView;
import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;

import gim.androidv2.businessentities.MantenBE;
import gim.androidv2.fragments.WorkOrderCheckListFragment;
import gim.androidv2.fragments.WorkOrderCountersFragment;
import gim.androidv2.fragments.WorkOrderDocumentFragment;
import gim.androidv2.fragments.WorkOrderDowntimeFragment;
import gim.androidv2.fragments.WorkOrderEPIsFragment;
import gim.androidv2.fragments.WorkOrderEditBasicDataFragment;
import gim.androidv2.fragments.WorkOrderEditMoreDataFragment;
import gim.androidv2.fragments.WorkOrderLocationFragment;
import gim.androidv2.fragments.WorkOrderMaterialsFragment;
import gim.androidv2.fragments.WorkOrderObservationsFragment;
import gim.androidv2.fragments.WorkOrderRequestFragment;
import gim.androidv2.fragments.WorkOrderSCSFragment;
import gim.androidv2.fragments.WorkOrderServiceFragmentFragment;
import gim.androidv2.fragments.WorkOrderToolsFragment;
import gim.androidv2.fragments.WorkOrderWorkersFragment;
import gim.androidv2.util.FunctionsUtil;
import gim.androidv2.util.UploadFilesAWS;
import gim.androidv2.viewmodels.WorkOrderEditViewModel;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.io.File;
import java.util.Arrays;
import java.util.Map;

/**
 * One instance edits one order for as long as it lives. Every close goes through the finish
 * override below, which returns the caller's index and top extras with RESULT_OK.
 */
public class ActWOEditActivity extends AppCompatActivity {

	/**
	 * A single static logger shared by all instances; each launcher callback writes the exceptions
	 * it catches to it at debug level.
	 */
	protected static final Logger logger = LoggerFactory.getLogger();

	/**
	 * Obtained through ViewModelProvider, so it outlives configuration changes while the activity
	 * rebuilds its views, launchers and observers around it.
	 */
	private WorkOrderEditViewModel workOrderEditViewModel;

	/**
	 * Holds the upload subscriptions started by the upload observer; onDestroy disposes it.
	 */
	CompositeDisposable compositeDisposable;

	/**
	 * Each launcher is registered once in requestResultLauncher and tied to one follow-up action.
	 * Five of them start the same start/finish works screen, and the launcher used decides what
	 * happens when it returns OK: reload works, reload pauses, send, close or transfer PDA to PDA.
	 */
	ActivityResultLauncher<Intent> requestSendEmailResultLauncher;
	ActivityResultLauncher<Intent> requestValidateIPEsResultLauncher;
	ActivityResultLauncher<Intent> requestEnviarPDAaPDAResultLauncher;
	ActivityResultLauncher<Intent> requestDetenerOTResultLauncher;
	ActivityResultLauncher<Intent> requestClientSignResultLauncher;
	ActivityResultLauncher<Intent> requestClientWorkerResultLauncher;
	ActivityResultLauncher<Intent> requestInitFinWorkResultLauncher;
	ActivityResultLauncher<Intent> requestInitFinWorkQRCBResultLauncher;
	ActivityResultLauncher<Intent> requestInitFinWorkStopResultLauncher;
	ActivityResultLauncher<Intent> requestInitFinWorkPDAResultLauncher;
	ActivityResultLauncher<Intent> requestInitFinWorkSendResultLauncher;
	ActivityResultLauncher<Intent> requestInitFinWorkCloseResultLauncher;

	// Variables for NFC tags, if used
	String nfcTagValue = "";
	/**
	 * readNFCTag clears both values before every read, and only readBasicTag sets the reversed
	 * one, so after an NDEF or tech read it stays empty.
	 */
	String nfcTagReversedValue = "";
	// State of the WO
	private boolean isOpen = false;
	/**
	 * isOpen and isResume copy the view model's not-closed and not-stopped state. Only
	 * setEnabledDisabledData refreshes them, and it then invalidates the menu so
	 * onPrepareOptionsMenu reads the new values.
	 */
	private boolean isResume = false;
	/**
	 * Stays null unless the device has NFC, NFC is switched on and the use_nfc preference is true;
	 * onResume, onPause and readNFCTag check it for null before any NFC step.
	 */
	protected NfcAdapter nfcAdapter;
	/**
	 * Sends a scanned tag back to this same activity; SINGLE_TOP delivers it to onNewIntent of the
	 * running instance instead of creating a new one.
	 */
	protected PendingIntent pendingIntent;
	/**
	 * Holds one filter for ACTION_TAG_DISCOVERED in the default category, built in initNFC.
	 */
	protected IntentFilter[] intentFilters;

	/**
	 * Taken from the IdManten extra and 0 when it is missing. onPrepareOptionsMenu treats 0 as a
	 * new order, which can be deleted but not printed.
	 */
	private int idManten = 0;
	/**
	 * A value of 1 asks for the documents section to open once the order data arrives; the work
	 * order observer clears it right after use.
	 */
	private int contenido_multimedia = 0;
	/**
	 * Index chosen in the signature dialog: 0 starts a worker signature, any other index a client
	 * signature.
	 */
	int signOption = 0;

	// Views
	private DrawerLayout drawer;
	private NavigationView navigationView;
	private Toolbar toolbar;
	private TextView option3Txt;
	private TextView option4Txt;
	private TextView idNumWO;
	private ImageButton backBtn;
	private ImageButton option1Btn;
	private ImageButton option2Btn;
	private ImageButton option3Btn;
	private ImageButton option4Btn;
	private LinearLayout option2Layout;
	/**
	 * Shown, with the bottom bar hidden, while initProgressBar blocks the window.
	 */
	private LinearLayout progress_circular;
	private BottomAppBar bottomAppBar;

	/**
	 * Each load method creates its fragment on first use and reuses it afterwards, so switching
	 * sections keeps the same instance. saveData also relies on these fields being set.
	 */
	private WorkOrderEditBasicDataFragment workOrderEditBasicDataFragment;
	private WorkOrderEditMoreDataFragment workOrderEditMoreDataFragment;
	private WorkOrderObservationsFragment workOrderObservationsFragment;
	private WorkOrderLocationFragment workOrderLocationFragment;
	private WorkOrderDocumentFragment workOrderDocumentFragment;
	private WorkOrderWorkersFragment workOrderWorkersFragment;
	private WorkOrderMaterialsFragment workOrderMaterialsFragment;
	private WorkOrderCountersFragment workOrderCountersFragment;
	private WorkOrderToolsFragment workOrderToolsFragment;
	private WorkOrderEPIsFragment workOrderEPIsFragment;
	private WorkOrderCheckListFragment workOrderCheckListFragment;
	private WorkOrderSCSFragment workOrderSCSFragment;
	private WorkOrderDowntimeFragment workOrderDowntimeFragment;
	private WorkOrderServiceFragmentFragment workOrderServiceFragmentFragment;
	private WorkOrderRequestFragment workOrderRequestFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_act_w_o_edit);

		// Views are bound first because setButtonActivity, setEnabledDisabledData and several
		// observers use them directly.
		bindViews();
		// The launchers must be registered in onCreate, before the activity is started. They must
		// also exist before the EPI validation launch and the observers below use them.
		requestResultLauncher();

		// Created before the upload observer is registered, since that observer adds each upload
		// subscription to it.
		compositeDisposable = new CompositeDisposable();
		workOrderEditViewModel = new ViewModelProvider(this).get(WorkOrderEditViewModel.class);

		// Both ids default to 0 when the extras are missing, and they are stored in the view model
		// before loadWorkOrderData runs.
		idManten = getIntent().getIntExtra("IdManten", 0);
		workOrderEditViewModel.setMantenId(idManten);
		workOrderEditViewModel.setRowMantenId(getIntent().getIntExtra("_IdManten", 0));
		contenido_multimedia = getIntent().getIntExtra("contenido_multimedia", 0);

		workOrderEditViewModel.loadWorkOrderData();

		// Validation runs only when op_valida_epi is 1 and the order has EPIs. Its launcher closes
		// this editor when the result is OK and verify is false or missing.
		if((ValoresGenerales.options.op_valida_epi == 1) && workOrderEditViewModel.existsEpis()) {
			Intent intentvalida = new Intent(ActWOEditActivity.this, ActValidateIPEs.class);
			intentvalida.putExtra("mantenId", workOrderEditViewModel.getMantenId());
			intentvalida.putExtra("rowMantenId", workOrderEditViewModel.getRowIdManten());
			requestValidateIPEsResultLauncher.launch(intentvalida);
		}

		// The toolbar must be the action bar before setUpNavigationView attaches the drawer toggle
		// to it.
		setSupportActionBar(toolbar);
        setUpNavigationView();
		toolbar.setTitleTextColor(Color.WHITE);

		// The message is cleared before the toast, so the same text is not shown again when
		// LiveData redelivers its current value, for example after rotation. Null and empty values
		// are ignored.
		workOrderEditViewModel.getErrorMsgData().observe(this, errorMsgData -> {
			if(errorMsgData != null && !errorMsgData.equals("")) {
				workOrderEditViewModel.setErrorMsg("");
				Toast.makeText(this, errorMsgData, Toast.LENGTH_LONG).show();
			}
		});

		// A positive value triggers an upload and is passed back to the view model unchanged as
		// valWO when the upload ends; 0 means no upload is pending.
		workOrderEditViewModel.sendFilesAWSData().observe(this, valWO -> {
			if(valWO > 0) {
				// The trigger is reset once the upload ends. If LiveData redelivers the value while
				// it is still set, for example after a rotation cancelled the upload, the upload
				// starts again.
				Map<File, String> filesToSend = workOrderEditViewModel.getDocumentsByWorkOrderToSend();

				// Upload multiple files using RxJava
				UploadFilesAWS uploadFilesAWS = new UploadFilesAWS();
				// Blocks touches and hides the bottom bar. Nothing in this observer lowers it
				// again; only endProgressBar, driven by the progress LiveData, does.
				initProgressBar();
				// Subscription and callbacks both run on the io scheduler, so the trigger is reset
				// with postValue, which may be called off the main thread. The view model's
				// post-upload methods also run there. Both paths reset the trigger before handing
				// over valWO, so the same upload is not repeated.
				Disposable disposable = uploadFilesAWS.uploadMultiple(filesToSend, this)
						.subscribeOn(Schedulers.io())
						.observeOn(Schedulers.io())
						.subscribe(() -> {
							workOrderEditViewModel.sendFilesAWSData().postValue(0);
							workOrderEditViewModel.processPostUploadDocuments(valWO);
						}, fail -> {
							workOrderEditViewModel.sendFilesAWSData().postValue(0);
							workOrderEditViewModel.processPostUploadDocumentsError(valWO, fail.getMessage());
						});
				// Disposing the composite in onDestroy drops these callbacks. An upload still
				// running at that point never reports back here, and the recreated activity
				// starts it again.
				compositeDisposable.add(disposable);
			}
		});

		// Switches the bottom start/finish button between a stop icon with the finish label while
		// works are started, and a start icon with the start label otherwise.
		workOrderEditViewModel.getIsInitWorkData().observe(this, isInitData -> {
			if(isInitData) {
				option4Btn.setImageResource(R.drawable.ic_stop_24);
				option4Txt.setText(getString(R.string.str_finalizar));
			} else {
				option4Btn.setImageResource(R.drawable.ic_init_24);
				option4Txt.setText(getString(R.string.str_iniciar));
			}
		});

		workOrderEditViewModel.getWorkOrderData().observe(this, workOrder -> {
			if(workOrder != null) {
				// The checklist button is only ever hidden here and never shown again, so once an
				// order with no operations arrives it stays hidden.
				if(workOrder.hasOperations <= 0) {
					option2Layout.setVisibility(View.GONE);
				}

				// The same text is used for the window title and for the order number in the
				// drawer header.
				String title = getString(R.string.STR118) + " : " + workOrder.nmanten;
				setTitle(title);
				idNumWO.setText(title);

				if(contenido_multimedia == 1) {
					contenido_multimedia = 0;
					loadWorkOrderDocumentFragment();
				}
			}
		});

		// The emitted value is ignored; setEnabledDisabledData reads the closed state from the
		// view model itself.
		workOrderEditViewModel.getIsClosedWorkOrderData().observe(this, isClosedData -> {
			setEnabledDisabledData();
		});

		// A true value opens the PDA-to-PDA transfer screen with the order, row and workplace ids;
		// an OK result there closes this editor.
		workOrderEditViewModel.getSendPDAData().observe(this, sendPDAData -> {
			if(sendPDAData) {
				Intent intentPDAtoPDA = new Intent(ActWOEditActivity.this, ActSendPDAToPDA.class);
				intentPDAtoPDA.putExtra("m_IdManten", workOrderEditViewModel.getMantenId());
				intentPDAtoPDA.putExtra("m_nIdManten", workOrderEditViewModel.getRowIdManten());
				intentPDAtoPDA.putExtra("m_Contrato", workOrderEditViewModel.getWorkplaceId());
				requestEnviarPDAaPDAResultLauncher.launch(intentPDAtoPDA);
			}
		});

		// Pause lists reloaded through getPausesFromBDD arrive here, and each non-null list
		// recomputes enablement from the view model's stopped state.
		workOrderEditViewModel.getPausesBLData().observe(this, workPauses -> {
			if(workPauses != null) {
				//There have been pauses on the WO
				setEnabledDisabledData();
			}
		});

		// The view model raises and lowers the blocking overlay through this LiveData, and this is
		// the only place where endProgressBar is called.
		workOrderEditViewModel.getShowProgressDialog().observe(this, show -> {
			if(show) {
				initProgressBar();
			} else {
				endProgressBar();
			}
		});

		// A true value closes the editor through the finish override, which also sets the result
		// for the caller.
		workOrderEditViewModel.getFinishEdition().observe(this, finishEdition -> {
			if(finishEdition) {
				finish();
			}
		});

		// A non-empty path is opened from the reports directory with ACTION_VIEW and then reset to
		// empty, so a redelivered value does not open it again.
		workOrderEditViewModel.getOpenFileData().observe(this, fileToOpen -> {
			if(!fileToOpen.equals("")) {
				FunctionsUtil.openFile(fileToOpen, ValoresGenerales.EXT_STORAGE_DIRECTORY_REPORTES, Intent.ACTION_VIEW);
				workOrderEditViewModel.setFile("");
			}
		});

		// The listeners only read the view model when clicked, so they see the ids and state
		// current at that moment.
		setButtonActivity();

		// After recreation, the FragmentManager restores the shown fragment itself, so the basic
		// data fragment is only added on a fresh start. A restored fragment that saveData saves is
		// held in its field again. The other fragment fields stay null until a load method runs
		// again.
		Fragment restored = getSupportFragmentManager().findFragmentById(R.id.workOrderFrame);
		if(savedInstanceState == null) {
			loadWorkOrderEditBasicDataFragment();
		} else if(restored instanceof WorkOrderEditBasicDataFragment) {
			workOrderEditBasicDataFragment = (WorkOrderEditBasicDataFragment) restored;
		} else if(restored instanceof WorkOrderEditMoreDataFragment) {
			workOrderEditMoreDataFragment = (WorkOrderEditMoreDataFragment) restored;
		} else if(restored instanceof WorkOrderObservationsFragment) {
			workOrderObservationsFragment = (WorkOrderObservationsFragment) restored;
		}

		// NFC is prepared last. Enablement is then computed once from what the view model holds
		// now, and the observers recompute it when the data changes.
		initNFC();
		setEnabledDisabledData();
	}

	/**
	 * Registers the launchers that handle the results of the activities started from this one
	 */
	private void requestResultLauncher() {
		// An OK result with data carries the address in m_email. It is stored on the view model
		// before the send-email process runs.
		requestSendEmailResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
				result -> {
				    try {
						if (result.getResultCode() == Activity.RESULT_OK && (result.getData() != null)) {
							Intent data = result.getData();
							workOrderEditViewModel.setCustomerContactEmail(data.getStringExtra("m_email"));
							workOrderEditViewModel.processWorkOrder(WorkOrderEditViewModel.WO_PROCESS_CODE_SEND_EMAIL);
						}
					} catch (Exception e) {
						logger.debug("ActWOEditActivity - onActivityResult" + FunctionsUtil.getExceptionInfoToLog(e));
						FunctionsUtil.showMessageActivity(getString(R.string.str_error) + "  " + e.getMessage(), this);
					}
				});
		// An OK result with verify false or missing closes the order editor; every other result
		// keeps it open.
		requestValidateIPEsResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
				result -> {
					try {
						if (result.getResultCode() == Activity.RESULT_OK && (result.getData() != null)
								&& !result.getData().getBooleanExtra("verify", false)){
							finish();
						}
					} catch (Exception e) {
						logger.debug("ActWOEditActivity - onActivityResult" + FunctionsUtil.getExceptionInfoToLog(e));
						FunctionsUtil.showMessageActivity(getString(R.string.str_error) + "  " + e.getMessage(), this);
					}
				});
		// An OK result from the transfer screen closes the editor; any other result leaves it
		// open.
		requestEnviarPDAaPDAResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
				result -> {
					try {
						if (result.getResultCode() == Activity.RESULT_OK){
							finish();
						}
					} catch (Exception e) {
						logger.debug("ActWOEditActivity - onActivityResult" + FunctionsUtil.getExceptionInfoToLog(e));
						FunctionsUtil.showMessageActivity(getString(R.string.str_error) + "  " + e.getMessage(), this);
					}
				});
		// In the result, m_bandera equal to 1 marks a stop. If works are still started, the user
		// is asked whether to finish them: Yes goes through the stop launcher, which reloads
		// pauses once the works screen returns OK, and No reloads pauses at once. Every other
		// valid result also reloads pauses.
		requestDetenerOTResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
				result -> {
				    try {
					//The pauses are reloaded if the data obtained is valid
					if (result.getResultCode() == Activity.RESULT_OK && (result.getData() != null)
							&& (result.getData().getExtras() != null)){
						boolean dataDetenidoOT = (result.getData().getExtras().getInt("m_bandera") == 1);
						if(dataDetenidoOT) {
							if((workOrderEditViewModel.getIsInitWorkData().getValue() != null)
									&& workOrderEditViewModel.getIsInitWorkData().getValue()) {
								new AlertDialog.Builder(this)
										.setMessage(getString(R.string.str_trabajos_iniciados))
										.setPositiveButton(getString(R.string.msj_si), (dialog, which) -> {
											//It is asked if they are initialized to be finalized
											Intent intentFinalizar = new Intent(ActWOEditActivity.this, ActWOInitFinishWorkActivity.class);
											intentFinalizar.putExtra("mantenId", workOrderEditViewModel.getMantenId());
											intentFinalizar.putExtra( "rowMantenId", workOrderEditViewModel.getRowIdManten());
											intentFinalizar.putExtra( "workCenterId", workOrderEditViewModel.getWorkplaceId());
											intentFinalizar.putExtra( "dnisNFC", workOrderEditViewModel.getWorkOrderDNIsAssets());
											intentFinalizar.putExtra( "nfcTag", "");
											intentFinalizar.putExtra( "nfcTagReverse", "");
											intentFinalizar.putExtra( "QRcodebar", "");
											intentFinalizar.putExtra("assetId", workOrderEditViewModel.getAssetId());
											intentFinalizar.putExtra("interventionId", workOrderEditViewModel.getTypeOfIntervention());
											requestInitFinWorkStopResultLauncher.launch(intentFinalizar);
										})
										.setNegativeButton(getString(R.string.msj_no), (dialog, which) -> workOrderEditViewModel.getPausesFromBDD())
										.show();
							}else {
								workOrderEditViewModel.getPausesFromBDD();
							}
						} else {
							workOrderEditViewModel.getPausesFromBDD();
						}
					}
				} catch (Exception e) {
					logger.debug("ActWOEditActivity - onActivityResult" + FunctionsUtil.getExceptionInfoToLog(e));
					FunctionsUtil.showMessageActivity(getString(R.string.str_error) + "  " + e.getMessage(), this);
				}
				});
		// An OK result saves coordinates under the Client label. For the customer checked by
		// isCustomerGEINSTAL, the order is then processed right away with code 0.
		requestClientSignResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
				result -> {
					try {
					//After a client signature is made, the info is saved in the DB, if it is CUSTOMER_GEINSTAL then it processes the information of the WO
					if (result.getResultCode() == Activity.RESULT_OK){
						workOrderEditViewModel.saveCoordenates("Client");
						if(ValoresGenerales.isCustomerGEINSTAL()) {
							workOrderEditViewModel.processWorkOrder(0);
						}
					}
				} catch (Exception e) {
					logger.debug("ActWOEditActivity - onActivityResult" + FunctionsUtil.getExceptionInfoToLog(e));
					FunctionsUtil.showMessageActivity(getString(R.string.str_error) + "  " + e.getMessage(), this);
				}
				});
		// An OK result only saves coordinates under the Oper label; unlike the client signature,
		// no processing follows.
		requestClientWorkerResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
				result -> {
					try {
					//After a worker signature is registered, the info must be saved in the DB.
					if (result.getResultCode() == Activity.RESULT_OK){
						workOrderEditViewModel.saveCoordenates("Oper");
					}
				} catch (Exception e) {
					logger.debug("ActWOEditActivity - onActivityResult" + FunctionsUtil.getExceptionInfoToLog(e));
					FunctionsUtil.showMessageActivity(getString(R.string.str_error) + "  " + e.getMessage(), this);
				}
				});
		// Used by the bottom button, the scanner path and NFC reads. After an OK result the
		// started state and the works list are reloaded, and the isInitWork observer then updates
		// the bottom button.
		requestInitFinWorkResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
				result -> {
				    try {
					//After the works have been initialized or finished, the state and the works are reloaded
					if (result.getResultCode() == Activity.RESULT_OK){
						workOrderEditViewModel.loadIsInitWork();
						workOrderEditViewModel.getWorksFromBDD();
					}
				} catch (Exception e) {
					logger.debug("ActWOEditActivity - onActivityResult" + FunctionsUtil.getExceptionInfoToLog(e));
					FunctionsUtil.showMessageActivity(getString(R.string.str_error) + "  " + e.getMessage(), this);
				}
				});
		// The scanner is opened from the drawer's start/finish item. Its SCAN_RESULT is passed as
		// QRcodebar with empty NFC extras, and the works screen reports back through
		// requestInitFinWorkResultLauncher.
		requestInitFinWorkQRCBResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
				result -> {
				    try {
					//Get the content information on QR / bar and go to ACTWOInitFinishWork
					if (result.getResultCode() == Activity.RESULT_OK && (result.getData() != null)) {
						Intent scannerData = result.getData();
						String resultQBB = scannerData.getStringExtra("SCAN_RESULT");
						Intent intentWOInitFinWork = new Intent(ActWOEditActivity.this, ActWOInitFinishWorkActivity.class);
						intentWOInitFinWork.putExtra("mantenId", workOrderEditViewModel.getMantenId());
						intentWOInitFinWork.putExtra("rowMantenId", workOrderEditViewModel.getRowIdManten());
						intentWOInitFinWork.putExtra("workCenterId", workOrderEditViewModel.getWorkplaceId());
						intentWOInitFinWork.putExtra("dnisNFC", workOrderEditViewModel.getWorkOrderDNIsAssets());
						intentWOInitFinWork.putExtra("nfcTag", "");
						intentWOInitFinWork.putExtra("nfcTagReverse", "");
						intentWOInitFinWork.putExtra("QRcodebar", resultQBB);
						intentWOInitFinWork.putExtra("assetId", workOrderEditViewModel.getAssetId());
						intentWOInitFinWork.putExtra("interventionId", workOrderEditViewModel.getTypeOfIntervention());
						requestInitFinWorkResultLauncher.launch(intentWOInitFinWork);
					}
				} catch (Exception e) {
					logger.debug("ActWOEditActivity - onActivityResult" + FunctionsUtil.getExceptionInfoToLog(e));
					FunctionsUtil.showMessageActivity(getString(R.string.str_error) + "  " + e.getMessage(), this);
				}
				});
		requestInitFinWorkStopResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
				result -> {
				    try {
					//If the works are finished, the pauses are reloaded
					if (result.getResultCode() == Activity.RESULT_OK){
						workOrderEditViewModel.getPausesFromBDD();
					}
				} catch (Exception e) {
					logger.debug("ActWOEditActivity - onActivityResult" + FunctionsUtil.getExceptionInfoToLog(e));
					FunctionsUtil.showMessageActivity(getString(R.string.str_error) + "  " + e.getMessage(), this);
				}
				});
		// Reached when the user agrees to finish started works before a PDA-to-PDA transfer; the
		// transfer runs only if the works screen returns OK.
		requestInitFinWorkPDAResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
				result -> {
				    try {
					//If the works are finished, the WO is sent PDA to PDA
					if (result.getResultCode() == Activity.RESULT_OK){
						workOrderEditViewModel.processWorkOrder(WorkOrderEditViewModel.WO_PROCESS_CODE_PDA_PDA);
					}
				} catch (Exception e) {
					logger.debug("ActWOEditActivity - onActivityResult" + FunctionsUtil.getExceptionInfoToLog(e));
					FunctionsUtil.showMessageActivity(getString(R.string.str_error) + "  " + e.getMessage(), this);
				}
				});
		// After an OK result, sendWO runs again from the start, so it checks the started and
		// closed state again before choosing a process code.
		requestInitFinWorkSendResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
				result -> {
				    try {
					//After the works have been finished, the state is reloaded and the WO is sent
					if(result.getResultCode() == Activity.RESULT_OK){
						workOrderEditViewModel.loadIsInitWork();
						workOrderEditViewModel.getWorksFromBDD();
						sendWO();
					}
				} catch (Exception e) {
					logger.debug("ActWOEditActivity - onActivityResult" + FunctionsUtil.getExceptionInfoToLog(e));
					FunctionsUtil.showMessageActivity(getString(R.string.str_error) + "  " + e.getMessage(), this);
				}
				});
		// After an OK result, closeWO runs again from the start, so it checks the started state
		// and offline mode again before choosing a process code.
		requestInitFinWorkCloseResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
				result -> {
				    try {
					//After the works have been finished, the state is reloaded and the process of closing the WO begins
					if(result.getResultCode() == Activity.RESULT_OK){
						workOrderEditViewModel.loadIsInitWork();
						workOrderEditViewModel.getWorksFromBDD();
						closeWO();
					}
				} catch (Exception e) {
					logger.debug("ActWOEditActivity - onActivityResult" + FunctionsUtil.getExceptionInfoToLog(e));
					FunctionsUtil.showMessageActivity(getString(R.string.str_error) + "  " + e.getMessage(), this);
				}
				});
	}

	/**
	 * Method to start the progress bar
	 */
	private void initProgressBar() {
		// FLAG_NOT_TOUCHABLE makes the whole window ignore touches until endProgressBar clears it.
		// Calls are not counted, so a single endProgressBar undoes any number of starts.
		progress_circular.setVisibility(View.VISIBLE);
		bottomAppBar.setVisibility(View.GONE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
	}

	/**
	 * Method to end the progress bar
	 */
	private void endProgressBar() {
		// Undoes initProgressBar: the overlay is hidden, the bottom bar returns and touches reach
		// the window again.
		progress_circular.setVisibility(View.GONE);
		bottomAppBar.setVisibility(View.VISIBLE);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
	}

	/**
	 * Method which initializes the necessary variables if the option to use NFC is activated
	 */
	private void initNFC() {
		// The global reading flag is set even when NFC ends up unused; finish and onDestroy clear
		// it again.
		ValoresGenerales.lectorNFC = true;
		nfcAdapter = NfcAdapter.getDefaultAdapter(this);
		// Foreground dispatch is prepared only when all three conditions hold. Otherwise the
		// adapter is set to null, which turns off every later NFC step in this class.
		if (nfcAdapter != null && nfcAdapter.isEnabled() && ValoresGenerales.sharedPrefs.getBoolean("use_nfc", false)) {
			// Request code 0 with an explicit intent to this class; FLAG_IMMUTABLE fixes the
			// intent's content when the PendingIntent is created.
			pendingIntent = PendingIntent.getActivity(this, 0,
					new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), PendingIntent.FLAG_IMMUTABLE);
			IntentFilter tagDetected = new IntentFilter(NfcAdapter.ACTION_TAG_DISCOVERED);
			tagDetected.addCategory(Intent.CATEGORY_DEFAULT);
			intentFilters = new IntentFilter[]{tagDetected};
		} else
			nfcAdapter = null;
	}

    /**
     * Looks up every view once, in the activity layout and in the drawer's first header view;
     * other methods use the fields directly and assume this ran first.
     */
    private void bindViews() {
        drawer = findViewById(R.id.drawer_layout);
        //boton lateral del drawerlayout
        navigationView = findViewById(R.id.navWorkOrder);
        //vamos a usar el toolbar del drawerlayout
        toolbar = findViewById(R.id.toolbar);

        //botones de la barra inferior
        option1Btn = findViewById(R.id.option1Btn);
        // With the new document management on and no document read permission, the whole document
        // button layout is hidden, not just disabled.
        if ((ValoresGenerales.options.nuevaGestionDocumental == 1) && (!ValoresGenerales.options.permisoLecturaDocumentos))
            findViewById(R.id.option1Layout).setVisibility(View.GONE);
        option2Btn = findViewById(R.id.option2Btn);
        option3Btn = findViewById(R.id.option3Btn);
        option4Btn = findViewById(R.id.option4Btn);
        option3Txt = findViewById(R.id.option3Txt);
        option4Txt = findViewById(R.id.option4Txt);

        //cabecera del navigation
        View headerView = navigationView.getHeaderView(0);

        // The back button and the order title are looked up inside the drawer's first header view,
        // not the main layout.
        backBtn = headerView.findViewById(R.id.backBtn);
		idNumWO = headerView.findViewById(R.id.idNumWO);

		option2Layout = findViewById(R.id.option2Layout);

		progress_circular = findViewById(R.id.progress_circular);
		bottomAppBar = findViewById(R.id.bottomAppBar);
    }

	/**
	 * This method activates or deactivates the enabling of the different buttons and options depending on the data obtained from the different validations
	 */
	public void setEnabledDisabledData() {
		// Signing, starting and finishing works need all three conditions: not closed, not
		// stopped, and the validation flow allows editing. Example: an open but stopped order
		// disables buttons 3 and 4 and the drawer's start/finish item.
		isOpen = !workOrderEditViewModel.getIsClosedWO();
		isResume = !workOrderEditViewModel.getIsStopped();
		boolean flujoValidacionRelease = workOrderEditViewModel.getFlujoValidacionEdit();
		option3Btn.setEnabled(isOpen && isResume && flujoValidacionRelease);
		option3Txt.setEnabled(isOpen && isResume && flujoValidacionRelease);
		option4Btn.setEnabled(isOpen && isResume && flujoValidacionRelease);
		option4Txt.setEnabled(isOpen && isResume && flujoValidacionRelease);
		// Each visibility check below only hides or only shows its item, so when a check fails the
		// item keeps the state from the menu resource or an earlier call.
		navigationView.getMenu().findItem(R.id.optionInitFinishWork).setEnabled(isOpen && isResume && flujoValidacionRelease);

		//The SCS option is hidden unless it is enabled
		if (ValoresGenerales.options.op_sintoma_causa_solucion != 1)
			navigationView.getMenu().findItem(R.id.optionSCS).setVisible(false);
		//The request work option is only shown to the SACYR customer
		if (!ValoresGenerales.isCustomerSACYR())
			navigationView.getMenu().findItem(R.id.optionRequestWork).setVisible(false);
		//It is controlled to show the menu that shows the downtime
		if(ValoresGenerales.options.op_tiempo_de_parada == 1)
			navigationView.getMenu().findItem(R.id.downtime).setVisible(true);
		//The Geolocation option is hidden if the agreement is activated but it is not accepted
		if(ValoresGenerales.options.acuerdoGeoposicionEULA && (ValoresGenerales.options.aceptacionEula != 1))
			navigationView.getMenu().findItem(R.id.optionGeolocation).setVisible(false);
		//The services option is shown for the enabled billing modes or customers
		if((ValoresGenerales.options.op_Servicios == 1) && (
				(ValoresGenerales.options.facturacion_std || ValoresGenerales.options.facturacion_nueva_visibilidad
				|| ValoresGenerales.isCustomerACCIONA() || ValoresGenerales.isCustomerACCIONA_QATAR()
				|| ValoresGenerales.isCustomerACCIONA_MEXICO() || ValoresGenerales.isCustomerEROM())))
			navigationView.getMenu().findItem(R.id.optionServices).setVisible(true);
		//It is controlled to enable or disable the init/finish buttons if the hoper_solo_nfc flag is activated performing the operation by selecting the NFC tag
		if(ValoresGenerales.options.hoper_solo_nfc) {
			// This comes after the general enable above so that hoper_solo_nfc always wins.
			// Works can then only be started or finished by scanning a tag.
			option4Btn.setEnabled(false);
			// Hiding the drawer item also removes the scanner path for starting or finishing
			// works.
			navigationView.getMenu().findItem(R.id.optionInitFinishWork).setVisible(false);
		}
		//If enabled, it will show the counter reading fragment.
		if((ValoresGenerales.options.op_Contadores == 1)
				&& (workOrderEditViewModel.getWorkOrderType() != MantenBE.CONDUCTIVE)
				&& (workOrderEditViewModel.getWorkOrderType() != MantenBE.GROUP)) {
			// Counters are offered only when op_Contadores is 1 and the order is neither
			// conductive nor a group order.
			navigationView.getMenu().findItem(R.id.optionCounters).setVisible(true);
		}
		//refresh of the options shown in the menu
		invalidateOptionsMenu();
	}

	/**
	 * Wires the drawer header's back button and the four bottom buttons; the back button only acts
	 * while the drawer is open.
	 */
	public void setButtonActivity() {
		backBtn.setOnClickListener(view -> {
			if (drawer.isDrawerOpen(GravityCompat.START)) {
                drawer.closeDrawers();
            }
		});
		// Option 1 opens the documents section and option 2 the checklist.
		option1Btn.setOnClickListener(view -> loadWorkOrderDocumentFragment());
		option2Btn.setOnClickListener(view -> loadWorkOrderCheckListFragment());
		// The dialog lists the view model's signature options. signOption is reset so each dialog
		// opens on the first entry, and it keeps the last tapped entry until Accept.
		option3Btn.setOnClickListener(view -> {
		    signOption = 0;
		    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(ActWOEditActivity.this);
		    builder.setTitle(getString(R.string.str_escoja_opcion));
		    builder.setSingleChoiceItems(workOrderEditViewModel.getSignatureOptions(),
		            signOption, (dialog, which) -> signOption = which);
		    builder.setNegativeButton(getString(R.string.msj_cancelar), (dialog, which) -> {});
		    builder.setPositiveButton(getString(R.string.str_aceptar), (dialog, which) -> {
		        // Entry 0 starts a worker signature, whose result saves Oper coordinates; any
		        // other entry starts a client signature.
		        if(signOption == 0) {
		            Intent intentWorker = new Intent(ActWOEditActivity.this, DrawingView.class);
		            intentWorker.putExtra("_IdManten", workOrderEditViewModel.getRowIdManten());
		            intentWorker.putExtra("TipoFirma", DrawingView.FIRMA_OPERARIO);
		            intentWorker.putExtra("m_Contrato", workOrderEditViewModel.getWorkplaceId());
		            intentWorker.putExtra("m_Tipo", workOrderEditViewModel.getWorkOrderType());
		            intentWorker.putExtra("m_date_sig", workOrderEditViewModel.getDateSig());
		            requestClientWorkerResultLauncher.launch(intentWorker);
		        } else {
		            Intent intentClient = new Intent(ActWOEditActivity.this, DrawingView.class);
		            intentClient.putExtra("_IdManten", workOrderEditViewModel.getRowIdManten());
		            intentClient.putExtra("TipoFirma", DrawingView.FIRMA_CLIENTE);
		            intentClient.putExtra("m_Contrato", workOrderEditViewModel.getWorkplaceId());
		            intentClient.putExtra("m_Tipo", workOrderEditViewModel.getWorkOrderType());
		            intentClient.putExtra("m_date_sig", workOrderEditViewModel.getDateSig());
		            requestClientSignResultLauncher.launch(intentClient);
		        }
		    });
		    builder.show();
		});
		// The only start/finish launch that also passes the order type and individualConductive,
		// sent as 1 or 0.
		option4Btn.setOnClickListener(view -> {
			//If pressed, it goes to ACT WO INIT FINISH WORK
			Intent intentWOInitFinWork = new Intent(ActWOEditActivity.this, ActWOInitFinishWorkActivity.class);
			intentWOInitFinWork.putExtra("mantenId", workOrderEditViewModel.getMantenId());
			intentWOInitFinWork.putExtra("rowMantenId", workOrderEditViewModel.getRowIdManten());
			intentWOInitFinWork.putExtra("workCenterId", workOrderEditViewModel.getWorkplaceId());
			intentWOInitFinWork.putExtra("dnisNFC", workOrderEditViewModel.getWorkOrderDNIsAssets());
			intentWOInitFinWork.putExtra("nfcTag", "");
			intentWOInitFinWork.putExtra("nfcTagReverse", "");
			intentWOInitFinWork.putExtra("QRcodebar", "");
			intentWOInitFinWork.putExtra("assetId", workOrderEditViewModel.getAssetId());
			intentWOInitFinWork.putExtra("interventionId", workOrderEditViewModel.getTypeOfIntervention());
			intentWOInitFinWork.putExtra("m_Tipo", workOrderEditViewModel.getWorkOrderType());
			intentWOInitFinWork.putExtra("individualConductive", workOrderEditViewModel.getIndividualConductive() ? 1 : 0);
			requestInitFinWorkResultLauncher.launch(intentWOInitFinWork);
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.wo_operation_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        // Runs again after each invalidateOptionsMenu from setEnabledDisabledData, so titles and
        // enabled states follow the latest isOpen and isResume.
        MenuItem itemSend = menu.findItem(R.id.mnu_enviar_ot);
        MenuItem itemClose = menu.findItem(R.id.mnu_cerrar_abrir_ot);
        MenuItem itemGuardar = menu.findItem(R.id.mnu_guardar);
        MenuItem itemDetener = menu.findItem(R.id.mnu_detener_reanudar_ot);
        MenuItem itemPdaToPda = menu.findItem(R.id.mnu_pda_a_pda);
        MenuItem itemImprimir = menu.findItem(R.id.mnu_imprimir_ot);
        MenuItem itemCrearCorrectivo = menu.findItem(R.id.mnu_crear_correctivo);
        MenuItem itemEliminar = menu.findItem(R.id.mnu_eliminar_nuevo_ot);

        // An open order offers Close with a lock icon; a closed order offers Open with a play
        // icon.
        if (isOpen) {
			itemClose.setTitle(getString(R.string.str_cerrar));
			itemClose.setIcon(AppCompatResources.getDrawable(getApplicationContext(), R.drawable.ic_lock_24));
		} else {
			itemClose.setTitle(getString(R.string.str_abrir));
			itemClose.setIcon(AppCompatResources.getDrawable(getApplicationContext(), R.drawable.ic_play_24));
		}
		// A running order offers Stop and a stopped order offers Resume; both go to the same
		// stop/resume screen.
		if(isResume)
			itemDetener.setTitle(getString(R.string.str_detener));
		else
			itemDetener.setTitle(getString(R.string.str_reanudar));

		// Save and create-corrective need an order that is both open and running. Example: a
		// closed order disables both, while Send keeps its default state.
		itemGuardar.setEnabled(isOpen && isResume);
		itemCrearCorrectivo.setEnabled(isOpen && isResume);

        // Only work orders with a positive id can be printed. Only a new one (id 0) can be deleted.
        itemImprimir.setVisible((idManten > 0) && (ValoresGenerales.options.op_imprimir_ot == 1));
        itemEliminar.setVisible(idManten == 0);
        // The PDA-to-PDA item is changed only when pda_to_pda is 1; it is then shown online and
        // hidden offline.
        if(ValoresGenerales.options.pda_to_pda == 1)
            itemPdaToPda.setVisible(!ValoresGenerales.modoOffline);

		//There will be certain options that will not be visible if we are in offline mode.
		if(ValoresGenerales.modoOffline) {
			// Offline mode overrides every rule above because these lines run last. Print,
			// transfer, corrective and send are all hidden.
			itemImprimir.setVisible(false);
			itemPdaToPda.setVisible(false);
			itemCrearCorrectivo.setVisible(false);
			itemSend.setVisible(false);
		}

        // Returning true keeps the menu displayed.
        return true;
    }

	@Override
	public boolean onOptionsItemSelected(@NonNull MenuItem item) {
		// Send, close, save, transfer and print first call saveData, so edits held in the loaded
		// fragments reach the view model before processing. Open, stop, create and delete do not
		// save.
		int id = item.getItemId();
		if (id == R.id.mnu_enviar_ot) {
			saveData();
			sendWO();
			return true;
		} else if (id == R.id.mnu_cerrar_abrir_ot) {
			// One item toggles: a closed order is reopened without saving, and an open order is
			// saved and then goes through the close dialogs.
			if (workOrderEditViewModel.getIsClosedWO())
				openWO();//If the WO is closed, it is reopened.
			else {
				saveData();
				closeWO();
			}
			return true;
		} else if (id == R.id.mnu_guardar) {
			saveData();
			workOrderEditViewModel.processWorkOrder(WorkOrderEditViewModel.WO_PROCESS_CODE_SAVE);
			return true;
		} else if (id == R.id.mnu_detener_reanudar_ot) {
			pauseResumeWO();
			return true;
		} else if (id == R.id.mnu_pda_a_pda) {
			saveData();
			PDAToPDA();
			return true;
		} else if (id == R.id.mnu_imprimir_ot) {
			saveData();
			printWO();
			return true;
		} else if (id == R.id.mnu_crear_correctivo) {
			createNewWO();
			return true;
		} else if (id == R.id.mnu_eliminar_nuevo_ot) {
			deleteWO();
			return true;
		} else if (id == R.id.mnu_salir) {
			exitActivity();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		// Back closes the drawer first. From the basic data section it asks about leaving. From
		// any other section, or when the basic data field is still null after recreation, it
		// returns to basic data instead of leaving.
		if(drawer.isDrawerOpen(GravityCompat.START))
			drawer.closeDrawers();
		else if((workOrderEditBasicDataFragment != null) && (workOrderEditBasicDataFragment.isVisible()))
			exitActivity();
		else
			loadWorkOrderEditBasicDataFragment();
	}

	private void exitActivity() {
		// Three choices: save and process with the save-and-exit code, leave without saving
		// through finish, or cancel. The save path does not call finish here.
		AlertDialog.Builder builderExit = new AlertDialog.Builder(this);
		builderExit.setMessage(getString(R.string.str_salir_guardar))
				.setPositiveButton(getString(R.string.str_guardar_salir), (dialog, id) -> {
					saveData();
					workOrderEditViewModel.processWorkOrder(WorkOrderEditViewModel.WO_PROCESS_CODE_SAVE_AND_EXIT);
				})
				.setNeutralButton(getString(R.string.str_salir_no_guardar), (dialog, id) -> finish())
				.setNegativeButton(getString(R.string.msj_cancelar), (dialog, id) -> {});
		builderExit.create().show();
	}

	@Override
	public void finish() {
		// Every finish call in this class passes through here, so the global NFC result and
		// reading flag are cleared on each exit it causes.
		ValoresGenerales.resultadoNFC = "";
		ValoresGenerales.lectorNFC = false;

		Intent mIntent = new Intent();
		// These are read from the current intent, which onNewIntent replaces whenever a tag is
		// scanned, carrying them over.
		mIntent.putExtra("index", getIntent().getIntExtra("index", 0));
		mIntent.putExtra("top", getIntent().getIntExtra("top", 0));
		mIntent.putExtra("OrigenActivity", "ActMantenEdit");
		// The result is always RESULT_OK, also when the user leaves without saving.
		setResult(Activity.RESULT_OK, mIntent);
		super.finish();
	}

	private void setUpNavigationView() {
		// Each item loads its section and closes the drawer. The ids are checked in separate ifs,
		// and returning true marks the tapped item as selected.
		navigationView.setNavigationItemSelectedListener(item -> {
			int id = item.getItemId();
			if (id == R.id.optionBasic) {
				loadWorkOrderEditBasicDataFragment();
				drawer.closeDrawers();
			}
			if (id == R.id.optionOthers) {
				loadWorkOrderEditMoreDataFragment();
				drawer.closeDrawers();
			}
			if (id == R.id.optionObservations) {
				loadWorkOrderEditObservationsFragment();
				drawer.closeDrawers();
			}
			if (id == R.id.optionWorks) {
				loadWorkOrderWorksFragment();
				drawer.closeDrawers();
			}
			if (id == R.id.optionMaterials) {
				loadWorkOrderMaterialsFragment();
				drawer.closeDrawers();
			}
			if (id == R.id.optionCounters) {
				loadWorkOrderCountersFragment();
				drawer.closeDrawers();
			}
			if (id == R.id.optionIPEs) {
				loadWorkOrderEPIsFragment();
				drawer.closeDrawers();
			}
			if(
					id == R.id.optionTools) {
				loadWorkOrderToolsFragment();
				drawer.closeDrawers();
			}
			if (id == R.id.optionSCS) {
				loadWorkOrderSCSFragment();
				drawer.closeDrawers();
			}
			if (id == R.id.optionServices) {
				loadWorkOrderServiceFragment();
				drawer.closeDrawers();
			}
			if (id == R.id.downtime) {
				loadWorkOrderDowntimeFragment();
				drawer.closeDrawers();
			}
			if (id == R.id.optionGeolocation) {
				loadWorkOrderLocationFragment();
				drawer.closeDrawers();
			}
			if (id == R.id.optionInitFinishWork) {
				// The start/finish item loads no fragment; it opens the barcode/QR scanner, and
				// the scan result is handled by requestInitFinWorkQRCBResultLauncher.
				requestInitFinWorkQRCBResultLauncher.launch(FunctionsUtil.openBarcodeQRScanner(ActWOEditActivity.this));
				drawer.closeDrawers();
			}
			if (id == R.id.optionRequestWork) {
				loadWorkOrderRequestFragment();
				drawer.closeDrawers();
			}
			return true;
		});

		// The toggle links the drawer to the toolbar's navigation icon; its open and close
		// overrides only call super.
		ActionBarDrawerToggle toggle = new ActionBarDrawerToggle( this, drawer, toolbar,
				R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
			@Override
			public void onDrawerClosed(View view) {
				super.onDrawerClosed(view);
			}

			@Override
			public void onDrawerOpened(View view) {
				super.onDrawerOpened(view);
			}
		};

		drawer.addDrawerListener(toggle);
		// syncState makes the icon match the drawer's current open or closed state.
		toggle.syncState();
	}

	/** FRAGMENTS **/

	private void loadWorkOrderEditBasicDataFragment() {
		// Each load method reuses its cached fragment or creates one, then replaces whatever
		// workOrderFrame shows. No back stack entry is added, so onBackPressed handles back
		// navigation instead of the fragment manager.
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

		if(workOrderEditBasicDataFragment == null) {
			workOrderEditBasicDataFragment = WorkOrderEditBasicDataFragment.newInstance();
		}

		fragmentTransaction.replace(R.id.workOrderFrame, workOrderEditBasicDataFragment);
		fragmentTransaction.commit();
	}

	private void loadWorkOrderEditMoreDataFragment() {
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

		if(workOrderEditMoreDataFragment == null) {
			workOrderEditMoreDataFragment = WorkOrderEditMoreDataFragment.newInstance();
		}

		fragmentTransaction.replace(R.id.workOrderFrame, workOrderEditMoreDataFragment);
		fragmentTransaction.commit();
	}

	private void loadWorkOrderEditObservationsFragment() {
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

		if(workOrderObservationsFragment == null) {
			workOrderObservationsFragment = WorkOrderObservationsFragment.newInstance();
		}

		fragmentTransaction.replace(R.id.workOrderFrame, workOrderObservationsFragment);
		fragmentTransaction.commit();
	}

	private void loadWorkOrderLocationFragment() {
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

		if(workOrderLocationFragment == null) {
			workOrderLocationFragment = WorkOrderLocationFragment.newInstance();
		}

		fragmentTransaction.replace(R.id.workOrderFrame, workOrderLocationFragment);
		fragmentTransaction.commit();
	}

	/**
	 * Reached from option 1, and also from the contenido_multimedia flag the first time order data
	 * arrives.
	 */
	private void loadWorkOrderDocumentFragment() {
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

		if(workOrderDocumentFragment == null) {
			workOrderDocumentFragment = WorkOrderDocumentFragment.newInstance();
		}

		fragmentTransaction.replace(R.id.workOrderFrame, workOrderDocumentFragment);
		fragmentTransaction.commit();
	}

	private void loadWorkOrderWorksFragment() {
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

		if(workOrderWorkersFragment == null) {
			workOrderWorkersFragment = WorkOrderWorkersFragment.newInstance();
		}

		fragmentTransaction.replace(R.id.workOrderFrame, workOrderWorkersFragment);
		fragmentTransaction.commit();
	}

	private void loadWorkOrderMaterialsFragment() {
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

		if(workOrderMaterialsFragment == null) {
			workOrderMaterialsFragment = WorkOrderMaterialsFragment.newInstance();
		}

		fragmentTransaction.replace(R.id.workOrderFrame, workOrderMaterialsFragment);
		fragmentTransaction.commit();
	}

	/**
	 * Its drawer item is shown only when counters are enabled and the order is neither conductive
	 * nor a group order.
	 */
	private void loadWorkOrderCountersFragment() {
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

		if(workOrderCountersFragment == null) {
			workOrderCountersFragment = WorkOrderCountersFragment.newInstance();
		}

		fragmentTransaction.replace(R.id.workOrderFrame, workOrderCountersFragment);
		fragmentTransaction.commit();
	}

	private void loadWorkOrderToolsFragment() {
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

		if(workOrderToolsFragment == null) {
			workOrderToolsFragment = WorkOrderToolsFragment.newInstance();
		}
		fragmentTransaction.replace(R.id.workOrderFrame, workOrderToolsFragment);
		fragmentTransaction.commit();
	}
	private void loadWorkOrderEPIsFragment() {
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

		if(workOrderEPIsFragment == null) {
			workOrderEPIsFragment = WorkOrderEPIsFragment.newInstance();
		}
		fragmentTransaction.replace(R.id.workOrderFrame, workOrderEPIsFragment);
		fragmentTransaction.commit();
	}

	/**
	 * Reachable only from option 2, whose layout is hidden when the order has no operations.
	 */
	private void loadWorkOrderCheckListFragment() {
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

		if(workOrderCheckListFragment == null) {
			workOrderCheckListFragment = WorkOrderCheckListFragment.newInstance();
		}

		fragmentTransaction.replace(R.id.workOrderFrame, workOrderCheckListFragment);
		fragmentTransaction.commit();
	}

	private void loadWorkOrderSCSFragment() {
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

		if(workOrderSCSFragment == null) {
			workOrderSCSFragment = WorkOrderSCSFragment.newInstance();
		}

		fragmentTransaction.replace(R.id.workOrderFrame, workOrderSCSFragment);
		fragmentTransaction.commit();
	}

	private void loadWorkOrderDowntimeFragment() {
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

		if(workOrderDowntimeFragment == null) {
			workOrderDowntimeFragment = WorkOrderDowntimeFragment.newInstance();
		}

		fragmentTransaction.replace(R.id.workOrderFrame, workOrderDowntimeFragment);
		fragmentTransaction.commit();
	}

	private void loadWorkOrderServiceFragment() {
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

		if(workOrderServiceFragmentFragment == null) {
			workOrderServiceFragmentFragment = WorkOrderServiceFragmentFragment.newInstance();
		}

		fragmentTransaction.replace(R.id.workOrderFrame, workOrderServiceFragmentFragment);
		fragmentTransaction.commit();
	}

	/**
	 * Its drawer item stays visible only for the customer checked by isCustomerSACYR in
	 * setEnabledDisabledData.
	 */
	private void loadWorkOrderRequestFragment() {
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

		if(workOrderRequestFragment == null) {
			workOrderRequestFragment = WorkOrderRequestFragment.newInstance();
		}

		fragmentTransaction.replace(R.id.workOrderFrame, workOrderRequestFragment);
		fragmentTransaction.commit();
	}

	/**
	 * Saves the data of the loaded edition fragments
	 */
	private void saveData() {
		// Only these three sections have save calls. A fragment is saved whenever its field is
		// set, meaning it was loaded in this instance or restored by the FragmentManager, even if
		// another section is shown now. Sections never opened are skipped.
		if(workOrderEditBasicDataFragment != null) {
			workOrderEditBasicDataFragment.saveBasicData();
		}
		if(workOrderEditMoreDataFragment != null) {
			workOrderEditMoreDataFragment.saveDataMoreData();
		}
		if(workOrderObservationsFragment != null) {
			workOrderObservationsFragment.saveObservationsData();
		}
	}

	/**
	 * This action will save the resume / stop information
	 */
	private void pauseResumeWO() {
		// One screen handles both stop and resume. m_bandera is 0 when the order is already
		// stopped and 1 when it is running. Example: for a running order 1 is sent, and the result
		// handler then offers to finish started works.
		Intent intent = new Intent(ActWOEditActivity.this, ActStopWorkOrder.class);
		intent.putExtra("m_IdManten", workOrderEditViewModel.getMantenId());
		intent.putExtra("m_NMANTEN", workOrderEditViewModel.getNmanten());
		intent.putExtra("m_bandera", (workOrderEditViewModel.getIsStopped() ? 0 : 1));
		intent.putExtra("_IdManten", workOrderEditViewModel.getRowIdManten());
		// The start date and its minute value both come from ini of the initial/final data; when
		// the data or ini is missing, both conversions receive null.
		intent.putExtra("m_DATE_INI", FunctionsUtil.dateToString(
				(workOrderEditViewModel.getInitialFinalWorkOrderData().getValue() != null)
						&& (workOrderEditViewModel.getInitialFinalWorkOrderData().getValue().ini != null) ?
				workOrderEditViewModel.getInitialFinalWorkOrderData().getValue().ini.getCalendar() : null));
		intent.putExtra("m_MIN_INI", FunctionsUtil.dateTimeToMinutes(
				(workOrderEditViewModel.getInitialFinalWorkOrderData().getValue() != null)
						&& (workOrderEditViewModel.getInitialFinalWorkOrderData().getValue().ini != null) ?
						workOrderEditViewModel.getInitialFinalWorkOrderData().getValue().ini.getCalendar() : null));
		intent.putExtra("m_Detien_Cerra", "1");
		intent.putExtra( "nombreintent", "DetenerOt");
		// The workplace id is passed here as a string, while the other screens receive it as an
		// int.
		intent.putExtra( "Contrato_ID", String.valueOf(workOrderEditViewModel.getWorkplaceId()));
		requestDetenerOTResultLauncher.launch(intent);
	}

	/**
	 * This method shows an alert where the user chooses either to print the WO or to send it by email
	 */
	private void printWO() {
		AlertDialog.Builder builderImprimir = new AlertDialog.Builder(this);
		builderImprimir.setTitle(getString(R.string.str_escoja_opcion));
		// Item 0 prints through the view model. Item 1 opens the email screen, and its OK result
		// stores the address and runs the send-email process.
		builderImprimir.setItems(getResources().getStringArray(R.array.option_wo_email), (dialog, which) -> {
			switch (which) {
				case 0://The WO is printed
					workOrderEditViewModel.processWorkOrder(WorkOrderEditViewModel.WO_PROCESS_CODE_PRINT);
				break;
				case 1://It gives you the opportunity to send the WO via email
					requestSendEmailResultLauncher.launch(new Intent(ActWOEditActivity.this, ActSendEmail.class));
					break;
			}
		});
		builderImprimir.show();
	}

	/**
	 * This method first validates if there are workers registered who are working on the order in real
	 * time, this by means of a flag, which is obtained from the work information. If
	 * they are active, it asks the user if they want to finish them before sending the WO in PDA to PDA mode, otherwise
	 * it proceeds directly to send the WO in PDA to PDA mode
	 */
	private void PDAToPDA() {
		// With hoper_solo_nfc set the question is skipped, even when works are started, and the
		// transfer is processed at once.
		if((workOrderEditViewModel.getIsInitWorkData().getValue() != null)
				&& workOrderEditViewModel.getIsInitWorkData().getValue()
				&& !ValoresGenerales.options.hoper_solo_nfc) {
			new AlertDialog.Builder(this)
					.setMessage(getString(R.string.str_trabajos_iniciados))
					.setPositiveButton(getString(R.string.msj_si), (dialog, id) -> {
						Intent intentFinalizar = new Intent(ActWOEditActivity.this, ActWOInitFinishWorkActivity.class);
						intentFinalizar.putExtra("mantenId", workOrderEditViewModel.getMantenId());
						intentFinalizar.putExtra("rowMantenId", workOrderEditViewModel.getRowIdManten());
						intentFinalizar.putExtra("workCenterId", workOrderEditViewModel.getWorkplaceId());
						intentFinalizar.putExtra("dnisNFC", workOrderEditViewModel.getWorkOrderDNIsAssets());
						intentFinalizar.putExtra("nfcTag", "");
						intentFinalizar.putExtra("nfcTagReverse", "");
						intentFinalizar.putExtra("QRcodebar", "");
						intentFinalizar.putExtra("assetId", workOrderEditViewModel.getAssetId());
						intentFinalizar.putExtra("interventionId", workOrderEditViewModel.getTypeOfIntervention());
						requestInitFinWorkPDAResultLauncher.launch(intentFinalizar);
					})
					.setNegativeButton(getString(R.string.msj_no), (dialog, id) -> {
						workOrderEditViewModel.processWorkOrder(WorkOrderEditViewModel.WO_PROCESS_CODE_PDA_PDA);
					}).show();
		}else {
			workOrderEditViewModel.processWorkOrder(WorkOrderEditViewModel.WO_PROCESS_CODE_PDA_PDA);
		}
	}

	/**
	 * This action will save new corrective work order
	 */
	private void createNewWO() {
		// The confirmation message runs this callback, and the wait dialog is dismissed as soon as
		// createNewWorkOrder returns. Offline, no order is created and the error observer shows
		// the connection message as a toast.
		FunctionsUtil.showMessageActivity(R.string.crear_correctivo_grupo, this, () -> {
			AlertDialog dialog = FunctionsUtil.progressDialog(this,
					getString(R.string.msj_por_favor_espere),
					getString(R.string.str_enviando));
			if(FunctionsUtil.isOnline()) {
				workOrderEditViewModel.createNewWorkOrder();
			} else {
				workOrderEditViewModel.setErrorMsg(getString(R.string.str_necesita_conexion_internet));
			}
			dialog.dismiss();
		});
	}

	/**
	 * Asks for confirmation and deletes the new WO
	 */
	private void deleteWO() {
		// The menu item is visible only for a new order with id 0; No closes the dialog without
		// any action.
		new AlertDialog.Builder(this)
				.setMessage(getString(R.string.str_alt_eliminar_nueva_ot))
				.setPositiveButton(getString(R.string.msj_si), (dialog, which) -> workOrderEditViewModel.deleteOT())
				.setNegativeButton(getString(R.string.msj_no), null)
				.show();
	}

	/**
	 * Sends the WO, offering first to finish the started works and to close the WO
	 */
	private void sendWO() {
		// If works are started and hoper_solo_nfc is off, the user is asked to finish them; Yes
		// goes through the send launcher, which reruns sendWO after an OK result. Otherwise an
		// open order asks whether to close it too (Yes gives CLOSE_SEND, No gives SEND), and a
		// closed order is sent directly with SEND.
		if((workOrderEditViewModel.getIsInitWorkData().getValue() != null)
				&& workOrderEditViewModel.getIsInitWorkData().getValue() && !ValoresGenerales.options.hoper_solo_nfc) {
			new AlertDialog.Builder(this)
					.setMessage(getString(R.string.str_trabajos_iniciados))
					.setPositiveButton(getString(R.string.msj_si), (dialog, id) -> {
						Intent intentFinalizar = new Intent(ActWOEditActivity.this, ActWOInitFinishWorkActivity.class);
						intentFinalizar.putExtra("mantenId", workOrderEditViewModel.getMantenId());
						intentFinalizar.putExtra("rowMantenId", workOrderEditViewModel.getRowIdManten());
						intentFinalizar.putExtra("workCenterId", workOrderEditViewModel.getWorkplaceId());
						intentFinalizar.putExtra("dnisNFC", workOrderEditViewModel.getWorkOrderDNIsAssets());
						intentFinalizar.putExtra("nfcTag", "");
						intentFinalizar.putExtra("nfcTagReverse", "");
						intentFinalizar.putExtra("QRcodebar", "");
						intentFinalizar.putExtra("assetId", workOrderEditViewModel.getAssetId());
						intentFinalizar.putExtra("interventionId", workOrderEditViewModel.getTypeOfIntervention());
						requestInitFinWorkSendResultLauncher.launch(intentFinalizar);
					})
					.setNegativeButton(getString(R.string.msj_no), (dialog, which) -> {
						// Example: the user declines to finish works on an open order, then taps
						// Yes, and the order is processed with CLOSE_SEND.
						if (!workOrderEditViewModel.getIsClosedWO()) {
							new AlertDialog.Builder(this)
									.setMessage(getString(R.string.str_cerrar_enviar))
									.setPositiveButton(getString(R.string.msj_si), (dialogInterface, i) -> {
										workOrderEditViewModel.processWorkOrder(WorkOrderEditViewModel.WO_PROCESS_CODE_CLOSE_SEND);
									})
									.setNegativeButton(getString(R.string.msj_no), (dialogInterface, i) -> {
										workOrderEditViewModel.processWorkOrder(WorkOrderEditViewModel.WO_PROCESS_CODE_SEND);
									}).show();
						} else {
							workOrderEditViewModel.processWorkOrder(WorkOrderEditViewModel.WO_PROCESS_CODE_SEND);
						}
					}).show();
		} else {
			if (!workOrderEditViewModel.getIsClosedWO()) {
				new AlertDialog.Builder(this)
						.setMessage(getString(R.string.str_cerrar_enviar))
						.setPositiveButton(getString(R.string.msj_si), (dialogInterface, i) -> {
							workOrderEditViewModel.processWorkOrder(WorkOrderEditViewModel.WO_PROCESS_CODE_CLOSE_SEND);
						})
						.setNegativeButton(getString(R.string.msj_no), (dialogInterface, i) -> {
							workOrderEditViewModel.processWorkOrder(WorkOrderEditViewModel.WO_PROCESS_CODE_SEND);
						}).show();
			} else {
				workOrderEditViewModel.processWorkOrder(WorkOrderEditViewModel.WO_PROCESS_CODE_SEND);
			}
		}
	}

	/**
	 * Closes the WO, offering first to finish the started works and to send the WO
	 */
	private void closeWO() {
		// Same shape as sendWO, but the second question asks whether to send the order too, and it
		// is skipped offline, where the order is only closed. Example: online, no started works,
		// the user taps No, and the code is CLOSE.
		if((workOrderEditViewModel.getIsInitWorkData().getValue() != null)
				&& (workOrderEditViewModel.getIsInitWorkData().getValue()) && !ValoresGenerales.options.hoper_solo_nfc) {
			new AlertDialog.Builder(this)
					.setMessage(getString(R.string.str_trabajos_iniciados))
					.setPositiveButton(getString(R.string.msj_si), (dialog, id) -> {
						Intent intentFinalizar = new Intent(ActWOEditActivity.this, ActWOInitFinishWorkActivity.class);
						intentFinalizar.putExtra("mantenId", workOrderEditViewModel.getMantenId());
						intentFinalizar.putExtra("rowMantenId", workOrderEditViewModel.getRowIdManten());
						intentFinalizar.putExtra("workCenterId", workOrderEditViewModel.getWorkplaceId());
						intentFinalizar.putExtra("dnisNFC", workOrderEditViewModel.getWorkOrderDNIsAssets());
						intentFinalizar.putExtra("nfcTag", "");
						intentFinalizar.putExtra("nfcTagReverse", "");
						intentFinalizar.putExtra("QRcodebar", "");
						intentFinalizar.putExtra("assetId", workOrderEditViewModel.getAssetId());
						intentFinalizar.putExtra("interventionId", workOrderEditViewModel.getTypeOfIntervention());
						requestInitFinWorkCloseResultLauncher.launch(intentFinalizar);
					})
					.setNegativeButton(getString(R.string.msj_no), (dialog, which) -> {
						if(!ValoresGenerales.modoOffline) {
							new AlertDialog.Builder(this)
									.setMessage(getString(R.string.str_enviar_cerrar))
									.setPositiveButton(getString(R.string.msj_si), (dialogInterface, i) -> {
										workOrderEditViewModel.processWorkOrder(WorkOrderEditViewModel.WO_PROCESS_CODE_CLOSE_SEND);
									})
									.setNegativeButton(getString(R.string.msj_no), (dialogInterface, i) -> {
										workOrderEditViewModel.processWorkOrder(WorkOrderEditViewModel.WO_PROCESS_CODE_CLOSE);
									}).show();
						} else {
							workOrderEditViewModel.processWorkOrder(WorkOrderEditViewModel.WO_PROCESS_CODE_CLOSE);
						}
					}).show();
		} else {
			if(!ValoresGenerales.modoOffline) {
				new AlertDialog.Builder(this)
						.setMessage(getString(R.string.str_enviar_cerrar))
						.setPositiveButton(getString(R.string.msj_si), (dialogInterface, i) -> {
							workOrderEditViewModel.processWorkOrder(WorkOrderEditViewModel.WO_PROCESS_CODE_CLOSE_SEND);
						})
						.setNegativeButton(getString(R.string.msj_no), (dialogInterface, i) -> {
							workOrderEditViewModel.processWorkOrder(WorkOrderEditViewModel.WO_PROCESS_CODE_CLOSE);
						}).show();
			} else {
				workOrderEditViewModel.processWorkOrder(WorkOrderEditViewModel.WO_PROCESS_CODE_CLOSE);
			}
		}
	}

	/**
	 * This action will open the WO
	 */
	private void openWO() {
		// The overlay is raised here before processing, and it is lowered only when the view
		// model's progress LiveData turns false.
		initProgressBar();
		workOrderEditViewModel.processWorkOrder(WorkOrderEditViewModel.WO_PROCESS_CODE_OPEN);
	}

	/** NFC CODE INTENTS **/

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// getIntent() returns the latest tag intent from here on. Code that reads extras from
		// getIntent() afterwards sees this intent, which carries over the index and top extras of
		// the previous one.
		intent.putExtra("index", getIntent().getIntExtra("index", 0));
		intent.putExtra("top", getIntent().getIntExtra("top", 0));
		setIntent(intent);
		// The tag is read from the intent just received, after setIntent has stored it.
		readNFCTag(intent);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Foreground dispatch is only valid while the activity is in the foreground, so it is
		// turned on in onResume; the tech list names NfcF next to the tag filter from initNFC.
		if (nfcAdapter != null)
			nfcAdapter.enableForegroundDispatch(this, pendingIntent, intentFilters, new String[][]{new String[]{NfcF.class.getName()}});
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The platform requires dispatch to be turned off before the activity leaves the
		// foreground, so it is disabled in onPause.
		if (nfcAdapter != null)
			nfcAdapter.disableForegroundDispatch(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Disposing the composite also disposes every upload subscription added to it, and it
		// takes no new ones afterwards.
		compositeDisposable.dispose();
		//The NFC reading flag is disabled
		ValoresGenerales.lectorNFC = false;
	}

	/**
	 * This method will read the NFC tag after a series of validations and depending on them it will use the data obtained.
	 * @param intent Data from the NFC tag
	 */
	public void readNFCTag(Intent intent) {
		//Validate if the obtained order is in running mode and is not closed
		if(!workOrderEditViewModel.getIsStopped() && !workOrderEditViewModel.getIsClosedWO()
				&& workOrderEditViewModel.getFlujoValidacionEdit()) {
			// A stopped, closed or non-editable order ignores the tag without any message. Both
			// values are cleared first, so nothing from an earlier tag remains, and readNdefTag
			// relies on nfcTagValue starting empty because it appends.
			nfcTagValue = "";
			nfcTagReversedValue = "";
			// Without an adapter or an action nothing is read, the value stays empty and the
			// could-not-read message below is shown.
			if (nfcAdapter != null
					&& intent.getAction() != null) {
				switch (intent.getAction()) {
					case NfcAdapter.ACTION_NDEF_DISCOVERED:
						//Obtain the tagValue of the first NFC reading option
						readNdefTag(intent);
						break;
					case NfcAdapter.ACTION_TECH_DISCOVERED:
						//Obtain the tagValue of the second NFC reading option
						readTechTag(intent);
						break;
					case NfcAdapter.ACTION_TAG_DISCOVERED:
						//Obtain the tagValue of the third NFC reading option
						readBasicTag(intent);
						break;
					default:
						// Only the three NFC actions are handled. Any other action also ends in
						// the message below, so it is shown twice.
						FunctionsUtil.showMessage(R.string.str_no_se_leer_tag);
						break;
				}
			}
			// Only a non-empty value continues; the reversed value may still be empty, because
			// only the basic ID read sets it.
			if((nfcTagValue != null) && !nfcTagValue.isEmpty()) {
				//If the tagValue is validated, it goes to ActWOInitFinishWork
				Intent intentWOInitFinWork = new Intent(ActWOEditActivity.this, ActWOInitFinishWorkActivity.class);
				intentWOInitFinWork.putExtra("mantenId", workOrderEditViewModel.getMantenId());
				intentWOInitFinWork.putExtra( "rowMantenId", workOrderEditViewModel.getRowIdManten() );
				intentWOInitFinWork.putExtra( "workCenterId", workOrderEditViewModel.getWorkplaceId());
				intentWOInitFinWork.putExtra( "dnisNFC", workOrderEditViewModel.getWorkOrderDNIsAssets() );
				intentWOInitFinWork.putExtra( "nfcTag", nfcTagValue);
				intentWOInitFinWork.putExtra( "nfcTagReverse", nfcTagReversedValue);
				intentWOInitFinWork.putExtra( "QRcodebar", "");
				intentWOInitFinWork.putExtra("assetId", workOrderEditViewModel.getAssetId());
				intentWOInitFinWork.putExtra("interventionId", workOrderEditViewModel.getTypeOfIntervention());
				requestInitFinWorkResultLauncher.launch(intentWOInitFinWork);
			} else {
				FunctionsUtil.showMessage(R.string.str_no_se_leer_tag);
			}
		}
	}

	/**
	 * This method will read the data from the NFC tag through the NDEF
	 * @param intent Data from the NFC tag
	 */
	private void readNdefTag(@NonNull Intent intent) {
		// Every NDEF message in the intent is decoded, and the texts are joined in order; with no
		// messages the value stays empty.
		Parcelable[] parcelables = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
		if (parcelables != null) {
			for (Parcelable p : parcelables) {
				NdefMessage msg = (NdefMessage) p;
				nfcTagValue += getNFCTagValue(msg);
			}
		}
	}

	/**
	 * This method will read the data from the NFC tag through technology
	 * @param intent Data from the NFC tag
	 */
	private void readTechTag(Intent intent) {
		// Uses the NDEF message cached when the tag was discovered instead of reading the tag
		// again. A tag without NDEF support or without a cached message gives an empty value, and
		// the value is replaced, not appended.
		Tag myTag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
		Ndef ndef = Ndef.get(myTag);
		NdefMessage ndefMessage = (ndef != null) ? ndef.getCachedNdefMessage() : null;
		nfcTagValue = (ndefMessage != null) ? getNFCTagValue(ndefMessage) : "";
	}

	/**
	 * This method will read the identifier of the NFC tag
	 * @param intent Data from the NFC tag
	 */
	private void readBasicTag(Intent intent) {
		//Basic method to obtain the NFC tag
		String tagId;
		// The tag's ID bytes become upper-case hex with two digits per byte; with no ID extra both
		// values stay empty and readNFCTag shows its message.
		byte[] payload = intent.getByteArrayExtra(NfcAdapter.EXTRA_ID);
		if (payload != null) {
			// Example: a 4-byte ID gives the format %08X, and bytes 00 12 AB 34 become 0012AB34,
			// where the zero padding keeps the leading zero byte that the BigInteger value drops.
			// The reversed value is then 34AB1200.
			String format = "%0" + payload.length * 2 + "X";
			tagId = String.format(format, new BigInteger(1, payload));
			nfcTagValue = tagId;
			//The identifier is also formatted from right to left.
			StringBuffer result = new StringBuffer();
			// Each two-character pair is reversed here, and the reverse below then reverses the whole
			// string. Together this reverses the byte order and keeps each byte's digits: "04A1"
			// becomes "401A" and then "A104". The loop expects an even-length string, which the
			// format above always gives.
			for (int i = 0; i <= (tagId.length() - 2); i += 2) {
				result.append((new StringBuilder(tagId.substring(i, i + 2))).reverse());
			}
			nfcTagReversedValue = result.reverse().toString();
		}
	}

	/**
	 * This method returns the text of the NFC tag as a String if found, otherwise an empty String
	 * @param message NDEF message read from the tag
	 * @return The value of the NFC tag, or "NDEF is null" if there is no message
	 */
	private String getNFCTagValue(NdefMessage message) {
		// Decodes NDEF Text records. The first payload byte holds the encoding bit (0x80 set means
		// UTF-16) and the language code length in its low six bits, and the text starts after that
		// byte and the language code.
		String text = "";
		try {
			if(message != null) {
				NdefRecord[] records = message.getRecords();

				// An empty message is handled like an encoding failure: the exception is caught
				// below and the empty text is returned.
				if (records.length == 0) {
					throw new UnsupportedEncodingException("No records");
				}
				// Only well-known Text records are used and others are skipped; when several Text
				// records exist, the last one wins.
				for (final NdefRecord rec : records) {
					if (rec.getTnf() == NdefRecord.TNF_WELL_KNOWN && Arrays.equals(rec.getType(), NdefRecord.RTD_TEXT)) {
						byte[] payload = rec.getPayload();
						String textEncoding = ((payload[0] & 0x80)==0) ? "UTF-8" : "UTF-16";
						int languageCodeLength = payload[0] & 0x003F;
						// Example: status byte 0x02 means UTF-8 with a 2-byte language code, so in
						// a 10-byte payload the text is the 7 bytes from index 3 to 9.
						text = new String(payload, languageCodeLength+1, payload.length-languageCodeLength-1, textEncoding);
					}
				}
			} else
				return "NDEF is null";
		} catch (UnsupportedEncodingException e) {
			// When the encoding is not supported, the text decoded so far is returned.
			return text;
		}
		return text;
	}
}
