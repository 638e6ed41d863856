/*
 * Holds one line item attached to an idmant, mostly as strings, with one constructor for each of
 * two kinds of line. The stock constructor marks tipus "(A)" with almacen 1 and takes a stock id
 * and withdrawal settings. The extras constructor marks "(E)", zeroes almacen, idstock and the
 * withdrawal fields, and picks prec_venta from the customer checks in ValoresGenerales. Both
 * constructors set nou to 123 and keep the field defaults of coste "0.0", igic "0" and id2 0.
 */
package gim.androidv2.businessentities;

import gim.androidv2.ValoresGenerales;

public class StmantBE {
	public String cantidad;
	public String descrip;
	public int idmant;
	public int id_nou;
	public String dateent;
	public int nou;
	public int almacen;
	public String idlocaliza;
	public int idstock;
	public String tipus;
	public String descuento;
	public String prec_venta;
	public int id2 = 0;
	public String nserie_lote;
	public String coste = "0.0";
	public String observaciones;
	public String igic = "0";
	public int retirada_material;
	public int id_almacen_retirada;
	public int tipo_retirada;
	public String precio2;
	/**
	 * The empty-string default only holds for the no-argument constructor; both other constructors
	 * overwrite ref with the argument, which may be null.
	 */
	public String ref = "";
	public String littleDescription;
	public int conduc_individual_id;
	public int checkItemId;
	public String nou_cotizar_materiales;

	public StmantBE() {
	}

	/**
	 * iClient is stored as text in idlocaliza, so 42 becomes "42"; observaciones and nserie_lote
	 * stay null until their setters are called.
	 */
	public StmantBE(String cantidad, String descrip, String ref, int idmant, int id_nou, int idstock, int iClient, int retirada_material, int tipo_retirada,

	                int id_almacen_retirada, String precio2, String prec_venta, String descuento, int conduc_individual_id, int pItemId) {
		this.cantidad = cantidad;
		this.descrip = descrip;
		this.ref = ref;
		this.idmant = idmant;
		this.id_nou = id_nou;
		this.nou = 123;
		try {
			this.idlocaliza = String.valueOf(iClient);
		} catch (NumberFormatException exception) {
			this.idlocaliza = "0";
		}
		this.idstock = idstock;
		this.tipus = "(A)";
		this.almacen = 1;
		this.retirada_material = retirada_material;
		this.tipo_retirada = tipo_retirada;
		this.id_almacen_retirada = id_almacen_retirada;
		this.precio2 = precio2;
		this.prec_venta = prec_venta;
		this.descuento = descuento;
		this.conduc_individual_id = conduc_individual_id;
		this.checkItemId = pItemId;

	}

	// para extras
	public StmantBE(String cantidad, String descrip, String ref, int idmant, int id_nou, String precio2, String prec_venta, int conduc_individual_id, int pItemId) {
		this.cantidad = cantidad;
		this.descrip = descrip;
		this.ref = ref;
		this.idmant = idmant;
		this.id_nou = id_nou;
		this.nou = 123;
		this.idlocaliza = "0";
		this.precio2 = precio2;
		// prec_venta starts at "0" and only the customer checks below replace it: the first pair
		// of checks takes the prec_venta argument and the second takes precio2; if both pairs
		// held, the first would win because of the else-if.
		this.prec_venta = "0";
		if (ValoresGenerales.isCustomerAGENOR_ALL() || ValoresGenerales.isCustomerASEF()) {
			this.prec_venta = prec_venta;
		} else if (ValoresGenerales.isCustomerEULEN() || ValoresGenerales.isCustomerROIG()) {
			this.prec_venta = precio2;
		}
		this.tipus = "(E)";
		this.almacen = 0;
		this.idstock = 0;
		this.retirada_material = 0;
		this.tipo_retirada = 0;
		this.id_almacen_retirada = 0;
		this.conduc_individual_id = conduc_individual_id;
		this.checkItemId = pItemId;
	}

	public void setIgic(String igic) {
		this.igic = igic;
	}

	public void setObservations(String observaciones) {
		this.observaciones = observaciones;
	}

	public void setBatchSerialNumber(String nserie_lote) {
		this.nserie_lote = nserie_lote;
	}
}
