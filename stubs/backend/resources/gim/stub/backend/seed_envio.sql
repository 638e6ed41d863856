-- Stand-in for the app's SOAP back end: seed data of the save/close/send/stop/transfer/print/e-mail/sign operations.
-- OTs without an upload error carry MSGERROR '0' (the OT list shows only those).
UPDATE MANTEN SET MSGERROR = '0' WHERE MSGERROR IS NULL;
-- SRV_CERRADA 1 = the office closed the OT: the server refuses what the device uploads for it.
ALTER TABLE MANTEN ADD COLUMN SRV_CERRADA INTEGER DEFAULT 0;
-- Reports built from an OT's data (writeReport, sendEmailWO), served by GET at /informes/NOMBRE.
CREATE TABLE srv_informe (ID INTEGER PRIMARY KEY AUTOINCREMENT, FECHA TEXT, ID_MANTEN INTEGER, NOMBRE TEXT,
  CONTENIDO TEXT);
-- E-mails the server was asked to send (sendEmailWO); the report goes as the body.
CREATE TABLE srv_correo (ID INTEGER PRIMARY KEY AUTOINCREMENT, FECHA TEXT, ID_MANTEN INTEGER, PARA TEXT, ASUNTO TEXT,
  CUERPO TEXT, ID_USUARIO INTEGER);
-- Menu 31 "OTs aplazadas" (the app shows it to ACCIONA only).
INSERT INTO srv_menu (ORDEN, TEXTO, ICONO, ID_OPCION) VALUES (17, 'OTs aplazadas', 'ic_action_new', 31);
-- Remote signatures of OTs (smsSignatureRequestCompletion / mailSignatureRequestCompletion).
CREATE TABLE srv_firma_remota (ID INTEGER PRIMARY KEY AUTOINCREMENT, FECHA TEXT, ID_MANTEN INTEGER, TIPO TEXT,
  ANCLA TEXT, FIRMANTE TEXT, CORREO TEXT, URL TEXT, ID_USUARIO INTEGER);
