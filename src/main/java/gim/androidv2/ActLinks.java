/*
 * Lists links supplied by ActLinksViewModel in a RecyclerView and opens a tapped link with
 * whatever app handles its URL. onCreate wires the adapter and its LiveData observer before asking
 * the view model to load, so the loaded list reaches the adapter.
 */
package gim.androidv2;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import gim.androidv2.adapters.LinksAdapter;
import gim.androidv2.viewmodels.ActLinksViewModel;

public class ActLinks extends AppCompatActivity {

    private RecyclerView linksList;
    private LinksAdapter linksAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act_links);
        setTitle(getString(R.string.str_enlaces_interes));

        // ViewModelProvider returns the same instance across configuration changes for this
        // activity.
        ActLinksViewModel actLinksViewModel = new ViewModelProvider(this).get(ActLinksViewModel.class);

        bindViews();
        setAdapter();

        // Null emissions are skipped, so the adapter keeps its previous data.
        actLinksViewModel.getEnlacesData().observe(this, enlaces -> {
            if(enlaces != null) {
                linksAdapter.updateData(enlaces);
            }
        });

        actLinksViewModel.loadLinks();
    }

    private void bindViews(){
        linksList = findViewById(R.id.linksList);
    }

    private void setAdapter(){
        linksList.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linksList.setLayoutManager(linearLayoutManager);
        // The tapped position is resolved to a URL string and sent as ACTION_VIEW. Any failure,
        // such as no app to handle it, ends in the invalid-URL toast instead of a crash.
        linksAdapter = new LinksAdapter((v, pos) -> {
            try {
                String linkUrl = linksAdapter.getItemSelect(pos);
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(linkUrl)));
            } catch (Exception e) {
                Toast.makeText(this, getString(R.string.str_URL_no_valida),Toast.LENGTH_LONG).show();
            }
        }, null);
        linksList.setAdapter(linksAdapter);
    }

}
