/*
 * Fills the maintenance edit screen's equipment, location and building fields from one cursor row,
 * and shows the work order's start and end dates in their text fields. ShowESMData reads
 * m_IDMAQUINA and m_tipoOt, so both must be set before it runs. It then either walks the location
 * tree in ARBOL32Table or, when there is no equipment row to use, writes a placeholder label and
 * saves it through mantenTable. The date methods format fechaInicioOT and fechaFinOT as they stand
 * when called.
 */
package gim.androidv2;
import android.database.Cursor;
import android.view.View;
import android.widget.Toast;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import gim.androidv2.dataaccess.ARBOL32Table;
import gim.androidv2.dataaccess.MANTENTable;
import gim.androidv2.interfaces.NFCView;
import gim.androidv2.util.FunctionsUtil;
import java.util.Calendar;

public class ActMantenEdit extends ActivityGIM implements NFCView {
	protected static final Logger logger = LoggerFactory.getLogger();
	
	/**
	 * A value of zero or less sends ShowESMData to its no-machine branch.
	 */
	private int m_IDMAQUINA = 0;
	private int m_TipoComp = 0;

	protected int m_IdManten = 0;
	
	/**
	 * The default of -1 matches neither 14 nor 8, so the machine branch is used until an order
	 * type is assigned.
	 */
	protected int m_tipoOt = -1;
	
	MANTENTable mantenTable = new MANTENTable(this);

	TextInputEditText lblMnESM;
	
	TextInputEditText lblMnInicio, lblMnFin;
	Calendar fechaInicioOT = null, fechaFinOT = null;

	String edificio = "";


