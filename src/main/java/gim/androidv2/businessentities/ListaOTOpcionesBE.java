package gim.androidv2.businessentities;

import android.content.ContentValues;
import android.database.Cursor;

import gim.androidv2.util.FunctionsUtil;

import org.ksoap2.serialization.SoapObject;

/**
 * Holds one set of options, built either from the server's SOAP response or from a row of the
 * local table, and written back to that table by getContentValues. Most fields are switches or
 * small state codes kept as int. Fields declared boolean hold true only when the source value was
 * exactly 1.
 */
public class ListaOTOpcionesBE {
	
	/**
	 * SOPCIONES^T>>>LL_ListaOT_Cabecera^5#LL_ListaOT_Dni_ESM^6#LL_ListaOT_Centro^10#LL_ListaOT_Descrip_ESM^4#LL_ListaOT_Manten_DNI^6#
	 * LL_ListaOT_Tiempo^4#LL_ListaOT_Prioridad^4#op_edicion_basico^3#op_trabajos^3#op_datos_tecnicos^3#op_materiales^3#
	 * op_riesgos_laborales^3#op_documentos_adjuntos^3#op_historial_esm^3#LL_ListaChecklist_dni^19#LL_ListaChecklist_fecha_fabricacion^20#
	 * LL_ListaChecklist_descrip_manten^12#LL_ListaChecklist_descripcion^12# LL_ListaChecklist_descripcion_ESM^12#
	 * LL_ListaChecklist_lbl_descripcion^20#LL_ListaChecklist_ubicacion^20#LL_ListaOT_Ubicacion^20#ContentMultimediaCheckm^1#
	 * LL_ListaOT_Fecha_Data^16#ListaOT_MatricESM^20#ListaOT_Contrato_cliente^12#TIPOINCI^0#1#MAQ_MATRIC^30#LocalizacionOperario^3#
	 * Trabajo_Kilometros^1#Trabajo_Matric_Vehic^1#BDI_ID^0@
	 */
	
	@Deprecated
	public int sincronizacioncabecera;
	
	public int LL_ListaOT_Cabecera;
	
	public int LL_ListaOT_Dni_ESM;
	
	public int LL_ListaOT_Centro;
	
	public int LL_ListaOT_Descrip_ESM;
	
	public int LL_ListaOT_Manten_DNI;
	
	public int LL_ListaOT_Tiempo;
	
	public int LL_ListaOT_Prioridad;
	
	public int op_edicion_basico;

	public int op_trabajos;
	
	public int op_datos_tecnicos;
	
	public int op_materiales;
	
	public int op_riesgos_laborales;
	
	public int op_documentos_adjuntos;
	
	public int op_historial_esm;
	
	public int LL_ListaChecklist_dni;
	
	public int LL_ListaChecklist_fecha_fabricacion;
	
	public int LL_ListaChecklist_descrip_manten;
	
	public int LL_ListaChecklist_descripcion;

	public int LL_ListaChecklist_descripcion_ESM;
	
	public int LL_ListaChecklist_lbl_descripcion;
	
	public int LL_ListaChecklist_ubicacion;
	
	public int LL_ListaOT_Ubicacion;
	
	public int ContentMultimediaCheckm;
	
	public int LL_ListaOT_Fecha_Data;

	public int ListaOT_MatricESM;
	
	public int ListaOT_Contrato_cliente;
	
	public int TIPOINCI;
	
	public int LocalizacionOperario;
	
	public int Trabajo_Kilometros;
	
	public int Trabajo_Matric_Vehic;
	
	/**
	 * Boolean: on/off
	 */
	public int Operarios_Asignacion;
	
	public int op_checkm_mal_aviso;
	
	public int LL_ListaAvisos_Ubicacion;
	
	public String texto_Aviso;
	
	public int op_edicion_ot_tipo_componente;
	
	public int Edi_bas_ot_email_aviso;
	
	/**
	 * nif_trabajador, dejar nif
	 */
	public int Edi_bas_ot_emisor_aviso;
	
	public int Edi_bas_ot_num_hp_aviso;

	public int Edi_bas_ot_telefono_aviso;
	
	public int Generar_aviso_obli_esm;
	
	public int Selec_centro_arbol_clzoce;
	
	/**
	 * Seleccion causa de detencion o normal
	 */
	public int Detener_ot_obli_causa_detencion;

	public int Edi_bas_ot_cambiar_esm;
	
	/**
	 * 0-Aviso, 1-Centro
	 */
	public int Lista_Avisos_Centro;
	
	/**
	 * 1 - desbloqueamos alcance_cod_aviso y alcance_emisor_aviso
	 */
	public int Edi_bas_manten_centro;
	
	public int Enviar_otro_operario;
	
	public int AutoInsertHOPERCorrectivos;
	
	public int AutoInsertHOPERPreventivos;
	
	public int Crear_avisos;
	
	public int Crear_correctivos;
	
	public int Crear_equipo;
	
	public int Cambiar_equipo_ot;
	
	/**
	 * Filled from the "Cerrar_ots" key in every source. No key carries this field's name.
	 */
	public boolean canCloseWorkingOrders; //Tipo boleano, dejamos cerrar OTs en funcion del estado del operario
	public int Listar_Avisos; //Tipo boleano, mostramos un submenu con opciones de avisos, activos anteriores etcs
	
	public int Editar_OTs;//booleano, si puede o no editar las ot
	
	public int  op_epic;

	public int  op_material_referencia_id;
	
	public int  op_material_multialmacen;
	
	/**
	 * Enviar mensajes a otra pda
	 */
	public int  pda_to_pda;
	
	/**
	 * control_presencia ONOFF
	 */
	public int  control_de_presencia;
	
	/**
	 * selector oper control presencia
	 */
	public int  op_select_oper_control_presencia;
	
	public int  op_valida_epi;
	
	public int  Edi_bas_manten_estado_esm;
	
	public int Edi_bas_manten_fecha_boton_auto_insert;
	
	public int op_timer_oper_edicion_ot;
	
	public int Edi_bas_manten_estado_ot;
	
	public int Aviso_check_marcar_leido;
	
	public int LL_nuevo_aviso_buscar_equipo;
	
	public int LL_nuevo_aviso_prioridad;
	
	public int LL_nuevo_aviso_identificacion;
	
	public int LL_nuevo_aviso_observacion;
	
	public int op_imprimir_ot;
	
	/** En ventana TdTra_DialogCambiarUbicacionAviso  :
	 * 0 = ocultar boton btoproc_ubicacion_avisotr
	 * 1 = mostrar boton btoproc_ubicacion_avisotr
	 * 2 = bloquear boton btoproc_ubicacion_avisotr (inactivo)
	 * Ademas, el boton se desbloquea si el campo de la tabla aviso 'Avi_ubicacion' = ""
	 * En Ventana TdTra_DialogEditarOT :
	 * 
	 * Dependiendo el valor en 3 posibles estados del retorno
	 */
	public int Edi_bas_ot_ubicacion_aviso;
	
	public int Hoper_hora_fin_inicio;
	
	public int Hoper_productor;
	
	public int LL_contactocliente;

	public int TableAux_STMAQ;
	
	/**
	 * 1 = no editar asignado, 0 = si editar asignado. En ventana Hoper_panel
	 */
	public int editar_equipo;
	
	public int omar;
	
	public int op_Contadores;

	public int Edi_bas_ot_solicitante; 
	
	public int LL_ListaOT_Fecha_Recepcion;
	
	public int NumValorBusquedaEquipo; 
	
	public int Edi_bas_ot_RegistroHoper_boton_ini_ter_trabajo; 
	
	public int Edi_bas_ot_inversion;
	
	public int LL_ListaOT_DireccionCentro;
	
	public int LL_ListaOT_UsuarioGeneradorAviso;
	
	public int LL_texto_matricula_txt;
	
	public int Edi_bas_ot_CodEsm;
	
	public int Edi_bas_ot_DescEsm;
	
	public int Edi_bas_ot_MateriHerramient;
	
	public int Hoper_contrata;
	
	public int Checkm_Limites;
	
	public int Checkm_Uni_param;
	
	/**
	 * Filled from and saved under "update_Otinifin_x_Hoperinifin".
	 */
	public int calculateWorkOrderDatesFromJobDates;
	
	public int LL_Manten_ContratoProvContrato_Fact;
	
	public int op_Servicios;
	
	public int Edi_bas_aviso_Situacion;
	
	/**
	 * sugerir descripcion  (0 = NO / 1 = SI)
	 */
	public int NFCTexto;
	
	/**
	 * Lectura QR(0 = QR_plus se retornara el codigo  / 1 = QR_especial solo se retornara una parte del codigo)
	 */
	public int NFC_COD;
	
	/**
	 * Cerrar OTs si todos los checkmanten (ESImanten) estan validados
	 */
	public int CerrarOtvalidaTodosCheckm;
	
	/**
	 * Visible = 2(activado), Inactivo = 1,
	 */
	public int Edi_bas_Situacion;
	
	/**
	 * Visible = 2(activado), Inactivo = 1
	 */
	public int Edi_bas_Ubicacion;
	
	public int op_sintoma_causa_solucion;
	
	public int Edi_bas_ot_PerdidaGeneracionEnergia;
	
	/**
	 * Visible = 2(activado), Inactivo = 1
	 */
	public int CreacionManten_tipo_inci;
	
	/**
	 * 0 Busca partes esm con arbol; 1 Busca partes esm sin arbol
	 */
	public int Edi_bas_ot_Componente;
	
	/**
	 * Realizar selector de modelo de maquina por centro cliente
	 */
	public int Maquina_no_mto;
	
	/**
	 * 0 Listado de Sintoma​​+ Causa simple ; 1 Listado de Sintoma​ + Causa concatenado
	 */
	public int CreacionManten_Sintoma_conca_Descrip;
	
	public int Maquina_codigo_cliente;
	
	/**
	 * Forzar un unico caus, un unico sinto y una unica solu (un lupa)
	 */
	public int Edi_bas_ot_unico_caus_sint_solu;
	
	/**
	 * CODIREF
	 */
	public int creador_siniestro;
	
	/**
	 * ESINIE_ID_AVI	BIGINT (20)		Visor Siniestros
	 */
	public int visualizador_siniestros;
	
	public int CreacionManten_tipo_interv;
	
	public int CreacionManten_encuesta;
	
	public int CreacionManten_tipo_interv_epis;
	
	public int Edi_bas_aviso_estado_esm;
	
	public int Estado_checkm_regular;
	
	/**
	 * Editar inicio y fin de una OT
	 */
	public int editar_inicio_fin_ot;
	
	public int Edi_bas_ot_num_cliente;
	
	public int Edi_bas_ot_tipo_intervencion_obli;
	
	public int op_tiempo_de_parada;
	
	/**
	 * (si se ponen los mismo datos que el movil,  se reestructura con el id el servidor del sistema del cliente)
	 */
	public String ftp_user;
	public String ftp_pass;
	public String ftp_url;
	
	//CONFIG_OPERARIO.CanCloseWO valor para utilizar con la api cerrar ot preventiva api 260
	public int cerrarOTPreventiva;
	
	//CONFIG_OPERARIO.CanCloseWO valor para utilizar con la api cerrar ot correctiva api 257
	public int cerrarOTCorrectiva;
	
	/**
	 * campo bigint utilizado para activar el proyecto eROM
	 */
	private final boolean ES_EROM;
	
	/**
	 *Este campo será sustituido por parametros con detalles del bloqueo.
	 *Forzamos al operario lector a estar autorizado (Pestaña AUTORIZADO en el formulario de detalles del operario en Stonegest) a leer un manten
	 *NFC_Correctivos indica que solo puede ser leido por el operario autorizado a ese manten o correctivo. El boolean se mantiene.
	 *NFC_Preventivos indica que el checklist solo puede ser leido por el autorizado si el checklist tiene asignado una OT preventiva que ya esté iniciada o hayas comezado la hoeracho en esa preventiva (hayas fichado). El boolean se mantiene.
	 */
	public int Bloqueo_NFC_Correctivos;
	public int Bloqueo_NFC_Preventivos;
	public boolean Bloqueo_NFC_Conductivos;
	
