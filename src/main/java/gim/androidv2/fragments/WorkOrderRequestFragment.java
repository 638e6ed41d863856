/*
 * Hosts a tab strip and a ViewPager2 whose pages come from DatosSolicitudAdapter, which is built
 * for the notice id held in the activity-scoped WorkOrderEditViewModel. The adapter is created
 * once the view exists, linked to the tabs through TabLayoutMediator, and removed from the pager
 * when the view is destroyed.
 */
package gim.androidv2.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import gim.androidv2.R;
import gim.androidv2.adapters.DatosSolicitudAdapter;
import gim.androidv2.viewmodels.WorkOrderEditViewModel;

public class WorkOrderRequestFragment extends Fragment {
    private WorkOrderEditViewModel workOrderEditViewModel;

    private TabLayout tabLayout;
    private ViewPager2 viewPager;

    public static WorkOrderRequestFragment newInstance() {
        return new WorkOrderRequestFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        workOrderEditViewModel = new ViewModelProvider(requireActivity()).get(WorkOrderEditViewModel.class);
        View view = inflater.inflate(R.layout.fragment_work_order_request, container, false);

        bindViews(view);

        return view;
    }

    public void bindViews(View view) {
        tabLayout = view.findViewById(R.id.tabLayout);
        viewPager = view.findViewById(R.id.viewPager);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Passes the child fragment manager, so page fragments belong to this fragment, together
        // with this fragment's own lifecycle rather than the view's.
        DatosSolicitudAdapter pagerAdapter = new DatosSolicitudAdapter(getActivity(), workOrderEditViewModel.getNoticeId(),getChildFragmentManager(), getLifecycle());
        viewPager.setAdapter(pagerAdapter);
        // Each tab's title comes from the adapter's getPageTitle for that position. attach()
        // creates the tabs and keeps them in step with the pager.
        new TabLayoutMediator(tabLayout, viewPager,
                (tab, position) -> tab.setText(pagerAdapter.getPageTitle(position))
        ).attach();
    }

    @Override
    public void onDestroyView() {
        // Clears the adapter before super, so the pager no longer holds it once this view is gone.
        viewPager.setAdapter(null);
        super.onDestroyView();
    }
}
