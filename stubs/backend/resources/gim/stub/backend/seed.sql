-- Stand-in for the app's SOAP back end (pdawebservice.asmx): its seed data, loaded into an
-- in-memory SQLite database at every start (gim.stub.backend.Datos).
-- Tables named like the app's SQLite tables are sent to the app with these column names
-- (downloadAuxTables: every such table except MANTEN, AVISOS and the OT child tables;
-- downloadMaintenances: MANTEN, hoper, stmant, checkm, otpausas, AVISOS of the worker).
-- srv_* tables and SRV_* columns belong to the stand-in and are never sent.
-- Each statement ends with ';' at the end of a line.

-- ------------------------------------------------------------------ stand-in's own tables

-- Users. PASSWORD is compared with what the app sends (the typed text, as is).
-- EULA: 1 accepted (else login code -5); CAMBIAR_PASSWORD 1 = must change it (code -6).
CREATE TABLE srv_usuario (ID INTEGER PRIMARY KEY, USER TEXT, PASSWORD TEXT, NOMBRE TEXT, DESCRIPCION TEXT,
  NIVEL INTEGER, PERFIL INTEGER, OPERARIO INTEGER, CODIGO TEXT, MOVIL INTEGER, limite_avisos INTEGER,
  limite_ots INTEGER, limite_total INTEGER, BAJA INTEGER DEFAULT 0, EULA INTEGER DEFAULT 1,
  CAMBIAR_PASSWORD INTEGER DEFAULT 0);
INSERT INTO srv_usuario (ID, USER, PASSWORD, NOMBRE, DESCRIPCION, NIVEL, PERFIL, OPERARIO, CODIGO, MOVIL,
  limite_avisos, limite_ots, limite_total, BAJA, EULA, CAMBIAR_PASSWORD) VALUES
  (1, 'tecnico1', 'clave1', 'Juan García', 'Técnico de mantenimiento', 1, 1, 7, 'JG', 0, 0, 0, 0, 0, 1, 0),
  (2, 'tecnico2', 'clave2', 'Ana López', 'Técnica de mantenimiento', 1, 1, 8, 'AL', 0, 0, 0, 0, 0, 1, 0),
  (3, 'baja', 'clave3', 'Pedro Ruiz', 'Usuario dado de baja', 1, 1, 9, 'PR', 0, 0, 0, 0, 1, 1, 0),
  (4, 'eula', 'clave4', 'Eva Martín', 'Usuario sin contrato aceptado', 1, 1, 9, 'EM', 0, 0, 0, 0, 0, 0, 0),
  (5, 'caducada', 'clave5', 'Luis Pérez', 'Usuario con contraseña caducada', 1, 1, 9, 'LP', 0, 0, 0, 0, 0, 1, 1);

-- Options of the login user object. Not listed = 0 (numbers) or '' (texts).
-- ID_USUARIO 0 = every user; a row with the user's ID overrides it.
CREATE TABLE srv_opcion (ID_USUARIO INTEGER, NOMBRE TEXT, VALOR TEXT);
INSERT INTO srv_opcion (ID_USUARIO, NOMBRE, VALOR) VALUES
  (0, 'CAMPOS_CHEKM_VALOR', '100'),
  (0, 'CONTENTMULTIMEDIA', '1'),
  (0, 'HORAS_RETORNO_ANDROID', '24'),
  (0, 'LL_ListaOT_Cabecera', '1'),
  (0, 'LL_ListaOT_Dni_ESM', '1'),
  (0, 'LL_ListaOT_Centro', '1'),
  (0, 'LL_ListaOT_Descrip_ESM', '1'),
  (0, 'LL_ListaOT_Manten_DNI', '1'),
  (0, 'LL_ListaOT_Tiempo', '1'),
  (0, 'LL_ListaOT_Prioridad', '1'),
  (0, 'op_edicion_basico', '1'),
  (0, 'op_trabajos', '1'),
  (0, 'op_materiales', '1'),
  (0, 'op_documentos_adjuntos', '1'),
  (0, 'op_historial_esm', '1'),
  (0, 'Crear_avisos', '1'),
  (0, 'Crear_correctivos', '1'),
  (0, 'Cerrar_ots', '1'),
  (0, 'Listar_Avisos', '1'),
  (0, 'Editar_OTs', '1'),
  (0, 'Edi_bas_ot_firmas', '1'),
  (0, 'permiso_recibir_aviso_pda', '1'),
  (0, 'permiso_desestimar_avisos', '1'),
  (0, 'mostrarOpcionesAsignadasAGrupo', '1'),
  (0, 'mostrarOpcionesSinOperAsignados', '1'),
  (0, 'aceptacionEula', '1'),
  (0, 'NumValorBusquedaEquipo', '3'),
  (0, 'texto_Aviso', 'Avisos');

