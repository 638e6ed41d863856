/*
 * Checks a maintenance work order being edited before a menu action is carried out, by building
 * one text of error messages where an empty text means the order passes. dataIsValid first runs
 * the checks for the configured customer (validateClientPersonalizedData), then the checks shared
 * by all customers (validateAllClientsData). If any message results, it shows them together in one
 * dialog and refuses the action. Both validators only read the activity's fields and views (ids,
 * dates, states and text inputs), so these must hold the current order before validation runs.
 * validateMaxTimespanBetweenWorkingOrderDates is a separate yes/no check on how far apart the
 * start and end dates are.
 */
package gim.androidv2;
import android.widget.CheckBox;
import android.widget.EditText;
import com.google.android.material.textfield.TextInputEditText;
import gim.androidv2.interfaces.NFCView;
import gim.androidv2.util.Clientes;
import gim.androidv2.util.FunctionsUtil;
import gim.androidv2.util.MantenDataValidation;
import java.util.Calendar;

/**
 * Holds the state of the order on screen in the fields below; the validation methods take their
 * input from these fields and views rather than from parameters.
 */
public class ActMantenEdit extends ActivityGIM implements NFCView{
	
	/// Enum menu items options
	public enum OptionsMenu  {
		/**
		 * The validators only test for ENVIAR_OT, CERRAR_OT, CERRAR_ENVIAR, DETENER_OT and
		 * GUARDAR; any other option gets only the checks that do not depend on the option.
		 */
		ENVIAR_OT,
		CERRAR_OT,
		ABRIR_OT,
		CHECK_LIST,
		SALIR,
		GUARDAR,
		DETENER_OT,
		REANUDAR_OT,
		PDA_TO_PDA,
		ELIMINAR_NUEVO_OT,
		IMPRIMIR_OT,
		HOME,
		CERRAR_ENVIAR,
		SEND_EMAIL_OT,
		REQUEST_SIGNATURE;		
	}
	CheckBox chk_verifi_tarea;
	EditText lblHorasParoCerler;
	EditText lblMinutosParoCerler;
	TextInputEditText lblMnDescripcion;
	TextInputEditText lblMnEmail_cotizacion;
	TextInputEditText lblPermisoFuego;
	TextInputEditText txtClientecontacto;
	TextInputEditText txtMnDescripcionTrabajos;
	TextInputEditText txtMnObservaciones;
	protected int m_Ceco_acciona_ID = 0;
	protected int m_IdManten = 0;		/// id mantenimiento manten en el ERP
	/**
	 * Starts at -1, which equals none of the type values tested below (2, 5, 8, 10, 14, 20), so
	 * every type-specific check is skipped until the real type is set.
	 */
	protected int m_tipoOt = -1;		/// tipo de OT
	/**
	 * The start and end dates stay null until set and are passed to the date validators as they
	 * are; the timespan check skips itself while either one is null.
	 */
	Calendar fechaInicioOT = null;
	Calendar fechaFinOT = null;
	private String m_id_estado_ot = "0";
	private String m_id_EstadoESM = "0";
	/**
	 * Read with Integer.parseInt when closing for some customers; a non-numeric value throws, and
	 * dataIsValid turns that into the generic not-validated message.
	 */
	private String m_id_Prioridad = "0";
	private String m_id_departamento = "0";
	private String m_TipoInciID = "0";
	protected String m_TipoIntervencionID = "0";
	protected int m_Contrato = 0;
	private String m_causafallo_ID = "0";
	
