/*
 * Models one hoper record that moves between three forms: a local database row read through a
 * Cursor, a SOAP record read by property position, and ContentValues written back to the database.
 * Times are held as minutes after midnight in min_ini and min_fin, with minutos as the total and
 * fecha as the date text. The setTime methods derive all four from Calendar values, and
 * getStrTemps, getStartedOn and getFinishedOn turn them back into "HH:MM" text or Calendar values.
 * rowId carries the local _id and decides isNew; it is set either by the cursor constructor or by
 * the first setRowId call made while it is still below 1.
 */
package gim.androidv2.businessentities;

import android.content.ContentValues;
import android.database.Cursor;

import gim.androidv2.ValoresGenerales;
import gim.androidv2.resourceaccess.WSManager;
import gim.androidv2.util.FunctionsUtil;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import org.ksoap2.serialization.SoapObject;

public class HoperBE
{

    // private variables
    private int rowId = 0;

    public int id;
    public int idmant;
    public int id_nou;
    public String nom;
    /**
     * Total length in minutes; getStrTemps formats it and getDateAndTotalTime uses that text as
     * the time of day.
     */
    public int minutos;
    public int nou;
    public int tipohora;
    public int operario;
    public int tipo;
    public int grupo;
    public int id_nou_checkm;
    public int conduc_individual_id;
    /**
     * Start time as minutes after midnight, e.g. 08:30 is 510; private, so only the constructors
     * and setTime write it.
     */
    private int min_ini;
    public int cod_ope;
    /**
     * Date text; getDateAndTotalTime parses it with the dd/MM/yyyy pattern and uses the current
     * date when it is null or blank.
     */
    private String fecha;
    /**
     * End time as minutes after midnight; the three-argument setTime subtracts min_ini from it to
     * get minutos.
     */
    private int min_fin;
    public int id_tipo_trabajo;
    public int id_proyecto;
    public int facturable;
    public int kilometros;
    public String observaciones;
    public int id_actividad_desarrollada;
    public String hoper_auto_timer;
    public String matricula;
    public String tarifa;
    public String precio;
    /**
     * Travel minutes, shown by getTiempoDesplazamiento.
     */
    public int min_desplazamiento;
    public int tipo_trabajo;
    public int generado_nfc;
    public String longitud_ini;
    public  String latitud_ini;
    public  String longitud_fin;
    public  String latitud_fin;
    public int tipo_tiempo_trabajo;
    public int coste_0;

// Empty constructor

    public HoperBE()
    {

    }

    /**
     * Sets names, ids, type and group only; fecha stays null and every minute field stays 0. nou
     * gets the same constant as in the next two constructors.
     */
    public HoperBE(final int _operario, final String _nom, final int _idmant, final int _id_nou,
                   final int _tipo, final int _grupo)
    {
        this.operario = _operario;
        this.nom = _nom;
        this.idmant = _idmant;
        this.id_nou = _id_nou;
        this.nou = 123;
        this.tipo = _tipo;
        this.grupo = _grupo;


    }

    /**
     * Uses the translated name unless it is empty, then falls back to _nom_castellano_catalan;
     * _nom_traducido must not be null because isEmpty is called on it. grupo stays 0 here.
     */
    public HoperBE(final int _operario, final String _nom_traducido, final String _nom_castellano_catalan, final int _idmant, final int _id_nou,
                   final int _tipo)
    {
        this.operario = _operario;

        if (_nom_traducido.isEmpty ())
            this.nom = _nom_castellano_catalan;
        else
            this.nom = _nom_traducido;

        this.idmant = _idmant;
        this.id_nou = _id_nou;
        this.nou = 123;
        this.tipo = _tipo;

    }

    /**
     * Same as the previous constructor, plus conduc_individual_id.
     */
    public HoperBE(final int _operario, final String _nom_traducido, final String _nom_castellano_catalan, final int _idmant, final int _id_nou,
                   final int _tipo, final int _conduc_individual_id)
    {
        this.operario = _operario;

        if (_nom_traducido.isEmpty ())
            this.nom = _nom_castellano_catalan;
        else
            this.nom = _nom_traducido;


        this.idmant = _idmant;
        this.id_nou = _id_nou;
        this.nou = 123;
        this.tipo = _tipo;
        this.conduc_individual_id = _conduc_individual_id;


    }


