/*
 * Lists the IPE items from ToolIPEsViewModel and, on a tap, shows in a message dialog the work
 * orders that item is assigned to. The ViewModel is scoped to the activity, and the list is filled
 * once when the view is created.
 */
package gim.androidv2.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;
import gim.androidv2.adapters.ToolIPEsFragmentAdapter;
import gim.androidv2.businessentities.EstructuraGuellBE;
import gim.androidv2.util.FunctionsUtil;
import gim.androidv2.viewmodels.ToolIPEsViewModel;

public class IPEsFragment extends Fragment {

    private RecyclerView ipesList;
    ToolIPEsViewModel toolIPEsViewModel;
    ToolIPEsFragmentAdapter customAdapter;

    public IPEsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_ipes, container, false);

        ipesList = rootView.findViewById(R.id.ipesList);

        // Must be obtained before displayData, which reads from it.
        toolIPEsViewModel = new ViewModelProvider(requireActivity()).get(ToolIPEsViewModel.class);

        displayData();

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void displayData() {

        // getIPEs is called first and getIpesList is read afterwards; an empty list clears the
        // adapter.
        toolIPEsViewModel.getIPEs();

        if(toolIPEsViewModel.getIpesList().size() > 0) {
            ipesList.setHasFixedSize(true);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            ipesList.setLayoutManager(layoutManager);

            // The click lambda reads customAdapter only when a row is tapped, and by then the
            // field has been assigned.
            customAdapter = new ToolIPEsFragmentAdapter((v, position) -> displayOTsWhereIPEisLocated(customAdapter.getItemSelect(position)), toolIPEsViewModel.getIpesList());
            ipesList.setAdapter(customAdapter);
        } else {
            ipesList.setAdapter(null);
        }
    }

    private void displayOTsWhereIPEisLocated(EstructuraGuellBE item) {
        String title = "";

        // The title is the same in both branches. The customer check only chooses between the text
        // form and the list form of the work orders for the item's id.
        if(ValoresGenerales.isCustomerAGENOR_SNS()) {
            title = getString(R.string.str_epi_asignado_a);
            FunctionsUtil.showMessageActivity(toolIPEsViewModel.getWOsListTxt(item.getId()), getActivity(), title);
        } else {
            title = getString(R.string.str_epi_asignado_a);
            FunctionsUtil.showMessageActivity(toolIPEsViewModel.getWOsList(item.getId()), getActivity(), title);
        }
    }
}
