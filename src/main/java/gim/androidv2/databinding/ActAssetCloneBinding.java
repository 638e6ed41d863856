/*
 * Declares the typed view handle for the asset-clone layout. It holds one public final reference
 * per view that has an id, plus five bindable variables whose setters a subclass supplies. Every
 * static inflate and bind overload passes R.layout.act_asset_clone to ViewDataBinding, so each
 * returns the instance the data-binding runtime maps to that layout. Callers inflate or bind
 * first, then hand in the view model and activity through the setters; each getter only returns
 * what was last stored.
 */
package gim.androidv2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import gim.androidv2.ActAssetClone;
import gim.androidv2.R;
import gim.androidv2.dataaccess.CONTRATOSTable;
import gim.androidv2.dataaccess.MAQUINATable;
import gim.androidv2.viewmodels.AssetCloneViewModel;

public abstract class ActAssetCloneBinding extends ViewDataBinding {
  /**
   * The view references are assigned once in the constructor and marked non-null, so callers can
   * use them without null checks once inflation has finished.
   */
  @NonNull
  public final MaterialButton accept;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final MaterialButton cancel;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ImageButton departmentTreeBtn;

  @NonNull
  public final TextInputEditText departmentTreeTxt;

  @NonNull
  public final TextInputEditText finalDni;

  @NonNull
  public final TextInputLayout finalDniLayout;

  @NonNull
  public final TextInputEditText finalMatric;

  @NonNull
  public final TextInputLayout finalMatricLayout;

  @NonNull
  public final TextInputEditText originalDni;

  @NonNull
  public final TextInputEditText originalMatric;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * These variables are protected so the subclass setters can write them; each getter below
   * returns its field as is, which is null until the matching setter has run.
   */
  @Bindable
  protected AssetCloneViewModel mViewModel;

  @Bindable
  protected ActAssetClone mActivity;

  @Bindable
  protected View mView;

  @Bindable
  protected CONTRATOSTable mContratos;

  @Bindable
  protected MAQUINATable mMaquina;

  /**
   * _localFieldCount tells the base class how many observed fields the subclass tracks; the views
   * arrive already located and cast by the subclass.
   */
  protected ActAssetCloneBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton accept, AppBarLayout appBarLayout, MaterialButton cancel,
      LinearLayout container, ImageButton departmentTreeBtn,
      TextInputEditText departmentTreeTxt, TextInputEditText finalDni,
      TextInputLayout finalDniLayout, TextInputEditText finalMatric,
      TextInputLayout finalMatricLayout, TextInputEditText originalDni,
      TextInputEditText originalMatric, ProgressBar progressBar, MaterialToolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.accept = accept;
    this.appBarLayout = appBarLayout;
    this.cancel = cancel;
    this.container = container;
    this.departmentTreeBtn = departmentTreeBtn;
    this.departmentTreeTxt = departmentTreeTxt;
    this.finalDni = finalDni;
    this.finalDniLayout = finalDniLayout;
    this.finalMatric = finalMatric;
    this.finalMatricLayout = finalMatricLayout;
    this.originalDni = originalDni;
    this.originalMatric = originalMatric;
    this.progressBar = progressBar;
    this.toolbar = toolbar;
  }

  /**
   * Abstract so the subclass can record the change and schedule a rebind, while the getter below
   * only reads the stored field.
   */
  public abstract void setViewModel(@Nullable AssetCloneViewModel viewModel);

  @Nullable
  public AssetCloneViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setActivity(@Nullable ActAssetClone activity);

  @Nullable
  public ActAssetClone getActivity() {
    return mActivity;
  }

  public abstract void setView(@Nullable View view);

  @Nullable
  public View getView() {
    return mView;
  }

  public abstract void setContratos(@Nullable CONTRATOSTable contratos);

  @Nullable
  public CONTRATOSTable getContratos() {
    return mContratos;
  }

  public abstract void setMaquina(@Nullable MAQUINATable maquina);

  @Nullable
  public MAQUINATable getMaquina() {
    return mMaquina;
  }

  /**
   * Uses the default binding component; with attachToRoot true the inflated root is added to root,
   * and with false root only supplies layout parameters.
   */
  @NonNull
  public static ActAssetCloneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActAssetCloneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActAssetCloneBinding>inflateInternal(inflater, R.layout.act_asset_clone, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, so the caller must place the returned root view
   * itself.
   */
  @NonNull
  public static ActAssetCloneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActAssetCloneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActAssetCloneBinding>inflateInternal(inflater, R.layout.act_asset_clone, null, false, component);
  }

  /**
   * The view must have been inflated from act_asset_clone for the cast in the overload below to
   * hold.
   */
  public static ActAssetCloneBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActAssetCloneBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActAssetCloneBinding)bind(component, view, R.layout.act_asset_clone);
  }
}
