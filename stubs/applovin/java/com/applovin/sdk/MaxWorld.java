/*
 * Part of the AppLovin MAX SDK 11.5.3 stand-in, not an SDK class: its link to the world file.
 * World section "ads": {"<ad unit id>": {"network": "...", "revenue": 0.012, "precision": "exact",
 * "title": "...", "body": "...", "advertiser": "...", "cta": "..."}}; a fill with "adapter" (a class
 * name) is a custom network: MAX creates that adapter by name with the AppLovinSdk, initialises it
 * with server parameter "app_id" (world "app_id") and loads and shows through it with the network's
 * placement id (world "placement"). Section "max": {"consentApplies": bool, "testing": bool}.
 * What reaches the SDK is recorded as "applovin".
 */
package com.applovin.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.adapter.MaxAdapter;
import com.applovin.mediation.adapter.MaxAdapterError;
import com.applovin.mediation.adapter.parameters.MaxAdapterInitializationParameters;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;

import org.json.JSONObject;

import java.util.function.Consumer;

import world.World;

public final class MaxWorld {
    private MaxWorld() {
    }

    static JSONObject section() {
        return World.section("max");
    }

    /** The SDK's application context, for the adapters' base class. */
    public static Context context(AppLovinSdk sdk) {
        return sdk.context;
    }

    public static void record(String what) {
        World.record("applovin", what);
    }

    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** The world's fill for an ad unit, or null; the load and its outcome are recorded. */
    public static JSONObject load(MaxAdFormat format, String adUnitId) {
        JSONObject fill = World.section("ads").optJSONObject(adUnitId);
        record("load " + format + " " + adUnitId + (fill == null ? " no fill"
                : " fill network=" + fill.optString("network") + (isCustom(fill) ? " adapter=" + fill.optString("adapter") : "")));
        return fill;
    }

    public static boolean isCustom(JSONObject fill) {
        return fill.has("adapter");
    }

    public static MaxError noFill() {
        return new MaxAdapterError(204, "No Fill");
    }

    public static MaxAd ad(String adUnitId, MaxAdFormat format, JSONObject fill) {
        return new Ad(adUnitId, format, fill);
    }

    /** An impression: recorded and paid to the revenue listener. */
    public static void paid(MaxAdRevenueListener listener, MaxAd ad) {
        record("revenue " + ad.getFormat() + " " + ad.getAdUnitId() + " network=" + ad.getNetworkName() + " revenue=" + ad.getRevenue());
        if (listener != null) {
            listener.onAdRevenuePaid(ad);
        }
    }

    public static MaxAdapterResponseParameters params(JSONObject fill) {
        return new Params(fill);
    }

    /** The custom network of one ad object: its adapter, created by class name and initialised once. */
    public static final class Custom {
        private final Context context;
        private MaxAdapter adapter;

        public Custom(Context context) {
            this.context = context;
        }

        public Activity activity() {
            return context instanceof Activity ? (Activity) context : null;
        }

        public void use(JSONObject fill, Consumer<MaxAdapter> then, Consumer<MaxError> failed) {
            if (adapter != null) {
                then.accept(adapter);
                return;
            }
            String name = fill.optString("adapter");
            MaxAdapter created;
            try {
                created = (MaxAdapter) Class.forName(name).getConstructor(AppLovinSdk.class)
                        .newInstance(AppLovinSdk.getInstance(context));
            } catch (ReflectiveOperationException | ClassCastException e) {
                record("adapter " + name + " not created: " + e);
                post(() -> failed.accept(new MaxAdapterError(-5001, "Adapter not created: " + name)));
                return;
            }
            created.initialize(new Params(fill), activity(), (status, message) -> {
                record("adapter " + name + " " + status + (message == null || message.isEmpty() ? "" : " " + message));
                if (status == MaxAdapter.InitializationStatus.INITIALIZED_SUCCESS) {
                    adapter = created;
                    then.accept(created);
                } else {
                    post(() -> failed.accept(new MaxAdapterError(-5001, message)));
                }
            });
        }

        public void destroy() {
            if (adapter != null) {
                adapter.onDestroy();
                adapter = null;
            }
        }
    }

    private static final class Params implements MaxAdapterInitializationParameters, MaxAdapterResponseParameters {
        private final JSONObject fill;

        Params(JSONObject fill) {
            this.fill = fill;
        }

        @Override
        public Bundle getServerParameters() {
            Bundle parameters = new Bundle();
            if (fill.has("app_id")) {
                parameters.putString("app_id", fill.optString("app_id"));
            }
            return parameters;
        }

        @Override
        public boolean isTesting() {
            return section().optBoolean("testing");
        }

        @Override
        public String getThirdPartyAdPlacementId() {
            return fill.optString("placement");
        }
    }

    private static final class Ad implements MaxAd {
        private final String adUnitId;
        private final MaxAdFormat format;
        private final JSONObject fill;

        Ad(String adUnitId, MaxAdFormat format, JSONObject fill) {
            this.adUnitId = adUnitId;
            this.format = format;
            this.fill = fill;
        }

        @Override
        public MaxAdFormat getFormat() {
            return format;
        }

        @Override
        public String getAdUnitId() {
            return adUnitId;
        }

        @Override
        public String getNetworkName() {
            return fill.optString("network");
        }

        @Override
        public String getNetworkPlacement() {
            return fill.optString("placement");
        }

        @Override
        public String getPlacement() {
            return null;
        }

        @Override
        public double getRevenue() {
            return fill.optDouble("revenue", 0);
        }

        @Override
        public String getRevenuePrecision() {
            return fill.optString("precision", isCustom(fill) ? "publisher_defined" : "exact");
        }

        @Override
        public String toString() {
            return "MaxAd{format=" + format + ", adUnitId=" + adUnitId + ", network=" + getNetworkName()
                    + ", revenue=" + getRevenue() + "}";
        }
    }
}