    /**
     * Reads each column by name through FunctionsUtil helpers, including _id into rowId so the
     * entry is not treated as new. A null cursor or one with no rows leaves every field at its
     * default, and isNew then returns true.
     */
    public HoperBE(Cursor cursor)
    {
        if (cursor != null && cursor.getCount () > 0)
        {
            rowId = FunctionsUtil.safeCursorGetValueInt (cursor, "_id");
            id = FunctionsUtil.safeCursorGetValueInt (cursor, "ID");
            idmant = FunctionsUtil.safeCursorGetValueInt (cursor, "IDMANT");
            fecha = FunctionsUtil.safeCursorGetValue (cursor, "FECHA");
            operario = FunctionsUtil.safeCursorGetValueInt (cursor, "OPERARIO");
            minutos = FunctionsUtil.safeCursorGetValueInt (cursor, "MINUTOS");
            nom = FunctionsUtil.safeCursorGetValue (cursor, "NOM");
            nou = FunctionsUtil.safeCursorGetValueInt (cursor, "NOU");
            id_nou = FunctionsUtil.safeCursorGetValueInt (cursor, "ID_NOU");
            tipo = FunctionsUtil.safeCursorGetValueInt (cursor, "TIPO");
            tipohora = FunctionsUtil.safeCursorGetValueInt (cursor, "TIPOHORA");
            min_ini = FunctionsUtil.safeCursorGetValueInt (cursor, "MIN_INI");
            min_fin = FunctionsUtil.safeCursorGetValueInt (cursor, "MIN_FIN");
            cod_ope = FunctionsUtil.safeCursorGetValueInt (cursor, "COD_OPE");
            grupo = FunctionsUtil.safeCursorGetValueInt (cursor, "GRUPO");
            id_nou_checkm = FunctionsUtil.safeCursorGetValueInt (cursor, "ID_NOU_CHECKM");
            id_actividad_desarrollada = FunctionsUtil.safeCursorGetValueInt (cursor, "ID_ACTIVIDAD_DESARROLLADA");
            id_tipo_trabajo = FunctionsUtil.safeCursorGetValueInt (cursor, "ID_TIPO_TRABAJO");
            id_proyecto = FunctionsUtil.safeCursorGetValueInt (cursor, "ID_PROYECTO");
            facturable = FunctionsUtil.safeCursorGetValueInt (cursor, "FACTURABLE");
            kilometros = FunctionsUtil.safeCursorGetValueInt (cursor, "KILOMETROS");
            observaciones = FunctionsUtil.safeCursorGetValue (cursor, "OBSERVACIONES");
            hoper_auto_timer = FunctionsUtil.safeCursorGetValue (cursor, "HOPER_AUTO_TIMER");
            matricula = FunctionsUtil.safeCursorGetValue (cursor, "MATRICULA");
            tarifa = FunctionsUtil.safeCursorGetValue (cursor, "TARIFA");
            precio = FunctionsUtil.safeCursorGetValue (cursor, "PRECIO");
            min_desplazamiento = FunctionsUtil.safeCursorGetValueInt (cursor, "MIN_DESPLAZAMIENTO");
            tipo_trabajo = FunctionsUtil.safeCursorGetValueInt (cursor, "TIPO_TRABAJO");
            generado_nfc = FunctionsUtil.safeCursorGetValueInt (cursor, "GENERADO_NFC");
            longitud_ini = FunctionsUtil.safeCursorGetValue (cursor, "CC_LONGITUD_INI");
            latitud_ini  = FunctionsUtil.safeCursorGetValue (cursor, "CC_LATITUD_INI");
            longitud_fin  = FunctionsUtil.safeCursorGetValue (cursor, "CC_LONGITUD_FIN");
            latitud_fin  = FunctionsUtil.safeCursorGetValue (cursor, "CC_LATITUD_FIN");
            tipo_tiempo_trabajo = FunctionsUtil.safeCursorGetValueInt(cursor, "TIPO_TIEMPO_TRABAJO");
            conduc_individual_id = FunctionsUtil.safeCursorGetValueInt(cursor, "CONDUC_INDIVIDUAL_ID");
            coste_0 = FunctionsUtil.safeCursorGetValueInt(cursor, "COSTE_0");

        }
    }

    /**
     * Treats the clock time in time as a duration; see setTime(Calendar).
     */
    public HoperBE(Calendar time)
    {
        setTime(time);
    }

    /**
     * The date is taken from inicio because setTime receives a null date.
     */
    public HoperBE(Calendar inicio, java.util.Calendar fin)
    {
        setTime(null, inicio, fin);
    }