	/**
	 * Obligación del operario a firmar el parte
	 * */
	public boolean Edi_bas_ot_firmas;
	
	public boolean Compresion_doc_adju;
	
	public boolean permiso_recibir_aviso_pda;
	
	public boolean Busqueda_esm_por_numero_vehiculo;
	
	public boolean op_datos_cliente;
	
	/**
	 * Set true to enable time check on edit interface
	 */
	public boolean RequiereTiempomayorQue0;

	public boolean ot_from_notification;

	/**
	 * (Constente: 0 no validar, Constente: 1, modificar matricula activa)
	 */
    public boolean valida_matric_new_esm;
    /**
	* Indecar si no se puede ver las OptionsUser que estan asignadas a un grupo (seccion en ListaOTListaOTOpciones)
	 * me mostrarOpcionesAsignadasAGrupo true quiere decir que no se visualiza
	 * en zona iMAT de bodega/ventas se dan de alta usuarios('Operarios' aka visitadores) y productos ('OptionsUser' aka items vendidos)
	 * tabla intermedia entre OptionsUser y operario -> CONFIG_OPERARIO
	 * Y fue creado tener control de cuales Operarios (aka visitadores) gestionan el item (producto vendido)
	 * cada productos a enviar al movil esta descrito en CONFIG_OPE_OPTIONS que se va a enviarciar
	 * En el caso de no tenerlo visible por el momento se activa este booleano y sirve para deja de usarlo por el momento sin necesidad de vaciar y dejar de usar la zona de bodega / acceso con contraseña de bodga
	 */
    public boolean mostrarOpcionesAsignadasAGrupo;
	/**
	 * <p>
	 * Nota,
	* Indecar si no se puede ver las OptionsUser que estan NO asignadas a nadie (seccion en ListaOTListaOTOpciones)
	 * </p>
	 * Nos libramos en el servidor de poner la dependencia iMAT de CONFIG_OPERARIO -> CONFIG_OPE_OPTIONS
	 * me mostrarOpcionesSinOperAsignados  quiere decir que no se visualiza
	 * nos libramos de la bodega para algunas cosas
	 */
	public boolean mostrarOpcionesSinOperAsignados;

	/**
	* Visualizar el icono de menuOpcionesLECTURA_QR_AVISO (seccion en TabListaAvisos)
	 */
	public boolean menuOpcionesLECTURA_QR_AVISO;


	/**
	 * Utilizar la nueva sincronizacion a traves del RESPONSE_PKG utilizando la tabla SINCRO_AUX
	 * At this moment only works for notification insertions in table : NOTIFICACIONES
	 */
	public boolean NuevaSincroAux;


	/**
	 * Parametro para activar las notificaciones con ids de maquinas.
	 * Enviaremos idmaquinas al La bbdd local para identificar las notificaciones.
	 * No enviaremos idoffstonegest. Con esto enviamos informacion sobre la maquinaque ha notificado el aviso en la parte del terminal.
	 */
	public boolean MAQUINA_ID_MAQ;

	/**
	 * Forzar una accion sobre el equipo de entrada y el de salida (sustituir equipo)
	 * en TdTra_MultiOpcionesOT
	 */
	public boolean op_sustitucion_esm;

	/**
	 * Fecha limite para que el operario deba actualizar de la app
	 */
	public String DEADLINE_CURRENT_VERSION;

	/**
	 * op_datos_centro vale 2 entonces es visible pero no está habilitado
	 * en TdTra_MultiOpcionesOT
	 */
	public boolean op_datos_centro;

	/**
	  * 0 = antiguo sistema (Qr y Nfc). 1 = horometro  solo se puede fichar con el NFC
	  */
	public boolean hoper_solo_nfc;

	/**
	 * Si se activa esta variable, las ot desde el servidor se pueden mandar con tipo 9
	 * El terminal obligará al operario a seleccionar el concepto de fichaje desde el panel local
	 *
	 */
	public boolean con_motivo_fichaje;

	/**
	 * Tipo facturacion: true tipo nuevo (std) += generacion de informe matutino
	 * Tipo facturacion: false, antiguo (original), la diferencia es solo lo que ve  el usuario en central
	 */
	public boolean facturacion_std;

	/**
	 * Indicador que se utiliza para saber si se esta utilizando la nueva version de las visibilidades para la eva
	 * Funciona mientras tanto hay personas que leen el parametro cliente y si se referencia a este boolean
	 * si es true hay que utilizar la nueva version de la visibilidad la eva y no la old
	 *
	 */
	public boolean facturacion_nueva_visibilidad;

	public boolean facturacionTiempoAtencion;

	/**
	 * configuracionIni_facturacionRestanteAtencion (boolean)
	 *
	 * Active in order to view the "Restant atencio", "Tiempo Atencion" and "Restant propietat"
	 * labels in the TdCen_facturacion screen of the application.
	 */
	public boolean facturacionRestanteAtencion;

	public boolean facturacionTiempoResolucion;

	public boolean facturacionRestanteResolucion;

	/**
	 * configuracionIni_facturacion_tiempos_atencion_resolucion_colores
	 * bEvaluacion bean
	 * Active in order to view colored labels for the periods in "Facturacion" screen of the application
	 */
	public boolean facturacionTiemposPorColor;

	/**
	 * This option is kept as int rather than reduced to a boolean, so any number the server sends
	 * is kept as it is.
	 */
	public int facturacionTiemposPorColorTiempoAviso;

	/**
	 * Acuerdo de Geoposicion (EULA) necesario para iMAT 3.0
	 * */
	public boolean acuerdoGeoposicionEULA;

	/**
	 * Para determinar que numero de aceptacion tenemosp or defecto para la acpetacion del usuario
	 * La idea es que por el servidor se cambie el numero (aka Entero) y cuando se tenga un numero de version nuevo se fuerce al usuario a aceptar alla versio
	 * Comportamiento por defecto si aqui hay un boolean true, pintar la pantalla de registro, si hay entro lanzar la pantalla con Frases
	 * Para realizar pruebas o nuevos eulas se ha añadido numero de versio
	 * Al estar relacionado con app_eula_docListAdapter,
	 * al hacer set también cambiar en la dependencia el aceptacionEulaCheckedTextViewPrefs de FrasesActivity
	 * En el caso de no querer forzar que el usuario lo aceptes el terminal mostrará una pantalla a zuls
	 * Si se quiere activar la pantalla de EULA con ayuda a los usarios se debe dar valor la constant RUTA_TXT_URL_EULA
	 * PD. En la zona de documentales del backoffice se actualizar los Eulas y Fruses
	 * */
	public int aceptacionEula;

	/**
	 * ISometimesNeedToEncryptPassordWhileEntryThisIsTheSwicherFinalText
	 * */
	public boolean codigo_por_id;
	/**
	 * codigoderechazarincidencias
	 * */
	public boolean permiso_desestimar_avisos;

	/**
	 * changepasswordSincronizacionAux
	 * */
	public boolean cambioPasswordEncript;

	/**
	 * ChangeWorkingDetailEdition
	 * */
	public boolean nuevaEdicionOT;

	/**
     * Claves de AWS con permisos acotados a un bucket
     */
	public boolean AWS;
	public String AWSAccessKey;
	public String AWSSecretKey;
	public String AWSBucket;

	/**
	 * Solicitud de Vacaciones en iMat
	 */
	public boolean vacaciones;

	/**
	 * Zona de enlaces web en imat
	 */
	public boolean enlaces;

	/**
	 * Restaurantes en la zona de Roadbook de imat
	 */
	public boolean restaurantes;
	/**
	 *UtilizaLoNuevoDelinitAux ??						utiliza lo nuevo delinitAux ??
	 */
	public boolean initAuxReload;
	/**
	 * try to send lalt long in a complete way
	 */
	public boolean saveInfoLocationComplete;

	/**
	 * versionObligatoria indica que la versión actual que se tiene en el cliente no cumple con los requisitos mínimos en el servidor.
	 * La comprobación se hace constantemente en el OperarioAdaper al pasar por LoginActivityalValidarUsuario
	 */
	public boolean versionObligatoria;

	/**
	 * Se utiliza para mapear el campo Emp_movil_fichar tabla Empresa Stonegest.
	 * Para determina si la organización tendrá habilitada la función de fichaje
	 * A codigo de programa lo llamaremos permisos
	 */
	public boolean permisoFichaje;

	/**
	 * algoritmo para 1 SI y 0 NO
	 * checkman_no_crear_erom
	 */
	public int checkm_no_crear_erom;

	/**
	 * Parametro boleano para activar de forma mas controlada si un cliente utiliza la gestion laboral
	 * The algoritmo 1 si y 0 en caso contrario
	 * nuevaGestionDocumental(boolean / value)
	 */
	public int nuevaGestionDocumental;

	/**
	 * Zonificacion consulta a stockeado
	 * La idea es que solo si las 2 lecturas son correctas, la consulta debe ser tipo online
	 * si el parametro esta en 0 la consulta debe ser por ahora por Offline y si el parametro del cliente esta en 1
	 *
	 * consulta_stock_online_andromap, tabla cliente
	 */
	public int consultaOnlineStock;

	/**
	 * AWS region
	 */
	public String AWSRegion;

	/**
	 * 1 lectura habilitada, 0 no lectura
	 */
	public boolean permisoLecturaDocumentos;

	/**
	 * 1 lectura habilitada, 0 no lectura
	 */
	public boolean permisoEscrituraDocumentos;


	/**
	 * Hora ponchar en AWS desde el servidor
	 */
	public int online_fechahora_servidor_control_presencia;

	/**
	 * Popup para recargar el DelInitAux de tabla DelInitAux_Estructuras y DelInitAux
	 */
	public boolean popupRecargarTablasAuxiliares;

	/**
	 * The state of the Stage
	 * Estado en la maquina de estado, para saber si un esm esta roto o alguna cosa mas.
	 * Aqui nos darán información las tablas extras de avisos (a través de la tabla de auxiliar de MAQUINAS y MAQUINAS"  como la foto y las descripciones estado1, estado2)
	 *
	 * CreacionManten_estado_esm  = 3 , pintar editText para leer QR)
	 *
	 */
	public int CreacionManten_estado_esm;

	/**
	 * TDTRA_DIALOGTDTRAEDITAROT -> UtilizadoParaFormar2Modos -> EsterCodigoNoEsNecesarioPeroSeMantieneAdemas
	 * La idea es habilitar la edición del campo prioridad del aviso y poder editar desde el terminal
	 * TDTRA_DIALOGTDTRAEDITAROT -> BtnPrioridad
	 *
	 * DEADLINE_CURRENT_VERSION
	 */
	public int editarDescripPrioridadAviso;

	/**
	 * ASDoblarCampoTodosLosEpiDeLaempresaSeanObligatoriossInUsarTipoIntervencion
	 */
	public int todosEpisObligatorios;

	/**
	 * ComportamientoEspecialParaRecibirLaPhasICargarDirectamenteLaWebdePoimp
	 */
	public boolean pimpWeb;

	/**
	 * NoTModificarLaPrioridaddelaot
	 */
	public int noEditarPrioridad;

	/**
	 * Activar zona de servicios en el terminal
	 */
	public int permisoServicios;

	/**
	 * Activar modulo almacen y funcionalidades, por el momento solo es utilizar el enlace (ListaOTListaOTConfig , boton almacen)
	 */
	public boolean moduloAlmacen;

	public int LL_aviso_tipo_incidencia;

