/*
 * Lists the counters recorded for one maintenance, read through MANTEN_DNI_CONTADORESTable as a
 * Cursor and shown in a ListView. The table is opened once, when the first view is created; each
 * load replaces the previous cursor, and both the table and the cursor are closed in onDestroy.
 * Tapping a row opens ActEditMaintenanceCounter with that row's _id, and a RESULT_OK from it
 * reloads the list.
 */
package gim.androidv2.fragments;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import gim.androidv2.ActEditMaintenanceCounter;
import gim.androidv2.R;
import gim.androidv2.adapters.MySimpleArrayAdapterMantenDniContadores;
import gim.androidv2.dataaccess.MANTEN_DNI_CONTADORESTable;
import gim.androidv2.util.FunctionsUtil;

public class MantenV2ContadoresFragment extends Fragment {

  private Cursor c_menten_dni_contadores;
  private ListView lvMnContadores;
  private MANTEN_DNI_CONTADORESTable manten_dni_contadoresTable;
  /**
   * Taken from the "Idmanten" argument; 0, the default when the argument is missing, makes
   * cargarMantenDniContadores do nothing.
   */
  private int m_IdManten = 0;
  public ActivityResultLauncher<Intent> requestCountersResultLauncher;

  public MantenV2ContadoresFragment() {
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle args = getArguments();
    if (args != null) {
      m_IdManten = args.getInt("Idmanten", 0);
    }

    requestCountersResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
              if (result.getResultCode() == Activity.RESULT_OK) {
                cargarMantenDniContadores();
              }
            }
    );
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_manten_v2_contadores, container, false);
    lvMnContadores = view.findViewById(R.id.lvMnContadores);
    return view;
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // The null check opens the table only once per fragment instance, so a recreated view reuses
    // it; it is closed in onDestroy, not onDestroyView.
    if (manten_dni_contadoresTable == null) {
      manten_dni_contadoresTable = new MANTEN_DNI_CONTADORESTable(getActivity());
      manten_dni_contadoresTable.open();
    }
    cargarMantenDniContadores();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (c_menten_dni_contadores != null)
      c_menten_dni_contadores.close();
    if (manten_dni_contadoresTable != null)
      manten_dni_contadoresTable.close();
  }

  private void cargarMantenDniContadores() {
    try {
      if (m_IdManten != 0) {
        // For maintenance 42, the condition passed to fetchWhere is "ID_MANTEN= 42", with an empty
        // second argument.
        String SQLFrom = "ID_MANTEN= " + m_IdManten;
        String SQLWhere = "";
        // The previous cursor is closed before the new query, so repeated reloads, such as the one
        // after each counter edit, don't leave cursors open.
        if (c_menten_dni_contadores != null)
          c_menten_dni_contadores.close();
        c_menten_dni_contadores = manten_dni_contadoresTable.fetchWhere(SQLFrom, SQLWhere);
        if (c_menten_dni_contadores != null) {
          // An empty result hides the list and shows a message instead of binding an empty
          // adapter; a null cursor changes nothing.
          if (c_menten_dni_contadores.getCount() > 0) {
            lvMnContadores.setVisibility(View.VISIBLE);
            MySimpleArrayAdapterMantenDniContadores adapter = new MySimpleArrayAdapterMantenDniContadores(getContext(),
                    c_menten_dni_contadores, "");
            lvMnContadores.setAdapter(adapter);
            lvMnContadores.setClickable(true);
            lvMnContadores.setOnItemClickListener((parent, view, position, id) -> {
              // Each item is the cursor moved to the tapped row, so its _id column identifies the
              // counter to edit.
              Cursor itemClick = (Cursor) lvMnContadores.getItemAtPosition(position);
              int _idMantenDniContador = itemClick.getInt(itemClick.getColumnIndex("_id"));
              Intent i = new Intent(getContext(), ActEditMaintenanceCounter.class);
              i.putExtra("_idMantenDniContadores", _idMantenDniContador);
              requestCountersResultLauncher.launch(i);
            });

          } else {
            lvMnContadores.setVisibility(View.GONE);
            FunctionsUtil.showMessage(getString(R.string.str_no_contadores), Toast.LENGTH_LONG);
          }
        }
      }
    } catch (Exception ex) {
      // Any exception while querying or binding is reported as one generic error message.
      FunctionsUtil.showMessage(getString(R.string.str_error_binding_data), Toast.LENGTH_LONG);
    }
  }
}
