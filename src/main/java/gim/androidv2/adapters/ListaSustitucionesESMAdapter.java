/*
 * Lists ESM substitutions, each row showing the replaced and the replacing machine as "DNI -
 * description", with a delete button per row. Deleting is handed to the OnDeleteSustitution
 * callback given at construction. The adapter itself never removes the entry, so the shown list
 * changes only when updateList installs a new one and redraws every row. Exceptions while binding
 * are caught in onBindViewHolder and shown as a long Toast.
 */
package gim.androidv2.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;
import gim.androidv2.businessentities.SustitucionEsmBE;
import gim.androidv2.util.FunctionsUtil;

import java.util.List;

public class ListaSustitucionesESMAdapter extends RecyclerView.Adapter<ListaSustitucionesESMAdapter.ViewHolderSustitucionesESM> {
    /**
     * Read by getItemCount, bind and the delete click; updateList replaces it as a whole rather
     * than editing it in place.
     */
    List<SustitucionEsmBE> mSubstitutionsList;
    OnDeleteSustitution mDeleteSustitutionListener;

    public ListaSustitucionesESMAdapter(List<SustitucionEsmBE> substitutionsList, OnDeleteSustitution deleteSustitutionListener) {
        mSubstitutionsList = substitutionsList;
        mDeleteSustitutionListener = deleteSustitutionListener;
    }

    @NonNull
    @Override
    public ViewHolderSustitucionesESM onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.sustitucion_esm_item, parent, false);
        return new ViewHolderSustitucionesESM(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolderSustitucionesESM holder, int position) {
        try {
            holder.bind(position);
        } catch (Exception e) {
            FunctionsUtil.showMessage(ValoresGenerales.appContext.getString(R.string.str_error_al_leer_la_BDD), Toast.LENGTH_LONG);
        }
    }

    @Override
    public int getItemCount() {
        return mSubstitutionsList.size();
    }

    /**
     * Swaps the reference and calls notifyDataSetChanged, so every visible row is rebound;
     * positions taken before the call no longer apply.
     */
    public void updateList(List<SustitucionEsmBE> pItems) {
        mSubstitutionsList = pItems;
        notifyDataSetChanged();
    }

    protected class ViewHolderSustitucionesESM extends RecyclerView.ViewHolder {

        // Datos
        TextView replacedValue;
        TextView replacementValue;
        ImageButton delete;

        /**
         * Constructor del ViewHolder.
         *
         * @param itemView Es una vista que representa un solo elemento de datos dentro de un RecyclerView.
         */
        public ViewHolderSustitucionesESM(@NonNull View itemView) {
            super(itemView);
            replacedValue = itemView.findViewById(R.id.replacedValue);
            replacementValue = itemView.findViewById(R.id.replacementValue);
            delete = itemView.findViewById(R.id.delete);

            // Registered once per holder, so the position is read at click time because a recycled
            // holder shows different rows over its life; NO_POSITION (row removed or layout
            // pending) makes the click do nothing.
            delete.setOnClickListener((v) -> {
                int pos = getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                mDeleteSustitutionListener.deleteSustitution(mSubstitutionsList.get(pos));
            });
        }

        /**
         * Método que actualiza el ViewHolder con el contenido correspondiente (números y strings).
         *
         * @param position Posición actual.
         */
        void bind(int position) {
            final SustitucionEsmBE mDatos = mSubstitutionsList.get(position);

            // Both lines use the same format, e.g. DNI 12 and description Pump give "12 - Pump".
            replacedValue.setText(mDatos.getReplaced().getMaqDNI() + " - " + mDatos.getReplaced().getMaqDescrip());
            replacementValue.setText(mDatos.getReplacement().getMaqDNI() + " - " + mDatos.getReplacement().getMaqDescrip());
        }
    }

    public interface OnDeleteSustitution {
        void deleteSustitution(SustitucionEsmBE pSustitution);
    }
}