	/**
	 * Mètode que valida els camps personalitzats per cada client
	 * @param optionSelected: Opció de menu seleccionada
	 * @param cambioEstado: variable per informar si la OT s'està Tancant o Enviant directament sense desar abans.
	 * @return
	 */
	protected String validateClientPersonalizedData(OptionsMenu optionSelected, boolean cambioEstado) {
		// Each check returns a message (empty when it passes), and the messages are joined in the
		// order the checks run.
		String validationClientPersonalized = "";
		Clientes client = null;
		// valueOf throws for an empty or unknown "customer" preference; client then stays null and
		// the method returns an empty string, so no customer-specific check blocks the action.
		try {client = Clientes.valueOf(ValoresGenerales.sharedPrefs.getString("customer", ""));
		} catch (Exception e) {
			FunctionsUtil.generateExceptionLog("Si salta es porque en el vector no encuentra el cliente que tenemos en el Customer");
		}
		if (client != null){
			// Each case covers one or more customer values that share the same rules; a customer
			// with no case falls to default and adds nothing.
			switch (client){
			case ACCIONA:
			case ACCIONA_QATAR:
			case ACCIONA_MEXICO:
				// The symptom, cause and solution check runs only with the EROM option on, and
				// either when sending or when cambioEstado says the state is changing without a
				// save first.
				validationClientPersonalized += (ValoresGenerales.options.isEROM() && (optionSelected == OptionsMenu.ENVIAR_OT || cambioEstado) ? MantenDataValidation.validarSintomaCausaSolucion(m_IdManten, m_ID_SINTOMA_BANDERA) : "");
				// Runs for every option except DETENER_OT; the first argument is true only for the
				// two closing options.
				validationClientPersonalized += (optionSelected != OptionsMenu.DETENER_OT ? MantenDataValidation.validarAccionaErom((optionSelected == OptionsMenu.CERRAR_OT || optionSelected == OptionsMenu.CERRAR_ENVIAR), m_IdManten, m_nIdManten, m_id_estado_ot, fechaInicioOT, fechaFinOT, m_TipoIntervencionID, m_tipoOt, m_TipoInciID, m_Ceco_acciona_ID) : "");
				// This line and the next are exclusive through the EROM option: with it on, a
				// signature is required; with it off, the observations text is checked. Both apply
				// only to close, close-and-send or send.
				validationClientPersonalized += (ValoresGenerales.options.isEROM() && (optionSelected == OptionsMenu.CERRAR_ENVIAR || optionSelected == OptionsMenu.CERRAR_OT || optionSelected == OptionsMenu.ENVIAR_OT) ? MantenDataValidation.validarFirmaNecesaria(m_TipoIntervencionID, m_nIdManten) : "");
				validationClientPersonalized += (!ValoresGenerales.options.isEROM() && (optionSelected == OptionsMenu.CERRAR_ENVIAR || optionSelected == OptionsMenu.CERRAR_OT || optionSelected == OptionsMenu.ENVIAR_OT) ? MantenDataValidation.validarObservacionesAcciona((txtMnObservaciones.getText() != null ? txtMnObservaciones.getText().toString().trim() : ""), m_Contrato) : "");
				if (optionSelected == OptionsMenu.CERRAR_ENVIAR || optionSelected == OptionsMenu.CERRAR_OT || optionSelected == OptionsMenu.ENVIAR_OT)
					validationClientPersonalized += MantenDataValidation.validarTiempoParo(m_IdManten, m_nIdManten);
				// This condition and the next two are identical, so priority, contracted services
				// and description are checked together: only when closing, with EROM off, and for
				// order types 5, 10 or 20.
				if ( (optionSelected == OptionsMenu.CERRAR_ENVIAR || optionSelected == OptionsMenu.CERRAR_OT) && (!ValoresGenerales.options.isEROM()) && (m_tipoOt == 5 || m_tipoOt == 10 || m_tipoOt == 20))
					validationClientPersonalized += MantenDataValidation.validarPrioridad(Integer.parseInt(m_id_Prioridad));
				if ( (optionSelected == OptionsMenu.CERRAR_ENVIAR || optionSelected == OptionsMenu.CERRAR_OT) &&  (!ValoresGenerales.options.isEROM())   && (m_tipoOt == 5 || m_tipoOt == 10 || m_tipoOt == 20))
					validationClientPersonalized += MantenDataValidation.validarServiciosPorContrato(m_IdManten, m_nIdManten);

				if ( (optionSelected == OptionsMenu.CERRAR_ENVIAR || optionSelected == OptionsMenu.CERRAR_OT) && (!ValoresGenerales.options.isEROM()) && (m_tipoOt == 5 || m_tipoOt == 10 || m_tipoOt == 20))
					validationClientPersonalized += MantenDataValidation.validarDescripcionOT( (lblMnDescripcion.getText() != null ? lblMnDescripcion.getText().toString() : ""));
				break;
			// All three checks here run only when closing.
			case AISA:
				validationClientPersonalized += ( (optionSelected == OptionsMenu.CERRAR_ENVIAR || optionSelected == OptionsMenu.CERRAR_OT) ? MantenDataValidation.validarCausaFallo(m_causafallo_ID, m_tipoOt) : "");
				validationClientPersonalized += ( (optionSelected == OptionsMenu.CERRAR_ENVIAR || optionSelected == OptionsMenu.CERRAR_OT) ? MantenDataValidation.validarFechaInicioAndFechaFin(fechaInicioOT, fechaFinOT) : "");
				validationClientPersonalized += ( (optionSelected == OptionsMenu.CERRAR_ENVIAR || optionSelected == OptionsMenu.CERRAR_OT) ? MantenDataValidation.validarContadores(m_IdManten) : "");
				break;	
			case TESTAHOME:
				if (optionSelected == OptionsMenu.CERRAR_ENVIAR || optionSelected == OptionsMenu.CERRAR_OT) {
					// Documentation is required only for order types 2, 14 and 8, and only when
					// closing.
					if(m_tipoOt == 2 || m_tipoOt == 14 || m_tipoOt == 8 )
						validationClientPersonalized += MantenDataValidation.tieneDocumentacion(m_IdManten);
				}
				break;
			case GUISSONA:
				if ( (optionSelected == OptionsMenu.CERRAR_ENVIAR || optionSelected == OptionsMenu.CERRAR_OT))
					validationClientPersonalized += MantenDataValidation.validar_num_permiso_fuego_obligatorio(m_TipoIntervencionID, (lblPermisoFuego.getText() != null ? lblPermisoFuego.getText().toString() : ""));		
				break;			
			case SERVEO:
			case FV:
				if (optionSelected == OptionsMenu.CERRAR_ENVIAR || optionSelected == OptionsMenu.CERRAR_OT)
					validationClientPersonalized += MantenDataValidation.validarCheckListFV(m_IdManten);
				break;

			case AGENOR:
				if (optionSelected == OptionsMenu.CERRAR_ENVIAR || optionSelected == OptionsMenu.CERRAR_OT) {
					validationClientPersonalized += MantenDataValidation.validarFechaInicioAndFechaFinAgenor(fechaInicioOT, fechaFinOT);
					validationClientPersonalized += MantenDataValidation.validarDescripcionTrabajos((txtMnDescripcionTrabajos.getText() != null ? txtMnDescripcionTrabajos.getText().toString().trim() : ""), (txtMnDescripcionTrabajos.getHint() != null ? txtMnDescripcionTrabajos.getHint().toString() : ""));	
				}
				break;
			case HOSP_UNIVERSITARIO:
				if (optionSelected == OptionsMenu.CERRAR_ENVIAR || optionSelected == OptionsMenu.CERRAR_OT) {
					validationClientPersonalized += MantenDataValidation.validarFechaInicioAndFechaFin(fechaInicioOT, fechaFinOT);					
					validationClientPersonalized += MantenDataValidation.validarFechaSolicitudAnteriorFechaInicial(m_nIdManten, fechaInicioOT);
				}
				break;
			case EULEN:
				// Sending checks the work description and the checklist, while closing checks the
				// work description and then the dates, failure cause, ESM state and order state.
				if (optionSelected == OptionsMenu.CERRAR_ENVIAR || optionSelected == OptionsMenu.CERRAR_OT || optionSelected == OptionsMenu.ENVIAR_OT) {
					validationClientPersonalized += MantenDataValidation.validarDescripcionTrabajos((txtMnDescripcionTrabajos.getText() != null ? txtMnDescripcionTrabajos.getText().toString().trim() : ""), (txtMnDescripcionTrabajos.getHint() != null ? txtMnDescripcionTrabajos.getHint().toString() : ""));	
					if (optionSelected != OptionsMenu.ENVIAR_OT) {
						validationClientPersonalized += MantenDataValidation.validarFechaInicioAndFechaFin(fechaInicioOT, fechaFinOT);
						validationClientPersonalized += MantenDataValidation.validarCausaFallo(m_causafallo_ID, m_tipoOt);
						validationClientPersonalized += MantenDataValidation.validarEstadoESM(m_id_EstadoESM);
						validationClientPersonalized += MantenDataValidation.validarEstadoOT(m_id_estado_ot);
					}
					
					if (optionSelected == OptionsMenu.ENVIAR_OT) {
						validationClientPersonalized += MantenDataValidation.validarCheckList(m_IdManten);
					}
				}
				break;
			case MEDITEK:
				// Checked only when sending or saving, so the closing actions do not trigger it
				// for this customer.
				if (optionSelected == OptionsMenu.ENVIAR_OT || optionSelected == OptionsMenu.GUARDAR)
					validationClientPersonalized += MantenDataValidation.validarEmailCotizacion(lblMnEmail_cotizacion.getText() != null ? lblMnEmail_cotizacion.getText().toString() : "");
				break;

			case TELEFONICA:
				// The contact length is checked whatever option was chosen, even DETENER_OT; an
				// empty field counts as length 0.
				validationClientPersonalized += MantenDataValidation.validarLongitudCampoEmail(txtClientecontacto.getText() != null ? txtClientecontacto.getText().toString().trim().length() : 0);
				if (optionSelected == OptionsMenu.CERRAR_OT || optionSelected == OptionsMenu.CERRAR_ENVIAR) {
					validationClientPersonalized += MantenDataValidation.validarDescripcionTrabajos((txtMnDescripcionTrabajos.getText() != null ? txtMnDescripcionTrabajos.getText().toString().trim() : ""), (txtMnDescripcionTrabajos.getHint() != null ? txtMnDescripcionTrabajos.getHint().toString() : ""));	
					validationClientPersonalized += MantenDataValidation.validarCausaFallo(m_causafallo_ID, m_tipoOt);
					validationClientPersonalized += MantenDataValidation.validarFirmas(m_nIdManten, true, true);		
				}
				break;

			case MONCOBRA:
				if (optionSelected == OptionsMenu.CERRAR_OT || optionSelected == OptionsMenu.CERRAR_ENVIAR) {
					validationClientPersonalized += MantenDataValidation.validarDescripcionTrabajos((txtMnDescripcionTrabajos.getText() != null ? txtMnDescripcionTrabajos.getText().toString().trim() : ""), (txtMnDescripcionTrabajos.getHint() != null ? txtMnDescripcionTrabajos.getHint().toString() : ""));	
				}
				break;

			case TEMANSA:
				if (optionSelected == OptionsMenu.CERRAR_ENVIAR || optionSelected == OptionsMenu.CERRAR_OT || optionSelected == OptionsMenu.ENVIAR_OT) {
					validationClientPersonalized += MantenDataValidation.validarFechaInicioAndFechaFin(fechaInicioOT, fechaFinOT);
					validationClientPersonalized += MantenDataValidation.validarEstadoESM(m_id_EstadoESM);
					validationClientPersonalized += MantenDataValidation.validarEstadoOT(m_id_estado_ot);
					validationClientPersonalized += MantenDataValidation.validarObservaciones((txtMnObservaciones.getText() != null ? txtMnObservaciones.getText().toString().trim() : ""));
				}
				break;	
			case PARAISO_PERU:
				// Only the trimmed length is passed, and it is checked for every option; the
				// downtime fields below are checked only when closing.
				validationClientPersonalized += MantenDataValidation.validarLongitudDescripcionTrabajos(txtMnDescripcionTrabajos.getText() != null ? txtMnDescripcionTrabajos.getText().toString().trim().length() : 0);
				
				if (optionSelected == OptionsMenu.CERRAR_OT || optionSelected == OptionsMenu.CERRAR_ENVIAR) {
					// When a field's text is null, "0" is passed instead.
					validationClientPersonalized += MantenDataValidation.validarTiempoDeParo(((lblHorasParoCerler.getText() != null) ? lblHorasParoCerler.getText().toString() : "0"), ((lblMinutosParoCerler.getText() != null) ? lblMinutosParoCerler.getText().toString() : "0"));
				}
				break;
			case GEINSTAL:
				validationClientPersonalized += MantenDataValidation.validarLongitudCampoEmail(txtClientecontacto.getText() != null ? txtClientecontacto.getText().toString().trim().length() : 0);
				validationClientPersonalized += MantenDataValidation.validarDepartamento(m_id_departamento);
				break;
			case CHOCO_VALOR:
				if (optionSelected == OptionsMenu.CERRAR_ENVIAR || optionSelected == OptionsMenu.CERRAR_OT)
					validationClientPersonalized += MantenDataValidation.validarTiempoParo(m_IdManten, m_nIdManten);
				break;
			case QUIRONSALUD:
				// m_tipoOt is boxed to an Integer for the contains test against CORRECTIVOS.
				if ((optionSelected == OptionsMenu.CERRAR_ENVIAR || optionSelected == OptionsMenu.CERRAR_OT)&& MantenDataValidation.CORRECTIVOS.contains(m_tipoOt)) {
					validationClientPersonalized += MantenDataValidation.validarDescripcionTrabajos((txtMnDescripcionTrabajos.getText() != null ? txtMnDescripcionTrabajos.getText().toString().trim() : ""), (txtMnDescripcionTrabajos.getHint() != null ? txtMnDescripcionTrabajos.getHint().toString() : ""));	
					validationClientPersonalized += MantenDataValidation.validarTipoIncidencia(m_TipoInciID);
					validationClientPersonalized += MantenDataValidation.validarTipoIncidenciaTieneHojas(m_TipoInciID);
					validationClientPersonalized += MantenDataValidation.validarTipoIntervencionTieneHojas(m_TipoIntervencionID);
				}
				break;
			case AUXILIAR_CONSERVERA:
				// Depends only on the order type and the checkbox, not on the option, so an
				// unticked box blocks saving as well as closing for types 5 and 2.
				if ((m_tipoOt == 5 || m_tipoOt == 2) && !chk_verifi_tarea.isChecked())
					validationClientPersonalized += getString(R.string.str_not_checked_verifi_tarea) + "\n";
				break;
			case PUERTAS_PADILLA:
				if (MantenDataValidation.CORRECTIVOS.contains(m_tipoOt) && (optionSelected == OptionsMenu.CERRAR_ENVIAR || optionSelected == OptionsMenu.CERRAR_OT)) {
					validationClientPersonalized += MantenDataValidation.validarTipoIntervencion(m_TipoIntervencionID.trim(), m_IdManten);
				}
				break;
			case FIBRATEL:
			case MADRID_DIGITAL:
				if (optionSelected == OptionsMenu.CERRAR_OT || optionSelected == OptionsMenu.CERRAR_ENVIAR)
					validationClientPersonalized += MantenDataValidation.validarCausaFallo(m_causafallo_ID, m_tipoOt);
				break;
			default:
				break;
			}
		}
		// An empty result means either that every check passed or that no customer was matched.
		return validationClientPersonalized;
	}
		
