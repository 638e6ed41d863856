/*
 * Binds the anadir_trabajo layout to an object with one final reference for each of its forty
 * named views. These include radio groups and radio buttons, autocomplete fields, text inputs with
 * their TextInputLayouts, image buttons, a checkbox, linear layouts and a ChipGroup. The static
 * inflate methods create the view tree from the layout, and the bind methods attach to a tree that
 * already exists. Both go through the AndroidX ViewDataBinding helpers, which return the concrete
 * subclass. The references are fixed in the constructor and never reassigned, so code that fills
 * or reads the form may keep them.
 */
package gim.androidv2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.chip.ChipGroup;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import gim.androidv2.R;
import gim.androidv2.view.InstantAutoCompleteTextView;

public abstract class AnadirTrabajoBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox cbCoste0;

  @NonNull
  public final LinearLayout datos;

  @NonNull
  public final TextInputEditText fecha;

  @NonNull
  public final LinearLayout horaFinLayout;

  @NonNull
  public final LinearLayout horaInicioLayout;

  @NonNull
  public final TextInputEditText kilometros;

  @NonNull
  public final TextInputLayout kilometrosLayout;

  @NonNull
  public final LinearLayout layoutPersonalizacionCliente;

  @NonNull
  public final LinearLayout llActiDesa;

  @NonNull
  public final LinearLayout llFecha;

  /**
   * Typed as a RadioGroup, so code that reads it gets the checked button's id rather than text.
   */
  @NonNull
  public final RadioGroup llTipoTrabajo;

  /**
   * Typed as the project's InstantAutoCompleteTextView, while the other autocomplete fields here
   * are plain AutoCompleteTextView. The subclass's cast for this slot must name the same class, or
   * construction throws ClassCastException.
   */
  @NonNull
  public final InstantAutoCompleteTextView manoDeObra;

  @NonNull
  public final TextInputLayout manoDeObraLayout;

  @NonNull
  public final TextInputEditText observaciones;

  @NonNull
  public final TextInputLayout observacionesLayout;

  @NonNull
  public final AutoCompleteTextView operariosExternos;

  @NonNull
  public final TextInputLayout operariosExternosLayout;

  /**
   * The four pickOe fields are ImageButtons, separate from the text fields beside them, so clicks
   * and text entry are handled on different views.
   */
  @NonNull
  public final ImageButton pickOeFecha;

  @NonNull
  public final ImageButton pickOeHoraFin;

  @NonNull
  public final ImageButton pickOeHoraInicio;

  @NonNull
  public final ImageButton pickOeTiempo;

  @NonNull
  public final RadioButton rbDesplazamiento;

  @NonNull
  public final RadioButton rbTrabajo;

  @NonNull
  public final RadioButton rdOeContrata;

  @NonNull
  public final RadioButton rdOeOperario;

  @NonNull
  public final RadioButton rdOeProductor;

  @NonNull
  public final AutoCompleteTextView spActiDesa;

  @NonNull
  public final AutoCompleteTextView tarifa;

  @NonNull
  public final TextInputLayout tarifaLayout;

  @NonNull
  public final TextInputEditText tiempoDesplazamiento;

  @NonNull
  public final ImageButton tiempoDesplazamientoButton;

  @NonNull
  public final LinearLayout tiempoDesplazamientoLayout;

  @NonNull
  public final TextInputEditText tiempoFin;

  @NonNull
  public final TextInputEditText tiempoInicio;

  @NonNull
  public final TextInputEditText tiempoTotal;

  @NonNull
  public final TextInputLayout tiempoTotalLayout;

  @NonNull
  public final TextInputLayout tipoHoraLayout;

  @NonNull
  public final AutoCompleteTextView tiposHora;

  @NonNull
  public final RadioGroup tiposManoDeObra;

  /**
   * A Material ChipGroup, a container of Chip views rather than a text input, so its state is read
   * from its children.
   */
  @NonNull
  public final ChipGroup trabajadores;

  /**
   * Takes the forty views in alphabetical order of field name. Many neighbours share a type, such
   * as the five RadioButtons from rbDesplazamiento to rdOeProductor, or tiempoFin, tiempoInicio
   * and tiempoTotal. Swapping two of these would still compile but would point fields at the wrong
   * widgets, so a subclass must keep the positions exact. _localFieldCount is passed to
   * ViewDataBinding to size its observer table.
   */
  protected AnadirTrabajoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox cbCoste0, LinearLayout datos, TextInputEditText fecha, LinearLayout horaFinLayout,
      LinearLayout horaInicioLayout, TextInputEditText kilometros, TextInputLayout kilometrosLayout,
      LinearLayout layoutPersonalizacionCliente, LinearLayout llActiDesa, LinearLayout llFecha,
      RadioGroup llTipoTrabajo, InstantAutoCompleteTextView manoDeObra,
      TextInputLayout manoDeObraLayout, TextInputEditText observaciones,
      TextInputLayout observacionesLayout, AutoCompleteTextView operariosExternos,
      TextInputLayout operariosExternosLayout, ImageButton pickOeFecha, ImageButton pickOeHoraFin,
      ImageButton pickOeHoraInicio, ImageButton pickOeTiempo, RadioButton rbDesplazamiento,
      RadioButton rbTrabajo, RadioButton rdOeContrata, RadioButton rdOeOperario,
      RadioButton rdOeProductor, AutoCompleteTextView spActiDesa, AutoCompleteTextView tarifa,
      TextInputLayout tarifaLayout, TextInputEditText tiempoDesplazamiento,
      ImageButton tiempoDesplazamientoButton, LinearLayout tiempoDesplazamientoLayout,
      TextInputEditText tiempoFin, TextInputEditText tiempoInicio, TextInputEditText tiempoTotal,
      TextInputLayout tiempoTotalLayout, TextInputLayout tipoHoraLayout,
      AutoCompleteTextView tiposHora, RadioGroup tiposManoDeObra, ChipGroup trabajadores) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cbCoste0 = cbCoste0;
    this.datos = datos;
    this.fecha = fecha;
    this.horaFinLayout = horaFinLayout;
    this.horaInicioLayout = horaInicioLayout;
    this.kilometros = kilometros;
    this.kilometrosLayout = kilometrosLayout;
    this.layoutPersonalizacionCliente = layoutPersonalizacionCliente;
    this.llActiDesa = llActiDesa;
    this.llFecha = llFecha;
    this.llTipoTrabajo = llTipoTrabajo;
    this.manoDeObra = manoDeObra;
    this.manoDeObraLayout = manoDeObraLayout;
    this.observaciones = observaciones;
    this.observacionesLayout = observacionesLayout;
    this.operariosExternos = operariosExternos;
    this.operariosExternosLayout = operariosExternosLayout;
    this.pickOeFecha = pickOeFecha;
    this.pickOeHoraFin = pickOeHoraFin;
    this.pickOeHoraInicio = pickOeHoraInicio;
    this.pickOeTiempo = pickOeTiempo;
    this.rbDesplazamiento = rbDesplazamiento;
    this.rbTrabajo = rbTrabajo;
    this.rdOeContrata = rdOeContrata;
    this.rdOeOperario = rdOeOperario;
    this.rdOeProductor = rdOeProductor;
    this.spActiDesa = spActiDesa;
    this.tarifa = tarifa;
    this.tarifaLayout = tarifaLayout;
    this.tiempoDesplazamiento = tiempoDesplazamiento;
    this.tiempoDesplazamientoButton = tiempoDesplazamientoButton;
    this.tiempoDesplazamientoLayout = tiempoDesplazamientoLayout;
    this.tiempoFin = tiempoFin;
    this.tiempoInicio = tiempoInicio;
    this.tiempoTotal = tiempoTotal;
    this.tiempoTotalLayout = tiempoTotalLayout;
    this.tipoHoraLayout = tipoHoraLayout;
    this.tiposHora = tiposHora;
    this.tiposManoDeObra = tiposManoDeObra;
    this.trabajadores = trabajadores;
  }

  /**
   * Supplies DataBindingUtil's default component and defers to the four-argument overload. With
   * attachToRoot false, root only lends layout parameters and the caller adds the view.
   */
  @NonNull
  public static AnadirTrabajoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AnadirTrabajoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.anadir_trabajo under the given parent and returns the
    // binding for the resulting tree.
    return ViewDataBinding.<AnadirTrabajoBinding>inflateInternal(inflater, R.layout.anadir_trabajo, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and attachToRoot false, so the returned root has no layout parameters
   * from a container and is not attached anywhere.
   */
  @NonNull
  public static AnadirTrabajoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AnadirTrabajoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the parented overload with root null and attachToRoot false, but with the component
    // chosen by the caller.
    return ViewDataBinding.<AnadirTrabajoBinding>inflateInternal(inflater, R.layout.anadir_trabajo, null, false, component);
  }

  /**
   * Wraps an already inflated anadir_trabajo tree using the default component, without inflating
   * again.
   */
  public static AnadirTrabajoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AnadirTrabajoBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast to AnadirTrabajoBinding relies on the layout id passed alongside the view matching
    // this class.
    return (AnadirTrabajoBinding)bind(component, view, R.layout.anadir_trabajo);
  }
}
