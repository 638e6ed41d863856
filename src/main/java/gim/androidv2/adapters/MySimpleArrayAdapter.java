/*
 * Renders a menu of option titles in a ListView, each row with the title in a fixed text color and
 * an icon chosen by comparing the title against a series of string resources. The array given to
 * the constructor is both the ArrayAdapter's data and what getView reads by position, so the two
 * stay in step. getView builds each row from rowlayout on every call rather than reusing
 * convertView.
 */
package gim.androidv2.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import gim.androidv2.R;

/**
 * Adaptador simple.
 */
public class MySimpleArrayAdapter extends ArrayAdapter<String> {
  private final Context context;
  /**
   * Same array that is passed to the ArrayAdapter superclass; getView indexes it directly, so
   * position must be below its length.
   */
  private final String[] values;

  /**
   * Constructor que crea la relacion entre el valor y la vista del rowlayout y
   * la muestra por pantalla
   *
   * @param context of application.
   * @param values List with titles.
   */
  public MySimpleArrayAdapter(Context context, String[] values) {
    super(context, R.layout.rowlayout, values);
    this.context = context;
    this.values = values;
  }

  /**
   * Crea una vista de lista y asigna el icono de cada opción del menú.
   *
   * @param position    item seleccionado.
   * @param convertView Con este parametro mantenemos el scroll del listview
   * @param parent      padre
   * @return row layout seleccionado.
   */
  @NonNull
  @Override
  public View getView(int position, View convertView, @NonNull ViewGroup parent) {
    // A new row is inflated on each call, with the ViewHolder lint check suppressed, and
    // convertView is not consulted.
    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    @SuppressLint("ViewHolder") View rowView = inflater.inflate(R.layout.rowlayout, parent, false);
    TextView textView = rowView.findViewById(R.id.label);
    ImageView imageView = rowView.findViewById(R.id.icon);
    textView.setText(values[position]);
    // The same color is applied to every title, whatever the option.
    textView.setTextColor(Color.rgb(0, 98, 170));

    // Icono según el título de la opción
    String s = values[position];
    // The chain is checked from top to bottom and the first match wins; several titles share an
    // icon, e.g. str_alt_datos_tecnicos, str_alt_caracteristicas, str_alt_epics,
    // str_alt_contadores, str_alt_servicios, str_alt_splitter and str_alt_tiempo_de_paro all use
    // ic_action_technical_data.
    if (s.equals(context.getString(R.string.str_edicion_basica))) {
      imageView.setImageResource(R.drawable.ic_action_general_info);
    } else if (s.equals(context.getString(R.string.str_alt_doc_adjuntos))) {
      imageView.setImageResource(R.drawable.ic_action_attached_documents);
    } else if (s.equals(context.getString(R.string.str_alt_trabajos)) || s.equals(context.getString(R.string.str_alt_mano_de_obra))) {
      imageView.setImageResource(R.drawable.ic_action_operario);
    } else if (s.equals(context.getString(R.string.str_alt_materiales)) || s.equals(context.getString(R.string.str_alt_despiece))) {
      imageView.setImageResource(R.drawable.ic_action_materials);
    } else if (s.equals(context.getString(R.string.str_alt_historial))) {
      imageView.setImageResource(R.drawable.ic_action_historial);
    } else if (s.equals(context.getString(R.string.str_alt_risgos_laborales))) {
      imageView.setImageResource(R.drawable.ic_action_workplace_risks);
    } else if (s.equals(context.getString(R.string.str_alt_datos_tecnicos))) {
      imageView.setImageResource(R.drawable.ic_action_technical_data);
    } else if (s.equals(context.getString(R.string.str_alt_caracteristicas))) {
      imageView.setImageResource(R.drawable.ic_action_technical_data);
    } else if (s.equals(context.getString(R.string.str_alt_checklist))) {
      imageView.setImageResource(R.drawable.ic_action_checklist);
    } else if (s.equals(context.getString(R.string.str_alt_sintoma_causa_solucion))) {
      imageView.setImageResource(R.drawable.ic_action_new);
    } else if (s.equals(context.getString(R.string.str_alt_epics))) {
      imageView.setImageResource(R.drawable.ic_action_technical_data);
    } else if (s.equals(context.getString(R.string.str_alt_herramientas))) {
      imageView.setImageResource(R.drawable.ic_action_correctivo);
    } else if (s.equals(context.getString(R.string.str_alt_contadores))) {
      imageView.setImageResource(R.drawable.ic_action_technical_data);
    } else if (s.equals(context.getString(R.string.str_alt_servicios))) {
      imageView.setImageResource(R.drawable.ic_action_technical_data);
    } else if (s.equals(context.getString(R.string.str_alt_splitter))) {
      imageView.setImageResource(R.drawable.ic_action_technical_data);
    } else if (s.equals(context.getString(R.string.str_alt_tiempo_de_paro))) {
      imageView.setImageResource(R.drawable.ic_action_technical_data);
    } else if (s.equals(context.getString(R.string.str_alt_componentes))) {
      imageView.setImageResource(R.drawable.ic_action_new);
    } else if (s.equals(context.getString(R.string.str_alt_ots_a_tratar))) {
      imageView.setImageResource(R.drawable.ic_action_general_info);
    } else if (s.equals(context.getString(R.string.str_atributos))) {
      imageView.setImageResource(R.drawable.ic_action_checklist);
    } else if (s.equals(context.getString(R.string.str_alt_datos_generales))) {
      imageView.setImageResource(R.drawable.ic_action_general_info);
    } else if (s.equals(context.getString(R.string.str_alt_mantenimientos))) {
      imageView.setImageResource(R.drawable.ic_action_general_info);
    } else if (s.equals(context.getString(R.string.str_alt_enviar_ot_email))) {
      imageView.setImageResource(R.drawable.ic_action_general_info);
    } else if (s.equals(context.getString(R.string.str_alt_control_de_presencia))) {
      imageView.setImageResource(R.drawable.ic_action_general_info);
    } else if (s.equals(context.getString(R.string.str_datos_cliente))) {
      imageView.setImageResource(R.drawable.ic_action_client);
    } else if (s.equals(context.getString(R.string.str_datos_contrato))) {
      imageView.setImageResource(R.drawable.ic_action_center);
    } else if (s.equals(context.getString(R.string.str_alt_datos_solicitud))) {
      imageView.setImageResource(R.drawable.ic_action_general_info);
    } else if (s.equals(context.getString(R.string.str_alt_sustitucion_esm))) {
      imageView.setImageResource(R.drawable.ic_action_asset);
    } else if(s.equals(context.getString(R.string.str_alt_instrucciones))) {
      imageView.setImageResource(R.drawable.ic_action_general_info);
    }

    return rowView;
  }
}
