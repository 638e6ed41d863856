/*
 * Concrete binding behind ChecklistItemPipetasBinding: the constructor finds the root TableLayout
 * and eight child views in one walk, passes them to the superclass fields and requests a pass. The
 * layout has no variables, so the only state is a dirty bit that invalidateAll sets and
 * executeBindings clears, and this class writes no view text.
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
public class ChecklistItemPipetasBindingImpl extends ChecklistItemPipetasBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is the root; the views with ids take slots 1 to 8 in layout order.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tvEtiqMedida, 1);
        sViewsWithIds.put(R.id.etValorAsignado, 2);
        sViewsWithIds.put(R.id.etVolumenMedida1, 3);
        sViewsWithIds.put(R.id.etVolumenMedida2, 4);
        sViewsWithIds.put(R.id.etVolumenMedida3, 5);
        sViewsWithIds.put(R.id.tvValorCalc, 6);
        sViewsWithIds.put(R.id.tvValorCalc2, 7);
        sViewsWithIds.put(R.id.tvValorCalc3, 8);
    }
    // views
    @NonNull
    private final android.widget.TableLayout mboundView0;

    public ChecklistItemPipetasBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 slots: the root in slot 0 plus the eight ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    /**
     * Slots follow layout order but arguments follow the superclass parameters: tvEtiqMedida in
     * slot 1 goes fifth, etValorAsignado in slot 2 goes first, and slots 6 to 8 fill the three
     * result texts last.
     */
    private ChecklistItemPipetasBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observed fields: onFieldChange never triggers a rebind.
        super(bindingComponent, root, 0
            , (android.widget.EditText) bindings[2]
            , (android.widget.EditText) bindings[3]
            , (android.widget.EditText) bindings[4]
            , (android.widget.EditText) bindings[5]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            );
        // A root of another type makes this cast throw during construction.
        this.mboundView0 = (android.widget.TableLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Replaces the all-ones value set by the field initializer with 0x1 and schedules the
        // first pass.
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
            // Accepts any id as set but keeps nothing.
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
            // Cleared under the lock that invalidateAll uses, so the long is never seen
            // half-written.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
