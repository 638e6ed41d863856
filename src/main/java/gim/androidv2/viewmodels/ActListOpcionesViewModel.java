/*
 * Builds the labels offered by a chooser, picked by origen: "opcionesAvisosCorrectivo" gives
 * entries for creating corrective jobs and notices, and "opcionesESM" gives equipment entries. Any
 * other origen, case-insensitively, returns an empty list. The entries depend on offline mode,
 * option flags and customer checks. An exception is printed, and whatever was added before it is
 * still returned.
 */
package gim.androidv2.viewmodels;

import android.app.Application;
import android.database.Cursor;

import androidx.lifecycle.AndroidViewModel;

import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;
import gim.androidv2.dataaccess.GAMASAVTable;

import java.util.ArrayList;

public class ActListOpcionesViewModel extends AndroidViewModel {

    String origen ="";
    public ActListOpcionesViewModel(Application app) {
        super(app);
    }

    public void setOrigen(String origen) {
        this.origen = origen;
    }

    public String getOrigen() {
        return origen;
    }

    public ArrayList<String> getOpcionesAMostrar(){
        ArrayList<String> opciones = new ArrayList<>();
        if (origen.equalsIgnoreCase("opcionesAvisosCorrectivo")) { //opcionesAvisosCorrectivo
            try {
                // Set only when online, corrective creation is enabled and the GAMASAV table has
                // at least one row.
                boolean mostrarTareaCorrectiva = false;
                if (!ValoresGenerales.modoOffline && ValoresGenerales.options.Crear_correctivos == 1) {
                    GAMASAVTable gamasavTable = new GAMASAVTable(ValoresGenerales.appContext);
                    gamasavTable.open();
                    Cursor cursorGamasav = gamasavTable.fetchAll();
                    if (cursorGamasav.getCount() > 0) {
                        cursorGamasav.close();
                        mostrarTareaCorrectiva = true;
                    }
                    gamasavTable.close();
                }

                // The offline branch matches the online one, minus the entry for a corrective job
                // built from a corrective task.
                if (!ValoresGenerales.modoOffline) {
                    if (ValoresGenerales.options.Crear_correctivos == 1)
                        opciones.add(ValoresGenerales.appContext.getString(R.string.msj_correctivo));
                    if (mostrarTareaCorrectiva)
                        opciones.add(ValoresGenerales.appContext.getString(R.string.msj_correctivo_desde_tarea_correctiva));
                    if (!ValoresGenerales.isCustomerEROM()) {
                        if (ValoresGenerales.options.Crear_avisos == 1)
                            opciones.add(ValoresGenerales.appContext.getString(R.string.str_aviso));
                    }
                } else {
                    if (ValoresGenerales.options.Crear_correctivos == 1)
                        opciones.add(ValoresGenerales.appContext.getString(R.string.msj_correctivo));
                    if (!ValoresGenerales.isCustomerEROM()) {
                        if (ValoresGenerales.options.Crear_avisos == 1)
                            opciones.add(ValoresGenerales.appContext.getString(R.string.str_aviso));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (origen.equalsIgnoreCase("opcionesESM")) { //opcionesESM
            try {
                // Holds when the customer check is false, or when it is true and
                // popupRecargarTablasAuxiliares is off.
                if((!ValoresGenerales.isCustomerTELEFONICA()) || (ValoresGenerales.isCustomerTELEFONICA() && !ValoresGenerales.options.popupRecargarTablasAuxiliares)) {
                    if (ValoresGenerales.options.Crear_equipo == 1 && !ValoresGenerales.isCustomerSANITAS())
                        opciones.add(ValoresGenerales.appContext.getString(R.string.str_alt_nuevo_esm));

                    // Exactly one of the edit-list or view-list entries is added.
                    if (ValoresGenerales.options.editar_equipo == 1)
                        opciones.add(ValoresGenerales.appContext.getString(R.string.str_alt_listar_esm));
                    else
                        opciones.add(ValoresGenerales.appContext.getString(R.string.str_alt_listaver_esm));
                }
                // Added even when the block above was skipped, whenever either equipment option is
                // on.
                if (ValoresGenerales.options.Crear_equipo == 1 ||
                        ValoresGenerales.options.editar_equipo == 1) {
                    opciones.add(ValoresGenerales.appContext.getString(R.string.str_alt_esm_no_sincronizados));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return opciones;
    }
}
