/*
 * Binds the item_manten_aplazados layout to one MantenAplazadoBE kept in mManten, and exposes the
 * card view at the layout's root. The static inflate and bind overloads supply the layout id and a
 * binding component, then hand the work to ViewDataBinding, which returns the concrete subclass.
 * setManten is abstract; the subclass stores the item, marks it dirty and schedules a rebind.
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

import com.google.android.material.card.MaterialCardView;

import gim.androidv2.R;
import gim.androidv2.businessentities.MantenAplazadoBE;

@SuppressWarnings("unused")
public abstract class ItemMantenAplazadosBinding extends ViewDataBinding {
  /**
   * Handed in by the subclass constructor and assigned once. It is declared non-null, so the
   * layout must contain this card.
   */
  @NonNull
  public final MaterialCardView controlEntradaSalida;

  /**
   * Written only through setManten and read by getManten and by the subclass when its bindings
   * run.
   */
  @Bindable
  protected MantenAplazadoBE mManten;

  protected ItemMantenAplazadosBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MaterialCardView controlEntradaSalida) {
    super(_bindingComponent, _root, _localFieldCount);
    this.controlEntradaSalida = controlEntradaSalida;
  }

  public abstract void setManten(@Nullable MantenAplazadoBE manten);

  @Nullable
  public MantenAplazadoBE getManten() {
    return mManten;
  }

  /**
   * The overloads that take no component use DataBindingUtil's default component, so callers need
   * not pass one.
   */
  @NonNull
  public static ItemMantenAplazadosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemMantenAplazadosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemMantenAplazadosBinding>inflateInternal(inflater, R.layout.item_manten_aplazados, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and attachToRoot false, so the caller must add the returned root view
   * to a container itself.
   */
  @NonNull
  public static ItemMantenAplazadosBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemMantenAplazadosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemMantenAplazadosBinding>inflateInternal(inflater, R.layout.item_manten_aplazados, null, false, component);
  }

  /**
   * Wraps a view already inflated from item_manten_aplazados instead of inflating a new one.
   */
  public static ItemMantenAplazadosBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemMantenAplazadosBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ItemMantenAplazadosBinding)bind(component, view, R.layout.item_manten_aplazados);
  }
}
