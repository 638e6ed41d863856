/*
 * Shows a flat list of OperationBL rows in a RecyclerView, mapping each row's tipo to one of three
 * layouts: an asset title card, a section header or a checklist item. getItemViewType picks the
 * layout and onCreateViewHolder inflates it. onBindViewHolder then calls the holder's bind, which
 * reads the row from checkList by position. Item holders share the preSelectedItems list of rowIds
 * with the adapter: a long click toggles a row in it and rebinds every row, and while it is
 * non-empty a plain tap toggles too instead of reporting the row. getListOfSelectedItems hands
 * back a copy and empties the selection. Asset cards look up the machine by its DNI and open an
 * editing screen.
 */
package gim.androidv2.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import gim.androidv2.ActAssetActivity;
import gim.androidv2.ActCrearEquipo;
import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;
import gim.androidv2.business_logic.OperationBL;
import gim.androidv2.dataaccess.MAQUINATable;
import gim.androidv2.interfaces.OnListOperarionClicked;

import java.util.ArrayList;
import java.util.List;

public class OperationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Codes stored in OperationBL.tipo; getItemViewType groups them, and the item holder also
     * tests 0, 2 and 5 to choose which lines to show and which field fills the value line.
     */
    protected final int  ITEM_TYPE                    = 0,
            TITULO_EQUIPO_TYPE    = 1,
            PARAM_FECHA_TYPE      = 2,
            HEADER_TYPE           = 3,
            HEADER_CONTINUACION_TYPE = 4,
            PARAM_TEXTO_TYPE         = 5;
    /**
     * The only view types getItemViewType returns and onCreateViewHolder accepts.
     */
    protected final int EQUIPO_VIEWTYPE = 100, HEADER_VIEWTYPE = 101, ITEM_VIEWTYPE = 102;

    Activity parentActivity;
    List<OperationBL> checkList;
    /**
     * rowIds the user has marked; no duplicates build up, because onLongClick removes an id that
     * is already present instead of adding it again.
     */
    List<Integer> preSelectedItems;
    OnListOperarionClicked listener;
    public OperationAdapter(Activity parentActivity, List<OperationBL> checkList, OnListOperarionClicked listener) {
        this.parentActivity = parentActivity;
        this.checkList      = checkList;
        this.listener       = listener;
        preSelectedItems = new ArrayList<>();
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any other view type throws, so a new type needs a branch here and a mapping in
        // getItemViewType.
        if(viewType == EQUIPO_VIEWTYPE)
            return new CheckListAssetViewHolder(
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.lista_checklist_equipo, parent, false));
        else if(viewType == HEADER_VIEWTYPE)
            return new CheckListHeaderViewHolder(
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.lista_checklist_cabecera, parent, false));
        else if(viewType == ITEM_VIEWTYPE)
            return new CheckListItemViewHolder(
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.lista_checklist_item, parent, false));
        else {
            throw new RuntimeException("There is no type that matches the type " + viewType + ". Make sure your using types correctly.");
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // An exception while binding is printed and swallowed, so the recycled view keeps whatever
        // content it showed before.
        try {
            if (holder instanceof CheckListAssetViewHolder) {
                CheckListAssetViewHolder vh = (CheckListAssetViewHolder) holder;
                vh.bind(position);
            } else if (holder instanceof CheckListHeaderViewHolder) {
                CheckListHeaderViewHolder vh = (CheckListHeaderViewHolder) holder;
                vh.bind(position);
            } else {
                CheckListItemViewHolder vh = (CheckListItemViewHolder) holder;
                vh.bind(position);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so nothing is shown and checkList is never indexed.
        int count = 0;
        if (checkList != null)
            count = checkList.size();
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: tipo 1 gives EQUIPO_VIEWTYPE, 3 and 4 both give HEADER_VIEWTYPE, and 0, 2, 5 or
        // any unknown code fall through to ITEM_VIEWTYPE.
        switch (checkList.get(position).tipo){
            case TITULO_EQUIPO_TYPE: return EQUIPO_VIEWTYPE;
            case HEADER_TYPE:
            case HEADER_CONTINUACION_TYPE: return HEADER_VIEWTYPE;
            default: return ITEM_VIEWTYPE;
        }
    }

    /**
     * Only the list reference changes; preSelectedItems is kept, so rowIds selected earlier stay
     * highlighted if they appear in the new list.
     */
    public void updateData(List<OperationBL> operations){
        this.checkList = operations;
        notifyDataSetChanged();
    }
    /**
     * Returns a snapshot and clears the selection in one call, so a second call returns an empty
     * list. No notify is issued, so cyan rows stay cyan until the next rebind.
     */
    public List<Integer> getListOfSelectedItems(){
        List<Integer> updatedList =  new ArrayList<>(preSelectedItems);
        preSelectedItems.clear();
        return updatedList;
    }

    private class CheckListAssetViewHolder extends RecyclerView.ViewHolder{
        ImageButton maquina;
        TextView equipo, dni, descripcionManten, arbol32Acum, localizacionESM, matricula;
        LinearLayout dniLayout, descripcionMantenLayout, arbol32AcumLayout, localizacionESMLayout, matriculaLayout;
        public CheckListAssetViewHolder(@NonNull View itemView) {
            super(itemView);
            maquina = itemView.findViewById(R.id.maquina);
            equipo = itemView.findViewById(R.id.equipo);
            dni = itemView.findViewById(R.id.dni);
            descripcionManten = itemView.findViewById(R.id.descripcionManten);
            arbol32Acum = itemView.findViewById(R.id.arbol32Acum);
            localizacionESM = itemView.findViewById(R.id.localizacionESM);

            dniLayout = itemView.findViewById(R.id.dniLayout);
            descripcionMantenLayout = itemView.findViewById(R.id.descripcionMantenLayout);
            arbol32AcumLayout = itemView.findViewById(R.id.arbol32AcumLayout);
            localizacionESMLayout = itemView.findViewById(R.id.localizacionESMLayout);
            matriculaLayout = itemView.findViewById(R.id.matriculaLayout);
            matricula = itemView.findViewById(R.id.matricula);
        }

        /**
         * Visibility is reset on every bind because holders are reused across rows.
         */
        public void bind(int position){
            setVisibility();
            setData(position);
        }
        private void setVisibility(){
            dniLayout.setVisibility(ValoresGenerales.options.LL_ListaChecklist_dni == 1 ? View.VISIBLE : View.GONE);
            descripcionMantenLayout.setVisibility(ValoresGenerales.options.LL_ListaChecklist_descrip_manten == 1 ? View.VISIBLE : View.GONE);
            // These two rows depend on customer checks in ValoresGenerales; setData blanks their
            // text for other customers as well.
            arbol32AcumLayout.setVisibility(ValoresGenerales.isCustomerTELEFONICA() ? View.VISIBLE : View.GONE);
            matriculaLayout.setVisibility(ValoresGenerales.isCustomerXuntaGalicia() ? View.VISIBLE : View.GONE);
        }
        private void setData(int position){
            equipo.setText(checkList.get(position).maquinaDescrip);
            dni.setText(checkList.get(position).dni);
            descripcionManten.setText(checkList.get(position).denom);
            arbol32Acum.setText(ValoresGenerales.isCustomerTELEFONICA() ? checkList.get(position).txtacum : "");

            // The tag holds this row's DNI text, but the click handler reads the dni view's text
            // directly when tapped.
            maquina.setTag(dni.getText());
            maquina.setOnClickListener(openESM());
            localizacionESM.setText(checkList.get(position).assetLocation);
            // The location row is hidden when the text is empty or only whitespace.
            localizacionESMLayout.setVisibility(!localizacionESM.getText().toString().trim().isEmpty() ? View.VISIBLE : View.GONE);
            matricula.setText(ValoresGenerales.isCustomerXuntaGalicia() ? checkList.get(position).matricula : "");
        }
        /**
         * Builds a listener that turns the DNI shown on this card into machine ids and opens the
         * machine's editing screen.
         */
        private View.OnClickListener openESM(){
            return v -> {
                int nIdMaquina = 0;
                int idMaquina  = 0;
                String DNI  = dni.getText().toString().trim();

                MAQUINATable dbh_maquina =new MAQUINATable(ValoresGenerales.appContext);
                dbh_maquina.open();
                // The DNI is quoted with sqlEscapeString before it goes into the selection string.
                Cursor cursor = dbh_maquina.fech("DNI = " + DatabaseUtils.sqlEscapeString(DNI));
                // Only a single matching row supplies ids; zero or several matches leave both ids
                // at 0, so nothing is opened.
                if (cursor.getCount()==1){
                    nIdMaquina = cursor.getInt(cursor.getColumnIndex("_id"));
                    idMaquina = cursor.getInt(cursor.getColumnIndex("ID"));
                    cursor.close();
                }
                dbh_maquina.close();

                // Opens the screen if either id is positive.
                if(nIdMaquina>0 || idMaquina>0){
                    Intent iassets;

                    // A general option chooses which of the two editing screens receives the
                    // machine.
                    if (ValoresGenerales.options.nuevaEdicionOT){
                        iassets= new Intent(parentActivity, ActAssetActivity.class);
                    }else{
                        iassets= new Intent(parentActivity, ActCrearEquipo.class);
                    }

                    iassets.putExtra("nombredelintent", "actListChecks");
                    iassets.putExtra("EDITANDO_ESM", "EDITANDO_ESM");
                    // Math.max turns a negative id into 0; for example idMaquina -3 and nIdMaquina
                    // 7 send IDMAQUINA 0 and _nIDMAQUINA 7.
                    iassets.putExtra("IDMAQUINA",  Math.max(idMaquina, 0));
                    iassets.putExtra("_nIDMAQUINA",  Math.max(nIdMaquina, 0));

                    parentActivity.startActivity(iassets);
                }
            };
        }
    }
    private class CheckListHeaderViewHolder extends RecyclerView.ViewHolder{
        TextView header;
        public CheckListHeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            header = itemView.findViewById(R.id.header);
        }
        public void bind(int position){
            // Header rows show only the row's texto.
            header.setText(checkList.get(position).texto);
        }
    }
    private class CheckListItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        LinearLayout itemLayout, descripcionLayout, ubicacionLayout, dniLayout, estadoLayout, valorLayout, legalLayout;
        TextView descripcion, ubicacion, dni, estado, valor;
        LinearLayout criticoLayout;
        TextView lbl_legal;

        public CheckListItemViewHolder(@NonNull View itemView) {
            super(itemView);
            // The holder handles its own taps and long presses, and both work on the current
            // adapter position.
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);

            itemLayout = itemView.findViewById(R.id.itemLayout);
            descripcion = itemView.findViewById(R.id.descripcion);
            descripcionLayout = itemView.findViewById(R.id.descripcionLayout);

            ubicacion = itemView.findViewById(R.id.ubicacion);
            ubicacionLayout = itemView.findViewById(R.id.ubicacionLayout);

            dni = itemView.findViewById(R.id.dni);
            dniLayout = itemView.findViewById(R.id.dniLayout);

            estado = itemView.findViewById(R.id.estado);
            estadoLayout = itemView.findViewById(R.id.estadoLayout);

            valor = itemView.findViewById(R.id.valor);
            valorLayout = itemView.findViewById(R.id.valorLayout);
            legalLayout = itemView.findViewById(R.id.legalLayout);
            lbl_legal = itemView.findViewById(R.id.lbl_legal);

            criticoLayout = itemView.findViewById(R.id.criticoLayout);
        }
        public void bind(int position){
            int tipo = checkList.get(position).tipo;
            // conValor is true for every customer outside the listed group, and for that group
            // only when es_medida is 1. esLegal is true when legal is 1 or 2.
            setVisibility((!ValoresGenerales.isCustomerACCIONA() && !ValoresGenerales.isCustomerACCIONA_QATAR() && !ValoresGenerales.isCustomerACCIONA_MEXICO() && !ValoresGenerales.isCustomerQUIRONSALUD() && !ValoresGenerales.isCustomerSACYR() && !ValoresGenerales.isCustomerEROM() && !ValoresGenerales.isCustomerSERVYECO()) || checkList.get(position).es_medida == 1 ,
                    tipo,
                    checkList.get(position).legal == 1 || checkList.get(position).legal == 2 );
            setData(tipo, position);

        }
        private void setVisibility(boolean conValor, int tipo, boolean esLegal){
            descripcionLayout.setVisibility(ValoresGenerales.options.LL_ListaChecklist_descripcion == 1 ? View.VISIBLE : View.GONE);
            ubicacionLayout.setVisibility(ValoresGenerales.options.LL_ListaChecklist_ubicacion  == 1 ? View.VISIBLE : View.GONE);
            dniLayout.setVisibility(ValoresGenerales.isCustomerSADES() ? View.VISIBLE : View.GONE);

            // For two of the customer checks, the state line is hidden on tipo 2 and tipo 5 rows;
            // every other case shows it.
            estadoLayout.setVisibility((!ValoresGenerales.isCustomerEROM() && !ValoresGenerales.isCustomerSERVYECO()) || (tipo != 2 && tipo != 5) ? View.VISIBLE : View.GONE);
            // Because && binds tighter than ||, this means conValor, or one of those two customers
            // on any row whose tipo is not 0.
            valorLayout.setVisibility(conValor || (ValoresGenerales.isCustomerEROM() || ValoresGenerales.isCustomerSERVYECO()) && tipo != 0 ? View.VISIBLE : View.GONE);

            legalLayout.setVisibility(esLegal || ValoresGenerales.isCustomerFV() ? View.VISIBLE : View.GONE);
            // The critical marker is always hidden here.
            criticoLayout.setVisibility(View.GONE);
        }
        @SuppressLint("SetTextI18n")
        private void setData(int tipo, int position){

            // Legal codes 0, 1 and 2 map to the labels R, TL and AR. Any other code leaves the
            // label text from the holder's previous row.
            if (ValoresGenerales.isCustomerFV()){
                switch(checkList.get(position).legal){
                    case 0: lbl_legal.setText("R"); break;
                    case 1: lbl_legal.setText("TL"); break;
                    case 2: if (ValoresGenerales.isCustomerFV()) lbl_legal.setText("AR"); break;
                }
            }
            descripcion.setText(checkList.get(position).texto);
            // Example: mantenMatric "A12" and maquinaDescrip "Pump" give "A12 - Pump".
            String ubicacionTxt = checkList.get(position).mantenMatric;
            ubicacionTxt += " - " + checkList.get(position).maquinaDescrip;//equipo
            this.ubicacion.setText(ubicacionTxt);
            this.dni.setText(checkList.get(position).dni);

            int rowID = checkList.get(position).rowId;
            // Selected rows turn cyan. Others have their background resource set to 0, which
            // removes the background so a reused view does not keep an old highlight.
            if(preSelectedItems.contains(rowID))
                this.itemLayout.setBackgroundColor(Color.CYAN);
            else
                this.itemLayout.setBackgroundResource(0);

            // This relies on setVisibility having run first in bind. Date and text parameters are
            // used only for those two customers; otherwise str_param is shown.
            if(valorLayout.getVisibility() == View.VISIBLE) {
                if ((ValoresGenerales.isCustomerEROM() || ValoresGenerales.isCustomerSERVYECO()) && tipo == 2)
                    valor.setText(checkList.get(position).param_fecha);
                else if ((ValoresGenerales.isCustomerEROM() || ValoresGenerales.isCustomerSERVYECO()) && tipo == 5)
                    valor.setText(checkList.get(position).param_texto);
                else
                    valor.setText(checkList.get(position).str_param);
            }
            if(estadoLayout.getVisibility() == View.VISIBLE) {
                // valor is matched as text against "0" to "4". Any other value leaves the state
                // text and colour from the previous bind.
                switch (String.valueOf(checkList.get(position).valor)) {
                    case "0":
                        estado.setText(parentActivity.getString(R.string.str_s_r));
                        estado.setTextColor(parentActivity.getColor(R.color.my_azul_oscuro));
                        break;
                    case "1":
                        estado.setText(parentActivity.getString(R.string.str_mal));
                        estado.setTextColor(parentActivity.getColor(R.color.solid_red));
                        break;
                    case "2":
                        estado.setText(parentActivity.getString(R.string.str_bien));
                        estado.setTextColor(parentActivity.getColor(R.color.green));
                        break;
                    case "3":
                        estado.setText(parentActivity.getString(R.string.str_n_a));
                        estado.setTextColor(parentActivity.getColor(R.color.dark_grey));
                        break;
                    case "4":
                        estado.setText(parentActivity.getString(R.string.str_regular));
                        estado.setTextColor(parentActivity.getColor(R.color.orange));
                        break;
                }
            }
        }

        @Override
        public void onClick(View v) {
            // Taps on a holder that no longer has an adapter position are ignored.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            // Once anything is selected, a tap toggles selection like a long press instead of
            // reporting the row.
            if(preSelectedItems.isEmpty())
                listener.onListItemClicked(checkList.get(getAdapterPosition()));
            else
                onLongClick(v);
        }

        @Override
        public boolean onLongClick(View v) {
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return false;
            // The returned flag tells the view whether the long press was consumed.
            boolean select = checkList.get(getAdapterPosition()) != null;
            int rowID = checkList.get(getAdapterPosition()).rowId;

            if(preSelectedItems.contains(rowID)) {
                preSelectedItems.remove((Integer) rowID);
            }else{
                preSelectedItems.add(rowID);
            }
            // The listener is told after every toggle. notifyDataSetChanged then rebinds all rows
            // so setData repaints each highlight.
            listener.onListItemLongClicked();
            notifyDataSetChanged();

            return select;
        }
    }



}
