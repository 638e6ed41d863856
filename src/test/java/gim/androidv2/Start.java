/*
 * A runnable entry point written as a JUnit test: run() writes the back-end address and customer
 * into default shared preferences, builds the launcher activity, then dumps its visible view tree
 * through show() and print(). When a user is supplied, it fills the login fields, clicks login and
 * polls the main looper for the next started activity, which it dumps too. Preferences are
 * committed before the activity is built, so they are in place when it is created.
 */
package gim.androidv2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import gim.stub.backend.Server;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the program the way its host does (README): Robolectric opens the manifest's launcher
 * activity. pref_web_service points at -Dweb.service, or at a back-end stand-in started here.
 * With -Duser and -Dpassword it logs in as a user would and shows the screen that opens.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void run() throws Exception {
        // An empty value, the default when -Dweb.service is absent, selects a local Server; any
        // other value is used as given.
        String url = System.getProperty("web.service", "");
        // The port comes from -Dport and is 0 when that property is unset; with an external
        // address no server is started and server stays null, which the later null checks rely on.
        Server server = url.isEmpty() ? Server.start(Integer.getInteger("port", 0)) : null;
        if (server != null) {
            // the customer that the stand-in gives for its address at login
            server.update("UPDATE srv_cliente SET CODIGO = ?", System.getProperty("customer", "STUB"));
        }
        // commit() writes synchronously, so the values are stored before the activity below is
        // created; the address is server.url() for a local server, otherwise the given URL.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("pref_web_service", server != null ? server.url() : url)
                .putString("customer", System.getProperty("customer", "STUB"))
                .commit();
        // Only the intent comes from the manifest; the activity class built on the next line is
        // fixed as ActMain.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("gim.androidv2");
        // setup() takes the activity through create, start and resume, so its views exist before
        // they are dumped.
        Activity screen = Robolectric.buildActivity(ActMain.class, launcher).setup().get();
        show(screen);
        String user = System.getProperty("user");
        if (user != null) {
            ((TextView) screen.findViewById(R.id.txtInputUser)).setText(user);
            ((TextView) screen.findViewById(R.id.txtInputPass)).setText(System.getProperty("password", ""));
            screen.findViewById(R.id.login).performClick();
            // Up to 400 passes of about 50 ms each, roughly 20 seconds plus idle time; if no
            // activity starts in that time, nothing more is shown.
            for (int i = 0; i < 400; i++) {
                // Runs the work posted to the main looper, such as the login's callbacks, before
                // checking for a new screen.
                shadowOf(Looper.getMainLooper()).idle();
                Intent next = shadowOf(screen).getNextStartedActivity();
                // getNextStartedActivity() removes the intent it returns, so an intent without a
                // component is dropped and polling goes on.
                if (next != null && next.getComponent() != null) {
                    // asSubclass throws ClassCastException if the named class is not an Activity.
                    Class<? extends Activity> type = Class.forName(next.getComponent().getClassName())
                            .asSubclass(Activity.class);
                    show(Robolectric.buildActivity(type, next).setup().get());
                    break;
                }
                Thread.sleep(50);
            }
        }
        // Only a server started here is stopped; an external web service is left alone.
        if (server != null) {
            server.stop();
        }
    }

    private static void show(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName() + ": " + activity.getTitle());
        print(activity.getWindow().getDecorView(), "");
    }

    private static void print(View view, String indent) {
        // Invisible and gone views are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty TextView prints its hint in parentheses instead, or "(null)" when it has no
            // hint.
            String shown = text.getText().length() > 0 ? text.getText().toString() : "(" + text.getHint() + ")";
            System.out.println(indent + view.getClass().getSimpleName() + ": " + shown);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Each level of nesting adds two spaces of indent.
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
