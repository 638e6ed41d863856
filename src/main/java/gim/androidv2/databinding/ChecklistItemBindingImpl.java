/*
 * Fills the twenty view fields of its parent binding from a tree inflated from checklist_item. The
 * static table maps each view id to a slot, mapBindings walks the tree into a 21-slot array, and
 * the constructor casts each slot and passes them up in the parent's alphabetical parameter order.
 * Because the layout has no variables, the dirty flag only marks that a first pass is due, and
 * executeBindings clears it without touching any view.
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
public class ChecklistItemBindingImpl extends ChecklistItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No included layouts, so no nested binding is created for any part of the tree.
        sIncludes = null;
        // Slot 0 is the root; the views with ids take slots 1 to 20 in layout order.
        sViewsWithIds = new android.util.SparseIntArray();
        // Keys are view ids and values are slot indexes; the order follows the views in the
        // layout, so slot 1 is the first view with an id.
        sViewsWithIds.put(R.id.layout2, 1);
        sViewsWithIds.put(R.id.dni, 2);
        sViewsWithIds.put(R.id.equipo, 3);
        sViewsWithIds.put(R.id.descripcionManten, 4);
        sViewsWithIds.put(R.id.tiempoPrevisto, 5);
        sViewsWithIds.put(R.id.descripcionItem, 6);
        sViewsWithIds.put(R.id.legalInfo, 7);
        sViewsWithIds.put(R.id.estadosLayout, 8);
        sViewsWithIds.put(R.id.estados, 9);
        sViewsWithIds.put(R.id.limitesLayout, 10);
        sViewsWithIds.put(R.id.limiteInferior, 11);
        sViewsWithIds.put(R.id.limiteSuperior, 12);
        sViewsWithIds.put(R.id.unidadParametroLayout, 13);
        sViewsWithIds.put(R.id.unidadParametro, 14);
        sViewsWithIds.put(R.id.valoresLayout, 15);
        sViewsWithIds.put(R.id.enlace, 16);
        sViewsWithIds.put(R.id.layoutPersonalizacionCliente, 17);
        sViewsWithIds.put(R.id.observaciones, 18);
        sViewsWithIds.put(R.id.addMaterialButton, 19);
        // An id absent from the inflated tree leaves its slot null, and the cast in the
        // constructor then passes null to the field.
        sViewsWithIds.put(R.id.llFragmentContainer, 20);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ChecklistItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 21 slots: the root in slot 0 and the 20 ids above in slots 1 to 20.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    private ChecklistItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observed fields: onFieldChange never triggers a rebind.
        super(bindingComponent, root, 0
            , (com.google.android.material.button.MaterialButton) bindings[19]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[3]
            , (android.widget.RadioGroup) bindings[9]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.ScrollView) bindings[1]
            , (android.widget.FrameLayout) bindings[17]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[20]
            , (com.google.android.material.textfield.TextInputEditText) bindings[18]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[14]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[15]
            );
        // Slot 0 is cast to LinearLayout, so the root of checklist_item must stay that type or
        // construction throws ClassCastException.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the layout's tag on the root so that setRootTag can store this binding there
        // instead.
        this.mboundView0.setTag(null);
        // Stores this binding on the root, so DataBindingUtil.getBinding on that view returns it.
        setRootTag(root);
        // Sets the flag and queues the first pass, so hasPendingBindings is true right after
        // construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The single flag 0x1 is enough since no expression can mark only part of the
                // layout dirty.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Example: after construction the flag is 0x1 and this returns true; once
            // executeBindings has run it is 0 and this returns false.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Keeps nothing and returns true for every variableId, because the layout declares no
        // variables.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Zero fields are observed, so no change event can ever reach here and nothing is rebound.
        return false;
    }

    @Override
    protected void executeBindings() {
        // No expressions: a pass only clears the flags.
        synchronized(this) {
            // Taking the same lock as invalidateAll means a flag set from another thread is either
            // seen before the clear or kept after it.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
