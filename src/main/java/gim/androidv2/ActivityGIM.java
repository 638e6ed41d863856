/*
 * Base activity for the app's screens. It reports resume and pause to MyApplication and reapplies
 * the saved language preference whenever the configuration changes.
 */
package gim.androidv2;

import android.content.res.Configuration;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;

import java.util.Locale;

public class ActivityGIM extends AppCompatActivity {
    protected static final Logger logger = LoggerFactory.getLogger();
    /**
     * Subclasses can set this to false so that resuming them is not reported to MyApplication.
     */
    protected boolean mustResume = true;

    @Override
    protected void onResume() {
        super.onResume();
        if (this.mustResume) {
            MyApplication.activityResumed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A pause is reported only while the shared visibility flag is set.
        if (ValoresGenerales.activityVisible) {
            MyApplication.activityPaused();
        }
    }

    @Override
    protected void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig){
        String lang;

        lang = ValoresGenerales.sharedPrefs.getString("changeLang", "");
        // An empty preference falls back to the current default locale's language, which
        // changeLang itself updates.
        this.changeLang(lang.equals("")? Locale.getDefault().getLanguage() : lang);
        super.onConfigurationChanged(newConfig);
    }

    protected final void changeLang(String lang) {
        Configuration config;
        Locale myLocale;

        // An empty language leaves the locale unchanged.
        if (lang.equalsIgnoreCase("")) {
            return;
        }

        myLocale = new Locale(lang);
        // Changes the process-wide default Locale as well as the base context's resources, so
        // later getDefault calls return this language.
        Locale.setDefault(myLocale);
        config = getResources().getConfiguration();

        config.setLocale(myLocale);
        this.getBaseContext().getResources().updateConfiguration(config, this.getBaseContext().getResources().getDisplayMetrics());
    }

    protected void setLanguage() {
        this.changeLang(ValoresGenerales.sharedPrefs.getString("changeLang", ""));
    }

    protected void bindControls() {
    }
}
