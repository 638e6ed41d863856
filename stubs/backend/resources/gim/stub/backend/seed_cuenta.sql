-- Stand-in for the app's SOAP back end: seed data of the account operations (login, passwords, EULA,
-- settings, new version, diagnostics), loaded after seed.sql (gim.stub.backend.Datos).
-- Each statement ends with ';' at the end of a line.

-- Users: BLOQUEADO 1 = locked (login code -12; unlocked by the security question PREGUNTA /
-- RESPUESTA); FECHA_CAMBIO_PASSWORD = last password change, MM/dd/yyyy HH:mm:ss.
ALTER TABLE srv_usuario ADD COLUMN BLOQUEADO INTEGER DEFAULT 0;
ALTER TABLE srv_usuario ADD COLUMN PREGUNTA TEXT;
ALTER TABLE srv_usuario ADD COLUMN RESPUESTA TEXT;
ALTER TABLE srv_usuario ADD COLUMN FECHA_CAMBIO_PASSWORD TEXT;
INSERT INTO srv_usuario (ID, USER, PASSWORD, NOMBRE, DESCRIPCION, NIVEL, PERFIL, OPERARIO, CODIGO, MOVIL,
  limite_avisos, limite_ots, limite_total, BAJA, EULA, CAMBIAR_PASSWORD, BLOQUEADO, PREGUNTA, RESPUESTA,
  FECHA_CAMBIO_PASSWORD) VALUES
  (801, 'bloqueado', 'clave6', 'Luis Pérez', 'Usuario bloqueado', 1, 1, 9, 'LP', 0, 0, 0, 0, 0, 1, 0, 1,
    '¿Nombre de su primera mascota?', 'Toby', '01/15/2025 09:00:00'),
  (802, 'actualiza', 'clave7', 'Luis Pérez', 'Usuario con actualización automática', 1, 1, 9, 'LP', 0, 0, 0, 0,
    0, 1, 0, 0, NULL, NULL, '01/15/2025 09:00:00'),
  (803, 'geo', 'clave8', 'Luis Pérez', 'Usuario con acuerdo de geoposición', 1, 1, 9, 'LP', 0, 0, 0, 0,
    0, 1, 0, 0, NULL, NULL, '01/15/2025 09:00:00'),
  (804, 'cambio', 'clave9', 'Luis Pérez', 'Usuario que cambia su contraseña', 1, 1, 9, 'LP', 0, 0, 0, 0,
    0, 1, 0, 0, NULL, NULL, '01/15/2025 09:00:00');

INSERT INTO srv_opcion (ID_USUARIO, NOMBRE, VALOR) VALUES
  (802, 'AUTOACTUALIZACION', '1'),
  (803, 'acuerdoGeoposicionEULA', '1'),
  (804, 'cambioPasswordEncript', '1');

-- Customers known to ValidateWebService: a web-service address matching URL_PATRON (LIKE)
-- belongs to customer CODIGO.
CREATE TABLE srv_cliente (CODIGO TEXT, URL_PATRON TEXT, ES_EROM INTEGER DEFAULT 0);
INSERT INTO srv_cliente (CODIGO, URL_PATRON, ES_EROM) VALUES ('STUB', 'http://127.0.0.1:%/pdawebservice.asmx', 0);

-- Files served by HTTP GET under .../actualizacion/ (version check): version.txt holds the
-- version code and the name of the file to download.
CREATE TABLE srv_actualizacion (NOMBRE TEXT, CONTENIDO BLOB);
INSERT INTO srv_actualizacion (NOMBRE, CONTENIDO) VALUES
  ('version.txt', CAST('100;gim_100.apk' AS BLOB)),
  ('gim_100.apk', CAST('PK-gim-version-100' AS BLOB));

-- Closing period (getPeriodoCierre): day of the month.
CREATE TABLE srv_periodo_cierre (DIA INTEGER);
INSERT INTO srv_periodo_cierre (DIA) VALUES (25);

-- Sessions opened at login (ValidateUserAndGetData [5]/[6]) and closed by setLogoutSesion.
CREATE TABLE srv_sesion (ID INTEGER PRIMARY KEY AUTOINCREMENT, USUARIO INTEGER, OPERARIO INTEGER, FEC_INI TEXT,
  MIN_INI INTEGER, FEC_FIN TEXT);

-- Diagnostics received by uploadLogAndSendByMail.
CREATE TABLE srv_log (ID INTEGER PRIMARY KEY AUTOINCREMENT, FECHA TEXT, CLIENTE TEXT, NOMBRE TEXT, CONTENIDO BLOB);
