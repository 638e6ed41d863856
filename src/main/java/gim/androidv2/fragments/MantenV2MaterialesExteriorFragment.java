/*
 * Form for entering an exterior material against a maintenance record and saving it as a row in
 * the STMANT table. Each text field's watcher copies its text into a matching string field and
 * clears the error on whichever field has focus. The add button checks the widgets, then builds a
 * StmantBE from those mirrored strings plus ids taken from the fragment arguments, writes it,
 * marks the MANTEN row modified and asks the listener to refresh its list. ValoresGenerales
 * customer checks decide which optional fields are shown in onCreateView and which are copied onto
 * the entity in addMaterial. A barcode button opens a scanner whose result is written into the
 * referencia field.
 */
package gim.androidv2.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;
import gim.androidv2.businessentities.StmantBE;
import gim.androidv2.dataaccess.MANTENTable;
import gim.androidv2.dataaccess.STMANTTable;
import gim.androidv2.interfaces.OnListModified;
import gim.androidv2.util.FunctionsUtil;

public class MantenV2MaterialesExteriorFragment extends Fragment {

    TextInputEditText material, cantidad, precioUnitario, igic, precioVenta, referencia, observaciones, nserieLote;
    MaterialButton anadirMaterial;

    /**
     * Mirrors of the field texts, kept up to date by the watchers and read only by addMaterial. A
     * field never edited stays null, except mIgic, which starts as "0". Once a field is cleared,
     * its mirror holds "" rather than the default.
     */
    private String mMaterial, mCantidad, mPrecioUnidad = null, mIgic = "0", mPrecioVenta, mReferencia, mObservaciones, mNserieLote;

    /**
     * This is static, so every instance uses whichever activity was most recently attached or
     * passed to newInstance. The watchers, validation and table access all go through it.
     */
    private static Activity mParentActivity;
    /**
     * Set by onAttach from the host or by setListener, and cleared in onDetach. addMaterial calls
     * it after every save attempt.
     */
    private OnListModified addedMaterialsListListener;

    ImageButton buttonLectorCodigoBarras;

    /**
     * Registered in onCreate because the Activity Result API requires registration before the
     * fragment is started. The callback writes the scanned text into referencia.
     */
    public ActivityResultLauncher<Intent> requestReferenciaResultLauncher;

    public MantenV2MaterialesExteriorFragment() {
        // Required empty public constructor
    }

    /**
     * The bundle becomes the arguments that addMaterial reads: IDMANT, ID_NOU, conducIndividual,
     * mantenDetailId and checkItemId. The static activity is set here, before attach.
     */
    public static MantenV2MaterialesExteriorFragment newInstance(Activity parentActivity, Bundle bundle) {
        MantenV2MaterialesExteriorFragment fragment = new MantenV2MaterialesExteriorFragment();
        fragment.setArguments(bundle);
        mParentActivity = parentActivity;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestReferenciaResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {

                    // Cancelled scans and results with no data intent leave referencia unchanged.
                    if (result.getResultCode() == Activity.RESULT_OK) {

                        Intent data = result.getData();

                        if (data != null) {

                            TextInputEditText referenciaEditText = mParentActivity.findViewById(R.id.referencia);

                            // Focus is moved before setText so the referencia watcher, which
                            // clears the error on the focused view, clears referencia's own layout
                            // and also stores the scanned text in mReferencia.
                            referenciaEditText.requestFocus();
                            referenciaEditText.setText(data.getStringExtra("SCAN_RESULT"));

                        }

                    }

                });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view;

        view = inflater.inflate(R.layout.fragment_manten_v2_materiales_exterior, container, false);

        bindViews(view);

        // Optional fields are shown only for the customers whose data addMaterial copies onto the
        // entity; all other customers get them as GONE.
        view.findViewById(R.id.observacionesLayout).setVisibility(
                ValoresGenerales.isCustomerEROM()
                        ? View.VISIBLE
                        : View.GONE
        );

        view.findViewById(R.id.igicLayout).setVisibility(ValoresGenerales.isCustomerTOMASBARRETO() ? View.VISIBLE : View.GONE);
        ((View) view.findViewById(R.id.precioVenta).getParent().getParent()).setVisibility(((ValoresGenerales.isCustomerAGENOR_ALL() || ValoresGenerales.isCustomerASEF()) ? View.VISIBLE : View.GONE));
        view.findViewById(R.id.nserieLoteLayout).setVisibility(((ValoresGenerales.isCustomerAGENOR_ALL() || ValoresGenerales.isCustomerASEF()) ? View.VISIBLE : View.GONE));

