package gim.androidv2.businessentities;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import gim.androidv2.util.FunctionsUtil;

/**
 * Only id, rowId, dni and descrip go through a Parcel; every other field comes back at its default
 * after unparceling.
 */
public class MaquinaBE implements Parcelable {
	// tabla maquina
	public int id;
	public int rowId;
	public String dni;
	public String descrip;
	public int ficha;
	public String matric;
	public String localiza;
	public String codigo_esm;
	public String tipo;
	public String num_serie;
	public int idpresup;
	public String update_matric;
	public String matricDescrip;
	public String proyecto;
	public String codi_inventario;
	public int update;
	public String addPreventiveMaintenances;
	public String codigo_cristal;
	public String localizamaq;
	public String localizamaq_secuen;
	public String localizamaqtexto;
	public int verificado ;
	public String cod_nfc;
	public int estado;
	public String actividad;
	public String ip;
	public String any_fab;
	public String modelo;
	public int servicio;
	public String fecha_modif;
	public String dniorig;
	public String cc_longitud;
	public String cc_latitud;
	public int tipocomp;
	public int id_ceco_acciona;
	public String descrip3;
	public String codigo_cliente;
	public String txtacum;
	public String memo_maq;
	public String habitacion_ip;
	public String id_nou;
	public String numero;
	public int no_mto;
	public int id_arbol32;
	public int maq_comp;
	public String datealta;
	public String descminusc;
	public int id_fabri;
	public int id_contratista;
	public int id_contrato_fact;

	// constructors
	public MaquinaBE() {}
	
	/**
	 * Reads just seven columns and leaves the rest at defaults; rowId comes from "_id", id from
	 * "ID".
	 */
	public MaquinaBE(Cursor cursor) {
		rowId = FunctionsUtil.safeCursorGetValueInt(cursor, "_id");
		id = FunctionsUtil.safeCursorGetValueInt(cursor, "ID");
		dni =FunctionsUtil.safeCursorGetValue(cursor, "DNI");
		descrip =FunctionsUtil.safeCursorGetValue(cursor, "DESCRIP");
		matric =FunctionsUtil.safeCursorGetValue(cursor, "MATRIC");
		tipocomp = FunctionsUtil.safeCursorGetValueInt(cursor, "TIPOCOMP");
		cod_nfc = FunctionsUtil.safeCursorGetValue(cursor, "COD_NFC");
	}
	public MaquinaBE(int id, String dni) {
		this.id = id;
		this.dni = dni;
	}
	/**
	 * Read order must match writeToParcel exactly: int id, int rowId, then dni and descrip.
	 */
	public MaquinaBE(Parcel in) {
		id = in.readInt();
		rowId = in.readInt();
		dni = in.readString();
		descrip = in.readString();
	}
	/**
	 * Absent keys give 0 or an empty string instead of null.
	 */
	public MaquinaBE(Bundle bundle) {
		id = bundle.getInt("ID", 0);
		dni = bundle.getString("DNI", "");
		descrip = bundle.getString("DESCRIP", "");
		matric = bundle.getString("MATRIC", "");
	}

	////METHODS

	public String concat(String name){
		// For example, concat("id") returns "maquina_id".
		String tableName = "maquina";
		tableName = tableName.concat("_");
		tableName = tableName.concat(name);
		return tableName;
	}
	// parcelable
	public static final Creator CREATOR = new Creator() {

		public MaquinaBE createFromParcel(Parcel in) {
			return new MaquinaBE(in);
		}

		public MaquinaBE[] newArray(int size) {
			return new MaquinaBE[size];
		}
	};

	@Override
	public int describeContents() {
		return this.hashCode();
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// This write order is what MaquinaBE(Parcel) reads back, so change both together.
		out.writeInt(id);
		out.writeInt(rowId);
		out.writeString(dni);
		out.writeString(descrip);
	}

	

}
