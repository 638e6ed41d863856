/*
 * Builds the client-data binding: mapBindings collects the root and the 14 views listed in
 * sViewsWithIds into a 15-slot array, and the private constructor passes them to the parent in the
 * parent's parameter order. The dirty-flag cycle still runs with a single bit: the constructor
 * calls invalidateAll, which marks the binding dirty and requests a rebind, and executeBindings
 * then clears it.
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
public class FragmentMantenV2DatosClienteBindingImpl extends FragmentMantenV2DatosClienteBinding {

    /**
     * Null because the layout includes no other binding layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is the root; the views with ids take slots 1 to 14 in layout order.
        sViewsWithIds = new android.util.SparseIntArray();
        // Each entry maps a view id to its slot; the private constructor reads the same slots, so
        // a new view needs an entry here, a larger count in mapBindings and a matching cast below.
        sViewsWithIds.put(R.id.clientName, 1);
        sViewsWithIds.put(R.id.workCenter, 2);
        sViewsWithIds.put(R.id.address1, 3);
        sViewsWithIds.put(R.id.address2, 4);
        sViewsWithIds.put(R.id.town, 5);
        sViewsWithIds.put(R.id.zipCode, 6);
        sViewsWithIds.put(R.id.province, 7);
        sViewsWithIds.put(R.id.telephone, 8);
        sViewsWithIds.put(R.id.contact1, 9);
        sViewsWithIds.put(R.id.telephone1, 10);
        sViewsWithIds.put(R.id.contact2, 11);
        sViewsWithIds.put(R.id.telephone2, 12);
        sViewsWithIds.put(R.id.observations, 13);
        sViewsWithIds.put(R.id.btn_guardar, 14);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public FragmentMantenV2DatosClienteBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 is one more than the highest slot, 14.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    /**
     * Casts follow the parent's parameter order, so the slots jump: address1 comes from slot 3,
     * address2 from 4, btnGuardar from 14 and clientName from 1.
     */
    private FragmentMantenV2DatosClienteBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observed fields: onFieldChange never triggers a rebind.
        super(bindingComponent, root, 0
            , (com.google.android.material.textfield.TextInputEditText) bindings[3]
            , (com.google.android.material.textfield.TextInputEditText) bindings[4]
            , (com.google.android.material.button.MaterialButton) bindings[14]
            , (com.google.android.material.textfield.TextInputEditText) bindings[1]
            , (com.google.android.material.textfield.TextInputEditText) bindings[9]
            , (com.google.android.material.textfield.TextInputEditText) bindings[11]
            , (com.google.android.material.textfield.TextInputEditText) bindings[13]
            , (com.google.android.material.textfield.TextInputEditText) bindings[7]
            , (com.google.android.material.textfield.TextInputEditText) bindings[8]
            , (com.google.android.material.textfield.TextInputEditText) bindings[10]
            , (com.google.android.material.textfield.TextInputEditText) bindings[12]
            , (com.google.android.material.textfield.TextInputEditText) bindings[5]
            , (com.google.android.material.textfield.TextInputEditText) bindings[2]
            , (com.google.android.material.textfield.TextInputEditText) bindings[6]
            );
        // Slot 0 is the root, kept as a RelativeLayout; a root of another type would fail this
        // cast.
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single bit is enough, since nothing here depends on which change caused the
                // pass.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction or invalidateAll until executeBindings has run.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
            // Returns true for any id without storing the value.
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
