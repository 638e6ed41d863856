/*
 * Binds the activity_act_w_o_workplace_data layout to an object holding one final reference for
 * each of its twelve named views: ten TextInputEditText fields, one TextInputLayout and one
 * MaterialButton. The static inflate methods build the view tree from that layout, and the bind
 * methods wrap a tree that already exists. Every path ends in the AndroidX ViewDataBinding
 * helpers, which return the concrete subclass. The fields are set once in the constructor and
 * never reassigned, so callers may keep them for the life of the binding.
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

public abstract class ActivityActWOWorkplaceDataBinding extends ViewDataBinding {
  @NonNull
  public final TextInputEditText address1;

  @NonNull
  public final MaterialButton btnGuardar;

  @NonNull
  public final TextInputEditText clientName;

  @NonNull
  public final TextInputEditText link;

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
   * The parameters run in alphabetical order of field name, not in layout order, so a subclass
   * must pass each view in the matching position or a field will hold the wrong widget.
   * _localFieldCount goes to ViewDataBinding, which uses it to size its table of observed fields.
   */
  protected ActivityActWOWorkplaceDataBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextInputEditText address1, MaterialButton btnGuardar, TextInputEditText clientName,
      TextInputEditText link, TextInputLayout linkLayout, TextInputEditText observations,
      TextInputEditText province, TextInputEditText telephone, TextInputEditText town,
      TextInputEditText workCenter, TextInputEditText zipCode, TextInputEditText zonaName) {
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

  /**
   * Supplies DataBindingUtil's default component and defers to the four-argument overload. When
   * attachToRoot is false, root only provides layout parameters and the caller must add the
   * returned root view itself.
   */
  @NonNull
  public static ActivityActWOWorkplaceDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityActWOWorkplaceDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityActWOWorkplaceDataBinding>inflateInternal(inflater, R.layout.activity_act_w_o_workplace_data, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and attachToRoot false, so the root view gets no layout parameters
   * from a container and stays detached until the caller places it.
   */
  @NonNull
  public static ActivityActWOWorkplaceDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityActWOWorkplaceDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityActWOWorkplaceDataBinding>inflateInternal(inflater, R.layout.activity_act_w_o_workplace_data, null, false, component);
  }

  /**
   * Wraps a view tree that was already inflated from this layout, using the default component,
   * instead of inflating a new one.
   */
  public static ActivityActWOWorkplaceDataBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityActWOWorkplaceDataBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityActWOWorkplaceDataBinding)bind(component, view, R.layout.activity_act_w_o_workplace_data);
  }
}
