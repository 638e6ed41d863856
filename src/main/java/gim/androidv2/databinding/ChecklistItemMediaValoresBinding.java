/*
 * Abstract typed binding for the checklist_item_media_valores layout: its static inflate and bind
 * methods either build the view tree or attach to an existing one. They return a binding whose two
 * final fields give direct access to the row and the result text. The overloads without a
 * component pass DataBindingUtil's default component to the deprecated ones, which call
 * inflateInternal or bind with this layout id.
 */
package gim.androidv2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import gim.androidv2.R;

/**
 * Typed view holder for R.layout.checklist_item_media_valores: a row that receives one field per
 * measurement, and their mean. The layout declares no variables.
 */
public abstract class ChecklistItemMediaValoresBinding extends ViewDataBinding {
  @NonNull
  public final TableRow tableRowMedidas;

  /**
   * The binding never writes to this text, because the subclass's binding pass does nothing; its
   * content comes from the code holding the binding.
   */
  @NonNull
  public final TextView tvValorCalc;

  /**
   * The subclass supplies the views in this parameter order and 0 as the local field count.
   */
  protected ChecklistItemMediaValoresBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TableRow tableRowMedidas, TextView tvValorCalc) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tableRowMedidas = tableRowMedidas;
    this.tvValorCalc = tvValorCalc;
  }

  @NonNull
  public static ChecklistItemMediaValoresBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated tree is added to root; otherwise root only supplies
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ChecklistItemMediaValoresBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ChecklistItemMediaValoresBinding>inflateInternal(inflater, R.layout.checklist_item_media_valores, root, attachToRoot, component);
  }

  @NonNull
  public static ChecklistItemMediaValoresBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ChecklistItemMediaValoresBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null root and false: the tree is built detached and its root gets no parent layout
    // parameters.
    return ViewDataBinding.<ChecklistItemMediaValoresBinding>inflateInternal(inflater, R.layout.checklist_item_media_valores, null, false, component);
  }

  public static ChecklistItemMediaValoresBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ChecklistItemMediaValoresBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a checklist_item_media_valores layout.
    return (ChecklistItemMediaValoresBinding)bind(component, view, R.layout.checklist_item_media_valores);
  }
}