	protected String m_ID_SINTOMA_BANDERA = "0";	/// almaceno el ID SINTOMA_BANDERA de la tabla sintomas, para comprobarlo cuando volvamos de sintomas
	
	protected int m_nIdManten = 0;	/// idManten en el GIM
	
	/**
	 * Valida los datos comunes para todos los clientes.
	 * @param optionSeleccionado: la opción seleccionada.
	 * @param cambioEstado: variable para indica ro si se está cerrando la OT desde dentro de ActMAnten (marcada como true), o desde la lista de OT pendientes (marcada como false).
	 * @return
	 */
	private String validateAllClientsData(OptionsMenu optionSeleccionado, boolean cambioEstado){
		String valCheckListAndInterven = "";
		String valFirmas = "";
		
		// The shared checklist, type, date and operator checks are skipped entirely for the
		// customer types tested here; those types get their equivalents in
		// validateClientPersonalizedData.
		if (!ValoresGenerales.isCustomerACCIONA() && !ValoresGenerales.isCustomerACCIONA_QATAR() && !ValoresGenerales.isCustomerACCIONA_MEXICO() && !ValoresGenerales.isCustomerEROM()){
			// The checklist is required only when closing, and never for the further customer
			// types excluded in this condition.
			valCheckListAndInterven = (!ValoresGenerales.isCustomerCOFELY_CONDUCCIONES() && !ValoresGenerales.isCustomerSTREICH() && !ValoresGenerales.isCustomerGUISSONA() && !ValoresGenerales.isCustomerFV()  ? ((optionSeleccionado == OptionsMenu.CERRAR_ENVIAR || optionSeleccionado == OptionsMenu.CERRAR_OT) ? MantenDataValidation.validarCheckList(m_IdManten) :  "") : "");
			valCheckListAndInterven += MantenDataValidation.validarTipoIntervencion(m_TipoIntervencionID.trim(), m_tipoOt);
			// Both dates are passed whatever the option is, so a bad date order blocks saving too.
			valCheckListAndInterven += MantenDataValidation.validarFechaInicialAnteriorFechaFinal(fechaInicioOT, fechaFinOT);	
			// The operator check is skipped for one customer type and otherwise runs only when
			// closing.
			valCheckListAndInterven += !ValoresGenerales.isCustomerTESTAHOME() ? (optionSeleccionado == OptionsMenu.CERRAR_OT || optionSeleccionado == OptionsMenu.CERRAR_ENVIAR ? MantenDataValidation.validarHoper(m_IdManten, m_nIdManten, m_tipoOt) : "") : "";
			// The option and cambioEstado are passed together, so the date check can tell a close
			// made from inside the order from one made from the list.
			valCheckListAndInterven += MantenDataValidation.validarAutoInsertFechas(optionSeleccionado, fechaInicioOT, fechaFinOT, cambioEstado);
			valCheckListAndInterven += (optionSeleccionado == OptionsMenu.CERRAR_OT || optionSeleccionado == OptionsMenu.CERRAR_ENVIAR ? MantenDataValidation.validarValoresCheckListObligatorios(m_IdManten) : "");
		}

		// The document check applies to every customer, but only when closing, with
		// nuevaGestionDocumental set to 1 and for order types other than 5, 10 and 20.
		if ((optionSeleccionado == OptionsMenu.CERRAR_ENVIAR || optionSeleccionado == OptionsMenu.CERRAR_OT)
				&& (ValoresGenerales.options.nuevaGestionDocumental == 1) && !(m_tipoOt == 5 || m_tipoOt == 10 || m_tipoOt == 20)) {
			valFirmas += MantenDataValidation.validarDocumentosValidados(m_IdManten);
		}

		// The checklist and date messages come before the document messages in the joined text.
		return valCheckListAndInterven + valFirmas;
	}

	
	/** Valida que los datos a componer para cada uno de los posibles optionSeleccionados se pueden validar.
	 * @param optionSeleccionado = el elemento de menú seleccionado.
	 * @param cambioEstado = flag que indica si se está cerrando la OT desde dentro de la propia OT, o desde el listado.
	 * @return boolean.
	 */
	private boolean dataIsValid(OptionsMenu optionSeleccionado, boolean cambioEstado){
		String messageError = "";	
		try {
			// The customer-specific messages come first, then the shared ones; if the customer
			// checks throw, the shared checks never run.
			messageError += validateClientPersonalizedData(optionSeleccionado, cambioEstado);
			messageError += validateAllClientsData(optionSeleccionado, cambioEstado);
		} catch (Exception e) {
			
			// Messages joined before the exception are kept and the generic not-validated text is
			// added, so the action is blocked and no unchecked order gets through.
			messageError += getString(R.string.str_no_validated);
			FunctionsUtil.generateExceptionLog(e);
		}

		//print controlado de errores,
		if (!messageError.isEmpty()) {
			// All collected messages are shown together in one dialog, and false is returned so
			// the caller stops the action.
			FunctionsUtil.showMessageActivity(messageError, this);
		} else return true;
		
		return false;
	}
	
