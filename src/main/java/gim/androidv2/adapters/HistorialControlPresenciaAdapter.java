/*
 * Shows presence-control records from a database Cursor in a RecyclerView, one row per cursor row.
 * Each bind moves the shared cursor to the row's position and reads the date, place name,
 * entry/exit flag and sent flag by column name. The cursor must therefore hold those columns and
 * stay open while the list is shown. Read failures are reported to the user and logged rather than
 * thrown.
 */
package gim.androidv2.adapters;

import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;

import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;
import gim.androidv2.util.FunctionsUtil;

public class HistorialControlPresenciaAdapter extends RecyclerView.Adapter<HistorialControlPresenciaAdapter.ViewHolderHistorialControlPresencia> {

    // region Atributos
    protected static final Logger logger = LoggerFactory.getLogger();

    private final Cursor cursor;
    // endregion

    // region Constructor
    public HistorialControlPresenciaAdapter(Cursor cursor) {
        this.cursor = cursor;
    }
    // endregion

    // region Métodos Sobreescritos
    /**
     *
     * @param viewGroup ViewGroup
     * @param viewType int
     * @return HistorialControlPresenciaAdapter.ViewHolderHistorialControlPresencia
     */
    @Override
    public ViewHolderHistorialControlPresencia onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.listahistorialcontrolpresencia, viewGroup, false);
        return new ViewHolderHistorialControlPresencia(view);
    }

    /**
     *
     * @param viewHolderHistorialControlPresencia HistorialControlPresenciaAdapter.ViewHolderHistorialControlPresencia
     * @param position int
     */
    @Override
    public void onBindViewHolder(ViewHolderHistorialControlPresencia viewHolderHistorialControlPresencia, final int position) {
        String dateStr, placeStr, tipoStr, lastSendStr;
        // The cursor has a single shared position, and other binds leave it elsewhere, so every
        // read below depends on this move.
        cursor.moveToPosition(position);

        try {
            //Primero recojo los datos
            dateStr = cursor.getString(cursor.getColumnIndex("FECHA"));
            placeStr = cursor.getString(cursor.getColumnIndex("ubicacion_cp_NOMBRE"));
            lastSendStr = cursor.getString(cursor.getColumnIndex("ENVIADO"));
            // IN_OUT "0" is shown as an entry, and any other value, such as "1", as an exit. A
            // null value throws on equals and lands in the catch before any view is set.
            if(cursor.getString(cursor.getColumnIndex("IN_OUT")).equals("0")){
                tipoStr = ValoresGenerales.appContext.getString(R.string.str_entrada);
            }else {
                tipoStr = ValoresGenerales.appContext.getString(R.string.str_marcar_salida);

            }
            //Y los coloco
            viewHolderHistorialControlPresencia.tv_fecha.setText(dateStr);
            viewHolderHistorialControlPresencia.tv_lugar.setText(placeStr);
            viewHolderHistorialControlPresencia.tv_tipo.setText(tipoStr);
            // Only ENVIADO equal to "1" hides the unsynchronised marker. Any other text keeps it
            // visible, and null throws and is caught below.
            if (lastSendStr.equals("1")) {
                viewHolderHistorialControlPresencia.tv_sincronizado.setVisibility(View.GONE);
            } else {
                viewHolderHistorialControlPresencia.tv_sincronizado.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            // A missing column makes getColumnIndex return -1, and the read then fails. That error
            // and any other here show a long toast and write a log entry instead of crashing the
            // list.
            FunctionsUtil.showMessage(ValoresGenerales.appContext.getString(R.string.str_error_al_leer_la_BDD), Toast.LENGTH_LONG);
            FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, "AdapterHistorialControlPresencia", "onBindViewHolder", logger);
        }
    }

    /**
     * Metodo sobreescrito
     * @return int size of cursor
     */
    @Override
    public int getItemCount() {
        // Each cursor row is one list item, with no header rows added, so an empty cursor gives an
        // empty list.
        return cursor.getCount();
    }

    static class ViewHolderHistorialControlPresencia extends RecyclerView.ViewHolder {

        // region View
        TextView tv_tipo, tv_lugar, tv_fecha, tv_sincronizado;
        // endregion

        /**
         * Constructor
         * @param itemView View
         */
        public ViewHolderHistorialControlPresencia(View itemView) {
            // The four text views are looked up once per holder and reused whenever RecyclerView
            // rebinds the holder to another position.
            super(itemView);
            tv_tipo = itemView.findViewById(R.id.tv_tipo);
            tv_lugar = itemView.findViewById(R.id.tv_lugar);
            tv_fecha = itemView.findViewById(R.id.tv_fecha);
            tv_sincronizado = itemView.findViewById(R.id.tv_sincronizado);
        }
    }
    // endregion


}
