/*
 * Binds the registrar_ubicacion_fragment layout and exposes its views as fields: the contratos,
 * ubicaciones and motivosFichaje drop-downs, the entrada and salida radio buttons, the
 * guardarUbicacion and sincronizarPendientes buttons, the card, and the ubicacionesPendientes
 * list. Three variables can be bound: a RegistrarUbicacionViewModel, a ValoresGenerales and a
 * View. Each is kept in a field read by its getter and written through an abstract setter that the
 * concrete subclass implements. The static inflate and bind overloads supply the layout id and a
 * binding component, then hand construction to ViewDataBinding.
 */
package gim.androidv2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;
import gim.androidv2.view.InstantAutoCompleteTextView;
import gim.androidv2.viewmodels.RegistrarUbicacionViewModel;

@SuppressWarnings("unused")
public abstract class RegistrarUbicacionFragmentBinding extends ViewDataBinding {
  /**
   * This and the eight view fields below are assigned once in the constructor and declared
   * non-null, so the layout must provide each of them.
   */
  @NonNull
  public final InstantAutoCompleteTextView contratos;

  @NonNull
  public final MaterialCardView controlEntradaSalida;

  @NonNull
  public final RadioButton entradaIndicator;

  @NonNull
  public final MaterialButton guardarUbicacion;

  @NonNull
  public final InstantAutoCompleteTextView motivosFichaje;

  @NonNull
  public final RadioButton salidaIndicator;

  @NonNull
  public final MaterialButton sincronizarPendientes;

  @NonNull
  public final InstantAutoCompleteTextView ubicaciones;

  @NonNull
  public final RecyclerView ubicacionesPendientes;

  /**
   * Written only through setViewModel; getViewModel returns null until then.
   */
  @Bindable
  protected RegistrarUbicacionViewModel mViewModel;

  /**
   * Written only through setValoresGenerales and read back by getValoresGenerales.
   */
  @Bindable
  protected ValoresGenerales mValoresGenerales;

  /**
   * A View passed in as a binding variable. It is separate from the root view the binding was
   * created from.
   */
  @Bindable
  protected View mView;

  /**
   * The subclass passes the views it resolved, in this parameter order. Swapping two arguments of
   * the same type, such as the two RadioButtons, would compile but bind the wrong views.
   */
  protected RegistrarUbicacionFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, InstantAutoCompleteTextView contratos,
      MaterialCardView controlEntradaSalida, RadioButton entradaIndicator,
      MaterialButton guardarUbicacion, InstantAutoCompleteTextView motivosFichaje,
      RadioButton salidaIndicator, MaterialButton sincronizarPendientes,
      InstantAutoCompleteTextView ubicaciones, RecyclerView ubicacionesPendientes) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contratos = contratos;
    this.controlEntradaSalida = controlEntradaSalida;
    this.entradaIndicator = entradaIndicator;
    this.guardarUbicacion = guardarUbicacion;
    this.motivosFichaje = motivosFichaje;
    this.salidaIndicator = salidaIndicator;
    this.sincronizarPendientes = sincronizarPendientes;
    this.ubicaciones = ubicaciones;
    this.ubicacionesPendientes = ubicacionesPendientes;
  }

  public abstract void setViewModel(@Nullable RegistrarUbicacionViewModel viewModel);

  @Nullable
  public RegistrarUbicacionViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setValoresGenerales(@Nullable ValoresGenerales valoresGenerales);

  @Nullable
  public ValoresGenerales getValoresGenerales() {
    return mValoresGenerales;
  }

  /**
   * Its name collides with no Fragment method because this is a binding class, but getView here
   * returns only the bound variable.
   */
  public abstract void setView(@Nullable View view);

  @Nullable
  public View getView() {
    return mView;
  }

  /**
   * Without a component argument, DataBindingUtil's default component is used.
   */
  @NonNull
  public static RegistrarUbicacionFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RegistrarUbicacionFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RegistrarUbicacionFragmentBinding>inflateInternal(inflater, R.layout.registrar_ubicacion_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static RegistrarUbicacionFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RegistrarUbicacionFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and attachToRoot false, so the caller must attach the returned root view itself.
    return ViewDataBinding.<RegistrarUbicacionFragmentBinding>inflateInternal(inflater, R.layout.registrar_ubicacion_fragment, null, false, component);
  }

  public static RegistrarUbicacionFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RegistrarUbicacionFragmentBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The result of the base bind call is cast to this type for a view inflated from
    // registrar_ubicacion_fragment.
    return (RegistrarUbicacionFragmentBinding)bind(component, view, R.layout.registrar_ubicacion_fragment);
  }
}
