/*
 * Lists asset search results in a RecyclerView, showing each item's descrip3 text on alternating
 * background colours. Clicks report the view and adapter position to a listener, which can fetch
 * the item with getItemSelect. updateData swaps the list and redraws, and a null list shows no
 * rows.
 */
package gim.androidv2.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;
import gim.androidv2.businessentities.AssetSearchBE;

import java.util.List;

public class AssetSearchAdapter extends RecyclerView.Adapter<AssetSearchAdapter.AssetSearchAdapterViewHolder> {

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    private List<AssetSearchBE> items;
    private final int[] colors;
    private final ItemClickListener listener;

    public AssetSearchAdapter(ItemClickListener listener, List<AssetSearchBE> items) {
        // Both colours are resolved once from the application context; the row index picks between
        // them.
        colors = new int[]{
                ContextCompat.getColor(ValoresGenerales.appContext, R.color.solid_blanco),
                ContextCompat.getColor(ValoresGenerales.appContext, R.color.celesteclaro)};
        this.listener = listener;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the view shows nothing instead of failing.
        int size = 0;
        if(this.items != null)
            size = this.items.size();
        return size;
    }

    @Override
    public AssetSearchAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_asset_search, parent, false);
        final AssetSearchAdapterViewHolder holder = new AssetSearchAdapterViewHolder(view);
        // The position is read when the click happens, so a recycled holder reports its current
        // row; NO_POSITION is passed on unchanged.
        view.setOnClickListener(v -> {
            final int position = holder.getAdapterPosition();
            listener.onItemClick(v, position);
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(AssetSearchAdapterViewHolder holder, int position) {
        holder.assetTxt.setText(this.items.get(position).descrip3);
        // With two colours the rows alternate, e.g. row 0 gets the first colour, row 1 the second,
        // row 2 the first again.
        int colorPos = position % colors.length;
        holder.assetTxt.setBackgroundColor(colors[colorPos]);
    }

    public void updateData(List<AssetSearchBE> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public AssetSearchBE getItemSelect(int position) {
        // The position must be a valid index; List.get throws for anything else, including
        // NO_POSITION.
        return this.items.get(position);
    }

    static class AssetSearchAdapterViewHolder extends RecyclerView.ViewHolder {

        TextView assetTxt;

        AssetSearchAdapterViewHolder(View view){
            super(view);
            assetTxt = view.findViewById(R.id.assetTxt);
        }
    }
}
