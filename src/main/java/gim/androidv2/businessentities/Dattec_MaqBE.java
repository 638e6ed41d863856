package gim.androidv2.businessentities;

/**
 * Each dato field is kept as an unparsed string, whatever its kind.
 */
public class Dattec_MaqBE {
	public int row_id_maq;
	public int id_maq;
	public int id_dattec;
	public String dato;
	public String datonum;
	public String datofecha;
	public String datobool;

}
