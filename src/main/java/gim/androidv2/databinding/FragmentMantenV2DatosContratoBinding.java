/*
 * Exposes the contract form's views as final fields, set once through the constructor that a
 * subclass calls after mapping the layout. New instances come from the inflate overloads, which go
 * through ViewDataBinding.inflateInternal; bind attaches the type to a view already inflated from
 * this layout. Overloads lacking a component argument forward
 * DataBindingUtil.getDefaultComponent() to the deprecated variants that hold the logic.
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
import com.google.android.material.textfield.TextInputLayout;

import gim.androidv2.R;

/**
 * Typed view holder for R.layout.fragment_manten_v2_datos_contrato: the work-centre data fields of
 * a contract and the save button. The layout declares no variables.
 */
public abstract class FragmentMantenV2DatosContratoBinding extends ViewDataBinding {
  /**
   * Assigned once and never replaced, so a reference read here stays valid for the life of this
   * binding.
   */
  @NonNull
  public final TextInputEditText address1;

  @NonNull
  public final MaterialButton btnGuardar;

  @NonNull
  public final TextInputEditText clientName;

  @NonNull
  public final TextInputEditText link;

  /**
   * The only TextInputLayout among these fields; the others are edit texts and the save button.
   */
  @NonNull
  public final TextInputLayout linkLayout;

  @NonNull
  public final TextInputEditText observations;

  @NonNull
  public final TextInputEditText province;

  @NonNull
  public final TextInputEditText telephone;

  @NonNull
  public final TextInputEditText town;

  @NonNull
  public final TextInputEditText workCenter;

  @NonNull
  public final TextInputEditText zipCode;

  @NonNull
  public final TextInputEditText zonaName;

  /**
   * Parameters run in field-name order, so a subclass passes each view by position, not by layout
   * order; _localFieldCount is the number of observable fields that subclass watches.
   */
  protected FragmentMantenV2DatosContratoBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextInputEditText address1, MaterialButton btnGuardar,
      TextInputEditText clientName, TextInputEditText link, TextInputLayout linkLayout,
      TextInputEditText observations, TextInputEditText province, TextInputEditText telephone,
      TextInputEditText town, TextInputEditText workCenter, TextInputEditText zipCode,
      TextInputEditText zonaName) {
    // The base constructor keeps the root and allocates one observer slot per local field before
    // the view fields are stored.
    super(_bindingComponent, _root, _localFieldCount);
    this.address1 = address1;
    this.btnGuardar = btnGuardar;
    this.clientName = clientName;
    this.link = link;
    this.linkLayout = linkLayout;
    this.observations = observations;
    this.province = province;
    this.telephone = telephone;
    this.town = town;
    this.workCenter = workCenter;
    this.zipCode = zipCode;
    this.zonaName = zonaName;
  }

  @NonNull
  public static FragmentMantenV2DatosContratoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot true adds the new tree to root; false leaves it detached, with root used only
    // for layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMantenV2DatosContratoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentMantenV2DatosContratoBinding>inflateInternal(inflater, R.layout.fragment_manten_v2_datos_contrato, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMantenV2DatosContratoBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching: the root's XML layout parameters are not resolved against a
    // container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMantenV2DatosContratoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentMantenV2DatosContratoBinding>inflateInternal(inflater, R.layout.fragment_manten_v2_datos_contrato, null, false, component);
  }

  public static FragmentMantenV2DatosContratoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMantenV2DatosContratoBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a fragment_manten_v2_datos_contrato layout.
    return (FragmentMantenV2DatosContratoBinding)bind(component, view, R.layout.fragment_manten_v2_datos_contrato);
  }
}
