/*
 * Stand-in for the Adjust SDK's AdjustAttribution (com.adjust.sdk, 4.32.0): the install's
 * attribution, filled by Adjust from the world's "adjust" section.
 */
package com.adjust.sdk;

import org.json.JSONObject;

/**
 * Holds fewer fields than the real class, which also has trackerToken, trackerName and clickLabel.
 */
public class AdjustAttribution {
    public String network;
    public String campaign;
    public String adgroup;
    public String creative;
    public String adid;
    public String fbInstallReferrer;

    static AdjustAttribution fromWorld(JSONObject adjust) {
        AdjustAttribution attribution = new AdjustAttribution();
        attribution.network = adjust.optString("network", null);
        attribution.campaign = adjust.optString("campaign", null);
        attribution.adgroup = adjust.optString("adgroup", null);
        attribution.creative = adjust.optString("creative", null);
        attribution.adid = adjust.optString("adid", null);
        attribution.fbInstallReferrer = adjust.optString("fbInstallReferrer", null);
        return attribution;
    }

    @Override
    public String toString() {
        return "network:" + network + " campaign:" + campaign + " adgroup:" + adgroup
                + " creative:" + creative + " adid:" + adid + " fbInstallReferrer:" + fbInstallReferrer;
    }
}
