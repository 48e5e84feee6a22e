package support;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.PopupWindow;

import com.blankj.utilcode.util.Utils;
import com.norvira.tkg.TKGProxyJava;
import com.norvira.tkg.idal.ITKGProxyCallback;
import com.u8.sdk.U8UnityContext;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.StubServer;
import world.World;

/**
 * Base of the tests that play the game: the stand-in server runs and the config's URLs point at it
 * before the app starts (a subclass's own @BeforeClass may set more "u8.KEY" config overrides);
 * start() opens the game activity, agrees to the privacy dialog and calls registerCallback() and
 * init() as the game does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
    protected static String server;
    /** What the callback recorders heard, "Interface.method[args]", oldest first. */
    protected final List<String> calls = new ArrayList<>();
    protected ActivityController<U8UnityContext> game;

    @BeforeClass
    public static void pointConfigAtServer() {
        server = StubServer.start();
        String[][] urls = {{"tkg_user_host", ""}, {"ironsourceHost", "track"}, {"tkg_iap_url", "iap"},
            {"tkg_topon_url", "topon"}, {"tracking_io_host", "tkio/attributionquery"},
            {"tkg_cross_gp_url", "crosspromo/gp.json"}, {"tkg_cross_cn_url", "crosspromo/cn.json"}};
        for (String[] url : urls) {
            System.setProperty("u8." + url[0], server + url[1]);
        }
    }

    /** Uses this world (JSON) for the stand-ins. */
    protected static void world(String json) {
        try {
            World.use(new JSONObject(json));
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Opens the game activity, agrees to the privacy dialog, registerCallback() and init(). */
    protected TKGProxyJava start() {
        return start(0);
    }

    /** start(), with the game calling init() msBeforeInit after the privacy dialog, as a slow-loading game does. */
    protected TKGProxyJava start(long msBeforeInit) {
        Application app = RuntimeEnvironment.getApplication();
        Utils.init(app);
        PlayStoreDevice.install(app);
        game = Robolectric.buildActivity(U8UnityContext.class).setup();
        AlertDialog consent = ShadowAlertDialog.getLatestAlertDialog();
        if (consent != null && consent.isShowing()) {
            consent.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        idle(msBeforeInit);
        TKGProxyJava proxy = TKGProxyJava.getInstance();
        proxy.registerCallback();
        proxy.init(recorder(ITKGProxyCallback.class));
        idle(0);
        return proxy;
    }

    /** A callback that records each call it gets into {@link #calls}. */
    protected <T> T recorder(final Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (p, m, a) -> {
            if (m.getDeclaringClass() == Object.class) {
                return m.getName().equals("equals") ? p == a[0] : m.getName().equals("hashCode") ? 0 : type.getSimpleName();
            }
            calls.add(type.getSimpleName() + "." + m.getName() + (a == null ? "[]" : Arrays.toString(a)));
            return m.getReturnType() == boolean.class ? Boolean.FALSE : null;
        }));
    }

    /** The activity the app started last, once the main looper has run; null when none. */
    protected static Intent nextIntent() {
        idle(0);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The app's latest popup window, which is to be showing. */
    protected static PopupWindow popup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup;
    }

    /** How many records of the stand-in {@code who} start with the prefix. */
    protected static long countStarting(String who, String prefix) {
        return World.recorded(who).stream().filter(r -> r.startsWith(prefix)).count();
    }

    /** How many records of the stand-in {@code who} contain the part. */
    protected static long countContaining(String who, String part) {
        return World.recorded(who).stream().filter(r -> r.contains(part)).count();
    }

    /** Runs the main looper until the condition holds (real timers and threads may take seconds). */
    protected static void idleUntil(java.util.function.BooleanSupplier condition, int seconds) {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            idle(100);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Runs the main looper for ms of clock, in steps, letting background threads answer. */
    protected static void idle(long ms) {
        long step = Math.min(100, Math.max(ms, 1));
        for (long t = 0; t <= ms; t += step) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms == 0 ? 0 : step));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
