/*
 * Binds a list of ConsultaBL records to RecyclerView cards, one card per record, by inflating
 * wo_consultation_list_item and filling its views in the holder's bind method. A tap on a whole
 * card is passed to the ItemClickListener given at construction, along with the holder's adapter
 * position; the receiver can turn that position back into a record with getItemSelect. Customer
 * checks on ValoresGenerales decide which code, location, ticket and applicant rows a card shows.
 * For one customer, a button opens the applicant information activity with the record's notice and
 * work order numbers as extras. Any exception while binding is caught and shown as a database read
 * error message.
 */
package gim.androidv2.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import gim.androidv2.ActWOConsultationList;
import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;
import gim.androidv2.business_logic.ConsultaBL;
import gim.androidv2.util.FunctionsUtil;

import java.util.List;

/**
 * Adapter for consultation info cards
 */
public class WOConsultationAdapter extends RecyclerView.Adapter<WOConsultationAdapter.WOConsultationViewHolder> {
    /**
     * Shared by getItemCount, getItemSelect and bind, so all three index the same list; a null
     * list makes getItemCount return 0.
     */
    List<ConsultaBL> list;
    Activity mParentActivity;
    /**
     * Set once in the constructor; it only has an effect when isCustomerSACYR is also true.
     */
    private final boolean displayApplicantInformation;

    public WOConsultationAdapter(ItemClickListener listener, List<ConsultaBL> list, Activity mParentActivity, boolean displayApplicantInformation) {
        this.list = list;
        this.listener = listener;
        this.mParentActivity = mParentActivity;
        this.displayApplicantInformation = displayApplicantInformation;
    }

    final private ItemClickListener listener;

