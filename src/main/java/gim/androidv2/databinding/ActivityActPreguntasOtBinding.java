/*
 * Exposes the eight id-bearing views of the activity_act_preguntas_ot layout as final fields, and
 * provides the static factories that create the binding. The three-argument and one-argument
 * inflate overloads forward to deprecated overloads, passing DataBindingUtil's default component.
 * Those overloads hand the layout id to ViewDataBinding.inflateInternal. bind wraps a view that
 * was already inflated from this layout instead. Each field is assigned once in the constructor
 * and is marked non-null, so callers can use it directly for as long as they hold the binding.
 */
package gim.androidv2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import gim.androidv2.R;

/**
 * Typed view holder for R.layout.activity_act_preguntas_ot: the two OT questions, the preventive-
 * resource picker and the incident description. The layout declares no variables.
 */
public abstract class ActivityActPreguntasOtBinding extends ViewDataBinding {
  @NonNull
  public final AutoCompleteTextView actvRecursoPreventivo;

  @NonNull
  public final AutoCompleteTextView actvRespuesta1;

  @NonNull
  public final AutoCompleteTextView actvRespuesta2;

  @NonNull
  public final MaterialButton btnAceptar;

  @NonNull
  public final MaterialButton btnCancelar;

  @NonNull
  public final TextInputEditText etDescripcionIncidencia;

  @NonNull
  public final TextInputLayout tilDescripcionIncidencia;

  @NonNull
  public final TextInputLayout tilRecursoPreventivo;

  /**
   * The views arrive in this parameter order, which is alphabetical by field name, not layout
   * order. Several parameters share a type, so swapping two AutoCompleteTextView or
   * TextInputLayout arguments would still compile but would wire the wrong view to a field.
   */
  protected ActivityActPreguntasOtBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AutoCompleteTextView actvRecursoPreventivo,
      AutoCompleteTextView actvRespuesta1, AutoCompleteTextView actvRespuesta2,
      MaterialButton btnAceptar, MaterialButton btnCancelar,
      TextInputEditText etDescripcionIncidencia, TextInputLayout tilDescripcionIncidencia,
      TextInputLayout tilRecursoPreventivo) {
    // The base class receives the root view and the count of observed fields before the eight
    // views are stored.
    super(_bindingComponent, _root, _localFieldCount);
    this.actvRecursoPreventivo = actvRecursoPreventivo;
    this.actvRespuesta1 = actvRespuesta1;
    this.actvRespuesta2 = actvRespuesta2;
    this.btnAceptar = btnAceptar;
    this.btnCancelar = btnCancelar;
    this.etDescripcionIncidencia = etDescripcionIncidencia;
    this.tilDescripcionIncidencia = tilDescripcionIncidencia;
    this.tilRecursoPreventivo = tilRecursoPreventivo;
  }

  @NonNull
  public static ActivityActPreguntasOtBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityActPreguntasOtBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityActPreguntasOtBinding>inflateInternal(inflater, R.layout.activity_act_preguntas_ot, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityActPreguntasOtBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityActPreguntasOtBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflated with no parent and left unattached, so the caller must add the returned root view
    // itself.
    return ViewDataBinding.<ActivityActPreguntasOtBinding>inflateInternal(inflater, R.layout.activity_act_preguntas_ot, null, false, component);
  }

  public static ActivityActPreguntasOtBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityActPreguntasOtBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an activity_act_preguntas_ot layout.
    return (ActivityActPreguntasOtBinding)bind(component, view, R.layout.activity_act_preguntas_ot);
  }
}