	/**
	 * Any exception is logged and shown both as a toast and on the activity. Fields filled before
	 * the failure keep their new values.
	 */
	private void ShowESMData(Cursor c) {
		FunctionsUtil.generaLog(FunctionsUtil.TipoLog.InicioMetodo,
				"ActMantenEdit", "ShowESMData",
				logger);
		
		try {
			// Order types 14 and 8 show the building instead of the machine data
			if ((m_IDMAQUINA > 0)
					&& (this.m_tipoOt != 14) 
					&& (this.m_tipoOt != 8)) {
				int arbolId = c
						.getInt(c
								.getColumnIndex("maquina_ID_ARBOL32"));
				m_TipoComp = c.getInt(c
						.getColumnIndex("maquina_TIPOCOMP"));

				ARBOL32Table arbolCapasMapTab = new ARBOL32Table(this);
				arbolCapasMapTab.open();
				Cursor cursorArbol = arbolCapasMapTab.fetch(arbolId);
				if (cursorArbol.getCount() > 0) {

					lblMnUbicacion.setText(FunctionsUtil.safeCursorGetValue(cursorArbol,
							"TEXTO"));

					if (ValoresGenerales.isCustomerHGTIP()) {
						lblMnLocalizaArbol.setText(FunctionsUtil.safeCursorGetValue(cursorArbol,
								"TXTACUM"));
					}

					lblMnArbolDepartamental.setText(FunctionsUtil.safeCursorGetValue(cursorArbol,
							"TXTACUM"));

					ARBOL32Table arbolTabAux = new ARBOL32Table(this);
					arbolTabAux.open();
					// Looks up the parent node through ID_ORIG and prefixes its TEXTO with a
					// hyphen. For example, a parent "A" and a node "B" give "A-B".
					Cursor cursorAux = arbolTabAux.fetch(cursorArbol.getInt(cursorArbol
							.getColumnIndex("ID_ORIG")));
					if (cursorAux.getCount() > 0) {
						String nuevaUbicacion = cursorAux
								.getString(cursorAux
										.getColumnIndex("TEXTO"))
								+ "-" + lblMnUbicacion.getText();
						lblMnUbicacion.setText(nuevaUbicacion);
						cursorAux.close();
					}
					arbolTabAux.close();

					cursorArbol.close();
				}
				arbolCapasMapTab.close();

				// The field is cleared first so an earlier value cannot carry over. MATRIC "M1 "
				// with DESCRIP "X" gives "M1 - X". DESCRIP alone gives just "X", and MATRIC alone
				// leaves a trailing " - ".
				lblMnESM.setText("");
				String campoAux = FunctionsUtil.safeCursorGetValue(c,
						"maquina_MATRIC");
				if ((campoAux != null) && (!campoAux.equals(""))) {
					lblMnESM.setText((campoAux.trim() + " - "));
				}
				campoAux = FunctionsUtil.safeCursorGetValue(c,
						"maquina_DESCRIP");
				if ((campoAux != null) && (!campoAux.equals(""))) {
					lblMnESM.setText(lblMnESM.getText()
							.toString() + campoAux);
				}

				edificio = FunctionsUtil.safeCursorGetValue(c,
						"EDIFICIO");
				// The building row is only made visible here, never hidden. DESCRIP2 is appended
				// straight after the trimmed building with no separator.
				if ((edificio != null) && (!edificio.equals(""))) {
					lllblMnCentro
							.setVisibility(View.VISIBLE);
		            
		           lblMnCentro
							.setText(edificio.trim());
		            campoAux = FunctionsUtil
		                    .safeCursorGetValue(c,
		                            "DESCRIP2");
		            if ((campoAux != null) && (!campoAux.equals(""))) {
		            	lblMnCentro.setText(lblMnCentro
		                        .getText()
		                        + campoAux.trim());
		            }

				}
			} else {
				// With no usable machine, the component type and location are reset so stale
				// values from an earlier row do not remain.
				m_TipoComp = 0;
				lblMnUbicacion.setText("");

				String textoESM;
				if ((this.m_tipoOt == 14) 
						|| (this.m_tipoOt == 8)) {
					edificio = FunctionsUtil.safeCursorGetValue(c,
							"EDIFICIO");
					if ((edificio != null) && (!edificio.equals(""))) {
						lllblMnCentro
								.setVisibility(View.VISIBLE);

		            	lblMnCentro
								.setText(edificio.trim());
		            String campoAux = FunctionsUtil
		                    .safeCursorGetValue(c,
		                            "DESCRIP2");
		            if ((campoAux != null) && (!campoAux.equals(""))) {
		            		lblMnCentro.setText(lblMnCentro
		                        .getText()
		                        + campoAux.trim());
		            }				
					}
					textoESM = "---";
				} else {
					textoESM = getString(R.string.str_equipo_no_inventariado);
				}
				lblMnESM.setText(textoESM);
				// Saves the placeholder label to the record identified by m_IdManten, with an
				// empty first value, so the shown text and the stored text agree.
				mantenTable
						.update(m_IdManten, "",
								textoESM);

				if (ValoresGenerales.isCustomerHGTIP()){
					lblMnLocalizaArbol.setText("");
				}
			}
		} catch (Exception e) {
			FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception,
					"ActMantenEdit",
					"ShowESMData", logger, e);
			FunctionsUtil.showMessage("Error en ShowESMData: " + e.getMessage(),
					Toast.LENGTH_LONG);
			FunctionsUtil.showMessageActivity("Error en ShowESMData: " + e.getMessage(),
					ActMantenEdit.this);
		}
		FunctionsUtil.generaLog(FunctionsUtil.TipoLog.FinMetodo, "ActMantenEdit",
				"ShowESMData", logger);
	}
	
	protected void setTodayDateFin() {
		// Only the calendar changes; updateDisplayFin must be called to show the new date.
		fechaFinOT = Calendar.getInstance();

	}

	protected void updateDisplayIni() {
		lblMnInicio.setText(FunctionsUtil
				.dateToString(fechaInicioOT, true, false));
	}

	protected void updateDisplayFin() {
		lblMnFin.setText(FunctionsUtil.dateToString(fechaFinOT, true, false));
	}

	TextInputEditText lblMnArbolDepartamental, lblMnLocalizaArbol, lblMnCentro; 
	TextInputEditText lblMnUbicacion;
	
	/**
	 * Layout holding lblMnCentro. ShowESMData makes it visible only when a building name is
	 * present.
	 */
	TextInputLayout lllblMnCentro;
}
