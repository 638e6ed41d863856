package gim.androidv2.util;

import android.app.Activity;
import android.text.InputType;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import gim.androidv2.R;

/**
 * Diálogos propios de la aplicación.
 */
public class CustomDialogs {

    private CustomDialogs() {
    }

    /**
     * Muestra un diálogo para escribir el número de una OT. El campo numérico tiene el id
     * R.id.textView1. Se devuelve ya mostrado, para que el llamador pueda sustituir la acción del
     * botón positivo (Abrir); el botón negativo lo cierra.
     */
    public static AlertDialog selectOTDialog(Activity activity, String numeroOT) {
        EditText input = new EditText(activity);
        input.setId(R.id.textView1);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        input.setSingleLine(true);
        input.setText(numeroOT);

        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.str_abrir) + " " + activity.getString(R.string.str_ot))
                .setView(input)
                .setPositiveButton(R.string.str_abrir, null)
                .setNegativeButton(R.string.msj_cancelar, (d, which) -> d.dismiss())
                .create();
        dialog.show();
        return dialog;
    }
}
