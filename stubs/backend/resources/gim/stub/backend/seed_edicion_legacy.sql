-- Stand-in for the app's SOAP back end: seed data of the legacy OT editor sections,
-- loaded after seed.sql. Tables named like app tables go out with downloadAuxTables; srv_* stay here.

-- Job risks and preventive actions of the assets (MantenV2RiesgosLaboralesFragment).
CREATE TABLE IF NOT EXISTS riesgos (ID INTEGER, TIPO TEXT, TEXTO TEXT);
INSERT INTO riesgos (ID, TIPO, TEXTO) VALUES (1, '1', 'Riesgo eléctrico'), (2, '1', 'Caída a distinto nivel');
CREATE TABLE IF NOT EXISTS maq_riesgos (ID INTEGER, ID_MAQ INTEGER, ID_RIESGO TEXT);
INSERT INTO maq_riesgos (ID, ID_MAQ, ID_RIESGO) VALUES (1, 101, '1'), (2, 101, '2'), (3, 102, '1');
CREATE TABLE IF NOT EXISTS acciones (ID INTEGER, TIPO TEXT, TEXTO TEXT);
INSERT INTO acciones (ID, TIPO, TEXTO) VALUES (1, '1', 'Cortar la alimentación antes de intervenir');
CREATE TABLE IF NOT EXISTS maq_acciones (ID INTEGER, ID_MAQ INTEGER, ID_ACCION TEXT);
INSERT INTO maq_acciones (ID, ID_MAQ, ID_ACCION) VALUES (1, 101, '1');

-- Technical data: the labels go out with the master tables; the asset values stay on the server
-- until the app asks for them (getDattecMaq). TIPODATO 1 number, 2 text, 3 yes/no, 4 date.
CREATE TABLE IF NOT EXISTS dattec (ID INTEGER, TIPOCOMP INTEGER, ETIQUETA TEXT, TIPODATO INTEGER);
INSERT INTO dattec (ID, TIPOCOMP, ETIQUETA, TIPODATO) VALUES (1, 1, 'Potencia frigorífica (kW)', 1), (2, 1, 'Refrigerante', 2);
CREATE TABLE srv_dattec_maq (ID_DATTEC INTEGER, ID_MAQ INTEGER, DATONUM TEXT, DATO TEXT, DATOBOOL TEXT, DATOFECHA TEXT);
INSERT INTO srv_dattec_maq (ID_DATTEC, ID_MAQ, DATONUM, DATO, DATOBOOL, DATOFECHA) VALUES
  (1, 101, '200', NULL, NULL, NULL),
  (2, 101, NULL, 'R-410A', NULL, NULL);

-- Documents attached to OTs (ID_MANTEN) or assets (ID_MAQ), listed by getURLDOC.
CREATE TABLE srv_documento (ID INTEGER PRIMARY KEY, URL TEXT, NOMBRE TEXT, VARIABLE TEXT, TITULO TEXT,
  ID_MANTEN INTEGER DEFAULT 0, ID_AVISO INTEGER DEFAULT 0, ID_CHECKM INTEGER DEFAULT 0, ID_MAQ INTEGER DEFAULT 0,
  ID_SINIESTRO INTEGER DEFAULT 0, ID_CLASS INTEGER DEFAULT 0, CLASS_TXT TEXT, VALIDADO INTEGER DEFAULT 1);
INSERT INTO srv_documento (ID, URL, NOMBRE, TITULO, ID_MANTEN, ID_MAQ, CLASS_TXT) VALUES
  (1, 'docs/ot24001_procedimiento.pdf', 'Procedimiento de revisión.pdf', 'Procedimiento', 1001, 0, 'Procedimientos'),
  (2, 'docs/esm0001_manual.pdf', 'Manual de la enfriadora.pdf', 'Manual', 0, 101, 'Manuales');

-- History lines of the OTs (addMaintenanceHistory: comments, signatures).
CREATE TABLE srv_hist_manten (ID INTEGER, IDMANTEN INTEGER, USUARIO INTEGER, ACCION INTEGER, TEXTO TEXT, TIPO INTEGER,
  FECHA TEXT);

-- Observations of the client and centre data (get/saveClientData, get/saveDataCenter).
ALTER TABLE contratos ADD COLUMN SRV_OBSERV_CLIENTE TEXT;
ALTER TABLE contratos ADD COLUMN SRV_OBSERV_CENTRO TEXT;
UPDATE contratos SET SRV_OBSERV_CLIENTE = 'Cliente con contrato de mantenimiento integral',
  SRV_OBSERV_CENTRO = 'Acceso por la puerta de servicio' WHERE ID = 10;

