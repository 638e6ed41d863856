/*
 * Renders ListAvisoBE records as cards. Parts of each card are switched on or off by option flags
 * in ValoresGenerales.options, by customer checks on ValoresGenerales, and by whether a record
 * field is empty. A tap passes the adapter position to an ItemClickListener, and getItemSelect
 * returns the record at that position. The list may be null, which gives zero rows, and updateData
 * swaps it whole and redraws every card.
 */
package gim.androidv2.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;

import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;
import gim.androidv2.businessentities.ListAvisoBE;

import java.util.List;

public class ListAvisoAdapter extends RecyclerView.Adapter<ListAvisoAdapter.ActListAvisoViewHolder> {

    private List<ListAvisoBE> items;
    private final ItemClickListener listener;
    private final Context ctx;

    public ListAvisoAdapter(ItemClickListener listener, List<ListAvisoBE> items, Context ctx) {
        this.listener = listener;
        this.items = items;
        this.ctx = ctx;
    }

    @Override
    public int getItemCount() {
        if (items != null) {
            return items.size();
        } else {
            return 0;

        }
    }

    @Override
    public ActListAvisoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        final LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        final View view = layoutInflater.inflate(R.layout.act_list_avisos_card, parent, false);
        // The click listener is attached here, once per holder, and it reads the holder's position
        // only when the tap happens.
        final ActListAvisoViewHolder holder = new ActListAvisoViewHolder(view);

