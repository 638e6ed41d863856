-- Stand-in's seed data for work time, labour, materials, checklist and other OT data,
-- loaded after seed.sql.

-- No downtime recorded yet on the OTs (minutes).
UPDATE MANTEN SET M_PARO = '0' WHERE M_PARO IS NULL;

-- Workers of each contract (TIPO 0 = own worker): the labour and companion pickers list them.
CREATE TABLE IF NOT EXISTS contrato_oper (ID INTEGER, OPERARIO INTEGER, CONTRATO INTEGER, TIPO INTEGER);
INSERT INTO contrato_oper (ID, OPERARIO, CONTRATO, TIPO) VALUES
  (1, 7, 10, 0), (2, 8, 10, 0), (3, 9, 10, 0), (4, 7, 11, 0), (5, 8, 11, 0);

-- Warehouses and the contracts they serve (materials of an OT are taken from these).
CREATE TABLE IF NOT EXISTS almacenes_fv (ID INTEGER, TEXTO TEXT);
INSERT INTO almacenes_fv (ID, TEXTO) VALUES (1, 'Almacén central');
CREATE TABLE IF NOT EXISTS almacenescontratos (ID INTEGER, ALMACEN INTEGER, CONTRATO INTEGER);
INSERT INTO almacenescontratos (ID, ALMACEN, CONTRATO) VALUES (1, 1, 10), (2, 1, 11);
CREATE TABLE IF NOT EXISTS multialmacen (ID INTEGER, IDALMACEN INTEGER, IDLOCALIZA INTEGER, IDSTOCK INTEGER, SRV_STOCK INTEGER);

-- Alive alarms: contracts whose jobs need them (TELEFONICA). The mails of alarm 4 land in srv_alarma.
ALTER TABLE contratos ADD COLUMN ACTIVAR_ALARMAS INTEGER DEFAULT 0;
UPDATE contratos SET ACTIVAR_ALARMAS = 1 WHERE ID = 11;
CREATE TABLE IF NOT EXISTS srv_alarma (FECHA TEXT, USUARIO TEXT, NOMBRE TEXT, OPERARIO INTEGER, NMANTEN INTEGER, CENTRO INTEGER);
-- Uses of each asset counted at the end of its jobs (updateEsmCounterOnHistManten).
CREATE TABLE IF NOT EXISTS srv_contador_esm (ID_MAQ INTEGER, CONTADOR INTEGER);

-- Labour details (ACEUVE): work types and projects, and the details received.
-- (UNIDAD_MEDIDA 'HORA' = a kind of hours worked; any other unit = a detail charged to the labour).
CREATE TABLE IF NOT EXISTS tipotrabajo (ID INTEGER, TEXTO TEXT, UNIDAD_MEDIDA TEXT, DEFECTO INTEGER);
INSERT INTO tipotrabajo (ID, TEXTO, UNIDAD_MEDIDA, DEFECTO) VALUES
  (1, 'Horas de taller', 'HORA', 1), (2, 'Horas de campo', 'HORA', 0), (3, 'Kilometraje', 'KM', 0), (4, 'Dietas', 'UD', 0);
-- Projects: each contract's own one (contratos.ID_PROYECTO) and its sub-projects (type 1).
CREATE TABLE IF NOT EXISTS centrocoste (ID INTEGER, CODI TEXT, TEXTO TEXT, TIPO_PROYECTO INTEGER, PROYECTO_PADRE TEXT);
INSERT INTO centrocoste (ID, CODI, TEXTO, TIPO_PROYECTO, PROYECTO_PADRE) VALUES
  (1, 'P-01', 'Proyecto Centro Norte', 0, ''), (2, 'P-01-A', 'Subproyecto bombas', 1, 'P-01');
