/*
 * Lists NFC menu actions in a RecyclerView, each row showing the action text and an optional
 * count. The list and a callback come in through the constructor. Each holder binds its row from
 * the list by position and, on tap, hands the action string at its current position back to the
 * callback. Binding failures are caught and reported as a database read error.
 */
package gim.androidv2.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;
import gim.androidv2.presenters.MenuListadoAccionesNFCPresenter;
import gim.androidv2.util.FunctionsUtil;

import java.util.List;

public class NFCMenuAdapter extends RecyclerView.Adapter<NFCMenuAdapter.NFCMenuViewHolder> {

    /**
     * Kept as passed, not copied. A null list yields zero items.
     */
    private final List<MenuListadoAccionesNFCPresenter.AccionMenuNFC> mActions;
    private final OnActionSelected mListener;


    public NFCMenuAdapter(List<MenuListadoAccionesNFCPresenter.AccionMenuNFC> actions, OnActionSelected listener) {
        mActions = actions;
        this.mListener = listener;

    }

    @Override
    public NFCMenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lista_opciones_nfc, parent, false);
        return new NFCMenuViewHolder(view);
    }

    @Override
    public void onBindViewHolder(NFCMenuViewHolder holder, int position) {
        // Any exception from bind, such as a position past the list end, is swallowed after
        // showing the message, leaving the row with whatever it showed before.
        try {
            holder.bind(position);
        } catch (Exception ex){
            FunctionsUtil.showMessage(ValoresGenerales.appContext.getString(R.string.str_error_al_leer_la_BDD));
        }
    }

    @Override
    public int getItemCount() {
        return mActions != null ? mActions.size() : 0;
    }

    class NFCMenuViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView lbltexto;
        TextView numOtsTextView;

        public NFCMenuViewHolder(View itemView) {
            super(itemView);
            // The holder is its own click listener, registered once when the view is created, so
            // rebinding needs no new listener.
            itemView.setOnClickListener(this);
            lbltexto = itemView.findViewById(R.id.lbltexto);
            numOtsTextView = itemView.findViewById(R.id.numOtsTextView);
        }

        public void bind(int position) {
            String action = mActions.get(position).getAction();
            int amount = mActions.get(position).getAmount();
            lbltexto.setText(action);
            // A negative amount means there is no count, and the count view is cleared.
            if (amount > -1) {
                numOtsTextView.setText(String.valueOf(amount));
            } else {
                numOtsTextView.setText("");
            }
        }

        @Override
        public void onClick(View view) {
            // The position is looked up at click time, so the action sent matches the row's
            // current place in the adapter.
            mListener.setAction(mActions.get(getAdapterPosition()).getAction());
        }

    }

    public interface OnActionSelected {
        void setAction(String action);
    }
}
