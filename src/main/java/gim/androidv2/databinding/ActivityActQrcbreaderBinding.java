/*
 * Holds a typed reference to the one SurfaceView of the activity_act_qrcbreader layout, so callers
 * use cameraView instead of looking it up by id. An instance comes from inflate, which builds the
 * view tree and the binding in one step, or from bind, which wraps a tree that is already
 * inflated. Each overload without a component argument forwards to one that passes the default
 * component, and all of them end in the data binding library, which creates the concrete subclass.
 */
package gim.androidv2.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import gim.androidv2.R;

/**
 * Typed view holder for R.layout.activity_act_qrcbreader: the camera preview surface of the code
 * scanner. The layout declares no variables.
 */
public abstract class ActivityActQrcbreaderBinding extends ViewDataBinding {
  @NonNull
  public final SurfaceView cameraView;

  /**
   * Only subclasses call this, passing the view taken from slot 1 of the mapped array and zero
   * observed fields.
   */
  protected ActivityActQrcbreaderBinding(Object _bindingComponent, View _root,
      int _localFieldCount, SurfaceView cameraView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cameraView = cameraView;
  }

  @NonNull
  public static ActivityActQrcbreaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component is read at each call, so one set later through
    // DataBindingUtil.setDefaultComponent reaches later inflations.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityActQrcbreaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityActQrcbreaderBinding>inflateInternal(inflater, R.layout.activity_act_qrcbreader, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityActQrcbreaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityActQrcbreaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the returned root is not attached and the caller must add
    // it to a window or container itself.
    return ViewDataBinding.<ActivityActQrcbreaderBinding>inflateInternal(inflater, R.layout.activity_act_qrcbreader, null, false, component);
  }

  public static ActivityActQrcbreaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityActQrcbreaderBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an activity_act_qrcbreader layout.
    return (ActivityActQrcbreaderBinding)bind(component, view, R.layout.activity_act_qrcbreader);
  }
}
