/*
 * Record tying id_maq and row_id_maq to an id_dattec, with its value held as strings in four
 * slots: dato, datonum, datofecha and datobool. The fields are public as well as settable, and
 * nothing checks which slot is filled or that the others stay empty.
 */
package gim.androidv2.businessentities;

public class Dattec_MaqBE {
	public int row_id_maq;
	public int id_maq;
	public int id_dattec;
	public String dato;
	public String datonum;
	public String datofecha;
	public String datobool;

	public void setId_maq(int id_maq) {
		this.id_maq = id_maq;
	}

	public void setRow_id_maq(int row_id_maq) {
		this.row_id_maq = row_id_maq;
	}

	public void setId_dattec(int id_dattec) {
		this.id_dattec = id_dattec;
	}

	public void setDatonum(String datonum) {
		this.datonum = datonum;
	}

	public void setDato(String dato) {
		this.dato = dato;
	}

	public void setDatobool(String datobool) {
		this.datobool = datobool;
	}

	public void setDatofecha(String datofecha) {
		this.datofecha = datofecha;
	}
}
