/*
 * Abstract binding for the fragment_historial_ubicacion_list layout, holding a
 * RegistrarUbicacionViewModel in mViewModel. The subclass's setViewModel stores it and schedules a
 * pass; getViewModel returns whatever was stored last. Instances come from inflate, which builds
 * the tree, or from bind, which wraps an existing root. The overloads without a component pass
 * DataBindingUtil's default component to the deprecated ones.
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
import gim.androidv2.viewmodels.RegistrarUbicacionViewModel;

/**
 * Binding for the location history list. Its one variable, viewModel, supplies the list adapter
 * through its historialAdapter LiveData.
 */
@SuppressWarnings("unused")
public abstract class FragmentHistorialUbicacionListBinding extends ViewDataBinding {
  /**
   * Null until setViewModel is called; as a Bindable field it has an id in BR.
   */
  @Bindable
  protected RegistrarUbicacionViewModel mViewModel;

  protected FragmentHistorialUbicacionListBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * A new view model makes the next binding pass observe its historialAdapter instead.
   */
  public abstract void setViewModel(@Nullable RegistrarUbicacionViewModel viewModel);

  @Nullable
  public RegistrarUbicacionViewModel getViewModel() {
    // Returns the stored reference as is.
    return mViewModel;
  }

  @NonNull
  public static FragmentHistorialUbicacionListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the tree joins root; otherwise root only supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentHistorialUbicacionListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentHistorialUbicacionListBinding>inflateInternal(inflater, R.layout.fragment_historial_ubicacion_list, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentHistorialUbicacionListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentHistorialUbicacionListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root builds the tree detached, with no parent layout parameters.
    return ViewDataBinding.<FragmentHistorialUbicacionListBinding>inflateInternal(inflater, R.layout.fragment_historial_ubicacion_list, null, false, component);
  }

  public static FragmentHistorialUbicacionListBinding bind(@NonNull View view) {
    // Same as the deprecated overload with DataBindingUtil's default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentHistorialUbicacionListBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be the root of a fragment_historial_ubicacion_list layout.
    return (FragmentHistorialUbicacionListBinding)bind(component, view, R.layout.fragment_historial_ubicacion_list);
  }
}
