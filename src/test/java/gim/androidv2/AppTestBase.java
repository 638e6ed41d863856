package gim.androidv2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import gim.androidv2.util.FunctionsUtil;
import gim.stub.backend.Server;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Base of the job tests: starts the back-end stand-in on a free loopback port, points the app's
 * settings at it, and drives the app from its launcher activity as a user would.
 */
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

    /**
     * From now on the app works as that customer: its "customer" setting, and the code that the
     * stand-in's ValidateWebService gives for its address (read again at each online login).
     */
    protected void cliente(String codigo) throws java.sql.SQLException {
        server.update("UPDATE srv_cliente SET CODIGO = ?", codigo);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("customer", codigo).commit();
    }

    /**
     * FileProvider keeps the paths of its first use in a static cache, which outlives a test in
     * this JVM (a real start is a new process, with this run's files folder).
     */
    @Before
    public void forgetFileProviderPaths() throws ReflectiveOperationException {
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    /** Uncaught exceptions of the app's background threads (ACRA would end the test JVM). */
    private static final List<Throwable> FAILURES = new CopyOnWriteArrayList<>();

    @Before
    public void recordBackgroundFailures() {
        FAILURES.clear();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            System.err.println("Uncaught exception in " + thread.getName());
            e.printStackTrace();
            FAILURES.add(e);
        });
    }

    /** Lets the app's downloads end before the stand-in stops, so none reaches the next test. */
    @After
    public void stopBackend() throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while ((FunctionsUtil.sincronizacionEnProceso() || appThreadsBusy()) && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(50);
        }
        idle();
        server.stop();
        if (!FAILURES.isEmpty()) throw new AssertionError("background thread failed", FAILURES.get(0));
    }

    /**
     * The sync timer lives in static fields, which outlive a test in this JVM (a real start is a
     * new process): a timer left by an earlier test is stopped, as FunctionsUtil.salir does.
     */
    @Before
    @After
    public void stopSyncTimer() {
        if (ValoresGenerales.mTimerSincroManten != null) {
            ValoresGenerales.mTimerSincroManten.cancel();
            ValoresGenerales.mTimerSincroManten = null;
        }
        ValoresGenerales.timerCheckNewMaintenances = null;
        ValoresGenerales.gettingSincroManten = false;
        ValoresGenerales.gettingEnvMasivo = false;
    }

    /** The permissions the app asks for at its start, granted as a user would. */
    @Before
    public void grantStartPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.POST_NOTIFICATIONS);
    }

    /** True while a thread of the app's executors is still running a task. */
    private static boolean appThreadsBusy() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("pool-") && thread.getState() == Thread.State.RUNNABLE) {
                return true;
            }
        }
        return false;
    }

    /** ActMain as Android starts it: from the manifest's launcher intent. */
    protected ActMain launch() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("gim.androidv2");
        assertNotNull(intent);
        return Robolectric.buildActivity(ActMain.class, intent).setup().get();
    }

    /** Types the credentials on the login screen and presses the login button. */
    protected void typeLogin(ActMain main, String user, String password) {
        ((TextView) main.findViewById(R.id.txtInputUser)).setText(user);
        ((TextView) main.findViewById(R.id.txtInputPass)).setText(password);
        main.findViewById(R.id.login).performClick();
    }

    /** Logs in online as tecnico1 and returns the main menu (its downloads may still be running). */
    protected ActMenu loginToMenu() throws InterruptedException {
        return loginToMenu("tecnico1", "clave1");
    }

    protected ActMenu loginToMenu(String user, String password) throws InterruptedException {
        ActMain main = launch();
        typeLogin(main, user, password);
        Intent next = waitForNextActivity(main, 20000);
        assertNotNull("no screen opened after login", next);
        assertEquals(ActMenu.class.getName(), next.getComponent().getClassName());
        return open(next);
    }

    /** Creates, starts and resumes the activity that the intent names, as Android would. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T open(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the activity starts another screen (background work included). */
    protected Intent waitForNextActivity(Activity activity, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                return next;
            }
            Thread.sleep(50);
        }
        return null;
    }

    /** Runs the main looper until the condition holds; fails after the timeout. */
    protected void waitUntil(BooleanSupplier condition, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!condition.getAsBoolean()) {
            assertTrue("condition not reached in time", System.currentTimeMillis() < end);
            idle();
            Thread.sleep(50);
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
