/*
 * Shows a list of maintenance history entries as comments, each row giving the entry's text and
 * user name. getView inflates a row only when no recycled view is passed and otherwise reuses the
 * ViewHolder stored in the view's tag.
 */
package gim.androidv2.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import gim.androidv2.R;
import gim.androidv2.businessentities.Hist_MantenBE;

import java.util.ArrayList;

public class ComentariosAdapter extends BaseAdapter {

    Context context;
    /**
     * The list is kept by reference, so changes made to it by the caller appear once the list view
     * asks the adapter again.
     */
    private final ArrayList<Hist_MantenBE> historiales;

    public ComentariosAdapter(Context ctx, ArrayList<Hist_MantenBE> historiales) {
        context = ctx;
        this.historiales = historiales;
    }

    @Override
    public int getCount() {
        return historiales.size();
    }

    @Override
    public Object getItem(int position) {
        return historiales.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids come from the entity's own id field, not from the list position.
        return historiales.get(position).id;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        ViewHolder viewHolder;

        if (contentView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating with a null parent creates a row with no parent layout parameters applied.
            contentView = inflater.inflate(R.layout.comentario_adapter, null);

            viewHolder = new ViewHolder();
            viewHolder.comentarioTV = contentView.findViewById(R.id.comentarioTextView);
            viewHolder.usuarioTV = contentView.findViewById(R.id.nombreTextView);
            // The holder is stored in the tag so a recycled view skips the findViewById lookups.
            contentView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) contentView.getTag();
        }

        Hist_MantenBE comentario = (Hist_MantenBE) getItem(position);

        viewHolder.comentarioTV.setText(comentario.texto);
        viewHolder.usuarioTV.setText(comentario.nombre_usuario);

        return contentView;
    }

    static class ViewHolder {
        TextView comentarioTV;
        TextView usuarioTV;
    }
}
