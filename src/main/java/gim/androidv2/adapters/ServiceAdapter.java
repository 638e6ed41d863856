/*
 * A RecyclerView adapter that shows one card per ServiceBL, with code and description, type,
 * quantity and unit. When ValoresGenerales.isCustomerEROM() is true, the holder reveals an extra
 * row and binding fills in date and worker. Both the holder constructor and onBindViewHolder check
 * that flag, so it must give the same answer throughout the adapter's life. Taps are forwarded as
 * adapter positions to ItemClickListener and resolved with getItemSelect.
 */
package gim.androidv2.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;
import gim.androidv2.business_logic.ServiceBL;

import java.util.List;

public class ServiceAdapter extends RecyclerView.Adapter<ServiceAdapter.ServiceAdapterViewHolder> {

    private final ItemClickListener listener;
    private List<ServiceBL> items;

    public ServiceAdapter(ItemClickListener listener, List<ServiceBL> items){
        this.listener = listener;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        if (items != null){
            return items.size();
        }
        return 0;
    }

    @Override
    public ServiceAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.list_item_service_card, parent, false);
        ServiceAdapterViewHolder viewHolder = new ServiceAdapterViewHolder(view);
        view.setOnClickListener(v -> {
            int pos = viewHolder.getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) return;
            listener.onItemClick(v,pos);
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ServiceAdapterViewHolder holder, int position) {
        String description = "[" + items.get(position).code + "] " + items.get(position).description;
        holder.descriptionTxt.setText(description);
        holder.typeTxt.setText(items.get(position).type);
        // Converts quantity to a String because setText with an int would treat it as a string
        // resource id.
        holder.quantityTxt.setText(String.valueOf(items.get(position).quantity));
        holder.unitTxt.setText(items.get(position).unit);

        // dateTxt and workerTxt are only assigned when this flag is true, so the same check guards
        // every use of them.
        if (ValoresGenerales.isCustomerEROM()){
            holder.dateTxt.setText(items.get(position).date);
            holder.workerTxt.setText(items.get(position).worker);
        }
    }

    static class ServiceAdapterViewHolder extends  RecyclerView.ViewHolder {

        TextView descriptionTxt;
        TextView typeTxt;
        TextView quantityTxt;
        TextView unitTxt;

        /**
         * Looked up and made visible only for EROM; for other customers it stays null.
         */
        LinearLayout eromLinear;

        TextView dateTxt;
        TextView workerTxt;

        ServiceAdapterViewHolder(View itemView) {
            super(itemView);

            descriptionTxt = itemView.findViewById(R.id.descriptionTxt);
            typeTxt = itemView.findViewById(R.id.typeTxt);
            quantityTxt = itemView.findViewById(R.id.quantityTxt);
            unitTxt = itemView.findViewById(R.id.unitTxt);

            if (ValoresGenerales.isCustomerEROM()){
                eromLinear = itemView.findViewById(R.id.eromLinear);
                eromLinear.setVisibility(View.VISIBLE);

                dateTxt = itemView.findViewById(R.id.dateTxt);
                workerTxt = itemView.findViewById(R.id.workerTxt);
            }


        }
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Replaces the list reference and rebinds all cards; a null list counts as empty.
     */
    public void updateData(List<ServiceBL> updateItem){
        this.items = updateItem;
        notifyDataSetChanged();
    }

    public ServiceBL getItemSelect(int position){
        return items.get(position);
    }


}
