package gim.androidv2;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import gim.androidv2.view.ToolIPEsFragmentAdapter;

/**
 * Opción 28 del menú principal: EPIs y herramientas en dos pestañas (IPEsFragment y
 * ToolsFragment). Los fragments comparten el ToolIPEsViewModel de esta activity; al pulsar un
 * elemento muestran las OTs en que está asignado.
 */
public class ActToolsIPEs extends ActivityGIM {

    private TabLayout tabLayout;
    private ViewPager2 viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_tools_ipes);
        setTitle(getString(R.string.str_alt_herramientas_epis));

        bindControls();

        ToolIPEsFragmentAdapter adapter = new ToolIPEsFragmentAdapter(this, getSupportFragmentManager(), getLifecycle());
        viewPager.setAdapter(adapter);

        // attach debe ir después de setAdapter
        new TabLayoutMediator(tabLayout, viewPager,
                (tab, position) -> tab.setText(adapter.getPageTitle(position))).attach();
    }

    @Override
    protected void bindControls() {
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_gim_logo_bar);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
