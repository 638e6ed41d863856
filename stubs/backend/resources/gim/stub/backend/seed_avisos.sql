-- Stand-in for the app's SOAP back end: extra seed data of correctives and notices,
-- loaded after seed.sql.

-- The centre (contract) of each asset: the asset search of a centre and the corrective from a
-- task (centre of the chosen asset) read it.
ALTER TABLE maquina ADD COLUMN IDPRESUP TEXT;
UPDATE maquina SET IDPRESUP = (SELECT CONTRATO FROM arbol32 WHERE arbol32.ID = maquina.ID_ARBOL32);

-- Tasks offered in each centre (corrective from a task).
CREATE TABLE contrato_gama (GAMA TEXT, CONTRATO TEXT);
INSERT INTO contrato_gama (GAMA, CONTRATO) VALUES ('1', '10'), ('2', '10');
