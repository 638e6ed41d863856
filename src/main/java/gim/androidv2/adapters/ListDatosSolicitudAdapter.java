package gim.androidv2.adapters;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;
import gim.androidv2.businessentities.SolicitudAtributoBE;
import gim.androidv2.businessentities.SolicitudBE;
import gim.androidv2.util.FunctionsUtil;

/**
 * Shows each attribute of one request as a row, using the attribute's label as the hint and its
 * value as the text. Rows are read straight from mSolicitud, which is kept by reference.
 */
public class ListDatosSolicitudAdapter extends RecyclerView.Adapter<ListDatosSolicitudAdapter.ViewHolderDatosSolicitud> {
    SolicitudBE mSolicitud;

    /**
     * Constructor que proporciona referencias a los datos que se mostraran (en este caso es la información de la solicitud).
     *
     * @param mSolicitudBE BusinessEntities de la solicitud.
     */
    public ListDatosSolicitudAdapter(SolicitudBE mSolicitudBE) {
        mSolicitud = mSolicitudBE;
    }

    /**
     * Métodos de consulta para mostrar la información en los ViewHolder.
     *
     * @param parent   Padre.
     * @param viewType Tipo de contenido.
     * @return Información para mostrar en Views.
     */
    @NonNull
    @Override
    public ViewHolderDatosSolicitud onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.datos_solicitud_item, parent, false);
        return new ViewHolderDatosSolicitud(view);
    }

    /**
     * Métodos de consulta para mostrar la información en los ViewHolder.
     *
     * @param holder   ViewHolder donde estara la información.
     * @param position Posición actual.
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolderDatosSolicitud holder, int position) {
        try {
            // Any exception while binding is reported with the database read-error message instead
            // of propagating. Fields set before the throw keep their values.
            holder.bind(position);
        } catch (Exception e) {
            FunctionsUtil.showMessage(ValoresGenerales.appContext.getString(R.string.str_error_al_leer_la_BDD), Toast.LENGTH_LONG);
        }
    }

    /**
     * Método que devuelve cuantos atrobutos tiene la solicitud.
     *
     * @return Numero de líneas.
     */
    @Override
    public int getItemCount() {
        // A null request gives zero rows, so bind is never reached with a null mSolicitud.
        // getAtributosCount must agree with the size of getAtributos(), because bind indexes that
        // list by position.
        return mSolicitud != null ? mSolicitud.getAtributosCount() : 0;
    }

    /**
     * ViewHolder de la solicitud.
     * Especifica que datos debemos mostrar.
     */
    protected class ViewHolderDatosSolicitud extends RecyclerView.ViewHolder {

        // Datos
        TextInputLayout label;
        TextInputEditText value;

        /**
         * Constructor del ViewHolder.
         *
         * @param itemView Es una vista que representa un solo elemento de datos dentro de un RecyclerView.
         */
        @SuppressLint("CutPasteId")
        public ViewHolderDatosSolicitud(@NonNull View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.label);
            value = itemView.findViewById(R.id.value);
        }

        /**
         * Método que actualiza el ViewHolder con el contenido correspondiente (números y strings).
         *
         * @param position Posición actual.
         */
        void bind(int position) {
            // The position comes from onBindViewHolder and always lies within 0 to getItemCount()
            // - 1.
            final SolicitudAtributoBE mDatos = mSolicitud.getAtributos().get(position);
            label.setHint(mDatos.getLabel());
            value.setText(mDatos.getValue());
        }
    }
}
