/*
 * Exposes the signature-request form's views as final fields and carries one bindable variable, a
 * SolicitudFirmaViewModel held in mViewModel. setViewModel is left to a subclass, and getViewModel
 * returns whatever mViewModel holds. Instances come from the inflate overloads, via
 * ViewDataBinding.inflateInternal, or from bind on a view already inflated from this layout. The
 * overloads without a component forward DataBindingUtil.getDefaultComponent() to the deprecated
 * ones.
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

/**
 * Holds the views of fragment_solicitar_firma_mail: user name, signee and e-mail fields with their
 * layouts, and the request button. Its only variable is the view model.
 */
public abstract class FragmentSolicitarFirmaMailBinding extends ViewDataBinding {
  /**
   * Three of these fields are TextInputEditText and three TextInputLayout, plus the request
   * button.
   */
  @NonNull
  public final TextInputEditText mail;

  @NonNull
  public final TextInputLayout mailLayout;

  @NonNull
  public final TextInputEditText signee;

  @NonNull
  public final TextInputLayout signeeLayout;

  @NonNull
  public final MaterialButton solicitarFirma;

  @NonNull
  public final TextInputLayout userLayout;

  @NonNull
  public final TextInputEditText userName;

  @Bindable
  protected SolicitudFirmaViewModel mViewModel;

  /**
   * Parameters follow field-name order; _localFieldCount is how many observable fields the
   * subclass watches. The view model is not a parameter and starts null.
   */
  protected FragmentSolicitarFirmaMailBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextInputEditText mail, TextInputLayout mailLayout,
      TextInputEditText signee, TextInputLayout signeeLayout, MaterialButton solicitarFirma,
      TextInputLayout userLayout, TextInputEditText userName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.mail = mail;
    this.mailLayout = mailLayout;
    this.signee = signee;
    this.signeeLayout = signeeLayout;
    this.solicitarFirma = solicitarFirma;
    this.userLayout = userLayout;
    this.userName = userName;
  }

  /**
   * Declared abstract, so storing the value, flagging a rebind and any notification are left to
   * the subclass.
   */
  public abstract void setViewModel(@Nullable SolicitudFirmaViewModel viewModel);

  @Nullable
  public SolicitudFirmaViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentSolicitarFirmaMailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot true adds the tree to root; false only uses root for layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSolicitarFirmaMailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentSolicitarFirmaMailBinding>inflateInternal(inflater, R.layout.fragment_solicitar_firma_mail, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSolicitarFirmaMailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSolicitarFirmaMailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentSolicitarFirmaMailBinding>inflateInternal(inflater, R.layout.fragment_solicitar_firma_mail, null, false, component);
  }

  public static FragmentSolicitarFirmaMailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSolicitarFirmaMailBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be the root of a fragment_solicitar_firma_mail layout.
    return (FragmentSolicitarFirmaMailBinding)bind(component, view, R.layout.fragment_solicitar_firma_mail);
  }
}
