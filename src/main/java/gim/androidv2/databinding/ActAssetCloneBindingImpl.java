/*
 * Keeps the asset-clone views in step with the view model. A bitmask of dirty flags records which
 * inputs changed, and executeBindings reads only the view-model values those flags cover and
 * writes them into the text fields. The tree entity and the two LiveData holders are observed as
 * local fields 0 to 2, so their changes come back through onFieldChange, set flags and request a
 * rebind. Two inverse listeners copy edits in finalDni and finalMatric back into the LiveData, and
 * two click callbacks route the buttons to the activity and the view model.
 */
package gim.androidv2.databinding;

import gim.androidv2.BR;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;

import gim.androidv2.ActAssetClone;
import gim.androidv2.R;

public class ActAssetCloneBindingImpl extends ActAssetCloneBinding implements gim.androidv2.generated.callback.OnClickListener.Listener {

    /**
     * No layouts are included. sViewsWithIds fills slots 9 to 15 of the 16-entry bindings array by
     * view id; slots 0 to 8 hold the views found through their layout tags.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.progressBar, 9);
        sViewsWithIds.put(R.id.container, 10);
        sViewsWithIds.put(R.id.departmentTreeBtn, 11);
        sViewsWithIds.put(R.id.finalDniLayout, 12);
        sViewsWithIds.put(R.id.finalMatricLayout, 13);
        sViewsWithIds.put(R.id.appBarLayout, 14);
        sViewsWithIds.put(R.id.toolbar, 15);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    /**
     * The slot 1 view has no public field; it shows the bundle's DESCRIP string.
     */
    @NonNull
    private final com.google.android.material.textfield.TextInputEditText mboundView1;
    // listeners
    private final android.view.View.OnClickListener mCallback2;
    /**
     * Each callback carries the id that _internalCallbackOnClick switches on: 1 for cancel, 2 for
     * accept.
     */
    private final android.view.View.OnClickListener mCallback1;