        // Listener para el click
        view.setOnClickListener(v -> {
            final int position = holder.getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) return;
            listener.onItemClick(v, position);
        });

        return holder;
    }

    @Override
    public void onBindViewHolder(ActListAvisoViewHolder holder, int position) {

        final ListAvisoBE avBE = this.items.get(position);

        // Se muestra codigo de prioridad del aviso
        if (ValoresGenerales.options.LL_ListaOT_Prioridad == 1) {
            holder.LL_Lista_aviso_Prioridad.setVisibility(View.VISIBLE);
            holder.lblLatxtPrioridadAviso.setText(avBE.prioridad);
        }

        // For this customer check, the attention-time and client-name rows are shown. A
        // minutosRespuesta of 0 or less shows "--" instead of tiempAtencion, e.g. 0 gives "--" and
        // 15 gives the tiempAtencion text.
        if (ValoresGenerales.isCustomerTELEFONICA()) {
            holder.LL_ListaOT_Tiempo_Atencion.setVisibility(View.VISIBLE);

            if (avBE.minutosRespuesta <= 0)
                holder.txv_Tiempo_Atencion.setText("--");
            else {
                holder.txv_Tiempo_Atencion.setText(avBE.tiempAtencion);
            }

            holder.clienteNombreLayout.setVisibility(View.VISIBLE);
            holder.clienteNombreValue.setText(avBE.clienteNombre);
        }

        // This flag shows or hides both incident-type views. Further down, an empty tipoInci still
        // hides the row even when the flag is 1.
        if (ValoresGenerales.options.TIPOINCI == 1) {
            holder.tv_tipoinci.setVisibility(View.VISIBLE);
            holder.LL_ListaAvisos_tipoinci.setVisibility(View.VISIBLE);
        } else {
            holder.tv_tipoinci.setVisibility(View.GONE);
            holder.LL_ListaAvisos_tipoinci.setVisibility(View.GONE);
        }

        // Set both ways on every bind, so the centre row always follows the current option value.
        if (ValoresGenerales.options.Lista_Avisos_Centro == 1)
            holder.LL_ListaAvisos_centro.setVisibility(View.VISIBLE);
        else
            holder.LL_ListaAvisos_centro.setVisibility(View.GONE);

        // A record with nuevo "1" shows the marker with the layout's original text. Otherwise a
        // modificado of "1" shows it with the "modified" string, and any other value leaves it
        // hidden. nuevo and modificado are compared with equals, so a null value throws.
        if (avBE.nuevo.equals("1"))
        {
            holder.LL_marcador_nuevo.setVisibility(View.VISIBLE);
            // The label is overwritten in the modified case, so the new-marker text is restored
            // from the copy the holder kept.
            holder.lblLaCoasdadigo.setText(holder.textoMarcadorNuevo);
        }
        else
        {
            holder.LL_marcador_nuevo.setVisibility(View.GONE);
            if (avBE.modificado.equals("1"))
            {
                holder.LL_marcador_nuevo.setVisibility(View.VISIBLE);
                holder.lblLaCoasdadigo.setText(ValoresGenerales.appContext.getString(R.string.str_alt_modificado));
            }
        }

        holder.lblLaFecha.setText(avBE.fecha);

        // Se muestra el código del aviso y su descripción
        final String descripcion = avBE.avId + " " + avBE.descrip;
        holder.lblLaDescrip.setText(descripcion);

        holder.lblLaCentro.setText(avBE.cliente);

        try {
            // Any non-empty value shows a fixed "contains attachments" string, not the value
            // itself. Null, empty or any exception hides the row.
            if ((avBE.documentosAdjuntos != null) && !avBE.documentosAdjuntos.equals("")) {
                holder.llDocumentosAdjuntos.setVisibility(View.VISIBLE);
                holder.lblMnDocumentosAdjuntos.setText(ValoresGenerales.appContext.getString(R.string.str_alt_contiene_doc_adjuntos));
            } else {
                holder.llDocumentosAdjuntos.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            holder.llDocumentosAdjuntos.setVisibility(View.GONE);
        }

        // A non-empty tipoInci only sets the text; visibility comes from the TIPOINCI block above.
        // An empty or null value hides the row.
        if ((avBE.tipoInci != null) && !avBE.tipoInci.equals(""))
            holder.tv_tipoinci.setText(avBE.tipoInci);
        else
            holder.LL_ListaAvisos_tipoinci.setVisibility(View.GONE);

        // Se muestra la ubicación
        if (ValoresGenerales.options.LL_ListaAvisos_Ubicacion == 1) {
            holder.LL_ListaAvisos_Ubicacion.setVisibility(View.VISIBLE);
        }

        // Se muestra la matrícula
        if ((ValoresGenerales.options.TIPOINCI == 1) || ValoresGenerales.isCustomerTEMANSA() || ValoresGenerales.isCustomerGEF()) {
            // This block runs when TIPOINCI is 1 or one of two customer checks holds. The
            // second-location row is hidden first and is shown again only when segundaUbicacion is
            // non-empty, in the first customer branch or when dni is empty.
            holder.LL_ListaAvisos_Localizacion_incidencia.setVisibility(View.GONE);
            // dni is compared with equals here, so it must not be null when this block runs.
            if (!avBE.dni.equals("") || ValoresGenerales.isCustomerGEF()) {
                if (ValoresGenerales.isCustomerGEF()) {
                    holder.LL_ListaAvisos_Localizacion_incidencia
                            .setVisibility(avBE.segundaUbicacion.isEmpty() ? View.GONE : View.VISIBLE);
                    holder.lbl_localizacion_incidencia_val.setText(avBE.segundaUbicacion);
                } else if ((avBE.matricula != null) && !avBE.matricula.equals("")) {
                    holder.LL_ListaAvisos_Ubicacion.setVisibility(View.VISIBLE);
                    if (ValoresGenerales.options.LL_ListaAvisos_Ubicacion != 1) {
                        // A further customer check picks one of two label strings.
                        String sLaUbicacon = ctx.getString(ValoresGenerales.isCustomerREVENGA() ? R.string.str_matricula_revenga : R.string.str_matricula) + ":";
                        holder.lblLaUbicacion.setText(sLaUbicacon);
                    }
                } else
                    holder.LL_ListaAvisos_Ubicacion.setVisibility(View.GONE);
            } else {
                if ((avBE.dni != null) && avBE.dni.equals("")) {
                    holder.LL_ListaAvisos_Localizacion_incidencia
                            .setVisibility(avBE.segundaUbicacion.isEmpty() ? View.GONE : View.VISIBLE);
                    holder.lbl_localizacion_incidencia_val.setText(avBE.segundaUbicacion);
                    holder.LL_ListaAvisos_Ubicacion.setVisibility(View.GONE);
                }
                // In this branch the location row ends up hidden whatever the inner check decided.
                holder.LL_ListaAvisos_Ubicacion.setVisibility(View.GONE);
            }
        }

        // Set on every row, whether or not the visibility decisions above hide the row that holds
        // this label.
        holder.lblLaMatric.setText(avBE.ubicacion);

        // For either customer check, the expiry row is shown, then hidden again when fCaducidad is
        // empty. A null fCaducidad throws and is caught, which also hides it. The displayed text
        // comes from textoCaducidad, not fCaducidad.
        if (ValoresGenerales.isCustomerELYO_NISSAN() || ValoresGenerales.isCustomerENGIE4())
                {
            holder.LL_fecha_caducidad.setVisibility(View.VISIBLE);

            try {
                if (avBE.fCaducidad.equals("")){
                    holder.LL_fecha_caducidad.setVisibility(View.GONE);
                }

                holder.tv_fecha_caducidad.setText(avBE.textoCaducidad);

            } catch (Exception e) {
                holder.LL_fecha_caducidad.setVisibility(View.GONE);
            }
        }

        // Only switches the bus-number row on and fills it; nothing here hides it for other
        // customers.
        if (ValoresGenerales.isCustomerAISA()) {
            holder.LL_ListaAvisos_numBus.setVisibility(View.VISIBLE);
            holder.lblLaNumBus.setText(avBE.numBus);
        }

        if (ValoresGenerales.isCustomerFIBRATEL()) {
            holder.LL_ListaAvisos_numcliente.setVisibility(View.VISIBLE);
            holder.tv_numcliente.setText(avBE.numCliente);
        }

        // Se elige el icono para mostrar
        mostrarImagen(holder.icon, avBE.identificador_A);
    }

    public void updateData(List<ListAvisoBE> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Returns the whole record. The position must be valid in the current list, or it throws
     * IndexOutOfBoundsException.
     */
    public ListAvisoBE getItemSelect(int position) {
        return this.items.get(position);
    }

    static class ActListAvisoViewHolder extends RecyclerView.ViewHolder {
        MaterialCardView cardListAvisos;
        TextView lblLaCodigo, lblLaFecha, lblLaDescrip, lblLaCentro;
        TextView tv_tipoinci, tv_numcliente;
        LinearLayout LL_ListaAvisos_Ubicacion, LL_ListaAvisos_centro, LL_ListaAvisos_tipoinci, LL_ListaAvisos_numcliente;
        LinearLayout LL_ListaOT_Tiempo_Atencion, LL_ListaAvisos_Localizacion_incidencia;
        TextView txv_Tiempo_Atencion, lblLaCoasdadigo;
        /**
         * The layout's initial text of lblLaCoasdadigo, read in the constructor before any bind
         * overwrites it. It is needed to show the new-record marker again on recycled cards.
         */
        CharSequence textoMarcadorNuevo;
        LinearLayout LL_ListaAvisos_numBus;
        TextView lblLaNumBus;

        LinearLayout LL_Lista_aviso_Prioridad;
        TextView lblLatxtPrioridadAviso;
        LinearLayout clienteNombreLayout;
        TextView clienteNombreValue;
        LinearLayout LL_marcador_nuevo;
        TextView lblMnDocumentosAdjuntos;
        LinearLayout llDocumentosAdjuntos;
        TextView lblLaMatric, lbl_localizacion_incidencia_val, lblLaUbicacion;
        LinearLayout LL_fecha_caducidad;
        TextView tv_fecha_caducidad;
        ImageView icon;

        ActListAvisoViewHolder(View itemView) {
            super(itemView);

            cardListAvisos = itemView.findViewById(R.id.cardListAvisos);
            lblLaCodigo = itemView.findViewById(R.id.lblLaCodigo);
            lblLaFecha = itemView.findViewById(R.id.lblLaFecha);
            lblLaDescrip = itemView.findViewById(R.id.lblLaDescrip);
            lblLaCentro = itemView.findViewById(R.id.lblLaCentro);
            tv_tipoinci = itemView.findViewById(R.id.tv_tipoinci);
            tv_numcliente = itemView.findViewById(R.id.tv_numcliente);
            LL_ListaAvisos_Ubicacion = itemView.findViewById(R.id.LL_ListaAvisos_Ubicacion);
            LL_ListaAvisos_centro = itemView.findViewById(R.id.LL_ListaAvisos_centro);
            LL_ListaAvisos_tipoinci = itemView.findViewById(R.id.LL_ListaAvisos_tipoinci);
            LL_ListaAvisos_numcliente = itemView.findViewById(R.id.LL_ListaAvisos_numcliente);
            LL_ListaOT_Tiempo_Atencion = itemView.findViewById(R.id.LL_ListaOT_Tiempo_Atencion);
            LL_ListaAvisos_Localizacion_incidencia = itemView.findViewById(R.id.LL_ListaAvisos_Localizacion_incidencia);

            txv_Tiempo_Atencion = itemView.findViewById(R.id.txv_Tiempo_Atencion);
            lblLaCoasdadigo = itemView.findViewById(R.id.lblLaCoasdadigo);
            textoMarcadorNuevo = lblLaCoasdadigo.getText();

            LL_ListaAvisos_numBus = itemView.findViewById(R.id.LL_ListaAvisos_numBus);
            lblLaNumBus = itemView.findViewById(R.id.lblLaNumBus);

            LL_Lista_aviso_Prioridad = itemView.findViewById(R.id.LL_Lista_aviso_Prioridad);
            lblLatxtPrioridadAviso = itemView.findViewById(R.id.lblLatxtPrioridadAviso);

            clienteNombreLayout = itemView.findViewById(R.id.clienteNombreLayout);
            clienteNombreValue = itemView.findViewById(R.id.clienteNombreValue);

            LL_marcador_nuevo = itemView.findViewById(R.id.LL_marcador_nuevo);
            lblMnDocumentosAdjuntos = itemView.findViewById(R.id.lblMnDocumentosAdjuntos);
            llDocumentosAdjuntos = itemView.findViewById(R.id.llDocumentosAdjuntos);

            lblLaMatric = itemView.findViewById(R.id.lblLaMatric);
            lbl_localizacion_incidencia_val = itemView.findViewById(R.id.lbl_localizacion_incidencia_val);
            lblLaUbicacion = itemView.findViewById(R.id.lblLaUbicacion);
            LL_fecha_caducidad = itemView.findViewById(R.id.LL_fecha_caducidad);
            tv_fecha_caducidad = itemView.findViewById(R.id.tv_fecha_caducidad);
            icon = itemView.findViewById(R.id.icon);
        }
    }

    /**
     * Picks the card icon: an identificador_A equal to ValoresGenerales.isAvisos gets v_a, and any
     * other value gets v_an. The value must not be null, because equals is called on it.
     */
    private void mostrarImagen(ImageView imgview, String visa) {
        // Se elige el icono para mostrar
        if (visa.equals(ValoresGenerales.isAvisos)) {
            imgview.setImageResource(R.drawable.v_a);
        } else {
            imgview.setImageResource(R.drawable.v_an);
        }
    }

    /**
     * Receives the tapped card view and its adapter position, which the click handler has already
     * checked is not NO_POSITION.
     */
    public interface ItemClickListener {
        void onItemClick(View view, int pos);
    }

}
