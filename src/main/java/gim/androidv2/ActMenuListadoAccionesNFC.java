/*
 * Lists NFC actions in a RecyclerView under a toolbar. onCreate binds the views, installs the
 * toolbar as the action bar, then hands the intent extras to a presenter that calls back
 * displayActions and setTitleAndSubtitle.
 */
package gim.androidv2;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import gim.androidv2.adapters.NFCMenuAdapter;
import gim.androidv2.presenters.MenuListadoAccionesNFCPresenter;

public class ActMenuListadoAccionesNFC extends ActivityGIM {

    Toolbar toolbar;
    RecyclerView opcionesNFC;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lista_opciones_nfc);

        bindViews();
        setSupportActionBar(toolbar);

        MenuListadoAccionesNFCPresenter menu = new MenuListadoAccionesNFCPresenter();
        // The presenter is attached before loadData so its callbacks can reach this activity.
        menu.attachView(this);
        menu.loadData(getIntent().getExtras());
    }

    private void bindViews() {
        toolbar = findViewById(R.id.toolbar);
        opcionesNFC = findViewById(R.id.opcionesNFC);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void displayActions(NFCMenuAdapter adapter) {
        opcionesNFC.setLayoutManager(new LinearLayoutManager(this));
        opcionesNFC.setHasFixedSize(true);
        opcionesNFC.setAdapter(adapter);
    }

    public void setTitleAndSubtitle(String title, String subtitle) {
        toolbar.setTitle(title);

        toolbar.setTitleTextAppearance(this, R.style.ToolbarTitleText);
        // setSubtitle runs before the accessor because a Toolbar creates its subtitle view only
        // once a subtitle is set. When that view is found it is made multi-line, so long subtitles
        // wrap.
        toolbar.setSubtitle(subtitle);
        final TextView textView = SubtitleAccessor.getSubtitleTextView(toolbar);
        if(textView != null)
            textView.setSingleLine(false);
        toolbar.setSubtitleTextAppearance(this, R.style.ToolbarSubTitleText);
        toolbar.collapseActionView();

    }
}