	public int LL_aviso_tipo_intervencion;
	/**
	 * Construct an intervention opcions ListaOTOpcionesBE from an SoapObject
	 */
	public ListaOTOpcionesBE(SoapObject parametrosModulos2)
	{
	        // Every int and boolean option here goes through Integer.parseInt, which accepts only
	        // an optional sign and decimal digits. "1" gives 1, but " 1", "1.0", an empty string,
	        // or the "anyType{}" text that ksoap2 gives for an empty element all throw
	        // NumberFormatException. So a single malformed option stops the whole object from
	        // being built, and no option falls back to a default.
	        LL_ListaOT_Cabecera = Integer.parseInt(parametrosModulos2.getPropertyAsString("LL_ListaOT_Cabecera"));
	        LL_ListaOT_Dni_ESM = Integer.parseInt(parametrosModulos2.getPropertyAsString("LL_ListaOT_Dni_ESM"));
	        LL_ListaOT_Centro = Integer.parseInt(parametrosModulos2.getPropertyAsString("LL_ListaOT_Centro"));
	        LL_ListaOT_Descrip_ESM = Integer.parseInt(parametrosModulos2.getPropertyAsString("LL_ListaOT_Descrip_ESM"));
	        LL_ListaOT_Manten_DNI = Integer.parseInt(parametrosModulos2.getPropertyAsString("LL_ListaOT_Manten_DNI"));
	        LL_ListaOT_Tiempo = Integer.parseInt(parametrosModulos2.getPropertyAsString("LL_ListaOT_Tiempo"));
	        LL_ListaOT_Prioridad = Integer.parseInt(parametrosModulos2.getPropertyAsString("LL_ListaOT_Prioridad"));

	        op_edicion_basico = Integer.parseInt(parametrosModulos2.getPropertyAsString("op_edicion_basico"));
	        op_trabajos = Integer.parseInt(parametrosModulos2.getPropertyAsString("op_trabajos"));
	        op_datos_tecnicos = Integer.parseInt(parametrosModulos2.getPropertyAsString("op_datos_tecnicos"));
	        op_materiales = Integer.parseInt(parametrosModulos2.getPropertyAsString("op_materiales"));
	        op_riesgos_laborales = Integer.parseInt(parametrosModulos2.getPropertyAsString("op_riesgos_laborales"));
	        op_documentos_adjuntos = Integer.parseInt(parametrosModulos2.getPropertyAsString("op_documentos_adjuntos"));
	        op_historial_esm = Integer.parseInt(parametrosModulos2.getPropertyAsString("op_historial_esm"));

	        LL_ListaChecklist_dni = Integer.parseInt(parametrosModulos2.getPropertyAsString("LL_ListaChecklist_dni"));
	        LL_ListaChecklist_fecha_fabricacion = Integer.parseInt(parametrosModulos2.getPropertyAsString("LL_ListaChecklist_fecha_fabricacion"));
	        LL_ListaChecklist_descrip_manten = Integer.parseInt(parametrosModulos2.getPropertyAsString("LL_ListaChecklist_descrip_manten"));
	        LL_ListaChecklist_descripcion = Integer.parseInt(parametrosModulos2.getPropertyAsString("LL_ListaChecklist_descripcion"));
	        LL_ListaChecklist_descripcion_ESM = Integer.parseInt(parametrosModulos2.getPropertyAsString("LL_ListaChecklist_descripcion_ESM"));
	        LL_ListaChecklist_lbl_descripcion = Integer.parseInt(parametrosModulos2.getPropertyAsString("LL_ListaChecklist_lbl_descripcion"));
	        LL_ListaChecklist_ubicacion = Integer.parseInt(parametrosModulos2.getPropertyAsString("LL_ListaChecklist_ubicacion"));

	        LL_ListaOT_Ubicacion = Integer.parseInt(parametrosModulos2.getPropertyAsString("LL_ListaOT_Ubicacion"));
	        ContentMultimediaCheckm = Integer.parseInt(parametrosModulos2.getPropertyAsString("ContentMultimediaCheckm"));

	        LL_ListaOT_Fecha_Data = Integer.parseInt(parametrosModulos2.getPropertyAsString("LL_ListaOT_Fecha_Data"));
	        ListaOT_MatricESM = Integer.parseInt(parametrosModulos2.getPropertyAsString("ListaOT_MatricESM"));

	        ListaOT_Contrato_cliente = Integer.parseInt(parametrosModulos2.getPropertyAsString("ListaOT_Contrato_cliente"));
	        TIPOINCI = Integer.parseInt(parametrosModulos2.getPropertyAsString("TIPOINCI"));
	        LocalizacionOperario = Integer.parseInt(parametrosModulos2.getPropertyAsString("LocalizacionOperario"));
	        Trabajo_Kilometros = Integer.parseInt(parametrosModulos2.getPropertyAsString("Trabajo_Kilometros"));
	        Trabajo_Matric_Vehic = Integer.parseInt(parametrosModulos2.getPropertyAsString("Trabajo_Matric_Vehic"));
	        Operarios_Asignacion = Integer.parseInt(parametrosModulos2.getPropertyAsString("Operarios_Asignacion"));
	        op_checkm_mal_aviso = Integer.parseInt(parametrosModulos2.getPropertyAsString("op_checkm_mal_aviso"));
	        LL_ListaAvisos_Ubicacion = Integer.parseInt(parametrosModulos2.getPropertyAsString("LL_ListaAvisos_Ubicacion"));
			// ksoap2 renders an empty element as the text "anyType{}", so it is stripped here to
			// leave an empty string. replace removes every occurrence inside the value, not only a
			// value that is exactly that text. The ftp, DEADLINE_CURRENT_VERSION and AWS strings
			// below are handled the same way.
			texto_Aviso = parametrosModulos2.getPropertyAsString("texto_Aviso").replace("anyType{}","");

	        op_edicion_ot_tipo_componente = Integer.parseInt(parametrosModulos2.getPropertyAsString("op_edicion_ot_tipo_componente"));

			LL_aviso_tipo_incidencia = Integer.parseInt(parametrosModulos2.getPropertyAsString("LL_aviso_tipo_incidencia"));
			LL_aviso_tipo_intervencion = Integer.parseInt(parametrosModulos2.getPropertyAsString("LL_aviso_tipo_intervencion"));

	        Edi_bas_ot_emisor_aviso = Integer.parseInt(parametrosModulos2.getPropertyAsString("Edi_bas_ot_emisor_aviso"));

	        Edi_bas_ot_telefono_aviso = Integer.parseInt(parametrosModulos2.getPropertyAsString("Edi_bas_ot_telefono_aviso"));

	        Edi_bas_ot_email_aviso = Integer.parseInt(parametrosModulos2.getPropertyAsString("Edi_bas_ot_email_aviso"));

	        Edi_bas_ot_num_hp_aviso = Integer.parseInt(parametrosModulos2.getPropertyAsString("Edi_bas_ot_num_hp_aviso"));
	        Generar_aviso_obli_esm = Integer.parseInt(parametrosModulos2.getPropertyAsString("Generar_aviso_obli_esm"));
	        Selec_centro_arbol_clzoce = Integer.parseInt(parametrosModulos2.getPropertyAsString("Selec_centro_arbol_clzoce"));
	        Detener_ot_obli_causa_detencion = Integer.parseInt(parametrosModulos2.getPropertyAsString("Detener_ot_obli_causa_detencion"));
	        Edi_bas_ot_cambiar_esm = Integer.parseInt(parametrosModulos2.getPropertyAsString("Edi_bas_ot_cambiar_esm"));
	        // The server property and the table column are both "ListaAvisos_Centro", without the
	        // underscore in the field name. The Cursor constructor and getContentValues use the
	        // same spelling.
	        Lista_Avisos_Centro = Integer.parseInt(parametrosModulos2.getPropertyAsString("ListaAvisos_Centro"));
	        Edi_bas_manten_centro = Integer.parseInt(parametrosModulos2.getPropertyAsString("Edi_bas_manten_centro"));
	        Enviar_otro_operario = Integer.parseInt(parametrosModulos2.getPropertyAsString("Enviar_otro_operario"));

	        AutoInsertHOPERCorrectivos = Integer.parseInt(parametrosModulos2.getPropertyAsString("AutoInsertHOPERCorrectivos"));

	        AutoInsertHOPERPreventivos = Integer.parseInt(parametrosModulos2.getPropertyAsString("AutoInsertHOPERPreventivos"));
	        Crear_avisos = Integer.parseInt(parametrosModulos2.getPropertyAsString("Crear_avisos"));

	        Crear_correctivos = Integer.parseInt(parametrosModulos2.getPropertyAsString("Crear_correctivos"));

	        Crear_equipo = Integer.parseInt(parametrosModulos2.getPropertyAsString("Crear_equipo"));

	        Cambiar_equipo_ot = Integer.parseInt(parametrosModulos2.getPropertyAsString("Cambiar_equipo_ot"));
	        // Boolean options compare the parsed number with 1, so only exactly 1 becomes true.
	        // "0", "2" and "-1" all become false. An option with a third state, such as a value of
	        // 2, loses that state when held in a boolean field. Options kept as int keep the
	        // number as sent.
	        canCloseWorkingOrders =  (Integer.parseInt(parametrosModulos2.getPropertyAsString("Cerrar_ots")) == 1);
	        Listar_Avisos = Integer.parseInt(parametrosModulos2.getPropertyAsString("Listar_Avisos"));

	        Editar_OTs =Integer.parseInt(parametrosModulos2.getPropertyAsString("Editar_OTs")) ;

	        op_epic = Integer.parseInt(parametrosModulos2.getPropertyAsString("op_epic"));
	        op_material_referencia_id = Integer.parseInt(parametrosModulos2.getPropertyAsString("op_material_referencia_id"));
	        op_material_multialmacen = Integer.parseInt(parametrosModulos2.getPropertyAsString("op_material_multialmacen"));
	        pda_to_pda = Integer.parseInt(parametrosModulos2.getPropertyAsString("pda_to_pda"));
	        control_de_presencia = Integer.parseInt(parametrosModulos2.getPropertyAsString("control_de_presencia"));
	        op_select_oper_control_presencia  = Integer.parseInt(parametrosModulos2.getPropertyAsString("op_select_oper_control_presencia"));
	        op_valida_epi  = Integer.parseInt(parametrosModulos2.getPropertyAsString("op_valida_epi"));
			
			op_timer_oper_edicion_ot = Integer.parseInt(parametrosModulos2.getPropertyAsString("op_timer_oper_edicion_ot"));
			
			Edi_bas_manten_estado_esm = Integer.parseInt(parametrosModulos2.getPropertyAsString("Edi_bas_manten_estado_esm"));
			
			Edi_bas_manten_fecha_boton_auto_insert = Integer.parseInt(parametrosModulos2.getPropertyAsString("Edi_bas_manten_fecha_boton_auto_insert"));
			
			Edi_bas_manten_estado_ot = Integer.parseInt(parametrosModulos2.getPropertyAsString("Edi_bas_manten_estado_ot"));
			
			Aviso_check_marcar_leido = Integer.parseInt(parametrosModulos2.getPropertyAsString("Aviso_check_marcar_leido"));
			
			LL_nuevo_aviso_buscar_equipo = Integer.parseInt(parametrosModulos2.getPropertyAsString("LL_nuevo_aviso_buscar_equipo"));
			
			LL_nuevo_aviso_prioridad = Integer.parseInt(parametrosModulos2.getPropertyAsString("LL_nuevo_aviso_prioridad"));
			
			LL_nuevo_aviso_identificacion = Integer.parseInt(parametrosModulos2.getPropertyAsString("LL_nuevo_aviso_identificacion"));
			LL_nuevo_aviso_observacion = Integer.parseInt(parametrosModulos2.getPropertyAsString("LL_nuevo_aviso_observacion"));
			
			// The SOAP property carries an "m_" prefix, while the local column is plain
			// "op_imprimir_ot". The prefix applies only when reading the server response.
			op_imprimir_ot = Integer.parseInt(parametrosModulos2.getPropertyAsString("m_op_imprimir_ot"));
			
			Edi_bas_ot_ubicacion_aviso = Integer.parseInt(parametrosModulos2.getPropertyAsString("Edi_bas_ot_ubicacion_aviso"));

	        // These four SOAP properties also carry the "m_" prefix. The Cursor constructor and
	        // getContentValues use the names without it.
	        Hoper_hora_fin_inicio = Integer.parseInt(parametrosModulos2.getPropertyAsString("m_Hoper_hora_fin_inicio"));
	        Hoper_productor = Integer.parseInt(parametrosModulos2.getPropertyAsString("m_Hoper_productor"));
	        TableAux_STMAQ = Integer.parseInt(parametrosModulos2.getPropertyAsString("m_TableAux_STMAQ"));
	        LL_contactocliente = Integer.parseInt(parametrosModulos2.getPropertyAsString("m_LL_contactocliente"));

	        // The property key is "Editar_equipo" with a capital E, and the local column uses the
	        // same spelling.
	        editar_equipo = Integer.parseInt(parametrosModulos2.getPropertyAsString("Editar_equipo"));

	        // The SOAP property is lower-case "omar", while the Cursor constructor and
	        // getContentValues use "Omar".
	        omar = Integer.parseInt(parametrosModulos2.getPropertyAsString("omar"));
	        
	        op_Contadores = Integer.parseInt(parametrosModulos2.getPropertyAsString("op_Contadores"));
			
			Edi_bas_ot_solicitante = Integer.parseInt(parametrosModulos2.getPropertyAsString("Edi_bas_ot_solicitante"));
			
			LL_ListaOT_Fecha_Recepcion = Integer.parseInt(parametrosModulos2.getPropertyAsString("LL_ListaOT_Fecha_Recepcion"));
			
			NumValorBusquedaEquipo = Integer.parseInt(parametrosModulos2.getPropertyAsString("NumValorBusquedaEquipo"));
	        
			Edi_bas_ot_RegistroHoper_boton_ini_ter_trabajo = Integer.parseInt(parametrosModulos2.getPropertyAsString("Edi_bas_ot_RegistroHoper_boton_ini_ter_trabajo"));
	        
			Edi_bas_ot_inversion = Integer.parseInt(parametrosModulos2.getPropertyAsString("Edi_bas_ot_inversion"));
			
			LL_ListaOT_DireccionCentro = Integer.parseInt(parametrosModulos2.getPropertyAsString("LL_ListaOT_DireccionCentro"));

			LL_ListaOT_UsuarioGeneradorAviso = Integer.parseInt(parametrosModulos2.getPropertyAsString("LL_ListaOT_UsuarioGeneradorAviso"));
			
			LL_texto_matricula_txt = Integer.parseInt(parametrosModulos2.getPropertyAsString("LL_texto_matricula_txt"));
			
			Edi_bas_ot_CodEsm = Integer.parseInt(parametrosModulos2.getPropertyAsString("Edi_bas_ot_CodEsm"));

			Edi_bas_ot_DescEsm = Integer.parseInt(parametrosModulos2.getPropertyAsString("Edi_bas_ot_DescEsm"));
			
			Edi_bas_ot_MateriHerramient = Integer.parseInt(parametrosModulos2.getPropertyAsString("Edi_bas_ot_MateriHerramient"));
			Hoper_contrata = Integer.parseInt(parametrosModulos2.getPropertyAsString("Hoper_contrata"));
			Checkm_Limites = Integer.parseInt(parametrosModulos2.getPropertyAsString("Checkm_Limites"));
			
			Checkm_Uni_param = Integer.parseInt(parametrosModulos2.getPropertyAsString("Checkm_Uni_param"));
			// The field name differs from its key. The server property and the column are
			// "update_Otinifin_x_Hoperinifin", so search by that key when tracing the value.
			calculateWorkOrderDatesFromJobDates = Integer.parseInt(parametrosModulos2.getPropertyAsString("update_Otinifin_x_Hoperinifin"));
			LL_Manten_ContratoProvContrato_Fact = Integer.parseInt(parametrosModulos2.getPropertyAsString("LL_Manten_ContratoProvContrato_Fact"));
			op_Servicios = Integer.parseInt(parametrosModulos2.getPropertyAsString("op_Servicios"));
			
			Edi_bas_aviso_Situacion = Integer.parseInt(parametrosModulos2.getPropertyAsString("Edi_bas_aviso_Situacion"));
			
			NFCTexto = Integer.parseInt(parametrosModulos2.getPropertyAsString("NFCTexto"));
			NFC_COD = Integer.parseInt(parametrosModulos2.getPropertyAsString("NFC_COD"));
			CerrarOtvalidaTodosCheckm = Integer.parseInt(parametrosModulos2.getPropertyAsString("CerrarOtvalidaTodosCheckm"));
			
			Edi_bas_Situacion = Integer.parseInt(parametrosModulos2.getPropertyAsString("Edi_bas_Situacion"));
			Edi_bas_Ubicacion = Integer.parseInt(parametrosModulos2.getPropertyAsString("Edi_bas_Ubicacion"));
			op_sintoma_causa_solucion = Integer.parseInt(parametrosModulos2.getPropertyAsString("op_sintoma_causa_solucion"));	
			Edi_bas_ot_PerdidaGeneracionEnergia = Integer.parseInt(parametrosModulos2.getPropertyAsString("Edi_bas_ot_PerdidaGeneracionEnergia"));
			CreacionManten_tipo_inci = Integer.parseInt(parametrosModulos2.getPropertyAsString("CreacionManten_tipo_inci"));
			Edi_bas_ot_Componente = Integer.parseInt(parametrosModulos2.getPropertyAsString("Edi_bas_ot_Componente"));	

			
			Maquina_no_mto = Integer.parseInt(parametrosModulos2.getPropertyAsString("Maquina_no_mto"));
			CreacionManten_Sintoma_conca_Descrip = Integer.parseInt(parametrosModulos2.getPropertyAsString("CreacionManten_Sintoma_conca_Descrip"));	
			
			Maquina_codigo_cliente = Integer.parseInt(parametrosModulos2.getPropertyAsString("Maquina_codigo_cliente"));		
			
			Edi_bas_ot_unico_caus_sint_solu = Integer.parseInt(parametrosModulos2.getPropertyAsString("Edi_bas_ot_unico_caus_sint_solu"));	
			
			creador_siniestro = Integer.parseInt(parametrosModulos2.getPropertyAsString("creador_siniestro"));
			visualizador_siniestros = Integer.parseInt(parametrosModulos2.getPropertyAsString("visualizador_siniestros"));
				
			CreacionManten_tipo_interv = Integer.parseInt(parametrosModulos2.getPropertyAsString("CreacionManten_tipo_interv"));	
			CreacionManten_encuesta = Integer.parseInt(parametrosModulos2.getPropertyAsString("CreacionManten_encuesta"));	
			
			CreacionManten_tipo_interv_epis = Integer.parseInt(parametrosModulos2.getPropertyAsString("CreacionManten_tipo_interv_epis"));	
			Edi_bas_aviso_estado_esm = Integer.parseInt(parametrosModulos2.getPropertyAsString("Edi_bas_aviso_estado_esm"));
			Estado_checkm_regular = Integer.parseInt(parametrosModulos2.getPropertyAsString("Estado_checkm_regular"));
			editar_inicio_fin_ot = Integer.parseInt(parametrosModulos2.getPropertyAsString("editar_inicio_fin_ot"));
			Edi_bas_ot_num_cliente = Integer.parseInt(parametrosModulos2.getPropertyAsString("Edi_bas_ot_num_cliente"));
			Edi_bas_ot_tipo_intervencion_obli = Integer.parseInt(parametrosModulos2.getPropertyAsString("Edi_bas_ot_tipo_intervencion_obli"));

			op_tiempo_de_parada = Integer.parseInt(parametrosModulos2.getPropertyAsString("op_tiempo_de_parada"));
			ftp_user = parametrosModulos2.getPropertyAsString("ftp_user").replace("anyType{}","");
			ftp_pass = parametrosModulos2.getPropertyAsString("ftp_pass").replace("anyType{}","");
			ftp_url = parametrosModulos2.getPropertyAsString("ftp_url").replace("anyType{}","");

			cerrarOTPreventiva = Integer.parseInt(parametrosModulos2.getPropertyAsString("cerrarOTPreventiva"));
			cerrarOTCorrectiva = Integer.parseInt(parametrosModulos2.getPropertyAsString("cerrarOTCorrectiva"));

			// ES_EROM is final, so every constructor must assign it exactly once. After that it is
			// readable only through isEROM().
			ES_EROM = (Integer.parseInt(parametrosModulos2.getPropertyAsString("ES_EROM")) == 1);

			Bloqueo_NFC_Correctivos = Integer.parseInt(parametrosModulos2.getPropertyAsString("Bloqueo_NFC_Correctivos"));
			Bloqueo_NFC_Preventivos = Integer.parseInt(parametrosModulos2.getPropertyAsString("Bloqueo_NFC_Preventivos"));
			Bloqueo_NFC_Conductivos = Integer.parseInt(parametrosModulos2.getPropertyAsString("Bloqueo_NFC_Conductivos")) == 1;
			
			Edi_bas_ot_firmas = Integer.parseInt(parametrosModulos2.getPropertyAsString("Edi_bas_ot_firmas")) == 1;
			Compresion_doc_adju = Integer.parseInt(parametrosModulos2.getPropertyAsString("Compresion_doc_adju")) == 1;
			permiso_recibir_aviso_pda = Integer.parseInt(parametrosModulos2.getPropertyAsString("permiso_recibir_aviso_pda")) == 1;
			Busqueda_esm_por_numero_vehiculo = Integer.parseInt(parametrosModulos2.getPropertyAsString("Busqueda_esm_por_numero_vehiculo")) == 1;

			op_datos_cliente = Integer.parseInt(parametrosModulos2.getPropertyAsString("op_datos_cliente")) == 1;
			RequiereTiempomayorQue0  = Integer.parseInt(parametrosModulos2.getPropertyAsString("RequiereTiempomayorQue0")) == 1;
			ot_from_notification  = Integer.parseInt(parametrosModulos2.getPropertyAsString("ot_from_notification")) == 1;
			valida_matric_new_esm = Integer.parseInt(parametrosModulos2.getPropertyAsString("valida_matric_new_esm")) == 1;

			mostrarOpcionesAsignadasAGrupo = Integer.parseInt(parametrosModulos2.getPropertyAsString("mostrarOpcionesAsignadasAGrupo")) == 1;
			mostrarOpcionesSinOperAsignados  = Integer.parseInt(parametrosModulos2.getPropertyAsString("mostrarOpcionesSinOperAsignados")) == 1;
			menuOpcionesLECTURA_QR_AVISO = Integer.parseInt(parametrosModulos2.getPropertyAsString("menuOpcionesLECTURA_QR_AVISO")) == 1;
			NuevaSincroAux = Integer.parseInt(parametrosModulos2.getPropertyAsString("NuevaSincroAux")) == 1;
			MAQUINA_ID_MAQ = Integer.parseInt(parametrosModulos2.getPropertyAsString("MAQUINA_ID_MAQ")) == 1;
			op_sustitucion_esm = Integer.parseInt(parametrosModulos2.getPropertyAsString("op_sustitucion_esm")) == 1;
			DEADLINE_CURRENT_VERSION = parametrosModulos2.getPropertyAsString("DEADLINE_CURRENT_VERSION").replace("anyType{}","");
			op_datos_centro = Integer.parseInt(parametrosModulos2.getPropertyAsString("op_datos_centro")) == 1;
			hoper_solo_nfc = Integer.parseInt(parametrosModulos2.getPropertyAsString("hoper_solo_nfc")) == 1;
			con_motivo_fichaje = Integer.parseInt(parametrosModulos2.getPropertyAsString("con_motivo_fichaje")) == 1;

			facturacion_std = Integer.parseInt(parametrosModulos2.getPropertyAsString("facturacion_std")) == 1;
			facturacion_nueva_visibilidad = Integer.parseInt(parametrosModulos2.getPropertyAsString("facturacion_nueva_visibilidad")) == 1;
			facturacionTiempoAtencion = Integer.parseInt(parametrosModulos2.getPropertyAsString("facturacionTiempoAtencion")) == 1;
			facturacionRestanteAtencion = Integer.parseInt(parametrosModulos2.getPropertyAsString("facturacionRestanteAtencion")) == 1;
			facturacionTiempoResolucion = Integer.parseInt(parametrosModulos2.getPropertyAsString("facturacionTiempoResolucion")) == 1;
			facturacionRestanteResolucion = Integer.parseInt(parametrosModulos2.getPropertyAsString("facturacionRestanteResolucion")) == 1;
			facturacionTiemposPorColor = Integer.parseInt(parametrosModulos2.getPropertyAsString("facturacionTiemposPorColor")) == 1;
			facturacionTiemposPorColorTiempoAviso = Integer.parseInt(parametrosModulos2.getPropertyAsString("facturacionTiemposPorColorTiempoAviso"));

			acuerdoGeoposicionEULA = Integer.parseInt(parametrosModulos2.getPropertyAsString("acuerdoGeoposicionEULA")) == 1;
			aceptacionEula = Integer.parseInt(parametrosModulos2.getPropertyAsString("aceptacionEula"));

			codigo_por_id = Integer.parseInt(parametrosModulos2.getPropertyAsString("codigo_por_id")) == 1;

			permiso_desestimar_avisos = Integer.parseInt(parametrosModulos2.getPropertyAsString("permiso_desestimar_avisos")) == 1;

			cambioPasswordEncript = Integer.parseInt(parametrosModulos2.getPropertyAsString("cambioPasswordEncript")) == 1;

			nuevaEdicionOT = Integer.parseInt(parametrosModulos2.getPropertyAsString("nuevaEdicionOT")) == 1;

			//AWS
			AWS = Integer.parseInt(parametrosModulos2.getPropertyAsString("AWS")) == 1;
			AWSBucket  = parametrosModulos2.getPropertyAsString("AWSBucket").replace("anyType{}","");
			AWSAccessKey  = parametrosModulos2.getPropertyAsString("AWSAccessKey").replace("anyType{}","");
			AWSSecretKey  = parametrosModulos2.getPropertyAsString("AWSSecretKey").replace("anyType{}","");

			vacaciones = Integer.parseInt(parametrosModulos2.getPropertyAsString("vacaciones")) == 1;

			enlaces = Integer.parseInt(parametrosModulos2.getPropertyAsString("enlaces")) == 1;

			restaurantes = Integer.parseInt(parametrosModulos2.getPropertyAsString("restaurantes")) == 1;

			initAuxReload = Integer.parseInt(parametrosModulos2.getPropertyAsString("initAuxReload")) == 1;

			saveInfoLocationComplete = Integer.parseInt(parametrosModulos2.getPropertyAsString("saveInfoLocationComplete")) == 1;

			versionObligatoria = Integer.parseInt(parametrosModulos2.getPropertyAsString("versionObligatoria")) == 1;

			permisoFichaje = Integer.parseInt(parametrosModulos2.getPropertyAsString("permisoFichaje")) == 1;

			checkm_no_crear_erom = Integer.parseInt(parametrosModulos2.getPropertyAsString("checkm_no_crear_erom"));

			nuevaGestionDocumental = Integer.parseInt(parametrosModulos2.getPropertyAsString("nuevaGestionDocumental"));

			// Both the server property and the column are "consulta_online_stock", not the field
			// name.
			consultaOnlineStock = Integer.parseInt(parametrosModulos2.getPropertyAsString("consulta_online_stock"));

			AWSRegion  = parametrosModulos2.getPropertyAsString("AWSRegion").replace("anyType{}","");

			permisoLecturaDocumentos = Integer.parseInt(parametrosModulos2.getPropertyAsString("permisoLecturaDocumentos")) == 1;

			permisoEscrituraDocumentos = Integer.parseInt(parametrosModulos2.getPropertyAsString("permisoEscrituraDocumentos")) == 1;

			online_fechahora_servidor_control_presencia = Integer.parseInt(parametrosModulos2.getPropertyAsString("online_fechahora_servidor_control_presencia"));

			popupRecargarTablasAuxiliares = Integer.parseInt(parametrosModulos2.getPropertyAsString("popupRecargarTablasAuxiliares")) == 1;

			CreacionManten_estado_esm = Integer.parseInt(parametrosModulos2.getPropertyAsString("CreacionManten_estado_esm"));
			editarDescripPrioridadAviso = Integer.parseInt(parametrosModulos2.getPropertyAsString("editarDescripPrioridadAviso"));
			todosEpisObligatorios = Integer.parseInt(parametrosModulos2.getPropertyAsString("todosEpisObligatorios"));

			// The SOAP property is "pimpweb" with a lower-case w, while the local column is
			// "pimpWeb".
			pimpWeb = Integer.parseInt(parametrosModulos2.getPropertyAsString("pimpweb")) == 1;

			noEditarPrioridad = Integer.parseInt(parametrosModulos2.getPropertyAsString("noEditarPrioridad"));

			permisoServicios = Integer.parseInt(parametrosModulos2.getPropertyAsString("permisoServicios"));

			moduloAlmacen = Integer.parseInt(parametrosModulos2.getPropertyAsString("moduloAlmacen")) == 1;
	}
	
