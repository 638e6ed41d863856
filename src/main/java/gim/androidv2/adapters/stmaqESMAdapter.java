/*
 * Lists StmaqESMBE entries in a RecyclerView, one row per entry, showing its amount and a
 * description prefixed by its reference in brackets. The list is fixed at construction and there
 * is no method to replace it. Rows have no click handling.
 */
package gim.androidv2.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;

import gim.androidv2.R;
import gim.androidv2.businessentities.StmaqESMBE;

import java.util.List;

public class stmaqESMAdapter extends RecyclerView.Adapter<stmaqESMAdapter.ViewHolderstmaqESM> {

    protected final static Logger logger = LoggerFactory.getLogger();
    /**
     * Final and assigned once; getItemCount calls size on it directly, so the list passed to the
     * constructor must not be null.
     */
    private final List<StmaqESMBE> stmaqESMBES;

    public stmaqESMAdapter(List<StmaqESMBE> items) {
        this.stmaqESMBES = items;
    }

    @Override
    public ViewHolderstmaqESM onCreateViewHolder(ViewGroup parent, int viewType) {
        View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.listastmaqesm, parent, false);
        return new ViewHolderstmaqESM(v);
    }

    @Override
    public void onBindViewHolder(ViewHolderstmaqESM holder, int position) {
        holder.amount.setText(stmaqESMBES.get(position).amount);
        // A ref of "A1" and a descrip of "Filter" give "[A1] Filter"; a null field appears as the
        // word null because of string concatenation.
        String descrip = "[" + stmaqESMBES.get(position).ref + "] " + stmaqESMBES.get(position).descrip;
        holder.descripcion.setText(descrip);
    }

    @Override
    public int getItemCount() {
        return stmaqESMBES.size();
    }

    protected static class ViewHolderstmaqESM extends RecyclerView.ViewHolder {
        TextView descripcion;
        TextView amount;

        public ViewHolderstmaqESM(View v) {
            super(v);
            descripcion = v.findViewById(R.id.descripcion);
            amount = v.findViewById(R.id.amount);
        }
    }
}