-- EPIs and tools (ES_HERRAMIENTA 1) asked for in OT 1002; counters of its asset.
CREATE TABLE IF NOT EXISTS epi (ID INTEGER, TEXTO TEXT, ES_HERRAMIENTA INTEGER);
INSERT INTO epi (ID, TEXTO, ES_HERRAMIENTA) VALUES (1, 'Guantes dieléctricos', 0), (2, 'Casco', 0), (3, 'Multímetro', 1);
CREATE TABLE IF NOT EXISTS epi_manten (ID_EPI INTEGER, ID_EPI_MANTEN INTEGER, TEXTO TEXT, OBLIGATORIO INTEGER,
  ID_MANTEN INTEGER, CHECK_OK INTEGER, TIPO_EPI INTEGER, DE_ESM INTEGER);
INSERT INTO epi_manten (ID_EPI, ID_EPI_MANTEN, TEXTO, OBLIGATORIO, ID_MANTEN, CHECK_OK, TIPO_EPI, DE_ESM) VALUES
  (1, 1, 'Guantes dieléctricos', 1, 1002, 0, 0, 0),
  (2, 2, 'Casco', 0, 1002, 0, 0, 0),
  (3, 3, 'Multímetro', 0, 1002, 0, 0, 0);
CREATE TABLE IF NOT EXISTS manten_dni_contadores (ID_CONTMAQ INTEGER, CONTADOR TEXT, VALOR_ANT INTEGER, VALOR_DES INTEGER,
  FECHA TEXT, ID_MANTEN TEXT, DNI TEXT, ID_CONTADOR INTEGER, NMANTEN INTEGER, MODIFICADO INTEGER, ID_MANTEN_ORIGEN INTEGER);
INSERT INTO manten_dni_contadores (ID_CONTMAQ, CONTADOR, VALOR_ANT, FECHA, ID_MANTEN, DNI, ID_CONTADOR, NMANTEN, MODIFICADO,
  ID_MANTEN_ORIGEN) VALUES (1, 'Horas de funcionamiento', 1500, '02/12/2025 10:00', '1002', 'ESM-0002', 1, 24002, 0, 1002);

-- The app's trees (ActArbol) start at the rows whose ID_ORIG is -1.
UPDATE interv SET ID_ORIG = '-1' WHERE ID_ORIG = '0';
UPDATE fallos SET ID_ORIG = '-1' WHERE ID_ORIG = '0';
UPDATE tipoinci SET ID_ORIG = -1 WHERE ID_ORIG = 0;

-- Symptoms (ID_ORIG -1, of an asset type), their causes and solutions (ActSintomaCausaSolucion).
CREATE TABLE IF NOT EXISTS solucion_ot (ID INTEGER, TEXTO TEXT, ID_ORIG INTEGER, TIPOCOMP INTEGER);
INSERT INTO solucion_ot (ID, TEXTO, ID_ORIG, TIPOCOMP) VALUES
  (1, 'No enfría', -1, 1),
  (2, 'Filtro obstruido', 1, 1),
  (3, 'Limpiar el filtro', 2, 1);

-- Billing contract of centre 10 (services of its OTs).
CREATE TABLE IF NOT EXISTS contrato_fact (ID INTEGER, ID_CLIENTE INTEGER, CODIGO TEXT, DESCRIPCION TEXT);
INSERT INTO contrato_fact (ID, ID_CLIENTE, CODIGO, DESCRIPCION) VALUES (40, 80, 'CF-40', 'Contrato de servicios Centro Norte');
CREATE TABLE IF NOT EXISTS centro_contrato_fact (ID INTEGER, ID_CENTRO INTEGER, ID_CONTRATO_FACT INTEGER, DEFECTO INTEGER);
INSERT INTO centro_contrato_fact (ID, ID_CENTRO, ID_CONTRATO_FACT, DEFECTO) VALUES (1, 10, 40, 1);

-- Work centre of each asset (the asset search of a centre filters on it): its location's contract.
ALTER TABLE maquina ADD COLUMN IDPRESUP TEXT;
UPDATE maquina SET IDPRESUP = (SELECT CAST(CONTRATO AS TEXT) FROM arbol32 WHERE arbol32.ID = maquina.ID_ARBOL32);

