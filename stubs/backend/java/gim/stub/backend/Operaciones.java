// Stand-in for the app's SOAP back end (pdawebservice.asmx): the operations the app calls, each
// answered from the stand-in's own data (Datos) in the reply shape the app's callers read
// (shared/backend/PROTOCOL.md, LOGIN_USER_FIELDS.txt, MANTENBE_POSITIONS.txt, UPLOAD_FIELDS.txt).
package gim.stub.backend;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class Operaciones {
    /** OT types as the app groups them (MANTEN.TIPO). */
    static final String PREVENTIVOS = "(2, 14)";
    static final String CORRECTIVOS = "(5, 10, 20)";
    static final String CONDUCTIVOS = "(8)";

    /** Integer options of the login user object (UsuarioBE + ListaOTOpcionesBE); default 0. */
    static final String[] OPCIONES_INT = (
            "CAMPOS_CHEKM_VALOR AUTOACTUALIZACION DOCENWEB HORAS_RETORNO_ANDROID GEOREFERENCE CONTENTMULTIMEDIA "
            + "OPER_EMP filter_esm_by_cod modo_bot operario_fuera_servicio "
            + "LL_ListaOT_Cabecera LL_ListaOT_Dni_ESM LL_ListaOT_Centro LL_ListaOT_Descrip_ESM LL_ListaOT_Manten_DNI "
            + "LL_ListaOT_Tiempo LL_ListaOT_Prioridad op_edicion_basico op_trabajos op_datos_tecnicos op_materiales "
            + "op_riesgos_laborales op_documentos_adjuntos op_historial_esm LL_ListaChecklist_dni "
            + "LL_ListaChecklist_fecha_fabricacion LL_ListaChecklist_descrip_manten LL_ListaChecklist_descripcion "
            + "LL_ListaChecklist_descripcion_ESM LL_ListaChecklist_lbl_descripcion LL_ListaChecklist_ubicacion "
            + "LL_ListaOT_Ubicacion ContentMultimediaCheckm LL_ListaOT_Fecha_Data ListaOT_MatricESM ListaOT_Contrato_cliente "
            + "TIPOINCI LocalizacionOperario Trabajo_Kilometros Trabajo_Matric_Vehic Operarios_Asignacion "
            + "op_checkm_mal_aviso LL_ListaAvisos_Ubicacion op_edicion_ot_tipo_componente LL_aviso_tipo_incidencia "
            + "LL_aviso_tipo_intervencion Edi_bas_ot_emisor_aviso Edi_bas_ot_telefono_aviso Edi_bas_ot_email_aviso "
            + "Edi_bas_ot_num_hp_aviso Generar_aviso_obli_esm Selec_centro_arbol_clzoce Detener_ot_obli_causa_detencion "
            + "Edi_bas_ot_cambiar_esm ListaAvisos_Centro Edi_bas_manten_centro Enviar_otro_operario "
            + "AutoInsertHOPERCorrectivos AutoInsertHOPERPreventivos Crear_avisos Crear_correctivos Crear_equipo "
            + "Cambiar_equipo_ot Cerrar_ots Listar_Avisos Editar_OTs op_epic op_material_referencia_id "
            + "op_material_multialmacen pda_to_pda control_de_presencia op_select_oper_control_presencia op_valida_epi "
            + "op_timer_oper_edicion_ot Edi_bas_manten_estado_esm Edi_bas_manten_fecha_boton_auto_insert "
            + "Edi_bas_manten_estado_ot Aviso_check_marcar_leido LL_nuevo_aviso_buscar_equipo LL_nuevo_aviso_prioridad "
            + "LL_nuevo_aviso_identificacion LL_nuevo_aviso_observacion m_op_imprimir_ot Edi_bas_ot_ubicacion_aviso "
            + "m_Hoper_hora_fin_inicio m_Hoper_productor m_TableAux_STMAQ m_LL_contactocliente Editar_equipo omar "
            + "op_Contadores Edi_bas_ot_solicitante LL_ListaOT_Fecha_Recepcion NumValorBusquedaEquipo "
            + "Edi_bas_ot_RegistroHoper_boton_ini_ter_trabajo Edi_bas_ot_inversion LL_ListaOT_DireccionCentro "
            + "LL_ListaOT_UsuarioGeneradorAviso LL_texto_matricula_txt Edi_bas_ot_CodEsm Edi_bas_ot_DescEsm "
            + "Edi_bas_ot_MateriHerramient Hoper_contrata Checkm_Limites Checkm_Uni_param update_Otinifin_x_Hoperinifin "
            + "LL_Manten_ContratoProvContrato_Fact op_Servicios Edi_bas_aviso_Situacion NFCTexto NFC_COD "
            + "CerrarOtvalidaTodosCheckm Edi_bas_Situacion Edi_bas_Ubicacion op_sintoma_causa_solucion "
            + "Edi_bas_ot_PerdidaGeneracionEnergia CreacionManten_tipo_inci Edi_bas_ot_Componente Maquina_no_mto "
            + "CreacionManten_Sintoma_conca_Descrip Maquina_codigo_cliente Edi_bas_ot_unico_caus_sint_solu creador_siniestro "
            + "visualizador_siniestros CreacionManten_tipo_interv CreacionManten_encuesta CreacionManten_tipo_interv_epis "
            + "Edi_bas_aviso_estado_esm Estado_checkm_regular editar_inicio_fin_ot Edi_bas_ot_num_cliente "
            + "Edi_bas_ot_tipo_intervencion_obli op_tiempo_de_parada cerrarOTPreventiva cerrarOTCorrectiva ES_EROM "
            + "Bloqueo_NFC_Correctivos Bloqueo_NFC_Preventivos Bloqueo_NFC_Conductivos Edi_bas_ot_firmas Compresion_doc_adju "
            + "permiso_recibir_aviso_pda Busqueda_esm_por_numero_vehiculo op_datos_cliente RequiereTiempomayorQue0 "
            + "ot_from_notification valida_matric_new_esm mostrarOpcionesAsignadasAGrupo mostrarOpcionesSinOperAsignados "
            + "menuOpcionesLECTURA_QR_AVISO NuevaSincroAux MAQUINA_ID_MAQ op_sustitucion_esm op_datos_centro hoper_solo_nfc "
            + "con_motivo_fichaje facturacion_std facturacion_nueva_visibilidad facturacionTiempoAtencion "
            + "facturacionRestanteAtencion facturacionTiempoResolucion facturacionRestanteResolucion "
            + "facturacionTiemposPorColor facturacionTiemposPorColorTiempoAviso acuerdoGeoposicionEULA aceptacionEula "
            + "codigo_por_id permiso_desestimar_avisos cambioPasswordEncript nuevaEdicionOT AWS vacaciones enlaces "
            + "restaurantes initAuxReload saveInfoLocationComplete versionObligatoria permisoFichaje checkm_no_crear_erom "
            + "nuevaGestionDocumental consulta_online_stock permisoLecturaDocumentos permisoEscrituraDocumentos "
            + "online_fechahora_servidor_control_presencia popupRecargarTablasAuxiliares CreacionManten_estado_esm "
            + "editarDescripPrioridadAviso todosEpisObligatorios pimpweb noEditarPrioridad permisoServicios moduloAlmacen"
    ).split(" ");

    /** Text options of the login user object; default "". */
    static final String[] OPCIONES_TEXTO = (
            "texto_Aviso ftp_user ftp_pass ftp_url DEADLINE_CURRENT_VERSION AWSBucket AWSAccessKey AWSSecretKey AWSRegion"
    ).split(" ");

    /** Field order of the uploaded records (UPLOAD_FIELDS.txt); "-" = not stored. */
    static final String[] CAMPOS_MANTEN = (
            "ID|DNI|DENOM|NMANTEN|UBICACION_PDA|OPERARIO_PDA|TANCAT|RUTA|TIPO|DESCRIPCIO_TREBALLS|OBSERVACIONS|CONTRATO|"
            + "TAREA|ID_NOU|DATA|MATRIC|DESCRIP|TIPUS|EMAIL|GENERADOR|FALLO|INTERV|HORA_SOL|ID_ESTADO_OT|MIN_INI|MIN_FIN|"
            + "DATE_INI|DATE_FIN|PLANTA|AVISO|ID_AVISO|UBICACION|SENDFAX|NUM_FAX|ID_ARBOL32|PARO_MAQUINA|TIPO_MANT|FREC|"
            + "EDIFICIO|NOMBREOPERARIO|DESCRIP2|MSGERROR|M_PARO|SRV_FIRMA_OPERARIO|SRV_FIRMA_CLIENTE|SENDMAIL|MAIL|"
            + "NOMBRE_CLIENTE|PRIORIDAD|DATEPREV|ID_TIPO_INCI|ID_GRUPO_PLANIF|ID_CLASIFICACION|GENERA_ALBARAN|LATITUD|"
            + "LONGITUD|TIEMPO_DESPLAZA|KILOMETROS|T_ACTUACION|CON_CONTRATO_ASOCIADO|DATE_CIERRE|SRV_FECHA_ENVIO|"
            + "EMAIL_SOLICITANTE|ID_INVERSION|ID_CONTRATO_FACT|ID_CONTRATISTA|ID_CECO_ACCIONA|PERDIDA_ENERGIA|"
            + "ID_COMPONENTE|ES_SINIESTRO|ID_PROVIENE|ID_GENERADA|MEMO_OT_RECOMEND|MEMO_OT_CONCLUS|OT_GUARDIA|"
            + "NUM_CLIENTE_OT|MAIL_COTIZACION|CAUSA_AVERIA|ID_CHECK_PROVIENE|ID_SOL|SHOW_SURVEY|PROYECTO|ID_DEPARTAMENTO|"
            + "MOD|CLIENT_LONGITUD|CLIENT_LATITUD|OPER_LONGITUD|OPER_LATITUD|CierreOT_LONGITUD|CierreOT_LATITUD|T_ESTIM|"
            + "ESTADO_MI_OT|FECHA_CONTINUAR|NUMERO_RECURSOS|HORA_CONTINUAR|HORAPREV|OBSERVACIONES_SAT|ID_MAQ|DATE_SIG|"
            + "DATE_SOL|EMISOR_AVISO|EMAIL_AVISO|TELEFONO_AVISO|AV_UBICACION|AV_SITUATXT|DATE_AVISO|DATE_DET_DESDE|"
            + "DATE_DET_HASTA|ID_ALMACEN_CONTRATO|OCAS|TELEFONO_SOLICITANTE|ORDEN_PDA|CLIENTE_OT|ID_SCS|"
            + "ID_JUSTIFICACION_OT|ID_ESTADO_ESM_CALIDAD|ID_AUTORIZA_CALIDAD|ID_EST_INI_INST|ID_EST_FIN_INST|TIPO_TRABAJO|"
            + "CTRL_DOCUM|OPORTUNIDADES|PEND_FINAL|NUM_AVISO|NUM_PRESUPUESTO|NUM_OT_ANT|NUM_OPORTUNIDAD|"
            + "CREATE_MANTEN_LATITUD|CREATE_MANTEN_LONGITUD|FREALIZA|INCIDENCIAS|ACCIONES_CORRECTORAS|VERIFICACION|"
            + "VERIFI_TAREA|NUM_PERMISO_FUEGO|CONDUC_INDIVIDUAL|CONTACTO_PRODUCTO|ID_PROYECTO").split("\\|");
    static final String[] CAMPOS_HOPER = (
            "ID|IDMANT|FECHA|OPERARIO|MINUTOS|-|-|STR_TEMPS|NOM|NOU|ID_NOU|TIPO|TIPOHORA|MIN_INI|MIN_FIN|COD_OPE|GRUPO|"
            + "ID_NOU_CHECKM|ID_TIPO_TRABAJO|ID_PROYECTO|-|FACTURABLE|ID_ACTIVIDAD_DESARROLLADA|KILOMETROS|OBSERVACIONES|"
            + "MIN_DESPLAZAMIENTO|TIPO_TRABAJO|GENERADO_NFC|TARIFA|CC_LATITUD_INI|CC_LONGITUD_INI|CC_LATITUD_FIN|"
            + "CC_LONGITUD_FIN|TIPO_TIEMPO_TRABAJO|CONDUC_INDIVIDUAL_ID|COSTE_0").split("\\|");
    static final String[] CAMPOS_STMANT = (
            "ID2|REF|DESCRIP|CANTIDAD|PRECIO2|ALMACEN|IDMANT|TIPUS|DATEENT|NOU|IDSTOCK|ID_NOU|COSTE|IGIC|IDLOCALIZA|"
            + "PREC_VENTA|OBSERVACIONES|RETIRADA_MATERIAL|TIPO_RETIRADA|ID_ALMACEN_RETIRADA|NSERIE_LOTE|DESCUENTO|"
            + "CONDUC_INDIVIDUAL_ID|ID_CHECKM").split("\\|");
    static final String[] CAMPOS_CHECKM = (
            "ID|TIPO|OK|VALOR|VAL|FL_PARAM|F_LINF|F_LSUP|UNI_PARAM|STR_PARAM|ID_NOU_MANTEN|TEXTO|LEGAL|TESTSIGNAL|"
            + "COD_OPERACION|IDMANT|ORDEN|ORD_CHK|CON_VALORES|MINUTOS|F_LMED|-|OBSERV|PARAM_OLD1|PARAM_OLD2|PARAM_OLD3|"
            + "PARAM_OLD4|PARAM_OLD5|TIPO_INCREMENTAL_CONTANTE|OBSERV_MAL_ANTERIOR|NMANTEN|RUTA|-|-|-|FECHA_UPDATE|"
            + "MINUTOS_UPDATE|LAST_UPDATE|MINUTOS_ENT|ES_MEDIDA|PARAM_TEXTO|PARAM_FECHA|ID_CAUSA_ANOMALIA|PUNTO_CRITICO"
    ).split("\\|");
    static final String[] CAMPOS_OTPAUSAS = (
            "-|OT_DETENIDA|IDMANT|OT_DET_MIN_INI|OT_DET_MIN_FIN|OT_DET_DESDE|OT_DET_HASTA|FLG_ACTIVO|PARO_MAQUINA_INI|"
            + "PARO_MAQUINA_FIN|BD|NOU_MANTEN|CC_LATITUD_DESDE|CC_LONGITUD_DESDE|CC_LATITUD_HASTA|CC_LONGITUD_HASTA"
    ).split("\\|");
    static final String[] CAMPOS_HOPER_DELETE = {"ID", "IDMANT"};

    /** MANTEN columns read back by position (MANTENBE_POSITIONS.txt); I = integer, D = decimal, S = text. */
    static final String[] POSICIONES_MANTEN = (
            "I:ID S:DNI S:DENOM I:NMANTEN I:UBICACION_PDA I:OPERARIO_PDA I:TANCAT I:RUTA I:TIPO S:DESCRIPCIO_TREBALLS "
            + "S:OBSERVACIONS I:CONTRATO I:TAREA I:ID_NOU S:DATA S:MATRIC S:DESCRIP S:TIPUS S:EMAIL S:GENERADOR I:FALLO "
            + "I:INTERV I:HORA_SOL I:ID_ESTADO_OT I:MIN_INI I:MIN_FIN S:DATE_INI S:DATE_FIN I:PLANTA I:AVISO S:UBICACION "
            + "I:SENDFAX S:NUM_FAX I:ID_ARBOL32 I:PARO_MAQUINA S:TIPO_MANT S:FREC S:EDIFICIO S:NOMBREOPERARIO S:DESCRIP2 "
            + "S:MSGERROR I:M_PARO I:PRIORIDAD S:DATE_SOL S:DATEPREV I:ID_TIPO_INCI S:QTONIVELDESC I:ID_AVISO S:DATE_SIG "
            + "S:T_ESTIM S:ID_GRUPO_PLANIF S:ID_CLASIFICACION I:GENERA_ALBARAN S:LATITUD S:LONGITUD I:TIEMPO_DESPLAZA "
            + "I:T_ACTUACION S:CON_CONTRATO_ASOCIADO S:EMAIL_AVISO S:EMISOR_AVISO S:TELEFONO_AVISO S:NUM_AVISO_HP "
            + "S:DOC_ADJUNTOS S:EMAIL_SOLICITANTE S:AV_UBICACION S:ID_ALMACEN_CONTRATO S:SOLICITANTE S:ID_INVERSION "
            + "S:ID_CONTRATISTA I:ID_CONTRATO_FACT S:ID_CECO_ACCIONA S:AV_SITUATXT I:PERDIDA_ENERGIA S:ID_COMPONENTE "
            + "S:ES_SINIESTRO S:ID_PROVIENE S:ID_GENERADA S:MEMO_OT_RECOMEND S:MEMO_OT_CONCLUS I:OT_GUARDIA "
            + "S:NUM_CLIENTE_OT S:MAIL_COTIZACION S:CAUSA_AVERIA I:OCAS I:MOD D:CLIENT_LONGITUD D:CLIENT_LATITUD "
            + "D:OPER_LONGITUD D:OPER_LATITUD D:CierreOT_LONGITUD D:CierreOT_LATITUD I:ESTADO_MI_OT S:FECHA_CONTINUAR "
            + "I:HORA_CONTINUAR I:ORDEN_PDA I:NUMERO_RECURSOS I:HORAPREV I:ID_MAQ S:DATE_AVISO S:DATE_DET_DESDE "
            + "S:DATE_DET_HASTA S:TELEFONO_SOLICITANTE S:CLIENTE_OT I:ID_ESTADO_ESM_CALIDAD I:ID_AUTORIZA_CALIDAD "
            + "I:ID_EST_INI_INST I:ID_EST_FIN_INST I:TIPO_TRABAJO I:CTRL_DOCUM I:OPORTUNIDADES I:PEND_FINAL S:NUM_AVISO "
            + "S:NUM_PRESUPUESTO S:NUM_OT_ANT S:NUM_OPORTUNIDAD S:NMANTEN_TXT").split(" ");
    /** HOPER columns read back by position (HoperBE(SoapObject)); "-" = position not read. */
    static final String[] POSICIONES_HOPER = (
            "ID IDMANT FECHA OPERARIO MINUTOS - - STR_TEMPS NOM NOU ID_NOU TIPO TIPOHORA MIN_INI MIN_FIN COD_OPE GRUPO "
            + "ID_TIPO_TRABAJO ID_PROYECTO - FACTURABLE ID_ACTIVIDAD_DESARROLLADA KILOMETROS OBSERVACIONES TARIFA PRECIO "
            + "MIN_DESPLAZAMIENTO TIPO_TRABAJO GENERADO_NFC TIPO_TIEMPO_TRABAJO - COSTE_0").split(" ");
    /** STMANT columns read back by position (WSManager.RetrieveStmantFromSoap). */
    static final String[] POSICIONES_STMANT = (
            "ID2 REF DESCRIP CANTIDAD PRECIO2 ALMACEN IDMANT TIPUS DATEENT NOU IDSTOCK ID_NOU COSTE IGIC IDLOCALIZA "
            + "PREC_VENTA OBSERVACIONES NSERIE_LOTE DESCUENTO CONDUC_INDIVIDUAL_ID ID_CHECKM").split(" ");

    /** Tables sent with a worker's OTs (downloadMaintenances), with the column naming the OT. */
    static final String[][] HIJAS_MANTEN = {
            {"hoper", "IDMANT"}, {"stmant", "IDMANT"}, {"checkm", "IDMANT"}, {"otpausas", "IDMANT"},
            {"epi_manten", "ID_MANTEN"}, {"manten_dni_contadores", "ID_MANTEN"}};

    private final Datos datos;

    Operaciones(Datos datos) {
        this.datos = datos;
    }

    /** Runs the operation; null when the stand-in does not know it (answered with a Fault). */
    Nodo ejecutar(Peticion p) throws Exception {
        synchronized (datos) {
            switch (p.operacion) {
                case "HelloWorld": return respuesta(p).add(p.operacion + "Result", "Hello World");
                case "ValidateUserAndWS": return validateUserAndWS(p);
                case "ValidateUserAndGetData": return validateUserAndGetData(p);
                case "SendEula": return sendEula(p);
                case "GetNewPasswordConditions": return getNewPasswordConditions(p);
                case "ChangePassword": return changePassword(p);
                case "downloadAuxTables": return downloadAuxTables(p);
                case "finishedDownloadAuxTables": return finishedDownloadAuxTables(p);
                case "downloadMaintenances": return downloadMaintenances(p);
                case "GetInfoMaintenancesOnline": return getInfoMaintenancesOnline(p);
                case "updateMaintenanceWebMethod": return updateMaintenanceWebMethod(p);
                case "createNewMaintenance": return createNewMaintenance(p);
                case "createNotificationAndroid": return createNotificationAndroid(p);
                case "CreateMaintenanceFromNotificationAndroid2": return createMaintenanceFromNotification(p);
                case "rejectNotice": return rejectNotice(p);
                case "uploadFile": return uploadFile(p);
                default:
                    Nodo r = OperacionesCuenta.ejecutar(datos, p);
                    if (r == null) r = OperacionesSincro.ejecutar(datos, p);
                    if (r == null) r = OperacionesConsulta.ejecutar(datos, p);
                    if (r == null) r = OperacionesEdicionLegacy.ejecutar(datos, p);
                    if (r == null) r = OperacionesEdicionNueva.ejecutar(datos, p);
                    if (r == null) r = OperacionesRegistros.ejecutar(datos, p);
                    if (r == null) r = OperacionesEnvio.ejecutar(datos, p);
                    if (r == null) r = OperacionesAvisos.ejecutar(datos, p);
                    if (r == null) r = OperacionesEquipos.ejecutar(datos, p);
                    if (r == null) r = OperacionesIdentificacion.ejecutar(datos, p);
                    if (r == null) r = OperacionesVarios.ejecutar(datos, p);
                    return r;
            }
        }
    }

    static Nodo respuesta(Peticion p) {
        return Nodo.lista(p.operacion + "Response");
    }

    // ---------------------------------------------------------------- login

    /** Login code of the server: >0 user id, 0 no such user, <0 refused (PROTOCOL.md 2.1). */
    static final class Validacion {
        int codigo;
        String mensaje = "";
        Map<String, Object> usuario;
    }

    private Validacion validar(String user, String password) throws SQLException {
        Validacion v = new Validacion();
        v.usuario = datos.fila("SELECT * FROM srv_usuario WHERE USER = ?", user);
        if (v.usuario == null) {
            v.mensaje = "El usuario no existe";
            return v;
        }
        String id = String.valueOf(v.usuario.get("ID"));
        Map<String, Object> operario = datos.fila("SELECT * FROM operaris WHERE OPERARIO = ?", v.usuario.get("OPERARIO"));
        if (!password.equals(String.valueOf(v.usuario.get("PASSWORD")))) {
            v.codigo = -1;
            v.mensaje = "Contraseña incorrecta";
        } else if (entero(v.usuario.get("BAJA")) == 1) {
            v.codigo = -2;
            v.mensaje = "Usuario dado de baja";
        } else if (operario == null) {
            v.codigo = -3;
            v.mensaje = "El usuario no está asociado a un operario";
        } else if (entero(operario.get("SRV_BAJA")) == 1) {
            v.codigo = -4;
            v.mensaje = "El operario está dado de baja";
        } else if (entero(v.usuario.get("EULA")) != 1) {
            // The app opens the EULA dialog with this text as the id it sends back in SendEula.
            v.codigo = -5;
            v.mensaje = id;
        } else if (entero(v.usuario.get("CAMBIAR_PASSWORD")) == 1) {
            // The app opens the change-password screen with this text as the user id.
            v.codigo = -6;
            v.mensaje = id;
        } else {
            v.codigo = entero(v.usuario.get("ID"));
        }
        OperacionesCuenta.bloqueo(v);
        return v;
    }

    private Nodo validateUserAndWS(Peticion p) throws SQLException {
        Validacion v = validar(p.texto("User"), p.texto("Password"));
        // [3] the web service's address: the stand-in's own (the app stores it and reads its customer).
        Map<String, Object> direccion = datos.fila("SELECT URL FROM srv_direccion");
        return respuesta(p).add(p.operacion + "Result", v.codigo).add("Code", null)
                .add("Msg", v.codigo > 0 ? null : v.mensaje)
                .add("URL", direccion == null ? null : direccion.get("URL") + "pdawebservice.asmx");
    }

    private Nodo validateUserAndGetData(Peticion p) throws SQLException {
        Validacion v = validar(p.texto("User"), p.texto("Password"));
        Nodo r = respuesta(p).add(p.operacion + "Result", v.codigo).add("Code", null)
                .add("Msg", v.codigo > 0 ? null : v.mensaje).add("CenterIDList", null);
        if (v.codigo > 0) r.add(objetoUsuario(v.usuario));
        if (v.codigo > 0) OperacionesCuenta.abrirSesion(datos, r, v.usuario);
        return r;
    }

    /** The user object [4]: read by name, except child 14 = main-menu string. */
    private Nodo objetoUsuario(Map<String, Object> u) throws SQLException {
        Map<String, Object> operario = datos.fila("SELECT * FROM operaris WHERE OPERARIO = ?", u.get("OPERARIO"));
        Nodo o = Nodo.lista("Usuario")
                .add("ID", entero(u.get("ID")))
                .add("USER", u.get("USER"))
                .add("NIVEL", entero(u.get("NIVEL")))
                .add("NOMBRE", u.get("NOMBRE"))
                .add("DESCRIPCION", u.get("DESCRIPCION"))
                .add("PERFIL", entero(u.get("PERFIL")))
                .add("OPERARIO", entero(u.get("OPERARIO")))
                .add("OPERARIO_NOMBRE", operario == null ? null : operario.get("NOMBRE"))
                // The app keeps its own SHA-512 of the typed password.
                .add("PASSWORD", null)
                .add("CODIGO", u.get("CODIGO"))
                .add("MOVIL", entero(u.get("MOVIL")))
                .add("limite_avisos", entero(u.get("limite_avisos")))
                .add("limite_ots", entero(u.get("limite_ots")))
                .add("limite_total", entero(u.get("limite_total")));
        StringBuilder menu = new StringBuilder();
        for (Map<String, Object> m : datos.consulta("SELECT * FROM srv_menu ORDER BY ORDEN")) {
            if (menu.length() > 0) menu.append(',');
            menu.append(m.get("TEXTO")).append(';').append(m.get("ICONO")).append(';').append(m.get("ID_OPCION"));
        }
        o.add("OPCIONES", menu.toString());
        // Options: the user's own value, else the general one (ID_USUARIO 0), else 0 / "".
        Map<String, Object> valores = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        for (Map<String, Object> f : datos.consulta(
                "SELECT NOMBRE, VALOR FROM srv_opcion WHERE ID_USUARIO IN (0, ?) ORDER BY ID_USUARIO", u.get("ID"))) {
            valores.put(f.get("NOMBRE").toString(), f.get("VALOR"));
        }
        for (String n : OPCIONES_INT) o.add(n, entero(valores.get(n)));
        for (String n : OPCIONES_TEXTO) o.add(n, valores.get(n));
        return o;
    }

    private Nodo sendEula(Peticion p) throws SQLException {
        int eula = p.entero("eula", 0);
        int filas = datos.actualiza("UPDATE srv_usuario SET EULA = ? WHERE ID = ?", eula, p.entero("userId", 0));
        registrar(p);
        return respuesta(p).add(p.operacion + "Result", filas > 0);
    }

    private Map<String, Object> usuarioPorIdONombre(String idONombre) throws SQLException {
        return datos.fila("SELECT * FROM srv_usuario WHERE CAST(ID AS TEXT) = ? OR USER = ?", idONombre, idONombre);
    }

    private Nodo getNewPasswordConditions(Peticion p) throws SQLException {
        Map<String, Object> c = datos.fila("SELECT * FROM srv_password");
        // [0] holds the three values: minimum length, complexity (letters and digits), history.
        Nodo cond = Nodo.lista(p.operacion + "Result")
                .add("longitud", entero(c.get("LONGITUD")))
                .add("complejidad", entero(c.get("COMPLEJIDAD")))
                .add("historicos", entero(c.get("HISTORICOS")));
        return respuesta(p).add(cond);
    }

    private Nodo changePassword(Peticion p) throws SQLException {
        Map<String, Object> u = usuarioPorIdONombre(p.texto("userId"));
        Map<String, Object> c = datos.fila("SELECT * FROM srv_password");
        String nueva = p.texto("newPassword");
        String error = null;
        if (u == null) error = "El usuario no existe";
        else if (!p.texto("oldPassword").equals(String.valueOf(u.get("PASSWORD")))) error = "La contraseña actual no es correcta";
        else if (nueva.length() < entero(c.get("LONGITUD")))
            error = "La nueva contraseña debe tener al menos " + entero(c.get("LONGITUD")) + " caracteres";
        else if (entero(c.get("COMPLEJIDAD")) > 0 && !(nueva.matches(".*[A-Za-z].*") && nueva.matches(".*[0-9].*")))
            error = "La nueva contraseña debe tener letras y números";
        else if (entero(c.get("HISTORICOS")) > 0 && nueva.equals(u.get("PASSWORD")))
            error = "La nueva contraseña debe ser distinta de la anterior";
        if (error == null) {
            datos.actualiza("UPDATE srv_usuario SET PASSWORD = ?, CAMBIAR_PASSWORD = 0 WHERE ID = ?", nueva, u.get("ID"));
        }
        return respuesta(p).add(p.operacion + "Result", error == null).add("msg", error);
    }

    // ---------------------------------------------------------------- downloads

    /** Every table named like an app table, except the OT/notice ones and those login fills. */
    private Nodo downloadAuxTables(Peticion p) throws SQLException {
        StringBuilder esquema = new StringBuilder();
        StringBuilder filas = new StringBuilder();
        List<String> excluidas = new ArrayList<>(List.of("manten", "avisos", "usuario", "listaopciones", "listaotopciones"));
        for (String[] h : HIJAS_MANTEN) excluidas.add(h[0]);
        for (Map<String, Object> t : datos.consulta(
                "SELECT name FROM sqlite_master WHERE type = 'table' AND name NOT LIKE 'srv%' AND name NOT LIKE 'sqlite%' ORDER BY name")) {
            String tabla = t.get("name").toString();
            if (excluidas.contains(tabla.toLowerCase())) continue;
            datos.tablaDataSet(esquema, filas, tabla, "SELECT * FROM " + tabla);
        }
        return respuesta(p).add(Nodo.xml(p.operacion + "Result", Datos.dataSet(esquema, filas)));
    }

    private Nodo finishedDownloadAuxTables(Peticion p) throws SQLException {
        registrar(p);
        return respuesta(p).add(p.operacion + "Result", null);
    }

    /** The worker's whole current set (open OTs assigned to him, pending notices), sorted by ID. */
    private Nodo downloadMaintenances(Peticion p) throws SQLException {
        int operario = p.entero("workerId", 0);
        StringBuilder esquema = new StringBuilder();
        StringBuilder filas = new StringBuilder();
        String ots = "SELECT ID FROM MANTEN WHERE OPERARIO_PDA = ? AND IFNULL(TANCAT, 0) <> 1";
        datos.tablaDataSet(esquema, filas, "MANTEN", "SELECT * FROM MANTEN WHERE ID IN (" + ots + ") ORDER BY ID", operario);
        for (String[] h : HIJAS_MANTEN) {
            datos.tablaDataSet(esquema, filas, h[0], "SELECT * FROM " + h[0] + " WHERE " + h[1] + " IN (" + ots + ")", operario);
        }
        datos.tablaDataSet(esquema, filas, "AVISOS",
                "SELECT * FROM AVISOS WHERE SRV_OPERARIO = ? AND IFNULL(SRV_ESTADO, 0) = 0 ORDER BY ID", operario);
        return respuesta(p).add(Nodo.xml(p.operacion + "Result", Datos.dataSet(esquema, filas)));
    }

    /**
     * 14 counters of open OTs: [0] without worker, [1] for the worker's group, [2..5] without
     * worker (all/prev/corr/cond), [6..9] for the group, [10..13] offered to this worker.
     */
    private Nodo getInfoMaintenancesOnline(Peticion p) throws SQLException {
        int operario = p.entero("WorkerID", 0);
        Map<String, Object> o = datos.fila("SELECT SRV_GRUPO FROM operaris WHERE OPERARIO = ?", operario);
        int grupo = o == null || entero(o.get("SRV_GRUPO")) == 0 ? -1 : entero(o.get("SRV_GRUPO"));
        String abiertas = "FROM MANTEN WHERE IFNULL(TANCAT, 0) <> 1 AND IFNULL(OPERARIO_PDA, 0) = 0 ";
        String sinOperario = abiertas + "AND IFNULL(SRV_GRUPO, 0) = 0";
        String deGrupo = abiertas + "AND SRV_GRUPO = " + grupo;
        String reasignar = "FROM MANTEN WHERE IFNULL(TANCAT, 0) <> 1 AND SRV_REASIGNAR = " + operario;
        Nodo r = respuesta(p);
        r.add(p.operacion + "Result", contar(sinOperario, null));
        r.add("numPreasignada", contar(deGrupo, null));
        String[] nombres = {"Todos", "Prev", "Corr", "Cond"};
        String[] tipos = {null, PREVENTIVOS, CORRECTIVOS, CONDUCTIVOS};
        for (int i = 0; i < 4; i++) r.add("numSinOperAsig" + nombres[i], contar(sinOperario, tipos[i]));
        for (int i = 0; i < 4; i++) r.add("numAsignadasGrupo" + nombres[i], contar(deGrupo, tipos[i]));
        for (int i = 0; i < 4; i++) r.add("numReasignacion" + nombres[i], contar(reasignar, tipos[i]));
        return r;
    }

    private int contar(String desde, String tipos) throws SQLException {
        Map<String, Object> f = datos.fila("SELECT COUNT(*) AS N " + desde + (tipos == null ? "" : " AND TIPO IN " + tipos));
        return entero(f.get("N"));
    }

    // ---------------------------------------------------------------- uploads

    private Nodo updateMaintenanceWebMethod(Peticion p) throws SQLException {
        registrar(p);
        boolean online = p.logico("guardadoonline");
        List<Map<String, Object>> mantens = registrosManten(p.texto("mantens"));
        String error = null;
        long id = 0;
        if (mantens.isEmpty()) {
            error = "1";
        } else {
            Map<String, Object> m = mantens.get(0);
            id = entero(m.get("ID"));
            Map<String, Object> usuario = datos.fila("SELECT OPERARIO FROM srv_usuario WHERE ID = ?", p.entero("idUsuario", 0));
            int operario = usuario == null ? 0 : entero(usuario.get("OPERARIO"));
            if (id == 0) {
                id = crearManten(m, operario);
            } else {
                Map<String, Object> actual = datos.fila("SELECT * FROM MANTEN WHERE ID = ?", id);
                if (actual == null) error = "1";
                else if (entero(actual.get("OPERARIO_PDA")) != operario) error = "2";
                else if (entero(actual.get("SRV_CERRADA")) == 1) error = "La OT " + actual.get("NMANTEN") + " ya está cerrada en el servidor";
                else {
                    // Assignment, type and number stay the server's.
                    for (String k : new String[] {"ID", "NMANTEN", "TIPO", "OPERARIO_PDA", "ID_NOU"}) m.remove(k);
                    datos.actualizarFila("MANTEN", m, "ID = ?", id);
                }
            }
        }
        if (error == null) guardarHijas(p, id);

        Nodo r = respuesta(p);
        if (online) {
            // [0] message, then the OT's rows as now stored: [1] hoper, [2] stmant, [3] manten (FV only).
            r.add(p.operacion + "Result", error);
            if (error == null) {
                r.add(filasPosicion("hopers", "HOPER", POSICIONES_HOPER,
                        datos.consulta("SELECT * FROM hoper WHERE IDMANT = ? ORDER BY ID", id)));
                r.add(filasPosicion("stmants", "STMANT", POSICIONES_STMANT,
                        datos.consulta("SELECT * FROM stmant WHERE IDMANT = ? ORDER BY ID2", id)));
                r.add("mantens", null);
            }
        } else {
            // Send: no Msg child means OK; [5] = the OT id (the app reads it for a new OT).
            r.add(p.operacion + "Result", null);
            if (error != null) r.add("Msg", error);
            else r.add("hopers", null).add("stmants", null).add("checkm", null).add("OtPausas", null).add("idManten", id);
        }
        return r;
    }

    /** Stores the uploaded child rows of an OT (new rows get a server id). */
    private void guardarHijas(Peticion p, long idManten) throws SQLException {
        for (Map<String, Object> h : registros(p.texto("hopers"), CAMPOS_HOPER)) {
            h.put("IDMANT", idManten);
            h.put("NOU", 0);
            guardarConId("hoper", "ID", h);
        }
        for (Map<String, Object> s : registros(p.texto("stmants"), CAMPOS_STMANT)) {
            s.put("IDMANT", idManten);
            s.put("NOU", 0);
            guardarConId("stmant", "ID2", s);
        }
        for (Map<String, Object> c : registros(p.texto("checkm"), CAMPOS_CHECKM)) {
            c.put("IDMANT", idManten);
            if (datos.actualizarFila("checkm", c, "IDMANT = ? AND ID = ? AND TIPO = ?", idManten, c.get("ID"), c.get("TIPO")) == 0) {
                datos.insertar("checkm", c);
            }
        }
        List<Map<String, Object>> pausas = registros(p.texto("OtPausas"), CAMPOS_OTPAUSAS);
        if (!pausas.isEmpty()) {
            datos.actualiza("DELETE FROM otpausas WHERE IDMANT = ?", idManten);
            for (Map<String, Object> o : pausas) {
                o.put("IDMANT", idManten);
                datos.insertar("otpausas", o);
            }
        }
        for (Map<String, Object> d : registros(p.texto("HoperDelete"), CAMPOS_HOPER_DELETE)) {
            datos.actualiza("DELETE FROM hoper WHERE ID = ? AND IDMANT = ?", d.get("ID"), idManten);
        }
        OperacionesRegistros.guardarHijas(datos, p, idManten);
    }

    private void guardarConId(String tabla, String clave, Map<String, Object> fila) throws SQLException {
        long id = entero(fila.get(clave));
        if (id > 0 && datos.actualizarFila(tabla, fila, clave + " = ?", id) > 0) return;
        if (id <= 0) fila.put(clave, datos.nuevoId(tabla, clave));
        datos.insertar(tabla, fila);
    }

    /** New OT from an uploaded record: server id and number, type 20 (new corrective) stored as 5. */
    private long crearManten(Map<String, Object> m, int operario) throws SQLException {
        long id = datos.nuevoId("MANTEN", "ID");
        m.put("ID", id);
        m.put("NMANTEN", datos.nuevoId("MANTEN", "NMANTEN"));
        if (entero(m.get("TIPO")) == 20 || entero(m.get("TIPO")) == 0) m.put("TIPO", 5);
        if (entero(m.get("OPERARIO_PDA")) == 0) m.put("OPERARIO_PDA", operario);
        m.put("TANCAT", entero(m.get("TANCAT")));
        m.remove("ID_NOU");
        // Asset data the record left empty comes from the asset (and its location's contract).
        Map<String, Object> maquina = datos.fila("SELECT m.*, a.CONTRATO AS CONTRATO_ARBOL FROM maquina m"
                + " LEFT JOIN arbol32 a ON a.ID = m.ID_ARBOL32 WHERE m.DNI = ?", String.valueOf(m.get("DNI")));
        if (maquina != null) {
            String[][] desdeMaquina = {{"DENOM", "DESCRIP"}, {"MATRIC", "MATRIC"}, {"ID_MAQ", "ID"},
                    {"ID_ARBOL32", "ID_ARBOL32"}, {"UBICACION", "TXTACUM"}, {"CONTRATO", "CONTRATO_ARBOL"}};
            for (String[] c : desdeMaquina) {
                Object v = m.get(c[0]);
                if (v == null || v.toString().isEmpty() || "0".equals(v.toString())) m.put(c[0], maquina.get(c[1]));
            }
        }
        datos.insertar("MANTEN", m);
        return id;
    }

    private Nodo createNewMaintenance(Peticion p) throws SQLException {
        registrar(p);
        List<Map<String, Object>> mantens = registrosManten(p.texto("mantenData"));
        String codigo = "0";
        Nodo filas = Nodo.lista("mantens");
        if (mantens.isEmpty()) {
            codigo = "1";
        } else {
            Map<String, Object> m = mantens.get(0);
            // The asset comes by DNI or, from a copied OT, by ID_MAQ alone.
            String dni = m.get("DNI") == null ? "" : m.get("DNI").toString();
            Map<String, Object> maquina = !dni.isEmpty() ? datos.fila("SELECT * FROM maquina WHERE DNI = ?", dni)
                    : entero(m.get("ID_MAQ")) > 0 ? datos.fila("SELECT * FROM maquina WHERE ID = ?", m.get("ID_MAQ")) : null;
            if (maquina != null) m.put("DNI", maquina.get("DNI"));
            if ((!dni.isEmpty() || entero(m.get("ID_MAQ")) > 0) && maquina == null) codigo = "1";
            else if (maquina != null && entero(maquina.get("SRV_BAJA")) == 1) codigo = "3";
            else {
                Map<String, Object> usuario = datos.fila("SELECT OPERARIO FROM srv_usuario WHERE ID = ?", p.entero("userId", 0));
                long id = crearManten(m, usuario == null ? 0 : entero(usuario.get("OPERARIO")));
                filas.add(filaManten(datos.fila("SELECT * FROM MANTEN WHERE ID = ?", id)));
            }
        }
        return respuesta(p).add(p.operacion + "Result", codigo).add("Msg", null).add(filas).add("mantenDniContadores", null);
    }

    private Nodo filaManten(Map<String, Object> fila) {
        Nodo n = Nodo.lista("MANTEN");
        for (String pos : POSICIONES_MANTEN) {
            String col = pos.substring(2);
            Object v = fila.get(col);
            boolean vacio = v == null || v.toString().isEmpty();
            if (pos.startsWith("I:")) n.add(col, vacio ? "0" : v);
            else if (pos.startsWith("D:")) n.add(col, vacio ? "0.0" : v);
            else n.add(col, v);
        }
        return n;
    }

    static Nodo filasPosicion(String nombre, String fila, String[] posiciones, List<Map<String, Object>> filas) {
        Nodo lista = Nodo.lista(nombre);
        for (Map<String, Object> f : filas) {
            Nodo n = Nodo.lista(fila);
            int i = 0;
            for (String col : posiciones) n.add("-".equals(col) ? "c" + i++ : col, "-".equals(col) ? null : f.get(col));
            lista.add(n);
        }
        return lista;
    }

    private Nodo createNotificationAndroid(Peticion p) throws SQLException {
        registrar(p);
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("FECHA", fecha(p.texto("fecha")));
        a.put("MINUTOS", minutos(p.texto("Hora")));
        a.put("DESCRIP", p.texto("Description"));
        a.put("IDENTIFTXT", p.texto("Identification"));
        a.put("UBICACION", p.texto("Location"));
        a.put("OBSERV", p.texto("Observaciones"));
        a.put("CONTRATO", p.entero("CenterID", 0));
        a.put("PRIORIDAD_ID", p.entero("PriorityID", 0));
        a.put("ID_GRUPO_TRAB", p.entero("Id_Grupo_Trab", 0));
        a.put("TIPOINCI", p.entero("tipoinci", 0));
        a.put("INTERV", p.entero("interv", 0));
        a.put("USUARIO_GENERADOR", p.texto("Emisor"));
        a.put("TELEFONO_USUARIO", p.texto("EmisorTelefono"));
        a.put("EMAIL_USUARIO", p.texto("email"));
        a.put("ESTADO_ESM", p.entero("id_EstadoESM", 0));
        a.put("NUM_CLIENTE", p.texto("num_cliente"));
        a.put("KM_AVERIA", p.texto("km_averia"));
        a.put("UBICACION_CONTACTO", p.texto("ubicacion_contacto"));
        a.put("ID_CHECK_PROVIENE", p.texto("id_check_proviene"));
        a.put("ID_OT_PROVIENE", p.texto("id_ot_proviene"));
        a.put("SEGUNDA_UBICACION", p.texto("segunda_ubicacion"));
        a.put("DATA_TXT", p.texto("dateTxt"));
        a.put("MARCAR_LEIDO", p.texto("marcar_leido"));
        a.put("MAQ_PARO", p.entero("maq_paro", 0));
        a.put("CC_LONGITUD", p.texto("longitud"));
        a.put("CC_LATITUD", p.texto("latitud"));
        a.put("ID_CONTRATO_FACT", p.entero("contrato_fact", 0));
        a.put("PERSONA_CONTACTO", p.texto("personaContacto"));
        a.put("CODIGO_MOBILIARIO", p.texto("codigoMobiliario"));
        int idMaq = p.entero("ID_MAQ", 0);
        a.put("ID_MAQ", idMaq);
        Map<String, Object> maquina = datos.fila("SELECT * FROM maquina WHERE ID = ?", String.valueOf(idMaq));
        if (maquina != null) {
            a.put("DNI", maquina.get("DNI"));
            a.put("MATRIC", maquina.get("MATRIC"));
            a.put("MAQUINA", maquina.get("DESCRIP"));
        }
        Map<String, Object> usuario = datos.fila("SELECT * FROM srv_usuario WHERE ID = ?", p.entero("UserID", 0));
        if (usuario != null) a.put("NOM_USUARIO", usuario.get("NOMBRE"));
        long id = p.entero("id_aviso", 0);
        if (p.logico("actualizarAviso") && id > 0 && datos.actualizarFila("AVISOS", a, "ID = ?", id) > 0) {
            return respuesta(p).add(p.operacion + "Result", null).add("id", id);
        }
        id = datos.nuevoId("AVISOS", "ID");
        a.put("ID", id);
        a.put("NUMERO", datos.nuevoId("AVISOS", "NUMERO"));
        // The notice stays with the worker who reported it, so the next download keeps it.
        a.put("SRV_OPERARIO", p.entero("WorkerID", 0));
        a.put("SRV_ESTADO", 0);
        datos.insertar("AVISOS", a);
        return respuesta(p).add(p.operacion + "Result", null).add("id", id);
    }

    /** Turns a pending notice into a corrective OT of the given worker. */
    private Nodo createMaintenanceFromNotification(Peticion p) throws SQLException {
        registrar(p);
        Map<String, Object> aviso = datos.fila("SELECT * FROM AVISOS WHERE ID = ? AND IFNULL(SRV_ESTADO, 0) = 0", p.entero("IDAviso", 0));
        if (aviso == null) return respuesta(p).add(p.operacion + "Result", "*El aviso no existe o ya está tratado*");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("TIPO", 5);
        m.put("DNI", aviso.get("DNI"));
        m.put("MATRIC", aviso.get("MATRIC"));
        m.put("DENOM", aviso.get("MAQUINA"));
        m.put("ID_MAQ", aviso.get("ID_MAQ"));
        m.put("CONTRATO", aviso.get("CONTRATO"));
        m.put("DESCRIPCIO_TREBALLS", aviso.get("DESCRIP"));
        m.put("PRIORIDAD", aviso.get("PRIORIDAD_ID"));
        m.put("ID_TIPO_INCI", aviso.get("TIPOINCI"));
        m.put("INTERV", aviso.get("INTERV"));
        m.put("ID_AVISO", aviso.get("ID"));
        m.put("AVISO", 1);
        String hoy = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
        m.put("DATA", hoy);
        m.put("DATE_SIG", hoy);
        // flag 1: WorkerID is a work group (fgrupo), the OT is offered to it with no worker.
        boolean grupo = p.entero("flag", 0) == 1;
        m.put("OPERARIO_PDA", grupo ? 0 : p.entero("WorkerID", 0));
        if (grupo) m.put("SRV_GRUPO", p.entero("WorkerID", 0));
        crearManten(m, grupo ? 0 : p.entero("WorkerID", 0));
        datos.actualiza("UPDATE AVISOS SET SRV_ESTADO = 1 WHERE ID = ?", aviso.get("ID"));
        return respuesta(p).add(p.operacion + "Result", null);
    }

    private Nodo rejectNotice(Peticion p) throws SQLException {
        registrar(p);
        int filas = datos.actualiza("UPDATE AVISOS SET SRV_ESTADO = 2 WHERE ID = ? AND IFNULL(SRV_ESTADO, 0) = 0",
                p.entero("notificationId", 0));
        return respuesta(p).add(p.operacion + "Result", filas > 0).add("errorMssg", filas > 0 ? null : "El aviso no existe");
    }

    private Nodo uploadFile(Peticion p) throws SQLException {
        byte[] contenido = Base64.getMimeDecoder().decode(p.texto("archivo"));
        datos.actualiza("INSERT INTO srv_fichero (FECHA, ID_MANTEN, ID_MAQ, TIPO_DOC, DESCRIP, NOMBRE, TIPO, ID_USUARIO,"
                        + " ID_CLASS, LONGITUD, LATITUD, CONTENIDO) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                ahora(), p.texto("mantenId"), p.entero("maquinaId", 0), p.entero("tipoDocId", 0), p.texto("descripArchivo"),
                p.texto("nombreArchivo"), p.texto("tipoArchivo"), p.entero("idUser", 0), p.entero("idClass", 0),
                p.texto("longitud"), p.texto("latitud"), contenido);
        return respuesta(p).add(p.operacion + "Result", true);
    }

    // ---------------------------------------------------------------- helpers

    /** Keeps every parameter of a call in srv_registro (what has no table of its own stays there). */
    private void registrar(Peticion p) throws SQLException {
        String fecha = ahora();
        for (Map.Entry<String, String> e : p.parametros.entrySet()) {
            datos.actualiza("INSERT INTO srv_registro (FECHA, OPERACION, PARAMETRO, VALOR) VALUES (?, ?, ?, ?)",
                    fecha, p.operacion, e.getKey(), e.getValue());
        }
    }

    /** Manten records: "{f1|f2|...|fn|}{...|}{" (the last '{' opens nothing). */
    static List<Map<String, Object>> registrosManten(String texto) {
        List<Map<String, Object>> filas = new ArrayList<>();
        for (String r : texto.split("\\|\\}")) {
            if (r.startsWith("{")) r = r.substring(1);
            if (r.isEmpty()) continue;
            filas.add(campos(r.split("\\|", -1), CAMPOS_MANTEN));
        }
        return filas;
    }

    /** Child records: "[f1|f2|...|fn|[f1|...|fn|" . */
    static List<Map<String, Object>> registros(String texto, String[] nombres) {
        List<Map<String, Object>> filas = new ArrayList<>();
        for (String r : texto.split("\\[")) {
            if (r.trim().isEmpty()) continue;
            if (r.endsWith("|")) r = r.substring(0, r.length() - 1);
            filas.add(campos(r.split("\\|", -1), nombres));
        }
        return filas;
    }

    static Map<String, Object> campos(String[] valores, String[] nombres) {
        Map<String, Object> fila = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        for (int i = 0; i < nombres.length && i < valores.length; i++) {
            if (!"-".equals(nombres[i])) fila.put(nombres[i], valores[i].isEmpty() ? null : valores[i]);
        }
        return fila;
    }

    static int entero(Object v) {
        if (v == null) return 0;
        if (v instanceof Number) return ((Number) v).intValue();
        try {
            return (int) Double.parseDouble(v.toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** yyyyMMdd (as the app sends it) to dd/MM/yyyy (as the app stores it). */
    static String fecha(String yyyymmdd) {
        String s = yyyymmdd.trim();
        return s.length() == 8 ? s.substring(6, 8) + "/" + s.substring(4, 6) + "/" + s.substring(0, 4) : s;
    }

    /** HHmmss to minutes of the day. */
    static int minutos(String hhmmss) {
        String s = hhmmss.trim();
        return s.length() >= 4 ? Integer.parseInt(s.substring(0, 2)) * 60 + Integer.parseInt(s.substring(2, 4)) : 0;
    }

    static String ahora() {
        return new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date());
    }
}
