/*
 * Shows a maintenance order's checklist in a RecyclerView and hands all loading, filtering and
 * state changes to a CheckListPresenter built from the fragment arguments. The presenter is
 * created and attached in onCreate and starts loading in onViewCreated. It then calls back into
 * cargarDatos to install the adapter, and into actualizarDatos to swap the adapter's cursor and
 * refresh the title. Menu picks and the results of the editor and the four filter screens all go
 * to the presenter, and each filter result carries a code naming the screen it came from. The host
 * must be ActMantenEdit, since onCreate and actualizarTitulo cast to it.
 */
package gim.androidv2.fragments;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import gim.androidv2.ActMantenEdit;
import gim.androidv2.R;
import gim.androidv2.adapters.CheckListAdatper;
import gim.androidv2.presenters.CheckListPresenter;

import java.util.Objects;

public class MantenV2ChecklistFragment extends Fragment {

  /**
   * Codes handed to mPresenter.filtrar so it can tell which filter screen produced the returned
   * Intent.
   */
  private final int CODIGO_FILTRO_MATRICULA = 1001;
  private final int CODIGO_FILTRO_DNI = 1002;
  private final int CODIGO_FILTRO_ARBOL_DEPARTAMENTAL = 1003;
  private final int CODIGO_FILTRO_ARBOL_FUNCIONAL = 1004;
  /**
   * Public launchers, registered in onCreate, whose callbacks feed each screen's result back to
   * mPresenter.
   */
  public ActivityResultLauncher<Intent> requestEditarItemResultLauncher;
  public ActivityResultLauncher<Intent> requestFilterMatriculaResultLauncher;
  public ActivityResultLauncher<Intent> requestFilterDNIResultLauncher;
  public ActivityResultLauncher<Intent> requestFilterArbolFuncionalResultLauncher;
  public ActivityResultLauncher<Intent> requestFilterArbolDepartamentalResultLauncher;
  RecyclerView checkList;
  protected CheckListPresenter mPresenter;

  private void bindViews(View view) {
    checkList = view.findViewById(R.id.checkList);
  }

  /**
   * Packs the order's values into the argument Bundle that the presenter reads later. nmanten,
   * idEstadoOt and interv arrive as strings but are stored as ints through Integer.parseInt, so a
   * null or non-numeric value such as "12a" throws NumberFormatException here, before any fragment
   * is returned.
   */
  public static MantenV2ChecklistFragment newInstance(int _idmanten, int id, String nmanten, String idEstadoOt, int idsol, String interv, int iContrato, boolean Tancat, boolean Activo,
                                                      int tipo, int iCondInd, String DNIpFiltro) {
    MantenV2ChecklistFragment newInstance = new MantenV2ChecklistFragment();
    Bundle args = new Bundle();
    args.putInt("ID", _idmanten);
    args.putInt("_id", id);
    args.putInt("NMANTEN", Integer.parseInt(nmanten));
    args.putInt("ID_ESTADO_OT", Integer.parseInt(idEstadoOt));
    args.putInt("ID_SOL", idsol);
    args.putInt("INTERV", Integer.parseInt(interv));
    args.putInt("CONTRATO", iContrato);
    args.putBoolean("TANCAT", Tancat);
    args.putBoolean("Activo", Activo);
    args.putInt("TIPO", tipo);
    args.putInt("CONDUC_INDIVIDUAL", iCondInd);
    args.putString("DNIParaFiltro", DNIpFiltro);
    newInstance.setArguments(args);
    return newInstance;
  }

