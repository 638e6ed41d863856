package gim.androidv2.dataaccess;

import android.content.Context;

/**
 * Schema and column-name constants for the "listaotopciones" table. Each KEY_ constant's value is
 * the exact column name written in DATABASE_CREATE, so the two lists must be edited together.
 * Constant names do not always match their values (KEY_AutoInsertHOPERCorrectivos, KEY_VACACIONES
 * and others), so trace a column by its string, not by the Java identifier.
 */
public class LISTAOTOPCIONESTable extends DataTableGIM {

    static final String DATABASE_CREATE =
            "create table if not exists " + LISTAOTOPCIONESTable.DATABASE_TABLE + " (_id integer primary key autoincrement, " +
                    "LL_ListaOT_Cabecera integer, " +  		                 //1
                    " LL_ListaOT_Dni_ESM integer, " +                        //2
                    " LL_ListaOT_Centro integer, " +                         //3
                    " LL_ListaOT_Descrip_ESM integer, " +                    //4
                    " LL_ListaOT_Manten_DNI integer, " +                     //5
                    " LL_ListaOT_Tiempo integer, " +  		                 //6
                    " LL_ListaOT_Prioridad integer, " +  		             //7
                    " op_edicion_basico integer, " + 		                 //8
                    " op_trabajos integer, " + 		                         //9
                    " op_datos_tecnicos integer, " + 		                 //10
                    " op_materiales integer, " + 		                     //11
                    " op_riesgos_laborales integer, " + 		             //12
                    " op_documentos_adjuntos integer, " +  		             //13
                    " op_historial_esm integer, " +  		                 //14 DE LA OPERACION
					// CHECKLIST
                    " LL_ListaChecklist_dni integer, " +  		             //15
                    " LL_ListaChecklist_fecha_fabricacion integer, " +       //16
                    " LL_ListaChecklist_descrip_manten integer, " +          //17
                    " LL_ListaChecklist_descripcion integer, " +             //18
                    " LL_ListaChecklist_descripcion_ESM integer, " +         //19
                    " LL_ListaChecklist_lbl_descripcion integer, " +         //20
                    " LL_ListaChecklist_ubicacion integer, " +               //21
					// DEMAS
                    " LL_ListaOT_Ubicacion integer, " +                      //22
                    " ContentMultimediaCheckm integer, " +                   //23
                    " LL_ListaOT_Fecha_Data integer, " +                     //24
                    " ListaOT_Contrato_cliente integer, " +                  //25
                    " ListaOT_MatricESM integer, " +		                 //26
                    " TIPOINCI integer, " +                                  //27 ////////////Para la creacion del aviso, recibira 1 o 0
                    " LocalizacionOperario integer, " +                      //28 ////////////Para la creacion del aviso, recibira 1 o 0
                    " Trabajo_Kilometros integer, " +                        //29 ////////////Para obra hay que pedir el km del vehiculo
                    " Trabajo_Matric_Vehic integer, " +                      //30 ////////////Hay que seleccionar una matricula del json del vehiculo
                    " Operarios_Asignacion integer, " +                      //31 ////////////Para cada ot se puede asignar a un operario, recibira 1 o 0
                    " op_checkm_mal_aviso integer, " +                       //32 ////////////Aviso en una ot mala, recibira 1 o 0
                    " LL_ListaAvisos_Ubicacion integer, " +                  //33 ////////////Para cuando se crea un aviso hay que rellenar un campo de ubicacion ahorro de tiempo
                    " texto_Aviso text, " +                                  //34 ////////////Para aviso libre
                    " op_edicion_ot_tipo_componente integer, " +             //35
                    " LL_aviso_tipo_incidencia integer ," +					 //36 ////////////Forzar seleccion de tipo de incidencia al generar aviso
					" LL_aviso_tipo_intervencion integer ," +				 //37 ////////////Forzar seleccion de tipo de intervencion al generar aviso
					" Edi_bas_ot_emisor_aviso integer ," +					 //38 ////////////Forzar emisor aviso
					" Edi_bas_ot_telefono_aviso integer ," +				 //39 ////////////Forzar telefono aviso
					" Edi_bas_ot_email_aviso integer ," +				     //40 ////////////Forzar email aviso
					" Edi_bas_ot_num_hp_aviso integer," +                    //41 ////////////Forzar num_hp aviso
					" Generar_aviso_obli_esm integer ," +					 //42 ////////////Deliminar el avanzar para generar aviso
					" Selec_centro_arbol_clzoce integer ," +				 //43 ////////////Mostrar en busqueda de centro las opciones del arbol de centro - detalle del centro - maquina
					" Detener_ot_obli_causa_detencion integer ," +			 //44 ////////////Sileccion obligatoria de una causa de detencion de la ot
					" Edi_bas_ot_cambiar_esm integer ," +					 //45 ////////////Opcion de cambio de ubi de centro en edicion basica ot
					" ListaAvisos_Centro integer ," +					     //46 ////////////Lista de avisos con centro bloqueado y solo puede crear
					" Edi_bas_manten_centro integer ," +					 //47 ////////////Opcion de cambio de ubi de centro en edicion basica manten
					" Enviar_otro_operario integer ," +					     //48 ////////////Opcion de enviar una correctiva o preventiva a otro operario (ademas con mensaje opcional)
					" AutoInsertHOPERCorrectivo integer ," +				 //49 ////////////Opcion de autoinsert en correctiva
					" AutoInsertHOPERPreventivos integer ," +				 //50 ////////////Opcion de autoinsert en preventiva
					" Crear_avisos integer ," +				   				 //51 ////////////Opcion de crear aviso en el menu del tecnico
					" Crear_correctivos integer ," +	   					 //52 ////////////Opcion de crear correctivos en el menu del tecnico
					" Crear_equipo integer ," +  	   						 //53 ////////////Visibilidad del Crear equipo en el menu del tecnico
					" Cambiar_equipo_ot integer ," +	   					 //54 ////////////Cambiar de equipo y ot desde la lista de ot
					" Cerrar_ots integer ," +				                 //55 ////////////Cerrar ots desde la lista de ot
					" Listar_Avisos integer ," +						     //56 ////////////Opcion del menu de listar avisos
					" Editar_OTs integer ," +							     //57 ////////////Editar ot en la ficha de ot
					" op_epic integer ," +				                     //58 ////////////Opcion en el menu del epic
					" op_material_referencia_id integer ," +		         //59 ////////////Opcion en el menu de material, busqueda por referencia
					" op_material_multialmacen integer ," +				     //60 ////////////Opcion en el menu de material, multialmacen
					" pda_to_pda integer ," +						         //61 ////////////Opcion en el menu, pda to pda
					" control_de_presencia integer ," +				         //62 ////////////Opcion en el menu, control de presencia
					" op_select_oper_control_presencia integer ," +          //63 ////////////control presencia operario seleccionado
					" op_valida_epi integer ," +						     //64 ////////////Activar validacion epis
					" op_timer_oper_edicion_ot integer ," +				     //65 ////////////Timer de operario en una OT
					" Edi_bas_manten_estado_esm integer ," +                 //66 ////////////Editar basico manten estado esm win
					" Edi_bas_manten_fecha_boton_auto_insert integer ," +    //67 ////////////Fecha Win
					" Edi_bas_manten_estado_ot integer ," +                  //68 ////////////Permitir Editar estado y fecha de manten
					" Aviso_check_marcar_leido integer ," + 				 //69 ////////////Marcar aviso como leido con el check o solo con la x
					" LL_nuevo_aviso_buscar_equipo integer ," + 		     //70 ////////////Acceso al autocomplete o a traves de datos directos
					" LL_nuevo_aviso_prioridad integer ," + 				 //71 ////////////Cambiar prioridad y urgencia en avisos
					" LL_nuevo_aviso_identificacion integer ," + 	         //72 ////////////Cambiar datos de identificacion en avisos
					" LL_nuevo_aviso_observacion integer ," + 			     //73 ////////////Cambiar observacion incial sintomas en avisos
					" op_imprimir_ot integer ,"+						     //74 ////////////Imprimir ot
					" Edi_bas_ot_ubicacion_aviso integer ," + 			     //75 ////////////Forzar ubicacion aviso
					" Hoper_hora_fin_inicio integer ," + 				     //76 ////////////Hoper hora fin inicio
					" Hoper_productor integer ," +							 //77 ////////////Visibilidad e importar HoPer.PRODUCTOR
					" TableAux_STMAQ integer ," + 							 //78 ////////////Importar tabla STMAQ y importar HoPer.STMAQ
					" LL_contactocliente integer ," +  						 //79 ////////////Permiso para dialar al cliente en un aviso o ot
					" Editar_equipo integer ," +  		  					 //80 ////////////Editar equipo desde la opcion del menu
					" Omar integer ,"+                                       //81 ////////////Datos especiales
					" op_Contadores integer ,"+                              //82 ////////////Permiso para validar cuentahoras
					" Edi_bas_ot_solicitante integer ,"+                     //83 ////////////ForzarSolicitante
                    " LL_ListaOT_Fecha_Recepcion integer ,"+                 //84 ////////////Fecha_recepción
                    " NumValorBusquedaEquipo integer ,"+                     //85 ////////////Numero de equipos para la pantalla de seleccion de equipo
					" Edi_bas_ot_RegistroHoper_boton_ini_ter_trabajo integer ," +  //86 ////////////Visualizacion botones Ini Ter trabajo en Edicion basica ot
					" Edi_bas_ot_inversion integer ,"+                       //87 ////////////Edi_bas_ot_inversion
                    " ListaOT_DireccionCentro integer ,"+                    //88 ////////////ListaOT_DireccionCentro
                    " LL_ListaOT_UsuarioGeneradorAviso integer ,"+           //89 ////////////LL_ListaOT_UsuarioGeneradorAviso
                    " LL_texto_matricula_txt integer ,"+                    //90 ////////////Hoper matricula text
					" Edi_bas_ot_CodEsm integer ,"+                        //91 Aviso Siniestro recuperar campos Fabricante, Matricula, Codigo y Descripcion ESm
					" Edi_bas_ot_DescEsm integer ,"+						//92 Aviso Siniestro recuperar campos Fabricante, Matricula, Codigo y Descripcion ESm
					" Edi_bas_ot_MateriHerramient integer ,"+               //93 Sustitutivo del dato / campo observaciones en MANTENIMIENTO con el nombre Materiales y herramientas necesarios.
					" Hoper_contrata integer ,"+                            //94 visualización del campo contrata en la ficha de un HORAS OPERACION
					" Checkm_Limites integer ," +                           //95 Activar-Desactivar el envio de los campos limites inferior y superior de un parametro en las consultas de checkm a Servidor.(por defecto enviar los campos)
					" Checkm_Uni_param integer ," +                         //96 Activar-Desactivar el envio de los campos de unidades de un parametro en las consultas de checkm a Servidor.(por defecto enviar los campos)
					" update_Otinifin_x_Hoperinifin integer ,"+             //97 Activar la opcion de que la actualizacion de los campos FinicialReasl (fechaInicio) y FFinalReasl (FechaFin) se realice desde las copias del modificador de HOPER de inicio/fin de una provisional o lo hagamos por los campos directos de la OT IniFin de la pestaña calendario.
                    " LL_Manten_ContratoProvContrato_Fact integer , "+      //98 Opcion para cargar contratos y provincia del cliente programado en aviso
                    " op_Servicios integer ,"+                              //99 Mostrar la opción de Servicios en el menú principal de PIMPAPP
                    " Edi_bas_aviso_Situacion integer ," +                  //100 ////////////Editar estado y fecha aviso, situacion avisos
                    " NFCTexto integer ," +                                 //101 ////////////Acceso a la Lectura NFC de textos NO almacenados en AUX
                    " NFC_COD integer ," +                                  //102 ////////////Acceso a la Lectura NFC de Codigos Objeto NFC / Codigo Simplificado
                    " CerrarOtvalidaTodosCheckm integer ," +
					" Edi_bas_Situacion integer ," +
                    " Edi_bas_Ubicacion integer," +
					" op_sintoma_causa_solucion integer , " +
                    " Edi_bas_ot_PerdidaGeneracionEnergia integer," +
					" CreacionManten_tipo_inci integer, "+
					" Edi_bas_ot_Componente integer," +
					" Maquina_no_mto integer," +
                    " CreacionManten_Sintoma_conca_Descrip integer, "+
					" Maquina_codigo_cliente integer," +
                    " Edi_bas_ot_unico_caus_sint_solu integer," +
					" creador_siniestro integer," +
					" visualizador_siniestros integer," +
                    " CreacionManten_tipo_interv integer," +
					" CreacionManten_encuesta integer," +
                    " CreacionManten_tipo_interv_epis integer," +
					" Edi_bas_aviso_estado_esm integer," +
					" Estado_checkm_regular integer," +
                    " editar_inicio_fin_ot integer," +
					" Edi_bas_ot_num_cliente integer," +
                    " Edi_bas_ot_tipo_intervencion_obli integer," +
					" op_tiempo_de_parada integer," +
					" ftp_user text," +
					" ftp_pass text," +
					" ftp_url text," +
					" cerrarOTPreventiva integer," +
					" cerrarOTCorrectiva integer," +
					" ES_EROM integer," +
					" BLOQUEAR_NFC_CORRECTIVOS integer," +
					" BLOQUEAR_NFC_PREVENTIVOS integer," +
					" BLOQUEAR_NFC_CONDUCTIVOS integer," +
					" Edi_bas_ot_firmas integer," +
					" Compresion_doc_adju integer," +
					" permiso_recibir_aviso_pda integer," +
					" Busqueda_esm_por_numero_vehiculo integer," +
					" op_datos_cliente integer,"+
					" RequiereTiempomayorQue0 integer,"+
					" ot_from_notification integer,"+
					" valida_matric_new_esm integer,"+
					" mostrarOpcionesAsignadasAGrupo integer,"+
					" mostrarOpcionesSinOperAsignados integer,"+
					" menuOpcionesLECTURA_QR_AVISO integer,"+
					" NuevaSincroAux integer,"+
					" MAQUINA_ID_MAQ integer,"+
					" op_sustitucion_esm integer,"+
					" DEADLINE_CURRENT_VERSION text,"+
					" op_datos_centro integer,"+
					" hoper_solo_nfc integer,"+
					" con_motivo_fichaje integer,"+
					" facturacion_std integer,"+
					" facturacion_nueva_visibilidad integer ,"+
					" facturacionTiempoAtencion integer ,"+               //en funcion del valor, no mostrar el colgador, no pintar coche si tanto atencion como tanto resolucion estan en 0, si estan en 1 se permite la visibilidad del colgador
					" facturacionRestanteAtencion integer ,"+             //en funcion del valor, no mostrar el colgador, no pintar coche si tanto atencion como tanto resolucion estan en 0, si estan en 1 se permite la visibilidad del colgador
					" facturacionTiempoResolucion integer ,"+             //en funcion del valor, no mostrar el colgador, no pintar coche si tanto atencion como tanto resolucion estan en 0, si estan en 1 se permite la visibilidad del colgador
					" facturacionRestanteResolucion integer ,"+           //en funcion del valor, no mostrar el colgador, no pintar coche si tanto atencion como tanto resolucion estan en 0, si estan en 1 se permite la visibilidad del colgador
					" facturacionTiemposPorColor integer ,"+              //ocultar boton+tag y colgador por completo
					" facturacionTiemposPorColorTiempoAviso integer, "+   //no pinta el coche si la resta de hora es cero o menor
					" acuerdoGeoposicionEULA integer,"+                   //para mostrar u ocultar el campo checkbox para acetar o rechazar el acuerdo, quedara ahora para pedirlo o no, de esto depende que valga 1, y lanze un dialog con el editext y cheb, y la web
					" aceptacionEula integer,"+                           //es el valor de antetior checkbox, lo queremos para avisar al servidor tambien, para marcar google-play
					" codigo_por_id integer,"+
					" permiso_desestimar_avisos integer,"+
					" cambioPasswordEncript integer,"+
					" nuevaEdicionOT integer,"+
					" AWS integer,"+
					" AWSAccessKey text," +
					" AWSBucket text," +
					" AWSSecretKey text," +
					" Vacaciones integer," +
					" Enlaces integer," +
					" Restaurantes integer," +
					" InitAuxReload integer," +
					" saveInfoLocationComplete integer," +
					" versionObligatoria integer," +
					" permisoFichaje integer," +
					" checkm_no_crear_erom integer," +                     //No crea eroms al erroneas al efectuar la accion pass
					" nuevaGestionDocumental integer," +                   //Gestion documental
					" consulta_online_stock integer," +                    //Consulta online stock
					" AWSRegion text," +
					" permisoLecturaDocumentos integer," +
					" permisoEscrituraDocumentos integer," +
					" online_fechahora_servidor_control_presencia integer," +
					" popupRecargarTablasAuxiliares integer," +
					" CreacionManten_estado_esm integer," +
					" editarDescripPrioridadAviso integer," +
					" todosEpisObligatorios integer," +
					" pimpWeb integer," +
					" totpValidacion integer," +
					" noEditarPrioridad integer," +
					" permisoServicios integer," +
					" moduloAlmacen integer" +
            ");";

