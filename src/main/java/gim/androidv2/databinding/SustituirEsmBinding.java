/*
 * Declares the view fields of the sustituir_esm layout and the static factories that inflate or
 * bind that layout as a SustituirEsmBinding. Each overload without a component argument forwards
 * to its deprecated counterpart with DataBindingUtil.getDefaultComponent(). That counterpart calls
 * the ViewDataBinding helpers with R.layout.sustituir_esm and casts the result.
 */
package gim.androidv2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import gim.androidv2.R;

/**
 * Abstract holder for the sixteen views. Each field is assigned once in the constructor and is
 * declared non-null.
 */
public abstract class SustituirEsmBinding extends ViewDataBinding {

    @NonNull
    public final RadioButton componentUbication;
    @NonNull
    public final AutoCompleteTextView components;
    @NonNull
    public final TextInputLayout componentsContainer;
    @NonNull
    public final RadioButton departamentalUbication;
    @NonNull
    public final CheckBox replaceComponentCheck;
    @NonNull
    public final TextInputEditText replaced;
    @NonNull
    public final TextInputLayout replacedLayout;
    @NonNull
    public final AutoCompleteTextView replacedStates;
    @NonNull
    public final TextInputEditText replacedUbication;
    @NonNull
    public final TextInputLayout replacedUbicationLayout;
    @NonNull
    public final TextInputEditText replacement;
    @NonNull
    public final TextInputLayout replacementLayout;
    @NonNull
    public final AutoCompleteTextView replacementStates;
    @NonNull
    public final LinearLayout replacementStatesContainer;
    @NonNull
    public final ImageButton searchReplacedUbication;
    @NonNull
    public final ImageButton searchReplacement;

    /**
     * The subclass passes the views already cast from its mapped array. _localFieldCount is the
     * number of observed slots that subclass uses.
     */
    protected SustituirEsmBinding(Object _bindingComponent, View _root,
        int _localFieldCount, RadioButton componentUbication,
        AutoCompleteTextView components, TextInputLayout componentsContainer,
        RadioButton departamentalUbication, CheckBox replaceComponentCheck,
        TextInputEditText replaced, TextInputLayout replacedLayout,
        AutoCompleteTextView replacedStates, TextInputEditText replacedUbication,
        TextInputLayout replacedUbicationLayout, TextInputEditText replacement,
        TextInputLayout replacementLayout, AutoCompleteTextView replacementStates,
        LinearLayout replacementStatesContainer, ImageButton searchReplacedUbication,
        ImageButton searchReplacement) {
        super(_bindingComponent, _root, _localFieldCount);
        this.componentUbication = componentUbication;
        this.components = components;
        this.componentsContainer = componentsContainer;
        this.departamentalUbication = departamentalUbication;
        this.replaceComponentCheck = replaceComponentCheck;
        this.replaced = replaced;
        this.replacedLayout = replacedLayout;
        this.replacedStates = replacedStates;
        this.replacedUbication = replacedUbication;
        this.replacedUbicationLayout = replacedUbicationLayout;
        this.replacement = replacement;
        this.replacementLayout = replacementLayout;
        this.replacementStates = replacementStates;
        this.replacementStatesContainer = replacementStatesContainer;
        this.searchReplacedUbication = searchReplacedUbication;
        this.searchReplacement = searchReplacement;
    }

    /**
     * root supplies the parent for the new layout and, when attachToRoot is true, receives it.
     */
    @NonNull
    public static SustituirEsmBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates R.layout.sustituir_esm through inflateInternal with the given component and casts
     * the result to this type.
     */
    @NonNull
    @Deprecated
    public static SustituirEsmBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (SustituirEsmBinding)ViewDataBinding.<SustituirEsmBinding>inflateInternal(inflater, R.layout.sustituir_esm, root, attachToRoot, component);
    }

    /**
     * Inflates with no parent and without attaching.
     */
    @NonNull
    public static SustituirEsmBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static SustituirEsmBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Passes a null root and false for attaching, so the returned view stands alone.
        return (SustituirEsmBinding)ViewDataBinding.<SustituirEsmBinding>inflateInternal(inflater, R.layout.sustituir_esm, null, false, component);
    }

    /**
     * Binds a view already inflated from sustituir_esm, using the default component.
     */
    public static SustituirEsmBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static SustituirEsmBinding bind(@NonNull View view, @Nullable Object component) {
        // Looks up the binding for R.layout.sustituir_esm on the given view and casts it to this
        // type.
        return (SustituirEsmBinding)bind(component, view, R.layout.sustituir_esm);
    }
}
