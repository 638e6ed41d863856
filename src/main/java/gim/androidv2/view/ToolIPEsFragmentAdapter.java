/*
 * Supplies a two-page pager: position 0 builds IPEsFragment and position 1 builds ToolsFragment.
 * getPageTitle returns the matching string resource for each page, and getItemCount keeps the
 * pager to those two positions.
 */
package gim.androidv2.view;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import gim.androidv2.R;
import gim.androidv2.fragments.IPEsFragment;
import gim.androidv2.fragments.ToolsFragment;

public class ToolIPEsFragmentAdapter extends FragmentStateAdapter {

    private final Context context;

    public ToolIPEsFragmentAdapter(Context context, FragmentManager supportFragmentManager, Lifecycle lifecycle) {
        super(supportFragmentManager, lifecycle);
        this.context = context;

    }

    private static final int EPIS = 0;
    private static final int HERRAMIENTAS = 1;

    /**
     * Not called by FragmentStateAdapter itself; returns null for any position other than the two
     * pages.
     */
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case EPIS:
                return context.getString(R.string.str_alt_epics);
            case HERRAMIENTAS:
                return context.getString(R.string.str_alt_herramientas);
        }
        return null;
    }

    @Override
    public Fragment createFragment(int position) {
        switch (position) {
            case EPIS:
                return new IPEsFragment();
            case HERRAMIENTAS:
                return new ToolsFragment();
        }
        // Only positions 0 and 1 exist, so any other value is rejected with an exception.
        throw new IllegalArgumentException("unexpected viewType: " + position);
    }

    @Override
    public int getItemCount() {
        // Must stay in step with the cases in createFragment and getPageTitle.
        return 2;
    }

}
