/*
 * Base binding for the SMS code-request screen. It holds the five views found in the layout, the
 * bindable regex and view model variables, and static factories that inflate or bind
 * R.layout.fragment_solicitar_firma_sms_solicitar_codigo. The setters are abstract, so the
 * concrete subclass decides how a new value marks work and triggers a rebind. The getters only
 * return the stored fields.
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

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import gim.androidv2.R;
import gim.androidv2.viewmodels.SolicitudFirmaViewModel;

public abstract class FragmentSolicitarFirmaSmsSolicitarCodigoBinding extends ViewDataBinding {
  @NonNull
  public final TextInputEditText name;

  @NonNull
  public final TextInputLayout nameLayout;

  @NonNull
  public final TextInputEditText phoneNumber;

  @NonNull
  public final TextInputLayout phoneNumberLayout;

  @NonNull
  public final MaterialButton solicitarCodigo;

  /**
   * Pattern the phone number must fully match before the subclass enables the request button.
   */
  @Bindable
  protected String mRegex;

  @Bindable
  protected SolicitudFirmaViewModel mViewModel;

  /**
   * _localFieldCount is the number of observable objects the subclass may register. The views are
   * passed in already found and cast by the subclass.
   */
  protected FragmentSolicitarFirmaSmsSolicitarCodigoBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextInputEditText name, TextInputLayout nameLayout,
      TextInputEditText phoneNumber, TextInputLayout phoneNumberLayout,
      MaterialButton solicitarCodigo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.name = name;
    this.nameLayout = nameLayout;
    this.phoneNumber = phoneNumber;
    this.phoneNumberLayout = phoneNumberLayout;
    this.solicitarCodigo = solicitarCodigo;
  }

  public abstract void setRegex(@Nullable String Regex);

  @Nullable
  public String getRegex() {
    return mRegex;
  }

  public abstract void setViewModel(@Nullable SolicitudFirmaViewModel ViewModel);

  @Nullable
  public SolicitudFirmaViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Uses the default DataBindingComponent. attachToRoot has its usual LayoutInflater meaning.
   */
  @NonNull
  public static FragmentSolicitarFirmaSmsSolicitarCodigoBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSolicitarFirmaSmsSolicitarCodigoBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentSolicitarFirmaSmsSolicitarCodigoBinding>inflateInternal(inflater, R.layout.fragment_solicitar_firma_sms_solicitar_codigo, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSolicitarFirmaSmsSolicitarCodigoBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root view is not attached anywhere.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSolicitarFirmaSmsSolicitarCodigoBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentSolicitarFirmaSmsSolicitarCodigoBinding>inflateInternal(inflater, R.layout.fragment_solicitar_firma_sms_solicitar_codigo, null, false, component);
  }

  /**
   * Binds an existing view tree inflated from the same layout, using the default component.
   */
  public static FragmentSolicitarFirmaSmsSolicitarCodigoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSolicitarFirmaSmsSolicitarCodigoBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (FragmentSolicitarFirmaSmsSolicitarCodigoBinding)bind(component, view, R.layout.fragment_solicitar_firma_sms_solicitar_codigo);
  }
}
