/*
 * Fills the seven view fields of its parent binding from a tree inflated from
 * checklist_item_diferencia_campos. The static table gives each view id a slot, mapBindings walks
 * the tree into an 8-slot array, and the constructor casts each slot and passes them up in
 * alphabetical order. With no variables or expressions, the dirty flag only marks the first pass,
 * which clears it without touching any view.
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
public class ChecklistItemDiferenciaCamposBindingImpl extends ChecklistItemDiferenciaCamposBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No included layouts, so every slot holds a plain view.
        sIncludes = null;
        // Slot 0 is the root; the views with ids take slots 1 to 7 in layout order.
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots follow layout order: each time label comes just before its input, tvTiempoCabina
        // in 1 and etMedida in 2, then tvTiempoCronometro in 3 and etMedida2 in 4.
        sViewsWithIds.put(R.id.tvTiempoCabina, 1);
        sViewsWithIds.put(R.id.etMedida, 2);
        sViewsWithIds.put(R.id.tvTiempoCronometro, 3);
        sViewsWithIds.put(R.id.etMedida2, 4);
        sViewsWithIds.put(R.id.tvValorCalc, 5);
        sViewsWithIds.put(R.id.tvPorcMax, 6);
        sViewsWithIds.put(R.id.tvPorcMin, 7);
    }
    // views
    @NonNull
    private final android.widget.TableLayout mboundView0;

    public ChecklistItemDiferenciaCamposBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 slots: the root in slot 0 and the seven ids above in slots 1 to 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ChecklistItemDiferenciaCamposBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observed fields: onFieldChange never triggers a rebind.
        super(bindingComponent, root, 0
            , (android.widget.EditText) bindings[2]
            , (android.widget.EditText) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[5]
            );
        // Slot 0 is cast to TableLayout, so the layout root must stay that type or construction
        // throws ClassCastException.
        this.mboundView0 = (android.widget.TableLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the single flag and queues the first pass, so hasPendingBindings is true right
        // after construction.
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
            // True from construction until the first executeBindings and again after each
            // invalidateAll until the next pass.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Stores nothing and returns true for every id, since the layout has no variables.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields, so no change event reaches this and nothing is rebound.
        return false;
    }

    @Override
    protected void executeBindings() {
        // No expressions: a pass only clears the flags.
        synchronized(this) {
            // Cleared under the same lock that invalidateAll uses to set it, so a concurrent set
            // is not lost.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
