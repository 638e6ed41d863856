/*
 * Concrete binding for sustituir_esm that only wires views. It maps the root and sixteen
 * id-bearing views into a 17-slot array, hands them to the parent, and declares no variables and
 * no observed fields. invalidateAll sets a single bit, and executeBindings only clears it, so a
 * pass writes nothing to the views.
 */
package gim.androidv2.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import gim.androidv2.R;

public class SustituirEsmBindingImpl extends SustituirEsmBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Every child here is an id-only view mapped to slots 1 to 16. Slot 0 is the root
        // ScrollView.
        sViewsWithIds.put(R.id.replacedLayout, 1);
        sViewsWithIds.put(R.id.replaced, 2);
        sViewsWithIds.put(R.id.replaceComponentCheck, 3);
        sViewsWithIds.put(R.id.componentsContainer, 4);
        sViewsWithIds.put(R.id.components, 5);
        sViewsWithIds.put(R.id.replacedStates, 6);
        sViewsWithIds.put(R.id.departamentalUbication, 7);
        sViewsWithIds.put(R.id.componentUbication, 8);
        sViewsWithIds.put(R.id.replacedUbicationLayout, 9);
        sViewsWithIds.put(R.id.replacedUbication, 10);
        sViewsWithIds.put(R.id.searchReplacedUbication, 11);
        sViewsWithIds.put(R.id.replacementLayout, 12);
        sViewsWithIds.put(R.id.replacement, 13);
        sViewsWithIds.put(R.id.searchReplacement, 14);
        sViewsWithIds.put(R.id.replacementStatesContainer, 15);
        sViewsWithIds.put(R.id.replacementStates, 16);
    }
    /**
     * The root view, kept so its tag can be cleared in the constructor.
     */
    @NonNull
    private final ScrollView mboundView0;
    /**
     * Starts with all bits set. The constructor's invalidateAll reduces it to 0x1, and
     * hasPendingBindings reports true until executeBindings clears it.
     */
    private long mDirtyFlags = -1L;
    public SustituirEsmBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private SustituirEsmBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields, matching onFieldChange, which handles no slot and returns false.
        super(bindingComponent, root, 0
            , (RadioButton) bindings[8]
            , (AutoCompleteTextView) bindings[5]
            , (TextInputLayout) bindings[4]
            , (RadioButton) bindings[7]
            , (CheckBox) bindings[3]
            , (TextInputEditText) bindings[2]
            , (TextInputLayout) bindings[1]
            , (AutoCompleteTextView) bindings[6]
            , (TextInputEditText) bindings[10]
            , (TextInputLayout) bindings[9]
            , (TextInputEditText) bindings[13]
            , (TextInputLayout) bindings[12]
            , (AutoCompleteTextView) bindings[16]
            , (LinearLayout) bindings[15]
            , (ImageButton) bindings[11]
            , (ImageButton) bindings[14]
            );
        this.mboundView0 = (ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        // Attaches this binding to the root view before the first pass is scheduled.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Nothing is bound. Clearing the flags under the lock is the whole pass and ends the pending
     * state.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