	// validar que no existan mas de 12 horas entre la fecha de inicio y la fecha de fin de la ot
	private boolean validateMaxTimespanBetweenWorkingOrderDates() {
		boolean validateTimespan = true;
		
		boolean customerTimespanValidationNeeded = false;
		// Only these customer types need the limit; for every other customer the method returns
		// true at once.
		if (ValoresGenerales.isCustomerURIOJA() || ValoresGenerales.isCustomerGEINSTAL() || ValoresGenerales.isCustomerSADES()|| ValoresGenerales.isCustomerEJURPLUS() || ValoresGenerales.isCustomerELYO_NISSAN() || ValoresGenerales.isCustomerENGIE4()){
			customerTimespanValidationNeeded = true;
		}

		// Applies only to order type 5 and only when both dates are set; otherwise the result
		// stays true.
		if (m_tipoOt == 5 && customerTimespanValidationNeeded && fechaInicioOT != null && fechaFinOT != null) {
			try {
				// The millisecond difference is divided by 3,600,000 and rounded down. For
				// example, 12 h 59 min gives 12.98, which rounds to 12 and passes, while 13 h
				// gives 13 and fails. An end date before the start gives a negative value, which
				// passes.
				long diferenciaHoras = (long) Math.floor(((fechaFinOT.getTimeInMillis() - fechaInicioOT.getTimeInMillis())/ (60.0 * 60.0 * 1000.0)));
				if (diferenciaHoras > 12) {
					validateTimespan = false;
				}
			} catch (Exception ex) {
				// Any failure while comparing the dates counts as a failed check, so an unexpected
				// error never approves the dates.
				validateTimespan = false;
			}
		}
		// Devuelve true si todo va bien
		return validateTimespan;
	}
}
