/*
 * Carries one ad impression from the ad plug-in to the game's IECPMListener, which
 * U8BX.onECPMCallback passes it to. The private values go in through setters, and only some of
 * them have getters; the public fields are set and read directly. The eCPM, its precision and
 * level are kept as text rather than numbers.
 */
package com.game.x6.sdk.bx;

import java.util.Map;

/**
 * One paid ad impression as the ad plug-in reports it. adType: 1 splash, 2 banner,
 * 3 interstitial, 4 rewarded, 5 native. extend_data holds the ad network's own ad object.
 */
public class ECPMData {
    private String adPlatformType;
    private int adType;
    private String adPosID;
    private String ecpm;
    private String ecpmPrecision;
    private String ecpmLevel;
    private String currency;

    /**
     * Every public field is a String except ext_info and extend_data, so amounts such as
     * publisher_revenue and adsource_price arrive as text.
     */
    public String id;
    public String publisher_revenue;
    public String country;
    public String adunit_id;
    public String adunit_format;
    public String precision;
    public String network_type;
    public String network_placement_id;
    public String ecpm_level;
    public String segment_id;
    public String scenario_id;
    public String scenario_reward_name;
    public String scenario_reward_number;
    public String channel;
    public String sub_channel;
    public String custom_rule;
    public String network_firm_id;
    public String adsource_id;
    public String adsource_index;
    public String adsource_price;
    public String adsource_isheaderbidding;
    public Map<String, Object> ext_info;
    public String reward_custom_data;
    public String creativeIdentifier;
    public Object extend_data;

    public String getAdPlatformType() {
        return adPlatformType;
    }

    public void setAdPlatformType(String adPlatformType) {
        this.adPlatformType = adPlatformType;
    }

    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public void setAdPosID(String adPosID) {
        this.adPosID = adPosID;
    }

    public String getEcpm() {
        return ecpm;
    }

    public void setEcpm(String ecpm) {
        this.ecpm = ecpm;
    }

    public void setEcpmPrecision(String ecpmPrecision) {
        this.ecpmPrecision = ecpmPrecision;
    }

    public void setEcpmLevel(String ecpmLevel) {
        this.ecpmLevel = ecpmLevel;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }
}
