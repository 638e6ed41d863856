package gim.androidv2.businessentities;

/**
 * Clase bean tabla rela estados interv
 */
public class RelaEstadosIntervBE {
	/**
	 * Pairs one id_estado with one id_interv; both default to 0.
	 */
	public int id_estado;
	public int id_interv;
}
