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
import gim.androidv2.business_logic.DocumentsBL;

import java.util.List;

/**
 * Shows DocumentsBL rows as cards. A click reports the row's current adapter position to the
 * listener.
 */
public class DocumentAdapter extends RecyclerView.Adapter<DocumentAdapter.DocumentViewHolder> {

    private List<DocumentsBL> items;

    final private ItemClickListener listener;

    private final Context context;

    public DocumentAdapter(ItemClickListener listener, List<DocumentsBL> items, Context context) {
        this.listener = listener;
        this.items = items;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be built before any data is
        // available.
        int count = 0;
        if (items != null){
            count = items.size();
        }
        return count;
    }

    /**
     * <p>Interface to the listener of the events</p>
     */
    public interface ItemClickListener {
        void onItemClick(View view, int clickedItemIndex);
    }

    /**
     * <p>It is applied the layout to the view holder and the listener of events is launched</p>
     * @param parent ViewGroup
     * @param viewType int
     * @return DocumentViewHolder view holder with the layout applied
     */
    @Override
    public DocumentAdapter.DocumentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // The parent supplies the layout params, but RecyclerView adds the view itself, so it must
        // not be attached here.
        boolean shouldAttachToParentImmediately = false;
        View view = inflater.inflate(R.layout.list_item_document_card, parent, shouldAttachToParentImmediately);
        DocumentViewHolder viewHolder = new DocumentViewHolder(view);
        view.setOnClickListener(v -> {
            // The position is read when the click happens, not when the row is bound, so it
            // follows later moves. It is RecyclerView.NO_POSITION (-1) while a layout is
            // pending, and then the listener is not called.
            int clickedPosition = viewHolder.getAdapterPosition();
            if (clickedPosition == RecyclerView.NO_POSITION) return;
            listener.onItemClick(v, clickedPosition);
        });
        return viewHolder;
    }

    /**
     * <p>Set the data in the component of the layout</p>
     * @param holder DocumentViewHolder
     * @param position int
     */
    @Override
    public void onBindViewHolder(DocumentViewHolder holder, int position) {
        holder.documentTxt.setText(items.get(position).description);
        // Only 0 and 1 have their own labels. Every other docType shows the default label.
        switch (items.get(position).docType){
            case 0:
                holder.typeTxt.setText(context.getResources().getString(R.string.str_mantenimiento));
                break;
            case 1:
                holder.typeTxt.setText(context.getResources().getString(R.string.str_aviso_d));
                break;
            default:
                holder.typeTxt.setText(context.getResources().getString(R.string.str_filtro_por_equipo));
                break;
        }

        // This is the same flag that makes the class row visible in the holder constructor.
        if (ValoresGenerales.options.nuevaGestionDocumental == 1) {
            holder.classTxt.setText(items.get(position).classTxt);
        }
    }

    /**
     * <p>It set the component of the layout</p>
     */
    static class DocumentViewHolder extends RecyclerView.ViewHolder {

        TextView documentTxt;
        TextView typeTxt;
        TextView classTxt;
        LinearLayout classLayout;

        /**
         * <p>It is created the holder class with the layout associated</p>
         * @param itemView View
         */
        DocumentViewHolder(View itemView) {
            super(itemView);
            documentTxt = itemView.findViewById(R.id.documentTxt);
            typeTxt = itemView.findViewById(R.id.typeTxt);
            classTxt = itemView.findViewById(R.id.classTxt);

            // classLayout is only looked up when the flag is 1. Otherwise it stays null, so any
            // use of it needs the same check.
            if (ValoresGenerales.options.nuevaGestionDocumental == 1) {
                classLayout = itemView.findViewById(R.id.classLayout);
                classLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * <p>Update the data in the adapter</p>
     * @param data List
     */
    public void updateData(List<DocumentsBL> data){
        // The adapter keeps the caller's list reference and redraws every row. A null list gives
        // zero rows.
        items = data;
        notifyDataSetChanged();
    }

    /**
     * <p>It is recovered the item selected</p>
     * @param clickedItemIndex int
     * @return selecteditem DocumentsBL
     */
    public DocumentsBL getItemSelect(int clickedItemIndex){
        // The index must be inside the current list. A -1 from a click during layout would throw.
        return items.get(clickedItemIndex);
    }

}
