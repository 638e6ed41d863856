package gim.androidv2;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.preference.PreferenceManager;

import gim.stub.backend.Server;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Starts the back-end stand-in on a free loopback port and points the app's settings at it. */
public abstract class AppTestBase {

    protected Server server;

    @Before
    public void startBackend() throws Exception {
        server = Server.start(0);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("pref_web_service", server.url())
                .putString("customer", "STUB")
                .putBoolean("pref_conexion_proxy", false)
                .commit();
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    /** ActMain as Android starts it: from the manifest's launcher intent. */
    protected ActMain launch() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("gim.androidv2");
        assertNotNull(intent);
        ActivityController<ActMain> controller = Robolectric.buildActivity(ActMain.class, intent);
        return controller.setup().get();
    }

    /** Runs the main looper until the activity starts another one (background work included). */
    protected Intent waitForNextActivity(Activity activity, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() == null) { System.out.println("started: " + next); continue; }
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
        }
        return null;
    }
}
