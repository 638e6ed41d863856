/*
 * Lists MantenV2TrabajosFragment.Trabajo records as rows with a type icon, name, hours and date,
 * and reports a tapped row to OnTrabajoSeleccionado by the record's row id rather than its list
 * position. The date layout depends on global settings. For GEINSTAL customers with
 * Hoper_hora_fin_inicio set to 1, start and end date-times appear on separate lines in vertical
 * orientation, or as one range in horizontal orientation. A DNI line appears only for FV customers
 * when the adapter was built with m_conducIndividual 1, and binding errors are shown as a toast
 * instead of propagating.
 */
package gim.androidv2.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.RecyclerView;

import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;
import gim.androidv2.fragments.MantenV2TrabajosFragment;
import gim.androidv2.util.FunctionsUtil;

import java.util.List;

public class TrabajosAdapter extends  RecyclerView.Adapter<TrabajosAdapter.TrabajosViewHolder>{
    List<MantenV2TrabajosFragment.Trabajo> trabajos;
    /**
     * Used for the orientation check and as the source of the application context for the icon
     * drawables.
     */
    Activity parentActivity;
    TrabajosAdapter.OnTrabajoSeleccionado trabajoSeleccionadoListener;
    /**
     * Only the value 1 enables the DNI line, and only for FV customers.
     */
    int m_conducIndividual;

    public TrabajosAdapter(Activity pAcitvity, List<MantenV2TrabajosFragment.Trabajo> pTrabajos,
                           OnTrabajoSeleccionado trabajoSeleccionadoListener, int m_conduc_individual) {
        super();
         parentActivity = pAcitvity;
        this.trabajos = pTrabajos;
        this.trabajoSeleccionadoListener = trabajoSeleccionadoListener;
         this.m_conducIndividual = m_conduc_individual;
    }


    @Override
    public TrabajosViewHolder onCreateViewHolder(ViewGroup parent,
                                         int viewType) {
        View v = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.listoperarios, parent, false);

