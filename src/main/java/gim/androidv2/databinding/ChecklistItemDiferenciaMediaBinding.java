/*
 * Holds typed references to the six views of the checklist_item_diferencia_media layout: one
 * EditText input and five TextViews. Callers get an instance from inflate, which builds the tree
 * and the binding together, or from bind, which wraps a tree that is already inflated. The
 * overloads without a component pass the default component to those that take one, and those pass
 * the layout id to the data binding library.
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
 * Typed view holder for R.layout.checklist_item_diferencia_media: a measurement, the mean it is
 * compared with, the difference and the allowed bounds. The layout declares no variables.
 */
public abstract class ChecklistItemDiferenciaMediaBinding extends ViewDataBinding {
  /**
   * The only input here; every other field is a TextView whose text the caller sets.
   */
  @NonNull
  public final EditText etMedida;

  @NonNull
  public final TextView tvDosisSonda;

  @NonNull
  public final TextView tvMedia;

  @NonNull
  public final TextView tvPorcMax;

  @NonNull
  public final TextView tvPorcMin;

  @NonNull
  public final TextView tvValorCalc;

  /**
   * Parameters follow alphabetical field order, so a subclass must pass each view in the matching
   * position.
   */
  protected ChecklistItemDiferenciaMediaBinding(Object _bindingComponent, View _root,
      int _localFieldCount, EditText etMedida, TextView tvDosisSonda, TextView tvMedia,
      TextView tvPorcMax, TextView tvPorcMin, TextView tvValorCalc) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etMedida = etMedida;
    this.tvDosisSonda = tvDosisSonda;
    this.tvMedia = tvMedia;
    this.tvPorcMax = tvPorcMax;
    this.tvPorcMin = tvPorcMin;
    this.tvValorCalc = tvValorCalc;
  }

  @NonNull
  public static ChecklistItemDiferenciaMediaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the default component read at call time.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ChecklistItemDiferenciaMediaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only lends layout params and the caller attaches the returned
    // root itself.
    return ViewDataBinding.<ChecklistItemDiferenciaMediaBinding>inflateInternal(inflater, R.layout.checklist_item_diferencia_media, root, attachToRoot, component);
  }

  @NonNull
  public static ChecklistItemDiferenciaMediaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ChecklistItemDiferenciaMediaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the returned root has no layout params until it is added to a
    // container.
    return ViewDataBinding.<ChecklistItemDiferenciaMediaBinding>inflateInternal(inflater, R.layout.checklist_item_diferencia_media, null, false, component);
  }

  public static ChecklistItemDiferenciaMediaBinding bind(@NonNull View view) {
    // Wraps an already inflated tree using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ChecklistItemDiferenciaMediaBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a checklist_item_diferencia_media layout.
    return (ChecklistItemDiferenciaMediaBinding)bind(component, view, R.layout.checklist_item_diferencia_media);
  }
}
