/*
 * Shows a notice's request data as swipeable tabs. onCreateView takes the NoticeViewModel shared
 * with the host activity, inflates the layout and has bindViews keep the tab strip and the pager.
 * onViewCreated then builds a DatosSolicitudAdapter for the view model's notice id and links each
 * tab to its page. onViewCreated relies on the view model and both views that onCreateView set
 * first.
 */
package gim.androidv2.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import gim.androidv2.R;
import gim.androidv2.adapters.DatosSolicitudAdapter;
import gim.androidv2.viewmodels.NoticeViewModel;

public class NoticeRequestFragment extends Fragment {

    private NoticeViewModel noticeViewModel;

    private ViewPager2 viewPager;
    private TabLayout tabLayout;

    public static NoticeRequestFragment newInstance() {
        return new NoticeRequestFragment();
    }

    public NoticeRequestFragment() {
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view model is scoped to the activity, so the notice id is the one another screen of
        // that activity stored there.
        noticeViewModel = new ViewModelProvider(requireActivity()).get(NoticeViewModel.class);
        View root = inflater.inflate(R.layout.fragment_notice_request, container, false);
        bindViews(root);

        return root;
    }

    public void bindViews(View view) {

        this.tabLayout = view.findViewById(R.id.tabLayout);
        this.viewPager = view.findViewById(R.id.viewPager);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Passing the child fragment manager and this fragment's lifecycle ties the page fragments
        // to this fragment rather than to the activity.
        DatosSolicitudAdapter adapter =
                new DatosSolicitudAdapter(getActivity(),
                        noticeViewModel.getNoticeId(),
                        getChildFragmentManager(),
                        getLifecycle());

        viewPager.setAdapter(adapter);

        // Each tab takes its text from the adapter's title for the same position; attach() needs
        // the adapter already set on the pager.
        new TabLayoutMediator(tabLayout, viewPager, (tab, position) ->
                tab.setText(adapter.getPageTitle(position))
        ).attach();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }
}
