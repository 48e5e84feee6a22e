/*
 * Converts a TopOn ATAdInfo into the ECPMData record used for revenue callbacks and event reports,
 * tagged with platform TOPON, the placement id and the given ad type.
 */
package com.u8.sdk.ad.max;

import com.anythink.core.api.ATAdInfo;
import com.game.x6.sdk.bx.ECPMData;
import com.u8.sdk.log.Log;

public class ToponUtils {

    public static ECPMData parseECPMData(int adType, String adPosID, ATAdInfo atAdInfo){

        ECPMData ecpmData = new ECPMData();
        ecpmData.setAdPlatformType("TOPON");
        ecpmData.setAdPosID(adPosID);
        ecpmData.setAdType(adType);

        // With no ad info, the record carries only platform, placement and type.
        if(atAdInfo == null){
            return ecpmData;
        }
        Log.d("Topon回调数据: "+atAdInfo.toString());
        // Numeric values become strings by appending "", so an eCPM of 1.5 becomes "1.5".
        ecpmData.setEcpm(atAdInfo.getEcpm()+"");
        ecpmData.setEcpmPrecision(atAdInfo.getEcpmPrecision());
        ecpmData.setEcpmLevel(atAdInfo.getEcpmLevel()+"");
        ecpmData.setCurrency(atAdInfo.getCurrency());

        ecpmData.id = atAdInfo.getShowId();
        ecpmData.publisher_revenue = atAdInfo.getPublisherRevenue()+"";
        ecpmData.country = atAdInfo.getCountry();
        ecpmData.adunit_id = atAdInfo.getTopOnPlacementId();
        ecpmData.adunit_format = atAdInfo.getTopOnAdFormat();
        ecpmData.precision = atAdInfo.getEcpmPrecision();
        ecpmData.network_type = atAdInfo.getAdNetworkType();
        ecpmData.network_placement_id = atAdInfo.getNetworkPlacementId();
        ecpmData.ecpm_level = atAdInfo.getEcpmLevel()+"";
        ecpmData.segment_id = atAdInfo.getSegmentId()+"";
        ecpmData.scenario_id = atAdInfo.getScenarioId();
        ecpmData.scenario_reward_name = atAdInfo.getScenarioRewardName();
        ecpmData.scenario_reward_number = atAdInfo.getScenarioRewardNumber()+"";
        ecpmData.channel = atAdInfo.getChannel();
        ecpmData.sub_channel = atAdInfo.getSubChannel();
        ecpmData.custom_rule = atAdInfo.getCustomRule();
        ecpmData.network_firm_id = atAdInfo.getNetworkFirmId()+"";
        ecpmData.adsource_id = atAdInfo.getAdsourceId();
        ecpmData.adsource_index = atAdInfo.getAdsourceIndex()+"";
        // adsource_price repeats the eCPM value, as precision repeats the eCPM precision set
        // above.
        ecpmData.adsource_price = atAdInfo.getEcpm()+"";
        ecpmData.adsource_isheaderbidding = atAdInfo.isHeaderBiddingAdsource()+"";
        ecpmData.ext_info = atAdInfo.getExtInfoMap();
        // reward_custom_data is a fixed literal and creativeIdentifier is always empty; neither
        // comes from the ad info.
        ecpmData.reward_custom_data = "user_custom_data";

        ecpmData.creativeIdentifier = "";

        // The raw ATAdInfo is kept as well, for consumers that need fields not copied above.
        ecpmData.extend_data = atAdInfo;

        return ecpmData;
    }
}
