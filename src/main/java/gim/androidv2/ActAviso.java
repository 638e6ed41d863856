/*
 * Hosts the basic editing fragment for the record whose id arrives in the "_IdAviso" extra. On
 * first creation it adds that fragment to the back stack. Back presses with only that entry left
 * are routed to the fragment's salir. finish always returns RESULT_OK and resets the static NFC
 * values. The toolbar icon depends on a database lookup of the record.
 */
package gim.androidv2;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentManager;

import gim.androidv2.dataaccess.AVISOSTable;
import gim.androidv2.fragments.AvisoEdicionBasicaFragment;
import gim.androidv2.util.FunctionsUtil;

public class ActAviso extends ActivityGIM {
    /**
     * Stays 0 when the extra is absent; setUpToolbar only queries the table when it is positive.
     */
    private int mRowId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crearavisov2);
        FunctionsUtil.enableStrictMode(getApplicationContext());

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mRowId = extras.getInt("_IdAviso", 0);
        }

        setUpToolbar();

        FragmentManager fragmentManager = getSupportFragmentManager();
        // The fragment is added only on the first creation. After recreation the fragment manager
        // restores it, so adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            // The tag given here is the one onBackPressed uses to find the fragment again.
            AvisoEdicionBasicaFragment fragment = AvisoEdicionBasicaFragment.newInstance(extras);
            fragmentManager.beginTransaction()
                    .add(R.id.main_content, fragment, getString(R.string.str_edicion_basica))
                    .addToBackStack(getString(R.string.str_edicion_basica))
                    .commit();
        }
    }

    @Override
    public void onBackPressed() {
        // Retrieve the count of entries currently in the back stack.
        int backStackCount = getSupportFragmentManager().getBackStackEntryCount();

        // Popping the only entry would leave the container empty. Instead, the fragment's salir
        // decides how to leave, and nothing happens if the fragment is not found.
        if (backStackCount == 1) {
            AvisoEdicionBasicaFragment avisoEdicionBasicaFragment =
                    (AvisoEdicionBasicaFragment) getSupportFragmentManager().
                            findFragmentByTag(getString(R.string.str_edicion_basica));
            if (avisoEdicionBasicaFragment != null)
                avisoEdicionBasicaFragment.salir();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        try {
            Intent intent = new Intent();
            setResult(Activity.RESULT_OK, intent);
        } catch (Exception ex) {
            FunctionsUtil.generateExceptionLog(ex);
        }

        ValoresGenerales.resultadoNFC = "";
        ValoresGenerales.lectorNFC = false;
        super.finish();
    }

    private void setUpToolbar() {
        // The menu-button icon is used only when docenweb is 1, the row id is positive, and
        // exactly one row has NUMERO above zero. If this branch's checks fail, no up indicator is
        // set at all; the other branch shows the logo icon.
        if (ValoresGenerales.beanUsuario.docenweb == 1 && mRowId > 0) {
            AVISOSTable avisoTable = new AVISOSTable(this);
            if (avisoTable.open()) {
                // tiene parte relacionado con documentacion web
                Cursor c = avisoTable.fetch(new String[]{"NUMERO"}, new String[]{"_id"},
                        new String[]{String.valueOf(mRowId)}, null);
                if (c != null) {
                    if (c.getCount() == 1) {
                        if (c.moveToFirst()) {
                            if (FunctionsUtil.safeCursorGetValueInt(c, "NUMERO") > 0) {
                                ActionBar actionBar = getSupportActionBar();
                                if (actionBar != null) {
                                    actionBar.setDisplayHomeAsUpEnabled(true);
                                    actionBar.setHomeAsUpIndicator(R.drawable.ic_stat_menu_button);
                                }
                            }
                        }
                    }
                    // The cursor is closed whatever its row count, and the table is closed only
                    // after a successful open.
                    c.close();
                }
                avisoTable.close();
            }
        } else {
            if (getSupportActionBar() != null) {
                ActionBar actionBar = getSupportActionBar();
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setHomeAsUpIndicator(R.drawable.ic_gim_logo_bar);
            }
        }
    }
}