-- Main menu sent at login as "TEXTO;ICONO;ID_OPCION,..." (top level 16-21, 27, 32; submenus).
CREATE TABLE srv_menu (ORDEN INTEGER, TEXTO TEXT, ICONO TEXT, ID_OPCION INTEGER);
INSERT INTO srv_menu (ORDEN, TEXTO, ICONO, ID_OPCION) VALUES
  (1, 'OTs a realizar', 'ic_action_all', 16),
  (2, 'OTs y avisos a tratar', 'ic_action_preventivo', 17),
  (3, 'Avisos y correctivos', 'ic_action_new', 18),
  (4, 'Equipos', 'ic_action_new', 19),
  (5, 'Control de presencia', 'ic_action_attendance_control', 20),
  (6, 'Ubicación', 'ic_action_new', 21),
  (7, 'Resumen diario', 'ic_action_new', 27),
  (8, 'Lectura QR', 'ic_action_new', 32),
  (9, 'Todas', 'ic_action_all', 0),
  (10, 'Preventivos', 'ic_action_preventivo', 1),
  (11, 'Correctivos', 'ic_action_correctivo', 2),
  (12, 'Conductivos', 'ic_action_conductivo', 3),
  (13, 'Avisos', 'ic_action_new', 4),
  (14, 'OT sin operario asignado', 'ic_action_new', 10),
  (15, 'OT asignadas a mi grupo', 'ic_action_new', 11),
  (16, 'Reasignación de OT', 'ic_action_new', 14);

-- Password rules (GetNewPasswordConditions / ChangePassword).
CREATE TABLE srv_password (LONGITUD INTEGER, COMPLEJIDAD INTEGER, HISTORICOS INTEGER);
INSERT INTO srv_password (LONGITUD, COMPLEJIDAD, HISTORICOS) VALUES (6, 1, 1);

-- Every parameter of the calls that change data (uploads, EULA, notices...).
CREATE TABLE srv_registro (ID INTEGER PRIMARY KEY AUTOINCREMENT, FECHA TEXT, OPERACION TEXT, PARAMETRO TEXT,
  VALOR TEXT);

-- Files received by uploadFile.
CREATE TABLE srv_fichero (ID INTEGER PRIMARY KEY AUTOINCREMENT, FECHA TEXT, ID_MANTEN TEXT, ID_MAQ INTEGER,
  TIPO_DOC INTEGER, DESCRIP TEXT, NOMBRE TEXT, TIPO TEXT, ID_USUARIO INTEGER, ID_CLASS INTEGER, LONGITUD TEXT,
  LATITUD TEXT, CONTENIDO BLOB);

-- ------------------------------------------------------------------ master tables (downloadAuxTables)

-- Workers. SRV_GRUPO = work group (fgrupo.ID), SRV_BAJA 1 = discharged (login code -4).
CREATE TABLE operaris (OPERARIO INTEGER, NOMBRE TEXT, CODIGO TEXT, PDA INTEGER, SRV_GRUPO INTEGER,
  SRV_BAJA INTEGER DEFAULT 0);
INSERT INTO operaris (OPERARIO, NOMBRE, CODIGO, PDA, SRV_GRUPO, SRV_BAJA) VALUES
  (7, 'Juan García', 'JG', 1, 1, 0),
  (8, 'Ana López', 'AL', 1, 1, 0),
  (9, 'Luis Pérez', 'LP', 1, 2, 0);

CREATE TABLE fgrupo (ID INTEGER, TEXTO TEXT);
INSERT INTO fgrupo (ID, TEXTO) VALUES (1, 'Grupo Norte'), (2, 'Grupo Sur');

-- Client / zone / centre tree: ORIGEN = parent ID, NIVEL 1 client, 2 zone, 3 centre (= contratos.ID).
CREATE TABLE clientezonacentro (ID TEXT, TEXTO TEXT, ORIGEN TEXT, NIVEL TEXT);
INSERT INTO clientezonacentro (ID, TEXTO, ORIGEN, NIVEL) VALUES
  ('80', 'Cliente Demo', '0', '1'),
  ('90', 'Zona Norte', '80', '2'),
  ('10', 'Centro Norte', '90', '3'),
  ('11', 'Centro Sur', '90', '3');

CREATE TABLE contratos (ID INTEGER, DESCRIP TEXT, DIRECCION TEXT, CENTRO TEXT, TELEFONO TEXT, CONTACTO TEXT,
  POBLACIO TEXT, CC_LATITUD TEXT, CC_LONGITUD TEXT);
