/*
 * Loads menu types, provinces and restaurants from the local restaurant tables for pickers, and
 * submits a restaurant request to the web service on a background thread. The read methods open a
 * table, map each cursor row to an ID/text pair or a string, and close the cursor and the table
 * before returning. solicitarRestaurante only forwards to solicitarRestauranteAsyncTask. That
 * method's result reaches the caller through the RepositorySolicitarRestaurante callback on the
 * executor thread, not on the UI thread.
 */
package gim.androidv2.MVPModels;

import android.database.Cursor;

import gim.androidv2.ValoresGenerales;
import gim.androidv2.businessentities.EstructuraGuellBE;
import gim.androidv2.businessentities.SpinnerClassBE;
import gim.androidv2.dataaccess.MENU_RESTAURANTETable;
import gim.androidv2.dataaccess.RESTAURANTETable;
import gim.androidv2.resourceaccess.WSManager;
import gim.androidv2.util.FunctionsUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RestaurantesModel {

    public List<EstructuraGuellBE> getTipoMenu(int idTipoMenu) {
        List<EstructuraGuellBE> tipoMenu = new ArrayList<>();
        MENU_RESTAURANTETable menuRestauranteTable = new MENU_RESTAURANTETable(ValoresGenerales.appContext);
        if (menuRestauranteTable.open()) {
            // Each row maps its ID and TIPO_MENU columns to one entry. A failed open returns an
            // empty list.
            Cursor cursor = menuRestauranteTable.fetchWhere(idTipoMenu);
            if (FunctionsUtil.cursorHasData(cursor)) {
                do {
                    tipoMenu.add(new EstructuraGuellBE(cursor.getInt(cursor.getColumnIndex("ID")),
                            cursor.getString(cursor.getColumnIndex("TIPO_MENU"))));
                } while (cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
            }
            menuRestauranteTable.close();
        }
        return tipoMenu;
    }

    public String[] getProvincias() {
        String[] arraySpinner;
        RESTAURANTETable table = new RESTAURANTETable(ValoresGenerales.appContext);
        if (table.open()) {
            Cursor cursor = table.fetchWhere();
            // The array is sized from getCount before reading, so the loop fills slots 0 to
            // count-1 in order. A cursor with zero rows yields an empty array.
            arraySpinner = new String[cursor.getCount()];
            if (FunctionsUtil.cursorHasData(cursor)) {
                int cont = 0;
                do {
                    arraySpinner[cont] = cursor.getString(cursor.getColumnIndex("PROVINCIA"));
                    cont++;
                } while (cursor.moveToNext());
            }
            cursor.close();
            table.close();
        } else {
            // A failed open yields null rather than an empty array, unlike the other readers in
            // this class.
            arraySpinner = null;
        }
        return arraySpinner;
    }

    public List<SpinnerClassBE> getRestaurantes(String provincia) {
        List<SpinnerClassBE> listRestaurantes = new ArrayList<>();
        RESTAURANTETable restauranteTable = new RESTAURANTETable(ValoresGenerales.appContext);
        if (restauranteTable.open()) {
            Cursor cursor = restauranteTable.fetchWhereRestaurantes(provincia);
            if (FunctionsUtil.cursorHasData(cursor)) {
                do {
                    listRestaurantes.add(new SpinnerClassBE(cursor.getInt(cursor.getColumnIndex("ID")),
                            cursor.getString(cursor.getColumnIndex("NOMBRE_RESTAURANTE"))));
                } while (cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
            }
            restauranteTable.close();
        }
        return listRestaurantes;
    }

    public void solicitarRestaurante(Calendar fecha, int idRestaurante, String provincia, int menu, RepositorySolicitarRestaurante<String> respuesta) {
        solicitarRestauranteAsyncTask(fecha, idRestaurante, provincia, menu, respuesta);
    }

    public void solicitarRestauranteAsyncTask(Calendar fecha, int idRestaurante, String provincia, int menu, RepositorySolicitarRestaurante<String> respuesta) {

        ExecutorService executor = Executors.newSingleThreadExecutor();

        executor.execute(() -> {
            String resultado;
            try {
                // The date is sent as a two-digit day, a two-digit month and a four-digit year,
                // separated by slashes.
                SimpleDateFormat formatoFecha = new SimpleDateFormat("dd/MM/yyyy");
                String fechaReserva = formatoFecha.format(fecha.getTime());
                // The first property of the SOAP response becomes the message. Any "anyType{}"
                // text, which is how ksoap2 prints an empty value, is stripped so an empty value
                // yields an empty string.
                resultado = WSManager.seleccionarRestaurante(fechaReserva, provincia, idRestaurante, ValoresGenerales.beanUsuario.id, ValoresGenerales.beanUsuario.operario, menu).getProperty(0).toString().replace("anyType{}", "");
                respuesta.onComplete(resultado);
            } catch (Exception Exeption) {
                // Any exception, from formatting or from the service call, is reported as the
                // literal "Error" through the same callback.
                respuesta.onComplete("Error");
            }
        });
        executor.shutdown();
    }

    /**
     * Receives the outcome text. Here it is invoked on the executor thread.
     */
    public interface RepositorySolicitarRestaurante<T> {
        void onComplete(T mensaje);
    }

}
