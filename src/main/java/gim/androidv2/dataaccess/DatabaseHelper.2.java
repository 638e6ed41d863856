package gim.androidv2.dataaccess;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * SQLiteOpenHelper calls this only when the database file has no schema version yet. It runs
     * inside one transaction, so if any statement below throws, the whole schema rolls back, no
     * version is recorded, and the next open tries again. The inline statements all use "if not
     * exists", so running this on a file that already holds a table leaves that table's old
     * columns untouched. A column added here never reaches an existing table that way. Each
     * execSQL call must hold exactly one statement.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        // ON CONFLICT IGNORE makes an insert or update that would repeat an existing ID skip that
        // row with no error, so the first row for an ID wins. Changing an existing ID's data needs
        // an UPDATE, not a second insert. SQLite treats NULLs as distinct under UNIQUE, so several
        // rows with a NULL ID are all kept.
        db.execSQL("create table if not exists arbol32 (_id integer primary key autoincrement, ID integer, NIVEL integer, TEXTO text, ID_ORIG integer, CONTRATO integer, SECUEN text, DNIACUM text, CODIGO_STR text, COD_NFC text,TXTINVERSO text,TXTACUM text,UNIQUE(ID) ON CONFLICT IGNORE );");

        // The indexes on avisos further down name ID, ID_MAQ and DNI, so those names must stay in
        // AVISOSTable's column definitions or creating the index fails.
        db.execSQL(getCreateTable("avisos", AVISOSTable.getColumnsDefinition()));
        // CHECKMTable.DATABASE_INDICE runs later and needs this table to exist first.
        db.execSQL(CHECKMTable.DATABASE_CREATE);
        // The flags declared with default 0 read 0 when an insert omits them, while undefaulted
        // columns such as OT_CLI_SOLO_LECTURA read NULL in the same case.
        db.execSQL("create table if not exists contratos (_id integer primary key autoincrement, ID integer, DESCRIP text, DIRECCION text, CENTRO text, TELEFONO text, MOVIL text, TELF text, CONTACTO text, ID_PROYECTO integer,DIRECCION_REQUEJO text,TELEFONO_REQUEJO text,CC_LATITUD text, CC_LONGITUD text, ADRECA text, POBLACIO text,OT_CLI_SOLO_LECTURA integer, CON_BLOCKCHAIN integer, EMAIL_BLOCKCHAIN text," +
                "ACTIVAR_ALARMAS integer default 0,DESCRIP_OPCIONAL integer default 0,ID_INTERV_DEFECTO integer default 0,TIPOINICI_OPCIONAL integer default 0,SERVICIO_OBLIGATORIO integer default 0,PREGUNTAS_OT integer default 0,OBSERV_MO integer default 0);");
        db.execSQL("create table if not exists empresa (_id integer primary key autoincrement, OPERARIO integer, NOMBRE text, CODIGO text, PROV_GLOBAL integer);");
        // Here _id is a plain rowid alias without autoincrement, as in fstplant, tipocomp32,
        // epi_manten and departamento. An explicit _id on insert is stored as given, and a
        // duplicate fails. When _id is omitted, SQLite picks max+1 and can reuse a value freed by
        // deleting the highest row.
        db.execSQL("create table if not exists estado_ot (_id integer primary key, TEXTO text, ACCION_ASOCIADA text, CAMPOS_REQUERIDOS text, TIPO_ESTADO_OT text,DEFECTO integer, ESTADO_PREDEFINIDO integer);");
        db.execSQL("create table if not exists fallos (_id integer primary key autoincrement, ID integer, TEXTO text, ID_ORIG text);");
        db.execSQL("create table if not exists fgrupo (_id integer primary key autoincrement, ID integer, TEXTO text);");
        db.execSQL("create table if not exists fprior (_id integer primary key autoincrement, ID integer, TEXTO text, T_ATENCION text, T_RESOLUCION text, COLOR_ASOCIADO integer default 0, DEFECTO integer default 0);");
        db.execSQL("create table if not exists fstplant (_id integer primary key, TEXTO text, ESTADO_ESM_IMPL_PARO text);");
        // MINUTOS, MIN_INI, MIN_FIN and similar columns have text affinity, so ORDER BY and
        // comparisons between them are textual. For example, "100" sorts before "20" unless the
        // value is cast. MIN_DESPLAZAMIENTO defaults to the text '0', while the other defaulted
        // columns get the integer 0.
        db.execSQL("create table if not exists hoper (_id integer primary key autoincrement, ID integer, IDMANT text, FECHA text, OPERARIO text, MINUTOS text, STR_TEMPS text, NOM text, NOU text, ID_NOU text, TIPO text, TIPOHORA text, MIN_INI text, MIN_FIN text, COD_OPE text, GRUPO text, ID_NOU_CHECKM integer,ID_TIPO_TRABAJO integer,ID_PROYECTO integer,FACTURABLE integer,ID_ACTIVIDAD_DESARROLLADA integer,KILOMETROS integer,OBSERVACIONES text, HOPER_AUTO_TIMER text, DIETAS_EFECT text, DIETAS_TARJ text, PEAJES_EFECT text, PEAJES_TARJ text, MATRICULA text, TARIFA text, PRECIO text, MIN_DESPLAZAMIENTO text default '0', TIPO_TRABAJO integer default 0," +
                "GENERADO_NFC integer default 0,CC_LONGITUD_INI text,CC_LATITUD_INI text,CC_LONGITUD_FIN text,CC_LATITUD_FIN text,TIPO_TIEMPO_TRABAJO integer default 0,CONDUC_INDIVIDUAL_ID integer default 0,COSTE_0 integer default 0);");
        db.execSQL("create table if not exists interv (_id integer primary key autoincrement, ID integer, TEXTO text, ID_ORIG text, FIRMA_NECESARIA integer, NUM_PERMISO_FUEGO_REQ integer, TIPO_MANTEN integer, CORREC_DE_PREVEN integer);");
        db.execSQL("create table if not exists magatzem (_id integer primary key autoincrement, ID integer, REF text, REFPRO0 text, REFPRO1 text, REFPRO2 text, DESCRIP text, IDALMACEN integer, STOCK integer, PREMED text, TIPOREC integer, LOCALIZA integer);");
        // MANTENTable.DATABASE_INDICE runs after this and needs the table to exist.
        db.execSQL(getCreateTable(MANTENTable.DATABASE_TABLE, MANTENTable.getColumnsDefinition()));
        // With collate nocase, equality, ordering and any index on MATRIC ignore case, so "ab12"
        // matches "AB12". SQLite's NOCASE folds only ASCII letters, so accented letters still
        // compare by case.
        db.execSQL("create table if not exists maquina (_id integer primary key autoincrement, DNI text, MATRIC text collate nocase , DESCRIP text, ID_ARBOL32 integer, TIPOCOMP integer, TIPO text, DESCMINUSC text, DESCRIP3 text, MAQ_COMP integer, DNIORIG text, MODELO text,NUM_SERIE text " +
                ",LOCALIZA text " +
                ",LOCALIZAMAQTEXTO text " +
                ",LOCALIZAMAQ text " +
                ",LOCALIZAMAQ_SECUEN text " +
                ",DATEALTA text " +
                ",CODIGO_ESM text " +
                ",ADDPREVENTIVEMAINTENANCES text " +
                ",ID text " +
                ",CODIGO_CRISTAL text " +
                ",ESTADO integer " +
                ",TXTACUM text " +
                ",IDPRESUP integer " +
                ",CC_LONGITUD text " +
                ",CC_LATITUD text " +
                ",UPDATE_MATRIC text " +
                ",ID_NOU text " +
                ",MSJ_ENVIO text " +
                ",ID_FABRI integer " +
                ",COD_NFC text " +
                ",ID_CONTRATO_FACT integer " +
                ",ID_CONTRATISTA integer " +
                ",ID_CECO_ACCIONA integer " +
                ",NO_MTO integer " +
                ",CODIGO_CLIENTE text " +
                ",NUMERO text " +
                ",MEMO_MAQ text " +
                ",ANY_FAB text " +

                ", PROYECTO text" +
                ", CODI_INVENTARIO text" +
                ", SERVICIO integer" +
                ",FICHA integer" +
                ",UPDATE_MAQ integer" +
                ",IP text"+
                ",ACTIVIDAD text"+
                ",FECHA_MODIF text"+
                ",VERIFICADO integer"+
                ",HABITACION_IP text" +
                ");");

        db.execSQL("create table if not exists operaris (_id integer primary key autoincrement, OPERARIO integer, NOMBRE text, CODIGO text, PDA integer);");
        db.execSQL("create table if not exists stmant (_id integer primary key autoincrement, ID2 integer, REF text, DESCRIP text, CANTIDAD text, PRECIO2 text, ALMACEN text, IDMANT text, TIPUS text, DATEENT text, NOU text, IDSTOCK text, ID_NOU text, COSTE text, LITTLE_DESCRIP text, IGIC text, NOU_COTIZAR_MATERIALES text, IDLOCALIZA text, PREC_VENTA text,OBSERVACIONES text, RETIRADA_MATERIAL integer, TIPO_RETIRADA integer, ID_ALMACEN_RETIRADA integer, NSERIE_LOTE text,DESCUENTO text, CONDUC_INDIVIDUAL_ID integer, ID_CHECKM integer);");
        db.execSQL("create table if not exists tipocomp32 (_id integer primary key, ID integer, TEXTO text, NIVEL integer, ID_ORIG integer, TXTACUM text, SECUEN text, CODIGO_STR text, ES_ELECTROMEDICINA integer);");
        db.execSQL("create table if not exists tipoinci (_id integer primary key autoincrement, ID integer, TEXTO text, ID_ORIG integer, SECUEN text, TXTACUM text, T_ESTIM integer, PREDETERMINADO integer, ID_FALLO integer)");
        // The column type "int" gets the same integer affinity as "integer".
        db.execSQL("create table if not exists tiporec (_id integer primary key autoincrement, ID integer, NIVEL integer, TEXTO text, ID_ORIG integer, CONTRATO int, DESCUENTO text);");
        db.execSQL(getCreateTable("usuario", USUARIOTable.getColumnsDefinition()));
        db.execSQL("create table if not exists clientezonacentro (_id integer primary key autoincrement, ID text, TEXTO text, ORIGEN text, NIVEL text )");
        db.execSQL("create table if not exists otdetenida (_id integer primary key autoincrement, ID text, TEXTO text);");
        db.execSQL("create table if not exists otpausas (_id integer primary key autoincrement, OT_DETENIDA integer, IDMANT text, OT_DET_MIN_INI text, OT_DET_MIN_FIN text, OT_DET_DESDE text, OT_DET_HASTA text, FLG_ACTIVO integer, PARO_MAQUINA_INI text, PARO_MAQUINA_FIN text, BD text, NOU_MANTEN text, CC_LONGITUD_DESDE text, CC_LATITUD_DESDE text, CC_LONGITUD_HASTA text, CC_LATITUD_HASTA text );");
        db.execSQL("create table if not exists operemp (_id integer primary key autoincrement, OPERARIO integer, NOMBRE text, GRUPO text);");
        db.execSQL("create table if not exists clasificacionot (_id integer primary key autoincrement, ID integer, TEXTO text);");
        db.execSQL("create table if not exists contrato_oper (_id integer primary key autoincrement, ID integer, OPERARIO integer, CONTRATO integer, TIPO integer)");
        db.execSQL("create table if not exists riesgos (_id integer primary key autoincrement, ID integer, TIPO text, TEXTO text);");
        db.execSQL(MAQ_RIESGOSTable.DATABASE_CREATE);
        db.execSQL("create table if not exists acciones (_id integer primary key autoincrement, ID integer, TIPO text, TEXTO text);");
        db.execSQL(MAQ_ACCIONESTable.DATABASE_CREATE);
        db.execSQL("create table if not exists localizamaq (_id integer primary key autoincrement, ID integer, NIVEL integer, TEXTO text, ID_ORIG integer, CONTRATO text, SECUEN text);");
        db.execSQL("create table if not exists almacenescontratos (_id integer primary key autoincrement, ID integer, ALMACEN integer, CONTRATO integer);");
        db.execSQL("create table if not exists detalle_hoper (_id integer primary key autoincrement, ID integer, ID_HOPER integer, TIPO_DETALLE integer, ID_TIPO_TRABAJO integer, CANTIDAD text, COSTE text, NOU text, ID_NOU text);");
        db.execSQL("create table if not exists tipotrabajo (_id integer primary key autoincrement, ID integer, TEXTO text, UNIDAD_MEDIDA text, DEFECTO integer );");
        db.execSQL("create table if not exists centrocoste (_id integer primary key autoincrement, ID integer, CODI text, TEXTO text, TIPO_PROYECTO integer, PROYECTO_PADRE text);");
        db.execSQL("create table if not exists actividad_desarrollada (_id integer primary key autoincrement, ID integer, TEXTO text, PREDETERMINADO integer);");
        db.execSQL("create table if not exists dattec (_id integer primary key autoincrement, ID integer, TIPOCOMP integer, ETIQUETA text, TIPODATO integer )");
        db.execSQL("create table if not exists dattec_maq (_id integer primary key autoincrement, id_dattec integer, id_maq integer, dato text, datonum text, datofecha text, datobool text, row_id_maq integer )");
        db.execSQL("create table if not exists listaopciones (_id integer primary key autoincrement, ID integer, TEXTO text,  ESTADO_ONLINE text );");
        // Every option is its own column. A new option has to be added to this statement, and a
        // device whose table already exists does not gain it here because of "if not exists".
        db.execSQL("create table if not exists listaotopciones (_id integer primary key autoincrement, LL_ListaOT_Cabecera integer,  LL_ListaOT_Dni_ESM integer,  LL_ListaOT_Centro integer,  LL_ListaOT_Descrip_ESM integer,  LL_ListaOT_Manten_DNI integer,  LL_ListaOT_Tiempo integer,  LL_ListaOT_Prioridad integer,  op_edicion_basico integer,  op_trabajos integer,  op_datos_tecnicos integer,  op_materiales integer,  op_riesgos_laborales integer,  op_documentos_adjuntos integer,  op_historial_esm integer,  LL_ListaChecklist_dni integer,  LL_ListaChecklist_fecha_fabricacion integer,  LL_ListaChecklist_descrip_manten integer,  LL_ListaChecklist_descripcion integer,  LL_ListaChecklist_descripcion_ESM integer,  LL_ListaChecklist_lbl_descripcion integer,  LL_ListaChecklist_ubicacion integer,  LL_ListaOT_Ubicacion integer,  ContentMultimediaCheckm integer,  LL_ListaOT_Fecha_Data integer,  ListaOT_Contrato_cliente integer,  ListaOT_MatricESM integer,  TIPOINCI integer,  LocalizacionOperario integer,  Trabajo_Kilometros integer,  Trabajo_Matric_Vehic integer,  Operarios_Asignacion integer,  op_checkm_mal_aviso integer,  LL_ListaAvisos_Ubicacion integer,  texto_Aviso text,  op_edicion_ot_tipo_componente integer,  LL_aviso_tipo_incidencia integer ,"+
                "LL_aviso_tipo_intervencion integer ,Edi_bas_ot_emisor_aviso integer ,Edi_bas_ot_telefono_aviso integer ,Edi_bas_ot_email_aviso integer ,Edi_bas_ot_num_hp_aviso integer,Generar_aviso_obli_esm integer ,Selec_centro_arbol_clzoce integer ,Detener_ot_obli_causa_detencion integer ,Edi_bas_ot_cambiar_esm integer ,ListaAvisos_Centro integer ,Edi_bas_manten_centro integer ,Enviar_otro_operario integer ,AutoInsertHOPERCorrectivo integer ,"+
                "AutoInsertHOPERPreventivos integer ,Crear_avisos integer ,Crear_correctivos integer ,Crear_equipo integer ,Cambiar_equipo_ot integer ,Cerrar_ots integer ,Listar_Avisos integer ,Editar_OTs integer ,op_epic integer ,op_material_referencia_id integer ,op_material_multialmacen integer ,pda_to_pda integer ,control_de_presencia integer ,op_select_oper_control_presencia integer ,op_valida_epi integer ,op_timer_oper_edicion_ot integer ,Edi_bas_manten_estado_esm integer ,Edi_bas_manten_fecha_boton_auto_insert integer ,Edi_bas_manten_estado_ot integer ,Aviso_check_marcar_leido integer ,LL_nuevo_aviso_buscar_equipo integer ,LL_nuevo_aviso_prioridad integer ,LL_nuevo_aviso_identificacion integer ,LL_nuevo_aviso_observacion integer ,op_imprimir_ot integer ,"+
                "Edi_bas_ot_ubicacion_aviso integer ,Hoper_hora_fin_inicio integer ,Hoper_productor integer ,TableAux_STMAQ integer ,LL_contactocliente integer ,Editar_equipo integer ,Omar integer ,op_Contadores integer ,Edi_bas_ot_solicitante integer ,LL_ListaOT_Fecha_Recepcion integer ,NumValorBusquedaEquipo integer ,Edi_bas_ot_RegistroHoper_boton_ini_ter_trabajo integer ,Edi_bas_ot_inversion integer ,ListaOT_DireccionCentro integer ,LL_ListaOT_UsuarioGeneradorAviso integer ,LL_texto_matricula_txt integer ,Edi_bas_ot_CodEsm integer ,Edi_bas_ot_DescEsm integer ,Edi_bas_ot_MateriHerramient integer ,"+
                "Hoper_contrata integer ,Checkm_Limites integer ,Checkm_Uni_param integer ,update_Otinifin_x_Hoperinifin integer ,LL_Manten_ContratoProvContrato_Fact integer ,op_Servicios integer ,Edi_bas_aviso_Situacion integer ,NFCTexto integer ,NFC_COD integer ,CerrarOtvalidaTodosCheckm integer ,Edi_bas_Situacion integer ,Edi_bas_Ubicacion integer ,op_sintoma_causa_solucion integer ,Edi_bas_ot_PerdidaGeneracionEnergia integer ,CreacionManten_tipo_inci integer ,Edi_bas_ot_Componente integer ,Maquina_no_mto integer ,CreacionManten_Sintoma_conca_Descrip integer ,Maquina_codigo_cliente integer ,Edi_bas_ot_unico_caus_sint_solu integer ,creador_siniestro integer ,visualizador_siniestros integer ,"+
                "CreacionManten_tipo_interv integer ,CreacionManten_encuesta integer ,CreacionManten_tipo_interv_epis integer ,Edi_bas_aviso_estado_esm integer ,Estado_checkm_regular integer ,editar_inicio_fin_ot integer ,Edi_bas_ot_num_cliente integer ,Edi_bas_ot_tipo_intervencion_obli integer ," +
                "op_tiempo_de_parada integer, ftp_user text, ftp_pass text,ftp_url text,cerrarOTPreventiva integer,cerrarOTCorrectiva integer,ES_EROM integer,BLOQUEAR_NFC_CORRECTIVOS integer,BLOQUEAR_NFC_PREVENTIVOS integer,BLOQUEAR_NFC_CONDUCTIVOS integer ," +
                "Edi_bas_ot_firmas integer , Compresion_doc_adju integer, permiso_recibir_aviso_pda integer," +
                "Busqueda_esm_por_numero_vehiculo integer,op_datos_cliente integer,RequiereTiempomayorQue0 integer,ot_from_notification integer," +
                "valida_matric_new_esm integer, mostrarOpcionesAsignadasAGrupo integer, mostrarOpcionesSinOperAsignados integer, menuOpcionesLECTURA_QR_AVISO integer," +
                "NuevaSincroAux integer,MAQUINA_ID_MAQ integer,op_sustitucion_esm integer,DEADLINE_CURRENT_VERSION text," +
                " op_datos_centro integer,hoper_solo_nfc integer,con_motivo_fichaje integer,facturacion_std integer,facturacion_nueva_visibilidad integer,facturacionTiempoAtencion integer," +
                "facturacionRestanteAtencion integer,facturacionTiempoResolucion integer,facturacionRestanteResolucion integer,facturacionTiemposPorColor integer,facturacionTiemposPorColorTiempoAviso integer," +
                "acuerdoGeoposicionEULA integer,aceptacionEula integer,codigo_por_id integer," +
                "permiso_desestimar_avisos integer," +
                "cambioPasswordEncript integer," +
                "nuevaEdicionOT integer," +
                "AWS integer,AWSAccessKey text,AWSBucket text,AWSSecretKey text," +
                "Vacaciones integer," +
                "Enlaces integer," +
                "Restaurantes integer," +
                "InitAuxReload integer," +
                "saveInfoLocationComplete integer," +
                "versionObligatoria integer," +
                "permisoFichaje integer," +
                "checkm_no_crear_erom integer," +
                "nuevaGestionDocumental integer, consulta_online_stock integer, " +
                "AWSRegion text," +
                "permisoLecturaDocumentos integer," +
                "permisoEscrituraDocumentos integer," +
                "online_fechahora_servidor_control_presencia integer," +
                "popupRecargarTablasAuxiliares integer," +
                "CreacionManten_estado_esm integer," +
                "editarDescripPrioridadAviso integer," +
                "todosEpisObligatorios integer," +
                "pimpWeb integer," +
                "totpValidacion integer," +
                "noEditarPrioridad integer," +
                "permisoServicios integer," +
                "moduloAlmacen integer);");

        // DESCRIP, INTERNO, ROW_ID_SINIESTRO and DESCRIP_SINIESTRO default to an empty string
        // rather than NULL. A NULL check alone does not find rows where they were never set.
        db.execSQL("create table if not exists documentoadjunto (_id integer primary key autoincrement, ID integer, ROW_ID integer, ID_CHECKM integer, ROW_ID_CHECKM integer, NOMBRE text, TIPO text, TIPO_ARCHIVO text, DESCRIP text DEFAULT '', INTERNO text DEFAULT '', ID_SINIESTRO integer, ROW_ID_SINIESTRO text DEFAULT '', ID_TIPO_DOC integer, DESCRIP_SINIESTRO text DEFAULT '' ," +
                "ID_CLASS integer, CLASS_TXT text, VALIDADO integer, LONGITUD text, LATITUD text);");
        db.execSQL("create table if not exists almacenes_fv (_id integer primary key autoincrement, ID integer, TEXTO text);");
        db.execSQL(MANTEN_CONSULTATable.DATABASE_CREATE);
        db.execSQL("create table if not exists scs_manten (_id integer primary key autoincrement, ID_SCS integer, ID_SINTOMA text, TXT_SINTOMA text, ID_CAUSA text, TXT_CAUSA text, ID_SOLUCION text, TXT_SOLUCION text, TXT_SCS text, ID_MANTEN text, NOU text, ID_NOU text);");
        db.execSQL("create table if not exists solucion_ot (_id integer primary key autoincrement, ID integer, TEXTO text, ID_ORIG integer, TIPOCOMP integer);");
        db.execSQL("create table if not exists contrato_gama (_id integer primary key autoincrement, GAMA text, CONTRATO text);");
        db.execSQL("create table if not exists gamasav (_id integer primary key autoincrement, ID integer, DENOM text,OCAS integer  DEFAULT 0,DESCRIP text,DNI text,TIPOCOMPLOCAL integer,TAREA_GLOBAL integer);");
        db.execSQL("create table if not exists ubicacion_cp (_id integer primary key autoincrement, ID integer, ID_CONTRATO text, NOMBRE text, LONGITUD text, LATITUD text );");
        db.execSQL("create table if not exists hist_ubicacion_cp (_id integer primary key autoincrement, ID_UBICACION_CP integer, ID_USUARIO text, ID_OPERARIO text, IN_OUT text, CODIGO_OUT text, FECHA text, CODIGO_LEIDO text, LONGITUD text, LATITUD text, VIENE_DE text, ENVIADO text, ID_MOTIVO_FICHAJE integer);");
        db.execSQL("create table if not exists codigo_ubicacion_cp (_id integer primary key autoincrement, ID integer, ID_UBICACION_CP text, NOMBRE text, CODIGO_IN text, CODIGO_OUT text );");
        db.execSQL("create table if not exists almacenes (_id integer primary key autoincrement, ID integer, IDALM_FV integer, TEXTO text);");
        db.execSQL("create table if not exists multialmacen (_id integer primary key autoincrement, ID integer, IDALMACEN integer, IDLOCALIZA integer, IDSTOCK integer);");
        // _id_MANTEN is an ordinary column, separate from this table's own _id.
        db.execSQL("create table if not exists epi_manten (_id integer primary key, ID_EPI integer, ID_EPI_MANTEN integer, TEXTO text, OBLIGATORIO integer, ID_MANTEN integer, CHECK_OK integer, TIPO_EPI integer, DE_ESM integer, _id_MANTEN integer)");

        db.execSQL("create table if not exists stmaq (_id integer primary key autoincrement, ID integer, IDSTOCK text, DNI text, CANTIDAD text);");
        db.execSQL("create table if not exists OPERACOMPANANTE (_id integer primary key autoincrement, ID_OPER integer, ID_NOPER integer, ID_MANTEN integer, ID_NMANTEN integer );");
        db.execSQL("create table if not exists manten_dni_contadores (_id integer primary key autoincrement, ID_CONTMAQ integer, CONTADOR text, VALOR_ANT integer, VALOR_DES integer, FECHA text, ID_MANTEN text, DNI text, ID_CONTADOR integer, NMANTEN integer, MODIFICADO integer, ID_MANTEN_ORIGEN integer);");
        db.execSQL("create table if not exists fabricante (_id integer primary key autoincrement, OPERARIO integer, NOMBRE text, CODIGO text);");
        db.execSQL("create table if not exists categ_contratos (_id integer primary key autoincrement, CONTRATO integer, CATEG integer, TIPOCATEG integer )");
        db.execSQL("create table if not exists contratos_arbol (_id integer primary key autoincrement, IDARBOL integer, IDCONTRATO integer, TIPOARBOL integer )");
        db.execSQL("create table if not exists documentoadjuntooffline (_id integer primary key autoincrement, ID_MANTEN integer, ID_CHECKM integer, ID_AVISO integer, DNI integer, URL text, DESCARGADO text, NOMBRE text, VARIABLE text, TITULO text, ID_SINIESTRO text,ID_MAQ integer, ID_CLASS integer, CLASS_TXT text, VALIDADO integer);");
        db.execSQL("create table if not exists inversion (_id integer primary key autoincrement, ID integer, DESCRIP text, CODIGO text, CONTRATO text);");
        db.execSQL("create table if not exists implicaparoestadoesm (_id integer primary key autoincrement, MANTEN_ID text, ACTION text, ID_IMPLICA_PARO text, FECHA text )");
        db.execSQL("create table if not exists seguimiento_operario (_id integer primary key autoincrement, USERID integer, LONGITUD text, LATITUD text, FECHA text, ENVIADO text);");
        db.execSQL("create table if not exists contrato_fact (_id integer primary key autoincrement, ID integer, ID_CLIENTE integer, CODIGO text, DESCRIPCION text);");
        // ID_CONTRATO_FACT is text here but integer in contrato_fact and centro_contrato_fact. In
        // a join that compares it against one of those integer columns, SQLite applies numeric
        // affinity to the text side, so '12' matches 12. Comparing it with another text column
        // does no conversion, so '12' and '12.0' differ.
        db.execSQL("create table if not exists prov_contrato_fact (_id integer primary key autoincrement, ID integer, ID_CONTRATO_FACT text, ID_PROV integer);");
        db.execSQL("create table if not exists centro_contrato_fact (_id integer primary key autoincrement, ID integer, ID_CENTRO integer, ID_CONTRATO_FACT integer, DEFECTO integer);");
        db.execSQL("create table if not exists ceco_acciona (_id integer primary key autoincrement, ID integer, IDCENTRO integer, IDMAQ integer, DEFECTO integer, DESCRIPCION text, CECOSAP text, CENTRO text, ACTIVIDAD text, PROVINCIA text);");
        db.execSQL("create table if not exists manten_servicios (_id integer primary key autoincrement, ID integer, ID_MANTEN text, ID_CONTRATO_FACT_SERVICIO text, ID_SERVICIO text, ID_TIPO_SERV text, CODIGO text, DESCRIPCION text, ID_UNIDAD_MED text, CANTIDAD text, PRECIO_UNITARIO text, COSTE_UNITARIO text, MARGEN text, ID_NOU text, ID_SERVICIO_SELEC text, FECHA text, ID_OPER_SERV text, COMENTARIOS text);");
        db.execSQL("create table if not exists tipo_serv (_id integer primary key autoincrement, ID integer, TEXTO text, ID_ORIG text, TXTACUM text, SECUEN text, DNIACUM text, IDPADRE0 integer, IDPRESUP integer);");
        db.execSQL("create table if not exists unidad_medida (_id integer primary key autoincrement, ID integer, CODI text, TIPO text, TEXTO text, NIVEL_ESCALADO integer);");
        db.execSQL("create table if not exists contrato_fact_servicio (_id integer primary key autoincrement, ID integer, ID_CONTRATO_FACT integer, ID_SERVICIO integer, PRECIO text);");
        db.execSQL("create table if not exists catalogo_serv (_id integer primary key autoincrement, ID integer, ID_TIPO_SERV text, CODIGO text, DESCRIPCION text, UNIDAD_MEDIDA text, PRECIO_UNIT text, ID_UNIDAD_MED integer, COSTE_UNIT text);");
        db.execSQL("create table if not exists tarifa_tipo_hora (_id integer primary key autoincrement, ID integer, ID_OPERARIO integer, TIPO integer, ID_TIPO_HORA integer, ID_TARIFA integer, DEFECTO integer);");
        db.execSQL("create table if not exists tipo_hora (_id integer primary key autoincrement, ID integer, TIPO integer, TEXTO text, DEFECTO integer, ID_TARIFA_DEFECTO integer );");
        // TARIFA has real affinity and holds floating-point values, while CANTIDAD_DOLARES is text
        // and compares as text.
        db.execSQL("create table if not exists tarifas (_id integer primary key autoincrement, ID integer, NOM text, TARIFA REAL, CANTIDAD_DOLARES text);");
        db.execSQL("create table if not exists flujo_trabajo (_id integer primary key autoincrement, ID integer, ESTADO_ORIGEN integer, ESTADO_DESTINO integer, TRANSITABLE integer, PERFIL integer, TIPO text);");
        db.execSQL("create table if not exists flujo_trabajo_edicion (_id integer primary key autoincrement, ID integer, ESTADO integer, EDITABLE integer, PERFIL integer, TIPO integer);");
        db.execSQL("create table if not exists prov_catalogo_serv (_id integer primary key autoincrement, ID integer, ID_CATALOGO_SERV integer, ID_PROV integer, COSTE integer);");
        db.execSQL("create table if not exists tipoinci_contrato_fact (_id integer primary key autoincrement, ID integer, ID_CONTRATO_FACT text, ID_TIPOINCI text);");
        db.execSQL("create table if not exists tipo_documento (_id integer primary key autoincrement, ID integer, TEXTO text, TIPO text);");
        db.execSQL("create table if not exists epi (_id integer primary key autoincrement, ID integer, TEXTO text, ES_HERRAMIENTA integer default 0);");
        db.execSQL("create table if not exists epis_tipointerv (_id integer primary key autoincrement, ID integer, ID_TIPOINTERV integer, ID_EPI integer, OBLIGATORIO integer);");
        db.execSQL("create table if not exists encuesta_epis (_id integer primary key autoincrement, ID integer, TEXTO text, ID_ORIG text);");
        db.execSQL("create table if not exists encuesta_epis_manten (_id integer primary key autoincrement, ID_ENCUESTA integer, TEXTO integer, NOU_MANTEN text);");
        db.execSQL("create table if not exists tiempoparo (_id integer primary key autoincrement, ID integer, IDMANT text, NOU_MANTEN text, ID_OPER text, DATE_INI text, DATE_FIN text, MIN_INI text, MIN_FIN text, ID_NOU text, ID_USUARIO text);");

        db.execSQL("create table if not exists epis_encuesta (_id integer primary key autoincrement, ID integer, ID_ENCUESTA integer, ID_EPI integer, OBLIGATORIO integer);");
        db.execSQL("create table if not exists epis_tipocomp (_id integer primary key autoincrement, ID integer, ID_TIPOCOMP integer, ID_EPI integer, OBLIGATORIO integer);");
        // varchar only sets text affinity and enforces no length, so DNI behaves like the text DNI
        // columns elsewhere.
        db.execSQL("create table if not exists epi_maq (_id integer primary key autoincrement, ID integer, DNI varchar, ID_EPI integer, OBLIGATORIO integer);");
        db.execSQL("create table if not exists hoper_delete (_id integer primary key autoincrement, ID integer, IDMANT text);");

        db.execSQL("create table if not exists hist_manten (_id integer primary key autoincrement, ID integer, IDMANTEN integer, ACCION integer, USUARIO integer, TEXTO text, FECHA text, ID_ESTADO_OT integer, NOMBRE_USUARIO text );");

        // IN is an SQL keyword, so the column name is quoted here and every query that names it
        // must quote it the same way.
        db.execSQL("create table if not exists ubicacion_cc (_id integer primary key autoincrement, ID integer, CONTRATO integer, USUARIO integer, OPERARIO integer, FECHA_IN text, FECHA_OUT text, 'IN' integer, OUT integer, LAT text, LON text, ID_MOTIVO_FICHAJE integer) ");
        db.execSQL("create table if not exists TAREA_TIPOCOMP (_id integer primary key autoincrement, TIPOCOMP integer, TAREA integer );");
        db.execSQL("create table if not exists solicitante (_id integer primary key autoincrement, ID integer, TEXTO text);");

        db.execSQL(getCreateTable("ENCUESTA_EPIS_TIPOCOMP", ENCUESTA_EPIS_TIPOCOMPTable.getColumnsDefinition()));

        db.execSQL("create table if not exists Anomalia_Checq (_id integer primary key autoincrement, ID integer, TEXTO text)");
        db.execSQL("create table if not exists departamento (_id integer primary key, ID text, TEXTO text, CODI text , DNI  text  );");
        db.execSQL("create table if not exists resumendiario (_id integer primary key autoincrement, ID text, DESCRIP text, TITULO text,FECHA text, TIEMPO text, NMANTEN text,TIEMPO_INT integer, HORA_INI text, HORA_FIN text, TIPO_HORA text, CLIENTE text, CENTRO_TRABAJO text, DEPARTAMENTO text, T_UN text);");
        // SQLite keywords and table names are case-insensitive, so FSERVIC and fservic name the
        // same table, and any second create with different case is skipped by "if not exists".
        db.execSQL("CREATE TABLE IF NOT EXISTS FSERVIC (_id integer primary key autoincrement, ID integer, TIPO integer, TEXTO text );");
        db.execSQL("CREATE TABLE IF NOT EXISTS FUERA_SERVICIO (_id INTEGER PRIMARY KEY AUTOINCREMENT, ID INTEGER, TEXTO TEXT);");
        db.execSQL("create table if not exists PRIORIDAD_CONTRATO_FACT (_id integer primary key autoincrement, ID integer, ID_CONTRATO_FACT integer, ID_PRIORIDAD integer, T_RESP_CLIENTE integer, T_RESOL_CLIENTE integer);");
        // The table is created under the literal name "MOVIM_MAQ_WEBTable", suffix included, so
        // queries must use that exact name.
        db.execSQL(getCreateTable("MOVIM_MAQ_WEBTable", MOVIM_MAQ_WEBTable.getColumnsDefinition()));

        // Each index follows the creation of its table. Creating an index on a table that does not
        // exist yet throws and rolls back the whole schema.
        db.execSQL(" CREATE INDEX if not exists indice_contratos on contratos (ID );");
        db.execSQL(" CREATE INDEX if not exists indice_fprior on fprior (_id , ID , TEXTO );");
        db.execSQL(" CREATE INDEX if not exists indice_magatzem on magatzem (IDALMACEN);");
        db.execSQL(MANTENTable.DATABASE_INDICE);
        db.execSQL(" CREATE INDEX if not exists indice_maquina on maquina (ID );");
        db.execSQL(" CREATE INDEX if not exists indice_maquina2 on maquina (DNI );");
        db.execSQL(" CREATE INDEX if not exists indice_maquina3 on maquina (ID_ARBOL32 );");
        db.execSQL(" CREATE INDEX if not exists indice_tipoinci on tipoinci (ID  )");
        // A multi-column index is used for lookups on its leading column alone or on its leading
        // columns together, not on a later column alone. Here that means ALMACEN, or ALMACEN with
        // CONTRATO, but not CONTRATO by itself. The same holds for the other multi-column indexes
        // below.
        db.execSQL(" CREATE INDEX if not exists indice_almacenescontratos on almacenescontratos (ALMACEN , CONTRATO );");
        db.execSQL(" CREATE INDEX if not exists indice_clientezonacentro on clientezonacentro (ID , ORIGEN );");
        db.execSQL(" CREATE INDEX if not exists indice_stmant on stmant (ID2 );");
        db.execSQL(" CREATE INDEX if not exists indice_epi_manten on epi_manten (ID_EPI, ID_MANTEN );");
        db.execSQL(" CREATE INDEX if not exists indice_dattec_maq on dattec_maq (id_dattec, id_maq );");
        db.execSQL(CHECKMTable.DATABASE_INDICE);
        db.execSQL(" CREATE INDEX if not exists indice_manten_dni_contadores on manten_dni_contadores (ID_MANTEN, ID_CONTMAQ, ID_CONTADOR );");
        db.execSQL(" CREATE INDEX if not exists indice_otpausas on otpausas (IDMANT );");
        db.execSQL(" CREATE INDEX if not exists indice_scsmanten on scs_manten (ID_SCS );");
        db.execSQL(" CREATE INDEX if not exists indice_hoper on hoper (ID );");
        // These three index names differ from one another, and a repeated name would be skipped by
        // "if not exists" even when it points at another column.
        db.execSQL(" CREATE INDEX if not exists indice_avisos on avisos (ID);");
        db.execSQL(" CREATE INDEX if not exists indice_aviso2 on avisos (ID_MAQ);");
        db.execSQL(" CREATE INDEX if not exists indice_aviso3 on avisos (DNI);");

        // TIEMPO_MEDIO defaults to the real 0.0, so an omitted average reads as zero, not NULL.
        db.execSQL("create table if not exists SCS (_id integer primary key autoincrement, ID integer, TEXTO text, ID_ORIG text, TIEMPO_MEDIO real default 0.0);");
        // Unlike the other tables, this one declares no primary key and no _id column. Duplicate
        // (ID, ID_SCS, ID_TIPOCOMP) rows are all stored. A cursor over it for a CursorAdapter has
        // to select rowid as _id.
        db.execSQL("create table if not exists SCS_TIPOCOMP (ID integer, ID_SCS integer, ID_TIPOCOMP integer);");
        db.execSQL("create table if not exists MOTIVO_FICHAJE (_id integer primary key autoincrement, ID integer, TEXTO text, DEFECTO integer);");

        db.execSQL("create table if not exists JUSTIFICACION_OT (_id integer primary key autoincrement, ID integer, TEXTO text);");

        db.execSQL(getCreateTable("ESTADO_ESM_CALIDAD", ESTADO_ESM_CALIDAD_Table.getColumnsDefinition()));
        db.execSQL(getCreateTable("AUTORIZA_CALIDAD", AUTORIZA_CALIDAD_Table.getColumnsDefinition()));
        db.execSQL(getCreateTable("EST_INI_INST", ESTADO_INICIAL_INSTALACION_Table.getColumnsDefinition()));
        db.execSQL(getCreateTable("EST_FIN_INST", ESTADO_FINAL_INSTALACION_Table.getColumnsDefinition()));
        db.execSQL(getCreateTable("MANTEN_APLAZADO", MANTEN_APLAZADO_Table.getColumnsDefinition()));

        db.execSQL(getCreateTable("ENLACES_INTERES", ENLACES_INTERESTable.getColumnsDefinition()));

        db.execSQL(getCreateTable("TARIFA_CENTRO", TARIFA_CENTROTable.getColumnsDefinition()));

        db.execSQL(RESTAURANTETable.DATABASE_CREATE);

        db.execSQL(MENU_RESTAURANTETable.DATABASE_CREATE);

        db.execSQL(RELA_ESTADOS_INTERVTable.DATABASE_CREATE);

        db.execSQL(getCreateTable("MANTEN_DETAIL", MANTEN_DETAILTable.getColumnsDefinition()));

        db.execSQL("create table if not exists CLASE_DOCUMENTO (_id integer primary key autoincrement, ID integer, TEXTO text, ID_ORIG text, REQUIERE_VALIDACION integer, IDPRESUP integer);");

        db.execSQL(getCreateTable("PROYECTO", PROYECTOTable.getColumnsDefinition()));
        db.execSQL(getCreateTable("PREGUNTASOT", PREGUNTASOTTable.getColumnsDefinition()));
        db.execSQL(getCreateTable("MEDIDA_CHECKM", MEDIDA_CHECKMTable.getColumnsDefinition()));
        db.execSQL(getCreateTable("MEMO_CHECKM", MEMO_CHECKMTable.getColumnsDefinition()));
    }
}