INSERT INTO contratos (ID, DESCRIP, DIRECCION, CENTRO, TELEFONO, CONTACTO, POBLACIO, CC_LATITUD, CC_LONGITUD) VALUES
  (10, 'Mantenimiento Centro Norte', 'Calle Mayor 1', 'Centro Norte', '910000001', 'Marta Gil', 'Madrid', '40.4168', '-3.7038'),
  (11, 'Mantenimiento Centro Sur', 'Avenida Sur 20', 'Centro Sur', '910000002', 'Jorge Sanz', 'Getafe', '40.3057', '-3.7329');

-- Location tree of the assets.
CREATE TABLE arbol32 (ID INTEGER, NIVEL INTEGER, TEXTO TEXT, ID_ORIG INTEGER, CONTRATO INTEGER, SECUEN TEXT,
  DNIACUM TEXT, TXTACUM TEXT);
INSERT INTO arbol32 (ID, NIVEL, TEXTO, ID_ORIG, CONTRATO, SECUEN, DNIACUM, TXTACUM) VALUES
  (1, 1, 'Edificio A', 0, 10, '001', 'A', 'Edificio A'),
  (2, 2, 'Planta baja', 1, 10, '001001', 'A1', 'Edificio A / Planta baja'),
  (3, 1, 'Nave B', 0, 11, '002', 'B', 'Nave B');

-- Asset types.
CREATE TABLE tipocomp32 (ID INTEGER, TEXTO TEXT, NIVEL INTEGER, ID_ORIG INTEGER, TXTACUM TEXT, SECUEN TEXT);
INSERT INTO tipocomp32 (ID, TEXTO, NIVEL, ID_ORIG, TXTACUM, SECUEN) VALUES
  (1, 'Climatización', 1, 0, 'Climatización', '001'),
  (2, 'Bombas', 1, 0, 'Bombas', '002'),
  (3, 'Vehículos', 1, 0, 'Vehículos', '003');

-- Assets (ESM). MANTEN joins them on DNI and on ID_MAQ = ID. SRV_BAJA 1 = discharged.
CREATE TABLE maquina (ID TEXT, DNI TEXT, MATRIC TEXT, DESCRIP TEXT, ID_ARBOL32 INTEGER, TIPOCOMP INTEGER,
  MODELO TEXT, NUM_SERIE TEXT, ESTADO INTEGER, TXTACUM TEXT, CC_LATITUD TEXT, CC_LONGITUD TEXT,
  SRV_BAJA INTEGER DEFAULT 0);
INSERT INTO maquina (ID, DNI, MATRIC, DESCRIP, ID_ARBOL32, TIPOCOMP, MODELO, NUM_SERIE, ESTADO, TXTACUM,
  CC_LATITUD, CC_LONGITUD, SRV_BAJA) VALUES
  ('101', 'ESM-0001', 'CLI-01', 'Enfriadora planta baja', 2, 1, 'EF-200', 'SN1001', 1, 'Edificio A / Planta baja', '40.4168', '-3.7038', 0),
  ('102', 'ESM-0002', 'BOM-01', 'Bomba de agua', 2, 2, 'BP-50', 'SN1002', 1, 'Edificio A / Planta baja', '40.4168', '-3.7038', 0),
  ('103', 'ESM-0003', 'VEH-01', 'Furgoneta de servicio', 3, 3, 'Kangoo', 'SN1003', 1, 'Nave B', '40.3057', '-3.7329', 0),
  ('104', 'ESM-0004', 'CLI-02', 'Climatizador nave', 3, 1, 'CL-10', 'SN1004', 1, 'Nave B', '40.3057', '-3.7329', 0),
  ('105', 'ESM-0005', 'BOM-02', 'Bomba retirada', 3, 2, 'BP-20', 'SN1005', 0, 'Nave B', '40.3057', '-3.7329', 1);

-- Asset states.
CREATE TABLE fstplant (_id INTEGER, TEXTO TEXT, ESTADO_ESM_IMPL_PARO TEXT);
INSERT INTO fstplant (_id, TEXTO, ESTADO_ESM_IMPL_PARO) VALUES (1, 'En servicio', '0'), (2, 'Parado', '1');

CREATE TABLE fprior (ID INTEGER, TEXTO TEXT, T_ATENCION TEXT, T_RESOLUCION TEXT, COLOR_ASOCIADO INTEGER,
  DEFECTO INTEGER);
INSERT INTO fprior (ID, TEXTO, T_ATENCION, T_RESOLUCION, COLOR_ASOCIADO, DEFECTO) VALUES
  (1, 'Urgente', '60', '240', 0, 0),
  (2, 'Normal', '480', '2880', 0, 1),
  (3, 'Baja', '1440', '10080', 0, 0);

-- OT states (the app joins estado_ot._id = MANTEN.ID_ESTADO_OT).
CREATE TABLE estado_ot (_id INTEGER, TEXTO TEXT, ACCION_ASOCIADA TEXT, CAMPOS_REQUERIDOS TEXT, TIPO_ESTADO_OT TEXT,
  DEFECTO INTEGER, ESTADO_PREDEFINIDO INTEGER);
