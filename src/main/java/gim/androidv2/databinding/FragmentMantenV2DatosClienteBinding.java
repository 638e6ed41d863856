/*
 * Gives code typed, final references to the views of the client-data form, assigned once by the
 * constructor that a subclass calls with the views already mapped from the layout. The inflate
 * overloads build a new view tree and binding through ViewDataBinding.inflateInternal, while bind
 * wraps a view that is already inflated. The overloads without a component pass
 * DataBindingUtil.getDefaultComponent() on to the deprecated ones, which do the work.
 */
package gim.androidv2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import gim.androidv2.R;

/**
 * Typed view holder for R.layout.fragment_manten_v2_datos_cliente: the client data fields of a
 * contract and the save button. The layout declares no variables.
 */
public abstract class FragmentMantenV2DatosClienteBinding extends ViewDataBinding {
  /**
   * Callers read views through these fields instead of findViewById; the fields are never
   * reassigned after the constructor.
   */
  @NonNull
  public final TextInputEditText address1;

  @NonNull
  public final TextInputEditText address2;

  @NonNull
  public final MaterialButton btnGuardar;

  @NonNull
  public final TextInputEditText clientName;

  @NonNull
  public final TextInputEditText contact1;

  @NonNull
  public final TextInputEditText contact2;

  @NonNull
  public final TextInputEditText observations;

  @NonNull
  public final TextInputEditText province;

  @NonNull
  public final TextInputEditText telephone;

  @NonNull
  public final TextInputEditText telephone1;

  @NonNull
  public final TextInputEditText telephone2;

  @NonNull
  public final TextInputEditText town;

  @NonNull
  public final TextInputEditText workCenter;

  @NonNull
  public final TextInputEditText zipCode;

  /**
   * Parameters follow field-name order, not layout order, so a subclass must pass each view in
   * this exact position; _localFieldCount is how many observable fields that subclass watches.
   */
  protected FragmentMantenV2DatosClienteBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextInputEditText address1, TextInputEditText address2,
      MaterialButton btnGuardar, TextInputEditText clientName, TextInputEditText contact1,
      TextInputEditText contact2, TextInputEditText observations, TextInputEditText province,
      TextInputEditText telephone, TextInputEditText telephone1, TextInputEditText telephone2,
      TextInputEditText town, TextInputEditText workCenter, TextInputEditText zipCode) {
    // The base constructor keeps the root and allocates one observer slot per local field before
    // the view references are stored.
    super(_bindingComponent, _root, _localFieldCount);
    this.address1 = address1;
    this.address2 = address2;
    this.btnGuardar = btnGuardar;
    this.clientName = clientName;
    this.contact1 = contact1;
    this.contact2 = contact2;
    this.observations = observations;
    this.province = province;
    this.telephone = telephone;
    this.telephone1 = telephone1;
    this.telephone2 = telephone2;
    this.town = town;
    this.workCenter = workCenter;
    this.zipCode = zipCode;
  }

  @NonNull
  public static FragmentMantenV2DatosClienteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated tree is added to root; with false, root only supplies
    // layout parameters for the new root view.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMantenV2DatosClienteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentMantenV2DatosClienteBinding>inflateInternal(inflater, R.layout.fragment_manten_v2_datos_cliente, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMantenV2DatosClienteBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the root's layout parameters are not
    // resolved against any container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMantenV2DatosClienteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentMantenV2DatosClienteBinding>inflateInternal(inflater, R.layout.fragment_manten_v2_datos_cliente, null, false, component);
  }

  public static FragmentMantenV2DatosClienteBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMantenV2DatosClienteBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a fragment_manten_v2_datos_cliente layout.
    return (FragmentMantenV2DatosClienteBinding)bind(component, view, R.layout.fragment_manten_v2_datos_cliente);
  }
}
