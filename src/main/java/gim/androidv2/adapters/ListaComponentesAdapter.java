/*
 * Shows a list of machine components in a RecyclerView, one row per MaquinaBE with its dni,
 * descrip and matric fields. onCreateViewHolder inflates equipo_componentes_item and caches its
 * three TextViews in the holder. onBindViewHolder then delegates to the holder's bind, which reads
 * the entity at that position from the list passed to the constructor.
 */
package gim.androidv2.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;
import gim.androidv2.businessentities.MaquinaBE;
import gim.androidv2.util.FunctionsUtil;

import java.util.List;

public class ListaComponentesAdapter extends RecyclerView.Adapter<ListaComponentesAdapter.ComponentesViewHolder> {
    /**
     * Kept as given, not copied; a null list is allowed and getItemCount shows it as empty.
     */
    private final List<MaquinaBE> componentes;

    public ListaComponentesAdapter(final List<MaquinaBE> componentes) {
        this.componentes = componentes;
    }

    @NonNull
    @Override
    public ComponentesViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.equipo_componentes_item, parent, false);
        return new ComponentesViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ComponentesViewHolder holder, int position) {
        // Any exception while binding a row is caught and reported with a long Toast holding the
        // database-read error string, so a bad row leaves its views unfilled or with a recycled
        // row's text instead of crashing the list.
        try {
            holder.bind(position);
        } catch (Exception e) {
            FunctionsUtil.showMessage(ValoresGenerales.appContext.getString(R.string.str_error_al_leer_la_BDD), Toast.LENGTH_LONG);
        }
    }

    @Override
    public int getItemCount() {
        return componentes != null ? componentes.size() : 0;
    }

    public class ComponentesViewHolder extends RecyclerView.ViewHolder {
        TextView dni;
        TextView descripcion;
        TextView matric;

        public ComponentesViewHolder(@NonNull View itemView) {
            super(itemView);
            dni = itemView.findViewById(R.id.dni);
            descripcion = itemView.findViewById(R.id.descripcion);
            matric = itemView.findViewById(R.id.matric);
        }

        public void bind(int position) {
            MaquinaBE componente = componentes.get(position);
            dni.setText(componente.dni);
            descripcion.setText(componente.descrip);
            matric.setText(componente.matric);
        }
    }
}
