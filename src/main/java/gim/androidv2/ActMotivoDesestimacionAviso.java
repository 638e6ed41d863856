/*
 * Dismisses a notice by sending a comment, plus a reason that only one customer sees, to the web
 * service, then mirrors the result locally. Clicking reject checks the text lengths, shows a
 * progress dialog and makes the service call on a new thread; processData reads the reply on that
 * thread. On success the local notice row is deleted, maintenance and notices are resynced, and
 * the result code is set. Every path through processData ends by showing a message and finishing
 * the screen.
 */
package gim.androidv2;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import gim.androidv2.business_logic.GIMManagerBL;
import gim.androidv2.dataaccess.AVISOSTable;
import gim.androidv2.resourceaccess.WSManager;
import gim.androidv2.util.FunctionsUtil;

import org.ksoap2.serialization.SoapObject;

public class ActMotivoDesestimacionAviso extends ActivityGIM
{
	/**
	 * The application context is used for the resync and record counters after the local delete.
	 */
	private Context mContext;

	protected TextInputEditText comments;
	protected TextInputEditText motivoDesestimacion;
	protected TextInputLayout  motivoDesestimacionLayout;
	protected int                 avisoId                = 0;
	/**
	 * Set as the result only when both the local delete and the resync succeed; otherwise the
	 * caller gets the default result.
	 */
	public final static int       NOTICE_DISMISSED_SUCCESSFULLY = 1;
	/**
	 * The limit applies to trimmed text: 251 characters passes and 252 is rejected.
	 */
	private static final int      MAX_LENGTH                    = 251;
	protected AlertDialog       progressDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getApplicationContext();
		setContentView(R.layout.avisomotivodesestimacion);
		bindControls();
		// This runs after bindControls because it writes the passed comment into the comments
		// field.
		getDataFromIntents();
		FunctionsUtil.displayKeyboard(this);
	}

	@Override
	protected void bindControls() {
		comments               = findViewById(R.id.comments);
		motivoDesestimacion    = findViewById(R.id.motivoDesestimacion);
		motivoDesestimacionLayout = findViewById(R.id.motivoDesestimacionLayout);
		// When hidden, the reason field's trimmed text is still read and sent in rejectNotice.
		motivoDesestimacionLayout.setVisibility(ValoresGenerales.isCustomerVALORIZA_AEROPUERTO_BCN() ? View.VISIBLE : View.GONE);

	}

	@Override
	public void onUserInteraction() {
		super.onUserInteraction();
	}

	private void getDataFromIntents() {
		try {
			avisoId = getIntent().getIntExtra("avisoId", 0);

			comments.setText(getIntent().getStringExtra("comments"));
		} catch (Exception e) {
			// A failure here only shows a toast, and the screen stays open with avisoId possibly
			// still 0.
			FunctionsUtil.showMessage(getString(R.string.error_recovering_information), Toast.LENGTH_LONG);
		}
	}

	public void onRejectButtonClicked(View view) {
		FunctionsUtil.hideKeyboard(this,view);

		// Comments are checked first, so when both fields are too long only the comments message
		// appears. For example, a 300-character comment shows its hint with 251 and sends nothing.
		if(comments.getText() != null && comments.getText().toString().trim().length() > MAX_LENGTH) {
			FunctionsUtil.showMessageActivity(getString(R.string.str_campo_menos_X_caracteres, comments.getHint(), MAX_LENGTH), this);
			return;
		}else if(motivoDesestimacion.getText() != null && motivoDesestimacion.getText().toString().trim().length() > MAX_LENGTH) {
			FunctionsUtil.showMessageActivity(getString(R.string.str_campo_menos_X_caracteres, motivoDesestimacion.getHint(), MAX_LENGTH), this);
			return;
		}

		rejectNotice();
	}

	private void rejectNotice() {
		progressDialog = FunctionsUtil.progressDialog(this, getString(R.string.msj_por_favor_espere), getString(R.string.str_desestimando_OT));

		// The field text is read on the UI thread before the worker starts; null text becomes an
		// empty string.
		final String commentStr = comments.getText() != null ? comments.getText().toString().trim() : "";
		final String motivoDesestimacionStr = motivoDesestimacion.getText() != null ? motivoDesestimacion.getText().toString().trim() : "";

		// processData runs on this worker thread, not on the UI thread.
		new Thread(() -> processData(WSManager.rejectNotice(avisoId, commentStr, motivoDesestimacionStr))).start();
	}

	private void processData(final SoapObject result) {
		try {
			if (result == null) {
				FunctionsUtil.showMessageActivityAndFinishActivity(R.string.str_error_binding_data, this);
				return;
			}

			// Property 0 is parsed with Boolean.parseBoolean, so only "true", ignoring case,
			// counts as rejected. Otherwise property 1 is shown as the server's message.
			boolean rejected = Boolean.parseBoolean(result.getProperty(0).toString());
			if (rejected)
				deleteNotice();
			else
				FunctionsUtil.showMessageActivityAndFinishActivity(result.getPropertyAsString(1), this);

		} catch (Exception ex){
			// Any error reading the reply is logged and reported with the same message as a null
			// result.
			FunctionsUtil.generateExceptionLog(ex);
			FunctionsUtil.showMessageActivityAndFinishActivity(R.string.str_error_binding_data, this);
		}
	}

	private void deleteNotice() {
		// The message starts as "dismissed but sync failed" and changes to success only when open,
		// delete and resync all succeed. A failed open or delete shows this same message.
		int error = R.string.str_aviso_desestimado_sincro_incorrecta;
		AVISOSTable avisosTable = new AVISOSTable(this);
		if (avisosTable.open()) {
			if (avisosTable.deleteById(avisoId)) {
				GIMManagerBL manager = new GIMManagerBL();
				if (manager.SincronizarMantenimientosAvisos(mContext)) {
					FunctionsUtil.contadorDeRegistros(mContext);
					setResult(NOTICE_DISMISSED_SUCCESSFULLY);
					error = R.string.str_avisodesestimado_correctamente;
				}
			}
			// The table is closed only on the branch where it was opened.
			avisosTable.close();
		}
		FunctionsUtil.showMessageActivityAndFinishActivity(error, this);
	}

	public void onCancelButtonClicked(View view) {
		finish();
	}
}