    /**
     * Both the parent and DATABASE_CREATE take their table name from DATABASE_TABLE, so the name
     * handed to the parent always matches the table the create statement builds.
     */
    public LISTAOTOPCIONESTable(Context context) {
        super(DATABASE_TABLE, context);
    }

    /**
     * The schema's _id column has no KEY_ constant here. It is the SQLite autoincrement key, so
     * ids of deleted rows are never handed out again. The name _id is also the one Android's
     * CursorAdapter looks for.
     */
    public static final String KEY_LL_ListaOT_Cabecera 					= "LL_ListaOT_Cabecera";  						//1
    public static final String KEY_LL_ListaOT_Dni_ESM 					= "LL_ListaOT_Dni_ESM";  	 					//2
    public static final String KEY_LL_ListaOT_Centro 					= "LL_ListaOT_Centro";   					    //3
    public static final String KEY_LL_ListaOT_Descrip_ESM 				= "LL_ListaOT_Descrip_ESM";						//4
    public static final String KEY_LL_ListaOT_Manten_DNI 				= "LL_ListaOT_Manten_DNI";	    				//5
    public static final String KEY_LL_ListaOT_Tiempo	 				= "LL_ListaOT_Tiempo";	    					//6
    public static final String KEY_LL_ListaOT_Prioridad	 				= "LL_ListaOT_Prioridad";    					//7
    public static final String KEY_op_edicion_basico					= "op_edicion_basico";        					//8
    public static final String KEY_op_trabajos							= "op_trabajos";				        		//9
    public static final String KEY_op_datos_tecnicos					= "op_datos_tecnicos";				        	//10
    public static final String KEY_op_materiales						= "op_materiales";			        			//11
    public static final String KEY_op_riesgos_laborales					= "op_riesgos_laborales";			        	//12
    public static final String KEY_op_documentos_adjuntos				= "op_documentos_adjuntos";			        	//13
    public static final String KEY_op_historial_esm						= "op_historial_esm";					        //14
    public static final String KEY_LL_ListaChecklist_dni 				= "LL_ListaChecklist_dni";						//15
    public static final String KEY_LL_ListaChecklist_fecha_fabricacion  = "LL_ListaChecklist_fecha_fabricacion";		//16
    public static final String KEY_LL_ListaChecklist_descrip_manten  	= "LL_ListaChecklist_descrip_manten";			//17
    public static final String KEY_LL_ListaChecklist_descripcion		= "LL_ListaChecklist_descripcion";				//18
    public static final String KEY_LL_ListaChecklist_descripcion_ESM	= "LL_ListaChecklist_descripcion_ESM";			//19
    public static final String KEY_LL_ListaChecklist_lbl_descripcion	= "LL_ListaChecklist_lbl_descripcion";			//20
    public static final String KEY_LL_ListaChecklist_ubicacion 			= "LL_ListaChecklist_ubicacion";             	//21
    public static final String KEY_LL_ListaOT_Ubicacion 				= "LL_ListaOT_Ubicacion"; 		    	   		//22
	public static final String KEY_ContentMultimediaCheckm				= "ContentMultimediaCheckm"; 		    	   		//23
    public static final String KEY_LL_ListaOT_Fecha_Data 				= "LL_ListaOT_Fecha_Data";   						//24
    public static final String KEY_ListaOT_Contrato_cliente             = "ListaOT_Contrato_cliente";                       //25
    public static final String KEY_ListaOT_MatricESM                    = "ListaOT_MatricESM";                              //26
    public static final String KEY_TIPOINCI                    			= "TIPOINCI";                              			//27
    public static final String KEY_LocalizacionOperario                 = "LocalizacionOperario";                           //28
    public static final String KEY_Trabajo_Kilometros 					= "Trabajo_Kilometros";    							//29
    public static final String KEY_Trabajo_Matric_Vehic 				= "Trabajo_Matric_Vehic";    						//30
    public static final String KEY_Operarios_Asignacion 				= "Operarios_Asignacion";    						//31
    public static final String KEY_op_checkm_mal_aviso  	            = "op_checkm_mal_aviso";			                //32
    public static final String KEY_LL_ListaAvisos_Ubicacion             = "LL_ListaAvisos_Ubicacion";                  		//33
    /**
     * Unlike the 0/1 options around it, texto_Aviso is a text column, so it is read as a string.
     */
    public static final String KEY_texto_Aviso                          = "texto_Aviso";                  					//34
    public static final String KEY_op_edicion_ot_tipo_componente        = "op_edicion_ot_tipo_componente";                  //35
    public static final String KEY_LL_aviso_tipo_incidencia             = "LL_aviso_tipo_incidencia";						//36
	public static final String KEY_LL_aviso_tipo_intervencion           = "LL_aviso_tipo_intervencion";						//37
	public static final String KEY_Edi_bas_ot_emisor_aviso              = "Edi_bas_ot_emisor_aviso";						//38
	public static final String KEY_Edi_bas_ot_telefono_aviso            = "Edi_bas_ot_telefono_aviso";						//39
	public static final String KEY_Edi_bas_ot_email_aviso               = "Edi_bas_ot_email_aviso";							//40
	public static final String KEY_Edi_bas_ot_num_hp_aviso              = "Edi_bas_ot_num_hp_aviso";						//41
	public static final String KEY_Generar_aviso_obli_esm               = "Generar_aviso_obli_esm";							//42
	public static final String KEY_Selec_centro_arbol_clzoce            = "Selec_centro_arbol_clzoce";						//43
	public static final String KEY_Detener_ot_obli_causa_detencion      = "Detener_ot_obli_causa_detencion";				//44
	public static final String KEY_Edi_bas_ot_cambiar_esm               = "Edi_bas_ot_cambiar_esm";							//45
	public static final String KEY_ListaAvisos_Centro                   = "ListaAvisos_Centro";								//46
	public static final String KEY_Edi_bas_manten_centro                = "Edi_bas_manten_centro";							//47
	public static final String KEY_Enviar_otro_operario                 = "Enviar_otro_operario";							//48
	/**
	 * The value is the singular "AutoInsertHOPERCorrectivo", as in the schema, while the constant
	 * name is plural. Renaming only one side breaks the match with column 49.
	 */
	public static final String KEY_AutoInsertHOPERCorrectivos           = "AutoInsertHOPERCorrectivo";						//49
	public static final String KEY_AutoInsertHOPERPreventivos           = "AutoInsertHOPERPreventivos";						//50
	public static final String KEY_Crear_avisos                         = "Crear_avisos";									//51
	public static final String KEY_Crear_correctivos                    = "Crear_correctivos";								//52
	public static final String KEY_Crear_equipo                    		= "Crear_equipo";									//53
	public static final String KEY_Cambiar_equipo_ot                    = "Cambiar_equipo_ot";								//54
	public static final String KEY_Cerrar_ots                     		= "Cerrar_ots";										//55
	public static final String KEY_Listar_Avisos                     	= "Listar_Avisos";									//56
	public static final String KEY_Editar_OTs                     		= "Editar_OTs";										//57
	public static final String KEY_op_epic                     			= "op_epic";									    //58
	public static final String KEY_op_material_referencia_id            = "op_material_referencia_id";						//59
	public static final String KEY_op_material_multialmacen             = "op_material_multialmacen";	        			//60
	public static final String KEY_pda_to_pda                 			= "pda_to_pda";				        				//61
	public static final String KEY_control_de_presencia                  = "control_de_presencia";			        		//62
	public static final String KEY_op_select_oper_control_presencia     = "op_select_oper_control_presencia";		        //63
	public static final String KEY_op_valida_epi                   		= "op_valida_epi";		        					//64
	public static final String KEY_op_timer_oper_edicion_ot 	        = "op_timer_oper_edicion_ot";                       //65
	public static final String KEY_Edi_bas_manten_estado_esm            = "Edi_bas_manten_estado_esm";                  	//66
	public static final String KEY_Edi_bas_manten_fecha_boton_auto_insert = "Edi_bas_manten_fecha_boton_auto_insert";	    //67
	public static final String KEY_Edi_bas_manten_estado_ot	 			= "Edi_bas_manten_estado_ot";							//68
	public static final String KEY_Aviso_check_marcar_leido  			= "Aviso_check_marcar_leido";							//69
	public static final String KEY_LL_nuevo_aviso_buscar_equipo			= "LL_nuevo_aviso_buscar_equipo";						//70
	public static final String KEY_LL_nuevo_aviso_prioridad 			= "LL_nuevo_aviso_prioridad";							//71
	public static final String KEY_LL_nuevo_aviso_identificacion		= "LL_nuevo_aviso_identificacion";						//72
	public static final String KEY_LL_nuevo_aviso_observacion			= "LL_nuevo_aviso_observacion";							//73
	public static final String KEY_op_imprimir_ot			            = "op_imprimir_ot";										//74
	public static final String KEY_Edi_bas_ot_ubicacion_aviso			= "Edi_bas_ot_ubicacion_aviso";							//75
	public static final String KEY_Hoper_hora_fin_inicio			    = "Hoper_hora_fin_inicio";			        			//76
	public static final String KEY_Hoper_productor			            = "Hoper_productor";		        						//77
	public static final String KEY_TableAux_STMAQ			            = "TableAux_STMAQ";		        							//78
	public static final String KEY_LL_contactocliente			        = "LL_contactocliente";	        							//79
	public static final String KEY_Editar_equipo						= "Editar_equipo";					        				//80
	public static final String KEY_Omar									= "Omar";					    	    				//81
	public static final String KEY_op_Contadores						= "op_Contadores";					    	    		//82
	public static final String KEY_Edi_bas_ot_solicitante				= "Edi_bas_ot_solicitante";					    	    //83
    public static final String KEY_LL_ListaOT_Fecha_Recepcion 			= "LL_ListaOT_Fecha_Recepcion";   				   		//84
    public static final String KEY_NumValorBusquedaEquipo 				= "NumValorBusquedaEquipo";   				   		//85
	public static final String KEY_Edi_bas_ot_RegistroHoper_boton_ini_ter_trabajo = "Edi_bas_ot_RegistroHoper_boton_ini_ter_trabajo"; //86
	public static final String KEY_Edi_bas_ot_inversion 				= "Edi_bas_ot_inversion";   				   		//87
    public static final String KEY_ListaOT_DireccionCentro              = "ListaOT_DireccionCentro";                        //88
    /**
     * The constant drops the LL_ prefix but its value keeps it, matching column 89 in the schema.
     */
    public static final String KEY_ListaOT_UsuarioGeneradorAviso        = "LL_ListaOT_UsuarioGeneradorAviso";  	    		//89
    public static final String KEY_LL_texto_matricula_txt               = "LL_texto_matricula_txt";							//90
    public static final String KEY_Edi_bas_ot_CodEsm					= "Edi_bas_ot_CodEsm";						        //91
    public static final String KEY_Edi_bas_ot_DescEsm					= "Edi_bas_ot_DescEsm";								//92
    public static final String KEY_Edi_bas_ot_MateriHerramient			= "Edi_bas_ot_MateriHerramient";						//93
    public static final String KEY_Hoper_contrata						= "Hoper_contrata";										//94
    public static final String KEY_Checkm_Limites						= "Checkm_Limites";										//95
    public static final String KEY_Checkm_Uni_param						= "Checkm_Uni_param";									//96
    public static final String KEY_update_Otinifin_x_Hoperinifin        = "update_Otinifin_x_Hoperinifin";						//97
    public static final String KEY_LL_Manten_ContratoProvContrato_Fact  = "LL_Manten_ContratoProvContrato_Fact";    			//98
    public static final String KEY_op_Servicios  						= "op_Servicios";            							//99
    public static final String KEY_Edi_bas_aviso_Situacion	 			= "Edi_bas_aviso_Situacion";							//100
    public static final String KEY_NFCTexto 			                = "NFCTexto";	    					                //101
    public static final String KEY_NFC_COD								= "NFC_COD"; 		    	   		 						//102
    /**
     * Numbering stops at 102, as in the schema; from here the constants carry no index, and their
     * order does not follow the column order exactly.
     */
    public static final String KEY_CerrarOtvalidaTodosCheckm        = "CerrarOtvalidaTodosCheckm";
    public static final String KEY_Edi_bas_Situacion        		= "Edi_bas_Situacion";
    public static final String KEY_Edi_bas_Ubicacion        		= "Edi_bas_Ubicacion";
	public static final String KEY_op_sintoma_causa_solucion        = "op_sintoma_causa_solucion";
	public static final String KEY_Edi_bas_ot_PerdidaGeneracionEnergia        = "Edi_bas_ot_PerdidaGeneracionEnergia";

