/*
 * Lets the user choose between two material-entry fragments with two radio buttons, building the
 * chosen one from the launching intent's extras and swapping it into the
 * materialsFilterMainContent container. A hosted fragment reports a finished change through
 * updateList, which returns RESULT_OK to the caller and closes the screen. The options menu
 * handles only exit itself.
 */
package gim.androidv2;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import gim.androidv2.fragments.MantenV2MaterialesAlmacenFragment;
import gim.androidv2.fragments.MantenV2MaterialesExteriorFragment;
import gim.androidv2.interfaces.OnListModified;

public class ActAddEditMaterial extends ActivityGIM implements OnListModified {
    private Bundle mExtras;

    /**
     * Holds the fragment most recently placed by a radio-button click; bindViews adds none at
     * start, so the container keeps its layout content until the first click.
     */
    Fragment fragment = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mExtras = getIntent().getExtras();

        if (getSupportActionBar() != null) {
            ActionBar actionBar = getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_gim_logo_bar);
        }

        setContentView(R.layout.add_edit_material);


        bindViews();
    }

    private void bindViews() {
        RadioButton warehouseRBtn = findViewById(R.id.warehouseRBtn);
        // Each click builds a new fragment instance and replaces whatever the container holds, so
        // switching back and forth never stacks fragments.
        warehouseRBtn.setOnClickListener(v -> {
            fragment = MantenV2MaterialesAlmacenFragment.newInstance(mExtras);
            getSupportFragmentManager().beginTransaction().replace(R.id.materialsFilterMainContent, fragment).commit();
        });


        RadioButton outerMaterialRBtn = findViewById(R.id.outerMaterialRBtn);
        outerMaterialRBtn.setOnClickListener(v -> {
            // The activity itself is passed here; it implements OnListModified.
            fragment = MantenV2MaterialesExteriorFragment.newInstance(this, mExtras);
            getSupportFragmentManager().beginTransaction().replace(R.id.materialsFilterMainContent, fragment).commit();
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.add_edit_material_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }


    /**
     * The result of super is ignored. Scan, filter and recharge return false, which lets the
     * framework pass those items on to the hosted fragments; only exit is consumed.
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem menuItem) {
        super.onOptionsItemSelected(menuItem);

        int id = menuItem.getItemId();

        if (id == R.id.mnu_scan) {
            return false;
        } else if (id == R.id.mnu_filter) {
            return false;
        } else if (id == R.id.mnu_online_recharge) {
            return false;
        } else if (id == R.id.mnu_exit) {
            finish();
            return true;
        }
        return false;
    }

    /**
     * Called back when the material list changed; RESULT_OK tells the launching screen to refresh
     * before this one closes.
     */
    @Override
    public void updateList() {
        setResult(RESULT_OK);
        finish();
    }
}
