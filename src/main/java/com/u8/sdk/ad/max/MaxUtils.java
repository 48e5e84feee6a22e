package com.u8.sdk.ad.max;

import com.applovin.mediation.MaxAd;
import com.game.x6.sdk.bx.ECPMData;

public class MaxUtils {

    /**
     * Never returns null. With a null maxInfo, only platform, type and position are set. If any
     * getter throws, a blank ECPMData without even those fields is returned.
     */
    public static ECPMData parseECPMData(int adType, String codeID, MaxAd maxInfo) {
        ECPMData data = new ECPMData();
        data.setAdPlatformType("MAX");
        data.setAdType(adType);
        data.setAdPosID(codeID);
        if(maxInfo == null) {
            return data;
        }
        // eCPM 为单次展示收益乘以 1000
        try {
            // Revenue is per impression, so it is scaled by 1000: 0.25 becomes "250.0". Other
            // values may show binary rounding digits.
            data.setEcpm(String.valueOf(maxInfo.getRevenue() * 1000));
            data.setEcpmPrecision(maxInfo.getRevenuePrecision()); // 用来判断获取的 eCPM 的精度, Revenue Precision of the ad
            data.id = maxInfo.getAdUnitId();
            data.publisher_revenue = "" + maxInfo.getRevenue(); // 变现收益
            data.country = ""; // 收益对应的国家, 目前传空
            data.adunit_id = maxInfo.getAdUnitId(); // 广告id
            // An exception from any call in this block discards every field set so far.
            data.adunit_format = maxInfo.getFormat().getDisplayName(); // 广告类型
            data.network_type = maxInfo.getNetworkName(); // 广告源名称
            data.network_placement_id = maxInfo.getNetworkPlacement(); // 广告源广告位 ID
            data.ecpm_level = ""; // ECPM 层级名称
            data.segment_id = ""; // 自定分层 id
            data.scenario_id = ""; // 场景 ID
            data.scenario_reward_name = ""; // 场景奖励名称
            data.scenario_reward_number = ""; // 场景奖励数值
            data.channel = ""; // 渠道 ID

            data.sub_channel = ""; // 子渠道 ID
            data.custom_rule = ""; // 自定义规则
            data.network_firm_id = ""; // 广告源 ID

            data.adsource_id = maxInfo.getAdUnitId(); // 转出 Max 广告源的 ID
            data.adsource_index = ""; // 瀑布流顺序
            data.adsource_price = ""; // 广告源价格
            data.adsource_isheaderbidding = ""; // 是否是竞价广告源

            data.ext_info = null;
            // Keeps the raw MaxAd so receivers can read fields not copied above.
            data.extend_data = maxInfo;
        } catch (Exception e) {
            return new ECPMData();
        }
        return data;
    }
}
