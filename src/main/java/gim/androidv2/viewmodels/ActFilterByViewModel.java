/*
 * Turns a filter choice on a list screen into an SQL WHERE fragment whose table and column depend
 * on which list opened the filter. setTipo maps a type string to one of four origin codes, and
 * getWhereFilterSelected and getWhereFilterOcasStopped switch first on a filter code and then on
 * that origin. Caller values are pasted into the fragment as given, so they must already be in the
 * form the column expects. A code and origin pair with no matching branch yields an empty string.
 */
package gim.androidv2.viewmodels;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import gim.androidv2.ValoresGenerales;
import gim.androidv2.dataaccess.MANTENTable;
import gim.androidv2.dataaccess.MANTEN_CONSULTATable;

public class ActFilterByViewModel extends AndroidViewModel {
    String tipo;
    int origen;

    private static final int ORIGEN_AVISO = 0;
    private static final int ORIGEN_MANTEN = 1;
    private static final int ORIGEN_MANTEN_CONSULTA = 2;
    private static final int ORIGEN_HISTORIAL_ESM = 3;

    public ActFilterByViewModel(@NonNull Application application) {
        super(application);
        tipo = "";
        // -1 matches none of the origin constants, so origin-dependent filters return "" until
        // setTipo or setOrigen is called.
        origen = -1;
    }

    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;

