/*
 * Picks the labour-screen variant from the customer checks in ValoresGenerales: one method gives
 * the Activity class to launch, the other gives the matching personalised-data object for that
 * screen.
 */
package gim.androidv2.util;

import gim.androidv2.ActManoDeObra;
import gim.androidv2.ActManoDeObraAceuve;
import gim.androidv2.ActManoDeObraStreich;
import gim.androidv2.ValoresGenerales;
import gim.androidv2.presenters.auxiliares.DatosPersonalizadosManoDeObra;
import gim.androidv2.presenters.auxiliares.DatosPersonalizadosManoDeObraAceuve;
import gim.androidv2.presenters.auxiliares.DatosPersonalizadosManoDeObraStreich;

public class ActivityFactory {
    public static Class getManoDeObraActivity(){
        if (ValoresGenerales.isCustomerACEUVE()) {
            return ActManoDeObraAceuve.class;
        } else if (ValoresGenerales.isCustomerSTREICH()) {
            return ActManoDeObraStreich.class;
        } else {
            return ActManoDeObra.class;
        }
    }

    /**
     * Returns null for any customer other than the two checked, so callers must handle a missing
     * object; the checks run in the same order as getManoDeObraActivity, so the two methods always
     * agree on the variant.
     */
    public static DatosPersonalizadosManoDeObra getDatosManoObraActivity(){
        if (ValoresGenerales.isCustomerACEUVE()) {
            return new DatosPersonalizadosManoDeObraAceuve();
        } else if (ValoresGenerales.isCustomerSTREICH()) {
            return new DatosPersonalizadosManoDeObraStreich();
        } else {
            return null;
        }
    }
}
