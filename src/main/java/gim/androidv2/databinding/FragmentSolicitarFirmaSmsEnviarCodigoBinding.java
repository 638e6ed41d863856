/*
 * Declares the view fields and the two bindable variables, a SolicitudFirmaViewModel and a
 * FragmentActivity, for the SMS code step of the signature request, together with static factories
 * that inflate or bind its layout. The variable setters are abstract and left to a concrete
 * binding class, while the getters return whatever was last stored in mViewModel and mActivity.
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
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import gim.androidv2.R;
import gim.androidv2.viewmodels.SolicitudFirmaViewModel;

public abstract class FragmentSolicitarFirmaSmsEnviarCodigoBinding extends ViewDataBinding {
  @NonNull
  public final TextInputEditText code;

  @NonNull
  public final TextInputLayout codeLayout;

  @NonNull
  public final TextInputEditText mailDestinatario;

  @NonNull
  public final TextInputLayout mailLayout;

  @NonNull
  public final MaterialButton solicitarCodigoNuevo;

  @NonNull
  public final MaterialButton solicitarFirma;

  @Bindable
  protected SolicitudFirmaViewModel mViewModel;

  @Bindable
  protected FragmentActivity mActivity;

  /**
   * _localFieldCount is passed through to ViewDataBinding to size its table of observed-object
   * slots. The six views arrive already located by the subclass.
   */
  protected FragmentSolicitarFirmaSmsEnviarCodigoBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextInputEditText code, TextInputLayout codeLayout,
      TextInputEditText mailDestinatario, TextInputLayout mailLayout,
      MaterialButton solicitarCodigoNuevo, MaterialButton solicitarFirma) {
    super(_bindingComponent, _root, _localFieldCount);
    this.code = code;
    this.codeLayout = codeLayout;
    this.mailDestinatario = mailDestinatario;
    this.mailLayout = mailLayout;
    this.solicitarCodigoNuevo = solicitarCodigoNuevo;
    this.solicitarFirma = solicitarFirma;
  }

  /**
   * Abstract: storing the view model and scheduling the rebind are left to the concrete binding
   * class.
   */
  public abstract void setViewModel(@Nullable SolicitudFirmaViewModel viewModel);

  @Nullable
  public SolicitudFirmaViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setActivity(@Nullable FragmentActivity activity);

  @Nullable
  public FragmentActivity getActivity() {
    return mActivity;
  }

  @NonNull
  public static FragmentSolicitarFirmaSmsEnviarCodigoBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default DataBindingComponent; the deprecated overload below takes an
    // explicit one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSolicitarFirmaSmsEnviarCodigoBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // inflateInternal inflates this layout with the given parent and attach flag and returns its
    // binding, typed as this class.
    return ViewDataBinding.<FragmentSolicitarFirmaSmsEnviarCodigoBinding>inflateInternal(inflater, R.layout.fragment_solicitar_firma_sms_enviar_codigo, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSolicitarFirmaSmsEnviarCodigoBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSolicitarFirmaSmsEnviarCodigoBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // With no parent, the root is inflated detached, so layout parameters that need a parent are
    // not applied.
    return ViewDataBinding.<FragmentSolicitarFirmaSmsEnviarCodigoBinding>inflateInternal(inflater, R.layout.fragment_solicitar_firma_sms_enviar_codigo, null, false, component);
  }

  public static FragmentSolicitarFirmaSmsEnviarCodigoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSolicitarFirmaSmsEnviarCodigoBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Binds a view already inflated from this layout; the result is cast to this type, so a view
    // from another layout does not fit.
    return (FragmentSolicitarFirmaSmsEnviarCodigoBinding)bind(component, view, R.layout.fragment_solicitar_firma_sms_enviar_codigo);
  }
}
