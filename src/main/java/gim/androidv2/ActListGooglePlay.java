/*
 * Lets the user pick a client from a list of display labels in the clientOptions array. Each tap
 * maps the label to a client code, applies it through FunctionsUtil.autoSeleccionarCliente and
 * saves it under two preference keys. Leaving the screen by finish or back always opens ActMain
 * next.
 */
package gim.androidv2;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import gim.androidv2.adapters.GooglePlayClientListAdapter;
import gim.androidv2.util.FunctionsUtil;

public class ActListGooglePlay extends ActivityGIM {

    RecyclerView clientList;
    private GooglePlayClientListAdapter adapter = null;

    @Override
    protected void bindControls() {
        clientList = findViewById(R.id.list);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)	{
        super.onCreate(savedInstanceState);
        setContentView(R.layout.google_play_list);
        bindControls();
        setTitle(getString(R.string.str_seleccion_google_play));

        setAdapter();
    }

    @Override
    public void finish(){
        super.finish();
        startActivity(new Intent(this, ActMain.class));
    }

    private void setAdapter(){
        clientList.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        clientList.setLayoutManager(linearLayoutManager);
        // Translates the tapped label into the client code; for example, "DEMO" becomes "DEMO2014"
        // and "GAMESA SIEMENS" becomes "GAMESA_SIEMENS". An unmatched label leaves
        // autoSelectClinte as it was, and that earlier value is applied and saved again below.
        adapter = new GooglePlayClientListAdapter((v, pos) -> {
            switch (adapter.getItemSelect(pos)) {
                case "DEMO":
                    ValoresGenerales.autoSelectClinte = "DEMO2014";
                    break;
                case "ENGIE":
                    ValoresGenerales.autoSelectClinte = "ENGIE";
                    break;
                case "URBASER":
                    ValoresGenerales.autoSelectClinte = "URBASER";
                    break;
                case "GAMESA SIEMENS":
                    ValoresGenerales.autoSelectClinte = "GAMESA_SIEMENS";
                    break;
                case "ENGIE 2":
                    ValoresGenerales.autoSelectClinte = "ENGIE2";
                    break;
                case "ENGIE 3":
                    ValoresGenerales.autoSelectClinte = "ENGIE3";
                    break;
                case "ENGIE 4":
                    ValoresGenerales.autoSelectClinte = "ENGIE4";
                    break;
                case "ENGIE 5":
                    ValoresGenerales.autoSelectClinte = "ENGIE5";
                    break;
                case "ENGIE 6":
                    ValoresGenerales.autoSelectClinte = "ENGIE6";
                    break;
                case "ENGIE 7":
                    ValoresGenerales.autoSelectClinte = "ENGIE7";
                    break;
                case "LOGISTA PHARMA":
                    ValoresGenerales.autoSelectClinte = "LOGISTA_PHARMA";
                    break;
                case "SANITAS":
                    ValoresGenerales.autoSelectClinte = "SANITAS";
                    break;
                case "MERLIN":
                    ValoresGenerales.autoSelectClinte = "MERLIN";
                    break;
                case "TORRE RIOJA":
                    ValoresGenerales.autoSelectClinte = "TORRERIOJA";
                    break;
                default:
                    break;
            }
            FunctionsUtil.autoSeleccionarCliente(ValoresGenerales.autoSelectClinte);
            // The same code is saved both as the current "customer" and as the Google Play default
            // in "autoSelectPlay".
            ValoresGenerales.sharedPrefs.edit().putString("customer", ValoresGenerales.autoSelectClinte).apply();
            // cliente por omisión para GOOGLE PLAY
            ValoresGenerales.sharedPrefs.edit().putString("autoSelectPlay", ValoresGenerales.autoSelectClinte).apply();
            // The screen stays open after a selection, so the user can choose again before going
            // back.
            Toast.makeText(this, getString(R.string.str_cliente_seleccionado),Toast.LENGTH_LONG).show();
        }, getResources().getStringArray(R.array.clientOptions));
        clientList.setAdapter(adapter);
    }

    @Override
    public void onBackPressed(){
        finish();
    }
}
