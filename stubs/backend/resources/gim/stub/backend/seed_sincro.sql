-- Stand-in's seed for menu and synchronisation, loaded after seed.sql.

-- Symptom catalogue served by getSCS (ActMenu's symptom reload fills the app's SOLUCION_OT with it).
-- ID_ORIG = parent entry (0 = top level), TIPOCOMP = asset type (tipocomp32.ID) it applies to.
CREATE TABLE srv_sintoma (ID INTEGER, TEXTO TEXT, ID_ORIG INTEGER, TIPOCOMP INTEGER);
INSERT INTO srv_sintoma (ID, TEXTO, ID_ORIG, TIPOCOMP) VALUES
  (1, 'No enfría', 0, 1),
  (2, 'Filtro obstruido', 1, 1),
  (3, 'Limpiar o cambiar el filtro', 2, 1),
  (4, 'Pierde agua', 0, 2);
