/*
 * Shows a list of ListWOBE records as cards in a RecyclerView, and decides which rows of each card
 * appear from the global options and customer checks in ValoresGenerales. onCreateViewHolder
 * inflates a card and wires its click, long-click and attach listeners; the holder looks up every
 * child view once; onBindViewHolder then fills the text, visibility, icon and background for one
 * position. Each holder has two CountDownTimers that refresh the remaining attention and
 * resolution times once a minute. Each bind cancels the holder's old timers before it makes new
 * ones, detaching from the window cancels them, and attaching starts them again. Selected rows are
 * stored as position strings and drawn cyan, and the time-based tints never paint over that
 * colour.
 */
package gim.androidv2.adapters;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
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
import gim.androidv2.businessentities.ListWOBE;
import gim.androidv2.util.FunctionsUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ListWOAdapter extends RecyclerView.Adapter<ListWOAdapter.ActListWOViewHolder> {

    /**
     * Used inside the timer callbacks to read the exceeded, attended and resolved strings, so it
     * has to outlive any card that is still counting down.
     */
    private final Context ctx;
    /**
     * Receives the adapter positions that the row listeners in onCreateViewHolder resolve, so
     * callers work with indices into the current list and never with views.
     */
    private final ItemClickListener listener;

    /**
     * Can be null; getItemCount then reports 0, so onBindViewHolder is never called on a null
     * list. updateData replaces the reference rather than copying it.
     */
    private List<ListWOBE> items;

    /**
     * Holds the selected adapter positions as decimal strings, for example "3". Every bind and
     * every timer tick checks it before it changes a card's background, so a selected card stays
     * cyan.
     */
    private final ArrayList<String> nombreArrayList = new ArrayList<>();

    /**
     * Both callbacks get the position as it stands when the touch happens. A long click is always
     * reported as consumed, so a plain click does not follow it.
     */
    public interface ItemClickListener {
        void onItemClick(View v, int pos);

        void onItemLongClicked(int pos);
    }


    /**
     * The list is stored by reference, so later changes to it show only after a notify call such
     * as the one in updateData.
     */
    public ListWOAdapter(ItemClickListener listener, List<ListWOBE> items,
                         Context ctx) {
        this.listener = listener;
        this.items = items;
        this.ctx = ctx;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing, which lets the adapter be created
        // before any data arrives.
        if (items != null) {
            return items.size();
        } else {
            return 0;
        }
    }


    @Override
    public ActListWOViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the view to its parent itself. Inflating
        // with the parent still lets the card's layout params come from the RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.act_list_wo_card, parent, false);
        final ActListWOViewHolder holder = new ActListWOViewHolder(view);
        // The position is read when the click happens, not when the view was created, so it
        // follows moves and removals. It is RecyclerView.NO_POSITION while the item is gone or
        // the list awaits its relayout, and then the listener is not called.
        view.setOnClickListener(v -> {
            int adapterPosition = holder.getAdapterPosition();
            if (adapterPosition == RecyclerView.NO_POSITION) return;
            listener.onItemClick(v, adapterPosition);
        });
        view.setOnLongClickListener(v -> {
            int adapterPosition = holder.getAdapterPosition();
            if (adapterPosition == RecyclerView.NO_POSITION) return true;
            listener.onItemLongClicked(adapterPosition);
            return true;
        });
        // The holder is created once per card view, but its timers are replaced on every bind.
        // Reading holder.timerCount and holder.timerNotiCount when the event fires always gets the
        // timers of the item that is bound at that moment.
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // restartTimer cancels the timer and then starts it again, so the countdown runs
                // its full original length again from the time of attaching. The label itself
                // comes from the deadline and the current time on each tick, so it does not drift.
                restartTimer(holder.timerCount);
                restartTimer(holder.timerNotiCount);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Cancelling on detach stops ticks from writing into an off-screen card. The
                // fields are kept so a later attach can start the same timers again.
                cancelTimer(holder.timerCount);
                cancelTimer(holder.timerNotiCount);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ActListWOViewHolder viewHolder, int position) {
        // position is always below getItemCount, so the list is non-null here.
        final ListWOBE listWOBE = items.get(position);
        // The old timers must be cancelled before their references are dropped. Otherwise a timer
        // made for an earlier item would keep ticking and write that item's times into this reused
        // card. Setting the fields to null is also what lets the code further down create fresh
        // timers.
        cancelTimer(viewHolder.timerCount);
        viewHolder.timerCount = null;
        cancelTimer(viewHolder.timerNotiCount);
        viewHolder.timerNotiCount = null;
        // The background is set in priority order. Selection cyan comes first, then a per-item
        // colour under certain customer checks, then transparent. The resolution-deadline tints
        // later in this method may only replace the colour when the position is not selected.
        if (nombreArrayList.contains(String.valueOf(position))) {
            viewHolder.cardListWO.setCardBackgroundColor(Color.CYAN);
        } else {
            // colorAsociado is passed directly to setCardBackgroundColor, so it must already be a
            // colour int.
            if (ValoresGenerales.isCustomerGUISSONA() || ValoresGenerales.isCustomerFIBRATEL()) {
                viewHolder.cardListWO.setCardBackgroundColor(listWOBE.colorAsociado);
            } else {
                viewHolder.cardListWO.setCardBackgroundColor(Color.TRANSPARENT);
            }

        }
        // The holder looks up these two views only when this same option is 1, so this guard must
        // match the one in the holder constructor or the fields would be null here. Options and
        // customer checks are global, so each such branch goes the same way for every row.
        if (ValoresGenerales.options.LL_ListaOT_DireccionCentro == 1) {
            viewHolder.LL_ListaOT_DireccionCentro.setVisibility(View.VISIBLE);
            viewHolder.txtDireccionCentro.setText(listWOBE.contratosDireccion);
        }

        // The else branch clears the text as well as hiding the row, so a recycled card shows no
        // value from a previous item even if the row is shown later.
        if (ValoresGenerales.options.Edi_bas_ot_inversion == 1) {
            viewHolder.LL_ListaOT_Inversion.setVisibility(View.VISIBLE);
            viewHolder.lblLaInversion.setText(listWOBE.textoInverso);
        } else {
            viewHolder.lblLaInversion.setText("");
            viewHolder.LL_ListaOT_Inversion.setVisibility(View.GONE);
        }
        // Only the VISIBLE case is set here. Without the customer check, the row keeps the
        // visibility it has in the layout.
        if (ValoresGenerales.isCustomerURIOJA()) {
            viewHolder.llZonaAsociada.setVisibility(View.VISIBLE);
            viewHolder.lblMnZonaAsociada.setText(listWOBE.maquinaLocalizaMaqtexto);
        }
        viewHolder.lblLaCodigo.setText(listWOBE.numManten);
        viewHolder.lblLaFecha.setText(listWOBE.dataManten);
        viewHolder.txv_fecha_prevista.setText(listWOBE.datePrev);
        // The planned time is appended only when horaPrev is non-empty. For example, "12/05" and
        // "10:30" give "12/05 - 10:30". Otherwise the plain date set just above stays.
        if (ValoresGenerales.isCustomerACCIONA() || ValoresGenerales.isCustomerACCIONA_QATAR() || ValoresGenerales.isCustomerACCIONA_MEXICO()) {
            if (!ValoresGenerales.isCustomerEROM()) {
                if ((listWOBE.horaPrev != null) && (!listWOBE.horaPrev.isEmpty())) {
                    String fecha_nueva = listWOBE.datePrev + " - " + listWOBE.horaPrev;
                    viewHolder.txv_fecha_prevista.setText(fecha_nueva);
                }
            }
        }
        if (ValoresGenerales.isCustomerTELEFONICA()) {
            viewHolder.clienteNombreLayout.setVisibility(View.VISIBLE);
            viewHolder.clienteNombreValue.setText(listWOBE.nombreCliente);
        }
        // nuevo must be non-null, because equals is called on it; only the exact string "1" shows
        // the new-item marker.
        if (listWOBE.nuevo.equals("1")) {
            viewHolder.LL_marcador_nuevo.setVisibility(View.VISIBLE);
        } else {
            viewHolder.LL_marcador_nuevo.setVisibility(View.GONE);
        }

        // Any exception in this block, for example while reading the string resources through
        // ValoresGenerales.appContext, hides the attachments row instead of breaking the bind.
        try {
            if (ValoresGenerales.isCustomerFIBRATEL()) {
                viewHolder.llDocumentosAdjuntos.setVisibility(View.VISIBLE);
                if (listWOBE.has_documents) {
                    viewHolder.lblMnDocumentosAdjuntos.setText(ValoresGenerales.appContext.getString(R.string.str_alt_contiene_doc_adjuntos));
                } else {
                    viewHolder.lblMnDocumentosAdjuntos.setText(ValoresGenerales.appContext.getString(R.string.str_alt_no_contiene_doc_adjuntos));
                }
            } else {
                // Under this branch the row depends on whether documentosAdjuntos has any text,
                // whereas the branch above uses the has_documents flag and always shows the row
                // with one of two messages.
                if ((listWOBE.documentosAdjuntos != null) && (!listWOBE.documentosAdjuntos.equals(""))) {
                    viewHolder.llDocumentosAdjuntos.setVisibility(View.VISIBLE);
                    viewHolder.lblMnDocumentosAdjuntos.setText(ValoresGenerales.appContext.getString(R.string.str_alt_contiene_doc_adjuntos));
                } else {
                    viewHolder.llDocumentosAdjuntos.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            // Hides the row on any failure above, so a half-filled attachments row is never left
            // showing.
            viewHolder.llDocumentosAdjuntos.setVisibility(View.GONE);
        }

        if (ValoresGenerales.isCustomerVASA()) {
            // Under this customer check, the customer row is shown only for maintenance type "5".
            // mantenTipo is compared as a string, so a null value would throw.
            if (listWOBE.mantenTipo.equals(Integer.toString(5))) {
                viewHolder.LL_Cliente.setVisibility(View.VISIBLE);
                viewHolder.txv_cliente.setText(listWOBE.nombreCliente);
            } else {
                viewHolder.LL_Cliente.setVisibility(View.GONE);
            }
        }
        viewHolder.lblDNIEsm.setText(listWOBE.nombreContrato);
        if (ValoresGenerales.isCustomerHOSPITAL_REUS()) {
            viewHolder.LL_ListaOT_Arbol_Departamental.setVisibility(View.VISIBLE);
            viewHolder.lblArbolDepartamental.setText(listWOBE.arbolDepartamental);
        }
        viewHolder.lblOtCerrada.setText(listWOBE.identificador_C);
        viewHolder.lblOtModificado.setText(listWOBE.identificador_M);
        // The rows from here down follow the same rule: option value 0 hides the row and any other
        // value shows it.
        if (ValoresGenerales.options.LL_ListaOT_Cabecera == 0)
            viewHolder.LL_ListaOT_Cabecera.setVisibility(View.GONE);
        else
            viewHolder.LL_ListaOT_Cabecera.setVisibility(View.VISIBLE);
        if (ValoresGenerales.isCustomerAISA()) {
            viewHolder.LL_ListaOT_num_serie.setVisibility(View.VISIBLE);
        }
        if (ValoresGenerales.options.LL_ListaOT_Dni_ESM == 0)
            viewHolder.LL_ListaOT_Dni_ESM.setVisibility(View.GONE);
        else
            viewHolder.LL_ListaOT_Dni_ESM.setVisibility(View.VISIBLE);
        if (ValoresGenerales.options.LL_ListaOT_Centro == 0)
            viewHolder.LL_ListaOT_Centro.setVisibility(View.GONE);
        else
            viewHolder.LL_ListaOT_Centro.setVisibility(View.VISIBLE);
        if (ValoresGenerales.options.LL_ListaOT_Descrip_ESM == 0)
            viewHolder.LL_ListaOT_Descrip_ESM.setVisibility(View.GONE);
        else
            viewHolder.LL_ListaOT_Descrip_ESM.setVisibility(View.VISIBLE);
        // The DNI row is hidden when its option is 0, or when the customer check matches and the
        // type is "8" or "14". Otherwise it is shown and filled. For example, type "8" with the
        // option at 1 is still hidden under that customer.
        if ((ValoresGenerales.options.LL_ListaOT_Manten_DNI == 0) || (
                ValoresGenerales.isCustomerXuntaGalicia() && (listWOBE.mantenTipo.equals("8") || listWOBE.mantenTipo.equals("14")))) {
            viewHolder.LL_ListaOT_Manten_DNI.setVisibility(View.GONE);
        } else {
            viewHolder.LL_ListaOT_Manten_DNI.setVisibility(View.VISIBLE);
            viewHolder.lblMantenDNI.setText(listWOBE.dni);
        }
        if (ValoresGenerales.options.LL_ListaOT_Tiempo == 0)
            viewHolder.LL_ListaOT_Tiempo.setVisibility(View.GONE);
        else
            viewHolder.LL_ListaOT_Tiempo.setVisibility(View.VISIBLE);
        if (ValoresGenerales.options.LL_ListaOT_Prioridad == 0)
            viewHolder.LL_ListaOT_Prioridad.setVisibility(View.GONE);
        else
            viewHolder.LL_ListaOT_Prioridad.setVisibility(View.VISIBLE);
        if (ValoresGenerales.options.LL_ListaOT_Ubicacion == 0)
            viewHolder.LL_ListaOT_Ubicacion.setVisibility(View.GONE);
        else
            viewHolder.LL_ListaOT_Ubicacion.setVisibility(View.VISIBLE);

        // This row's visibility depends only on the listed customer checks and not on an option
        // value.
        if (ValoresGenerales.isCustomerSTREICH() || ValoresGenerales.isCustomerAGENOR_ALL()
                || ValoresGenerales.isCustomerASEF() || ValoresGenerales.isCustomerTELEFONICA() ||
                ValoresGenerales.isCustomerGEINSTAL() || ValoresGenerales.isCustomerRALFAS()) {
            viewHolder.LL_ListaOT_Localizacion.setVisibility(View.VISIBLE);
        } else {
            viewHolder.LL_ListaOT_Localizacion.setVisibility(View.GONE);
        }

        if (ValoresGenerales.options.LL_ListaOT_Fecha_Data == 0)
            viewHolder.LL_ListaOT_Fecha_Prevista.setVisibility(View.GONE);
        else
            viewHolder.LL_ListaOT_Fecha_Prevista.setVisibility(View.VISIBLE);
        // The limit date is shown for every type except "5". Type "5" hides it, whatever the
        // options say.
        if (!listWOBE.mantenTipo.equals(Integer.toString(5))) {
            viewHolder.LL_ListaOT_Fecha_Limite.setVisibility(View.VISIBLE);
            viewHolder.txv_fecha_limite.setText(listWOBE.fechaLimite);
        } else {
            viewHolder.LL_ListaOT_Fecha_Limite.setVisibility(View.GONE);
        }
        // The incident type needs both TIPOINCI == 1 and a type of "5" or "6". For example, type
        // "6" with TIPOINCI 0 hides both the label and its row.
        if ((ValoresGenerales.options.TIPOINCI == 1) && (listWOBE.mantenTipo.equals(Integer.toString(5)) ||
                listWOBE.mantenTipo.equals(Integer.toString(6)))) {
            viewHolder.tv_tipoinci.setVisibility(View.VISIBLE);
            viewHolder.LL_ListaOT_tipoinci.setVisibility(View.VISIBLE);
            viewHolder.tv_tipoinci.setText(listWOBE.tipoInci);
        } else {
            viewHolder.tv_tipoinci.setVisibility(View.GONE);
            viewHolder.LL_ListaOT_tipoinci.setVisibility(View.GONE);
        }
        if (ValoresGenerales.options.LL_ListaOT_Fecha_Recepcion == 0)
            viewHolder.LL_ListaOT_Fecha_Recepcion.setVisibility(View.GONE);
        else
            viewHolder.LL_ListaOT_Fecha_Recepcion.setVisibility(View.VISIBLE);
        // The reception date text is written only when its row is visible, so a hidden row is
        // never filled.
        if (ValoresGenerales.options.LL_ListaOT_Fecha_Recepcion != 0) {
            viewHolder.txv_fecha_recepcion.setText(listWOBE.fechaRecepcion);
        }
        viewHolder.lblLaTiempoesc.setText(listWOBE.tiempo);
        viewHolder.lblLatxtPrioridadAviso.setText(listWOBE.fpriorTexto);
        viewHolder.lblLaMatric.setText(listWOBE.ubicacion);
        viewHolder.lblLaDescripESM2.setText(listWOBE.matricula);
        // The serial row was made visible above under this same check. Here it is hidden again
        // unless the type is "5" and maquinaNumero is non-empty, so the order of these two steps
        // matters.
        if (ValoresGenerales.isCustomerAISA()) {
            if (listWOBE.mantenTipo.equals(Integer.toString(5)) && listWOBE.maquinaNumero != null && !listWOBE.maquinaNumero.equals("")) {
                viewHolder.lbl_numero_serie.setText(listWOBE.maquinaNumero);
            } else {
                viewHolder.LL_ListaOT_num_serie.setVisibility(View.GONE);
            }
        }
        // The label is built as the str_num_serie string followed by ": ". Under this check, an
        // empty numSerie hides the row and any other value shows it; numSerie must be non-null.
        if (ValoresGenerales.isCustomerMEDITEK()) {
            StringBuilder texto = new StringBuilder(ctx.getString(R.string.str_num_serie));
            texto.append(": ");
            viewHolder.lbl_numero_serie_txt.setText(texto.toString());
            if(listWOBE.numSerie.equals("")){
                viewHolder.LL_ListaOT_num_serie.setVisibility(View.GONE);
            } else{
                viewHolder.LL_ListaOT_num_serie.setVisibility(View.VISIBLE);
            }
            viewHolder.lbl_numero_serie.setText(listWOBE.numSerie);
        } else {
            // This branch shows the serial row unconditionally, even when numSerie is empty.
            if (ValoresGenerales.isCustomerTELEFONICA()) {
                StringBuilder texto = new StringBuilder(ctx.getString(R.string.str_num_serie));
                texto.append(": ");
                viewHolder.lbl_numero_serie_txt.setText(texto.toString());
                viewHolder.LL_ListaOT_num_serie.setVisibility(View.VISIBLE);
                viewHolder.lbl_numero_serie.setText(listWOBE.numSerie);
            }
        }
        viewHolder.lblLocalizacion.setText(listWOBE.maquinaLocaliza);
        if (ValoresGenerales.options.LL_ListaOT_UsuarioGeneradorAviso == 1) {
            viewHolder.LL_ListaOT_UsuarioGeneradorAviso.setVisibility(View.VISIBLE);
            viewHolder.lblUsuarioGeneradorAviso.setText(listWOBE.generador);
        }
        viewHolder.lblOtDetenida.setText(listWOBE.identificador_D);
        viewHolder.lblLaCentro.setText(listWOBE.denominacion);
        // This must run after the option-based LL_ListaOT_Tiempo step above, because it overrides
        // that visibility: only types "2" and "14" keep the row.
        if (ValoresGenerales.isCustomerGEF()) {
            if (listWOBE.mantenTipo.equals("2") || listWOBE.mantenTipo.equals("14")) {
                viewHolder.LL_ListaOT_Tiempo.setVisibility(View.VISIBLE);
            } else {
                viewHolder.LL_ListaOT_Tiempo.setVisibility(View.GONE);
            }
        }

        if (ValoresGenerales.isCustomerFIBRATEL()) {
            viewHolder.idTicketLayout.setVisibility(View.VISIBLE);
            viewHolder.idTicketValue.setText(listWOBE.numClienteOT);
        }

        // The icon is chosen before the timers are set up. An unknown type leaves the ImageView
        // unchanged.
        mostrarImagen(viewHolder.icon, listWOBE.mantenTipo, listWOBE.textoEstado);
        // Types "8" and "14" never show the four time rows, so no timers are created for them and
        // the fields stay null from the start of the bind.
        if (listWOBE.mantenTipo.equals("8") || listWOBE.mantenTipo.equals("14")) {
            viewHolder.LL_ListaOT_Tiempo_Atencion.setVisibility(View.GONE);
            viewHolder.LL_ListaOT_Tiempo_Resolucion.setVisibility(View.GONE);
            viewHolder.LL_ListaOT_Tiempo_Queda.setVisibility(View.GONE);
            viewHolder.LL_ListaOT_Tiempo_QuedaR.setVisibility(View.GONE);
        } else {
            // Each of the four time rows below is made visible only by its own billing flag. A row
            // whose flag is off keeps the visibility it has in the layout.
            if (ValoresGenerales.options.facturacion_std || ValoresGenerales.isCustomerTELEFONICA() || ValoresGenerales.options.facturacion_nueva_visibilidad) {
                if (ValoresGenerales.options.facturacionTiempoAtencion) {
                    viewHolder.LL_ListaOT_Tiempo_Atencion.setVisibility(View.VISIBLE);
                    // A minute count of zero or less means there is no attention target, and "--"
                    // is shown.
                    if (listWOBE.minutosRespuesta > 0) {
                        viewHolder.txv_Tiempo_Atencion.setText(listWOBE.tiempoAtencion);
                    } else {
                        viewHolder.txv_Tiempo_Atencion.setText("--");
                    }
                }
                if (ValoresGenerales.options.facturacionRestanteAtencion) {
                    viewHolder.LL_ListaOT_Tiempo_Queda.setVisibility(View.VISIBLE);
                    if (listWOBE.minutosRespuesta > 0) {
                        // A null attention deadline is shown as the attended string, and no timer
                        // is started.
                        if (listWOBE.fechaLimiteAtencion != null) {
                            // The holder's previous countdown was dropped at the start of the
                            // bind, so an attention countdown is created here for the current
                            // item, and the text below is set along with it.
                            if (viewHolder.timerNotiCount == null) {
                                Calendar dateTodayN = Calendar.getInstance();
                                // The deadline is compared with the current time in milliseconds.
                                // If it is earlier, the exceeded string, ": " and the formatted
                                // gap are shown; if not, only the formatted gap is shown.
                                if (listWOBE.fechaLimiteAtencion.getTimeInMillis() < dateTodayN.getTimeInMillis()) {
                                    StringBuilder exceededTime = new StringBuilder();
                                    exceededTime.append(ctx.getString(R.string.str_se_excedio));
                                    exceededTime.append(": ");
                                    exceededTime.append(FunctionsUtil.obtenerFechaDesdeMillisegundos(FunctionsUtil.obtenerDiferenciafechasMillisegundos(listWOBE.fechaLimiteAtencion, dateTodayN)));
                                    viewHolder.txv_Tiempo_Queda.setText(exceededTime.toString());
                                } else {
                                    viewHolder.txv_Tiempo_Queda.setText(FunctionsUtil.obtenerFechaDesdeMillisegundos(FunctionsUtil.obtenerDiferenciafechasMillisegundos(listWOBE.fechaLimiteAtencion, dateTodayN)));
                                }
                                // The countdown length is the gap between the deadline and now,
                                // and it ticks every 60000 ms. The callback captures listWOBE and
                                // the holder from this bind, which is why the timer must be
                                // cancelled whenever the holder is bound again.
                                viewHolder.timerNotiCount = new CountDownTimer(FunctionsUtil.obtenerDiferenciafechasMillisegundos(listWOBE.fechaLimiteAtencion, dateTodayN), 60000) {
                                    @Override
                                    public void onTick(long millisUntilFinished) {
                                        // Each tick reads the current time again and recomputes
                                        // the gap from the deadline, so the text does not depend
                                        // on millisUntilFinished.
                                        if (listWOBE.fechaLimiteAtencion != null) {
                                            Calendar dateTodayN = Calendar.getInstance();
                                            if (listWOBE.fechaLimiteAtencion.getTimeInMillis() < dateTodayN.getTimeInMillis()) {
                                                StringBuilder exceededTime = new StringBuilder();
                                                exceededTime.append(ctx.getString(R.string.str_se_excedio));
                                                exceededTime.append(": ");
                                                exceededTime.append(FunctionsUtil.obtenerFechaDesdeMillisegundos(FunctionsUtil.obtenerDiferenciafechasMillisegundos(listWOBE.fechaLimiteAtencion, dateTodayN)));
                                                viewHolder.txv_Tiempo_Queda.setText(exceededTime.toString());
                                            } else {
                                                viewHolder.txv_Tiempo_Queda.setText(FunctionsUtil.obtenerFechaDesdeMillisegundos(FunctionsUtil.obtenerDiferenciafechasMillisegundos(listWOBE.fechaLimiteAtencion, dateTodayN)));
                                            }
                                        } else {
                                            // If the item's attention deadline becomes null while
                                            // the timer runs, the label switches to the attended
                                            // string.
                                            viewHolder.txv_Tiempo_Queda.setText(ctx.getString(R.string.str_atendida));
                                        }
                                    }

                                    @Override
                                    public void onFinish() {
                                    }
                                };

                                viewHolder.timerNotiCount.start();
                            }
                        } else {
                            viewHolder.txv_Tiempo_Queda.setText(ctx.getString(R.string.str_atendida));
                        }
                    } else {
                        viewHolder.txv_Tiempo_Queda.setText("--");
                    }
                }
                if (ValoresGenerales.options.facturacionTiempoResolucion) {
                    viewHolder.LL_ListaOT_Tiempo_Resolucion.setVisibility(View.VISIBLE);
                    // Same rule as for attention: zero or fewer minutes shows "--".
                    if (listWOBE.minutosResolucion > 0) {
                        viewHolder.txv_Tiempo_Resolucion.setText(listWOBE.tiempoResolucion);
                    } else {
                        viewHolder.txv_Tiempo_Resolucion.setText("--");
                    }
                }
                if (ValoresGenerales.options.facturacionRestanteResolucion) {
                    viewHolder.LL_ListaOT_Tiempo_QuedaR.setVisibility(View.VISIBLE);
                    if (listWOBE.minutosResolucion > 0) {
                        // A resolution countdown runs only when there is a deadline and
                        // identificador_C is null or empty. Otherwise the resolved string is shown
                        // and no timer is made.
                        if (listWOBE.fechaLimiteResolucion != null && (listWOBE.identificador_C == null || listWOBE.identificador_C.equals(""))) {
                            Calendar dateTodayN = Calendar.getInstance();
                            // With colour by time turned on, a deadline already past tints the
                            // card with the exceeded colour. A deadline within the warning window
                            // tints it with the warning colour. A selected position keeps its cyan
                            // in both cases.
                            if (ValoresGenerales.options.facturacionTiemposPorColor) {
                                if (listWOBE.fechaLimiteResolucion.getTimeInMillis() < dateTodayN.getTimeInMillis()) {
                                    if (!nombreArrayList.contains(String.valueOf(position))) {
                                        timeExceededColor(viewHolder.cardListWO);
                                    }
                                } else {
                                    // The warning edge is now plus
                                    // facturacionTiemposPorColorTiempoAviso minutes. For example,
                                    // with 30 at 10:00 the edge is 10:30, so a 10:20 deadline gets
                                    // the warning tint and an 11:00 deadline keeps the background
                                    // set earlier.
                                    Calendar dateWarning = Calendar.getInstance();
                                    dateWarning.add(Calendar.MINUTE, ValoresGenerales.options.facturacionTiemposPorColorTiempoAviso);
                                    if (!nombreArrayList.contains(String.valueOf(position))) {
                                        if (listWOBE.fechaLimiteResolucion.getTimeInMillis() < dateWarning.getTimeInMillis()) {
                                            timeWarningColor(viewHolder.cardListWO);
                                        }
                                    }
                                }
                            }

                            // This text is set on every bind, separate from the tint above, so the
                            // label is correct even before the first tick.
                            if (listWOBE.fechaLimiteResolucion.getTimeInMillis() < dateTodayN.getTimeInMillis()) {
                                StringBuilder exceededTime = new StringBuilder();
                                exceededTime.append(ctx.getString(R.string.str_se_excedio));
                                exceededTime.append(": ");
                                exceededTime.append(FunctionsUtil.obtenerFechaDesdeMillisegundos(FunctionsUtil.obtenerDiferenciafechasMillisegundos(listWOBE.fechaLimiteResolucion, dateTodayN)));
                                viewHolder.txv_Tiempo_QuedaR.setText(exceededTime.toString());
                            } else {
                                viewHolder.txv_Tiempo_QuedaR.setText(FunctionsUtil.obtenerFechaDesdeMillisegundos(FunctionsUtil.obtenerDiferenciafechasMillisegundos(listWOBE.fechaLimiteResolucion, dateTodayN)));
                            }
                            // The resolution text above is refreshed on every bind, and the
                            // countdown is created again for the current item. Each tick fires every
                            // 60000 ms, so the label advances one minute at a time.
                            if (viewHolder.timerCount == null) {
                                viewHolder.timerCount = new CountDownTimer(FunctionsUtil.obtenerDiferenciafechasMillisegundos(listWOBE.fechaLimiteResolucion, dateTodayN), 60000) {
                                    @Override
                                    public void onTick(long millisUntilFinished) {
                                        // Each tick checks the same condition as the bind. So if
                                        // the item gets a deadline removed or an identificador_C
                                        // value while counting, the next tick shows it as
                                        // resolved.
                                        if (listWOBE.fechaLimiteResolucion != null && (listWOBE.identificador_C == null || listWOBE.identificador_C.equals(""))) {
                                            Calendar dateTodayN = Calendar.getInstance();
                                            if (listWOBE.fechaLimiteResolucion.getTimeInMillis() < dateTodayN.getTimeInMillis()) {
                                                StringBuilder exceededTime = new StringBuilder();
                                                exceededTime.append(ctx.getString(R.string.str_se_excedio));
                                                exceededTime.append(": ");
                                                exceededTime.append(FunctionsUtil.obtenerFechaDesdeMillisegundos(FunctionsUtil.obtenerDiferenciafechasMillisegundos(listWOBE.fechaLimiteResolucion, dateTodayN)));
                                                viewHolder.txv_Tiempo_QuedaR.setText(exceededTime.toString());
                                                // The tints are applied on each tick as well, so a
                                                // card that crosses its deadline or its warning edge
                                                // changes colour within a minute without being bound
                                                // again.
                                                if (ValoresGenerales.options.facturacionTiemposPorColor) {
                                                    if (!nombreArrayList.contains(String.valueOf(position))) {
                                                        timeExceededColor(viewHolder.cardListWO);
                                                    }
                                                }
                                            } else {
                                                Calendar dateWarning = Calendar.getInstance();
                                                dateWarning.add(Calendar.MINUTE, ValoresGenerales.options.facturacionTiemposPorColorTiempoAviso);
                                                if (!nombreArrayList.contains(String.valueOf(position))) {
                                                    if (listWOBE.fechaLimiteResolucion.getTimeInMillis() < dateWarning.getTimeInMillis()) {
                                                        timeWarningColor(viewHolder.cardListWO);
                                                    }
                                                }
                                                viewHolder.txv_Tiempo_QuedaR.setText(FunctionsUtil.obtenerFechaDesdeMillisegundos(FunctionsUtil.obtenerDiferenciafechasMillisegundos(listWOBE.fechaLimiteResolucion, dateTodayN)));
                                            }
                                        } else {
                                            // On the resolved path the background is set back to
                                            // cyan for a selected position or to white otherwise.
                                            // This replaces any earlier tint.
                                            viewHolder.txv_Tiempo_QuedaR.setText(ctx.getString(R.string.str_resuelta));
                                            if (nombreArrayList.contains(String.valueOf(position))) {
                                                viewHolder.cardListWO.setCardBackgroundColor(Color.CYAN);
                                            } else {
                                                viewHolder.cardListWO.setCardBackgroundColor(Color.WHITE);
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFinish() {

                                    }
                                };
                                viewHolder.timerCount.start();
                            }
                        } else {
                            viewHolder.txv_Tiempo_QuedaR.setText(ctx.getString(R.string.str_resuelta));
                        }
                    } else {
                        viewHolder.txv_Tiempo_QuedaR.setText("--");
                    }

                }
            }
        }
    }

    /**
     * The view must be a MaterialCardView, or the cast throws. The alpha of 70 out of 255 keeps
     * the tint see-through over the card content.
     */
    public void timeExceededColor(View view) {
        MaterialCardView cardView = (MaterialCardView) view;
        cardView.setCardBackgroundColor(Color.argb(70, 204, 102, 102));
    }

    /**
     * Same cast rule as timeExceededColor, with the same alpha of 70, so both tints have the same
     * strength.
     */
    public void timeWarningColor(View view) {
        MaterialCardView cardView = (MaterialCardView) view;
        cardView.setCardBackgroundColor(Color.argb(70, 255, 255, 0));
    }

    /**
     * Accepts null, so callers can pass a holder's timer field whether or not a timer was created
     * for the current item.
     */
    private static void cancelTimer(CountDownTimer timer) {
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Cancel comes before start, so a timer that is already running is not started twice. A null
     * timer is ignored.
     */
    private static void restartTimer(CountDownTimer timer) {
        if (timer != null) {
            timer.cancel();
            timer.start();
        }
    }

    /**
     * Replaces the list reference and redraws every row. The selection is stored as positions, so
     * the same indices stay marked unless resetSelectedPosition is called.
     */
    public void updateData(List<ListWOBE> newItems) {
        items = newItems;
        notifyDataSetChanged();
    }

    /**
     * Has no bounds or null check: a position outside the list throws, as List.get does.
     */
    public ListWOBE getItemSelect(int position) {
        return items.get(position);
    }

    // Picks the icon from the maintenance type and the status code
    private void mostrarImagen(ImageView vImage, String tipoManten, String texto) {
        // A switch on a String throws NullPointerException when the value is null, so both
        // tipoManten and texto must be non-null. texto picks one of three variants per type, with
        // a plain icon for any other value.
        switch (tipoManten) {
            case "2": {
                switch (texto) {
                    case "1":
                        vImage.setImageResource(R.drawable.v_p_m);
                        break;
                    case "2":
                        vImage.setImageResource(R.drawable.v_p_c);
                        break;
                    case "3":
                        vImage.setImageResource(R.drawable.v_p_d);
                        break;
                    default:
                        vImage.setImageResource(R.drawable.v_p);
                        break;
                }
                break;
            }
            // Type "10" maps every status value to the same icon.
            case "10": {
                switch (texto) {
                    case "1":
                        vImage.setImageResource(R.drawable.ic_action_correctivo);
                        break;
                    case "2":
                        vImage.setImageResource(R.drawable.ic_action_correctivo);
                        break;
                    case "3":
                        vImage.setImageResource(R.drawable.ic_action_correctivo);
                        break;
                    default:
                        vImage.setImageResource(R.drawable.ic_action_correctivo);
                        break;
                }
                break;
            }
            // Types "5" and "20" share one set of icons.
            case "5":
            case "20":
                switch (texto) {
                    case "1":
                        vImage.setImageResource(R.drawable.v_c_m);
                        break;
                    case "2":
                        vImage.setImageResource(R.drawable.v_c_c);
                        break;
                    case "3":
                        vImage.setImageResource(R.drawable.v_c_d);
                        break;
                    default:
                        vImage.setImageResource(R.drawable.v_c);
                        break;
                }
                break;
            case "8":
                switch (texto) {
                    case "1":
                        vImage.setImageResource(R.drawable.v_cn_m);
                        break;
                    case "2":
                        vImage.setImageResource(R.drawable.v_cn_c);
                        break;
                    case "3":
                        vImage.setImageResource(R.drawable.v_cn_d);
                        break;
                    default:
                        vImage.setImageResource(R.drawable.v_cn);
                        break;
                }
                break;
            case "14":
                switch (texto) {
                    case "1":
                        vImage.setImageResource(R.drawable.v_gp_m);
                        break;
                    case "2":
                        vImage.setImageResource(R.drawable.v_gp_c);
                        break;
                    case "3":
                        vImage.setImageResource(R.drawable.v_gp_d);
                        break;
                    default:
                        vImage.setImageResource(R.drawable.v_gp);
                        break;
                }
                break;
            // An unknown type sets no image, so a recycled card keeps whatever icon it showed
            // before.
            default:
                break;
        }
    }

    /**
     * Toggles the position: the first call adds it and paints the card cyan, and a second call
     * removes it. The contains check keeps each position in the list at most once, and
     * notifyDataSetChanged rebinds every row so the colours update.
     */
    public void setSelectedPosition(int selectedPosition) {
        if (nombreArrayList.contains(String.valueOf(selectedPosition))) {
            nombreArrayList.remove(String.valueOf(selectedPosition));
        } else {
            nombreArrayList.add(String.valueOf(selectedPosition));
        }
        notifyDataSetChanged();
    }

    /**
     * Only clears the stored positions without notifying the RecyclerView, so cards stay cyan
     * until they are bound again.
     */
    public void resetSelectedPosition() {
        nombreArrayList.clear();
    }

    /**
     * This holds the looked-up views plus the two countdown timers, which are replaced on every
     * bind and paused while the card is detached from the window.
     */
    static class ActListWOViewHolder extends RecyclerView.ViewHolder {
        /**
         * timerCount drives the resolution label and timerNotiCount the attention label. Both are
         * null until a bind creates them and are set back to null at the start of each bind.
         */
        CountDownTimer timerCount, timerNotiCount;

        MaterialCardView cardListWO;
        LinearLayout LL_ListaOT_DireccionCentro;
        TextView txtDireccionCentro;
        TextView clienteNombreValue;
        TextView lblLaCodigo, lblLaFecha, lblDNIEsm, lblArbolDepartamental, lblLaCentro, lblOtCerrada, lblOtModificado,
                lblLaTiempoesc, lblLatxtPrioridadAviso, lblLaDescripESM2, lbl_numero_serie, lbl_numero_serie_txt, lblUsuarioGeneradorAviso, lblOtDetenida,
                lblMantenDNI, lblLaInversion;
        LinearLayout LL_ListaOT_Inversion, LL_marcador_nuevo, llZonaAsociada;
        TextView lblMnZonaAsociada;
        TextView lblLaMatric, lblLocalizacion, txv_cliente, txv_fecha_prevista;
        ImageView icon;
        // linear para los documentos adjuntos
        TextView lblMnDocumentosAdjuntos;
        LinearLayout llDocumentosAdjuntos;
        LinearLayout LL_ListaOT_Cabecera, LL_Cliente, LL_ListaOT_Dni_ESM, LL_ListaOT_Arbol_Departamental, LL_ListaOT_Centro,
                LL_ListaOT_Descrip_ESM, LL_ListaOT_num_serie, LL_ListaOT_Manten_DNI, LL_ListaOT_Tiempo, LL_ListaOT_Prioridad,
                LL_ListaOT_Ubicacion, LL_ListaOT_Localizacion, LL_ListaOT_Fecha_Prevista;
        LinearLayout LL_ListaOT_Fecha_Limite;
        TextView txv_fecha_limite;
        LinearLayout LL_ListaOT_Fecha_Recepcion, LL_ListaOT_UsuarioGeneradorAviso, LL_ListaOT_Tiempo_Atencion, LL_ListaOT_Tiempo_Resolucion, LL_ListaOT_Tiempo_Queda, LL_ListaOT_Tiempo_QuedaR;
        TextView txv_Tiempo_Atencion, txv_Tiempo_Resolucion, txv_Tiempo_Queda, txv_Tiempo_QuedaR, tv_tipoinci;
        LinearLayout LL_ListaOT_tipoinci;
        TextView txv_fecha_recepcion;
        LinearLayout clienteNombreLayout;

        TextView idTicketValue;
        LinearLayout idTicketLayout;

        /**
         * Every view is looked up once here, so binding never calls findViewById. An id missing
         * from the layout leaves its field null.
         */
        ActListWOViewHolder(View itemView) {
            super(itemView);
            cardListWO = itemView.findViewById(R.id.cardListWO);
            // These two fields are looked up only when this option is 1, which matches the
            // identical check in onBindViewHolder that is the only place they are used.
            if (ValoresGenerales.options.LL_ListaOT_DireccionCentro == 1) {
                LL_ListaOT_DireccionCentro = itemView.findViewById(R.id.LL_ListaOT_DireccionCentro);
                txtDireccionCentro = itemView.findViewById(R.id.txv_DireccionCentro);
            }
            clienteNombreValue = itemView.findViewById(R.id.clienteNombreValue);
            lblLaCodigo = itemView.findViewById(R.id.lblLaCodigo);
            lblLaFecha = itemView.findViewById(R.id.lblLaFecha);
            lblDNIEsm = itemView.findViewById(R.id.lblDNIEsm);
            lblArbolDepartamental = itemView.findViewById(R.id.lblArbolDepartamental);
            lblLaCentro = itemView.findViewById(R.id.lblLaCentro);
            lblOtCerrada = itemView.findViewById(R.id.lblOtCerrada);
            lblOtModificado = itemView.findViewById(R.id.lblOtModificado);
            lblLaTiempoesc = itemView.findViewById(R.id.lblLaTiempoesc);
            lblLatxtPrioridadAviso = itemView.findViewById(R.id.lblLatxtPrioridadAviso);
            lblLaDescripESM2 = itemView.findViewById(R.id.lblLaDescripESM2);
            lbl_numero_serie = itemView.findViewById(R.id.lbl_numero_serie);
            lbl_numero_serie_txt = itemView.findViewById(R.id.lbl_numero_serie_txt);
            lblUsuarioGeneradorAviso = itemView.findViewById(R.id.LL_ListaOT_UsuarioGeneradorAviso_txt);
            lblOtDetenida = itemView.findViewById(R.id.lblOtDetenida);
            lblMantenDNI = itemView.findViewById(R.id.lblMantenDNI);
            lblLaInversion = itemView.findViewById(R.id.lblLaInversion);
            LL_ListaOT_Inversion = itemView.findViewById(R.id.LL_ListaOT_Inversion);
            LL_marcador_nuevo = itemView.findViewById(R.id.LL_marcador_nuevo);
            llZonaAsociada = itemView.findViewById(R.id.llZonaAsociada);
            lblMnZonaAsociada = itemView.findViewById(R.id.lblMnZonaAsociada);
            lblLaMatric = itemView.findViewById(R.id.lblLaMatric);
            lblLocalizacion = itemView.findViewById(R.id.lblLocalizacion);
            txv_cliente = itemView.findViewById(R.id.txv_cliente);
            txv_fecha_prevista = itemView.findViewById(R.id.txv_fecha_prevista);
            icon = itemView.findViewById(R.id.icon);
            // linear para los documentos adjuntos
            lblMnDocumentosAdjuntos = itemView.findViewById(R.id.lblMnDocumentosAdjuntos);
            llDocumentosAdjuntos = itemView.findViewById(R.id.llDocumentosAdjuntos);
            LL_ListaOT_Cabecera = itemView.findViewById(R.id.LL_ListaOT_Cabecera);
            LL_Cliente = itemView.findViewById(R.id.LL_Cliente);
            LL_ListaOT_Dni_ESM = itemView.findViewById(R.id.LL_ListaOT_Dni_ESM);
            LL_ListaOT_Arbol_Departamental = itemView.findViewById(R.id.LL_ListaOT_Arbol_Departamental);
            LL_ListaOT_Centro = itemView.findViewById(R.id.LL_ListaOT_Centro);
            LL_ListaOT_Descrip_ESM = itemView.findViewById(R.id.LL_ListaOT_Descrip_ESM);
            LL_ListaOT_num_serie = itemView.findViewById(R.id.LL_ListaOT_num_serie);
            LL_ListaOT_Manten_DNI = itemView.findViewById(R.id.LL_ListaOT_Manten_DNI);
            LL_ListaOT_Tiempo = itemView.findViewById(R.id.LL_ListaOT_Tiempo);
            LL_ListaOT_Prioridad = itemView.findViewById(R.id.LL_ListaOT_Prioridad);
            LL_ListaOT_Ubicacion = itemView.findViewById(R.id.LL_ListaOT_Ubicacion);
            LL_ListaOT_Localizacion = itemView.findViewById(R.id.LL_ListaOT_Localizacion);
            LL_ListaOT_Fecha_Prevista = itemView.findViewById(R.id.LL_ListaOT_Fecha_Prevista);
            LL_ListaOT_Fecha_Limite = itemView.findViewById(R.id.LL_ListaOT_Fecha_Limite);
            txv_fecha_limite = itemView.findViewById(R.id.txv_fecha_limite);
            LL_ListaOT_Fecha_Recepcion = itemView.findViewById(R.id.LL_ListaOT_Fecha_Recepcion);
            LL_ListaOT_UsuarioGeneradorAviso = itemView.findViewById(R.id.LL_ListaOT_UsuarioGeneradorAviso);
            LL_ListaOT_Tiempo_Atencion = itemView.findViewById(R.id.LL_ListaOT_Tiempo_Atencion);
            LL_ListaOT_Tiempo_Resolucion = itemView.findViewById(R.id.LL_ListaOT_Tiempo_Resolucion);
            LL_ListaOT_Tiempo_Queda = itemView.findViewById(R.id.LL_ListaOT_Tiempo_Queda);
            LL_ListaOT_Tiempo_QuedaR = itemView.findViewById(R.id.LL_ListaOT_Tiempo_QuedaR);
            txv_Tiempo_Atencion = itemView.findViewById(R.id.txv_Tiempo_Atencion);
            txv_Tiempo_Resolucion = itemView.findViewById(R.id.txv_Tiempo_Resolucion);
            txv_Tiempo_Queda = itemView.findViewById(R.id.txv_Tiempo_Queda);
            txv_Tiempo_QuedaR = itemView.findViewById(R.id.txv_Tiempo_QuedaR);
            tv_tipoinci = itemView.findViewById(R.id.tv_tipoinci);
            LL_ListaOT_tipoinci = itemView.findViewById(R.id.LL_ListaOT_tipoinci);
            txv_fecha_recepcion = itemView.findViewById(R.id.txv_fecha_recepcion);
            clienteNombreLayout = itemView.findViewById(R.id.clienteNombreLayout);
            idTicketLayout = itemView.findViewById(R.id.idTicketLayout);
            idTicketValue = itemView.findViewById(R.id.idTicketValue);
        }
    }


}
