/*
 * Binds the SMS code-request screen. The name and phone fields are kept in two-way sync with
 * viewModel.signeeInfo. The request button's enabled state is recomputed from those two values and
 * the regex variable, and its click is forwarded to the view model's requestCode. Setters and the
 * signeeInfo observer only OR bits into mDirtyFlags and request a rebind, and executeBindings
 * consumes them in one pass. signeeInfo is the single observed object, registered as local field
 * 0.
 */
package gim.androidv2.databinding;

import gim.androidv2.BR;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

import gim.androidv2.R;

public class FragmentSolicitarFirmaSmsSolicitarCodigoBindingImpl extends FragmentSolicitarFirmaSmsSolicitarCodigoBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // The two TextInputLayouts are found by id into slots 4 and 5. Slots 0 to 3 are the tagged
        // root, name, phone and button.
        sViewsWithIds.put(R.id.nameLayout, 4);
        sViewsWithIds.put(R.id.phoneNumberLayout, 5);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    // listeners
    @Nullable
    private OnClickListenerImpl mViewModelRequestCodeAndroidViewViewOnClickListener;
    // Inverse Binding Event Handlers
    private InverseBindingListener nameandroidTextAttrChanged = new InverseBindingListener() {
        // Copies the name field's text into viewModel.signeeInfo. With no view model or no
        // signeeInfo, the edit is not stored.
        @Override
        public void onChange() {
            // Inverse of vm.signeeInfo.name
            //         is vm.signeeInfo.setName((java.lang.String) callbackArg_0)
            java.lang.String callbackArg0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(name);
            // localize variables for thread safety
            // vm.signeeInfo
            gim.androidv2.businessentities.blockchain_api.SmsSignatrueRequestSigneeInfo vmSigneeInfo = null;
            // vm
            gim.androidv2.viewmodels.SolicitudFirmaViewModel vm = mViewModel;
            // vm != null
            boolean vmJavaLangObjectNull = false;
            // vm.signeeInfo != null
            boolean vmSigneeInfoJavaLangObjectNull = false;



            vmJavaLangObjectNull = (vm) != (null);
            if (vmJavaLangObjectNull) {


                vmSigneeInfo = vm.getSigneeInfo();

                vmSigneeInfoJavaLangObjectNull = (vmSigneeInfo) != (null);
                if (vmSigneeInfoJavaLangObjectNull) {




                    vmSigneeInfo.setName(((java.lang.String) callbackArg0));
                }
            }
        }
    };
    /**
     * Same path as the name listener, writing the phone field's text through setPhone.
     */
    private InverseBindingListener phoneNumberandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of vm.signeeInfo.phone
            //         is vm.signeeInfo.setPhone((java.lang.String) callbackArg_0)
            java.lang.String callbackArg0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(phoneNumber);
            // localize variables for thread safety
            // vm.signeeInfo
            gim.androidv2.businessentities.blockchain_api.SmsSignatrueRequestSigneeInfo vmSigneeInfo = null;
            // vm.signeeInfo != null
            boolean vmSigneeInfoJavaLangObjectNull = false;
            // vm
            gim.androidv2.viewmodels.SolicitudFirmaViewModel vm = mViewModel;
            // vm != null
            boolean vmJavaLangObjectNull = false;



            vmJavaLangObjectNull = (vm) != (null);
            if (vmJavaLangObjectNull) {


                vmSigneeInfo = vm.getSigneeInfo();

                vmSigneeInfoJavaLangObjectNull = (vmSigneeInfo) != (null);
                if (vmSigneeInfoJavaLangObjectNull) {




                    vmSigneeInfo.setPhone(((java.lang.String) callbackArg0));
                }
            }
        }
    };
    /**
     * Pending-work bits: 0x1 whole signeeInfo, 0x2 regex, 0x4 view model, 0x8 name, 0x10 phone,
     * 0x20 full refresh. 0x40 and 0x80 are set only on the local copy in executeBindings. The
     * all-ones start value is replaced by 0x20 through invalidateAll.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public FragmentSolicitarFirmaSmsSolicitarCodigoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentSolicitarFirmaSmsSolicitarCodigoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable local field: index 0, the signeeInfo.
        super(bindingComponent, root, 1
            , (com.google.android.material.textfield.TextInputEditText) bindings[1]
            , (com.google.android.material.textfield.TextInputLayout) bindings[4]
            , (com.google.android.material.textfield.TextInputEditText) bindings[2]
            , (com.google.android.material.textfield.TextInputLayout) bindings[5]
            , (com.google.android.material.button.MaterialButton) bindings[3]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.name.setTag(null);
        this.phoneNumber.setTag(null);
        this.solicitarCodigo.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 alone is enough, because every view-update mask in executeBindings contains
                // it.
                mDirtyFlags = 0x20L;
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
        // Unknown ids return false. A value of the wrong type throws ClassCastException at the
        // cast.
        if (BR.regex == variableId) {
            setRegex((java.lang.String) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((gim.androidv2.viewmodels.SolicitudFirmaViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setRegex(@Nullable java.lang.String Regex) {
        this.mRegex = Regex;
        synchronized(this) {
            // 0x2 is only in the 0x3f mask, so a new pattern recomputes the enabled state but
            // rewrites no text.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.regex);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable gim.androidv2.viewmodels.SolicitudFirmaViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x4 is in every mask, including 0x24, because the click listener also wraps this
            // view model.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelSigneeInfo((gim.androidv2.businessentities.blockchain_api.SmsSignatrueRequestSigneeInfo) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelSigneeInfo(gim.androidv2.businessentities.blockchain_api.SmsSignatrueRequestSigneeInfo ViewModelSigneeInfo, int fieldId) {
        // A name or phone notification sets only its own bit, so just that field's text is
        // rewritten. Both bits are in 0x3f, so the enabled state is recomputed too.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.name) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == BR.phone) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String regex = mRegex;
        java.lang.String viewModelSigneeInfoPhone = null;
        java.lang.String viewModelSigneeInfoName = null;
        boolean viewModelSigneeInfoNameNotEmpty = false;
        gim.androidv2.viewmodels.SolicitudFirmaViewModel viewModel = mViewModel;
        gim.androidv2.businessentities.blockchain_api.SmsSignatrueRequestSigneeInfo viewModelSigneeInfo = null;
        boolean phoneMatchregexRegex = false;
        boolean solicitarCodigoEnabled = false;
        android.widget.Button.OnClickListener viewModelRequestCodeAndroidViewViewOnClickListener = null;

        if ((dirtyFlags & 0x3fL) != 0) {
            // The click listener is rebuilt only for a new view model or a full refresh. One
            // OnClickListenerImpl is created lazily and reused, with setValue changing its target.
            if ((dirtyFlags & 0x24L) != 0) {

                if (viewModel != null) {
                    // read viewModel::requestCode
                    viewModelRequestCodeAndroidViewViewOnClickListener = (((mViewModelRequestCodeAndroidViewViewOnClickListener == null) ? (mViewModelRequestCodeAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mViewModelRequestCodeAndroidViewViewOnClickListener).setValue(viewModel));
                }
            }

                if (viewModel != null) {
                    // read viewModel.signeeInfo
                    viewModelSigneeInfo = viewModel.getSigneeInfo();
                }
            // Observes the current signeeInfo as local field 0, replacing any earlier one, so its
            // name and phone notifications reach onFieldChange.
            updateRegistration(0, viewModelSigneeInfo);


                if (viewModelSigneeInfo != null) {
                    // The phone is read here only when its text must be rewritten (0x35). The 0x80
                    // branch reads it again for the pattern test.
                    if ((dirtyFlags & 0x35L) != 0) {
                        // read viewModel.signeeInfo.phone
                        viewModelSigneeInfoPhone = viewModelSigneeInfo.getPhone();
                    }
                    // read viewModel.signeeInfo.name
                    viewModelSigneeInfoName = viewModelSigneeInfo.getName();
                }


                // read !(viewModel.signeeInfo.name).isEmpty(), true when the name is null
                viewModelSigneeInfoNameNotEmpty = !((viewModelSigneeInfoName) != null ? (viewModelSigneeInfoName).isEmpty() : false);
            // Sets a branch bit on the local copy. A non-empty name sets 0x80, so the phone is
            // tested. An empty name sets 0x40, and the test is skipped. Example: name "" gives
            // 0x40, and the button stays disabled whatever the phone holds.
            if ((dirtyFlags & 0x3fL) != 0) {

                    if (viewModelSigneeInfoNameNotEmpty) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
            }
        }
        // A null phone yields false without touching the regex. A non-null phone needs a non-null,
        // well-formed regex, since String.matches compiles it as a pattern and requires the whole
        // phone to match.
        if ((dirtyFlags & 0x80L) != 0) {

                if (viewModelSigneeInfo != null) {
                    // read viewModel.signeeInfo.phone
                    viewModelSigneeInfoPhone = viewModelSigneeInfo.getPhone();
                }


                // read viewModel.signeeInfo.phone.matches(regex)
                phoneMatchregexRegex = (viewModelSigneeInfoPhone) != null ? (viewModelSigneeInfoPhone).matches(regex) : false;
        }
        // Example: name "Ana" with a phone the regex fully matches enables the button. The same
        // name with a null phone disables it.
        if ((dirtyFlags & 0x3fL) != 0) {

                // read (viewModelSigneeInfoNameNotEmpty) ? (phoneMatchregexRegex) : (false)
                solicitarCodigoEnabled = viewModelSigneeInfoNameNotEmpty ? phoneMatchregexRegex : false;
        }

        // 0x2d is whole signeeInfo, name, view model and full refresh: the inputs that can change
        // the name text.
        if ((dirtyFlags & 0x2dL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.name, viewModelSigneeInfoName);
        }
        // Watchers are attached once, on full refresh. They look up mViewModel when each edit
        // happens.
        if ((dirtyFlags & 0x20L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.name, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null
            , nameandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.phoneNumber, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null
            , phoneNumberandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x35L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.phoneNumber, viewModelSigneeInfoPhone);
        }
        if ((dirtyFlags & 0x3fL) != 0) {

            this.solicitarCodigo.setEnabled(solicitarCodigoEnabled);
        }
        // A null view model leaves a null listener here, which clears the click handler.
        if ((dirtyFlags & 0x24L) != 0) {

            this.solicitarCodigo.setOnClickListener(viewModelRequestCodeAndroidViewViewOnClickListener);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * View model the click goes to; replaced by setValue whenever the binding gets a new view
         * model.
         */
        private gim.androidv2.viewmodels.SolicitudFirmaViewModel value;
        /**
         * Returns this so the caller can install it. For a null view model it returns null, and
         * the button gets no listener.
         */
        public OnClickListenerImpl setValue(gim.androidv2.viewmodels.SolicitudFirmaViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        /**
         * Passes the clicked view straight to requestCode on the stored view model.
         */
        @Override
        public void onClick(android.view.View arg0) {
            this.value.requestCode(arg0); 
        }
    }
}
