/*
 * The Unity stand-in: plays the game side. Under Robolectric (the device stand-in) it starts the
 * stand-in server, points the config's URLs at it (and applies the world's "config" section), starts
 * the app from the manifest's launcher, then reads the calls file (-Dcalls=) line by line and
 * invokes each call on TKGProxyJava.getInstance() by name, as Unity's AndroidJavaObject does, with
 * java.lang.reflect.Proxy callbacks (as Unity's AndroidJavaProxy) that print every callback.
 * Commands besides the game calls: "wait MS" (runs the main looper and clock), "shot NAME" (saves a
 * PNG of the top window to target/shots), "agree" (taps Agree on the consent dialog).
 */

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.Utils;
import com.norvira.tkg.AdWindows;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import support.GameTest;
import support.PlayStoreDevice;
import world.World;

/**
 * Uses native graphics mode so that shot's draw produces real pixels rather than an empty bitmap.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Example extends GameTest {
    /**
     * The window roots already reported, so report prints each new root only once; it is pruned to
     * the current roots every step, so a view that leaves and later comes back is printed again.
     */
    private final List<View> windows = new ArrayList<>();
    /**
     * The controllers of the activities built by start; report destroys and drops each one whose
     * activity is finishing.
     */
    private final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
    /**
     * How many ShadowLog entries report has already scanned, so each U8SDK line is printed once.
     */
    private int logIndex;
    /**
     * Text of the last toast printed; a later toast with the same text is not printed again.
     */
    private String lastToast;

    /** Runs before the app starts, once GameTest has started the server and pointed the config at it: the world's config. */
    @BeforeClass
    public static void applyWorldConfig() throws Exception {
        // Each key of the world's config becomes the system property "u8." plus the key, with
        // "{server}" in its value replaced by the running server's address.
        JSONObject config = World.section("config");
        for (Iterator<String> keys = config.keys(); keys.hasNext(); ) {
            String key = keys.next();
            System.setProperty("u8." + key, config.getString(key).replace("{server}", server));
        }
    }

    @Test
    public void play() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Utils and the Play Store device are set up before the launcher starts, so the app's
        // first activity already finds them.
        Utils.init(app);
        PlayStoreDevice.install(app);
        // The launcher intent comes from the manifest; start reads its component, so an app with
        // no launcher activity fails here.
        start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // Looked up by name and obtained through getInstance, as the game does; every game call in
        // the calls file goes to this one instance.
        Object proxy = Class.forName("com.norvira.tkg.TKGProxyJava").getMethod("getInstance").invoke(null);
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            // The trimmed line is split before the blank check, so the check on emptiness must
            // come first: a blank line yields no words and words[0] would throw.
            String[] words = words(line.trim());
            if (line.trim().isEmpty() || words[0].startsWith("#")) {
                continue;
            }
            System.out.println("> " + line.trim());
            if (words[0].equals("wait")) {
                run(Long.parseLong(words[1]));
            } else if (words[0].equals("shot")) {
                shot(words[1]);
            } else if (words[0].equals("agree")) {
                // Assumes a dialog is showing; its positive button is clicked as a user would tap
                // it.
                AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            } else {
                call(proxy, words);
            }
            // Every command is followed by one idle pass and a report, so what the command posted
            // is handled and printed before the next line runs.
            run(0);
        }
    }

    /** The words of a line; "a quoted text" is one word. */
    private static String[] words(String line) {
        List<String> words = new ArrayList<>();
        // Group 1 is the text inside a pair of quotes without the quotes, group 2 any run of
        // non-space characters. For example, setName "a b" 3 gives setName, a b and 3; "" gives an
        // empty word; JSON without spaces stays one word.
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"([^\"]*)\"|(\\S+)").matcher(line);
        while (m.find()) {
            words.add(m.group(1) != null ? m.group(1) : m.group(2));
        }
        return words.toArray(new String[0]);
    }

    private void start(Intent intent) throws Exception {
        System.out.println("activity started: " + intent.getComponent().getClassName());
        // setup runs create, start, resume and makes the activity visible; the controller is kept
        // so report can pause, stop and destroy it later.
        activities.add(Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup());
    }

    /** Runs the main looper for ms of clock (in steps, so that background threads can answer). */
    private void run(long ms) throws Exception {
        // The step is ms clamped to 1..100. The loop runs while t <= ms, so wait 250 advances 300
        // ms in three steps of 100, and wait 0 runs once with no clock advance.
        long step = Math.min(100, Math.max(ms, 1));
        for (long t = 0; t <= ms; t += step) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms == 0 ? 0 : step));
            // Real time for background threads to post their answers, which the following idle
            // then runs without moving the clock.
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
            report();
        }
    }

    /** Prints what the step started: SDK log lines, activities and intents, new windows. */
    private void report() throws Exception {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        for (; logIndex < logs.size(); logIndex++) {
            // Only log lines tagged U8SDK are printed; the index still moves past every other
            // line.
            if ("U8SDK".equals(logs.get(logIndex).tag)) {
                System.out.println("[u8] " + logs.get(logIndex).msg);
            }
        }
        Application app = RuntimeEnvironment.getApplication();
        // Drains every activity intent started since the last step; intents for this app are built
        // as activities, and others, including those without a component, are only printed.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName())) {
                start(next);
            } else {
                System.out.println("intent: " + next);
            }
        }
        // as the system does, an activity that finished is destroyed once the next one is up
        for (ActivityController<? extends Activity> controller : new ArrayList<>(activities)) {
            if (controller.get().isFinishing()) {
                controller.pause().stop().destroy();
                activities.remove(controller);
            }
        }
        for (View root : AdWindows.roots()) {
            if (!windows.contains(root)) {
                windows.add(root);
                List<String> texts = new ArrayList<>();
                List<String> ids = new ArrayList<>();
                texts(root, texts, ids);
                System.out.println("screen shown: " + ids + " " + texts);
            }
        }
        // Drops the roots that are gone, so the list holds only windows still open.
        windows.retainAll(AdWindows.roots());
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        // Only a toast whose text differs from the last printed one is reported.
        if (toast != null && !toast.toString().equals(lastToast)) {
            lastToast = toast.toString();
            System.out.println("toast: " + lastToast);
        }
    }

    /** The texts and the app's view ids (which name the layout) of a window. */
    private static void texts(View view, List<String> texts, List<String> ids) {
        // Only positive ids whose top byte is 0x7f, the package id of the app's own resources, are
        // named; framework ids and ids from View.generateViewId are skipped.
        if (view.getId() > 0 && (view.getId() >>> 24) == 0x7f) {
            ids.add(view.getResources().getResourceEntryName(view.getId()));
        }
        // A TextView with text adds that text and is not descended into; empty TextViews add
        // nothing; ViewGroups are walked depth first, so texts come in layout order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), texts, ids);
            }
        }
    }

    private static void shot(String name) throws Exception {
        List<View> roots = AdWindows.roots();
        // The last root is taken as the top window; with no windows open the list lookup throws.
        View top = roots.get(roots.size() - 1);
        // Sizes are at least 1 because a bitmap cannot be created with a zero side, as for a
        // window not yet laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, top.getWidth()), Math.max(1, top.getHeight()), Bitmap.Config.ARGB_8888);
        top.draw(new Canvas(bitmap));
        // Relative to the working directory; an existing shot of the same name is overwritten.
        File file = new File("target/shots/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("shot saved: " + file);
    }

    /**
     * Invokes the game call on TKGProxyJava: of the methods of that name whose parameters take the
     * words, the one with the fewest String parameters (the most specific).
     */
    private static void call(Object proxy, String[] words) {
        Method method = null;
        Object[] args = null;
        // getMethods returns the public methods including inherited ones; only those with the
        // call's name and exactly one parameter per argument word are tried.
        for (Method candidate : proxy.getClass().getMethods()) {
            if (!candidate.getName().equals(words[0]) || candidate.getParameterCount() != words.length - 1) {
                continue;
            }
            Object[] parsed = new Object[words.length - 1];
            try {
                for (int i = 0; i < parsed.length; i++) {
                    // NumberFormatException is an IllegalArgumentException, so a word that does
                    // not parse as the parameter's type rules the candidate out.
                    parsed[i] = arg(candidate.getParameterTypes()[i], words[i + 1]);
                }
            } catch (IllegalArgumentException | org.json.JSONException e) {
                continue;
            }
            // With foo(int) and foo(String), the word 5 parses for both and foo(int) wins with no
            // String parameters; the word abc fails for int and picks foo(String). On a tie the
            // first found is kept.
            if (method == null || strings(candidate) < strings(method)) {
                method = candidate;
                args = parsed;
            }
        }
        if (method != null) {
            try {
                Object result = method.invoke(proxy, args);
                if (method.getReturnType() != void.class) {
                    // deepToString on a one-element array prints arrays by content and null as
                    // null; the outer brackets are then cut off, so a long[] of 1 and 2 prints [1,
                    // 2].
                    String text = Arrays.deepToString(new Object[] {result});
                    System.out.println("returned: " + text.substring(1, text.length() - 1));
                }
            } catch (Exception e) {
                // Reflection wraps what the call throws in an InvocationTargetException; its cause
                // is printed so the call's own exception shows.
                System.out.println("threw: " + (e.getCause() != null ? e.getCause() : e));
            }
            return;
        }
        System.out.println("no such call: " + words[0] + " with " + (words.length - 1) + " arguments");
    }

    private static long strings(Method method) {
        return Arrays.stream(method.getParameterTypes()).filter(t -> t == String.class).count();
    }

    private static Object arg(Class<?> type, String word) throws org.json.JSONException {
        if (type == String.class) {
            // The word null gives a null String; for Integer parameters it fails to parse instead.
            return word.equals("null") ? null : word;
        } else if (type == int.class || type == Integer.class) {
            return Integer.parseInt(word);
        } else if (type == long.class) {
            return Long.parseLong(word);
        } else if (type == float.class) {
            return Float.parseFloat(word);
        } else if (type == double.class) {
            return Double.parseDouble(word);
        } else if (type == boolean.class) {
            // parseBoolean would read any other word as false; rejecting it lets another overload
            // take the word.
            if (!word.equals("true") && !word.equals("false")) {
                throw new IllegalArgumentException(word);
            }
            return Boolean.parseBoolean(word);
        } else if (type == long[].class) {
            // Comma-separated numbers, as 1,2,3.
            return Arrays.stream(word.split(",")).mapToLong(Long::parseLong).toArray();
        } else if (Map.class.isAssignableFrom(type)) {
            Map<String, String> map = new HashMap<>();
            // The word must be a JSON object; each value is kept as its string form, so {"a":1}
            // gives a mapped to 1 as text.
            JSONObject json = new JSONObject(word);
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, json.optString(key));
            }
            return map;
        } else if (type.isInterface() && word.equals("cb")) {
            return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (p, m, a) -> {
                if (m.getDeclaringClass() == Object.class) {
                    // Object's own methods are answered here, equals by identity, hashCode as 0
                    // and toString as the interface name, so printing or storing the callback
                    // prints no callback line.
                    return m.getName().equals("equals") ? p == a[0] : m.getName().equals("hashCode") ? 0 : type.getSimpleName();
                }
                System.out.println("callback " + type.getSimpleName() + "." + m.getName() + (a == null ? "()" : Arrays.toString(a)));
                // Callbacks returning boolean get false; all others get null.
                return m.getReturnType() == boolean.class ? Boolean.FALSE : null;
            });
        }
        // Any other parameter type, or an interface with a word other than cb, rules the candidate
        // out.
        throw new IllegalArgumentException(type + " from " + word);
    }
}