INSERT INTO estado_ot (_id, TEXTO, ACCION_ASOCIADA, CAMPOS_REQUERIDOS, TIPO_ESTADO_OT, DEFECTO, ESTADO_PREDEFINIDO) VALUES
  (1, 'Pendiente', '', '', '1', 1, 1),
  (2, 'En curso', '', '', '2', 0, 0),
  (3, 'Finalizada', '', '', '3', 0, 0);

CREATE TABLE interv (ID INTEGER, TEXTO TEXT, ID_ORIG TEXT, FIRMA_NECESARIA INTEGER, TIPO_MANTEN INTEGER);
INSERT INTO interv (ID, TEXTO, ID_ORIG, FIRMA_NECESARIA, TIPO_MANTEN) VALUES
  (1, 'Reparación', '0', 0, 5),
  (2, 'Revisión', '0', 0, 2),
  (3, 'Sustitución', '0', 0, 5);

CREATE TABLE fallos (ID INTEGER, TEXTO TEXT, ID_ORIG TEXT);
INSERT INTO fallos (ID, TEXTO, ID_ORIG) VALUES (1, 'Avería eléctrica', '0'), (2, 'Avería mecánica', '0'), (3, 'Fuga', '0');

CREATE TABLE tipoinci (ID INTEGER, TEXTO TEXT, ID_ORIG INTEGER, SECUEN TEXT, TXTACUM TEXT, T_ESTIM INTEGER,
  PREDETERMINADO INTEGER, ID_FALLO INTEGER);
INSERT INTO tipoinci (ID, TEXTO, ID_ORIG, SECUEN, TXTACUM, T_ESTIM, PREDETERMINADO, ID_FALLO) VALUES
  (1, 'No enfría', 0, '001', 'No enfría', 120, 1, 1),
  (2, 'Ruido anormal', 0, '002', 'Ruido anormal', 60, 0, 2),
  (3, 'Pérdida de agua', 0, '003', 'Pérdida de agua', 90, 0, 3);

-- Stop reasons of an OT.
CREATE TABLE otdetenida (ID TEXT, TEXTO TEXT);
INSERT INTO otdetenida (ID, TEXTO) VALUES ('1', 'Falta de material'), ('2', 'Acceso no disponible');

CREATE TABLE tipo_hora (ID INTEGER, TIPO INTEGER, TEXTO TEXT, DEFECTO INTEGER, ID_TARIFA_DEFECTO INTEGER);
INSERT INTO tipo_hora (ID, TIPO, TEXTO, DEFECTO, ID_TARIFA_DEFECTO) VALUES
  (1, 1, 'Hora normal', 1, 1),
  (2, 1, 'Hora extra', 0, 2);

CREATE TABLE tarifas (ID INTEGER, NOM TEXT, TARIFA REAL, CANTIDAD_DOLARES TEXT);
INSERT INTO tarifas (ID, NOM, TARIFA, CANTIDAD_DOLARES) VALUES (1, 'Tarifa normal', 30.0, '0'), (2, 'Tarifa extra', 45.0, '0');

-- Tasks (preventive ranges / corrective tasks).
CREATE TABLE gamasav (ID INTEGER, DENOM TEXT, OCAS INTEGER, DESCRIP TEXT, DNI TEXT, TIPOCOMPLOCAL INTEGER,
  TAREA_GLOBAL INTEGER);
INSERT INTO gamasav (ID, DENOM, OCAS, DESCRIP, DNI, TIPOCOMPLOCAL, TAREA_GLOBAL) VALUES
  (1, 'Revisión trimestral climatización', 0, 'Limpieza de filtros y comprobación de presiones', 'ESM-0001', 1, 0),
  (2, 'Cambio de cierre mecánico', 1, 'Sustituir el cierre mecánico de la bomba', 'ESM-0002', 2, 0);

-- Warehouse stock.
CREATE TABLE magatzem (ID INTEGER, REF TEXT, REFPRO0 TEXT, DESCRIP TEXT, IDALMACEN INTEGER, STOCK INTEGER,
  PREMED TEXT, TIPOREC INTEGER, LOCALIZA INTEGER);
INSERT INTO magatzem (ID, REF, REFPRO0, DESCRIP, IDALMACEN, STOCK, PREMED, TIPOREC, LOCALIZA) VALUES
  (3001, 'REF-001', 'P-001', 'Filtro de aire', 1, 20, '12.50', 0, 0),
  (3002, 'REF-002', 'P-002', 'Cierre mecánico', 1, 5, '48.00', 0, 0),
  (3003, 'REF-003', 'P-003', 'Correa', 1, 8, '9.75', 0, 0);

