/*
 * Concrete binding behind ChecklistItemMedidaEstandarBinding: the constructor finds the root
 * HorizontalScrollView and six TableRows in one walk, maps them to the superclass fields and
 * requests one pass. No variables exist, so executeBindings only clears the single dirty bit, and
 * this class never writes to any view.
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
public class ChecklistItemMedidaEstandarBindingImpl extends ChecklistItemMedidaEstandarBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is the root; the views with ids take slots 1 to 6 in layout order.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tableRowValorAsignado, 1);
        sViewsWithIds.put(R.id.tableRowMax, 2);
        sViewsWithIds.put(R.id.tableRowMin, 3);
        sViewsWithIds.put(R.id.tableRowMedida, 4);
        sViewsWithIds.put(R.id.tableRowMedida2, 5);
        sViewsWithIds.put(R.id.tableRowMedida3, 6);
    }
    // views
    @NonNull
    private final android.widget.HorizontalScrollView mboundView0;

    public ChecklistItemMedidaEstandarBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 slots: the root in slot 0 plus the six ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    /**
     * Slot order and parameter order differ: tableRowValorAsignado in slot 1 is the last argument,
     * tableRowMin in slot 3 is the fifth and tableRowMax in slot 2 is the first.
     */
    private ChecklistItemMedidaEstandarBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observed fields: onFieldChange never triggers a rebind.
        super(bindingComponent, root, 0
            , (android.widget.TableRow) bindings[2]
            , (android.widget.TableRow) bindings[4]
            , (android.widget.TableRow) bindings[5]
            , (android.widget.TableRow) bindings[6]
            , (android.widget.TableRow) bindings[3]
            , (android.widget.TableRow) bindings[1]
            );
        // A root that is not a HorizontalScrollView makes this cast throw ClassCastException
        // during construction.
        this.mboundView0 = (android.widget.HorizontalScrollView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // The field initializer ran before this body, so invalidateAll replaces all-ones with 0x1
        // and requests the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // requestRebind schedules executeBindings rather than running it now.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true from invalidateAll until executeBindings has cleared the flag.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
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
