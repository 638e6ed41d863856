/*
 * Loads a contract's center details on a background thread into ten text fields and saves the
 * edited observations back, in the same way as the client-data screen: a progress dialog, a
 * Runnable on a single-thread executor, and a main-looper Handler that binds or reports the
 * result. A customer flag from ValoresGenerales decides whether the link field is shown and made
 * clickable. The save executor is shut down right after its task is submitted, so its thread ends
 * once the save finishes.
 */
package gim.androidv2.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputEditText;

import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;
import gim.androidv2.business_logic.GIMManagerBL;
import gim.androidv2.databinding.FragmentMantenV2DatosContratoBinding;
import gim.androidv2.util.FunctionsUtil;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MantenV2DatosContratoFragment extends Fragment {

  /**
   * Index i receives value i of the loaded string; index 8 is the link and index 9 is the
   * observations field read on save.
   */
  List<TextInputEditText> centerDataFields;
  private FragmentMantenV2DatosContratoBinding mDataBinding;
  private AlertDialog progressDialog;
  private int m_Contrato;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle args = getArguments();
    if (args != null) {
      m_Contrato = args.getInt("Contrato", 0);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    mDataBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_manten_v2_datos_contrato, container, false);
    mDataBinding.setLifecycleOwner(this);

    centerDataFields = Arrays.asList(
            mDataBinding.clientName,
            mDataBinding.zonaName,
            mDataBinding.workCenter,
            mDataBinding.address1,
            mDataBinding.town,
            mDataBinding.zipCode,
            mDataBinding.province,
            mDataBinding.telephone,
            mDataBinding.link,
            mDataBinding.observations
    );

    // When the customer flag is off, the link row is hidden, though bindData still fills in its
    // text.
    if (!ValoresGenerales.isCustomerTELEFONICA()) {
      mDataBinding.linkLayout.setVisibility(View.GONE);
    }

    return mDataBinding.getRoot();
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // The dialog exists before the load starts, so postExecute can dismiss it.
    progressDialog = FunctionsUtil.progressDialog(getContext(), getString(R.string.str_descargando), getString(R.string.msj_por_favor_espere));
    Executor taskExecutor = Executors.newSingleThreadExecutor();
    taskExecutor.execute(new loadCenterData());
    setListeners();
  }

  private class loadCenterData implements Runnable {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public loadCenterData() {
    }

    @Override
    public void run() {
      String result = new GIMManagerBL().GetDatosCentro(m_Contrato, getActivity());
      postExecute(result);
    }

    protected void postExecute(String result) {
      handler.post(() -> {

        // A null result leaves the fields empty, and the dialog is dismissed either way.
        if (result != null) {
          bindData(result);
        }
        progressDialog.dismiss();
      });
    }
  }

  /**
   * Needs at least ten pipe-separated values; fewer throw ArrayIndexOutOfBoundsException, and
   * extra values are ignored. With the -1 limit, "a|b|" gives three values, the last one empty.
   */
  private void bindData(String d) {
    // Keep trailing empty fields so every field has a value
    String[] data = d.split("\\|", -1);
    int i = 0;
    for (TextInputEditText textView : centerDataFields) {
      textView.setText(data[i]);
      // For the link field, when the customer flag is on, LinkMovementMethod lets taps on links in
      // the text be followed.
      if (ValoresGenerales.isCustomerTELEFONICA() && i == 8) {
        textView.setText(data[i]);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
      }
      i++;
    }
  }

  private void setListeners() {
    mDataBinding.btnGuardar.setOnClickListener(view -> {
      // Only the observations (index 9) and the contract id are saved. The new dialog replaces the
      // field, so postExecute dismisses the latest one.
      String observaciones = Objects.requireNonNull(centerDataFields.get(9).getText()).toString();
      progressDialog = FunctionsUtil.progressDialog(getContext(), getString(R.string.str_descargando), getString(R.string.msj_por_favor_espere));
      ExecutorService taskExecutor = Executors.newSingleThreadExecutor();
      taskExecutor.execute(new saveCenterData(observaciones, m_Contrato));
      // shutdown lets the already submitted save run to the end, then frees the executor's thread.
      taskExecutor.shutdown();

    });
  }

  private class saveCenterData implements Runnable {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String observ;
    private final int idContrato;

    public saveCenterData(String observ, int idContrato) {
      this.observ = observ;
      this.idContrato = idContrato;
    }

    @Override
    public void run() {
      // Runs off the main thread with the values captured when the button was clicked.
      Boolean result = new GIMManagerBL().SaveDatosCentro(this.observ, this.idContrato);
      postExecute(result);
    }

    protected void postExecute(Boolean result) {
      handler.post(() -> {
        progressDialog.dismiss();
        // The Boolean is unboxed here, and it selects either the success toast or the failure
        // toast.
        if (result) {
          Toast.makeText(getContext(), getString(R.string.str_guardar_datos), Toast.LENGTH_LONG).show();
        } else {
          Toast.makeText(getContext(), getString(R.string.str_no_guardar_datos), Toast.LENGTH_LONG).show();
        }
      });
    }
  }
}
