/*
 * Stand-in for the TopOn SDK (com.anythink.core.api.ATAdInfo): what one shown ad earned and where
 * it came from. Revenue is the fill's "revenue" (eCPM = revenue x 1000); the other fields take the
 * fill's values under TopOn's own JSON names (network_firm_id, adsource_id, network_placement_id,
 * precision, currency, country, ecpm_level, segment_id, scenario_id, scenario_reward_name,
 * scenario_reward_number, custom_rule, adsource_index, adsource_isheaderbidding, ext_info).
 */
package com.anythink.core.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

/**
 * Each getter reads the single world fill held by this info, so a key missing from the fill gives
 * zero, an empty string or the default named in that getter, and each info gets its own random
 * show id. eCPM is just revenue times 1000 (0.02 gives 20), whereas the TopOn SDK takes these
 * values from the ad source that filled the ad.
 */
public class ATAdInfo {
    final String network;
    private final String placementId;
    private final String format;
    final JSONObject fill;
    private final String showId = UUID.randomUUID().toString();

    ATAdInfo(String placementId, String format, JSONObject fill) {
        this.placementId = placementId;
        this.format = format;
        this.fill = fill;
        network = fill.optString("network");
    }

    public String getShowId() {
        return showId;
    }

    public Double getPublisherRevenue() {
        return fill.optDouble("revenue", 0);
    }

    public double getEcpm() {
        return getPublisherRevenue() * 1000;
    }

    public String getEcpmPrecision() {
        return fill.optString("precision", "exact");
    }

    public int getEcpmLevel() {
        return fill.optInt("ecpm_level");
    }

    public String getCurrency() {
        return fill.optString("currency", "USD");
    }

    public String getCountry() {
        return fill.optString("country");
    }

    public String getTopOnPlacementId() {
        return placementId;
    }

    public String getTopOnAdFormat() {
        return format;
    }

    public String getAdNetworkType() {
        return fill.optString("network_type", "Network");
    }

    public String getNetworkPlacementId() {
        return fill.optString("network_placement_id");
    }

    public int getSegmentId() {
        return fill.optInt("segment_id");
    }

    public String getScenarioId() {
        return fill.optString("scenario_id");
    }

    public String getScenarioRewardName() {
        return fill.optString("scenario_reward_name");
    }

    public int getScenarioRewardNumber() {
        return fill.optInt("scenario_reward_number");
    }

    public String getChannel() {
        return ATSDK.channel;
    }

    public String getSubChannel() {
        return ATSDK.subChannel;
    }

    public String getCustomRule() {
        return fill.optString("custom_rule");
    }

    public int getNetworkFirmId() {
        return fill.optInt("network_firm_id");
    }

    public String getAdsourceId() {
        return fill.optString("adsource_id");
    }

    public int getAdsourceIndex() {
        return fill.optInt("adsource_index");
    }

    public int isHeaderBiddingAdsource() {
        return fill.optInt("adsource_isheaderbidding");
    }

    public Map<String, Object> getExtInfoMap() {
        Map<String, Object> map = new HashMap<>();
        JSONObject ext = fill.optJSONObject("ext_info");
        if (ext != null) {
            for (Iterator<String> keys = ext.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, ext.opt(key));
            }
        }
        return map;
    }

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            json.put("id", showId)
                    .put("publisher_revenue", getPublisherRevenue())
                    .put("currency", getCurrency())
                    .put("adunit_id", placementId)
                    .put("adunit_format", format)
                    .put("precision", getEcpmPrecision())
                    .put("network_type", getAdNetworkType())
                    .put("network_firm_id", getNetworkFirmId())
                    .put("adsource_id", getAdsourceId())
                    .put("network", network);
        } catch (JSONException ignored) {
        }
        return json.toString();
    }
}
