/*
 * Holds one row of the maquina table as public fields and moves part of it between components.
 * Each of the four constructors fills a different subset: the cursor one reads seven columns, the
 * Bundle one reads four keys with 0 or empty-string defaults, the Parcel one reads the four fields
 * that writeToParcel writes, and the two-argument one sets only id and dni. Any field outside the
 * chosen subset stays null or 0, so a parcel round trip keeps only id, rowId, dni and descrip. The
 * setters only assign and cover only some fields, while every field is also public.
 */
package gim.androidv2.businessentities;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import gim.androidv2.util.FunctionsUtil;

public class MaquinaBE implements Parcelable {
	// tabla maquina
	public int id;
	/**
	 * Holds the cursor's _id column, kept apart from id, which comes from the ID column.
	 */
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
	 * Columns are read by name through the FunctionsUtil helpers; every other column in the row,
	 * ficha or localiza for example, is left unread and keeps its default.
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
	 * Reads in the order writeToParcel writes (id, rowId, dni, descrip); changing one side without
	 * the other shifts every value read back.
	 */
	public MaquinaBE(Parcel in) {
		id = in.readInt();
		rowId = in.readInt();
		dni = in.readString();
		descrip = in.readString();
	}
	/**
	 * Bundle.getInt and getString return 0 and an empty string when a key is missing, so these
	 * four fields are never null here, while rowId stays 0.
	 */
	public MaquinaBE(Bundle bundle) {
		id = bundle.getInt("ID", 0);
		dni = bundle.getString("DNI", "");
		descrip = bundle.getString("DESCRIP", "");
		matric = bundle.getString("MATRIC", "");
	}

	////METHODS

	public String concat(String name){
		// Builds a table name from the prefix maquina and an underscore, so concat("riesgos")
		// gives maquina_riesgos; it reads no instance state, and a null name makes String.concat
		// throw NullPointerException.
		String tableName = "maquina";
		tableName = tableName.concat("_");
		tableName = tableName.concat(name);
		return tableName;
	}
	// parcelable
	public static final Creator CREATOR = new Creator() {

		// Delegates to the Parcel constructor, so the restored object carries only the four
		// parceled fields.
		public MaquinaBE createFromParcel(Parcel in) {
			return new MaquinaBE(in);
		}

		// Returns an array of the given size with every slot null.
		public MaquinaBE[] newArray(int size) {
			return new MaquinaBE[size];
		}
	};

	@Override
	public int describeContents() {
		// 0 means the parcel holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// flags is ignored; ints go first, then strings, and a null dni or descrip is written as a
		// null string and read back as null.
		out.writeInt(id);
		out.writeInt(rowId);
		out.writeString(dni);
		out.writeString(descrip);
	}

	/**
	 * The setters do nothing beyond assignment and exist for only some fields, so writing the
	 * public field directly has the same effect.
	 */
	public void setDescrip(String descrip) {
		this.descrip = descrip;
	}

	public void setDni(String dni) {
		this.dni = dni;
	}

	public void setMatric(String matric) {
		this.matric = matric;
	}

	public void setId_arbol32(int id_arbol32) {
		this.id_arbol32 = id_arbol32;
	}

	public void setTipocomp(int tipocomp) {
		this.tipocomp = tipocomp;
	}

	public void setDescminusc(String descminusc) {
		this.descminusc = descminusc;
	}

	public void setDescrip3(String descrip3) {
		this.descrip3 = descrip3;
	}

	public void setMaq_comp(int maq_comp) {
		this.maq_comp = maq_comp;
	}

	public void setDniorig(String dniorig) {
		this.dniorig = dniorig;
	}

	public void setModelo(String modelo) {
		this.modelo = modelo;
	}

	public void setNum_serie(String num_serie) {
		this.num_serie = num_serie;
	}

	public void setLocaliza(String localiza) {
		this.localiza = localiza;
	}

	public void setLocalizamaqtexto(String localizamaqtexto) {
		this.localizamaqtexto = localizamaqtexto;
	}

	public void setLocalizamaq(String localizamaq) {
		this.localizamaq = localizamaq;
	}

	public void setLocalizamaq_secuen(String localizamaq_secuen) {
		this.localizamaq_secuen = localizamaq_secuen;
	}

	public void setIdpresup(int idpresup) {
		this.idpresup = idpresup;
	}

	public void setCodigo_esm(String codigo_esm) {
		this.codigo_esm = codigo_esm;
	}

	public void setAddPreventiveMaintenances(String addPreventiveMaintenances) {
		this.addPreventiveMaintenances = addPreventiveMaintenances;
	}

	public void setCc_latitud(String cc_latitud) {
		this.cc_latitud = cc_latitud;
	}

	public void setCc_longitud(String cc_longitud) {
		this.cc_longitud = cc_longitud;
	}

	public void setCod_nfc(String cod_nfc) {
		this.cod_nfc = cod_nfc;
	}

	public void setId_nou(String id_nou) {
		this.id_nou = id_nou;
	}

	public void setMemo_maq(String memo_maq) {
		this.memo_maq = memo_maq;
	}

	public void setId_fabri(int id_fabri) {
		this.id_fabri = id_fabri;
	}

	public void setDatealta(String datealta) {
		this.datealta = datealta;
	}

	public void setAny_fab(String any_fab) {
		this.any_fab = any_fab;
	}

	public void setCodigo_cliente(String codigo_cliente) {
		this.codigo_cliente = codigo_cliente;
	}

	public void setHabitacion_ip(String habitacion_ip) {
		this.habitacion_ip = habitacion_ip;
	}
}
