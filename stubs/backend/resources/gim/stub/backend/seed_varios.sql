-- Stand-in for the app's SOAP back end: seed data of presence control, location registration,
-- vacations, restaurants, daily summary, warehouse lookup, links and documents,
-- loaded after seed.sql. Menu entries 25, 28, 33-36 and their options are off here: the tests
-- turn them on (srv_menu / srv_opcion).

-- Presence control: places and the tag codes that clock in (CODIGO_IN) and out (CODIGO_OUT).
CREATE TABLE ubicacion_cp (ID INTEGER, ID_CONTRATO TEXT, NOMBRE TEXT, LONGITUD TEXT, LATITUD TEXT);
INSERT INTO ubicacion_cp (ID, ID_CONTRATO, NOMBRE, LONGITUD, LATITUD) VALUES
  (1, '10', 'Oficina Centro Norte', '-3.7038', '40.4168'),
  (2, '11', 'Almacén Centro Sur', '-3.7329', '40.3057');
CREATE TABLE codigo_ubicacion_cp (ID INTEGER, ID_UBICACION_CP TEXT, NOMBRE TEXT, CODIGO_IN TEXT, CODIGO_OUT TEXT);
INSERT INTO codigo_ubicacion_cp (ID, ID_UBICACION_CP, NOMBRE, CODIGO_IN, CODIGO_OUT) VALUES
  (1, '1', 'Puerta Centro Norte', '04A1B201', '04A1B202'),
  (2, '2', 'Puerta Centro Sur', '04A1B211', '04A1B212');

-- Reasons of a clock-in/out (option con_motivo_fichaje).
CREATE TABLE MOTIVO_FICHAJE (ID INTEGER, TEXTO TEXT, DEFECTO INTEGER);
INSERT INTO MOTIVO_FICHAJE (ID, TEXTO, DEFECTO) VALUES (1, 'Fin de jornada', 1), (2, 'Visita médica', 0);

-- Clock-ins/outs received (updateHistUbicacionCP): ID_LOCAL = the app's _id; IN_OUT 0 entry, 1 exit, 2 unknown code.
CREATE TABLE srv_hist_ubicacion_cp (ID INTEGER PRIMARY KEY AUTOINCREMENT, ID_UBICACION_CP INTEGER, ID_USUARIO INTEGER,
  ID_OPERARIO INTEGER, IN_OUT INTEGER, FECHA TEXT, CODIGO_LEIDO TEXT, LONGITUD TEXT, LATITUD TEXT, ID_LOCAL INTEGER,
  ID_MOTIVO_FICHAJE INTEGER);

-- Location registration (EROM, sendUbication): one row a registration, ENTRADA 1 entry / 0 exit.
CREATE TABLE srv_ubicacion_cc (ID INTEGER PRIMARY KEY AUTOINCREMENT, USUARIO INTEGER, OPERARIO INTEGER, ENTRADA INTEGER,
  FECHA TEXT, CONTRATO INTEGER, ID_UBICACION INTEGER, ID_MOTIVO_FICHAJE INTEGER, LAT TEXT, LON TEXT);

-- Vacation requests (TIPO 'S') and cancellation requests (TIPO 'C'); dates yyyy-MM-dd.
CREATE TABLE srv_vacaciones (ID INTEGER PRIMARY KEY AUTOINCREMENT, ID_USUARIO INTEGER, ID_OPERARIO INTEGER,
  FECHA_INI TEXT, FECHA_FIN TEXT, TIPO TEXT, FECHA_SOLICITUD TEXT);

-- Restaurants by province and their menus; bookings received (seleccionarRestaurante), one a user and day.
CREATE TABLE RESTAURANTE (ID INTEGER, COD_PRO TEXT, PROVINCIA TEXT, NOMBRE TEXT);
INSERT INTO RESTAURANTE (ID, COD_PRO, PROVINCIA, NOMBRE) VALUES
  (1, 'M01', 'Madrid', 'Casa Pepe'),
  (2, 'M02', 'Madrid', 'La Bodeguilla'),
  (3, 'T01', 'Toledo', 'El Alcázar');
