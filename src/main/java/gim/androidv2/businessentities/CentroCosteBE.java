/*
 * Holds an id, a code, text and project fields; its single constructor fills every field from just
 * an id.
 */
package gim.androidv2.businessentities;

import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;

public class CentroCosteBE {

    public int id;
    public String codi;
    public String texto;
    public int tipo_proyecto;
    public String proyecto_padre;

    // Entrada provisional que pide recargar las tablas auxiliares
    public CentroCosteBE(int id){
        this.id = id;
        codi = "xxxx";
        // Depends on ValoresGenerales.appContext being set already, because the text is read from
        // its string resources in the current locale.
        texto = ValoresGenerales.appContext.getString(R.string.str_recargar_tablas_aux);
        tipo_proyecto = 0;
        proyecto_padre = "";
    }
}
