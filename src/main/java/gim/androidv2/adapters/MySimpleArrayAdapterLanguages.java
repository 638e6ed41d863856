/*
 * Shows language names in a list and highlights the one that matches the app's saved language.
 * languages and languagesISO6391 are parallel arrays: the name at a position is displayed, and the
 * code at the same position is compared with the changeLang preference. Both must therefore be in
 * the same order, with at least as many codes as names.
 */
package gim.androidv2.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;

/**
 * Adaptador de idiomas.
 */
public class MySimpleArrayAdapterLanguages extends ArrayAdapter<String> {
  private final Context context;
  private final String[] languages;
  private final String[] languagesISO6391;

  public MySimpleArrayAdapterLanguages(Context context, String[] languages, final String[] languagesISO6391) {
    super(context, R.layout.lista_idiomas, languages);
    this.context = context;
    this.languages = languages;
    this.languagesISO6391 = languagesISO6391;
  }

  @NonNull
  @Override
  public View getView(final int position, View convertView, @NonNull ViewGroup parent) {
    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    @SuppressLint("ViewHolder") View rowView = inflater.inflate(R.layout.lista_idiomas, parent, false);
    TextView textViewLanguage = rowView.findViewById(R.id.lbltextoidioma);

    textViewLanguage.setText(languages[position]);

    String languageISO6391 = languagesISO6391[position];

    // Resalta el idioma seleccionado actualmente
    if (ValoresGenerales.sharedPrefs.getString("changeLang", "").equals(languageISO6391)) {
      RelativeLayout mainLayout = rowView.findViewById(R.id.La_MainLayout);
      mainLayout.setBackgroundColor(Color.CYAN);
    }

    return rowView;
  }
}