ALTER TABLE contratos ADD COLUMN ID_PROYECTO INTEGER;
UPDATE contratos SET ID_PROYECTO = 1 WHERE ID = 10;
CREATE TABLE IF NOT EXISTS srv_detalle_hoper (ID INTEGER, ID_HOPER INTEGER, TIPO_DETALLE INTEGER, ID_TIPO_TRABAJO INTEGER, CANTIDAD TEXT,
  NOU TEXT, ID_NOU TEXT, IDMANT INTEGER, ID2 INTEGER);
-- Hour types by worker and rates by workplace (ACCIONA/EROM, AGENOR/ASEF).
CREATE TABLE IF NOT EXISTS tarifa_tipo_hora (ID INTEGER, ID_OPERARIO INTEGER, TIPO INTEGER, ID_TIPO_HORA INTEGER, ID_TARIFA INTEGER,
  DEFECTO INTEGER);
INSERT INTO tarifa_tipo_hora (ID, ID_OPERARIO, TIPO, ID_TIPO_HORA, ID_TARIFA, DEFECTO) VALUES
  (1, 7, 0, 1, 1, 0), (2, 7, 0, 2, 2, 1), (3, 8, 0, 1, 1, 1);
CREATE TABLE IF NOT EXISTS tarifa_centro (REF_TARIFA INTEGER, REF_CENTRO INTEGER);
INSERT INTO tarifa_centro (REF_TARIFA, REF_CENTRO) VALUES (2, 11);

-- Counters of the assets and the readings asked in each OT.
CREATE TABLE IF NOT EXISTS srv_contador_maq (ID INTEGER, DNI TEXT, CONTADOR TEXT, VALOR INTEGER);
INSERT INTO srv_contador_maq (ID, DNI, CONTADOR, VALOR) VALUES (1, 'ESM-0002', 'Horas de funcionamiento', 1500);

-- Symptom / cause / solution: the tree to pick from (ID_ORIG = parent, -1 for a symptom), the SCS, and those
-- recorded in OTs.
CREATE TABLE IF NOT EXISTS solucion_ot (ID INTEGER, TEXTO TEXT, ID_ORIG INTEGER, TIPOCOMP INTEGER);
INSERT INTO solucion_ot (ID, TEXTO, ID_ORIG, TIPOCOMP) VALUES
  (11, 'Fuga de agua', -1, 2), (12, 'Cierre mecánico gastado', 11, 2), (13, 'Sustituir el cierre mecánico', 12, 2);
-- SCS tree: roots have ID_ORIG -1; each is offered for the asset types of scs_tipocomp.
CREATE TABLE IF NOT EXISTS scs (ID INTEGER, TEXTO TEXT, ID_ORIG TEXT);
INSERT INTO scs (ID, TEXTO, ID_ORIG) VALUES (1, 'Fuga en bomba', '-1'), (2, 'Ruido en climatizador', '-1');
CREATE TABLE IF NOT EXISTS scs_tipocomp (ID INTEGER, ID_SCS INTEGER, ID_TIPOCOMP INTEGER);
INSERT INTO scs_tipocomp (ID, ID_SCS, ID_TIPOCOMP) VALUES (1, 1, 2), (2, 2, 1);
CREATE TABLE IF NOT EXISTS srv_scs_manten (ID_SCS INTEGER, ID_SINTOMA TEXT, TXT_SINTOMA TEXT, ID_CAUSA TEXT, TXT_CAUSA TEXT,
  ID_SOLUCION TEXT, TXT_SOLUCION TEXT, TXT_SCS TEXT, ID_MANTEN TEXT, ID_NOU TEXT, NOU TEXT);

-- Services billed in OTs (billing contract 40 of OT 1002).
CREATE TABLE IF NOT EXISTS tipo_serv (ID INTEGER, TEXTO TEXT, ID_ORIG TEXT, TXTACUM TEXT, SECUEN TEXT, DNIACUM TEXT, IDPADRE0 INTEGER,
  IDPRESUP INTEGER);
