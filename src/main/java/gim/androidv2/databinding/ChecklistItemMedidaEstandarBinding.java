/*
 * Abstract typed binding for the checklist_item_medida_estandar layout, exposing six TableRows as
 * final fields. Callers get an instance through inflate, which builds the view tree, or through
 * bind, which wraps an existing root. The overloads without a component delegate to the deprecated
 * ones with DataBindingUtil's default component, and those hand this layout id to inflateInternal
 * or bind.
 */
package gim.androidv2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import gim.androidv2.R;

/**
 * Typed view holder for R.layout.checklist_item_medida_estandar: the rows that receive the
 * assigned values, bounds and up to three measurements. The layout declares no variables.
 */
public abstract class ChecklistItemMedidaEstandarBinding extends ViewDataBinding {
  /**
   * Like the other five rows, the binding itself never fills it; the layout has no expressions, so
   * its content is set by callers.
   */
  @NonNull
  public final TableRow tableRowMax;

  @NonNull
  public final TableRow tableRowMedida;

  @NonNull
  public final TableRow tableRowMedida2;

  @NonNull
  public final TableRow tableRowMedida3;

  @NonNull
  public final TableRow tableRowMin;

  @NonNull
  public final TableRow tableRowValorAsignado;

  /**
   * Parameters run in the field names' alphabetical order, tableRowMax first and
   * tableRowValorAsignado last, and the subclass passes its slots in that order.
   */
  protected ChecklistItemMedidaEstandarBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TableRow tableRowMax, TableRow tableRowMedida,
      TableRow tableRowMedida2, TableRow tableRowMedida3, TableRow tableRowMin,
      TableRow tableRowValorAsignado) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tableRowMax = tableRowMax;
    this.tableRowMedida = tableRowMedida;
    this.tableRowMedida2 = tableRowMedida2;
    this.tableRowMedida3 = tableRowMedida3;
    this.tableRowMin = tableRowMin;
    this.tableRowValorAsignado = tableRowValorAsignado;
  }

  @NonNull
  public static ChecklistItemMedidaEstandarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the tree is added to root; otherwise root only supplies layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ChecklistItemMedidaEstandarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ChecklistItemMedidaEstandarBinding>inflateInternal(inflater, R.layout.checklist_item_medida_estandar, root, attachToRoot, component);
  }

  @NonNull
  public static ChecklistItemMedidaEstandarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ChecklistItemMedidaEstandarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing a null root inflates the tree detached, without layout parameters from a parent.
    return ViewDataBinding.<ChecklistItemMedidaEstandarBinding>inflateInternal(inflater, R.layout.checklist_item_medida_estandar, null, false, component);
  }

  public static ChecklistItemMedidaEstandarBinding bind(@NonNull View view) {
    // Same as the deprecated overload with DataBindingUtil's default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ChecklistItemMedidaEstandarBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a checklist_item_medida_estandar layout.
    return (ChecklistItemMedidaEstandarBinding)bind(component, view, R.layout.checklist_item_medida_estandar);
  }
}