        return view;

    }

    private void bindViews(View view) {

        material = view.findViewById(R.id.material);
        material.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                // The error is cleared on the focused field, not on the field this watcher belongs
                // to. When the user types, these are the same; after a programmatic setText, they
                // are the same only if focus was moved first.
                View viewInput = mParentActivity.getCurrentFocus();
                if (viewInput != null) {
                    // The id is resolved through the activity, so the first view in the activity
                    // with that id is used.
                    TextInputLayout fieldLayout = ((TextInputLayout) mParentActivity.findViewById(viewInput.getId()).getParent().getParent());
                    fieldLayout.setErrorEnabled(false);
                    fieldLayout.setError(null);
                }

                // Only the mirror is updated; dataIsValid reads the widget text directly.
                mMaterial = s.toString();

            }

        });

        cantidad = view.findViewById(R.id.cantidad);
        cantidad.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                View viewInput = mParentActivity.getCurrentFocus();
                if (viewInput != null) {
                    TextInputLayout fieldLayout = ((TextInputLayout) mParentActivity.findViewById(viewInput.getId()).getParent().getParent());
                    fieldLayout.setErrorEnabled(false);
                    fieldLayout.setError(null);
                }

                mCantidad = s.toString();

            }

        });

        precioUnitario = view.findViewById(R.id.precioUnitario);
        precioUnitario.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                View viewInput = mParentActivity.getCurrentFocus();
                if (viewInput != null) {
                    TextInputLayout fieldLayout = ((TextInputLayout) mParentActivity.findViewById(viewInput.getId()).getParent().getParent());
                    fieldLayout.setErrorEnabled(false);
                    fieldLayout.setError(null);
                }

                mPrecioUnidad = s.toString();

            }

        });

        precioVenta = view.findViewById(R.id.precioVenta);
        precioVenta.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                View viewInput = mParentActivity.getCurrentFocus();
                if (viewInput != null) {
                    TextInputLayout fieldLayout = ((TextInputLayout) mParentActivity.findViewById(viewInput.getId()).getParent().getParent());
                    fieldLayout.setErrorEnabled(false);
                    fieldLayout.setError(null);
                }

                mPrecioVenta = s.toString();

            }

        });

        referencia = view.findViewById(R.id.referencia);
        referencia.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                View viewInput = mParentActivity.getCurrentFocus();
                if (viewInput != null) {
                    TextInputLayout fieldLayout = ((TextInputLayout) mParentActivity.findViewById(viewInput.getId()).getParent().getParent());
                    fieldLayout.setErrorEnabled(false);
                    fieldLayout.setError(null);
                }

                mReferencia = s.toString();

            }

        });

        observaciones = view.findViewById(R.id.observaciones);
        observaciones.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                View viewInput = mParentActivity.getCurrentFocus();
                if (viewInput != null) {
                    TextInputLayout fieldLayout = ((TextInputLayout) mParentActivity.findViewById(viewInput.getId()).getParent().getParent());
                    fieldLayout.setErrorEnabled(false);
                    fieldLayout.setError(null);
                }

                mObservaciones = s.toString();

            }

        });

        igic = view.findViewById(R.id.igic);
        igic.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                View viewInput = mParentActivity.getCurrentFocus();
                if (viewInput != null) {
                    TextInputLayout fieldLayout = ((TextInputLayout) mParentActivity.findViewById(viewInput.getId()).getParent().getParent());
                    fieldLayout.setErrorEnabled(false);
                    fieldLayout.setError(null);
                }

                // Clearing the field leaves "" here, so the "0" default is lost once the user
                // edits and empties it.
                mIgic = s.toString();

            }
        });

        nserieLote = view.findViewById(R.id.nserieLote);
        nserieLote.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                View viewInput = mParentActivity.getCurrentFocus();
                if (viewInput != null) {
                    TextInputLayout fieldLayout = ((TextInputLayout) mParentActivity.findViewById(viewInput.getId()).getParent().getParent());
                    fieldLayout.setErrorEnabled(false);
                    fieldLayout.setError(null);
                }

                mNserieLote = s.toString();

            }

        });

        anadirMaterial = view.findViewById(R.id.anadirMaterial);
        // Nothing is saved unless both required fields pass; a failing field shows its error
        // instead.
        anadirMaterial.setOnClickListener(view1 -> {

            if (dataIsValid()) {
                addMaterial();
            }

        });

        buttonLectorCodigoBarras = view.findViewById(R.id.buttonLectorCodigoBarras);
        // FunctionsUtil builds the scanner intent, and the result arrives in the launcher callback
        // registered in onCreate.
        buttonLectorCodigoBarras.setOnClickListener(view1 -> requestReferenciaResultLauncher.launch(FunctionsUtil.openBarcodeQRScanner(requireActivity())));

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Replaces the static activity with the one this fragment is now attached to.
        mParentActivity = requireActivity();
        // The host must implement OnListModified, or attaching throws. A listener passed earlier
        // through setListener is replaced here.
        if (context instanceof OnListModified) {
            addedMaterialsListListener = (OnListModified) context;
        } else {
            throw new RuntimeException(context + " must implement OnListModified");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        addedMaterialsListListener = null;
    }

    /**
     * Only material and cantidad are required, checked in that order, so at most one error shows
     * at a time. If both are empty, only material is flagged. No numeric format is checked, and
     * the other fields may be empty or null.
     */
    private boolean dataIsValid() {

        boolean dataIsValid = false;

        if (material.getText() == null || material.getText().toString().isEmpty()) {
            TextInputLayout fieldLayout = ((TextInputLayout) mParentActivity.findViewById(material.getId()).getParent().getParent());
            fieldLayout.setErrorEnabled(true);
            fieldLayout.setError(mParentActivity.getString(R.string.str_debe_indicar_valor));
        } else if (cantidad.getText() == null || cantidad.getText().toString().isEmpty()) {
            TextInputLayout fieldLayout = ((TextInputLayout) mParentActivity.findViewById(cantidad.getId()).getParent().getParent());
            fieldLayout.setErrorEnabled(true);
            fieldLayout.setError(mParentActivity.getString(R.string.str_debe_indicar_valor));
        } else {
            dataIsValid = true;
        }

        return dataIsValid;

    }

    private void addMaterial() {

        if (getArguments() != null) {

            // getInt yields 0 when a key is absent, so a missing IDMANT or ID_NOU is saved as 0.
            int idMant = getArguments().getInt("IDMANT");
            int idNou = getArguments().getInt("ID_NOU");
            int mantenDetailId = 0, checkDetailId = 0;

            // Detail ids are read only when conducIndividual is positive. Otherwise both stay 0,
            // for example conducIndividual 0 gives mantenDetailId 0 and checkDetailId 0 even if
            // those keys are present.
            int conducIndividual = getArguments().getInt("conducIndividual", 0);
            if (conducIndividual > 0) {
                mantenDetailId = getArguments().getInt("mantenDetailId", 0);
                checkDetailId = getArguments().getInt("checkItemId");
            }

            StmantBE stmant = new StmantBE(mCantidad, mMaterial, mReferencia, idMant, idNou, mPrecioUnidad, mPrecioVenta, mantenDetailId, checkDetailId);

            // This is else-if: observations are saved only for EROM and IGIC only for
            // TOMASBARRETO. If both checks were true, only observations would be set. The
            // batch/serial number below is decided on its own.
            if (ValoresGenerales.isCustomerEROM()) {
                stmant.setObservations(mObservaciones);
            } else if (ValoresGenerales.isCustomerTOMASBARRETO()) {
                stmant.setIgic(mIgic);
            }

            if (ValoresGenerales.isCustomerAGENOR_ALL() || ValoresGenerales.isCustomerASEF()) {
                stmant.setBatchSerialNumber(mNserieLote);
            }

            // The table is opened, written and closed here. If open returns false, nothing is
            // written, but the listener below is still notified.
            STMANTTable tlbstmant = new STMANTTable(mParentActivity);
            if (tlbstmant.open()) {

                // MANTEN is marked modified only when create returns a positive value. This flags
                // the parent row identified by the entity's id_nou with "1".
                if (tlbstmant.create(stmant) > 0) {

                    MANTENTable tlbmanten = new MANTENTable(mParentActivity);
                    if (tlbmanten.open()) {

                        tlbmanten.update_modificado(stmant.id_nou, "1");

                        tlbmanten.close();

                    }

                }

                tlbstmant.close();

            }

            // Called whether or not the insert succeeded, so the list refreshes after every valid
            // click that has arguments.
            addedMaterialsListListener.updateList();

        } else {

            // With no arguments, no row is created and the listener is not called; only the
            // message is shown.
            FunctionsUtil.showMessage(requireActivity().getText(R.string.str_no_recuperar_datos).toString(),
                    1);

        }

    }

    /**
     * Lets a caller supply the listener directly. If this is called before attach, onAttach
     * overwrites it with the host; if called after attach, it replaces the host until detach.
     */
    public void setListener(OnListModified updateAddedMaterialsListViewListener) {
        this.addedMaterialsListListener = updateAddedMaterialsListViewListener;
    }

}