-- ------------------------------------------------------------------ work orders and notices (downloadMaintenances)

-- OTs. TIPO: 2/14 preventive, 5/10/20 corrective, 8 conductive. TANCAT 1 = closed.
-- A worker's set = OPERARIO_PDA = worker and not closed. SRV_GRUPO = offered to a group,
-- SRV_REASIGNAR = offered to that worker (counters of GetInfoMaintenancesOnline).
-- Dates dd/MM/yyyy; HORA_SOL, MIN_INI, MIN_FIN, T_ESTIM in minutes.
CREATE TABLE MANTEN (ID INTEGER, DNI TEXT, DENOM TEXT, NMANTEN INTEGER, UBICACION_PDA TEXT, OPERARIO_PDA INTEGER,
  TANCAT INTEGER, RUTA TEXT, TIPO INTEGER, DESCRIPCIO_TREBALLS TEXT, OBSERVACIONS TEXT, CONTRATO INTEGER, TAREA TEXT,
  ID_NOU TEXT, DATA TEXT, MATRIC TEXT, DESCRIP TEXT, TIPUS TEXT, EMAIL TEXT, GENERADOR TEXT, FALLO TEXT, INTERV TEXT,
  HORA_SOL TEXT, ID_ESTADO_OT TEXT, MIN_INI TEXT, MIN_FIN TEXT, DATE_INI TEXT, DATE_FIN TEXT, PLANTA TEXT, AVISO TEXT,
  ID_AVISO TEXT, UBICACION TEXT, SENDFAX TEXT, NUM_FAX TEXT, ID_ARBOL32 TEXT, PARO_MAQUINA TEXT, TIPO_MANT TEXT,
  FREC TEXT, EDIFICIO TEXT, NOMBREOPERARIO TEXT, DESCRIP2 TEXT, MSGERROR TEXT, M_PARO TEXT, SENDMAIL TEXT, MAIL TEXT,
  NOMBRE_CLIENTE TEXT, PRIORIDAD INTEGER, DATEPREV TEXT, ID_TIPO_INCI TEXT, ID_GRUPO_PLANIF TEXT,
  ID_CLASIFICACION TEXT, GENERA_ALBARAN TEXT, LATITUD TEXT, LONGITUD TEXT, TIEMPO_DESPLAZA TEXT, KILOMETROS TEXT,
  T_ACTUACION TEXT, CON_CONTRATO_ASOCIADO TEXT, DATE_CIERRE TEXT, EMAIL_SOLICITANTE TEXT, ID_INVERSION TEXT,
  ID_CONTRATO_FACT TEXT, ID_CONTRATISTA TEXT, ID_CECO_ACCIONA TEXT, PERDIDA_ENERGIA TEXT, ID_COMPONENTE TEXT,
  ES_SINIESTRO TEXT, ID_PROVIENE TEXT, ID_GENERADA TEXT, MEMO_OT_RECOMEND TEXT, MEMO_OT_CONCLUS TEXT,
  OT_GUARDIA TEXT, NUM_CLIENTE_OT TEXT, MAIL_COTIZACION TEXT, CAUSA_AVERIA TEXT, ID_CHECK_PROVIENE TEXT,
  ID_SOL TEXT, SHOW_SURVEY TEXT, PROYECTO TEXT, ID_DEPARTAMENTO TEXT, MOD TEXT, CLIENT_LONGITUD TEXT,
  CLIENT_LATITUD TEXT, OPER_LONGITUD TEXT, OPER_LATITUD TEXT, CierreOT_LONGITUD TEXT, CierreOT_LATITUD TEXT,
  T_ESTIM TEXT, ESTADO_MI_OT TEXT, FECHA_CONTINUAR TEXT, NUMERO_RECURSOS TEXT, HORA_CONTINUAR TEXT, HORAPREV TEXT,
  OBSERVACIONES_SAT TEXT, ID_MAQ INTEGER, DATE_SIG TEXT, DATE_SOL TEXT, EMISOR_AVISO TEXT, EMAIL_AVISO TEXT,
  TELEFONO_AVISO TEXT, AV_UBICACION TEXT, AV_SITUATXT TEXT, DATE_AVISO TEXT, DATE_DET_DESDE TEXT,
  DATE_DET_HASTA TEXT, ID_ALMACEN_CONTRATO TEXT, OCAS TEXT, TELEFONO_SOLICITANTE TEXT, ORDEN_PDA TEXT,
  CLIENTE_OT TEXT, ID_SCS TEXT, ID_JUSTIFICACION_OT TEXT, ID_ESTADO_ESM_CALIDAD TEXT, ID_AUTORIZA_CALIDAD TEXT,
  ID_EST_INI_INST TEXT, ID_EST_FIN_INST TEXT, TIPO_TRABAJO TEXT, CTRL_DOCUM TEXT, OPORTUNIDADES TEXT,
  PEND_FINAL TEXT, NUM_AVISO TEXT, NUM_PRESUPUESTO TEXT, NUM_OT_ANT TEXT, NUM_OPORTUNIDAD TEXT,
  CREATE_MANTEN_LATITUD TEXT, CREATE_MANTEN_LONGITUD TEXT, FREALIZA TEXT, INCIDENCIAS TEXT,
  ACCIONES_CORRECTORAS TEXT, VERIFICACION TEXT, VERIFI_TAREA TEXT, NUM_PERMISO_FUEGO TEXT, CONDUC_INDIVIDUAL TEXT,
  CONTACTO_PRODUCTO TEXT, ID_PROYECTO TEXT, QTONIVELDESC TEXT, NUM_AVISO_HP TEXT, DOC_ADJUNTOS TEXT,
  NMANTEN_TXT TEXT, SRV_GRUPO INTEGER, SRV_REASIGNAR INTEGER, SRV_FIRMA_OPERARIO TEXT, SRV_FIRMA_CLIENTE TEXT,
  SRV_FECHA_ENVIO TEXT);