	public static final String KEY_CreacionManten_tipo_inci        = "CreacionManten_tipo_inci";
	public static final String KEY_Edi_bas_ot_Componente        = "Edi_bas_ot_Componente";
	public static final String KEY_Maquina_no_mto        = "Maquina_no_mto";
    public static final String KEY_CreacionManten_Sintoma_conca_Descrip 	= "CreacionManten_Sintoma_conca_Descrip";
	public static final String KEY_Maquina_codigo_cliente        = "Maquina_codigo_cliente";
    public static final String KEY_Edi_bas_ot_unico_caus_sint_solu        = "Edi_bas_ot_unico_caus_sint_solu";
	public static final String KEY_creador_siniestro        = "creador_siniestro";
	public static final String KEY_visualizador_siniestros        = "visualizador_siniestros";
    public static final String KEY_CreacionManten_tipo_interv        = "CreacionManten_tipo_interv";
	public static final String KEY_CreacionManten_encuesta        = "CreacionManten_encuesta";
    public static final String KEY_CreacionManten_tipo_interv_epis        = "CreacionManten_tipo_interv_epis";
	public static final String KEY_Edi_bas_aviso_estado_esm        = "Edi_bas_aviso_estado_esm";
	public static final String KEY_Estado_checkm_regular        = "Estado_checkm_regular";
    public static final String KEY_editar_inicio_fin_ot        = "editar_inicio_fin_ot";
	public static final String KEY_Edi_bas_ot_num_cliente        = "Edi_bas_ot_num_cliente";
    public static final String KEY_Edi_bas_ot_tipo_intervencion_obli        = "Edi_bas_ot_tipo_intervencion_obli";
	public static final String KEY_op_tiempo_de_parada        = "op_tiempo_de_parada";