  public void setFilterDNiCheck(String DNI) {
    mPresenter.aplicarFiltroDNI(DNI);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setHasOptionsMenu(true);
    ((ActMantenEdit) requireActivity()).setVariableCheck();
    // The presenter must exist before the launchers below are registered, because their callbacks
    // call into it, and before onViewCreated asks it to load.
    mPresenter = new CheckListPresenter(getArguments());
    mPresenter.attachView(this);

    // Launchers are registered in onCreate because the Activity Result API requires registration
    // before the fragment reaches STARTED. A cancelled edit leaves the list as it is, while
    // RESULT_OK makes the presenter reload it.
    requestEditarItemResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
              if (result.getResultCode() == Activity.RESULT_OK) {
                mPresenter.actualizarCheckList();
              }
            }
    );

    requestFilterMatriculaResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
              // Filter results are ignored unless the screen returned RESULT_OK together with a
              // non-null Intent.
              if (result.getResultCode() == Activity.RESULT_OK) {
                Intent data = result.getData();
                if (data != null) {
                  mPresenter.filtrar(CODIGO_FILTRO_MATRICULA, data);
                }
              }
            }
    );

    requestFilterDNIResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
              if (result.getResultCode() == Activity.RESULT_OK) {
                Intent data = result.getData();
                if (data != null) {
                  mPresenter.filtrar(CODIGO_FILTRO_DNI, data);
                }
              }
            }
    );

    requestFilterArbolFuncionalResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
              if (result.getResultCode() == Activity.RESULT_OK) {
                Intent data = result.getData();
                if (data != null) {
                  mPresenter.filtrar(CODIGO_FILTRO_ARBOL_FUNCIONAL, data);
                }
              }
            }
    );

    requestFilterArbolDepartamentalResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
              if (result.getResultCode() == Activity.RESULT_OK) {
                Intent data = result.getData();
                if (data != null) {
                  mPresenter.filtrar(CODIGO_FILTRO_ARBOL_DEPARTAMENTAL, data);
                }
              }
            }
    );
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_checklist, container, false);
    bindViews(view);
    return view;
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Loading starts only once checkList is bound, because the presenter's answer arrives in
    // cargarDatos, which uses checkList.
    mPresenter.loadData();
  }

  @Override
  public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);
  }

  @Override
  public void onPrepareOptionsMenu(@NonNull Menu menu) {
    super.onPrepareOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(@NonNull MenuItem item) {
    // The mark-states item passes the live adapter so the presenter can act on the selected rows,
    // and every other item id is treated as a filter choice. Returning true consumes every item.
    if (item.getItemId() == R.id.mnu_marcarestados) {
      mPresenter.establecerEstadosDeItemsSeleccionados((CheckListAdatper) checkList.getAdapter());
    } else {
      mPresenter.aplicarFiltro(item.getItemId());
    }
    return true;
  }

  @Override
  public void onDetach() {
    super.onDetach();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
  }

  /**
   * Runs each time the presenter supplies an adapter; setHasFixedSize tells the RecyclerView that
   * adapter changes don't alter its own size.
   */
  public void cargarDatos(CheckListAdatper datos) {
    checkList.setHasFixedSize(true);
    checkList.setLayoutManager(new LinearLayoutManager(getActivity()));
    checkList.setAdapter(datos);
  }

  /**
   * Swaps the cursor in the adapter installed by cargarDatos; if no adapter has been set yet,
   * requireNonNull throws NullPointerException.
   */
  public void actualizarDatos(Cursor cChecksToBind, int count, boolean Filter) {
    ((CheckListAdatper) Objects.requireNonNull(checkList.getAdapter())).updateData(cChecksToBind);
    actualizarTitulo(count, Filter);
  }

  public void actualizarTitulo(int count, boolean Filter) {
    // With count 7, the title is "7" followed by the two string resources, each separated by a
    // space. The subtitle shows the filter-on text only while Filter is true and is cleared
    // otherwise, and a null support action bar throws here.
    requireActivity().setTitle(String.format("%d %s %s", count, getString(R.string.str_menu_checklist), getString(R.string.str_items)));
    Objects.requireNonNull(((ActMantenEdit) requireActivity()).getSupportActionBar()).setSubtitle(Filter ? getString(R.string.str_filter_on) : "");
  }
}