INSERT INTO tipo_serv (ID, TEXTO, ID_ORIG, TXTACUM, SECUEN) VALUES (1, 'Limpiezas', '0', 'Limpiezas', '001');
CREATE TABLE IF NOT EXISTS unidad_medida (ID INTEGER, CODI TEXT, TIPO TEXT, TEXTO TEXT, NIVEL_ESCALADO INTEGER);
INSERT INTO unidad_medida (ID, CODI, TIPO, TEXTO, NIVEL_ESCALADO) VALUES (1, 'H', '1', 'Hora', 0);
CREATE TABLE IF NOT EXISTS catalogo_serv (ID INTEGER, ID_TIPO_SERV TEXT, CODIGO TEXT, DESCRIPCION TEXT, UNIDAD_MEDIDA TEXT,
  PRECIO_UNIT TEXT, ID_UNIDAD_MED INTEGER, COSTE_UNIT TEXT);
INSERT INTO catalogo_serv (ID, ID_TIPO_SERV, CODIGO, DESCRIPCION, UNIDAD_MEDIDA, PRECIO_UNIT, ID_UNIDAD_MED, COSTE_UNIT) VALUES
  (1, '1', 'SRV-01', 'Limpieza de bomba', 'Hora', '25.00', 1, '15.00');
CREATE TABLE IF NOT EXISTS contrato_fact_servicio (ID INTEGER, ID_CONTRATO_FACT INTEGER, ID_SERVICIO INTEGER, PRECIO TEXT);
INSERT INTO contrato_fact_servicio (ID, ID_CONTRATO_FACT, ID_SERVICIO, PRECIO) VALUES (1, 40, 1, '30.00');
UPDATE MANTEN SET ID_CONTRATO_FACT = '40' WHERE ID = 1002;
CREATE TABLE IF NOT EXISTS srv_manten_servicios (ID INTEGER, ID_MANTEN TEXT, ID_CONTRATO_FACT_SERVICIO TEXT, ID_SERVICIO TEXT,
  ID_TIPO_SERV TEXT, CODIGO TEXT, DESCRIPCION TEXT, ID_UNIDAD_MED TEXT, CANTIDAD TEXT, PRECIO_UNITARIO TEXT,
  COSTE_UNITARIO TEXT, MARGEN TEXT, ID_NOU TEXT, FECHA TEXT, ID_OPER_SERV TEXT, COMENTARIOS TEXT);

-- Asset replacements received with the OTs (one row for each side).
CREATE TABLE IF NOT EXISTS srv_sustitucion (ID INTEGER, SUSTITUTO INTEGER, ID_MAQ INTEGER, ID_ARBOL32 INTEGER, ID_MAQ_DESTINO INTEGER,
  ID_USUARIO INTEGER, ESTADO INTEGER, ID_MANTEN INTEGER);

-- Checklist history: the closed OT 1010 of the same chiller, with the value measured then.
INSERT INTO MANTEN (ID, NMANTEN, TIPO, OPERARIO_PDA, TANCAT, DNI, DENOM, MATRIC, ID_MAQ, ID_ARBOL32, CONTRATO, DESCRIP,
  DATA, DATE_SIG, MSGERROR) VALUES
  (1010, 23010, 2, 7, 1, 'ESM-0001', 'Enfriadora planta baja', 'CLI-01', 101, '2', 10, 'Revisión trimestral anterior',
    '01/09/2025', '01/09/2025', '0');
INSERT INTO checkm (IDMANT, ID, TIPO, ORD_CHK, ORDEN, TEXTO, DESCRIP, DNI, DENOM, NMANTEN, OK, VALOR, STR_PARAM) VALUES
  (1010, '8003', '0', '3', '3', 'Comprobar presión del circuito', 'Comprobar presión del circuito', 'ESM-0001',
    'Enfriadora planta baja', '23010', '1', '2', '2.5');