INSERT INTO MANTEN (ID, NMANTEN, TIPO, OPERARIO_PDA, TANCAT, DNI, DENOM, MATRIC, ID_MAQ, ID_ARBOL32, CONTRATO,
  DESCRIP, DATA, DATE_SIG, HORA_SOL, MIN_INI, T_ESTIM, PRIORIDAD, ID_ESTADO_OT, ID_TIPO_INCI, FALLO, INTERV, TAREA,
  NOMBREOPERARIO, UBICACION, SRV_GRUPO, SRV_REASIGNAR) VALUES
  (1001, 24001, 2, 7, 0, 'ESM-0001', 'Enfriadora planta baja', 'CLI-01', 101, '2', 10,
    'Revisión trimestral climatización', '01/12/2025', '01/12/2025', '480', '0', '120', 2, '1', NULL, NULL, '2', '1',
    'Juan García', 'Edificio A / Planta baja', 0, 0),
  (1002, 24002, 5, 7, 0, 'ESM-0002', 'Bomba de agua', 'BOM-01', 102, '2', 10,
    'La bomba pierde agua por el cierre', '02/12/2025', '02/12/2025', '540', '0', '90', 1, '2', '3', '3', '3', '2',
    'Juan García', 'Edificio A / Planta baja', 0, 0),
  (1003, 24003, 8, 7, 0, 'ESM-0003', 'Furgoneta de servicio', 'VEH-01', 103, '3', 11,
    'Ruta de conducción semanal', '03/12/2025', '03/12/2025', '600', '0', '60', 3, '1', NULL, NULL, '2', NULL,
    'Juan García', 'Nave B', 0, 0),
  (1004, 24004, 5, 7, 1, 'ESM-0004', 'Climatizador nave', 'CLI-02', 104, '3', 11,
    'Climatizador no enfría (cerrada)', '20/11/2025', '20/11/2025', '600', '0', '60', 2, '3', '1', '1', '1', NULL,
    'Juan García', 'Nave B', 0, 0),
  (1005, 24005, 5, 8, 0, 'ESM-0004', 'Climatizador nave', 'CLI-02', 104, '3', 11,
    'Climatizador hace ruido', '04/12/2025', '04/12/2025', '660', '0', '60', 2, '1', '2', '2', '1', NULL,
    'Ana López', 'Nave B', 0, 0),
  (1006, 24006, 5, 0, 0, 'ESM-0001', 'Enfriadora planta baja', 'CLI-01', 101, '2', 10,
    'Enfriadora sin operario asignado', '05/12/2025', '05/12/2025', '480', '0', '60', 2, '1', '1', '1', '1', NULL,
    NULL, 'Edificio A / Planta baja', 0, 0),
  (1007, 24007, 2, 0, 0, 'ESM-0002', 'Bomba de agua', 'BOM-01', 102, '2', 10,
    'Revisión de bomba para el Grupo Norte', '06/12/2025', '06/12/2025', '480', '0', '60', 2, '1', NULL, NULL, '2', '2',
    NULL, 'Edificio A / Planta baja', 1, 0),
  (1008, 24008, 5, 9, 0, 'ESM-0004', 'Climatizador nave', 'CLI-02', 104, '3', 11,
    'Reasignación propuesta a Juan García', '07/12/2025', '07/12/2025', '480', '0', '60', 2, '1', '2', '2', '1', NULL,
    'Luis Pérez', 'Nave B', 0, 7);

