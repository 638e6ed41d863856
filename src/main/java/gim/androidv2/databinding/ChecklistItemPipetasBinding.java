/*
 * Abstract typed binding for the checklist_item_pipetas layout: four EditTexts and four TextViews
 * become final fields, so calling code reads and writes them without findViewById. Instances come
 * from inflate, which builds the tree, or from bind, which wraps an existing root. The overloads
 * without a component forward DataBindingUtil's default component to the deprecated ones, which
 * pass this layout id to inflateInternal or bind.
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
 * Typed view holder for R.layout.checklist_item_pipetas: the assigned volume, three measured
 * volumes and the three calculated results. The layout declares no variables.
 */
public abstract class ChecklistItemPipetasBinding extends ViewDataBinding {
  /**
   * The binding never reads or writes these inputs; the layout has no expressions, so any value in
   * them comes from the user or calling code.
   */
  @NonNull
  public final EditText etValorAsignado;

  @NonNull
  public final EditText etVolumenMedida1;

  @NonNull
  public final EditText etVolumenMedida2;

  @NonNull
  public final EditText etVolumenMedida3;

  @NonNull
  public final TextView tvEtiqMedida;

  /**
   * Likewise no binding pass sets these result texts; they show what calling code writes.
   */
  @NonNull
  public final TextView tvValorCalc;

  @NonNull
  public final TextView tvValorCalc2;

  @NonNull
  public final TextView tvValorCalc3;

  /**
   * Parameters run in the field names' alphabetical order, etValorAsignado first and tvValorCalc3
   * last; the subclass must pass its slots in this order.
   */
  protected ChecklistItemPipetasBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText etValorAsignado, EditText etVolumenMedida1, EditText etVolumenMedida2,
      EditText etVolumenMedida3, TextView tvEtiqMedida, TextView tvValorCalc,
      TextView tvValorCalc2, TextView tvValorCalc3) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etValorAsignado = etValorAsignado;
    this.etVolumenMedida1 = etVolumenMedida1;
    this.etVolumenMedida2 = etVolumenMedida2;
    this.etVolumenMedida3 = etVolumenMedida3;
    this.tvEtiqMedida = tvEtiqMedida;
    this.tvValorCalc = tvValorCalc;
    this.tvValorCalc2 = tvValorCalc2;
    this.tvValorCalc3 = tvValorCalc3;
  }

  @NonNull
  public static ChecklistItemPipetasBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the tree joins root; otherwise root only supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ChecklistItemPipetasBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ChecklistItemPipetasBinding>inflateInternal(inflater, R.layout.checklist_item_pipetas, root, attachToRoot, component);
  }

  @NonNull
  public static ChecklistItemPipetasBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ChecklistItemPipetasBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root builds the tree detached, with no parent layout parameters.
    return ViewDataBinding.<ChecklistItemPipetasBinding>inflateInternal(inflater, R.layout.checklist_item_pipetas, null, false, component);
  }

  public static ChecklistItemPipetasBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ChecklistItemPipetasBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a checklist_item_pipetas layout.
    return (ChecklistItemPipetasBinding)bind(component, view, R.layout.checklist_item_pipetas);
  }
}
