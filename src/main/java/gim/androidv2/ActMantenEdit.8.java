/*
 * Backs the screen for editing a maintenance order. Each table accessor is created with this
 * activity as its context and is opened together in openDatabase; the cursor lookups below depend
 * on that having run first. lookingForOwnCoordinatesOrFathersOrCenters fills the shared
 * coordinates object and the client label from the machine, its parent machine or the contract.
 * confirmEpisOnClick then swaps from the EPI list to the basic edit view. The view fields must be
 * bound before either of these runs.
 */
package gim.androidv2;
import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import gim.androidv2.business_logic.GIMManagerBL;
import gim.androidv2.dataaccess.CONTRATOSTable;
import gim.androidv2.dataaccess.DEPARTAMENTOTable;
import gim.androidv2.dataaccess.EPI_MANTENTable;
import gim.androidv2.dataaccess.ESTADO_OTTable;
import gim.androidv2.dataaccess.FPRIORTable;
import gim.androidv2.dataaccess.FSTPLANTTable;
import gim.androidv2.dataaccess.IMPLICAPAROESTADOESMTable;
import gim.androidv2.dataaccess.INVERSIONTable;
import gim.androidv2.dataaccess.JUSTIFICACION_OTTable;
import gim.androidv2.dataaccess.MANTENTable;
import gim.androidv2.dataaccess.MAQUINATable;
import gim.androidv2.dataaccess.OPERACOMPANANTETable;
import gim.androidv2.dataaccess.OPERARISTable;
import gim.androidv2.dataaccess.OTDETENIDATable;
import gim.androidv2.dataaccess.PROYECTOTable;
import gim.androidv2.dataaccess.SCS_MANTENTable;
import gim.androidv2.dataaccess.SOLICITANTETable;
import gim.androidv2.dataaccess.TARIFA_TIPO_HORATable;
import gim.androidv2.dataaccess.TIPO_HORATables;
import gim.androidv2.interfaces.NFCView;
import gim.androidv2.util.Coordinates;
import gim.androidv2.util.FunctionsUtil;
import gim.androidv2.view.ListViewGroupAdapter;

public class ActMantenEdit extends ActivityGIM implements NFCView {
	protected final static Logger logger = LoggerFactory.getLogger();

	ScrollView sv_edicion_basico;
	LinearLayout ll_epic;
	// VARIABLE PARA INDICAR SI EL ACTIVITY DEBE DE IR A EDICION BASICO AL FINAL
	boolean ir_edicion_basica = false;

	/**
	 * Within this code, these two ids are only written to the debug log in openDatabase.
	 */
	protected int m_IdManten = 0;
	protected int m_nIdManten = 0;

	/**
	 * Only constructed here. No query works on an accessor until openDatabase has opened it.
	 */
	FSTPLANTTable fstplantTable = new FSTPLANTTable(this);
	INVERSIONTable inversionTable = new INVERSIONTable(this);
	ESTADO_OTTable estado_otTable = new ESTADO_OTTable(this);
	MANTENTable mantenTable = new MANTENTable(this);
	MAQUINATable maquinaTable = new MAQUINATable(this);
	CONTRATOSTable contratoTable = new CONTRATOSTable(this);
	SCS_MANTENTable scsmantenTable = new SCS_MANTENTable(this);
	OTDETENIDATable ot_detenida = new OTDETENIDATable(this);
	EPI_MANTENTable epi_mantenTable = new EPI_MANTENTable(this);
	IMPLICAPAROESTADOESMTable implicaparoestadoesmTable = new IMPLICAPAROESTADOESMTable(this);
	OPERARISTable operarisTable = new OPERARISTable(this);
	OPERACOMPANANTETable operacompanante = new OPERACOMPANANTETable(this);
	DEPARTAMENTOTable departamentoTable = new DEPARTAMENTOTable(this);
	PROYECTOTable proyectoTable = new PROYECTOTable(this);
	FPRIORTable fpriorTable = new FPRIORTable(this);
	TIPO_HORATables tipo_horatable = new TIPO_HORATables(this);
	TARIFA_TIPO_HORATable tarifa_tipo_horatable = new TARIFA_TIPO_HORATable(this);
	JUSTIFICACION_OTTable justificacion_otTable = new JUSTIFICACION_OTTable(this);
	SOLICITANTETable solicitanteTable = new SOLICITANTETable(this);
	/**
	 * Used as the contract ID in the coordinate fallback lookup. While it is still 0, that lookup
	 * searches for ID '0'.
	 */
	protected int m_Contrato = 0;
	TextInputEditText lblMnCliente;
	LinearLayout ll_fragment_container;
	ListView lvMnEpic;

	protected GIMManagerBL gimBL;

	/**
	 * Final and shared: it is updated in place by setCoordinates rather than replaced.
	 */
	private final Coordinates coordinates = new Coordinates();