	/**
	 * These three columns are declared text, unlike the integer options before and after them.
	 */
	public static final String KEY_ftp_user        = "ftp_user";
	public static final String KEY_ftp_pass        = "ftp_pass";
	public static final String KEY_ftp_url        = "ftp_url";

	public static final String KEY_cerrarOTPreventiva        = "cerrarOTPreventiva";
	public static final String KEY_cerrarOTCorrectiva        = "cerrarOTCorrectiva";
	public static final String KEY_ES_EROM        = "ES_EROM";

	public static final String KEY_BLOQUEAR_NFC_CORRECTIVOS        = "BLOQUEAR_NFC_CORRECTIVOS";
	public static final String KEY_BLOQUEAR_NFC_PREVENTIVOS        = "BLOQUEAR_NFC_PREVENTIVOS";
	public static final String KEY_BLOQUEAR_NFC_CONDUCTIVOS        = "BLOQUEAR_NFC_CONDUCTIVOS";
	public static final String KEY_Edi_bas_ot_firmas        = "Edi_bas_ot_firmas";
	public static final String KEY_Compresion_doc_adju        = "Compresion_doc_adju";
	public static final String KEY_permiso_recibir_aviso_pda        = "permiso_recibir_aviso_pda";
	public static final String KEY_Busqueda_esm_por_numero_vehiculo        = "Busqueda_esm_por_numero_vehiculo";
	public static final String KEY_op_datos_cliente        = "op_datos_cliente";