-- OT children. hoper = labour, stmant = materials, checkm = checklist (TIPO 1 title, 2 parameter),
-- otpausas = stops.
CREATE TABLE hoper (ID INTEGER, IDMANT INTEGER, FECHA TEXT, OPERARIO TEXT, MINUTOS TEXT, STR_TEMPS TEXT, NOM TEXT,
  NOU TEXT, ID_NOU TEXT, TIPO TEXT, TIPOHORA TEXT, MIN_INI TEXT, MIN_FIN TEXT, COD_OPE TEXT, GRUPO TEXT,
  ID_NOU_CHECKM INTEGER, ID_TIPO_TRABAJO INTEGER, ID_PROYECTO INTEGER, FACTURABLE INTEGER,
  ID_ACTIVIDAD_DESARROLLADA INTEGER, KILOMETROS INTEGER, OBSERVACIONES TEXT, TARIFA TEXT, PRECIO TEXT,
  MIN_DESPLAZAMIENTO TEXT, TIPO_TRABAJO INTEGER, GENERADO_NFC INTEGER, CC_LONGITUD_INI TEXT, CC_LATITUD_INI TEXT,
  CC_LONGITUD_FIN TEXT, CC_LATITUD_FIN TEXT, TIPO_TIEMPO_TRABAJO INTEGER, CONDUC_INDIVIDUAL_ID INTEGER,
  COSTE_0 INTEGER);
INSERT INTO hoper (ID, IDMANT, FECHA, OPERARIO, MINUTOS, STR_TEMPS, NOM, NOU, ID_NOU, TIPO, TIPOHORA, MIN_INI,
  MIN_FIN, COD_OPE, GRUPO, FACTURABLE, KILOMETROS, OBSERVACIONES) VALUES
  (5001, 1002, '02/12/2025', '7', '90', '01:30', 'Juan García', '0', '0', '1', '1', '540', '630', '7', '1', 1, 0,
    'Desmontaje de la bomba');

CREATE TABLE stmant (ID2 INTEGER, REF TEXT, DESCRIP TEXT, CANTIDAD TEXT, PRECIO2 TEXT, ALMACEN TEXT, IDMANT INTEGER,
  TIPUS TEXT, DATEENT TEXT, NOU TEXT, IDSTOCK TEXT, ID_NOU TEXT, COSTE TEXT, IGIC TEXT, IDLOCALIZA TEXT,
  PREC_VENTA TEXT, OBSERVACIONES TEXT, RETIRADA_MATERIAL INTEGER, TIPO_RETIRADA INTEGER,
  ID_ALMACEN_RETIRADA INTEGER, NSERIE_LOTE TEXT, DESCUENTO TEXT, CONDUC_INDIVIDUAL_ID INTEGER, ID_CHECKM INTEGER);
INSERT INTO stmant (ID2, REF, DESCRIP, CANTIDAD, PRECIO2, ALMACEN, IDMANT, TIPUS, DATEENT, NOU, IDSTOCK, ID_NOU,
  COSTE) VALUES
  (6001, 'REF-002', 'Cierre mecánico', '1', '48.00', '1', 1002, 'M', '02/12/2025', '0', '3002', '0', '48.00');

CREATE TABLE checkm (IDMANT INTEGER, ID TEXT, TIPO TEXT, ORD_CHK TEXT, ORDEN TEXT, TEXTO TEXT, DESCRIP TEXT, DNI TEXT,
  DENOM TEXT, NMANTEN TEXT, OK TEXT, VALOR TEXT, VAL TEXT, FL_PARAM TEXT, F_LINF TEXT, F_LSUP TEXT, UNI_PARAM TEXT,
  STR_PARAM TEXT, ID_NOU_MANTEN TEXT, LEGAL INTEGER, TESTSIGNAL TEXT, COD_OPERACION TEXT, CON_VALORES TEXT,
  MINUTOS TEXT, F_LMED INTEGER, OBSERV TEXT, PARAM_OLD1 TEXT, PARAM_OLD2 TEXT, PARAM_OLD3 TEXT, PARAM_OLD4 TEXT,
  PARAM_OLD5 TEXT, TIPO_INCREMENTAL_CONTANTE INTEGER, OBSERV_MAL_ANTERIOR TEXT, RUTA TEXT, FECHA TEXT,
  FECHA_UPDATE TEXT, MINUTOS_UPDATE TEXT, LAST_UPDATE TEXT, MINUTOS_ENT TEXT, ES_MEDIDA INTEGER,
  PARAM_TEXTO TEXT, PARAM_FECHA TEXT, ID_CAUSA_ANOMALIA TEXT, PUNTO_CRITICO INTEGER);
