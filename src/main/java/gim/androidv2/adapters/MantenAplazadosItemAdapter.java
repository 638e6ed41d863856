/*
 * Shows postponed maintenance entries as data-bound rows that the user can multi-select by
 * tapping. The selection lives in selectedItems, which the row click handler, selectAll and bind
 * all share. A tap or selectAll edits it, passes the live list to the optional OnListItemSelected
 * listener, and calls notifyDataSetChanged so that bind repaints every row, cyan when selected and
 * white otherwise. getSelectedItems hands out that same list, not a copy.
 */
package gim.androidv2.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import gim.androidv2.R;
import gim.androidv2.businessentities.MantenAplazadoBE;
import gim.androidv2.databinding.ItemMantenAplazadosBinding;
import gim.androidv2.viewmodels.MantenAplazadosViewModel;

import java.util.ArrayList;
import java.util.List;

public class MantenAplazadosItemAdapter extends RecyclerView.Adapter<MantenAplazadosItemAdapter.ViewHolder> {

    private final List<MantenAplazadoBE> mItems;
    private final Context mContext;
    /**
     * Membership is tested with contains and remove, so it depends on MantenAplazadoBE's equals;
     * the click handler adds an entry only when it is absent, which keeps duplicates out.
     */
    private final List<MantenAplazadoBE> selectedItems;
    private MantenAplazadosViewModel.OnListItemSelected mantenSelectedListener;


    public MantenAplazadosItemAdapter(Context pContext, List<MantenAplazadoBE> pItems) {
        mContext = pContext;
        mItems = pItems;
        selectedItems = new ArrayList<>();
    }

    @NonNull
    @Override
    public MantenAplazadosItemAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The list's context carries the activity's Material theme that the item's card needs;
        // the application context given to the adapter does not.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        ItemMantenAplazadosBinding binding = DataBindingUtil.inflate(inflater, R.layout.item_manten_aplazados, parent, false);
        return new MantenAplazadosItemAdapter.ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull MantenAplazadosItemAdapter.ViewHolder holder, int position) {
        MantenAplazadoBE manten = mItems.get(position);

        holder.bind(manten);
    }

    @Override
    public int getItemCount() {
        return mItems != null ? mItems.size() : 0;
    }

    public List<MantenAplazadoBE> getSelectedItems() {
        return selectedItems;
    }

    public void selectAll() {
        // Works as a toggle decided by count alone: with 5 items and 3 selected, 5 > 3 so all 5
        // become selected; with all 5 selected the comparison fails and the selection is emptied.
        boolean selectAll = mItems.size() > selectedItems.size();
        selectedItems.clear();
        if (selectAll) selectedItems.addAll(mItems);
        if (mantenSelectedListener != null) {
            mantenSelectedListener.update(selectedItems);
        }
        notifyDataSetChanged();
    }

    public void setListener(MantenAplazadosViewModel.OnListItemSelected mantenSelectedListener) {
        this.mantenSelectedListener = mantenSelectedListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ItemMantenAplazadosBinding mBindingItem;

        public ViewHolder(ItemMantenAplazadosBinding pItemBinding) {
            super(pItemBinding.getRoot());
            mBindingItem = pItemBinding;
            itemView.setOnClickListener(this);
        }

        public void bind(MantenAplazadoBE pManten) {
            // Datos

            mBindingItem.setManten(pManten);
            // The color is taken from the selection on every bind, because a recycled holder would
            // otherwise keep the color of the row it showed before.
            mBindingItem.controlEntradaSalida.setBackgroundColor(selectedItems.contains(pManten)? Color.CYAN : Color.WHITE);
            // Applies the bound entity to the layout right away instead of on the next frame, so
            // the row already shows the right data when it is drawn.
            mBindingItem.executePendingBindings();
        }

        @Override
        public void onClick(View view) {
            // Mediante getAdapterPosition obtenemos la posicion seleccionada
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) return;
            MantenAplazadoBE mantenSelected = mItems.get(position);

            // A tap flips the entry's membership; the background set here shows at once, and the
            // full redraw below repaints it the same way from selectedItems.
            if (!selectedItems.contains(mantenSelected)) { // si el elemento seleccionado no esta incluido en la lista
                mBindingItem.controlEntradaSalida.setBackgroundColor(Color.CYAN);
                selectedItems.add(mantenSelected);
            } else { // removemos el elemento de la lista
                mBindingItem.controlEntradaSalida.setBackgroundColor(Color.WHITE);
                selectedItems.remove(mantenSelected);
            }

            if (mantenSelectedListener != null){
                mantenSelectedListener.update(selectedItems);
            }

            notifyDataSetChanged();
        }
    }
}
