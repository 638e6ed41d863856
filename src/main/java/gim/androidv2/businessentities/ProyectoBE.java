/*
 * Immutable triple of id, codi and texto: the constructor sets each final field once and the
 * getters only read them.
 */
package gim.androidv2.businessentities;

public class ProyectoBE {
	private final int id;
	private final String codi;
	private final String texto;

	public int getId() {
		return id;
	}

	public String getCodi() {
		return codi;
	}

	public String getTexto() {
		return texto;
	}

	public ProyectoBE(int id, String codi, String texto) {
		this.id = id;
		this.codi = codi;
		this.texto = texto;
	}
}
