package gim.androidv2;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import gim.androidv2.dataaccess.TIEMPOPAROTable;
import gim.androidv2.util.FunctionsUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Formulario de un tiempo de paro de la OT (tabla TIEMPOPARO). Extras: "RowId" (_id del registro,
 * 0 para uno nuevo), "IdMant" (id de la OT en el servidor) e "Id_Nou" (_id local de la OT).
 * Se indican el inicio y, opcionalmente, el fin (fecha y hora); un paro sin fin queda abierto
 * hasta que se edite. Al guardar o eliminar devuelve RESULT_OK para que el llamador recargue la
 * lista.
 */
public class ActTiempoParo extends ActivityGIM {

    private static final String CLASS_NAME = "ActTiempoParo";
    private static final String FORMATO_FECHA = "dd/MM/yyyy";
    private static final String FORMATO_FECHA_HORA = "dd/MM/yyyy HH:mm";

    private TextInputEditText txtInicioParo;
    private TextInputEditText txtFinParo;
    private MaterialButton btnGuardarParo;
    private MaterialButton btnEliminarParo;
    private MaterialButton btnCancelarParo;

    private TIEMPOPAROTable tiempoParoTable;

    private int mRowId = 0;
    private int mIdMant = 0;
    private int mIdNou = 0;
    /**
     * ID del servidor del registro; 0 mientras solo existe en Android.
     */
    private int mIdServidor = 0;