    @Override
    public WOConsultationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        int layoutIdForListItem = R.layout.wo_consultation_list_item;
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(layoutIdForListItem, parent, false);
        WOConsultationViewHolder viewHolder = new WOConsultationViewHolder(view);
        view.setOnClickListener(v -> {
            // The position is read at tap time rather than captured when the holder is created,
            // because holders are recycled across rows; no NO_POSITION check is made here, so the
            // listener receives whatever getAdapterPosition returns.
            int position = viewHolder.getAdapterPosition();
            listener.onItemClick(v, position);
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(WOConsultationViewHolder holder, int position) {
        // Any exception from bind, such as a null tipo reaching the switch in showImage, is
        // swallowed after showing the message, and the card keeps whatever values were set before
        // the failure.
        try {
            holder.bind(position);
        } catch (Exception exc) {
            FunctionsUtil.showMessage(ValoresGenerales.appContext.getString(R.string.str_error_al_leer_la_BDD));
        }
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    /**
     * The argument is a list position, not a record key; List.get throws IndexOutOfBoundsException
     * for a position outside the list.
     */
    public ConsultaBL getItemSelect(int id) {
        return list.get(id);
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    protected class WOConsultationViewHolder extends RecyclerView.ViewHolder {

        TextView codeTxt;
        TextView dateTxt;
        TextView workcenterTxt;
        TextView workorderDescriptionTxt;
        TextView minIniTxt;
        TextView assetDNITagTxt;
        TextView locationAssetTxt;
        TextView assignedOperatorTxt;
        TextView assetDescriptionTxt;
        TextView idTicketTxt;
        LinearLayout idTicketLayout;
        LinearLayout locationAssetLayout;
        ImageView icon;
        ImageButton applicantInformationBtn;

        public WOConsultationViewHolder(View itemView) {
            super(itemView);
            codeTxt = itemView.findViewById(R.id.codeTxt);
            dateTxt = itemView.findViewById(R.id.dateTxt);
            workcenterTxt = itemView.findViewById(R.id.workcenterTxt);
            workorderDescriptionTxt = itemView.findViewById(R.id.workorderDescriptionTxt);
            minIniTxt = itemView.findViewById(R.id.minIniTxt);
            assetDNITagTxt = itemView.findViewById(R.id.assetDNITagTxt);
            locationAssetTxt = itemView.findViewById(R.id.locationAssetTxt);
            assignedOperatorTxt = itemView.findViewById(R.id.assignedOperatorTxt);
            assetDescriptionTxt = itemView.findViewById(R.id.assetDescriptionTxt);
            idTicketTxt = itemView.findViewById(R.id.idTicketTxt);
            idTicketLayout = itemView.findViewById(R.id.idTicketLayout);
            locationAssetLayout = itemView.findViewById(R.id.locationAssetLayout);
            icon = itemView.findViewById(R.id.icon);
            applicantInformationBtn = itemView.findViewById(R.id.applicantInformationBtn);
        }

        public void bind(int position) {
            ConsultaBL item = list.get(position);

            // Builds the code label as "[<str_ot text> <number>]"; this customer shows the text
            // field nmantenTxt, and every other customer shows the numeric nmanten.
            if (ValoresGenerales.isCustomerAGENOR_SNS()) {
                codeTxt.setText(String.format("[%s %s]", mParentActivity.getString(R.string.str_ot), item.nmantenTxt));
            } else {
                codeTxt.setText(String.format("[%s %s]", mParentActivity.getString(R.string.str_ot), item.nmanten));
            }
            workcenterTxt.setText(item.contrato);
            dateTxt.setText(item.data);
            minIniTxt.setText(item.minIni);
            // With matric "M1" and dni "D9" the text is "[M1]D9", with no space between the parts;
            // with a null matric only dni is shown.
            assetDNITagTxt.setText(item.matric != null ? "[" + item.matric + "]" + item.dni : item.dni);
            workorderDescriptionTxt.setText(item.denom);
            assetDescriptionTxt.setText(item.descrip);
            // The location row is hidden when the option LL_ListaOT_Ubicacion is 0 and shown for
            // any other value.
            locationAssetLayout.setVisibility(ValoresGenerales.options.LL_ListaOT_Ubicacion == 0 ? View.GONE : View.VISIBLE);
            assignedOperatorTxt.setText(item.operario);
            // Visibility is decided from the text just set, so a null or empty operario hides the
            // operator line and a non-empty one shows it.
            assignedOperatorTxt.setVisibility(!assignedOperatorTxt.getText().toString().isEmpty() ? View.VISIBLE: View.GONE);

            if (ValoresGenerales.isCustomerTEMANSA()) {
                locationAssetTxt.setText(item.codigoESM);
            } else {
                locationAssetTxt.setText(item.matric);
            }

            // The click handler looks the record up again at tap time using the position captured
            // when bind ran.
            if (ValoresGenerales.isCustomerSACYR() && displayApplicantInformation) {
                applicantInformationBtn.setVisibility(View.VISIBLE);
                applicantInformationBtn.setOnClickListener(view -> {
                    var selectedItem = list.get(position);
                    showApplicantInformation(selectedItem.aviso, selectedItem.nmanten);
                });
            }

            // The ticket row is made visible and filled only for this customer.
            if (ValoresGenerales.isCustomerFIBRATEL()) {
                idTicketLayout.setVisibility(View.VISIBLE);
                idTicketTxt.setText(item.numClienteOT);
            }

            showImage(item.tipo);
        }

        /**
         * Maps the tipo codes "2", "5", "14", "8" and "10" to drawables; any other code leaves the
         * icon as it was, and a null code throws NullPointerException, which onBindViewHolder
         * catches.
         */
        private void showImage(String enumOT) {
            switch (enumOT) {
                case "2":
                    icon.setImageResource(R.drawable.v_p);
                    break;
                case "5":
                    icon.setImageResource(R.drawable.v_c);
                    break;
                case "14":
                    icon.setImageResource(R.drawable.v_gp);
                    break;
                case "8":
                    icon.setImageResource(R.drawable.v_cn);
                    break;
                case "10":
                    icon.setImageResource(R.drawable.ic_action_correctivo);
                    break;
            }
        }

        /**
         * Both extras are ints under the keys "AVISO" and "NMANTEN", so the target activity has to
         * read them with the same keys and type.
         */
        private void showApplicantInformation(int aviso, int nmanten) {
            var intent = new Intent(mParentActivity, ActWOConsultationList.ApplicantInformation.class);
            intent.putExtra("AVISO", aviso);
            intent.putExtra("NMANTEN", nmanten);
            mParentActivity.startActivity(intent);
        }
    }
}
