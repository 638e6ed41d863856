package gim.androidv2.util;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;

import androidx.appcompat.app.AlertDialog;

import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;
import gim.androidv2.dataaccess.CONTRATOSTable;
import gim.androidv2.dataaccess.MAQUINATable;
import gim.androidv2.interfaces.OnCoordinatesDialogCallback;

/**
 * Obtiene coordenadas válidas cuando las indicadas no lo son: primero las del ESM, después las del
 * centro de trabajo y, si ninguno las tiene, pregunta al usuario si quiere tomar la posición actual
 * del GPS.
 */
public class CoordinatesProcessor {

    private final Activity activity;
    private final int maquinaId;
    private final int contratoId;
    private final OnCoordinatesDialogCallback callback;

    public CoordinatesProcessor(Activity activity, int maquinaId, int contratoId, OnCoordinatesDialogCallback callback) {
        this.activity = activity;
        this.maquinaId = maquinaId;
        this.contratoId = contratoId;
        this.callback = callback;
    }

    /** Sin ESM: solo se buscan las coordenadas del centro (id en texto). */
    public CoordinatesProcessor(Activity activity, String contratoId, OnCoordinatesDialogCallback callback) {
        this(activity, 0, FunctionsUtil.safeInt(contratoId, 0), callback);
    }

    /**
     * Devuelve true si ha completado {@code coordinates} con las del ESM o del centro, y el llamador
     * puede seguir guardando. Devuelve false cuando no las hay: entonces se pregunta al usuario y,
     * si acepta y el GPS da una posición, se rellenan y se llama al callback, que continúa el
     * guardado por su cuenta.
     */
    public boolean processCoordinates(Coordinates coordinates) {
        if (maquinaId > 0 && copyFrom(new MAQUINATable(ValoresGenerales.appContext), maquinaId, coordinates)) {
            return true;
        }
        if (contratoId > 0 && copyFrom(new CONTRATOSTable(ValoresGenerales.appContext), contratoId, coordinates)) {
            return true;
        }

        new AlertDialog.Builder(activity)
                .setTitle(R.string.str_obtener_coordenadas)
                .setMessage(R.string.str_necesita_indicar_coordenadas_correctas)
                .setCancelable(false)
                .setPositiveButton(R.string.str_obtener_coordenadas, (dialog, which) -> {
                    dialog.dismiss();
                    coordinates.trackCurrentPositionCoordinates();
                    if (coordinates.isValid()) {
                        callback.onCoordinatesIndicated();
                    } else {
                        FunctionsUtil.showMessageActivity(R.string.str_err_coordinates_not_obtained, activity);
                    }
                })
                .setNegativeButton(R.string.msj_cancelar, (dialog, which) -> dialog.dismiss())
                .show();
        return false;
    }

    /** Copia CC_LONGITUD/CC_LATITUD de la fila con ese ID si son válidas. */
    private static boolean copyFrom(gim.androidv2.dataaccess.DataTableGIM table, int id, Coordinates coordinates) {
        boolean found = false;
        if (table.open()) {
            ContentValues params = new ContentValues();
            params.put("ID", id);
            Cursor cursor = table.fetch(params);
            if (FunctionsUtil.cursorHasData(cursor)) {
                String longitude = FunctionsUtil.safeCursorGetValue(cursor, "CC_LONGITUD");
                String latitude = FunctionsUtil.safeCursorGetValue(cursor, "CC_LATITUD");
                if (Coordinates.validCoordinates(longitude, latitude)) {
                    coordinates.setCoordinates(longitude, latitude);
                    found = true;
                }
            }
            if (cursor != null) {
                cursor.close();
            }
            table.close();
        }
        return found;
    }
}
