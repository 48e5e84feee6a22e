/*
 * The world file reader for the stand-ins: one JSON file (path from -Dworld=) that the outside
 * SDK and server stand-ins take their answers from (ad fills, attribution, remote config, install
 * referrer, config overrides, ...), and the record of what reached each stand-in, which the
 * example prints. Tests hand in their own world with use().
 */
package world;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class World {
    private static JSONObject root;
    private static final Map<String, List<String>> records = new LinkedHashMap<>();

    private World() {
    }

    /** The whole world: the file named by -Dworld=, or an empty world. */
    public static synchronized JSONObject root() {
        if (root == null) {
            String path = System.getProperty("world");
            try {
                root = path == null || path.isEmpty() ? new JSONObject()
                        : new JSONObject(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
            } catch (Exception e) {
                throw new IllegalStateException("cannot read world " + path, e);
            }
        }
        return root;
    }

    /** Replaces the world (tests) and forgets what was recorded. */
    public static synchronized void use(JSONObject world) {
        root = world;
        records.clear();
    }

    /** A top-level section of the world, empty when absent. */
    public static JSONObject section(String name) {
        JSONObject s = root().optJSONObject(name);
        return s == null ? new JSONObject() : s;
    }

    /** Records what reached the stand-in {@code who} and prints it for the run. */
    public static synchronized void record(String who, String what) {
        List<String> list = records.get(who);
        if (list == null) {
            list = new ArrayList<>();
            records.put(who, list);
        }
        list.add(what);
        System.out.println("[" + who + "] " + what);
    }

    /** What reached the stand-in {@code who}, oldest first. */
    public static synchronized List<String> recorded(String who) {
        List<String> list = records.get(who);
        return list == null ? new ArrayList<String>() : new ArrayList<>(list);
    }

    /** The creative a filled banner or splash of an ad stand-in shows: the world's title, else the network name. */
    public static View creative(Context context, JSONObject fill) {
        TextView view = new TextView(context);
        view.setText(fill.optString("title", fill.optString("network")));
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(0xFFE0E0E0);
        return view;
    }
}
