-- Stand-in for the app's SOAP back end: seed data of the save/close/send/stop/transfer/print/e-mail/sign jobs (issue 14).
-- OTs without an upload error carry MSGERROR '0' (the OT list shows only those).
UPDATE MANTEN SET MSGERROR = '0' WHERE MSGERROR IS NULL;
-- SRV_CERRADA 1 = the office closed the OT: the server refuses what the device uploads for it.
ALTER TABLE MANTEN ADD COLUMN SRV_CERRADA INTEGER DEFAULT 0;