    private Calendar mInicio = null;
    private Calendar mFin = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_tiempo_paro);
        setTitle(getString(R.string.str_tiempo_de_paro));

        mRowId = getIntent().getIntExtra("RowId", 0);
        mIdMant = getIntent().getIntExtra("IdMant", 0);
        mIdNou = getIntent().getIntExtra("Id_Nou", 0);

        bindControls();

        tiempoParoTable = new TIEMPOPAROTable(this);
        tiempoParoTable.open();

        if (savedInstanceState != null) {
            mInicio = leerCalendario(savedInstanceState, "INICIO");
            mFin = leerCalendario(savedInstanceState, "FIN");
            mIdServidor = savedInstanceState.getInt("ID_SERVIDOR", 0);
        } else if (mRowId > 0 && !cargarRegistro()) {
            FunctionsUtil.showMessage(getString(R.string.str_no_tiempo_de_paro), Toast.LENGTH_LONG);
            setResult(Activity.RESULT_CANCELED);
            finish();
            return;
        }

        btnEliminarParo.setVisibility(mRowId > 0 ? View.VISIBLE : View.GONE);
        mostrarFechas();
        setListeners();
    }

    @Override
    protected void bindControls() {
        txtInicioParo = findViewById(R.id.txtInicioParo);
        txtFinParo = findViewById(R.id.txtFinParo);
        btnGuardarParo = findViewById(R.id.btnGuardarParo);
        btnEliminarParo = findViewById(R.id.btnEliminarParo);
        btnCancelarParo = findViewById(R.id.btnCancelarParo);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mInicio != null)
            outState.putLong("INICIO", mInicio.getTimeInMillis());
        if (mFin != null)
            outState.putLong("FIN", mFin.getTimeInMillis());
        outState.putInt("ID_SERVIDOR", mIdServidor);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (tiempoParoTable != null)
            tiempoParoTable.close();
    }

    private void setListeners() {
        txtInicioParo.setOnClickListener(v -> elegirFechaHora(true));
        txtFinParo.setOnClickListener(v -> elegirFechaHora(false));
        btnGuardarParo.setOnClickListener(v -> guardar());
        btnEliminarParo.setOnClickListener(v -> preguntarEliminar());
        btnCancelarParo.setOnClickListener(v -> {
            setResult(Activity.RESULT_CANCELED);
            finish();
        });
    }

    /**
     * Lee el registro por su _id. Devuelve false si no existe.
     */
    private boolean cargarRegistro() {
        ContentValues params = new ContentValues();
        params.put(TIEMPOPAROTable.KEY_ROWID, mRowId);
        Cursor c = tiempoParoTable.fetch(params);
        boolean existe = false;

        if (c != null) {
            if (c.moveToFirst()) {
                existe = true;
                mIdServidor = FunctionsUtil.safeCursorGetValueInt(c, TIEMPOPAROTable.KEY_ID);
                mInicio = aCalendario(FunctionsUtil.safeCursorGetValue(c, TIEMPOPAROTable.KEY_DATE_INI),
                        FunctionsUtil.safeCursorGetValue(c, TIEMPOPAROTable.KEY_MIN_INI));
                mFin = aCalendario(FunctionsUtil.safeCursorGetValue(c, TIEMPOPAROTable.KEY_DATE_FIN),
                        FunctionsUtil.safeCursorGetValue(c, TIEMPOPAROTable.KEY_MIN_FIN));
            }
            c.close();
        }

        return existe;
    }

    /**
     * Fecha "dd/MM/yyyy" más minutos del día ("545" son las 09:05). Sin fecha devuelve null.
     */
    private static Calendar aCalendario(String fecha, String minutos) {
        if (fecha == null || fecha.trim().isEmpty())
            return null;

        try {
            SimpleDateFormat formato = new SimpleDateFormat(FORMATO_FECHA, Locale.US);
            formato.setLenient(false);
            Calendar calendario = Calendar.getInstance();
            calendario.setTime(formato.parse(fecha.trim()));

            int min = 0;
            if (minutos != null && !minutos.trim().isEmpty())
                min = Integer.parseInt(minutos.trim());
            calendario.set(Calendar.HOUR_OF_DAY, min / 60);
            calendario.set(Calendar.MINUTE, min % 60);
            return calendario;
        } catch (Exception e) {
            FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "aCalendario", logger, e);
            return null;
        }
    }

    private static Calendar leerCalendario(Bundle bundle, String clave) {
        if (!bundle.containsKey(clave))
            return null;
        Calendar calendario = Calendar.getInstance();
        calendario.setTimeInMillis(bundle.getLong(clave));
        return calendario;
    }

    private void mostrarFechas() {
        SimpleDateFormat formato = new SimpleDateFormat(FORMATO_FECHA_HORA, Locale.US);
        txtInicioParo.setText(mInicio != null ? formato.format(mInicio.getTime()) : "");
        txtFinParo.setText(mFin != null ? formato.format(mFin.getTime()) : "");
    }

    /**
     * Pide la fecha y después la hora; parte de la fecha ya indicada o, si no la hay, de ahora.
     */
    private void elegirFechaHora(boolean esInicio) {
        Calendar actual = esInicio ? mInicio : mFin;
        final Calendar base = actual != null ? (Calendar) actual.clone() : Calendar.getInstance();

        new DatePickerDialog(this, (view, year, month, dayOfMonth) -> {
            base.set(Calendar.YEAR, year);
            base.set(Calendar.MONTH, month);
            base.set(Calendar.DAY_OF_MONTH, dayOfMonth);

            new TimePickerDialog(this, (timeView, hourOfDay, minute) -> {
                base.set(Calendar.HOUR_OF_DAY, hourOfDay);
                base.set(Calendar.MINUTE, minute);
                base.set(Calendar.SECOND, 0);
                base.set(Calendar.MILLISECOND, 0);

                if (esInicio)
                    mInicio = base;
                else
                    mFin = base;
                mostrarFechas();
            }, base.get(Calendar.HOUR_OF_DAY), base.get(Calendar.MINUTE), true).show();

        }, base.get(Calendar.YEAR), base.get(Calendar.MONTH), base.get(Calendar.DAY_OF_MONTH)).show();
    }

    private static int minutosDelDia(Calendar calendario) {
        return calendario.get(Calendar.HOUR_OF_DAY) * 60 + calendario.get(Calendar.MINUTE);
    }

    private void guardar() {
        if (mInicio == null) {
            FunctionsUtil.showMessage(getString(R.string.str_fecha_inicio_requerida), Toast.LENGTH_LONG);
            return;
        }

        if (mFin != null && mFin.before(mInicio)) {
            FunctionsUtil.showMessage(getString(R.string.str_fecha_final_no_anterior_inicial), Toast.LENGTH_LONG);
            return;
        }

        SimpleDateFormat formato = new SimpleDateFormat(FORMATO_FECHA, Locale.US);

        ContentValues values = new ContentValues();
        values.put(TIEMPOPAROTable.KEY_DATE_INI, formato.format(mInicio.getTime()));
        values.put(TIEMPOPAROTable.KEY_MIN_INI, String.valueOf(minutosDelDia(mInicio)));
        // Un paro sin fin queda con fecha y minutos vacíos.
        values.put(TIEMPOPAROTable.KEY_DATE_FIN, mFin != null ? formato.format(mFin.getTime()) : "");
        values.put(TIEMPOPAROTable.KEY_MIN_FIN, mFin != null ? String.valueOf(minutosDelDia(mFin)) : "");

        boolean ok;
        try {
            if (mRowId > 0) {
                ok = tiempoParoTable.update(mRowId, values);
            } else {
                values.put(TIEMPOPAROTable.KEY_ID, 0);
                values.put(TIEMPOPAROTable.KEY_IDMANT, String.valueOf(mIdMant));
                values.put(TIEMPOPAROTable.KEY_NOU_MANTEN, String.valueOf(mIdNou));
                values.put(TIEMPOPAROTable.KEY_ID_NOU, String.valueOf(mIdNou));
                values.put(TIEMPOPAROTable.KEY_ID_OPER, String.valueOf(ValoresGenerales.beanUsuario.operario));
                values.put(TIEMPOPAROTable.KEY_ID_USUARIO, String.valueOf(ValoresGenerales.beanUsuario.id));
                ok = tiempoParoTable.insert(values) > 0;
            }
        } catch (Exception e) {
            FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "guardar", logger, e);
            ok = false;
        }

        if (ok) {
            FunctionsUtil.showMessage(getString(R.string.str_guardar_datos));
            setResult(Activity.RESULT_OK);
            finish();
        } else {
            FunctionsUtil.showMessage(getString(R.string.str_no_guardar_datos), Toast.LENGTH_LONG);
        }
    }

    /**
     * Solo se borran los paros creados en Android: los descargados del servidor no tienen forma de
     * borrarse allí.
     */
    private void preguntarEliminar() {
        if (mIdServidor > 0) {
            FunctionsUtil.showMessage(getString(R.string.str_solo_borrar_creados_android), Toast.LENGTH_LONG);
            return;
        }

        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.str_desea_eliminar))
                .setPositiveButton(getString(R.string.str_aceptar), (dialog, which) -> eliminar())
                .setNegativeButton(getString(R.string.msj_cancelar), null)
                .show();
    }

    private void eliminar() {
        if (tiempoParoTable.deleteUnique(mRowId)) {
            FunctionsUtil.showMessage(getString(R.string.str_borrar_registro));
            setResult(Activity.RESULT_OK);
            finish();
        } else {
            FunctionsUtil.showMessage(getString(R.string.str_error_eliminar_registro), Toast.LENGTH_LONG);
        }
    }
}
