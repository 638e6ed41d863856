/*
 * Immutable record of one answer: the constructor sets every final field once and the getters only
 * read them, so a changed answer needs a new instance.
 */
package gim.androidv2.businessentities;

/**
 * Por idManten varias respuestas
 * ID_MANTEN, ID_MANTEN_NOU, ID_USUARIO, FECHA, PREGUNTA, RESPUESTA
 */

public class PreguntasOtBE {
	private final int id_manten;
	private final int id_manten_nou;
	private final int id_usuario;
	private final String fecha;
	private final int pregunta;
	private final int respuesta;
	private final int id_operario_recurso;
	private final String descrip_inci_residuos;

	/**
	 * The arguments map in order to id_manten, id_manten_nou, id_usuario, fecha, pregunta,
	 * respuesta, id_operario_recurso and descrip_inci_residuos; several ints sit side by side, so
	 * a swapped argument still compiles.
	 */
	public PreguntasOtBE(int pIdManten, int pIdMantenNou, int pUsuario, String pFecha, int pPregunta, int pRespuesta, int pIdOperario, String pIncidencia) {
		this.id_manten = pIdManten;
		this.id_manten_nou = pIdMantenNou;
		this.id_usuario = pUsuario;
		this.fecha = pFecha;
		this.pregunta = pPregunta;
		this.respuesta = pRespuesta;
		this.id_operario_recurso = pIdOperario;
		this.descrip_inci_residuos = pIncidencia;
	}

	public int getId_manten() {
		return id_manten;
	}

	public int getId_manten_nou() {
		return id_manten_nou;
	}

	public int getId_usuario() {
		return id_usuario;
	}

	public String getFecha() {
		return fecha;
	}

	public int getPregunta() {
		return pregunta;
	}

	public int getRespuesta() {
		return respuesta;
	}

	public int getId_operario_recurso() {
		return id_operario_recurso;
	}

	public String getDescrip_inci_residuos() {
		return descrip_inci_residuos;
	}
}
