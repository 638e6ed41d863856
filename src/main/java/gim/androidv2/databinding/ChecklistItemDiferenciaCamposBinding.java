/*
 * Holds typed references to the seven views of the checklist_item_diferencia_campos layout: two
 * EditText inputs and five TextViews. Callers get an instance from inflate, which builds the tree
 * and the binding together, or from bind, which wraps a tree that is already inflated. The
 * overloads without a component look up the default component and forward to those that take one,
 * which pass the layout id to the data binding library.
 */
package gim.androidv2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import gim.androidv2.R;

/**
 * Typed view holder for R.layout.checklist_item_diferencia_campos: two measurements, their
 * difference and the allowed bounds. The layout declares no variables.
 */
public abstract class ChecklistItemDiferenciaCamposBinding extends ViewDataBinding {
  /**
   * A plain EditText, not a TextInputEditText, in slot 2 right after tvTiempoCabina.
   */
  @NonNull
  public final EditText etMedida;

  /**
   * The second input, in slot 4 right after tvTiempoCronometro.
   */
  @NonNull
  public final EditText etMedida2;

  @NonNull
  public final TextView tvPorcMax;

  @NonNull
  public final TextView tvPorcMin;

  @NonNull
  public final TextView tvTiempoCabina;

  @NonNull
  public final TextView tvTiempoCronometro;

  /**
   * A TextView, so the calculated value is shown, not typed; the caller has to write it.
   */
  @NonNull
  public final TextView tvValorCalc;

  /**
   * Parameters follow alphabetical field order, not layout order, so a subclass must pass each
   * view in the matching position; etMedida comes first but is slot 2.
   */
  protected ChecklistItemDiferenciaCamposBinding(Object _bindingComponent, View _root,
      int _localFieldCount, EditText etMedida, EditText etMedida2, TextView tvPorcMax,
      TextView tvPorcMin, TextView tvTiempoCabina, TextView tvTiempoCronometro,
      TextView tvValorCalc) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etMedida = etMedida;
    this.etMedida2 = etMedida2;
    this.tvPorcMax = tvPorcMax;
    this.tvPorcMin = tvPorcMin;
    this.tvTiempoCabina = tvTiempoCabina;
    this.tvTiempoCronometro = tvTiempoCronometro;
    this.tvValorCalc = tvValorCalc;
  }

  @NonNull
  public static ChecklistItemDiferenciaCamposBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the default component read at call time.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ChecklistItemDiferenciaCamposBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only lends layout params and the caller attaches the returned
    // root itself.
    return ViewDataBinding.<ChecklistItemDiferenciaCamposBinding>inflateInternal(inflater, R.layout.checklist_item_diferencia_campos, root, attachToRoot, component);
  }

  @NonNull
  public static ChecklistItemDiferenciaCamposBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ChecklistItemDiferenciaCamposBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the returned root has no layout params until it is added to a
    // container.
    return ViewDataBinding.<ChecklistItemDiferenciaCamposBinding>inflateInternal(inflater, R.layout.checklist_item_diferencia_campos, null, false, component);
  }

  public static ChecklistItemDiferenciaCamposBinding bind(@NonNull View view) {
    // Wraps an already inflated tree using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ChecklistItemDiferenciaCamposBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a checklist_item_diferencia_campos layout.
    return (ChecklistItemDiferenciaCamposBinding)bind(component, view, R.layout.checklist_item_diferencia_campos);
  }
}
