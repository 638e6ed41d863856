/*
 * Displays a checklist cursor in a RecyclerView, turning each row's TIPO column into one of three
 * row layouts: an equipment title, a section header or a check item. Every getItemViewType, bind
 * and click first moves the one shared cursor to the row's position and then reads columns from
 * it, so the move must always come before the reads. A MAQUINATable opened in the constructor and
 * closed on detach supplies machine location and model for title rows, and the record opened from
 * the machine button. Long presses toggle row _id values in a selection list that
 * obtenerListaItemsSeleccionados hands out and empties.
 */
package gim.androidv2.adapters;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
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
import gim.androidv2.dataaccess.DataTableGIM;
import gim.androidv2.dataaccess.MAQUINATable;
import gim.androidv2.dataaccess.MEMO_CHECKMTable;
import gim.androidv2.interfaces.OnListItemClicked;
import gim.androidv2.util.FunctionsUtil;

import java.util.ArrayList;
import java.util.List;

public class CheckListAdatper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    //tipos linea checklist
    protected final int ITEM_TYPE = 0;
    protected final int TITULO_EQUIPO_TYPE = 1;
    protected final int PARAM_FECHA_TYPE = 2;
    protected final int HEADER_TYPE = 3;
    protected final int HEADER_CONTINUACION_TYPE = 4;
    protected final int PARAM_TEXTO_TYPE = 5;
    
    Activity mParentActivity;
    OnListItemClicked mListener;
    Cursor mCheckList;
    int mConducIndividual;
    /**
     * Holds the _id column values of rows selected by long press, shared by every item holder; a
     * selected row is drawn highlighted on its next bind.
     */
    List<Integer> preSelectedItems;
    MAQUINATable maquinaTable;


    /**
     * The cursor is stored by reference and may be null, in which case getItemCount reports zero
     * rows; the machine table is opened here and stays open until onDetachedFromRecyclerView.
     */
    public CheckListAdatper(Activity parentActivity, Cursor checkList, int conducIndividual, OnListItemClicked listener) {
        mParentActivity = parentActivity;
        mCheckList = checkList;
        mListener = listener;
        mConducIndividual = conducIndividual;
        preSelectedItems = new ArrayList<>();
        maquinaTable = new MAQUINATable(mParentActivity);
        maquinaTable.open();
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Pairs with the open in the constructor; title rows look up machines through this table,
        // so it must stay open while any are bound.
        maquinaTable.close();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            

        // getItemViewType only returns the three view types tested here, so the exception is
        // reached only if a caller passes some other value.
        if (viewType == EQUIPO_VIEWTYPE){
            View view = inflater.inflate(R.layout.lista_checklist_equipo, parent, false);
            vh = new CheckListEquipoViewHolder(view);

        } else if (viewType == HEADER_VIEWTYPE) {
            View view = inflater.inflate(R.layout.lista_checklist_cabecera, parent, false);
           vh = new CheckListHeaderViewHolder(view);

        }else if (viewType == ITEM_VIEWTYPE) {
            View view = inflater.inflate(R.layout.lista_checklist_item, parent, false);
            vh = new CheckListItemViewHolder(view);

        } else {
            throw new RuntimeException("There is no type that matches the type "
                    + viewType + ". Make sure your using types correctly.");
        }
        return vh;
    }

    /**
     * View types use a separate range from the TIPO codes above, so getItemViewType translates
     * TIPO instead of passing it through, and several TIPO codes share one layout.
     */
    protected final int EQUIPO_VIEWTYPE = 100;
    protected final int HEADER_VIEWTYPE = 101;
    protected final int ITEM_VIEWTYPE = 102;

    @Override
    public int getItemViewType(int position) {
        // The cursor must sit on this row before TIPO is read, since getItemViewType and the binds
        // all share one cursor position.
        mCheckList.moveToPosition(position);

        int tipo = FunctionsUtil.safeCursorGetValueInt(mCheckList,"TIPO");
        switch (tipo){
            case TITULO_EQUIPO_TYPE:
                return EQUIPO_VIEWTYPE;

            case HEADER_TYPE:
                return HEADER_VIEWTYPE;

            // Continuation headers become item rows when pimpWeb is on; for example TIPO 4 with
            // pimpWeb set yields ITEM_VIEWTYPE, and the item holder then disables its clicks and
            // loads its text from MEMO_CHECKMTable. With pimpWeb off the same row is drawn as a
            // plain header.
            case HEADER_CONTINUACION_TYPE:
                if (ValoresGenerales.options.pimpWeb)
                    return ITEM_VIEWTYPE;
                else
                    return HEADER_VIEWTYPE;

            // TIPO 0, 2, 5 and any unlisted value are all drawn as check items.
            default:
                return ITEM_VIEWTYPE;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Any exception thrown while binding, such as a failed cursor or table read, is caught
        // here and reported with a database-read message, leaving the row with whatever it showed
        // before.
        try {
            if (holder instanceof CheckListEquipoViewHolder) {
                ((CheckListEquipoViewHolder) holder).bind(position);

            }else if (holder instanceof CheckListHeaderViewHolder){
                ((CheckListHeaderViewHolder) holder).bind(position);

            }else {
                ((CheckListItemViewHolder) holder).bind(position);

            }
        } catch (Exception exception) {
            FunctionsUtil.showMessage(mParentActivity.getString(R.string.str_error_al_leer_la_BDD));
        }
    }

    @Override
    public int getItemCount() {
        // A null cursor counts as an empty list rather than failing.
        if (mCheckList != null)
            return mCheckList.getCount();
        else return 0;
    }

    /**
     * Replaces the cursor and redraws every row; the selection list is kept, so rows whose _id is
     * still selected stay highlighted.
     */
    public void updateData(Cursor data) {
        mCheckList = data;
        notifyDataSetChanged();
    }

    private class CheckListEquipoViewHolder extends RecyclerView.ViewHolder {
        ImageButton maquina;
        TextView equipo, dni, descripcionManten, arbol32Acum, localizacionESM, modelo;
        LinearLayout dniLayout, descripcionMantenLayout, arbol32AcumLayout, localizacionESMLayout, modeloLayout;

        public CheckListEquipoViewHolder(View itemView) {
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
            modelo = itemView.findViewById(R.id.modelo);
            modeloLayout = itemView.findViewById(R.id.modeloLayout);
        }

        /**
         * Visibility is set before data so both follow the options of the current row position.
         */
        public void bind(int position) {
            mCheckList.moveToPosition(position);

            setVisibility();
            setData();
        }

        private void setVisibility(){
            // Each optional row of the title layout is shown only when its option flag equals 1 or
            // the matching customer check holds; otherwise it is GONE and takes no space.
            dniLayout.setVisibility(ValoresGenerales.options.LL_ListaChecklist_dni == 1 ? View.VISIBLE : View.GONE);
            modeloLayout.setVisibility(ValoresGenerales.isCustomerHumiclima() ? View.VISIBLE : View.GONE);
            descripcionMantenLayout.setVisibility(ValoresGenerales.options.LL_ListaChecklist_descrip_manten == 1 ? View.VISIBLE : View.GONE);
            arbol32AcumLayout.setVisibility(!ValoresGenerales.isCustomerTELEFONICA() ? View.GONE : View.VISIBLE);
        }

        private void setData(){
            equipo.setText(FunctionsUtil.safeCursorGetValue(mCheckList, "DESCRIP"));
            dni.setText(FunctionsUtil.safeCursorGetValue(mCheckList, "DNI"));
            descripcionManten.setText(FunctionsUtil.safeCursorGetValue(mCheckList, "DENOM"));
            // The accumulated text is read only when the customer check holds, and blanked
            // otherwise so a recycled holder does not keep an older row's value.
            arbol32Acum.setText(ValoresGenerales.isCustomerTELEFONICA() ? FunctionsUtil.safeCursorGetValue(mCheckList, "TXTACUM") : "");

            maquina.setTag(dni.getText());
            maquina.setOnClickListener(openESM());

            if (maquinaTable != null) {
                // This local Cursor named maquina shadows the ImageButton field for the rest of
                // the block, so the close below closes the lookup cursor, not the button.
                Cursor maquina = maquinaTable.fetch(dni.getText().toString());
                localizacionESM.setText(FunctionsUtil.safeCursorGetValue(maquina, "LOCALIZA"));
                // The location row appears only when the trimmed text is non-empty, so a blank or
                // whitespace-only value hides it; the model row below follows the same rule.
                localizacionESMLayout.setVisibility(!localizacionESM.getText().toString().trim().isEmpty() ? View.VISIBLE : View.GONE);

                modelo.setText(FunctionsUtil.safeCursorGetValue(maquina, "MODELO"));
                modeloLayout.setVisibility(!modelo.getText().toString().trim().isEmpty() ? View.VISIBLE : View.GONE);
                maquina.close();
            }
        }
        
        private View.OnClickListener openESM(){
            return view -> {
                // Comillas escapadas para no romper la consulta SQL
                Cursor maquina = maquinaTable.fech("DNI = '" + dni.getText().toString().trim().replace("'", "''") + "'");
                // The editor opens only when exactly one machine matches; zero or several matches
                // show a no-information message instead.
                if (maquina.getCount() == 1) {
                    int id_auto = maquina.getInt(maquina.getColumnIndex("_id"));
                    int id = maquina.getInt(maquina.getColumnIndex("ID"));
                    maquina.close();

                    Intent i;
                    // The nuevaEdicionOT option chooses which of the two equipment screens
                    // receives the machine ids.
                    if (ValoresGenerales.options.nuevaEdicionOT)
                        i = new Intent(mParentActivity, ActAssetActivity.class);
                    else
                        i = new Intent(mParentActivity, ActCrearEquipo.class);

                    i.putExtra("nombredelintent", "actListChecks");
                    i.putExtra("EDITANDO_ESM", "EDITANDO_ESM");
                    // Negative ids read from the cursor are passed as 0, for example an ID of -1
                    // becomes 0.
                    i.putExtra("IDMAQUINA", Math.max(id, 0));
                    i.putExtra("_nIDMAQUINA", Math.max(id_auto, 0));
                    mParentActivity.startActivity(i);
                } else {
                    maquina.close();
                    FunctionsUtil.showMessageActivity(mParentActivity.getString(R.string.str_no_informacion), mParentActivity);
                }
            };
        }
    }

    /**
     * Header rows show only the TEXTO column of the current cursor row.
     */
    private class CheckListHeaderViewHolder extends RecyclerView.ViewHolder {
        TextView header;
        public CheckListHeaderViewHolder(View itemView) {
            super(itemView);
            header = itemView.findViewById(R.id.header);
        }

        public void bind(int position) {
            mCheckList.moveToPosition(position);

            header.setText(FunctionsUtil.safeCursorGetValue(mCheckList, "TEXTO"));
        }
    }

    private class CheckListItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        LinearLayout itemLayout, descripcionLayout, ubicacionLayout, dniLayout, estadoLayout, valorLayout,
                legalLayout, criticoLayout;
        TextView lbl_legal, descripcion, ubicacion, dni, estado, valor;

        public CheckListItemViewHolder(View itemView) {
            super(itemView);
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
            criticoLayout = itemView.findViewById(R.id.criticoLayout);
            lbl_legal = itemView.findViewById(R.id.lbl_legal);

        }

        public void bind(int position) {
            mCheckList.moveToPosition(position);

            int tipo = FunctionsUtil.safeCursorGetValueInt(mCheckList, "TIPO");
            // Continuation headers drawn as items under pimpWeb take no taps or long presses, so
            // they can never enter the selection; every other item row gets both listeners again
            // because the holder may be recycled from such a row.
            if(tipo == HEADER_CONTINUACION_TYPE && ValoresGenerales.options.pimpWeb) {
                itemView.setOnClickListener(null);
                itemView.setOnLongClickListener(null);
            }else {
                itemView.setOnClickListener(this);
                itemView.setOnLongClickListener(this);
            }

            // omitValor starts true for certain customer checks or when pimpWeb is on, then is
            // cancelled for one customer variant or when ES_MEDIDA is 1. For example, with pimpWeb
            // on, none of the customer checks true and ES_MEDIDA 0, omitValor is true and the
            // value row is hidden.
            boolean omitValor = (ValoresGenerales.isCustomerACCIONA() && ValoresGenerales.isWebServiceTest()) || ValoresGenerales.isCustomerQUIRONSALUD() || ValoresGenerales.isCustomerSACYR() ||
                    ValoresGenerales.isCustomerEROM() || ValoresGenerales.isCustomerSERVYECO() || ValoresGenerales.options.pimpWeb;
            omitValor = omitValor && !ValoresGenerales.isCustomerACCIONA_MEXICO() && FunctionsUtil.safeCursorGetValueInt(mCheckList, "ES_MEDIDA") != 1;
            int legal = FunctionsUtil.safeCursorGetValueInt(mCheckList, "LEGAL");
            boolean tieneLegal = legal > 0;
            boolean esCritico = FunctionsUtil.safeCursorGetValueInt(mCheckList, "PUNTO_CRITICO") == 1;

            setVisibility(omitValor, tipo, tieneLegal, esCritico);
            setData(tipo, legal);
        }

        private void setVisibility(boolean omitValor, int tipo, boolean tieneLegal, boolean esCritico) {
            descripcionLayout.setVisibility(ValoresGenerales.options.LL_ListaChecklist_descripcion == 1 ? View.VISIBLE : View.GONE);
            ubicacionLayout.setVisibility(ValoresGenerales.options.LL_ListaChecklist_ubicacion == 1 ? View.VISIBLE : View.GONE);
            dniLayout.setVisibility(ValoresGenerales.isCustomerSADES() ? View.VISIBLE : View.GONE);
            // The state row is hidden for TIPO 2 or 5 under either of the two customer checks, or
            // for TIPO 4 when pimpWeb is on; every other row shows it.
            estadoLayout.setVisibility(((ValoresGenerales.isCustomerEROM()||ValoresGenerales.isCustomerSERVYECO()) && (tipo == 2 || tipo == 5)) || (tipo == 4 && ValoresGenerales.options.pimpWeb) ? View.GONE : View.VISIBLE);
            // Under the two customer checks the value row hides only for TIPO 0; for example TIPO
            // 2 stays visible and later shows PARAM_FECHA even when omitValor is true.
            valorLayout.setVisibility(omitValor && (!(ValoresGenerales.isCustomerEROM() || ValoresGenerales.isCustomerSERVYECO()) || tipo == 0) ? View.GONE : View.VISIBLE);
            legalLayout.setVisibility(tieneLegal ? View.VISIBLE : View.GONE);
            criticoLayout.setVisibility(esCritico ? View.VISIBLE : View.GONE);
        }

        private void setData(int tipo, int legal) {
            if( tipo == HEADER_CONTINUACION_TYPE && ValoresGenerales.options.pimpWeb){
                // Continuation text under pimpWeb comes from a table opened per bind using this
                // row's ID; if open fails the description keeps its previous text.
                MEMO_CHECKMTable auxTable = new MEMO_CHECKMTable(ValoresGenerales.appContext);
                if(auxTable.open()){
                    descripcion.setText(auxTable.getTextoByIdCheck(FunctionsUtil.safeCursorGetValueInt(mCheckList, "ID")));
                    auxTable.close();
                }

            }else
                descripcion.setText(FunctionsUtil.safeCursorGetValue(mCheckList, "TEXTO"));

            // The machine columns are read by the alias DataTableGIM.getColumnAlias builds for
            // table and field, so a row with MATRIC M1 and DESCRIP Pump shows "M1 - Pump".
            String matric = FunctionsUtil.safeCursorGetValue(mCheckList, DataTableGIM.getColumnAlias("maquina", "MATRIC"));
            String maqDescrip = FunctionsUtil.safeCursorGetValue(mCheckList, DataTableGIM.getColumnAlias("maquina", "DESCRIP"));
            ubicacion.setText(String.format("%s - %s", matric, maqDescrip));
            dni.setText(FunctionsUtil.safeCursorGetValue(mCheckList, "DNI"));

            int _id = FunctionsUtil.safeCursorGetValueInt(mCheckList, "_id");
            // Every bind sets the background explicitly, either the fixed highlight colour or
            // none, so a recycled holder does not keep a previous row's highlight.
            if (preSelectedItems.contains(_id))
                itemLayout.setBackgroundColor(0xFF00FFFF);
            else
                itemLayout.setBackgroundResource(0);

            // LEGAL 0 and 1 always set a label, while 2 sets one only for the matching customer;
            // the label row itself is shown only when LEGAL is above 0.
            switch ( legal ){
                case 0:
                    lbl_legal.setText("R");
                    break;
                case 1:
                    lbl_legal.setText("TL");
                    break;
                case 2:
                    if(ValoresGenerales.isCustomerFV()) lbl_legal.setText("AR");
                    break;
            }

            // This reads the visibility that setVisibility just set, so the value text is filled
            // only for rows that show it; the order of the two calls in bind matters.
            if (valorLayout.getVisibility() == View.VISIBLE) {
                if ((ValoresGenerales.isCustomerEROM()||ValoresGenerales.isCustomerSERVYECO()) && tipo == PARAM_FECHA_TYPE) {
                    valor.setText(FunctionsUtil.safeCursorGetValue(mCheckList, "PARAM_FECHA"));

                } else if ((ValoresGenerales.isCustomerEROM()||ValoresGenerales.isCustomerSERVYECO()) && tipo == PARAM_TEXTO_TYPE) {
                    valor.setText(FunctionsUtil.safeCursorGetValue(mCheckList, "PARAM_TEXTO"));

                }else if( ValoresGenerales.options.pimpWeb){
                    valor.setText(FunctionsUtil.safeCursorGetValue(mCheckList, DataTableGIM.getColumnAlias("MEDIDA_CHECKM", "MEDIDA")));

                }else if(ValoresGenerales.isCustomerFV() && !FunctionsUtil.safeCursorGetValue(mCheckList, "CON_VALORES").equals("1")){
                    valor.setText("");

                }else
                    valor.setText(FunctionsUtil.safeCursorGetValue(mCheckList, "STR_PARAM"));
            }

            if (estadoLayout.getVisibility() == View.VISIBLE) {
                // VALOR is compared as a string; codes 0 to 4 each set a label string and a
                // colour, and any other value, including empty, changes neither.
                switch (FunctionsUtil.safeCursorGetValue(mCheckList, "VALOR")) {
                    case "0":
                        estado.setText(mParentActivity.getString(R.string.str_s_r));
                        estado.setTextColor(mParentActivity.getColor(R.color.my_azul_oscuro));
                        break;
                    case "1":
                        estado.setText(mParentActivity.getString(R.string.str_mal));
                        estado.setTextColor(mParentActivity.getColor(R.color.solid_red));
                        break;
                    case "2":
                        estado.setText(mParentActivity.getString(R.string.str_bien));
                        estado.setTextColor(mParentActivity.getColor(R.color.green));
                        break;
                    case "3":
                        estado.setText(mParentActivity.getString(R.string.str_n_a));
                        estado.setTextColor(mParentActivity.getColor(R.color.dark_grey));
                        break;
                    case "4":
                        estado.setText(mParentActivity.getString(R.string.str_regular));
                        estado.setTextColor(mParentActivity.getColor(R.color.orange));
                        break;
                    default: break;
                }
            }
        }

        @Override
        public void onClick(View view) {
            // A holder no longer bound reports NO_POSITION and the tap is dropped before the
            // cursor is moved.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            mCheckList.moveToPosition(getAdapterPosition());

            // Once any row is selected, a plain tap toggles selection like a long press instead of
            // opening the row through the listener.
            if (preSelectedItems.isEmpty())
                mListener.onListItemClicked(mCheckList,getAdapterPosition());
            else
                onLongClick(view);

        }

        @Override
        public boolean onLongClick(View view) {
            // getAdapterPosition gives -1 for a row no longer bound. moveToPosition then returns
            // false, and the long press is left unconsumed without touching the selection.
            boolean result = mCheckList.moveToPosition(getAdapterPosition());
            if (!result) return false;
            int checkId = FunctionsUtil.safeCursorGetValueInt(mCheckList, "_id");

            // Si ya estaba seleccionado lo des-selecciono
            if (preSelectedItems.contains(checkId)) {
                // Boxing with Integer.valueOf makes remove delete the matching _id; passing the
                // int directly would call remove(int index) and delete by position.
                preSelectedItems.remove(Integer.valueOf(checkId));
            } else
                preSelectedItems.add(checkId);

            mListener.onListItemLongClicked(mCheckList);
            // Every row is redrawn so the highlight of the toggled row updates; the listener has
            // already been told with the cursor on this row.
            CheckListAdatper.this.notifyDataSetChanged();
            return result;
        }
    }

    /**
     * Returns a copy of the selected _id values and then empties the shared list, so a second call
     * returns an empty list until rows are selected again.
     */
    public List<Integer> obtenerListaItemsSeleccionados() {
        List<Integer> aux = new ArrayList<>(preSelectedItems);
        preSelectedItems.clear();
        return aux;
    }
}
