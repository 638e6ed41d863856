/*
 * Gives typed access to the container view of the act_ubicacion_erom layout, plus the static
 * factories that create the binding. The inflate overloads without a component pass
 * DataBindingUtil's default component on to the deprecated overloads. Those hand the layout id to
 * ViewDataBinding.inflateInternal. The bind overloads instead wrap a view that is already
 * inflated, through the base class bind method.
 */
package gim.androidv2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import gim.androidv2.R;

/**
 * Typed view holder for R.layout.act_ubicacion_erom: the container that holds the location
 * registration and history fragments. The layout declares no variables.
 */
public abstract class ActUbicacionEromBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout container;

  /**
   * Called by the generated implementation, which passes the FrameLayout found for the container
   * id; _localFieldCount is the number of observed fields, and the implementation passes 0.
   */
  protected ActUbicacionEromBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout container) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
  }

  @NonNull
  public static ActUbicacionEromBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActUbicacionEromBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActUbicacionEromBinding>inflateInternal(inflater, R.layout.act_ubicacion_erom, root, attachToRoot, component);
  }

  @NonNull
  public static ActUbicacionEromBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActUbicacionEromBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and not attached: the caller adds the returned root view wherever it needs it.
    return ViewDataBinding.<ActUbicacionEromBinding>inflateInternal(inflater, R.layout.act_ubicacion_erom, null, false, component);
  }

  public static ActUbicacionEromBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActUbicacionEromBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an act_ubicacion_erom layout.
    return (ActUbicacionEromBinding)bind(component, view, R.layout.act_ubicacion_erom);
  }
}
