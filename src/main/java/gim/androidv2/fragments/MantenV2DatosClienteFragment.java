/*
 * Loads a contract's client details on a background thread, fills thirteen text fields from a
 * pipe-separated string, and saves the edited observations back. Both the load and the save show a
 * progress dialog, run a Runnable on a new single-thread executor, and post the outcome to the
 * main looper through a Handler, so views and toasts are touched only on the UI thread. The
 * position of each field in clientDataFields decides which value of the string it receives.
 */
package gim.androidv2.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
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
import gim.androidv2.business_logic.GIMManagerBL;
import gim.androidv2.databinding.FragmentMantenV2DatosClienteBinding;
import gim.androidv2.util.FunctionsUtil;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class MantenV2DatosClienteFragment extends Fragment {

  /**
   * Order matters here: index i receives value i of the loaded string, and index 12 is the
   * observations field read on save.
   */
  List<TextInputEditText> clientDataFields;
  private FragmentMantenV2DatosClienteBinding mDataBinding;
  private AlertDialog progressDialog;
  private int m_Contrato;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle args = getArguments();
    if (args != null) {
      // The contract id defaults to 0 when the argument is absent, and that value is passed to
      // both the load and the save.
      m_Contrato = args.getInt("Contrato", 0);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    mDataBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_manten_v2_datos_cliente, container, false);
    mDataBinding.setLifecycleOwner(this);

    clientDataFields = Arrays.asList(
            mDataBinding.clientName,
            mDataBinding.workCenter,
            mDataBinding.address1,
            mDataBinding.address2,
            mDataBinding.town,
            mDataBinding.zipCode,
            mDataBinding.province,
            mDataBinding.telephone,
            mDataBinding.contact1,
            mDataBinding.telephone1,
            mDataBinding.contact2,
            mDataBinding.telephone2,
            mDataBinding.observations
    );

    return mDataBinding.getRoot();
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    progressDialog = FunctionsUtil.progressDialog(getContext(), getString(R.string.str_descargando), getString(R.string.msj_por_favor_espere));
    // The dialog is created before the load starts, so postExecute always has one to dismiss.
    Executor taskExecutor = Executors.newSingleThreadExecutor();
    taskExecutor.execute(new loadClientData());
    setListeners();
  }

  private class loadClientData implements Runnable {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public loadClientData() {
    }

    @Override
    public void run() {
      // Runs off the main thread, and the result is handed to postExecute.
      String result = new GIMManagerBL().GetDatosCliente(m_Contrato, getActivity());
      postExecute(result);
    }

    protected void postExecute(String result) {
      handler.post(() -> {

        // A null result leaves every field empty, but the dialog is dismissed in both cases.
        if (result != null) {
          bindData(result);
        }
        progressDialog.dismiss();
      });
    }
  }

  /**
   * The string must hold at least 13 values, one per field; a shorter one throws
   * ArrayIndexOutOfBoundsException, and extra values are ignored. With the -1 limit, "A|B||"
   * yields four values ("A", "B", "" and ""), where the default limit would yield only two.
   */
  private void bindData(String d) {
    // Keep trailing empty fields so every field has a value
    String[] data = d.split("\\|", -1);
    int i = 0;
    for (TextInputEditText textView : clientDataFields) {
      textView.setText(data[i]);
      i++;
    }
  }

  private void setListeners() {
    mDataBinding.btnGuardar.setOnClickListener(view -> {
      // Only the observations field (index 12) is sent, so edits to the other fields are not
      // saved. The new dialog replaces the progressDialog field, so postExecute dismisses this
      // newer one.
      String observaciones = Objects.requireNonNull(clientDataFields.get(12).getText()).toString();
      progressDialog = FunctionsUtil.progressDialog(getContext(), getString(R.string.str_descargando), getString(R.string.msj_por_favor_espere));
      Executor taskExecutor = Executors.newSingleThreadExecutor();
      taskExecutor.execute(new saveClientData(observaciones, m_Contrato));

    });
  }

  private class saveClientData implements Runnable {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String observ;
    private final int idContrato;

    public saveClientData(String observ, int idContrato) {
      this.observ = observ;
      this.idContrato = idContrato;
    }

    @Override
    public void run() {
      // Runs off the main thread with the values captured when the button was clicked.
      Boolean result = new GIMManagerBL().SaveDatosCliente(this.observ, this.idContrato);
      postExecute(result);
    }

    protected void postExecute(Boolean result) {
      handler.post(() -> {
        // Once detached (the screen turned or closed, its dialog gone with it), there is
        // nowhere to show the result.
        if (getActivity() == null)
          return;
        progressDialog.dismiss();
        if (result) {
          Toast.makeText(getContext(), getString(R.string.str_guardar_datos), Toast.LENGTH_LONG).show();
        } else {
          Toast.makeText(getContext(), getString(R.string.str_no_guardar_datos), Toast.LENGTH_LONG).show();
        }
      });
    }
  }
}
