/*
 * Declares the typed view handle for the act_solicitud_firma layout. It holds public final
 * references to the app bar, bottom navigation, container, progress bar and toolbar, plus one
 * bindable view model whose setter a subclass supplies. Every static inflate and bind overload
 * passes R.layout.act_solicitud_firma to ViewDataBinding, so each returns the instance the runtime
 * maps to that layout.
 */
package gim.androidv2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import gim.androidv2.R;
import gim.androidv2.viewmodels.SolicitudFirmaViewModel;

public abstract class ActSolicitudFirmaBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final BottomNavigationView bottomNavigation;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Written by the subclass setter; getViewModel returns null until a view model has been set.
   */
  @Bindable
  protected SolicitudFirmaViewModel mViewModel;

  /**
   * The views arrive already located and cast; _localFieldCount is the number of observed fields
   * the subclass tracks.
   */
  protected ActSolicitudFirmaBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBarLayout, BottomNavigationView bottomNavigation, FrameLayout container,
      ProgressBar progressBar, MaterialToolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarLayout = appBarLayout;
    this.bottomNavigation = bottomNavigation;
    this.container = container;
    this.progressBar = progressBar;
    this.toolbar = toolbar;
  }

  public abstract void setViewModel(@Nullable SolicitudFirmaViewModel viewModel);

  @Nullable
  public SolicitudFirmaViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * With attachToRoot true the inflated root is added to root; with false, root only supplies
   * layout parameters.
   */
  @NonNull
  public static ActSolicitudFirmaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActSolicitudFirmaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActSolicitudFirmaBinding>inflateInternal(inflater, R.layout.act_solicitud_firma, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, so the caller must place the returned root
   * view.
   */
  @NonNull
  public static ActSolicitudFirmaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActSolicitudFirmaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActSolicitudFirmaBinding>inflateInternal(inflater, R.layout.act_solicitud_firma, null, false, component);
  }

  /**
   * The view must have been inflated from act_solicitud_firma for the cast in the overload below
   * to hold.
   */
  public static ActSolicitudFirmaBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActSolicitudFirmaBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActSolicitudFirmaBinding)bind(component, view, R.layout.act_solicitud_firma);
  }
}
