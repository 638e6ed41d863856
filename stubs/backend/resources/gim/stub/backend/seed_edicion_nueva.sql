-- Stand-in for the app's SOAP back end: seed data of the new OT editor screens,
-- loaded after seed.sql.

-- The server marks the OTs it hands out as without error (the app lists only MSGERROR '0').
UPDATE MANTEN SET MSGERROR = '0' WHERE MSGERROR IS NULL;

-- Checklist rows as the app reads checkm.TIPO: 0 = parameter to check, 1 = the asset's title
-- (2 would be a date parameter).
UPDATE checkm SET TIPO = '0' WHERE TIPO = '2';

-- The app's trees (ActArbol) start at the rows whose ID_ORIG is -1.
UPDATE fallos SET ID_ORIG = '-1' WHERE CAST(ID_ORIG AS INTEGER) = 0;
UPDATE interv SET ID_ORIG = '-1' WHERE CAST(ID_ORIG AS INTEGER) = 0;
UPDATE tipoinci SET ID_ORIG = -1 WHERE CAST(ID_ORIG AS INTEGER) = 0;
UPDATE tipocomp32 SET ID_ORIG = -1 WHERE CAST(ID_ORIG AS INTEGER) = 0;

-- PPE and tools (ES_HERRAMIENTA 1), a master table.
CREATE TABLE IF NOT EXISTS epi (ID INTEGER, TEXTO TEXT, ES_HERRAMIENTA INTEGER);
INSERT INTO epi (ID, TEXTO, ES_HERRAMIENTA) VALUES
  (11, 'Guantes de protección', 0),
  (12, 'Gafas de seguridad', 0),
  (13, 'Llave dinamométrica', 1);

-- PPE and tools each OT asks for (sent with the worker's OTs). OBLIGATORIO 1 = must be checked.
CREATE TABLE IF NOT EXISTS epi_manten (ID_EPI INTEGER, ID_EPI_MANTEN INTEGER, TEXTO TEXT, OBLIGATORIO INTEGER,
  ID_MANTEN INTEGER, CHECK_OK INTEGER, TIPO_EPI INTEGER, DE_ESM INTEGER);
INSERT INTO epi_manten (ID_EPI, ID_EPI_MANTEN, TEXTO, OBLIGATORIO, ID_MANTEN, CHECK_OK, TIPO_EPI, DE_ESM) VALUES
  (11, 811, 'Guantes de protección', 1, 1001, 0, 1, 0),
  (12, 812, 'Gafas de seguridad', 0, 1001, 0, 1, 0),
  (13, 813, 'Llave dinamométrica', 0, 1001, 0, 1, 0);

-- Counter readings each OT asks for (sent with the worker's OTs).
CREATE TABLE IF NOT EXISTS manten_dni_contadores (ID_CONTMAQ INTEGER, CONTADOR TEXT, VALOR_ANT INTEGER,
  VALOR_DES INTEGER, FECHA TEXT, ID_MANTEN TEXT, DNI TEXT, ID_CONTADOR INTEGER, NMANTEN INTEGER,
  MODIFICADO INTEGER, ID_MANTEN_ORIGEN INTEGER);
INSERT INTO manten_dni_contadores (ID_CONTMAQ, CONTADOR, VALOR_ANT, VALOR_DES, FECHA, ID_MANTEN, DNI, ID_CONTADOR,
  NMANTEN, MODIFICADO, ID_MANTEN_ORIGEN) VALUES
  (41, 'Horas del compresor', 5300, NULL, '01/12/2025', '1001', 'ESM-0001', 4, 24001, 0, 1001);

-- Technical data: the labels by asset type go out with the master tables (TIPODATO 1 number,
-- 2 text); each asset's values stay on the server until the app asks for them (getDattecMaq).
CREATE TABLE IF NOT EXISTS dattec (ID INTEGER, TIPOCOMP INTEGER, ETIQUETA TEXT, TIPODATO INTEGER);
INSERT INTO dattec (ID, TIPOCOMP, ETIQUETA, TIPODATO) VALUES
  (21, 2, 'Caudal nominal (m3/h)', 1),
  (22, 2, 'Fabricante del motor', 2);
CREATE TABLE IF NOT EXISTS srv_dattec_maq (ID_DATTEC INTEGER, ID_MAQ INTEGER, DATONUM TEXT, DATO TEXT, DATOBOOL TEXT,
  DATOFECHA TEXT);
INSERT INTO srv_dattec_maq (ID_DATTEC, ID_MAQ, DATONUM, DATO, DATOBOOL, DATOFECHA) VALUES
  (21, 102, '35', NULL, NULL, NULL),
  (22, 102, NULL, 'Motores Ibéricos', NULL, NULL);

-- Average resolution time of a symptom/cause/solution, in hours (getSelectedSCSAverageTime).
CREATE TABLE srv_scs_tiempo (ID_SCS INTEGER, HORAS REAL);
INSERT INTO srv_scs_tiempo (ID_SCS, HORAS) VALUES (1, 1.5);
