/*
 * Concrete binding for the workplace-data layout. A static table gives each named view id a slot
 * number. The library's mapBindings walks the root and fills a 13-slot array from that table, and
 * the private constructor casts those slots into the parent's fields. The layout binds no
 * variables or expressions, so mDirtyFlags only records whether a rebind has been requested:
 * invalidateAll sets it and asks for a rebind, executeBindings clears it, and hasPendingBindings
 * reports it.
 */
package gim.androidv2.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import gim.androidv2.R;

public class ActivityActWOWorkplaceDataBindingImpl extends ActivityActWOWorkplaceDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot numbers must match the casts in the private constructor. Slot 0 is left for the
        // root view, so twelve ids plus the root give the count of 13 passed to mapBindings.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.clientName, 1);
        sViewsWithIds.put(R.id.zonaName, 2);
        sViewsWithIds.put(R.id.workCenter, 3);
        sViewsWithIds.put(R.id.address1, 4);
        sViewsWithIds.put(R.id.town, 5);
        sViewsWithIds.put(R.id.zipCode, 6);
        sViewsWithIds.put(R.id.province, 7);
        sViewsWithIds.put(R.id.telephone, 8);
        sViewsWithIds.put(R.id.linkLayout, 9);
        sViewsWithIds.put(R.id.link, 10);
        sViewsWithIds.put(R.id.observations, 11);
        sViewsWithIds.put(R.id.btn_guardar, 12);
    }
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public ActivityActWOWorkplaceDataBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private ActivityActWOWorkplaceDataBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts each slot back to its widget type in the parent's parameter order. For example,
        // the first parameter, address1, comes from bindings[4] because R.id.address1 was stored
        // at slot 4.
        super(bindingComponent, root, 0
            , (com.google.android.material.textfield.TextInputEditText) bindings[4]
            , (com.google.android.material.button.MaterialButton) bindings[12]
            , (com.google.android.material.textfield.TextInputEditText) bindings[1]
            , (com.google.android.material.textfield.TextInputEditText) bindings[10]
            , (com.google.android.material.textfield.TextInputLayout) bindings[9]
            , (com.google.android.material.textfield.TextInputEditText) bindings[11]
            , (com.google.android.material.textfield.TextInputEditText) bindings[7]
            , (com.google.android.material.textfield.TextInputEditText) bindings[8]
            , (com.google.android.material.textfield.TextInputEditText) bindings[5]
            , (com.google.android.material.textfield.TextInputEditText) bindings[3]
            , (com.google.android.material.textfield.TextInputEditText) bindings[6]
            , (com.google.android.material.textfield.TextInputEditText) bindings[2]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the tag on the root that mapBindings read. setRootTag then records this binding
        // on the root, so a later lookup from that view returns this instance.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Leaves a rebind pending, so executeBindings runs once after construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the all-ones start value with a single bit; any nonzero value counts as
                // pending.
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
            // The layout declares no variables, so every id is reported as set and nothing is
            // stored.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are watched, since the local field count passed up is 0, so no
        // field change ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There is nothing to write into the views. Clearing the flags is the whole binding
            // pass, and after it hasPendingBindings returns false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