        return new TrabajosViewHolder(v);

     }

    @Override
    public void onBindViewHolder(TrabajosAdapter.TrabajosViewHolder holder, int position) {
          // Any exception thrown while binding, for example by the record getters, is caught and
          // shown as a long toast with the database-read error text, so the row may be left partly
          // filled.
          try {
                holder.bind(position);
          }
          catch(Exception ex)
          {
              FunctionsUtil.showMessage(ValoresGenerales.appContext.getString(R.string.str_error_al_leer_la_BDD), Toast.LENGTH_LONG);
          }
    }

    @Override
    public int getItemCount() {
        return trabajos.size();
    }

    public interface OnTrabajoSeleccionado{
        /**
         * onClick calls this with the record's row id and false.
         */
        void editarTrabajo(int rowSelected, boolean longPress);
    }

    /**
     * Registers itself for both tap and long press on the whole row in its constructor, and
     * resolves its views once per inflated row.
     */
    protected class TrabajosViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        private final ImageView icon;
        private final TextView name;
        private final TextView totalHours;
        private final TextView date;
        private final LinearLayout ll_hora_fecha_inicio;
        private final LinearLayout ll_hora_fecha_fin;
        private final LinearLayout ll_tipo_hora;
        private final TextView txv_Tit_tiempo;
        private final TextView txv_fecha_inicio;
        private final TextView txv_fecha_fin;
        private final TextView txv_tipo_hora;
        private final TextView txv_dni;

        public TrabajosViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
             icon = itemView.findViewById(R.id.icon);
             name = itemView.findViewById(R.id.lblLoNombre);
             totalHours = itemView.findViewById(R.id.lblLoTiempo);
             date = itemView.findViewById(R.id.lblLoFecha);
             ll_hora_fecha_inicio= itemView.findViewById(R.id.ll_hora_fecha_inicio);
             ll_hora_fecha_fin = itemView.findViewById(R.id.ll_hora_fecha_fin);
             ll_tipo_hora = itemView.findViewById(R.id.ll_tipo_hora);
             txv_Tit_tiempo = itemView.findViewById(R.id.txv_Tit_tiempo);
             txv_fecha_inicio = itemView.findViewById(R.id.txv_fecha_inicio);
             txv_fecha_fin = itemView.findViewById(R.id.txv_fecha_fin);
             txv_tipo_hora = itemView.findViewById(R.id.txv_tipo_hora);
            this.txv_dni = itemView.findViewById(R.id.lblLoDNI);
        }


        public void bind(int position) {
            MantenV2TrabajosFragment.Trabajo trabajo = trabajos.get(position);
            int Tipo = trabajo.getTipo();
            // Tipo 0, 1 and 2 select the person, company and oper_emp icons; any other value
            // leaves the icon as it is.
            if (Tipo == 0)
                icon.setImageDrawable(AppCompatResources.getDrawable(parentActivity.getApplicationContext(), R.drawable.ic_person));
            else if (Tipo == 1)
                icon.setImageDrawable(AppCompatResources.getDrawable(parentActivity.getApplicationContext(), R.drawable.ic_company));
            else if (Tipo == 2)
                icon.setImageDrawable(AppCompatResources.getDrawable(parentActivity.getApplicationContext(), R.drawable.ic_oper_emp));

            name.setText(trabajo.getName());
            totalHours.setText(trabajo.getTotalHours());

            // Customers other than GEINSTAL always get the plain date in the date field.
            if(!ValoresGenerales.isCustomerGEINSTAL())
            {
                date.setText(trabajo.getDate());
            }
            else
            {


                if( ValoresGenerales.options.Hoper_hora_fin_inicio == 1)
                {

                    // In vertical orientation the single date field is hidden, and start, end and
                    // hour type each get their own line, with the date repeated before each time.
                    if (FunctionsUtil.getRotation(parentActivity).equals("vertical") )
                        {
                            date.setVisibility(View.GONE);
                            ll_hora_fecha_inicio.setVisibility(View.VISIBLE);
                            ll_hora_fecha_fin.setVisibility(View.VISIBLE);
                            ll_tipo_hora.setVisibility(View.VISIBLE);
                            txv_Tit_tiempo.setVisibility(View.VISIBLE);
                            String fecha_hora = trabajo.getDate() + "  "+ trabajo.getHoursIni();
                            txv_fecha_inicio.setText(fecha_hora);
                            fecha_hora = trabajo.getDate() + " "+ trabajo.getHoursFin();
                            txv_fecha_fin.setText(fecha_hora);
                            txv_tipo_hora.setText(trabajo.getTypeHours());

                        }
                        else { //Horizontal

                            // In horizontal orientation the range goes into totalHours and the
                            // total hours go into date, swapping those two fields. For example,
                            // date D with start 08:00 and end 10:00 gives "D 08:00 - D 10:00".
                            String fecha_hora = trabajo.getDate() + " "+ trabajo.getHoursIni() + " - " + trabajo.getDate() + " "+ trabajo.getHoursFin();
                            totalHours.setText(fecha_hora);
                            date.setText(trabajo.getTotalHours());
                       }
                }
                else
                    date.setText(trabajo.getDate());
            }


            // The DNI line is shown with the record's DNI only when both conditions hold.
            if (ValoresGenerales.isCustomerFV() &&
                    m_conducIndividual==1) {
                this.txv_dni.setVisibility(View.VISIBLE);
                this.txv_dni.setText(trabajo.getDNI());
            }

        }


        @Override
        public void onClick(View v) {
            int pos = getAdapterPosition();
            // NO_POSITION means the holder is not tied to a current row, for instance while it is
            // being removed, so the tap is ignored.
            if (pos == RecyclerView.NO_POSITION) return;
            // The listener receives the record's row id, not its place in the list.
            int id = trabajos.get(pos).getRowId();
            trabajoSeleccionadoListener.editarTrabajo(id,false);
        }

        @Override
        public boolean onLongClick(View v) {
            // Returning true consumes the long press, so it neither triggers onClick nor reaches
            // the listener.
            return true;
        }
    }

}