        // The first three names compare ignoring case while HISTORIAL_ESM must match exactly; an
        // unknown name stores tipo but keeps the previous origin.
        if(tipo.equalsIgnoreCase("MANTEN")) {
            this.origen = ORIGEN_MANTEN;
        }
        else if(tipo.equalsIgnoreCase("AVISO")){
            this.origen = ORIGEN_AVISO;
        }
        else if(tipo.equalsIgnoreCase("MANTEN_CONSULTA")){
            this.origen = ORIGEN_MANTEN_CONSULTA;
        }
        else if(tipo.equals("HISTORIAL_ESM")){
            this.origen = ORIGEN_HISTORIAL_ESM;
        }
    }

    public int getOrigen() {
        return origen;
    }

    public void setOrigen(int origen) {
        this.origen = origen;
    }

    /**
     * codigo selects the filter kind; subcodigo is used only by code 1, desc only by code 5 for
     * the consulta origin and by code 11 for the second location, and segundaUbicacion only by
     * code 11. Unknown codes return "".
     */
    public String getWhereFilterSelected(int codigo, int subcodigo, String cadena, String desc, boolean segundaUbicacion)
    {
        String where = "";
        switch (codigo) {
            case 1:
                where = "MANTEN.TIPO = " + subcodigo;
                break;
            case 2:
                // cadena must be a comma-separated list, which goes inside the IN parentheses
                // unchanged.
                if(getOrigen() == ORIGEN_AVISO) //avisos
                    where = " AVISOS.CONTRATO  in (" + cadena + ") ";
                else if (ORIGEN_MANTEN == getOrigen()) //manten
                    where = " MANTEN.CONTRATO  in (" + cadena + ") ";
                else if(ORIGEN_MANTEN_CONSULTA == getOrigen())
                    where = "manten_consulta.CONTRATO_ID  in (" + cadena + ") ";
                break;
            case 3:
                if(ORIGEN_MANTEN_CONSULTA == getOrigen())
                    where = "manten_consulta.TIPOCOMP32_SECUEN LIKE  '" + cadena + "%'";
                else if ( ORIGEN_MANTEN == getOrigen())
                    where = " TIPOCOMP32.SECUEN LIKE  '" + cadena + "%'";

                break;
            case 4:
                // "0" matches records that came from or generated another record, or have a CHECKM
                // row asking for a corrective; "1" drops the came-from test; any other value keeps
                // only the came-from test.
                switch (cadena){
                    case "0" : where = " ((MANTEN.id_proviene  <> '0' and MANTEN.id_proviene <> '') OR (MANTEN.id_generada  <> '0' and MANTEN.id_generada <> '') OR (MANTEN.ID IN (SELECT IDMANT FROM CHECKM WHERE CREAR_CORRECTIVO='1')))"; break;
                    case "1" : where = " ((MANTEN.id_generada  <> '0' and MANTEN.id_generada <> '') OR (MANTEN.ID IN (SELECT IDMANT FROM CHECKM WHERE CREAR_CORRECTIVO='1'))) "; break;
                    default: where = " MANTEN.id_proviene  <> '0' and MANTEN.id_proviene <> '' ";
                }
                break;
            case 5:
                if(ORIGEN_MANTEN == getOrigen()) //manten
                    where = "manten.prioridad = " + cadena;
                else if(getOrigen() == ORIGEN_AVISO) //avisos
                    where = "avisos.prioridad_id = " + cadena;
                else if(ORIGEN_MANTEN_CONSULTA==getOrigen())
                    where = String.format("%s.%s = '%s'", MANTEN_CONSULTATable.DATABASE_TABLE, "PRIORIDAD_TEXTO", desc);
                else if(getOrigen()==ORIGEN_HISTORIAL_ESM)
                    where = "PRIORIDAD = " + cadena;
                break;
            case 6:
                // Each slash-separated part becomes a contains match joined with OR; for MANTEN,
                // "12/34" gives (MANTEN.DNI  like '%12%' OR MANTEN.DNI  like '%34%'). With the
                // history or unset origin nothing is appended, leaving "()".
                String[] subcad = cadena.split("/");
                StringBuilder str = new StringBuilder("(");
                for (int i = 0; i < subcad.length; i++) {
                    if (i == 0) {
                        if (ORIGEN_MANTEN == getOrigen())//Manten
                            str.append("MANTEN.DNI  like '%").append(subcad[i]).append("%'");
                        else if(ORIGEN_MANTEN_CONSULTA == getOrigen())
                            str.append("manten_consulta.DNI  like '%").append(subcad[i]).append("%'");
                        else if (getOrigen() == ORIGEN_AVISO)//Avisos
                            str.append("avisos.DNI like '%").append(subcad[i]).append("%'");
                    } else {
                        if (ORIGEN_MANTEN == getOrigen())//Manten
                            str.append(" OR MANTEN.DNI  like '%").append(subcad[i]).append("%'");
                        else if(ORIGEN_MANTEN_CONSULTA == getOrigen())
                            str.append(" OR manten_consulta.DNI  like '%").append(subcad[i]).append("%'");
                        else if (getOrigen() == ORIGEN_AVISO)//Avisos
                            str.append(" OR avisos.DNI like '%").append(subcad[i]).append("%'");
                    }
                }
                str.append(")");
                where = str.toString();
                break;
            case 7:
                where = String.format("%s LIKE '%%%s%%'",
                        getOrigen() == ORIGEN_AVISO ? "avisos.DESCRIP" :
                                ORIGEN_MANTEN_CONSULTA == getOrigen() ? MANTEN_CONSULTATable.DATABASE_TABLE + ".DENOM" :
                                        getOrigen()==ORIGEN_HISTORIAL_ESM? "MAN.DENOM" : MANTENTable.DATABASE_TABLE + ".DENOM",
                        cadena);
                break;
            case 8:
                if (getOrigen() == ORIGEN_AVISO) {
                    where = " avisos.numero = " + cadena + " ";
                } else if (getOrigen() == ORIGEN_MANTEN) {
                    // When this customer check is true the number is matched as text containing
                    // cadena; otherwise cadena must be numeric for the equality.
                    if(ValoresGenerales.isCustomerAGENOR_SNS())
                        where = "manten.NMANTEN_TXT LIKE '%" + cadena + "%' ";
                    else
                        where = "manten.nmanten = " + cadena + " ";
                } else if (ORIGEN_MANTEN_CONSULTA == getOrigen()) {
                    where = "manten_consulta.nmanten = " + cadena + " ";
                }
                break;
            case 9:
                if (ORIGEN_MANTEN == getOrigen())//Manten
                    where = " manten.ID_INVERSION  = '" + cadena + "'";
                break;
            case 11:
                if (ORIGEN_MANTEN==getOrigen())//Manten
                    where = "manten.DNI  LIKE '" + cadena + "%' ";
                else if(ORIGEN_MANTEN_CONSULTA == getOrigen())
                    where = "manten_consulta.DNI  LIKE '" + cadena + "%' ";
                else if (getOrigen() == ORIGEN_AVISO)//Avisos
                    if(segundaUbicacion){
                        where = "avisos.SEGUNDA_UBICACION = " + desc ;
                    }
                    else
                        where = "avisos.DNI  LIKE '" + cadena + "%' ";
                break;
            case 12:
                if (getOrigen() == ORIGEN_AVISO)//Avisos
                    where = " avisos.tipoinci in (select id from tipoinci where secuen like '" + cadena + "%')";
                break;
            case 13:
                where = "INTERV = " + cadena ;
                break;
            case 10:
                // the filter text is already a complete condition
                where = cadena;
                break;
        }
        return where;
    }

    /**
     * Handles only filter values 14 and 15 for the two maintenance origins; any other value or
     * origin returns "".
     */
    public String getWhereFilterOcasStopped(int filtrado){
        String where = "";
        if(ORIGEN_MANTEN == getOrigen()){
            // 14 selects rows with OCAS set, and 15 selects records that have an active row in
            // otpausas.
            if(filtrado == 14)
                where = " MANTEN.OCAS = 1 ";
            else if(filtrado == 15)
                where = " MANTEN.ID IN (SELECT IDMANT FROM otpausas WHERE FLG_ACTIVO = 1) ";
        }
        else if(ORIGEN_MANTEN_CONSULTA == getOrigen()){
            if(filtrado == 14)
                where = " manten_consulta.OCAS = 1 ";
            else if(filtrado == 15)
                where = " manten_consulta.ID IN (SELECT IDMANT FROM otpausas WHERE FLG_ACTIVO = 1) ";
        }

        return where;
    }
}
