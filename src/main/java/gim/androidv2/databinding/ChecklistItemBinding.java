/*
 * Holds typed references to the twenty views of the checklist_item layout, most of them TextViews
 * and LinearLayouts, plus a RadioGroup, a ScrollView, a FrameLayout, one TextInputEditText and one
 * MaterialButton. Callers get an instance from inflate, which builds the tree and the binding at
 * once, or from bind, which wraps a tree that is already inflated. The overloads without a
 * component forward to those that take one, and those hand R.layout.checklist_item to the data
 * binding library. Every field is final and filled once by the constructor, so a caller shows,
 * hides or fills the views through the fields after inflation.
 */
package gim.androidv2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import gim.androidv2.R;

/**
 * Typed view holder for R.layout.checklist_item: the checklist item data, its state radio group,
 * limits, values, link, customer fragment container and observations, plus the container that
 * replaces them while the materials are shown. The layout declares no variables.
 */
public abstract class ChecklistItemBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton addMaterialButton;

  @NonNull
  public final TextView descripcionItem;

  @NonNull
  public final TextView descripcionManten;

  @NonNull
  public final TextView dni;

  @NonNull
  public final TextView enlace;

  @NonNull
  public final TextView equipo;

  /**
   * Only the group is held here; any buttons inside it are reached through the group, not through
   * fields of this binding.
   */
  @NonNull
  public final RadioGroup estados;

  @NonNull
  public final LinearLayout estadosLayout;

  /**
   * Sits in slot 1, the first id in layout order, ahead of every other view held here.
   */
  @NonNull
  public final ScrollView layout2;

  /**
   * A FrameLayout container with no fixed content among the fields; anything shown in it has to be
   * added at run time.
   */
  @NonNull
  public final FrameLayout layoutPersonalizacionCliente;

  @NonNull
  public final TextView legalInfo;

  @NonNull
  public final TextView limiteInferior;

  @NonNull
  public final TextView limiteSuperior;

  @NonNull
  public final LinearLayout limitesLayout;

  /**
   * The last id in layout order, slot 20, after addMaterialButton.
   */
  @NonNull
  public final LinearLayout llFragmentContainer;

  /**
   * The one editable text field; every other text view held here is a plain TextView.
   */
  @NonNull
  public final TextInputEditText observaciones;

  @NonNull
  public final TextView tiempoPrevisto;

  @NonNull
  public final TextView unidadParametro;

  @NonNull
  public final LinearLayout unidadParametroLayout;

  @NonNull
  public final LinearLayout valoresLayout;

  /**
   * Parameters follow the field names in alphabetical order, not layout order, so a subclass must
   * pass each of the twenty views in the matching position; for example addMaterialButton comes
   * first but is slot 19.
   */
  protected ChecklistItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton addMaterialButton, TextView descripcionItem, TextView descripcionManten,
      TextView dni, TextView enlace, TextView equipo, RadioGroup estados,
      LinearLayout estadosLayout, ScrollView layout2, FrameLayout layoutPersonalizacionCliente,
      TextView legalInfo, TextView limiteInferior, TextView limiteSuperior,
      LinearLayout limitesLayout, LinearLayout llFragmentContainer,
      TextInputEditText observaciones, TextView tiempoPrevisto, TextView unidadParametro,
      LinearLayout unidadParametroLayout, LinearLayout valoresLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addMaterialButton = addMaterialButton;
    this.descripcionItem = descripcionItem;
    this.descripcionManten = descripcionManten;
    this.dni = dni;
    this.enlace = enlace;
    this.equipo = equipo;
    this.estados = estados;
    this.estadosLayout = estadosLayout;
    this.layout2 = layout2;
    this.layoutPersonalizacionCliente = layoutPersonalizacionCliente;
    this.legalInfo = legalInfo;
    this.limiteInferior = limiteInferior;
    this.limiteSuperior = limiteSuperior;
    this.limitesLayout = limitesLayout;
    this.llFragmentContainer = llFragmentContainer;
    this.observaciones = observaciones;
    this.tiempoPrevisto = tiempoPrevisto;
    this.unidadParametro = unidadParametro;
    this.unidadParametroLayout = unidadParametroLayout;
    this.valoresLayout = valoresLayout;
  }

  @NonNull
  public static ChecklistItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the default component read at call time.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ChecklistItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout params and the caller adds the returned
    // root to it later.
    return ViewDataBinding.<ChecklistItemBinding>inflateInternal(inflater, R.layout.checklist_item, root, attachToRoot, component);
  }

  @NonNull
  public static ChecklistItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Forwards with the default component to the overload that inflates without a parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ChecklistItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the returned root has no layout params until it is added to a
    // container.
    return ViewDataBinding.<ChecklistItemBinding>inflateInternal(inflater, R.layout.checklist_item, null, false, component);
  }

  public static ChecklistItemBinding bind(@NonNull View view) {
    // Wraps a tree that is already inflated, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ChecklistItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a checklist_item layout.
    return (ChecklistItemBinding)bind(component, view, R.layout.checklist_item);
  }
}