    public ActAssetCloneBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Asks mapBindings for 16 slots, one for each view this binding must reach.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private ActAssetCloneBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three local fields are declared: id 0 for viewModel.tree, 1 for getNewDNI() and 2 for
        // getNewTag(), matching the cases in onFieldChange. The array index picks each view, for
        // example accept from slot 8 and cancel from slot 7.
        super(bindingComponent, root, 3
            , (com.google.android.material.button.MaterialButton) bindings[8]
            , (com.google.android.material.appbar.AppBarLayout) bindings[14]
            , (com.google.android.material.button.MaterialButton) bindings[7]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.ImageButton) bindings[11]
            , (com.google.android.material.textfield.TextInputEditText) bindings[2]
            , (com.google.android.material.textfield.TextInputEditText) bindings[4]
            , (com.google.android.material.textfield.TextInputLayout) bindings[12]
            , (com.google.android.material.textfield.TextInputEditText) bindings[6]
            , (com.google.android.material.textfield.TextInputLayout) bindings[13]
            , (com.google.android.material.textfield.TextInputEditText) bindings[3]
            , (com.google.android.material.textfield.TextInputEditText) bindings[5]
            , (android.widget.ProgressBar) bindings[9]
            , (com.google.android.material.appbar.MaterialToolbar) bindings[15]
            );
        // Clears the layout tags that mapBindings used to locate these views.
        this.accept.setTag(null);
        this.cancel.setTag(null);
        this.departmentTreeTxt.setTag(null);
        this.finalDni.setTag(null);
        this.finalMatric.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (com.google.android.material.textfield.TextInputEditText) bindings[1];
        this.mboundView1.setTag(null);
        this.originalDni.setTag(null);
        this.originalMatric.setTag(null);
        // Stores this binding on the root view, so a later lookup from that root returns this
        // instance.
        setRootTag(root);
        // listeners
        mCallback2 = new gim.androidv2.generated.callback.OnClickListener(this, 2);
        mCallback1 = new gim.androidv2.generated.callback.OnClickListener(this, 1);
        // Schedules the first pass with every listener and text value pending.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x200 is the full-refresh bit. Every mask in executeBindings includes it, so a
                // single pass rewrites the listeners and all bound text.
                mDirtyFlags = 0x200L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means executeBindings still has work to do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for an id this layout does not use, and the value is not stored.
        boolean variableSet = true;
        if (BR.contratos == variableId) {
            setContratos((gim.androidv2.dataaccess.CONTRATOSTable) variable);
        }
        else if (BR.maquina == variableId) {
            setMaquina((gim.androidv2.dataaccess.MAQUINATable) variable);
        }
        else if (BR.view == variableId) {
            setView((android.view.View) variable);
        }
        else if (BR.activity == variableId) {
            setActivity((ActAssetClone) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((gim.androidv2.viewmodels.AssetCloneViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Like setMaquina and setView, this only stores the value: no flag is set and no rebind is
     * requested, and executeBindings never reads the field.
     */
    public void setContratos(@Nullable gim.androidv2.dataaccess.CONTRATOSTable Contratos) {
        this.mContratos = Contratos;
    }
    public void setMaquina(@Nullable gim.androidv2.dataaccess.MAQUINATable Maquina) {
        this.mMaquina = Maquina;
    }
    public void setView(@Nullable android.view.View view) {
        this.mView = view;
    }
    public void setActivity(@Nullable ActAssetClone Activity) {
        // Flag 0x40 is in none of executeBindings' masks, so this rebind changes no view; the
        // cancel handler reads mActivity at click time.
        this.mActivity = Activity;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BR.activity);
        super.requestRebind();
    }
    public void setViewModel(@Nullable gim.androidv2.viewmodels.AssetCloneViewModel ViewModel) {
        // Flag 0x80 is in every value mask, so a new view model refreshes all bound text and
        // re-registers the tree and both LiveData holders.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Dispatches on the local field id given to updateRegistration or
        // updateLiveDataRegistration; returning true asks the base class to rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelTree((gim.androidv2.businessentities.Arbol32BE) object, fieldId);
            case 1 :
                return onChangeViewModelNewDNI((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelNewTag((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelTree(gim.androidv2.businessentities.Arbol32BE ViewModelTree, int fieldId) {
        // BR._all means the whole tree object changed, so flag 0x1 forces a fresh read of
        // viewModel.tree and its texto. A texto-only change sets 0x100, which lands in the same
        // 0x381 mask.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // 14 is the texto property
        else if (fieldId == BR.texto) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        // Other property changes on the tree return false and start no rebind.
        return false;
    }
    private boolean onChangeViewModelNewDNI(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelNewDNI, int fieldId) {
        // A LiveData change arrives as BR._all, and the new value is read in the next pass. The
        // library observes LiveData only while the binding has a lifecycle owner.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelNewTag(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelNewTag, int fieldId) {
        // Works like the newDNI handler, but flag 0x4 covers only the finalMatric text.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a change that arrives during the pass sets
            // fresh bits for another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String texto = null;
        gim.androidv2.viewmodels.AssetCloneViewModel viewModel = mViewModel;
        gim.androidv2.businessentities.Arbol32BE viewModelTree = null;
        java.lang.String viewModelNewDNIGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelNewDNI = null;
        java.lang.String descrip = null;
        java.lang.String matric = null;
        java.lang.String viewModelNewTagGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelNewTag = null;
        ActAssetClone activity = mActivity;
        java.lang.String dni = null;
        android.os.Bundle viewModelBundle = null;

        // 0x387 is the union of all value masks below; if none of its bits is set, no view-model
        // value is read.
        if ((dirtyFlags & 0x387L) != 0) {



                // 0x381 covers full refresh, tree.texto, viewModel and tree. Example: a texto
                // change sets only 0x100, so this block and the departmentTreeTxt write run, while
                // the 0x282, 0x284 and 0x280 blocks are skipped.
                if ((dirtyFlags & 0x381L) != 0) {

                        // read viewModel
                        viewModel = mViewModel;

                        if (viewModel != null) {
                            // read viewModel.tree
                            viewModelTree = viewModel.tree;
                        }
                        // Registers even when the tree is null, which drops the listener on any
                        // previous tree object; later tree events come back as local field 0.
                        updateRegistration(0, viewModelTree);


                        if (viewModelTree != null) {
                            // read viewModel.tree.texto
                            texto = viewModelTree.getTexto();
                        }
                }
                // 0x282 covers full refresh, viewModel and newDNI. A new DNI value sets only 0x2,
                // so of all the text fields only finalDni is rewritten.
                if ((dirtyFlags & 0x282L) != 0) {


                        if (viewModel != null) {
                            // read viewModel.getNewDNI()
                            viewModelNewDNI = viewModel.getNewDNI();
                        }
                        updateLiveDataRegistration(1, viewModelNewDNI);


                        if (viewModelNewDNI != null) {
                            // read viewModel.getNewDNI().getValue()
                            viewModelNewDNIGetValue = viewModelNewDNI.getValue();
                        }
                }
                // 0x284 pairs with the newTag flag 0x4 in the same way.
                if ((dirtyFlags & 0x284L) != 0) {


                        if (viewModel != null) {
                            // read viewModel.getNewTag()
                            viewModelNewTag = viewModel.getNewTag();
                        }
                        updateLiveDataRegistration(2, viewModelNewTag);


                        if (viewModelNewTag != null) {
                            // read viewModel.getNewTag().getValue()
                            viewModelNewTagGetValue = viewModelNewTag.getValue();
                        }
                }
                // The bundle is not observed, so its three strings are read again only on a full
                // refresh or when a new view model is set (0x280).
                if ((dirtyFlags & 0x280L) != 0) {


                        if (viewModel != null) {
                            // read viewModel.getBundle()
                            viewModelBundle = viewModel.getBundle();
                        }


                        // Missing keys give an empty string; a null bundle leaves all three values
                        // null, and setText receives them unchanged.
                        if (viewModelBundle != null) {
                            // read viewModel.getBundle().getString("DESCRIP", "")
                            descrip = viewModelBundle.getString("DESCRIP", "");
                            // read viewModel.getBundle().getString("MATRIC", "")
                            matric = viewModelBundle.getString("MATRIC", "");
                            // read viewModel.getBundle().getString("DNI", "")
                            dni = viewModelBundle.getString("DNI", "");
                        }
                }
        }
        // The listeners and text watchers are set only on a full refresh, not on each value
        // change.
        if ((dirtyFlags & 0x200L) != 0) {

            this.accept.setOnClickListener(mCallback2);
            this.cancel.setOnClickListener(mCallback1);
            // Only the last slot gets a listener: the inverse listener that copies the edited text
            // back into the view model.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.finalDni, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, finalDniandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.finalMatric, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, finalMatricandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x381L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.departmentTreeTxt, texto);
        }
        if ((dirtyFlags & 0x282L) != 0) {

            // A user edit comes back here through the LiveData; the adapter's setText leaves the
            // field alone when its content is unchanged, which stops the edit from looping.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.finalDni, viewModelNewDNIGetValue);
        }
        if ((dirtyFlags & 0x284L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.finalMatric, viewModelNewTagGetValue);
        }
        if ((dirtyFlags & 0x280L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, descrip);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.originalDni, dni);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.originalMatric, matric);
        }
    }
    /**
     * Runs on each edit of finalDni, reading the field's text into getNewDNI(). With no view
     * model, or a null LiveData, the edit is not stored.
     */
    private InverseBindingListener finalDniandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.newDNI.getValue()
            //         is viewModel.newDNI.setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(finalDni);
            // localize variables for thread safety
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.newDNI
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelNewDNI = null;
            // viewModel.newDNI != null
            boolean viewModelNewDNIJavaLangObjectNull = false;
            // viewModel
            gim.androidv2.viewmodels.AssetCloneViewModel viewModel = mViewModel;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelNewDNI = viewModel.getNewDNI();

                viewModelNewDNIJavaLangObjectNull = (viewModelNewDNI) != (null);
                if (viewModelNewDNIJavaLangObjectNull) {




                    // MutableLiveData.setValue must run on the main thread, which holds because
                    // text watchers fire there.
                    viewModelNewDNI.setValue(((java.lang.String) callbackArg_0));
                }
            }
        }
    };
    /**
     * Mirrors the finalDni listener, writing finalMatric's text into getNewTag().
     */
    private InverseBindingListener finalMatricandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.newTag.getValue()
            //         is viewModel.newTag.setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(finalMatric);
            // localize variables for thread safety
            // viewModel.newTag != null
            boolean viewModelNewTagJavaLangObjectNull = false;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            gim.androidv2.viewmodels.AssetCloneViewModel viewModel = mViewModel;
            // viewModel.newTag
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelNewTag = null;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelNewTag = viewModel.getNewTag();

                viewModelNewTagJavaLangObjectNull = (viewModelNewTag) != (null);
                if (viewModelNewTagJavaLangObjectNull) {




                    viewModelNewTag.setValue(((java.lang.String) callbackArg_0));
                }
            }
        }
    };
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // An unknown source id matches no case, so nothing happens.
        switch(sourceId) {
            case 1: {
                // cancel: close the activity
                ActAssetClone activity = mActivity;
                // While mActivity is null, for example before setActivity runs, a cancel tap does
                // nothing.
                if (activity != null) {
                    activity.finish();
                }
                break;
            }
            case 2: {
                // accept: clone the asset
                gim.androidv2.viewmodels.AssetCloneViewModel viewModel = mViewModel;
                // The view model is read at click time, so the one set most recently is the one
                // called.
                if (viewModel != null) {
                    viewModel.cloneEsm();
                }
                break;
            }
        }
    }
    /**
     * Starts with every bit set; the constructor's invalidateAll replaces this with 0x200 before
     * any pass runs.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.tree
        flag 1 (0x2L): viewModel.newDNI
        flag 2 (0x4L): viewModel.newTag
        flag 6 (0x40L): activity
        flag 7 (0x80L): viewModel
        flag 8 (0x100L): viewModel.tree.texto
        flag 9 (0x200L): null
    flag mapping end*/
}
