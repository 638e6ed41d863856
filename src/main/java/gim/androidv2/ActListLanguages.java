/*
 * Shows the available languages and applies the one the user taps. Display names and ISO 639-1
 * codes come from two resource arrays that are read by the same index. A tap saves the code under
 * "changeLang", applies it with changeLang and finishes, and finish then reopens ActMain.
 */
package gim.androidv2;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import gim.androidv2.adapters.MySimpleArrayAdapterLanguages;
import gim.androidv2.util.FunctionsUtil;

public class ActListLanguages extends  ActivityGIM {

    ListView lv_idioma;

    @Override
    protected void bindControls() {
        lv_idioma = findViewById(R.id.lv_idioma);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)	{
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lista_idiomas_cuerpo);
        bindControls();
        setTitle(getString(R.string.msj_gim_para_android));

        cargarIdioma();
    }

    @Override
    public void finish(){
        super.finish();
        startActivity(new Intent(this, ActMain.class));
    }

    private void cargarIdioma(){
        try {
            String[] optionsArray = getResources().getStringArray(R.array.languageOptions);
            // This array must line up index by index with languageOptions, because a tapped
            // position is looked up only in this ISO array.
            String[] optionsIsoArray = getResources().getStringArray(R.array.languageOptions_ISO639_1);

            MySimpleArrayAdapterLanguages imageListAdapter = new MySimpleArrayAdapterLanguages(this, optionsArray,
                    optionsIsoArray);
            lv_idioma.setAdapter(imageListAdapter);

            lv_idioma.setClickable(true);
            lv_idioma.setOnItemClickListener((parent, view, position, id) -> {
                ValoresGenerales.sharedPrefs.edit().putString("changeLang", optionsIsoArray[position]).apply();
                changeLang(optionsIsoArray[position]);
                finish();
            });
        } catch (Exception e) {
            FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, "ActListLanguages", "cargarIdioma", logger, e);
        }
    }

    @Override
    public void onBackPressed(){
        finish();
    }
}
