/*
 * Exercises the remote-config path from the SDK side: with a world holding Level_Count and
 * Mode_Switch, two seconds of main-looper time bring a single 990001 to the registered listener.
 * U8RemoteConfig then gives fetched values, and for keys the fetch lacks an MMKV value under the
 * same key, then the caller's default, while the NotLocal getters skip the MMKV step. An empty
 * world and a fresh initialize() add 990002.
 */
package ewrt.dfg.gfh.er.hr;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tencent.mmkv.MMKV;
import com.u8.sdk.U8SDK;
import com.u8.sdk.base.AbsU8SDKListener;
import com.u8.sdk.plugin.U8RemoteConfig;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import world.World;

@RunWith(RobolectricTestRunner.class)
public class FirebaseRemoteConfigPluginTest {

    /**
     * The start fetches the remote config: its values reach U8RemoteConfig (990001); keys it lacks
     * fall back to the local default (setConfigDef's MMKV value), which the NotLocal forms skip;
     * a failed fetch gives 990002.
     */
    @Test
    public void remoteValuesThenLocalDefaultsThenCallerDefaults() throws Exception {
        final List<Integer> codes = new ArrayList<>();
        U8SDK.getInstance().setSDKListener(new AbsU8SDKListener() {
            @Override
            public void onResult(int code, String msg) {
                codes.add(code);
            }
        });
        World.use(new JSONObject("{\"remoteConfig\": {\"Level_Count\": \"5\", \"Mode_Switch\": \"Review\"}}"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Only the success code arrives, and the test itself never started this first fetch.
        assertEquals(List.of(990001), codes);

        U8RemoteConfig config = U8RemoteConfig.getInstance();
        assertEquals(5, config.getInt("Level_Count", 1));
        assertEquals("Review", config.getStringNotLocal("Mode_Switch", "Online"));
        assertEquals(1, config.getInt("Ads_Count", 1));
        MMKV.defaultMMKV().putString("Ads_Count", "7");
        assertEquals(7, config.getInt("Ads_Count", 1));
        // Ads_Count has no remote value, so the NotLocal form ignores the stored 7 and gives the
        // default 1.
        assertEquals(1, config.getIntNotLocal("Ads_Count", 1));

        World.use(new JSONObject());
        FirebaseRemoteConfigPlugin.getInstance().initialize();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(List.of(990001, 990002), codes);
    }
}
