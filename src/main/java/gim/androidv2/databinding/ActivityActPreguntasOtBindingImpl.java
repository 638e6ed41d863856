/*
 * Builds the concrete binding for activity_act_preguntas_ot. The public constructor has
 * mapBindings walk the root and fill a nine-slot array: slot 0 holds the root ScrollView, and
 * slots 1 to 8 hold the views listed in sViewsWithIds. The private constructor then casts each
 * slot to its view type and passes it to the abstract parent. The layout declares no variables, so
 * setVariable, onFieldChange and executeBindings do no real work. The only state is mDirtyFlags,
 * which invalidateAll sets and executeBindings clears.
 */
package gim.androidv2.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import gim.androidv2.R;

/**
 * The layout has no variables or expressions; the binding only maps its views by id.
 */
public class ActivityActPreguntasOtBindingImpl extends ActivityActPreguntasOtBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is the root; the views with ids take slots 1 to 8 in layout order.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.actvRespuesta1, 1);
        sViewsWithIds.put(R.id.tilRecursoPreventivo, 2);
        sViewsWithIds.put(R.id.actvRecursoPreventivo, 3);
        sViewsWithIds.put(R.id.actvRespuesta2, 4);
        sViewsWithIds.put(R.id.tilDescripcionIncidencia, 5);
        sViewsWithIds.put(R.id.etDescripcionIncidencia, 6);
        sViewsWithIds.put(R.id.btnCancelar, 7);
        sViewsWithIds.put(R.id.btnAceptar, 8);
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;

    public ActivityActPreguntasOtBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The slot count 9 is one root plus the eight ids mapped in the static block.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    /**
     * Slots follow sViewsWithIds while the parent takes its views alphabetically. For example,
     * slot 3 (actvRecursoPreventivo) is passed first and slot 1 (actvRespuesta1) second.
     */
    private ActivityActPreguntasOtBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observed fields: onFieldChange never triggers a rebind.
        super(bindingComponent, root, 0
            , (android.widget.AutoCompleteTextView) bindings[3]
            , (android.widget.AutoCompleteTextView) bindings[1]
            , (android.widget.AutoCompleteTextView) bindings[4]
            , (com.google.android.material.button.MaterialButton) bindings[8]
            , (com.google.android.material.button.MaterialButton) bindings[7]
            , (com.google.android.material.textfield.TextInputEditText) bindings[6]
            , (com.google.android.material.textfield.TextInputLayout) bindings[5]
            , (com.google.android.material.textfield.TextInputLayout) bindings[2]
            );
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        // The root view's tag is cleared here, and setRootTag then stores this binding on that
        // view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the single dirty bit so that one rebind pass is scheduled, which then clears it.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0x1 is used. This replaces the all-ones starting value during
                // construction.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from invalidateAll until the next executeBindings, since no other method
            // changes the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for any id even though the layout has no variables, so a set call is
        // accepted and ignored.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // No expressions: a pass only clears the flags.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