-- Checklist operations not yet checked are "S.R." (sin revisar).
UPDATE checkm SET OK = 'S.R.', VALOR = '0' WHERE OK IS NULL AND TIPO = '0';
-- Each row names its asset also by id.
ALTER TABLE checkm ADD COLUMN ID_MAQ INTEGER;
UPDATE checkm SET ID_MAQ = (SELECT CAST(m.ID AS INTEGER) FROM maquina m WHERE m.DNI = checkm.DNI);
-- Limits 0 and 0 = no limits.
UPDATE checkm SET F_LINF = '0', F_LSUP = '0' WHERE F_LINF IS NULL;
-- The pressure check of OT 1001 is a measure, in bar, between 1.5 and 3.
UPDATE checkm SET ES_MEDIDA = 1, F_LINF = '1.5', F_LSUP = '3', UNI_PARAM = 'bar', FL_PARAM = '1' WHERE ID = '9003';

-- Work time of an individual driving OT (MANTEN_DETAIL): the breakdown of OT 1003,
-- one line per asset driven; each line is an OT of its own (ID_MANTEN).
CREATE TABLE IF NOT EXISTS manten_detail (ID_PARENT INTEGER, ID_MANTEN INTEGER, DNI TEXT);
INSERT INTO manten_detail (ID_PARENT, ID_MANTEN, DNI) VALUES (1003, 1301, 'ESM-0003'), (1003, 1302, 'ESM-0004');

-- Checklist fragments per customer and pimpWeb measures.
-- pimpWeb columns of a checklist operation: kind of measure (0 standard, 1 pipettes, 2 difference of two fields,
-- 3 average of values, 4 difference from the average), its margins and labels.
ALTER TABLE checkm ADD COLUMN TIPO_MEDIDA INTEGER;
ALTER TABLE checkm ADD COLUMN TIPO_LIMITE INTEGER;
ALTER TABLE checkm ADD COLUMN SIN_VALOR_ASIGNADO INTEGER;
ALTER TABLE checkm ADD COLUMN PORCENTAJE_MAX REAL;
ALTER TABLE checkm ADD COLUMN PORCENTAJE_MIN REAL;
ALTER TABLE checkm ADD COLUMN ETIQ_MEDIDA TEXT;
ALTER TABLE checkm ADD COLUMN CON_MEDIDA_2 INTEGER;
ALTER TABLE checkm ADD COLUMN ETIQ_MEDIDA_2 TEXT;
ALTER TABLE checkm ADD COLUMN CON_MEDIDA_3 INTEGER;
ALTER TABLE checkm ADD COLUMN ETIQ_MEDIDA_3 TEXT;
-- The measures of each pimpWeb operation (ID_CHECK = checkm.ID); the values sent with the OT land here.
CREATE TABLE IF NOT EXISTS MEDIDA_CHECKM (ID INTEGER, ID_CHECK INTEGER, ORDEN INTEGER, VALOR_ASIGNADO REAL, VALOR_MAX REAL,
  VALOR_MIN REAL, MEDIDA REAL, MEDIDA_2 REAL, MEDIDA_3 REAL, VALOR_CALC REAL, VALOR_CALC_2 REAL, VALOR_CALC_3 REAL);
-- Causes of an anomaly to pick for an operation found bad (TELEFONICA).
CREATE TABLE IF NOT EXISTS Anomalia_Checq (ID INTEGER, TEXTO TEXT);
INSERT INTO Anomalia_Checq (ID, TEXTO) VALUES (1, 'Desgaste'), (2, 'Suciedad');

-- Labour of contractors and producers, and activities: the companies of
-- seed_consulta work in contract 10 (contrato_oper TIPO 1 = company); STREICH labour names one
-- activity carried out (PREDETERMINADO 1 = offered first).
INSERT INTO contrato_oper (ID, OPERARIO, CONTRATO, TIPO) VALUES (6, 50, 10, 1), (7, 51, 10, 1);
CREATE TABLE IF NOT EXISTS actividad_desarrollada (ID INTEGER, TEXTO TEXT, PREDETERMINADO INTEGER);
INSERT INTO actividad_desarrollada (ID, TEXTO, PREDETERMINADO) VALUES (1, 'Montaje', 0), (2, 'Reparación', 1);
