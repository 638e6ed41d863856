/*
 * Shows WorkBL entries as cards with the worker name, the date with start and end times, and the
 * elapsed time between those two hours. The list can be swapped with updateData, which redraws
 * every row. Taps are passed to the ItemClickListener with the row position, and getItemSelect
 * turns that position back into an entry. Customer checks add an hour type row or an asset row to
 * the card.
 */
package gim.androidv2.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;
import gim.androidv2.business_logic.WorkBL;
import gim.androidv2.util.FunctionsUtil;

import java.util.List;

public class WorkAdapter extends RecyclerView.Adapter<WorkAdapter.WorkAdapterViewHolder> {

    private final ItemClickListener listener;
    /**
     * Not final because updateData replaces it; a null list gives zero rows.
     */
    private List<WorkBL> items;

    public WorkAdapter(ItemClickListener listener, List<WorkBL> items) {
        this.listener = listener;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        if ( items != null ) return items.size();
        else return 0;
    }

    @Override
    public WorkAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        int layoutID = R.layout.list_item_work_card;
        View view = LayoutInflater.from(context).inflate(layoutID, parent, false);
        WorkAdapterViewHolder viewHolder = new WorkAdapterViewHolder(view);
        // The position is read at tap time because holders are recycled. A tap on a row that is
        // not bound (-1) is ignored.
        view.setOnClickListener(v -> {
            int position = viewHolder.getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) return;
            listener.onItemClick(v, position);
        });

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(WorkAdapterViewHolder holder, int position) {
        holder.workerTxt.setText(items.get(position).workerName);

            // The time line is the date, three spaces, then the start and end hours, each
            // formatted by toTimeFormat and joined by " - ".
            String timeText = items.get(position).date + "   " + items.get(position).initialHour.toTimeFormat() + " - " + items.get(position).finalHour.toTimeFormat();
            holder.timeTxt.setText(timeText);

        // The total is the difference in minutes: a start of 480 minutes and an end of 570 gives
        // 90, which convertToTime formats. An end before the start passes a negative value.
        String total = FunctionsUtil.convertToTime(items.get(position).finalHour.getTimeMinutes() - items.get(position).initialHour.getTimeMinutes());
        holder.totalTxt.setText(total);

        // The hour type row is only ever made visible here, for this customer. The numeric
        // hourType is converted to a string before the text lookup.
        if (ValoresGenerales.isCustomerGEINSTAL()) {
            holder.hourTypeLinear.setVisibility(View.VISIBLE);
            String hourTypeText = FunctionsUtil.obtenerTextoTipoHoraSeteado(String.valueOf(items.get(position).hourType));
            holder.hourTypeTxt.setText(hourTypeText);
        }

        if (ValoresGenerales.isCustomerFV()){
            // A null or empty asset hides and clears the asset row.
            if(items.get(position).asset != null && !items.get(position).asset.equals("")) {
                holder.assetDataLinear.setVisibility(View.VISIBLE);
                holder.assetDataTxt.setText(items.get(position).asset);
            } else {
                holder.assetDataLinear.setVisibility(View.GONE);
                holder.assetDataTxt.setText("");
            }
        }
    }

    /**
     * Replaces the list reference rather than copying entries; notifyDataSetChanged makes
     * RecyclerView rebind all rows, and a null list shows none.
     */
    public void updateData(List<WorkBL> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Indexes the current list, so a position taken before an updateData call may point to a
     * different entry afterwards.
     */
    public WorkBL getItemSelect(int id) {
        return items.get(id);
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Static, so it holds only view references; onBindViewHolder fills them from the adapter's
     * list.
     */
    static class WorkAdapterViewHolder extends RecyclerView.ViewHolder {

        TextView workerTxt;
        TextView timeTxt;
        TextView totalTxt;
        LinearLayout hourTypeLinear;
        TextView hourTypeTxt;
        LinearLayout assetDataLinear;
        TextView assetDataTxt;

        WorkAdapterViewHolder(View itemView) {
            super(itemView);

            workerTxt = itemView.findViewById(R.id.workerTxt);
            timeTxt = itemView.findViewById(R.id.timeTxt);
            totalTxt = itemView.findViewById(R.id.totalTxt);
            hourTypeLinear = itemView.findViewById(R.id.hourTypeLinear);
            hourTypeTxt = itemView.findViewById(R.id.hourTypeTxt);
            assetDataLinear = itemView.findViewById(R.id.assetDataLinear);
            assetDataTxt = itemView.findViewById(R.id.assetDataTxt);
        }
    }
}