INSERT INTO checkm (IDMANT, ID, TIPO, ORD_CHK, ORDEN, TEXTO, DESCRIP, DNI, DENOM, NMANTEN) VALUES
  (1001, '9001', '1', '1', '1', 'Revisión de climatización', 'Revisión de climatización', 'ESM-0001', 'Enfriadora planta baja', '24001'),
  (1001, '9002', '2', '2', '2', 'Limpiar filtros', 'Limpiar filtros', 'ESM-0001', 'Enfriadora planta baja', '24001'),
  (1001, '9003', '2', '3', '3', 'Comprobar presión del circuito', 'Comprobar presión del circuito', 'ESM-0001', 'Enfriadora planta baja', '24001');

CREATE TABLE otpausas (OT_DETENIDA INTEGER, IDMANT INTEGER, OT_DET_MIN_INI TEXT, OT_DET_MIN_FIN TEXT,
  OT_DET_DESDE TEXT, OT_DET_HASTA TEXT, FLG_ACTIVO INTEGER, PARO_MAQUINA_INI TEXT, PARO_MAQUINA_FIN TEXT, BD TEXT,
  NOU_MANTEN TEXT, CC_LONGITUD_DESDE TEXT, CC_LATITUD_DESDE TEXT, CC_LONGITUD_HASTA TEXT, CC_LATITUD_HASTA TEXT);

-- Notices. The worker's pending ones: SRV_OPERARIO = worker and SRV_ESTADO 0
-- (1 = turned into an OT, 2 = rejected). FECHA dd/MM/yyyy, MINUTOS of the day.
CREATE TABLE AVISOS (ID INTEGER, NUMERO INTEGER, FECHA TEXT, MINUTOS INTEGER, DESCRIP TEXT, MATRICTXT TEXT,
  IDENTIFTXT TEXT, OBSERV TEXT, UBICACION TEXT, CONTRATO INTEGER, NOM_USUARIO TEXT, DESC_USUARIO TEXT, CLIENTE TEXT,
  DATA_TXT TEXT, DNI TEXT, MATRIC TEXT, MAQUINA TEXT, NUMERO_TXT TEXT, ESTADO_ESM INTEGER, PRIORIDAD_ID INTEGER,
  ID_GRUPO_TRAB INTEGER, TELEFONO TEXT, TIPOINCI INTEGER, INTERV INTEGER, ID_FALLO TEXT, MARCAR_LEIDO TEXT,
  TELEFONO_USUARIO TEXT, EMAIL_USUARIO TEXT, USUARIO_GENERADOR TEXT, SEGUNDA_UBICACION TEXT, NUM_CLIENTE TEXT,
  KM_AVERIA TEXT, UBICACION_CONTACTO TEXT, ID_CHECK_PROVIENE TEXT, ID_OT_PROVIENE TEXT, CC_LONGITUD TEXT,
  CC_LATITUD TEXT, ID_MAQ INTEGER, ID_CONTRATO_FACT INTEGER, CLIENTE_NOMBRE TEXT, MAQ_PARO INTEGER,
  PERSONA_CONTACTO TEXT, CODIGO_MOBILIARIO TEXT, SRV_OPERARIO INTEGER, SRV_ESTADO INTEGER DEFAULT 0);
INSERT INTO AVISOS (ID, NUMERO, FECHA, MINUTOS, DESCRIP, IDENTIFTXT, UBICACION, CONTRATO, NOM_USUARIO, CLIENTE, DNI,
  MATRIC, MAQUINA, ID_MAQ, PRIORIDAD_ID, TIPOINCI, INTERV, ESTADO_ESM, USUARIO_GENERADOR, SRV_OPERARIO, SRV_ESTADO) VALUES
  (501, 7001, '28/11/2025', 600, 'Gotea el techo junto a la enfriadora', 'Zona de máquinas', 'Edificio A / Planta baja', 10,
    'Marta Gil', 'Cliente Demo', 'ESM-0001', 'CLI-01', 'Enfriadora planta baja', 101, 2, 3, 1, 1, 'Marta Gil', 7, 0),
  (502, 7002, '29/11/2025', 660, 'La bomba hace ruido al arrancar', 'Sala de bombas', 'Edificio A / Planta baja', 10,
    'Marta Gil', 'Cliente Demo', 'ESM-0002', 'BOM-01', 'Bomba de agua', 102, 1, 2, 1, 1, 'Marta Gil', 7, 0),
  (503, 7003, '30/11/2025', 540, 'Climatizador de la nave no arranca', 'Nave B', 'Nave B', 11,
    'Jorge Sanz', 'Cliente Demo', 'ESM-0004', 'CLI-02', 'Climatizador nave', 104, 1, 1, 1, 2, 'Jorge Sanz', 8, 0),
  (504, 7004, '15/11/2025', 480, 'Aviso ya convertido en OT', 'Nave B', 'Nave B', 11,
    'Jorge Sanz', 'Cliente Demo', 'ESM-0004', 'CLI-02', 'Climatizador nave', 104, 2, 1, 1, 1, 'Jorge Sanz', 7, 1);
