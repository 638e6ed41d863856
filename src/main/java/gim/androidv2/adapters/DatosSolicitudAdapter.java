/*
 * Supplies the two pages of a ViewPager2: request data at position 0 and requester data at
 * position 1. Both pages are built for the aviso id and parent activity given to the constructor.
 * createFragment makes a new fragment for each valid position and rejects any other. getPageTitle
 * returns the matching title text, or null for any other position.
 */
package gim.androidv2.adapters;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;
import gim.androidv2.fragments.DatosSolicitanteFragment;
import gim.androidv2.fragments.DatosSolicitudFragment;

public class DatosSolicitudAdapter extends FragmentStateAdapter {

    private static final int SOLICITUD = 0;
    private static final int SOLICITANTE = 1;
    Activity mParentActivity;
    private final int mAvisoId;

    public DatosSolicitudAdapter(Activity pParentActivity, int avisoId, FragmentManager fm, Lifecycle lifecycle) {
        super(fm, lifecycle);
        mParentActivity = pParentActivity;
        mAvisoId = avisoId;
    }

    public CharSequence getPageTitle(int position) {
        switch (position) {

            case SOLICITUD:
            	return ValoresGenerales.appContext.getString(R.string.str_alt_solicitud);

            case SOLICITANTE:
                return ValoresGenerales.appContext.getString(R.string.str_alt_solicitante);

            default:
                return null;
        }
    }

    /**
     * Instantiate the fragments based on position
     */
    @Override
    public Fragment createFragment(int position) {
        switch (position) {
            case SOLICITUD:
                return DatosSolicitudFragment.newInstance(mAvisoId, mParentActivity);
            case SOLICITANTE:
                return DatosSolicitanteFragment.newInstance(mAvisoId, mParentActivity);
            default:
                throw new IllegalArgumentException("unexpected viewType: " + position);
        }
    }

    /**
     * Return the number of views available.
     */
    @Override
    public int getItemCount() {
        // Must match the cases in createFragment; any larger count would reach its exception.
        return 2;
    }
}