	/**
	 * Opens accessors in sequence inside one try. If one open throws, every accessor listed after
	 * it stays closed and the error is only logged.
	 */
	private void openDatabase() {
		try {
			fstplantTable.open();
			inversionTable.open();
			estado_otTable.open();
			epi_mantenTable.open();
			operarisTable.open();
			operacompanante.open();
			implicaparoestadoesmTable.open();
			mantenTable.open();
			maquinaTable.open();
			contratoTable.open();
			ot_detenida.open();
			tipo_horatable.open();
			tarifa_tipo_horatable.open();
			scsmantenTable.open();
			departamentoTable.open();
			fpriorTable.open();
			// These three tables are opened only for their matching customer flag, so any code
			// that queries them has to be guarded by the same flag.
			if (ValoresGenerales.isCustomerEROM()) {
				justificacion_otTable.open();
			}
			if (ValoresGenerales.isCustomerChocoValor()) {
				solicitanteTable.open();
			}
			if (ValoresGenerales.isCustomerENFRIO()) {
				proyectoTable.open();
			}

			FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Debug, "ActMantenEdit", "openDatabase", logger, String.format("m_IdManten: %d; m_nIdManten: %d", m_IdManten, m_nIdManten));
		} catch (Exception e) {
			// Uses empty text when the exception has no message, so a null message is never passed
			// to Log.e.
			Log.e(this.getClass().getName(), e.getMessage() == null ? "" : e.getMessage());
		}
	}

	/**
	 * Picks coordinates in three steps. First, the machine's own coordinates if they are valid.
	 * Next, the parent's coordinates, but only if MAQ_COMP is 1 and the parent's are valid.
	 * Otherwise, the contract's coordinates. For example, an invalid machine with MAQ_COMP 0 takes
	 * the contract values even when the parent's coordinates are valid.
	 */
	private void lookingForOwnCoordinatesOrFathersOrCenters(Cursor cMan) {
		final int MAQ_ID = FunctionsUtil.safeCursorGetValueInt(cMan, "ID_MAQ");
		String strConsulta = "ID = '" + MAQ_ID + "'";
		Cursor cursor_maquina = maquinaTable.fech(strConsulta);
		String strCC_LONGITUDE = FunctionsUtil.safeCursorGetValue(cursor_maquina, "CC_LONGITUD");
		String strCC_LATITUDE = FunctionsUtil.safeCursorGetValue(cursor_maquina, "CC_LATITUD");
		boolean valid = Coordinates.validCoordinates(strCC_LONGITUDE, strCC_LATITUDE);
		final int IS_SUB_MACHINE = FunctionsUtil.safeCursorGetValueInt(cursor_maquina, "MAQ_COMP");
		boolean isSublevel = IS_SUB_MACHINE == 1;

		final String DNI_MACHINE_PARENT = FunctionsUtil.safeCursorGetValue(cursor_maquina, "DNIORIG");
		// The parent is found by matching its DNI to this machine's DNIORIG. This query runs even
		// when the parent's values are never used.
		strConsulta = "DNI = '" + DNI_MACHINE_PARENT + "'";
		Cursor cursor_maquina_padre = maquinaTable.fech(strConsulta);
		String strCC_LONGITUDE_PADRE = FunctionsUtil.safeCursorGetValue(cursor_maquina_padre, "CC_LONGITUD");
		String strCC_LATITUDE_PADRE = FunctionsUtil.safeCursorGetValue(cursor_maquina_padre, "CC_LATITUD");
		boolean validPadre = Coordinates.validCoordinates(strCC_LONGITUDE_PADRE, strCC_LATITUDE_PADRE);

		// The contract is always queried, because CENTRO for the client label comes from it in
		// every case.
		strConsulta = "ID ='" + m_Contrato + "'";
		Cursor cursor_contrato = contratoTable.fech(strConsulta);
		if (!valid){
			if (isSublevel && validPadre) {
				strCC_LONGITUDE = strCC_LONGITUDE_PADRE;
				strCC_LATITUDE = strCC_LATITUDE_PADRE;
			}
			else {
				strCC_LONGITUDE = FunctionsUtil.safeCursorGetValue(cursor_contrato, "CC_LONGITUD");
				strCC_LATITUDE = FunctionsUtil.safeCursorGetValue(cursor_contrato, "CC_LATITUD");
				// An empty contract value becomes "0.0", so setCoordinates always receives numeric
				// text on this path.
				if (strCC_LONGITUDE.isEmpty())
					strCC_LONGITUDE = "0.0";
				if (strCC_LATITUDE.isEmpty())
					strCC_LATITUDE = "0.0";
			}

		}
		coordinates.setCoordinates(strCC_LONGITUDE, strCC_LATITUDE);
		lblMnCliente.setText(FunctionsUtil.safeCursorGetValue(cursor_contrato, "CENTRO"));
	}

	/**
	 * Does nothing unless op_valida_epi is 1. If verification fails, only a message is shown. If
	 * the list or its adapter is missing, the click is silently ignored and the EPI view stays
	 * open. The adapter is cast to ListViewGroupAdapter, so it must be of that type.
	 */
	public void confirmEpisOnClick(View view)  {
		if (ValoresGenerales.options.op_valida_epi == 1) {
			if (verificar_epic()) {
				if (lvMnEpic != null && lvMnEpic.getAdapter() != null){
					((ListViewGroupAdapter) lvMnEpic.getAdapter()).guardarMarcados();

					ir_edicion_basica = false;

					sv_edicion_basico.setVisibility(View.VISIBLE);
					ll_epic.setVisibility(View.GONE);
					ll_fragment_container.setVisibility(View.GONE);
				}
			}
			else
                FunctionsUtil.showMessageActivity(getString(R.string.str_all_epi_must_be_checked), this);
		}
	}

	/**
	 * Replaces any earlier gimBL with a new instance. It also sets global ValoresGenerales flags
	 * that other screens read: the NFC reader is enabled and the synchronization flag is cleared.
	 */
	private void otherSettings(){
		gimBL = new GIMManagerBL();
		ValoresGenerales.lectorNFC = true;
		ValoresGenerales.activityconsincronizacion = false;
	}
}