CREATE TABLE MENU_RESTAURANTE (ID INTEGER, TIPO_MENU TEXT, ID_RESTAURANTE INTEGER);
INSERT INTO MENU_RESTAURANTE (ID, TIPO_MENU, ID_RESTAURANTE) VALUES
  (11, 'Menú del día', 1), (12, 'Menú vegetariano', 1), (21, 'Menú del día', 2), (31, 'Menú del día', 3);
CREATE TABLE srv_reserva_restaurante (ID INTEGER PRIMARY KEY AUTOINCREMENT, FECHA TEXT, ACCION TEXT,
  ID_RESTAURANTE INTEGER, ID_MENU INTEGER, ID_USUARIO INTEGER, ID_OPERARIO INTEGER);

-- Links of interest: TEXTO = address, FICHERO = the name shown.
CREATE TABLE ENLACES_INTERES (ID INTEGER, TEXTO TEXT, FICHERO TEXT);
INSERT INTO ENLACES_INTERES (ID, TEXTO, FICHERO) VALUES
  (1, 'https://intranet.example/normas-seguridad.pdf', 'Normas de seguridad'),
  (2, 'https://intranet.example/calendario', 'Calendario laboral');

-- Daily summary: labour of a closed OT (no longer on the device), served by getDailySummary.
INSERT INTO hoper (ID, IDMANT, FECHA, OPERARIO, MINUTOS, STR_TEMPS, NOM, NOU, ID_NOU, TIPO, TIPOHORA, MIN_INI,
  MIN_FIN, COD_OPE, GRUPO) VALUES
  (5901, 1004, '20/11/2025', '7', '75', '01:15', 'Juan García', '0', '0', '1', '1', '600', '675', '7', '1');

-- Warehouse lookup (searchReference): where each stock row is kept.
CREATE TABLE srv_ubicacion_stock (ID_STOCK INTEGER, UBICACION TEXT);
INSERT INTO srv_ubicacion_stock (ID_STOCK, UBICACION) VALUES
  (3001, 'Almacén central / Estante A1'), (3002, 'Almacén central / Estante B4'), (3003, 'Almacén central / Estante C2');

-- The client / zone / centre tree as the app reads it (ActSearchClientAreaWorkcenter): NIVEL 0 client,
-- 1 zone, 2 centre; ORIGEN = the parent's ID; a zone's ID is its client's name followed by its own,
-- a centre's ID is its contract and its TEXTO the contract's DESCRIP.
UPDATE clientezonacentro SET ID = 'Cliente Demo', ORIGEN = '', NIVEL = '0' WHERE ID = '80';
UPDATE clientezonacentro SET ID = 'Cliente DemoZona Norte', ORIGEN = 'Cliente Demo', NIVEL = '1' WHERE ID = '90';
UPDATE clientezonacentro SET ORIGEN = 'Cliente DemoZona Norte', NIVEL = '2',
  TEXTO = (SELECT DESCRIP FROM contratos WHERE CAST(contratos.ID AS TEXT) = clientezonacentro.ID) WHERE ID IN ('10', '11');

-- Document classes (option nuevaGestionDocumental): the tree starts at ID_ORIG -1.
CREATE TABLE IF NOT EXISTS CLASE_DOCUMENTO (ID INTEGER, TEXTO TEXT, ID_ORIG TEXT, REQUIERE_VALIDACION INTEGER, IDPRESUP INTEGER);
INSERT INTO CLASE_DOCUMENTO (ID, TEXTO, ID_ORIG, REQUIERE_VALIDACION, IDPRESUP) VALUES
  (71, 'Fotografía de la avería', '-1', 0, 0), (72, 'Informe técnico', '-1', 0, 0);

-- Documents: the stand-in's own address (set by Server.start; getURLDOC's URLs point at it) and the
-- files of the seeded documents, served at their URL (uploaded files are served from srv_fichero).
CREATE TABLE srv_direccion (URL TEXT);
ALTER TABLE srv_documento ADD COLUMN CONTENIDO BLOB;
UPDATE srv_documento SET CONTENIDO = CAST('%PDF-1.4 ' || NOMBRE AS BLOB);