	/**
	 * Construct an intervention opcions ListaOTOpcionesBE from Cursor data
	 */
	public ListaOTOpcionesBE(Cursor parametros)
	{
		LL_ListaOT_Cabecera = FunctionsUtil.safeCursorGetValueInt(parametros,"LL_ListaOT_Cabecera");
		LL_ListaOT_Dni_ESM = FunctionsUtil.safeCursorGetValueInt(parametros,"LL_ListaOT_Dni_ESM");
		LL_ListaOT_Centro = FunctionsUtil.safeCursorGetValueInt(parametros,"LL_ListaOT_Centro");
		LL_ListaOT_Descrip_ESM = FunctionsUtil.safeCursorGetValueInt(parametros,"LL_ListaOT_Descrip_ESM");
		LL_ListaOT_Manten_DNI = FunctionsUtil.safeCursorGetValueInt(parametros,"LL_ListaOT_Manten_DNI");
		LL_ListaOT_Tiempo = FunctionsUtil.safeCursorGetValueInt(parametros,"LL_ListaOT_Tiempo");
		LL_ListaOT_Prioridad = FunctionsUtil.safeCursorGetValueInt(parametros,"LL_ListaOT_Prioridad");

		op_edicion_basico = FunctionsUtil.safeCursorGetValueInt(parametros,"op_edicion_basico");
		op_trabajos = FunctionsUtil.safeCursorGetValueInt(parametros,"op_trabajos");
		op_datos_tecnicos = FunctionsUtil.safeCursorGetValueInt(parametros,"op_datos_tecnicos");
		op_materiales = FunctionsUtil.safeCursorGetValueInt(parametros,"op_materiales");
		op_riesgos_laborales = FunctionsUtil.safeCursorGetValueInt(parametros,"op_riesgos_laborales");
		op_documentos_adjuntos = FunctionsUtil.safeCursorGetValueInt(parametros,"op_documentos_adjuntos");
		op_historial_esm = FunctionsUtil.safeCursorGetValueInt(parametros,"op_historial_esm");
		
		LL_ListaChecklist_dni = FunctionsUtil.safeCursorGetValueInt(parametros,"LL_ListaChecklist_dni");
		LL_ListaChecklist_fecha_fabricacion = FunctionsUtil.safeCursorGetValueInt(parametros,"LL_ListaChecklist_fecha_fabricacion");
		LL_ListaChecklist_descrip_manten = FunctionsUtil.safeCursorGetValueInt(parametros,"LL_ListaChecklist_descrip_manten");
		LL_ListaChecklist_descripcion = FunctionsUtil.safeCursorGetValueInt(parametros,"LL_ListaChecklist_descripcion");
		LL_ListaChecklist_descripcion_ESM = FunctionsUtil.safeCursorGetValueInt(parametros,"LL_ListaChecklist_descripcion_ESM");
		LL_ListaChecklist_lbl_descripcion = FunctionsUtil.safeCursorGetValueInt(parametros,"LL_ListaChecklist_lbl_descripcion");
		LL_ListaChecklist_ubicacion = FunctionsUtil.safeCursorGetValueInt(parametros,"LL_ListaChecklist_ubicacion");
		
		LL_ListaOT_Ubicacion = FunctionsUtil.safeCursorGetValueInt(parametros,"LL_ListaOT_Ubicacion");
		ContentMultimediaCheckm = FunctionsUtil.safeCursorGetValueInt(parametros,"ContentMultimediaCheckm");

		LL_ListaOT_Fecha_Data = FunctionsUtil.safeCursorGetValueInt(parametros,"LL_ListaOT_Fecha_Data");
		ListaOT_MatricESM = FunctionsUtil.safeCursorGetValueInt(parametros,"ListaOT_MatricESM");

		ListaOT_Contrato_cliente = FunctionsUtil.safeCursorGetValueInt(parametros,"ListaOT_Contrato_cliente");
		
		TIPOINCI = FunctionsUtil.safeCursorGetValueInt(parametros,"TIPOINCI");
		LocalizacionOperario = FunctionsUtil.safeCursorGetValueInt(parametros,"LocalizacionOperario");
		Trabajo_Kilometros = FunctionsUtil.safeCursorGetValueInt(parametros,"Trabajo_Kilometros");

		Trabajo_Matric_Vehic = FunctionsUtil.safeCursorGetValueInt(parametros,"Trabajo_Matric_Vehic");

		Operarios_Asignacion = FunctionsUtil.safeCursorGetValueInt(parametros,"Operarios_Asignacion");

		op_checkm_mal_aviso = FunctionsUtil.safeCursorGetValueInt(parametros,"op_checkm_mal_aviso");
		LL_ListaAvisos_Ubicacion = FunctionsUtil.safeCursorGetValueInt(parametros,"LL_ListaAvisos_Ubicacion");
		// Strings are taken as stored in the row. Stripping of "anyType{}" happens only when
		// reading the SOAP response.
		texto_Aviso = FunctionsUtil.safeCursorGetValue(parametros,"texto_Aviso");
		
		op_edicion_ot_tipo_componente = FunctionsUtil.safeCursorGetValueInt(parametros,"op_edicion_ot_tipo_componente");
	   
	    Edi_bas_ot_email_aviso = FunctionsUtil.safeCursorGetValueInt(parametros,"Edi_bas_ot_email_aviso");
	   
	    Edi_bas_ot_emisor_aviso =  FunctionsUtil.safeCursorGetValueInt(parametros,"Edi_bas_ot_emisor_aviso");
	   
	    Edi_bas_ot_num_hp_aviso =  FunctionsUtil.safeCursorGetValueInt(parametros,"Edi_bas_ot_num_hp_aviso");
	   
	    Edi_bas_ot_telefono_aviso =  FunctionsUtil.safeCursorGetValueInt(parametros,"Edi_bas_ot_telefono_aviso");
	    
	    Generar_aviso_obli_esm =  FunctionsUtil.safeCursorGetValueInt(parametros,"Generar_aviso_obli_esm");

	    Selec_centro_arbol_clzoce =  FunctionsUtil.safeCursorGetValueInt(parametros,"Selec_centro_arbol_clzoce");
	    
	    Detener_ot_obli_causa_detencion =  FunctionsUtil.safeCursorGetValueInt(parametros,"Detener_ot_obli_causa_detencion");
	    
	    Edi_bas_ot_cambiar_esm =  FunctionsUtil.safeCursorGetValueInt(parametros,"Edi_bas_ot_cambiar_esm");

	    Lista_Avisos_Centro =  FunctionsUtil.safeCursorGetValueInt(parametros,"ListaAvisos_Centro");
	    
	    Edi_bas_manten_centro =  FunctionsUtil.safeCursorGetValueInt(parametros,"Edi_bas_manten_centro");
	    
	    Enviar_otro_operario =  FunctionsUtil.safeCursorGetValueInt(parametros,"Enviar_otro_operario");
	    
	    // The column is the singular "AutoInsertHOPERCorrectivo", which matches getContentValues,
	    // while the SOAP property and the field are plural.
	    AutoInsertHOPERCorrectivos =  FunctionsUtil.safeCursorGetValueInt(parametros,"AutoInsertHOPERCorrectivo");
	    
	    AutoInsertHOPERPreventivos =  FunctionsUtil.safeCursorGetValueInt(parametros,"AutoInsertHOPERPreventivos");

	    Crear_avisos =  FunctionsUtil.safeCursorGetValueInt(parametros,"Crear_avisos");

	    Crear_correctivos =  FunctionsUtil.safeCursorGetValueInt(parametros,"Crear_correctivos");
		
	    Crear_equipo =  FunctionsUtil.safeCursorGetValueInt(parametros,"Crear_equipo");
		
	    Cambiar_equipo_ot =  FunctionsUtil.safeCursorGetValueInt(parametros,"Cambiar_equipo_ot");
	    
	    // getContentValues writes boolean options as Boolean values, which SQLite stores as 1 or
	    // 0. Comparing with 1 here turns them back into the same boolean.
	    canCloseWorkingOrders = (FunctionsUtil.safeCursorGetValueInt(parametros,"Cerrar_ots") == 1);
	    
	    Listar_Avisos = FunctionsUtil.safeCursorGetValueInt(parametros,"Listar_Avisos");
	    
	    Editar_OTs = FunctionsUtil.safeCursorGetValueInt(parametros,"Editar_OTs");
	    		    
	    op_epic = FunctionsUtil.safeCursorGetValueInt(parametros,"op_epic");
	    		    
	    op_material_referencia_id = FunctionsUtil.safeCursorGetValueInt(parametros,"op_material_referencia_id");
	    op_material_multialmacen = FunctionsUtil.safeCursorGetValueInt(parametros,"op_material_multialmacen");
	   
	    pda_to_pda= FunctionsUtil.safeCursorGetValueInt(parametros,"pda_to_pda");
	    control_de_presencia= FunctionsUtil.safeCursorGetValueInt(parametros,"control_de_presencia");
	    op_select_oper_control_presencia= FunctionsUtil.safeCursorGetValueInt(parametros,"op_select_oper_control_presencia");
	    // Reading this column here rather than at the end has no effect, since each line sets only
	    // its own field.
	    online_fechahora_servidor_control_presencia= FunctionsUtil.safeCursorGetValueInt(parametros,"online_fechahora_servidor_control_presencia");

	    op_valida_epi= FunctionsUtil.safeCursorGetValueInt(parametros,"op_valida_epi");
	    
	    op_timer_oper_edicion_ot = FunctionsUtil.safeCursorGetValueInt(parametros,"op_timer_oper_edicion_ot");
		
		Edi_bas_manten_estado_esm = FunctionsUtil.safeCursorGetValueInt(parametros,"Edi_bas_manten_estado_esm");
		
		Edi_bas_manten_fecha_boton_auto_insert = FunctionsUtil.safeCursorGetValueInt(parametros,"Edi_bas_manten_fecha_boton_auto_insert");
		
		Edi_bas_manten_estado_ot = FunctionsUtil.safeCursorGetValueInt(parametros,"Edi_bas_manten_estado_ot");
		
		Aviso_check_marcar_leido = FunctionsUtil.safeCursorGetValueInt(parametros,"Aviso_check_marcar_leido");
		
		LL_nuevo_aviso_buscar_equipo =  FunctionsUtil.safeCursorGetValueInt(parametros,"LL_nuevo_aviso_buscar_equipo");
		
		LL_nuevo_aviso_prioridad =  FunctionsUtil.safeCursorGetValueInt(parametros,"LL_nuevo_aviso_prioridad");
		
		LL_nuevo_aviso_identificacion = FunctionsUtil.safeCursorGetValueInt(parametros,"LL_nuevo_aviso_identificacion");
		LL_nuevo_aviso_observacion = FunctionsUtil.safeCursorGetValueInt(parametros,"LL_nuevo_aviso_observacion");
		
		op_imprimir_ot =  FunctionsUtil.safeCursorGetValueInt(parametros,"op_imprimir_ot");
		
		Edi_bas_ot_ubicacion_aviso =  FunctionsUtil.safeCursorGetValueInt(parametros,"Edi_bas_ot_ubicacion_aviso");
		
		Hoper_hora_fin_inicio =  FunctionsUtil.safeCursorGetValueInt(parametros,"Hoper_hora_fin_inicio");
		Hoper_productor =  FunctionsUtil.safeCursorGetValueInt(parametros,"Hoper_productor");
		TableAux_STMAQ =  FunctionsUtil.safeCursorGetValueInt(parametros,"TableAux_STMAQ");
		LL_contactocliente =  FunctionsUtil.safeCursorGetValueInt(parametros,"LL_contactocliente");
		
		editar_equipo =  FunctionsUtil.safeCursorGetValueInt(parametros,"Editar_equipo");
		
		// The column is "Omar" with a capital O, as written by getContentValues, unlike the
		// lower-case SOAP property.
		omar =  FunctionsUtil.safeCursorGetValueInt(parametros,"Omar");
		
		op_Contadores =  FunctionsUtil.safeCursorGetValueInt(parametros,"op_Contadores");
		
		Edi_bas_ot_solicitante =  FunctionsUtil.safeCursorGetValueInt(parametros,"Edi_bas_ot_solicitante");
		
		LL_ListaOT_Fecha_Recepcion =  FunctionsUtil.safeCursorGetValueInt(parametros,"LL_ListaOT_Fecha_Recepcion");
		
		NumValorBusquedaEquipo =  FunctionsUtil.safeCursorGetValueInt(parametros,"NumValorBusquedaEquipo");
		
		Edi_bas_ot_RegistroHoper_boton_ini_ter_trabajo =  FunctionsUtil.safeCursorGetValueInt(parametros,"Edi_bas_ot_RegistroHoper_boton_ini_ter_trabajo");
		
		Edi_bas_ot_inversion =  FunctionsUtil.safeCursorGetValueInt(parametros,"Edi_bas_ot_inversion");
		
		// The column is "ListaOT_DireccionCentro" without the "LL_" prefix, matching
		// getContentValues. The SOAP property does keep the prefix.
		LL_ListaOT_DireccionCentro =  FunctionsUtil.safeCursorGetValueInt(parametros,"ListaOT_DireccionCentro");
		
		LL_ListaOT_UsuarioGeneradorAviso =  FunctionsUtil.safeCursorGetValueInt(parametros,"LL_ListaOT_UsuarioGeneradorAviso");
		
		LL_texto_matricula_txt =  FunctionsUtil.safeCursorGetValueInt(parametros,"LL_texto_matricula_txt");
		
		Edi_bas_ot_CodEsm =  FunctionsUtil.safeCursorGetValueInt(parametros,"Edi_bas_ot_CodEsm");
		
		Edi_bas_ot_DescEsm =  FunctionsUtil.safeCursorGetValueInt(parametros,"Edi_bas_ot_DescEsm");
		
		Edi_bas_ot_MateriHerramient =  FunctionsUtil.safeCursorGetValueInt(parametros,"Edi_bas_ot_MateriHerramient");
		Hoper_contrata =  FunctionsUtil.safeCursorGetValueInt(parametros,"Hoper_contrata");
		Checkm_Limites =  FunctionsUtil.safeCursorGetValueInt(parametros,"Checkm_Limites");
		Checkm_Uni_param =  FunctionsUtil.safeCursorGetValueInt(parametros,"Checkm_Uni_param");
		calculateWorkOrderDatesFromJobDates =  FunctionsUtil.safeCursorGetValueInt(parametros,"update_Otinifin_x_Hoperinifin");
		LL_Manten_ContratoProvContrato_Fact =  FunctionsUtil.safeCursorGetValueInt(parametros,"LL_Manten_ContratoProvContrato_Fact");
		op_Servicios =  FunctionsUtil.safeCursorGetValueInt(parametros,"op_Servicios");
		
		Edi_bas_aviso_Situacion =  FunctionsUtil.safeCursorGetValueInt(parametros,"Edi_bas_aviso_Situacion");
		
		NFCTexto =  FunctionsUtil.safeCursorGetValueInt(parametros,"NFCTexto");
		
		NFC_COD =  FunctionsUtil.safeCursorGetValueInt(parametros,"NFC_COD");
		
		CerrarOtvalidaTodosCheckm =  FunctionsUtil.safeCursorGetValueInt(parametros,"CerrarOtvalidaTodosCheckm");
		
		Edi_bas_Situacion =  FunctionsUtil.safeCursorGetValueInt(parametros,"Edi_bas_Situacion");
		Edi_bas_Ubicacion =  FunctionsUtil.safeCursorGetValueInt(parametros,"Edi_bas_Ubicacion");
		op_sintoma_causa_solucion =  FunctionsUtil.safeCursorGetValueInt(parametros,"op_sintoma_causa_solucion");
		Edi_bas_ot_PerdidaGeneracionEnergia =  FunctionsUtil.safeCursorGetValueInt(parametros,"Edi_bas_ot_PerdidaGeneracionEnergia");
		CreacionManten_tipo_inci =  FunctionsUtil.safeCursorGetValueInt(parametros,"CreacionManten_tipo_inci");
		Edi_bas_ot_Componente =  FunctionsUtil.safeCursorGetValueInt(parametros,"Edi_bas_ot_Componente");
		
		Maquina_no_mto =  FunctionsUtil.safeCursorGetValueInt(parametros,"Maquina_no_mto");
		
		CreacionManten_Sintoma_conca_Descrip =  FunctionsUtil.safeCursorGetValueInt(parametros,"CreacionManten_Sintoma_conca_Descrip");
	
		Maquina_codigo_cliente =  FunctionsUtil.safeCursorGetValueInt(parametros,"Maquina_codigo_cliente");
		
		Edi_bas_ot_unico_caus_sint_solu =  FunctionsUtil.safeCursorGetValueInt(parametros,"Edi_bas_ot_unico_caus_sint_solu");
		
		creador_siniestro =  FunctionsUtil.safeCursorGetValueInt(parametros,"creador_siniestro");
		
		visualizador_siniestros =  FunctionsUtil.safeCursorGetValueInt(parametros,"visualizador_siniestros");
		
		CreacionManten_tipo_interv =  FunctionsUtil.safeCursorGetValueInt(parametros,"CreacionManten_tipo_interv");
		CreacionManten_encuesta =  FunctionsUtil.safeCursorGetValueInt(parametros,"CreacionManten_encuesta");
		CreacionManten_tipo_interv_epis =  FunctionsUtil.safeCursorGetValueInt(parametros,"CreacionManten_tipo_interv_epis");
		
		Edi_bas_aviso_estado_esm =  FunctionsUtil.safeCursorGetValueInt(parametros,"Edi_bas_aviso_estado_esm");
		Estado_checkm_regular =  FunctionsUtil.safeCursorGetValueInt(parametros,"Estado_checkm_regular");
		editar_inicio_fin_ot =  FunctionsUtil.safeCursorGetValueInt(parametros,"editar_inicio_fin_ot");
		Edi_bas_ot_num_cliente=  FunctionsUtil.safeCursorGetValueInt(parametros,"Edi_bas_ot_num_cliente");
		Edi_bas_ot_tipo_intervencion_obli =  FunctionsUtil.safeCursorGetValueInt(parametros,"Edi_bas_ot_tipo_intervencion_obli");

		op_tiempo_de_parada =  FunctionsUtil.safeCursorGetValueInt(parametros,"op_tiempo_de_parada");
		ftp_user = FunctionsUtil.safeCursorGetValue(parametros,"ftp_user");
		ftp_pass = FunctionsUtil.safeCursorGetValue(parametros,"ftp_pass");
		ftp_url = FunctionsUtil.safeCursorGetValue(parametros,"ftp_url");

		cerrarOTPreventiva = FunctionsUtil.safeCursorGetValueInt(parametros,"cerrarOTPreventiva");
		cerrarOTCorrectiva = FunctionsUtil.safeCursorGetValueInt(parametros,"cerrarOTCorrectiva");

		// Restores the final flag from the 1 or 0 that getContentValues stored for the Boolean.
		ES_EROM = FunctionsUtil.safeCursorGetValueInt(parametros,"ES_EROM") == 1;

		Edi_bas_ot_firmas = (FunctionsUtil.safeCursorGetValueInt(parametros,"Edi_bas_ot_firmas") == 1);
		Compresion_doc_adju = FunctionsUtil.safeCursorGetValueInt(parametros,"Compresion_doc_adju") == 1;
		permiso_recibir_aviso_pda = FunctionsUtil.safeCursorGetValueInt(parametros,"permiso_recibir_aviso_pda") == 1;
		Busqueda_esm_por_numero_vehiculo = FunctionsUtil.safeCursorGetValueInt(parametros,"Busqueda_esm_por_numero_vehiculo") == 1;

		op_datos_cliente =  FunctionsUtil.safeCursorGetValueInt(parametros,"op_datos_cliente") == 1;
		RequiereTiempomayorQue0  = FunctionsUtil.safeCursorGetValueInt(parametros,"RequiereTiempomayorQue0") == 1;
		ot_from_notification  =  FunctionsUtil.safeCursorGetValueInt(parametros,"ot_from_notification") == 1;
		valida_matric_new_esm = FunctionsUtil.safeCursorGetValueInt(parametros,"valida_matric_new_esm") == 1;

		mostrarOpcionesAsignadasAGrupo =  FunctionsUtil.safeCursorGetValueInt(parametros,"mostrarOpcionesAsignadasAGrupo") == 1;
		mostrarOpcionesSinOperAsignados  =  FunctionsUtil.safeCursorGetValueInt(parametros,"mostrarOpcionesSinOperAsignados") == 1;
		menuOpcionesLECTURA_QR_AVISO = FunctionsUtil.safeCursorGetValueInt(parametros,"menuOpcionesLECTURA_QR_AVISO") == 1;
		NuevaSincroAux = FunctionsUtil.safeCursorGetValueInt(parametros,"NuevaSincroAux") == 1;
		MAQUINA_ID_MAQ = FunctionsUtil.safeCursorGetValueInt(parametros,"MAQUINA_ID_MAQ") == 1;
		op_sustitucion_esm = FunctionsUtil.safeCursorGetValueInt(parametros,"op_sustitucion_esm") == 1;
		DEADLINE_CURRENT_VERSION = FunctionsUtil.safeCursorGetValue(parametros,"DEADLINE_CURRENT_VERSION");
		op_datos_centro = FunctionsUtil.safeCursorGetValueInt(parametros,"op_datos_centro") == 1;
		hoper_solo_nfc = FunctionsUtil.safeCursorGetValueInt(parametros,"hoper_solo_nfc") == 1;
		con_motivo_fichaje = FunctionsUtil.safeCursorGetValueInt(parametros,"con_motivo_fichaje") == 1;
		facturacion_std = FunctionsUtil.safeCursorGetValueInt(parametros,"facturacion_std") == 1;
		facturacion_nueva_visibilidad = FunctionsUtil.safeCursorGetValueInt(parametros,"facturacion_nueva_visibilidad") == 1;
		facturacionTiempoAtencion = FunctionsUtil.safeCursorGetValueInt(parametros,"facturacionTiempoAtencion") == 1;
		facturacionRestanteAtencion = FunctionsUtil.safeCursorGetValueInt(parametros,"facturacionRestanteAtencion") == 1;
		facturacionTiempoResolucion = FunctionsUtil.safeCursorGetValueInt(parametros,"facturacionTiempoResolucion") == 1;
		facturacionRestanteResolucion = FunctionsUtil.safeCursorGetValueInt(parametros,"facturacionRestanteResolucion") == 1;
		facturacionTiemposPorColor = FunctionsUtil.safeCursorGetValueInt(parametros,"facturacionTiemposPorColor") == 1;
		facturacionTiemposPorColorTiempoAviso = FunctionsUtil.safeCursorGetValueInt(parametros,"facturacionTiemposPorColorTiempoAviso");
		acuerdoGeoposicionEULA = FunctionsUtil.safeCursorGetValueInt(parametros,"acuerdoGeoposicionEULA") == 1;
		aceptacionEula = FunctionsUtil.safeCursorGetValueInt(parametros,"aceptacionEula");

		codigo_por_id = FunctionsUtil.safeCursorGetValueInt(parametros,"codigo_por_id") == 1;
		permiso_desestimar_avisos = FunctionsUtil.safeCursorGetValueInt(parametros,"permiso_desestimar_avisos") == 1;
		cambioPasswordEncript = FunctionsUtil.safeCursorGetValueInt(parametros,"cambioPasswordEncript") == 1;
		nuevaEdicionOT = FunctionsUtil.safeCursorGetValueInt(parametros,"nuevaEdicionOT") == 1;

		//AWS
		AWS = FunctionsUtil.safeCursorGetValueInt(parametros,"AWS") == 1;
		AWSAccessKey = FunctionsUtil.safeCursorGetValue(parametros, "AWSAccessKey");
		AWSSecretKey  = FunctionsUtil.safeCursorGetValue(parametros, "AWSSecretKey");
		AWSBucket = FunctionsUtil.safeCursorGetValue(parametros, "AWSBucket");

		// These columns are capitalised ("Vacaciones", "Enlaces", "Restaurantes", "InitAuxReload")
		// to match getContentValues. The SOAP properties are lower case.
		vacaciones = FunctionsUtil.safeCursorGetValueInt(parametros,"Vacaciones") == 1;
		enlaces = FunctionsUtil.safeCursorGetValueInt(parametros,"Enlaces") == 1;
		restaurantes = FunctionsUtil.safeCursorGetValueInt(parametros,"Restaurantes") == 1;
		initAuxReload = FunctionsUtil.safeCursorGetValueInt(parametros,"InitAuxReload") == 1;
		saveInfoLocationComplete = FunctionsUtil.safeCursorGetValueInt(parametros, "saveInfoLocationComplete") == 1;

		versionObligatoria = FunctionsUtil.safeCursorGetValueInt(parametros, "versionObligatoria") == 1;

		permisoFichaje = FunctionsUtil.safeCursorGetValueInt(parametros, "permisoFichaje") == 1;

		checkm_no_crear_erom = FunctionsUtil.safeCursorGetValueInt(parametros, "checkm_no_crear_erom");

		nuevaGestionDocumental = FunctionsUtil.safeCursorGetValueInt(parametros, "nuevaGestionDocumental");

		consultaOnlineStock = FunctionsUtil.safeCursorGetValueInt(parametros, "consulta_online_stock");

		AWSRegion = FunctionsUtil.safeCursorGetValue(parametros, "AWSRegion");

		permisoLecturaDocumentos = FunctionsUtil.safeCursorGetValueInt(parametros,"permisoLecturaDocumentos") == 1;

		permisoEscrituraDocumentos = FunctionsUtil.safeCursorGetValueInt(parametros,"permisoEscrituraDocumentos") == 1;

		popupRecargarTablasAuxiliares = FunctionsUtil.safeCursorGetValueInt(parametros,"popupRecargarTablasAuxiliares") == 1;

		CreacionManten_estado_esm = FunctionsUtil.safeCursorGetValueInt(parametros, "CreacionManten_estado_esm");
		editarDescripPrioridadAviso = FunctionsUtil.safeCursorGetValueInt(parametros, "editarDescripPrioridadAviso");
		todosEpisObligatorios = FunctionsUtil.safeCursorGetValueInt(parametros, "todosEpisObligatorios");

		// The column is "pimpWeb", while the SOAP property is "pimpweb".
		pimpWeb = FunctionsUtil.safeCursorGetValueInt(parametros, "pimpWeb") == 1;

		noEditarPrioridad = FunctionsUtil.safeCursorGetValueInt(parametros, "noEditarPrioridad");

		permisoServicios = FunctionsUtil.safeCursorGetValueInt(parametros, "permisoServicios");

		moduloAlmacen = FunctionsUtil.safeCursorGetValueInt(parametros,"moduloAlmacen") == 1;

	}
			
