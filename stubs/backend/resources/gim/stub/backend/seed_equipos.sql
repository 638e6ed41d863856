-- Stand-in's seed for assets and tag binding, loaded after seed.sql.

-- Asset columns the app sends (createAsset, sendUpdateExistingAsset) and downloads;
-- IDPRESUP = centre (contratos.ID), DNIORIG = code as typed, DESCRIP3 = "[tag]description"
-- (what the asset search shows), COD_NFC = bound NFC code.
ALTER TABLE maquina ADD COLUMN IDPRESUP TEXT;
ALTER TABLE maquina ADD COLUMN DNIORIG TEXT;
ALTER TABLE maquina ADD COLUMN DESCRIP3 TEXT;
ALTER TABLE maquina ADD COLUMN COD_NFC TEXT;
ALTER TABLE maquina ADD COLUMN LOCALIZA TEXT;
ALTER TABLE maquina ADD COLUMN DATEALTA TEXT;
ALTER TABLE maquina ADD COLUMN MEMO_MAQ TEXT;
ALTER TABLE maquina ADD COLUMN ID_FABRI INTEGER;
ALTER TABLE maquina ADD COLUMN CODI_INVENTARIO TEXT;
-- The app's flags of unsent changes: an asset as the server has it has none.
ALTER TABLE maquina ADD COLUMN ID_NOU TEXT DEFAULT '0';
ALTER TABLE maquina ADD COLUMN UPDATE_MATRIC TEXT DEFAULT '0';
UPDATE maquina SET IDPRESUP = (SELECT CONTRATO FROM arbol32 WHERE arbol32.ID = maquina.ID_ARBOL32);
UPDATE maquina SET DNIORIG = DNI, DESCRIP3 = '[' || MATRIC || ']' || DESCRIP;

-- NFC code bound to a zone of the location tree (saveDataZoneServer).
ALTER TABLE arbol32 ADD COLUMN COD_NFC TEXT;

-- Technical data of the vehicles (TIPOCOMP 3) and the values the server keeps for each asset.
CREATE TABLE IF NOT EXISTS dattec (ID INTEGER, TIPOCOMP INTEGER, ETIQUETA TEXT, TIPODATO INTEGER);
INSERT INTO dattec (ID, TIPOCOMP, ETIQUETA, TIPODATO) VALUES (61, 3, 'Kilometraje', 1), (62, 3, 'Combustible', 2);
CREATE TABLE IF NOT EXISTS srv_dattec_maq (ID_DATTEC INTEGER, ID_MAQ INTEGER, DATONUM TEXT, DATO TEXT, DATOBOOL TEXT,
  DATOFECHA TEXT);
INSERT INTO srv_dattec_maq (ID_DATTEC, ID_MAQ, DATONUM, DATO) VALUES (61, 103, '120000', NULL), (62, 103, NULL, 'Diésel');

