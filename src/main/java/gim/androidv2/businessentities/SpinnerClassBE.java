/*
 * Pairs a final int id with a final name and an optional codigo: the two-argument constructor
 * leaves codigo null, and no setter exists to fill it later.
 */
package gim.androidv2.businessentities;

public class SpinnerClassBE {
	private final int idClass;
	private final String nameClass;
	private String codigo;
	public SpinnerClassBE(int idClass, String nameClass){
		this.idClass=idClass;
		this.nameClass=nameClass;
	}

	public SpinnerClassBE(int idClass, String codigo,  String nameClass){
		this.idClass=idClass;
		this.codigo=codigo;
		this.nameClass=nameClass;
	}

	public int getIdClass() {
		return idClass;
	}
	public String getCodigo() {
		return codigo;
	}

	public String getNameClass() {
		return nameClass;
	}
}
