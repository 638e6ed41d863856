/*
 * Lists materials as cards showing "(ref) - descrip" and the quantity. Asset and operation rows
 * appear only when ValoresGenerales.isCustomerFV() is true and the material's asset is not empty.
 * Clicks report the adapter position to the ItemClickListener, getItemSelect maps a position back
 * to its MaterialBL, and updateData replaces the list and redraws all rows.
 */
package gim.androidv2.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;
import gim.androidv2.business_logic.MaterialBL;

import java.util.List;

public class MaterialAdapter extends RecyclerView.Adapter<MaterialAdapter.MaterialAdapterViewHolder> {

    private final ItemClickListener listener;
    private List<MaterialBL> items;

    public MaterialAdapter(ItemClickListener listener, List<MaterialBL> items) {
        this.listener = listener;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        if (items != null) return items.size();
        return 0;
    }

    @NonNull
    @Override
    public MaterialAdapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.list_item_material_card, parent, false);
        MaterialAdapterViewHolder holder = new MaterialAdapterViewHolder(view);
        // The position is read when the click happens, not captured at creation, because the
        // holder is reused for other rows; clicks at NO_POSITION are ignored.
        view.setOnClickListener(view1 -> {
            if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
            listener.onItemClick(view1, holder.getAdapterPosition());
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MaterialAdapterViewHolder holder, int position) {
        // For ref R1 and descrip Bolt this gives "(R1) - Bolt".
        String nombreMaterial = "(" + items.get(position).ref + ")" + " " + "-" + " " + items.get(position).descrip;
        holder.materialTxt.setText(nombreMaterial);
        // Converted to text because TextView.setText with an int would treat the number as a
        // string resource id.
        holder.quantityTxt.setText(String.valueOf(items.get(position).quantity));

        // Both conditions must hold; if either is false the else branch hides both rows.
        if (ValoresGenerales.isCustomerFV() && !items.get(position).asset.equals("")) {
            holder.assetLinear.setVisibility(View.VISIBLE);
            holder.operationLinear.setVisibility(View.VISIBLE);
            holder.assetTxt.setText(items.get(position).asset);
            holder.operationTxt.setText(items.get(position).operation);
        } else {
            // Las vistas se reciclan: ocultar lo que mostró un elemento anterior
            holder.assetLinear.setVisibility(View.GONE);
            holder.operationLinear.setVisibility(View.GONE);
        }
    }

    public void updateData(List<MaterialBL> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * The index must lie within the current list, which updateData may have replaced since the
     * click was reported.
     */
    public MaterialBL getItemSelect(int posicion) {
        return items.get(posicion);
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    static class MaterialAdapterViewHolder extends RecyclerView.ViewHolder {
        TextView materialTxt;
        TextView quantityTxt;
        LinearLayout assetLinear;
        LinearLayout operationLinear;
        TextView assetTxt;
        TextView operationTxt;

        MaterialAdapterViewHolder(View v) {
            super(v);
            materialTxt = v.findViewById(R.id.materialTxt);
            quantityTxt = v.findViewById(R.id.quantityTxt);
            assetLinear = v.findViewById(R.id.assetLinear);
            operationLinear = v.findViewById(R.id.operationLinear);
            assetTxt = v.findViewById(R.id.assetTxt);
            operationTxt = v.findViewById(R.id.operationTxt);
        }
    }
}