    /**
     * Properties are read by position, so the SOAP record must keep this order; positions 5 to 7,
     * 19 and 30 are not read. A null soObj leaves every field at its default. hoper_auto_timer,
     * matricula and the coordinates are never filled here.
     */
    public HoperBE(SoapObject soObj)
    {
        if (soObj != null)
        {
            id = WSManager.validateFieldInt(soObj, 0); //ID
            idmant = WSManager.validateFieldInt(soObj, 1); //IDMANT
            // Read directly rather than through WSManager; trim runs before the replace, so a
            // value ending in a 0:00:00 time keeps the space that came before it.
            String sfecha = soObj.getProperty(2).toString().trim();
            sfecha = sfecha.replace("0:00:00", "");
            fecha = sfecha;
            operario = WSManager.validateFieldInt(soObj, 3); //OPERARIO
            minutos = WSManager.validateFieldInt(soObj, 4); //MINUTOS
            nom = WSManager.validateFieldString(soObj, 8); //NOM
            nou = WSManager.validateFieldInt(soObj, 9); //NOU
            id_nou = WSManager.validateFieldInt(soObj, 10); //ID_NOU
            tipo = WSManager.validateFieldInt(soObj, 11); //TIPO
            tipohora = WSManager.validateFieldInt(soObj, 12); //TIPOHORA
            min_ini = WSManager.validateFieldInt(soObj, 13); //MIN_INI
            min_fin = WSManager.validateFieldInt(soObj, 14); //MIN_FIN
            cod_ope = WSManager.validateFieldInt(soObj, 15); //COD_OPE
            grupo = WSManager.validateFieldInt(soObj, 16); //GRUPO

            // Not present in the SOAP record, so it is set to 0.
            id_nou_checkm = 0; //ID_NOU_CHECKM
            id_tipo_trabajo = WSManager.validateFieldInt(soObj, 17); //ID_TIPO_TRABAJO
            id_proyecto = WSManager.validateFieldInt(soObj, 18); //ID_PROYECTO
            facturable = WSManager.validateFieldInt(soObj, 20); //FACTURABLE
            id_actividad_desarrollada = WSManager.validateFieldInt(soObj, 21); //ID_ACTIVIDAD_DESARROLLADA
            kilometros = WSManager.validateFieldInt (soObj, 22 ); // kilometros
            observaciones = WSManager.validateFieldString (soObj, 23 ); // observaciones
            tarifa = WSManager.validateFieldString (soObj, 24 ); // TARIFA
            precio = WSManager.validateFieldString (soObj, 25 ); // PRECIO
            // min_desplazamiento, tipo_trabajo and coste_0 are read only when the matching
            // ValoresGenerales customer check is true; otherwise they keep 0.
            if (ValoresGenerales.isCustomerTELEFONICA()) {
                min_desplazamiento = WSManager.validateFieldInt (soObj, 26);
            }
            if(ValoresGenerales.isCustomerGEINSTAL()) {
                tipo_trabajo = WSManager.validateFieldInt (soObj, 27); // TIPO_TRABAJO
            }
            generado_nfc = WSManager.validateFieldInt (soObj, 28); // GENERADO_NFC
            tipo_tiempo_trabajo = WSManager.validateFieldInt(soObj, 29); //TIPO_TIEMPO_TRABAJO
            if (ValoresGenerales.isCustomerCorreos())
            {
                coste_0 = WSManager.validateFieldInt (soObj, 31);//COSTE_0
            }

        }
    }

    /**
     * Maps fields to column names for a database write. rowId, which the cursor constructor reads
     * from _id, is not included.
     */
    public ContentValues getContentValues()
    {
        ContentValues values = new ContentValues();
        values.put("ID", this.id);
        values.put("IDMANT", this.idmant);
        values.put("FECHA", this.fecha);
        values.put("OPERARIO", this.operario);
        values.put("MINUTOS", this.minutos);
        values.put("NOM", this.nom);
        values.put("NOU", this.nou);
        values.put("ID_NOU", this.id_nou);
        values.put("TIPO", this.tipo);
        values.put("TIPOHORA", this.tipohora);
        values.put("MIN_INI", this.min_ini);
        values.put("MIN_FIN", this.min_fin);
        values.put("COD_OPE", this.cod_ope);
        values.put("GRUPO", this.grupo);
        values.put("ID_NOU_CHECKM", this.id_nou_checkm);
        values.put("ID_TIPO_TRABAJO", this.id_tipo_trabajo);
        values.put("ID_PROYECTO", this.id_proyecto);
        values.put("FACTURABLE", this.facturable);
        values.put("ID_ACTIVIDAD_DESARROLLADA", this.id_actividad_desarrollada);
        values.put("KILOMETROS", this.kilometros);
        values.put("OBSERVACIONES", this.observaciones);
        values.put("HOPER_AUTO_TIMER", this.hoper_auto_timer);
        values.put("MATRICULA", this.matricula);
        values.put("TARIFA", this.tarifa);
        values.put("PRECIO", this.precio);
        values.put("MIN_DESPLAZAMIENTO", this.min_desplazamiento);
        // TIPO_TRABAJO and COSTE_0 use the same customer checks as the SOAP constructor; when a
        // check is false, that key is left out of the returned values entirely.
        if(ValoresGenerales.isCustomerGEINSTAL()) {
            values.put("TIPO_TRABAJO", this.tipo_trabajo);
        }
        values.put("GENERADO_NFC", this.generado_nfc);
        values.put("CC_LATITUD_INI", this.latitud_ini);
        values.put("CC_LONGITUD_INI", this.longitud_ini);
        values.put("CC_LATITUD_FIN", this.latitud_fin);
        values.put("CC_LONGITUD_FIN", this.longitud_fin);
        values.put("TIPO_TIEMPO_TRABAJO", this.tipo_tiempo_trabajo);
        values.put("CONDUC_INDIVIDUAL_ID", this.conduc_individual_id);
        if (ValoresGenerales.isCustomerCorreos())
        {
            values.put("COSTE_0", this.coste_0);
        }
        return values;
    }