	/**
	 * From here several constant names are upper-cased or reworded, for example
	 * KEY_OPCIONES_ASIGNADAS_GRUPO for "mostrarOpcionesAsignadasAGrupo". When matching a schema
	 * column to its constant, search for the string.
	 */
	public static final String KEY_OT_FROM_NOTIFICATION        = "ot_from_notification";
	public static final String KEY_VALIDA_MATRIC_NEW_ESM        = "valida_matric_new_esm";
	public static final String KEY_OPCIONES_ASIGNADAS_GRUPO        = "mostrarOpcionesAsignadasAGrupo";
	public static final String KEY_OPCIONES_SIN_OPER_ASIGNADO        = "mostrarOpcionesSinOperAsignados";
	public static final String KEY_LECTURA_QR_AVISO        = "menuOpcionesLECTURA_QR_AVISO";
	public static final String KEY_NUEVA_SINCRO_AUX        = "NuevaSincroAux";
	public static final String KEY_MAQUINA_ID_MAQ        = "MAQUINA_ID_MAQ";
	public static final String KEY_OP_SUSTITUCION_ESM        = "op_sustitucion_esm";
	/**
	 * DEADLINE_CURRENT_VERSION is a text column, so its value comes back as a string, not as a
	 * number.
	 */
	public static final String KEY_DEADLINE_CURRENT_VERSION        = "DEADLINE_CURRENT_VERSION";
	/**
	 * In the schema this column sits right after op_datos_cliente, before ot_from_notification.
	 * Declaring the constant here instead changes nothing, because only the string value ties it
	 * to the column.
	 */
	public static final String KEY_RequiereTiempomayorQue0        = "RequiereTiempomayorQue0";
	public static final String KEY_op_datos_centro        = "op_datos_centro";
	public static final String KEY_hoper_solo_nfc		  = "hoper_solo_nfc";
	public static final String KEY_con_motivo_fichaje	  = "con_motivo_fichaje";
	public static final String KEY_facturacion_std		  = "facturacion_std";
	public static final String KEY_facturacion_nueva_visibilidad	  = "facturacion_nueva_visibilidad";
	public static final String KEY_facturacionTiempoAtencion	  		= "facturacionTiempoAtencion";
	public static final String KEY_facturacionRestanteAtencion		  = "facturacionRestanteAtencion";
	public static final String KEY_facturacionTiempoResolucion	  	= "facturacionTiempoResolucion";
	public static final String KEY_facturacionRestanteResolucion	  = "facturacionRestanteResolucion";
	public static final String KEY_facturacionTiemposPorColor		= "facturacionTiemposPorColor";
	public static final String KEY_facturacionTiemposPorColorTiempoAviso		= "facturacionTiemposPorColorTiempoAviso";
	public static final String KEY_acuerdoGeoposicionEULA		  	= "acuerdoGeoposicionEULA";
	public static final String KEY_aceptacionEula		  			= "aceptacionEula";
	public static final String KEY_codigo_por_id		  			= "codigo_por_id";
	public static final String KEY_permiso_desestimar_avisos		  			= "permiso_desestimar_avisos";
	public static final String KEY_cambioPasswordEncript		  			= "cambioPasswordEncript";
	public static final String KEY_nuevaEdicionOT				= "nuevaEdicionOT";
	/**
	 * KEY_AWS names an integer column, while the three constants after it name text columns.
	 */
	public static final String KEY_AWS						  			= "AWS";
	public static final String KEY_AWSAccessKey					= "AWSAccessKey";
	public static final String KEY_AWSBucket					= "AWSBucket";
	public static final String KEY_AWSSecretKey					= "AWSSecretKey";
	public static final String KEY_VACACIONES					= "Vacaciones";
	public static final String KEY_ENLACES						= "Enlaces";
	public static final String KEY_RESTAURANTES					= "Restaurantes";
	public static final String KEY_INIT_AUX_RELOAD				= "InitAuxReload";
	public static final String KEY_SAVE_INFO_LOCATION_COMPLETE	= "saveInfoLocationComplete";
	public static final String KEY_VERSION_OBLIGATORIA			= "versionObligatoria";
	public static final String KEY_PERMISO_FICHAJE				= "permisoFichaje";
	public static final String KEY_checkm_no_crear_erom				= "checkm_no_crear_erom";
	public static final String KEY_NUEVA_GESTION_DOCUMENTAL				= "nuevaGestionDocumental";
	public static final String KEY_CONSULTA_ONLINE_STOCK				= "consulta_online_stock";
	/**
	 * AWSRegion is a text column, declared later in the schema than the other AWS columns.
	 */
	public static final String KEY_AWS_REGION									= "AWSRegion";
	public static final String KEY_permiso_lectura_documentos					= "permisoLecturaDocumentos";
	public static final String KEY_permiso_escritura_documentos					= "permisoEscrituraDocumentos";
	public static final String KEY_online_fechahora_servidor_control_presencia	= "online_fechahora_servidor_control_presencia";
	public static final String KEY_popup_recargar_tablas_auxiliares				= "popupRecargarTablasAuxiliares";
	public static final String KEY_CreacionManten_estado_esm				= "CreacionManten_estado_esm";
	public static final String KEY_editar_descrip_prioridad_aviso				= "editarDescripPrioridadAviso";
	public static final String KEY_todos_epis_obligatorios				= "todosEpisObligatorios";
	public static final String KEY_PimpWeb				= "pimpWeb";
	public static final String KEY_totp_validacion				= "totpValidacion";
	public static final String KEY_NO_EDITAR_PRIORIDAD				= "noEditarPrioridad";
	public static final String KEY_PERMISO_SERVICIOS				= "permisoServicios";
	/**
	 * moduloAlmacen is the last column in DATABASE_CREATE, the one without a trailing comma. A new
	 * option needs a column after it (with the comma moved), plus a constant here holding the
	 * identical string.
	 */
	public static final String KEY_MODULO_ALMACEN				= "moduloAlmacen";
	//El siguiente static DATABASE table sirve para indicarle el nombre de la tabla a la clase padre, que lo usará p/ asignárselo al objeto que pida esta tabla.
    public static final String DATABASE_TABLE = "listaotopciones";
}
