-- Stand-in for the app's SOAP back end: seed data of the OT lists and the OTs held on the server,
-- loaded after seed.sql. Each statement ends with ';' at the end of a line.

-- The app lists only OTs with MSGERROR '0' (no send error): the server sends '0' for every OT.
UPDATE MANTEN SET MSGERROR = '0' WHERE MSGERROR IS NULL;
CREATE TRIGGER manten_msgerror AFTER INSERT ON MANTEN WHEN NEW.MSGERROR IS NULL BEGIN UPDATE MANTEN SET MSGERROR = '0' WHERE rowid = NEW.rowid; END;

-- OTs a worker rejected (assignCenterMaintenanceAndroid with rechazar 1): they no longer reach
-- his consultation lists.
CREATE TABLE srv_rechazo (ID INTEGER PRIMARY KEY AUTOINCREMENT, FECHA TEXT, ID_MANTEN INTEGER, OPERARIO INTEGER);

-- Every change of assignment of an OT held on the server: ASIGNAR (accept, assign, reassign),
-- RECHAZAR, DESASIGNAR. USUARIO/OPERARIO = who did it, DESTINO = who got the OT,
-- TIPO_TRABAJO 1 worker, 2 contractor, 3 producer.
CREATE TABLE srv_asignacion (ID INTEGER PRIMARY KEY AUTOINCREMENT, FECHA TEXT, ID_MANTEN INTEGER, OPERACION TEXT,
  USUARIO INTEGER, OPERARIO INTEGER, DESTINO INTEGER, TIPO_TRABAJO INTEGER);

-- Contractor companies and their workers (producers, operemp.GRUPO = empresa.OPERARIO); an OT
-- can be given to either.
CREATE TABLE IF NOT EXISTS empresa (OPERARIO INTEGER PRIMARY KEY, NOMBRE TEXT, CODIGO TEXT, PROV_GLOBAL INTEGER);
INSERT OR IGNORE INTO empresa (OPERARIO, NOMBRE, CODIGO, PROV_GLOBAL) VALUES
  (50, 'Frío Industrial S.L.', 'FRI', 0),
  (51, 'Bombas del Norte S.A.', 'BDN', 0);
CREATE TABLE IF NOT EXISTS operemp (OPERARIO INTEGER PRIMARY KEY, NOMBRE TEXT, GRUPO TEXT);
INSERT OR IGNORE INTO operemp (OPERARIO, NOMBRE, GRUPO) VALUES
  (60, 'Carlos Díaz', '50'),
  (61, 'Marta Ruiz', '50');

-- OT 1007 (offered to the Grupo Norte) comes from notice 7005, already turned into that OT.
INSERT INTO AVISOS (ID, NUMERO, FECHA, MINUTOS, DESCRIP, IDENTIFTXT, UBICACION, CONTRATO, NOM_USUARIO, CLIENTE, DNI,
  MATRIC, MAQUINA, ID_MAQ, PRIORIDAD_ID, TIPOINCI, INTERV, ESTADO_ESM, USUARIO_GENERADOR, TELEFONO_USUARIO,
  EMAIL_USUARIO, SRV_OPERARIO, SRV_ESTADO) VALUES
  (505, 7005, '05/12/2025', 570, 'La bomba vibra al arrancar', 'Sala de bombas', 'Edificio A / Planta baja', 10,
    'Marta Gil', 'Cliente Demo', 'ESM-0002', 'BOM-01', 'Bomba de agua', 102, 2, 2, 2, 1, 'Marta Gil', '910000001',
    'marta.gil@cliente-demo.es', 0, 1);
UPDATE MANTEN SET AVISO = '1', ID_AVISO = '505' WHERE ID = 1007;

-- Centres whose OTs ask two questions before they are edited (ACCIONA): 1 = ask.
ALTER TABLE contratos ADD COLUMN PREGUNTAS_OT INTEGER DEFAULT 0;