    /**
     * True while rowId is 0 or negative, that is, for entries not built from a cursor row and not
     * yet given an id through setRowId.
     */
    public boolean isNew()
    {
        return this.rowId < 1;
    }

    public int getRowId()
    {
        return rowId;
    }

    /**
     * Works only while the entry is new, so the first id assigned sticks and later calls are
     * ignored. The long is narrowed to int.
     */
    public void setRowId(long value)
    {
        if (this.rowId < 1)
            this.rowId = (int) value;
    }

    ///////////////////////////

    public String getStrTemps()
    {
        // Whole hours and remaining minutes of minutos, zero padded: 135 gives "02:15" and 600
        // gives "10:00".
        return String.format("%02d:%02d", minutos / 60, minutos % 60);
    }

    /**
     * Date from fecha, or the current date, with its time of day set from the getStrTemps text
     * through FunctionsUtil.setTime.
     */
    public Calendar getDateAndTotalTime()
    {
        Calendar fechaYhora;
        if(fecha!=null && !fecha.trim().equals(""))
            fechaYhora = FunctionsUtil.stringToCalendar(fecha, "dd/MM/yyyy");
        else
            fechaYhora = Calendar.getInstance();
        String strTemps = getStrTemps();
        if (strTemps != null && !strTemps.trim().equals("")) {
            FunctionsUtil.setTime(fechaYhora, strTemps);
        }

        return fechaYhora;
    }

    /**
     * Starts from getDateAndTotalTime, then overwrites hour and minute with min_ini: 510 gives
     * 08:30 on the entry's date.
     */
    public Calendar getStartedOn()
    {
        Calendar data;

        data = getDateAndTotalTime ();

        data.set( Calendar.HOUR_OF_DAY, min_ini/60 );
        data.set( Calendar.MINUTE, min_ini%60 );

        return data;
    }

    /**
     * Same as getStartedOn but with min_fin: 1050 gives 17:30.
     */
    public Calendar getFinishedOn()
    {
        Calendar data;

        data = getDateAndTotalTime ();

        data.set( Calendar.HOUR_OF_DAY, min_fin/60 );
        data.set( Calendar.MINUTE, min_fin%60 );

        return data;
    }

    /**
     * min_desplazamiento as HH:MM: 75 gives "01:15".
     */
    public  String getTiempoDesplazamiento(){

        int hours = min_desplazamiento / 60; //since both are ints, you get an int
        int minutes = min_desplazamiento % 60;

        return String.format ("%02d:%02d",hours,minutes);

    }

    /**
     * Converts both Calendars to minutes after midnight and stores their difference: 08:15 to
     * 10:00 gives min_ini 495, min_fin 600 and minutos 105. Seconds are ignored. horaInici and
     * horaFin must not be null; fecha may be, and then the date comes from horaInici.
     */
    public void setTime(Calendar fecha, Calendar horaInici, Calendar horaFin)
    {
        if (fecha == null) {
            this.fecha = FunctionsUtil.dateToString(horaInici);
        }
        else
            this.fecha = FunctionsUtil.dateToString(fecha);
        min_ini = (int) TimeUnit.HOURS.toMinutes(horaInici.get(Calendar.HOUR_OF_DAY)) + horaInici.get(Calendar.MINUTE);
        min_fin = (int) TimeUnit.HOURS.toMinutes(horaFin.get(Calendar.HOUR_OF_DAY)) + horaFin.get(Calendar.MINUTE);
        minutos = this.min_fin - this.min_ini;
    }

    /**
     * Reads the clock time of data as a length: 01:30 gives minutos 90, min_ini 0 and min_fin 90,
     * and fecha comes from the same Calendar.
     */
    public void setTime(Calendar data)
    {
        this.fecha = FunctionsUtil.dateToString(data);

        minutos = (int) TimeUnit.HOURS.toMinutes(data.get(Calendar.HOUR_OF_DAY)) + data.get(Calendar.MINUTE);

        min_ini = 0;
        min_fin = minutos;
    }

    /**
     * Changes only idmant; every other field is left as it was.
     */
    public void setMantenId(int value)
    {
        this.idmant = value;
    }
}