	/**
	 * Creates ContentValues with all the parameters from ListaOTOpcionesBE
	 */
	public ContentValues getContentValues()
	{
		ContentValues parametros = new ContentValues();
		parametros.put("LL_ListaOT_Cabecera", LL_ListaOT_Cabecera);
		parametros.put("LL_ListaOT_Dni_ESM", LL_ListaOT_Dni_ESM);
		parametros.put("LL_ListaOT_Centro", LL_ListaOT_Centro);
		parametros.put("LL_ListaOT_Descrip_ESM", LL_ListaOT_Descrip_ESM);
		parametros.put("LL_ListaOT_Manten_DNI", LL_ListaOT_Manten_DNI);
		parametros.put("LL_ListaOT_Tiempo", LL_ListaOT_Tiempo);
		parametros.put("LL_ListaOT_Prioridad", LL_ListaOT_Prioridad);
		
		parametros.put("op_edicion_basico", op_edicion_basico);
		parametros.put("op_trabajos", op_trabajos);
		parametros.put("op_datos_tecnicos", op_datos_tecnicos);
		parametros.put("op_materiales", op_materiales);
		parametros.put("op_riesgos_laborales", op_riesgos_laborales);
		parametros.put("op_documentos_adjuntos", op_documentos_adjuntos);
		parametros.put("op_historial_esm", op_historial_esm);

		parametros.put("LL_ListaChecklist_dni", LL_ListaChecklist_dni);
		parametros.put("LL_ListaChecklist_fecha_fabricacion", LL_ListaChecklist_fecha_fabricacion);
		parametros.put("LL_ListaChecklist_descrip_manten", LL_ListaChecklist_descrip_manten);
		parametros.put("LL_ListaChecklist_descripcion", LL_ListaChecklist_descripcion);
		parametros.put("LL_ListaChecklist_descripcion_ESM", LL_ListaChecklist_descripcion_ESM);
		parametros.put("LL_ListaChecklist_lbl_descripcion", LL_ListaChecklist_lbl_descripcion);
		parametros.put("LL_ListaChecklist_ubicacion", LL_ListaChecklist_ubicacion);
		
		parametros.put("LL_ListaOT_Ubicacion", LL_ListaOT_Ubicacion);
		parametros.put("ContentMultimediaCheckm", ContentMultimediaCheckm);

		parametros.put("LL_ListaOT_Fecha_Data", LL_ListaOT_Fecha_Data);
		parametros.put("ListaOT_MatricESM", ListaOT_MatricESM);

		parametros.put("ListaOT_Contrato_cliente", ListaOT_Contrato_cliente);
		parametros.put("TIPOINCI", TIPOINCI);
		parametros.put("LocalizacionOperario", LocalizacionOperario);
		parametros.put("Trabajo_Kilometros", Trabajo_Kilometros);

		parametros.put("Trabajo_Matric_Vehic", Trabajo_Matric_Vehic);
		parametros.put("Operarios_Asignacion", Operarios_Asignacion);

		parametros.put("op_checkm_mal_aviso", op_checkm_mal_aviso);
		parametros.put("LL_ListaAvisos_Ubicacion", LL_ListaAvisos_Ubicacion);
		parametros.put("texto_Aviso", texto_Aviso);
		parametros.put("op_edicion_ot_tipo_componente", op_edicion_ot_tipo_componente);
		parametros.put("Edi_bas_ot_email_aviso", Edi_bas_ot_email_aviso);
		parametros.put("Edi_bas_ot_emisor_aviso", Edi_bas_ot_emisor_aviso);
		parametros.put("Edi_bas_ot_num_hp_aviso", Edi_bas_ot_num_hp_aviso);
		parametros.put("Edi_bas_ot_telefono_aviso", Edi_bas_ot_telefono_aviso);

		parametros.put("Generar_aviso_obli_esm", Generar_aviso_obli_esm);
		parametros.put("Selec_centro_arbol_clzoce", Selec_centro_arbol_clzoce);

		parametros.put("Detener_ot_obli_causa_detencion", Detener_ot_obli_causa_detencion);
		parametros.put("Edi_bas_ot_cambiar_esm", Edi_bas_ot_cambiar_esm);

		// The key "ListaAvisos_Centro" differs from the field name Lista_Avisos_Centro. Both
		// constructors read this same key.
		parametros.put("ListaAvisos_Centro", Lista_Avisos_Centro);
		parametros.put("Edi_bas_manten_centro", Edi_bas_manten_centro);
		parametros.put("Enviar_otro_operario", Enviar_otro_operario);
		
		// This singular key is the one the Cursor constructor reads back into
		// AutoInsertHOPERCorrectivos.
		parametros.put("AutoInsertHOPERCorrectivo", AutoInsertHOPERCorrectivos);
		
		parametros.put("AutoInsertHOPERPreventivos", AutoInsertHOPERPreventivos);
		parametros.put("Crear_avisos", Crear_avisos);

		parametros.put("Crear_correctivos", Crear_correctivos);
		parametros.put("Crear_equipo", Crear_equipo);
		parametros.put("Cambiar_equipo_ot", Cambiar_equipo_ot);

		// canCloseWorkingOrders is stored under "Cerrar_ots" as a Boolean. The Cursor constructor
		// reads it back by comparing the stored number with 1.
		parametros.put("Cerrar_ots", canCloseWorkingOrders);

		parametros.put("Listar_Avisos", Listar_Avisos);
		parametros.put("Editar_OTs", Editar_OTs);
		
		parametros.put("op_epic", op_epic);
		
		parametros.put("op_material_referencia_id", op_material_referencia_id);
		parametros.put("op_material_multialmacen", op_material_multialmacen);
		parametros.put("pda_to_pda", pda_to_pda);
		parametros.put("control_de_presencia", control_de_presencia);
		parametros.put("op_select_oper_control_presencia", op_select_oper_control_presencia);
		parametros.put("online_fechahora_servidor_control_presencia", online_fechahora_servidor_control_presencia);
		parametros.put("op_valida_epi", op_valida_epi);
		
		parametros.put("Edi_bas_manten_estado_esm", Edi_bas_manten_estado_esm);
		parametros.put("Edi_bas_manten_fecha_boton_auto_insert", Edi_bas_manten_fecha_boton_auto_insert);
		parametros.put("op_timer_oper_edicion_ot", op_timer_oper_edicion_ot);
		parametros.put("Edi_bas_manten_estado_ot", Edi_bas_manten_estado_ot);
		
		parametros.put("Aviso_check_marcar_leido", Aviso_check_marcar_leido);
		
		parametros.put("LL_nuevo_aviso_buscar_equipo", LL_nuevo_aviso_buscar_equipo);
		parametros.put("LL_nuevo_aviso_prioridad", LL_nuevo_aviso_prioridad);
		parametros.put("LL_nuevo_aviso_identificacion", LL_nuevo_aviso_identificacion);
		parametros.put("LL_nuevo_aviso_observacion", LL_nuevo_aviso_observacion);
		parametros.put("op_imprimir_ot", op_imprimir_ot);

		parametros.put("Edi_bas_ot_ubicacion_aviso", Edi_bas_ot_ubicacion_aviso);
		
		parametros.put("Hoper_hora_fin_inicio",Hoper_hora_fin_inicio);
		parametros.put("Hoper_productor",Hoper_productor);
		parametros.put("TableAux_STMAQ",TableAux_STMAQ);

		parametros.put("LL_contactocliente",LL_contactocliente);

		// The column is "Editar_equipo", matching the key the Cursor constructor reads for
		// editar_equipo.
		parametros.put("Editar_equipo", editar_equipo);

		// The capitalised key "Omar" is what the Cursor constructor reads.
		parametros.put("Omar", omar);
		
		parametros.put("op_Contadores", op_Contadores);
		
		parametros.put("Edi_bas_ot_solicitante",Edi_bas_ot_solicitante);
		
		parametros.put("LL_ListaOT_Fecha_Recepcion",LL_ListaOT_Fecha_Recepcion);
		
		parametros.put("NumValorBusquedaEquipo",NumValorBusquedaEquipo);
		
		parametros.put("Edi_bas_ot_RegistroHoper_boton_ini_ter_trabajo",Edi_bas_ot_RegistroHoper_boton_ini_ter_trabajo);
		
		parametros.put("Edi_bas_ot_inversion",Edi_bas_ot_inversion);
		
		// The column has no "LL_" prefix, and the Cursor constructor reads the same name.
		parametros.put("ListaOT_DireccionCentro",LL_ListaOT_DireccionCentro);
		
		parametros.put("LL_ListaOT_UsuarioGeneradorAviso",LL_ListaOT_UsuarioGeneradorAviso);
		
		parametros.put("LL_texto_matricula_txt",LL_texto_matricula_txt);
		
		parametros.put("Edi_bas_ot_CodEsm",Edi_bas_ot_CodEsm);
		
		parametros.put("Edi_bas_ot_DescEsm",Edi_bas_ot_DescEsm);
		parametros.put("Edi_bas_ot_MateriHerramient",Edi_bas_ot_MateriHerramient);
		parametros.put("Hoper_contrata",Hoper_contrata);
		parametros.put("Checkm_Limites",Checkm_Limites);
		parametros.put("Checkm_Uni_param",Checkm_Uni_param);
		// calculateWorkOrderDatesFromJobDates is stored under the server's key name, which the
		// Cursor constructor reads.
		parametros.put("update_Otinifin_x_Hoperinifin",calculateWorkOrderDatesFromJobDates);
		parametros.put("LL_Manten_ContratoProvContrato_Fact",LL_Manten_ContratoProvContrato_Fact);
		parametros.put("op_Servicios",op_Servicios);
		
		parametros.put("Edi_bas_aviso_Situacion",Edi_bas_aviso_Situacion);
		
		parametros.put("NFCTexto",NFCTexto);
		parametros.put("NFC_COD",NFC_COD);
		parametros.put("CerrarOtvalidaTodosCheckm",CerrarOtvalidaTodosCheckm);
		parametros.put("Edi_bas_Situacion",Edi_bas_Situacion);
		parametros.put("Edi_bas_Ubicacion",Edi_bas_Ubicacion);
		
		parametros.put("op_sintoma_causa_solucion",op_sintoma_causa_solucion);
		parametros.put("Edi_bas_ot_PerdidaGeneracionEnergia",Edi_bas_ot_PerdidaGeneracionEnergia);
		parametros.put("CreacionManten_tipo_inci",CreacionManten_tipo_inci);
		parametros.put("Edi_bas_ot_Componente",Edi_bas_ot_Componente);
		parametros.put("Maquina_no_mto",Maquina_no_mto);
		parametros.put("CreacionManten_Sintoma_conca_Descrip",CreacionManten_Sintoma_conca_Descrip);
		parametros.put("Maquina_codigo_cliente",Maquina_codigo_cliente);
		parametros.put("Edi_bas_ot_unico_caus_sint_solu",Edi_bas_ot_unico_caus_sint_solu);
		
		parametros.put("creador_siniestro",creador_siniestro);
		parametros.put("visualizador_siniestros",visualizador_siniestros);
		
		parametros.put("CreacionManten_tipo_interv",CreacionManten_tipo_interv);
		parametros.put("CreacionManten_encuesta",CreacionManten_encuesta);
		parametros.put("CreacionManten_tipo_interv_epis",CreacionManten_tipo_interv_epis);
		
		parametros.put("Edi_bas_aviso_estado_esm",Edi_bas_aviso_estado_esm);
		parametros.put("Estado_checkm_regular",Estado_checkm_regular);
		parametros.put("editar_inicio_fin_ot",editar_inicio_fin_ot);
		parametros.put("Edi_bas_ot_num_cliente",Edi_bas_ot_num_cliente);
		parametros.put("Edi_bas_ot_tipo_intervencion_obli",Edi_bas_ot_tipo_intervencion_obli);
		parametros.put("op_tiempo_de_parada",op_tiempo_de_parada);
		parametros.put("ftp_user",ftp_user);
		parametros.put("ftp_pass",ftp_pass);
		parametros.put("ftp_url",ftp_url);

		parametros.put("cerrarOTPreventiva",cerrarOTPreventiva);
		parametros.put("cerrarOTCorrectiva",cerrarOTCorrectiva);

		// The final ES_EROM flag is saved as a Boolean so the Cursor constructor can rebuild it as
		// true only when the stored value is 1.
		parametros.put("ES_EROM", ES_EROM);



		parametros.put("Edi_bas_ot_firmas",Edi_bas_ot_firmas);
		parametros.put("Compresion_doc_adju",Compresion_doc_adju);
		parametros.put("permiso_recibir_aviso_pda",permiso_recibir_aviso_pda);
		parametros.put("Busqueda_esm_por_numero_vehiculo",Busqueda_esm_por_numero_vehiculo);

		parametros.put("op_datos_cliente",op_datos_cliente);

		parametros.put("RequiereTiempomayorQue0",RequiereTiempomayorQue0);
		parametros.put("ot_from_notification",ot_from_notification);
		parametros.put("valida_matric_new_esm",valida_matric_new_esm);

		parametros.put("mostrarOpcionesAsignadasAGrupo",mostrarOpcionesAsignadasAGrupo);
		parametros.put("mostrarOpcionesSinOperAsignados",mostrarOpcionesSinOperAsignados);
		parametros.put("menuOpcionesLECTURA_QR_AVISO",menuOpcionesLECTURA_QR_AVISO);
		parametros.put("NuevaSincroAux",NuevaSincroAux);
		parametros.put("MAQUINA_ID_MAQ",MAQUINA_ID_MAQ);
		parametros.put("op_sustitucion_esm", op_sustitucion_esm);
		parametros.put("DEADLINE_CURRENT_VERSION", DEADLINE_CURRENT_VERSION);
		parametros.put("op_datos_centro", op_datos_centro);
		parametros.put("hoper_solo_nfc", hoper_solo_nfc);
		parametros.put("con_motivo_fichaje", con_motivo_fichaje);
		parametros.put("facturacion_std", facturacion_std);
		parametros.put("facturacion_nueva_visibilidad", facturacion_nueva_visibilidad);
		parametros.put("facturacionTiempoAtencion", facturacionTiempoAtencion);
		parametros.put("facturacionRestanteAtencion", facturacionRestanteAtencion);
		parametros.put("facturacionTiempoResolucion", facturacionTiempoResolucion);
		parametros.put("facturacionRestanteResolucion", facturacionRestanteResolucion);
		parametros.put("facturacionTiemposPorColor", facturacionTiemposPorColor);
		parametros.put("facturacionTiemposPorColorTiempoAviso", facturacionTiemposPorColorTiempoAviso);
		parametros.put("acuerdoGeoposicionEULA", acuerdoGeoposicionEULA);
		parametros.put("aceptacionEula", aceptacionEula);
		parametros.put("codigo_por_id", codigo_por_id);
		parametros.put("permiso_desestimar_avisos", permiso_desestimar_avisos);
		parametros.put("cambioPasswordEncript", cambioPasswordEncript);
		parametros.put("nuevaEdicionOT", nuevaEdicionOT);

		//AWS
		parametros.put("AWS",AWS);
		parametros.put("AWSAccessKey",AWSAccessKey);
		parametros.put("AWSSecretKey",AWSSecretKey);
		parametros.put("AWSBucket",AWSBucket);

		// The capitalised keys here must stay as they are, because the Cursor constructor reads
		// exactly these spellings.
		parametros.put("Vacaciones",vacaciones);
		parametros.put("Enlaces",enlaces);
		parametros.put("Restaurantes",restaurantes);
		parametros.put("InitAuxReload",initAuxReload);
		parametros.put("saveInfoLocationComplete", saveInfoLocationComplete);
		parametros.put("versionObligatoria", versionObligatoria);
		parametros.put("permisoFichaje", permisoFichaje);
		parametros.put("checkm_no_crear_erom", checkm_no_crear_erom);
		parametros.put("nuevaGestionDocumental", nuevaGestionDocumental);
		// The column name "consulta_online_stock" is shared with the server property and the
		// Cursor constructor.
		parametros.put("consulta_online_stock", consultaOnlineStock);
		parametros.put("AWSRegion", AWSRegion);
		parametros.put("permisoLecturaDocumentos", permisoLecturaDocumentos);
		parametros.put("permisoEscrituraDocumentos", permisoEscrituraDocumentos);
		parametros.put("popupRecargarTablasAuxiliares", popupRecargarTablasAuxiliares);
		parametros.put("CreacionManten_estado_esm", CreacionManten_estado_esm);
		parametros.put("editarDescripPrioridadAviso", editarDescripPrioridadAviso);
		parametros.put("todosEpisObligatorios", todosEpisObligatorios);
		// The key "pimpWeb" is what the Cursor constructor reads, not the server's "pimpweb".
		parametros.put("pimpWeb", pimpWeb);
		parametros.put("noEditarPrioridad", noEditarPrioridad);
		parametros.put("permisoServicios", permisoServicios);
		parametros.put("moduloAlmacen", moduloAlmacen);
		return parametros;
	}

	/**
	 * The only accessor for the final ES_EROM flag. No setter exists, so the value read at
	 * construction is kept for the life of the object.
	 */
	public boolean isEROM() {
		return ES_EROM;
	}

}
