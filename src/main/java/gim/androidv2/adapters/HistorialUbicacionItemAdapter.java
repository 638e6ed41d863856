/*
 * Binds HistorialUbicacionItemBE items to rows inflated through data binding. Each row's binding
 * receives its item as the ubicacion variable, and the generated layout code fills the views.
 */
package gim.androidv2.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import gim.androidv2.R;
import gim.androidv2.businessentities.HistorialUbicacionItemBE;
import gim.androidv2.databinding.FragmentHistorialUbicacionItemBinding;

import java.util.List;

public class HistorialUbicacionItemAdapter extends RecyclerView.Adapter<HistorialUbicacionItemAdapter.ViewHolder> {

    private final List<HistorialUbicacionItemBE> mValues;
    private final Context mContext;

    public HistorialUbicacionItemAdapter(List<HistorialUbicacionItemBE> items, Context mContext) {
        mValues = items;
        this.mContext = mContext;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflater comes from the context passed to the constructor rather than from parent.
        // attachToRoot is false because RecyclerView adds the row itself.
        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        FragmentHistorialUbicacionItemBinding fragmentHistorialUbicacionItemBinding = DataBindingUtil.inflate(layoutInflater, R.layout.fragment_historial_ubicacion_item, parent, false);
        return new ViewHolder(fragmentHistorialUbicacionItemBinding);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.bind(mValues.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be created before the data exists
        // without onBindViewHolder ever reading mValues.
        return mValues != null ? mValues.size() : 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public FragmentHistorialUbicacionItemBinding mItem;

        public ViewHolder(FragmentHistorialUbicacionItemBinding fragmentHistorialUbicacionItemBinding) {
            super(fragmentHistorialUbicacionItemBinding.getRoot());
            mItem = fragmentHistorialUbicacionItemBinding;
        }

        public void bind(HistorialUbicacionItemBE item) {
            mItem.setUbicacion(item);
            // Applies the new item at once instead of on the next frame, so a recycled row never
            // briefly shows the previous item's values.
            mItem.executePendingBindings();
        }
    }
}
