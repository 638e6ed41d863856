/*
 * Abstract binding for the fragment_historial_ubicacion_item layout, holding one
 * HistorialUbicacionItemBE in mUbicacion. The subclass's setUbicacion stores it and schedules a
 * pass that copies its texts into the row; getUbicacion returns whatever was last stored. The
 * inflate and bind overloads without a component pass DataBindingUtil's default component to the
 * deprecated ones, which use this layout id.
 */
package gim.androidv2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import gim.androidv2.R;
import gim.androidv2.businessentities.HistorialUbicacionItemBE;

/**
 * Binding for one row of the location history. Its only variable is ubicacion, whose action,
 * date, contract, reason and centre texts the row shows.
 */
@SuppressWarnings("unused")
public abstract class FragmentHistorialUbicacionItemBinding extends ViewDataBinding {
  /**
   * Null until setUbicacion is called; being Bindable gives it an id in BR that setVariable and
   * notifyPropertyChanged use.
   */
  @Bindable
  protected HistorialUbicacionItemBE mUbicacion;

  protected FragmentHistorialUbicacionItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * Stores the item and schedules a rebind; the texts change on the next binding pass.
   */
  public abstract void setUbicacion(@Nullable HistorialUbicacionItemBE ubicacion);

  @Nullable
  public HistorialUbicacionItemBE getUbicacion() {
    // Returns the stored reference; editing that object does not redraw the row until setUbicacion
    // is called again.
    return mUbicacion;
  }

  @NonNull
  public static FragmentHistorialUbicacionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the tree joins root; otherwise root only supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentHistorialUbicacionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentHistorialUbicacionItemBinding>inflateInternal(inflater, R.layout.fragment_historial_ubicacion_item, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentHistorialUbicacionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentHistorialUbicacionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root builds the row detached, with no parent layout parameters.
    return ViewDataBinding.<FragmentHistorialUbicacionItemBinding>inflateInternal(inflater, R.layout.fragment_historial_ubicacion_item, null, false, component);
  }

  public static FragmentHistorialUbicacionItemBinding bind(@NonNull View view) {
    // Same as the deprecated overload with DataBindingUtil's default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentHistorialUbicacionItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be the root of a fragment_historial_ubicacion_item layout.
    return (FragmentHistorialUbicacionItemBinding)bind(component, view, R.layout.fragment_historial_ubicacion_item);
  }
}
