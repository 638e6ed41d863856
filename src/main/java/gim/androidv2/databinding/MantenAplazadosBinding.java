/*
 * Binds the manten_aplazados screen to a MantenAplazadosViewModel kept in mViewModel, and exposes
 * the app bar, the toolbar, the centers drop-down with its TextInputLayout, and the mantenList
 * recycler view as fields. The static inflate and bind overloads pass the layout id and the
 * default component to ViewDataBinding, which builds the concrete subclass. That subclass
 * implements setViewModel and copies the view model's adapters and listener into the views.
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
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textfield.TextInputLayout;

import gim.androidv2.R;
import gim.androidv2.view.InstantAutoCompleteTextView;
import gim.androidv2.viewmodels.MantenAplazadosViewModel;

@SuppressWarnings("unused")
public abstract class MantenAplazadosBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBarLayout;

  /**
   * Receives the view model's contratos adapter and its item-click listener whenever bindings run.
   */
  @NonNull
  public final InstantAutoCompleteTextView centers;

  @NonNull
  public final TextInputLayout centersLayout;

  /**
   * Receives the view model's postponed maintenance adapter whenever bindings run.
   */
  @NonNull
  public final RecyclerView mantenList;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Written only through setViewModel; getViewModel returns null until a view model has been set.
   */
  @Bindable
  protected MantenAplazadosViewModel mViewModel;

  /**
   * The view references arrive already resolved by the subclass from mapBindings, in the order of
   * these parameters, and each is assigned once.
   */
  protected MantenAplazadosBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBarLayout, InstantAutoCompleteTextView centers, TextInputLayout centersLayout,
      RecyclerView mantenList, MaterialToolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarLayout = appBarLayout;
    this.centers = centers;
    this.centersLayout = centersLayout;
    this.mantenList = mantenList;
    this.toolbar = toolbar;
  }

  public abstract void setViewModel(@Nullable MantenAplazadosViewModel viewModel);

  @Nullable
  public MantenAplazadosViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Without a component argument, DataBindingUtil's default component is used.
   */
  @NonNull
  public static MantenAplazadosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MantenAplazadosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<MantenAplazadosBinding>inflateInternal(inflater, R.layout.manten_aplazados, root, attachToRoot, component);
  }

  @NonNull
  public static MantenAplazadosBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MantenAplazadosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and attachToRoot false, so the caller must attach the returned root view itself.
    return ViewDataBinding.<MantenAplazadosBinding>inflateInternal(inflater, R.layout.manten_aplazados, null, false, component);
  }

  /**
   * Wraps a view already inflated from manten_aplazados instead of inflating a new one.
   */
  public static MantenAplazadosBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MantenAplazadosBinding bind(@NonNull View view, @Nullable Object component) {
    return (MantenAplazadosBinding)bind(component, view, R.layout.manten_aplazados);
  }
}
