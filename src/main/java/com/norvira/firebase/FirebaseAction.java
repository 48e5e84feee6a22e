/*
 * Sends game analytics events to Firebase Analytics through the analytics object held by
 * FirebaseRemoteConfigPlugin, and does nothing while that object is null. The three onEvent
 * overloads clean the event name with replaceSpecStr and merge caller values into the common
 * attributes built by getNormalParam. They then pass the result to onEvent2Firebase, which copies
 * every value into a Bundle as a string. getNormalParam reads attribution and group values from
 * the default MMKV store and the first-login time from StoreUtils, trimming most of them to a
 * fixed length. customEvent logs ad impression revenue and keeps a running total in MMKV between
 * calls.
 */
package com.norvira.firebase;

import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.mmkv.MMKV;
import com.u8.sdk.IAction;
import com.u8.sdk.SDKParams;
import com.u8.sdk.U8SDK;
import com.u8.sdk.utils.StoreUtils;

import ewrt.dfg.gfh.er.hr.FirebaseRemoteConfigPlugin;

import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FirebaseAction implements IAction {
    /**
     * MMKV key for ad revenue summed across customEvent calls; the stored float is set back to 0
     * each time a total is reported.
     */
    private String TaichiTroasCache = "TaichiTroasCache";

    @Override
    public String actionName() {
        // Returns the simple class name, "FirebaseAction", as this action's name.
        return getClass().getSimpleName();
    }

    /**
     * createRole, enterGame, levelUp, purchase, login, register, buy and task have empty bodies,
     * so those calls send nothing to Firebase.
     */
    @Override
    public void createRole(SDKParams sdkParams) {
    }

    @Override
    public void enterGame(SDKParams sdkParams) {
    }

    @Override
    public void levelUp(SDKParams sdkParams) {
    }

    @Override
    public void purchase(SDKParams sdkParams) {
    }

    @Override
    public void login(SDKParams sdkParams) {
    }

    @Override
    public void register(SDKParams sdkParams) {
    }

    @Override
    public void buy(SDKParams sdkParams) {
    }

    /**
     * Returns null or an empty name unchanged and a whitespace-only name as null. Otherwise it
     * returns a copy with punctuation and whitespace replaced by underscores, so "level up!"
     * becomes "level_up_". onEvent2Firebase skips logging when the result is empty.
     */
    public String checkEventKey(String eventKey) {
        if (TextUtils.isEmpty(eventKey)) {
            return eventKey;
        }
        return replaceSpecStr(eventKey);
    }

    /**
     * The key is ignored, so every call is treated as an ad impression. The same bundle is
     * logged under two event names.
     */
    @Override
    public void customEvent(String key, SDKParams sdkParams) {
        if (FirebaseRemoteConfigPlugin.getInstance().analytics == null) return;
        // A null sdkParams logs nothing and leaves the cached total untouched.
        if (sdkParams != null) {
            // Built with an empty event name and no value, so neither the revenue branch nor a
            // "value" entry from getNormalParam applies here.
            Map<String, Object> mParams = getNormalParam("", null, null);
            Bundle params = new Bundle();
            params.putString("ad_platform", sdkParams.getString("AD_PLATFORM"));
            params.putString("ad_source", sdkParams.getString("AD_SOURCE"));
            params.putString("ad_format", sdkParams.getString("AD_FORMAT"));
            params.putString("ad_unit_name", sdkParams.getString("AD_UNIT_NAME"));
            params.putString("currency", sdkParams.getString("CURRENCY"));
            // VALUE stays a double in this bundle, unlike the string-only bundles built by
            // onEvent2Firebase.
            params.putDouble("value", sdkParams.getDouble("VALUE"));
            // Common attributes go in after the ad fields, as strings, so one with the same key
            // would replace an ad field. "value" and "currency" are not among them here.
            for (Map.Entry<String, Object> entry : mParams.entrySet()) {
                params.putString(entry.getKey(), String.valueOf(entry.getValue()));
            }
            FirebaseRemoteConfigPlugin.getInstance().analytics.logEvent("ad_impression", params);
            FirebaseRemoteConfigPlugin.getInstance().analytics.logEvent("Ad_Impression_Revenue", params);


            //accumulate revenue in the cache and report it once it reaches 0.01
            float totalRevenue = MMKV.defaultMMKV().getFloat(TaichiTroasCache, 0);
            // The cached float plus this impression's value, narrowed back to float by the
            // compound assignment. With a cache of 0.004 and VALUE 0.003 the sum is about 0.007,
            // which is stored; a following VALUE of 0.005 gives about 0.012, which is reported and
            // clears the cache.
            totalRevenue += sdkParams.getDouble("VALUE");
            if (totalRevenue >= 0.01) {
                Bundle revenue = new Bundle();
                revenue.putDouble("value", totalRevenue);
                revenue.putString("currency", "USD");
                for (Map.Entry<String, Object> entry : mParams.entrySet()) {
                    revenue.putString(entry.getKey(), String.valueOf(entry.getValue()));
                }
                // The total is sent with a fixed USD currency, whatever CURRENCY the impressions
                // carried, plus the same common attributes.
                FirebaseRemoteConfigPlugin.getInstance().analytics.logEvent("Total_Ads_Revenue_001", revenue);
                MMKV.defaultMMKV().putFloat(TaichiTroasCache, 0);
            } else {
                MMKV.defaultMMKV().putFloat(TaichiTroasCache, totalRevenue);
            }
        }
    }

    @Override
    public void onEvent(String eventID) {
        if (FirebaseRemoteConfigPlugin.getInstance().analytics == null) return;
        // Cleaning comes before the emptiness test, so a whitespace-only ID becomes null and is
        // skipped.
        eventID = checkEventKey(eventID);
        try {
            if (!TextUtils.isEmpty(eventID)) {
                Map<String, Object> mParams = getNormalParam(eventID, null, null);
                onEvent2Firebase(eventID, mParams);
            }
        } catch (Exception e) {
            // Failures are printed here; the other overloads swallow them with no output.
            e.printStackTrace();
        }
    }

    /**
     * mParams must be non-null; otherwise the exception is swallowed and nothing is logged.
     * Cleaning eventID again changes nothing, because the replaced characters are already "_".
     */
    public void onEvent2Firebase(String eventID, Map<String, Object> mParams) {
        if (FirebaseRemoteConfigPlugin.getInstance().analytics == null) return;
        try {
            if (!TextUtils.isEmpty(eventID)) {
                eventID = checkEventKey(eventID);
                Bundle params = new Bundle();
                // item_id goes in first, so a caller or common attribute named item_id would
                // replace the cleaned event name.
                params.putString("item_id", eventID);
                for (Map.Entry<String, Object> entry : mParams.entrySet()) {
                    // Every value, including the Double that getNormalParam stores for revenue
                    // events, is turned into a string with String.valueOf, and a null value
                    // becomes "null".
                    params.putString(entry.getKey(), String.valueOf(entry.getValue()));
                }
                FirebaseRemoteConfigPlugin.getInstance().analytics.logEvent(eventID, params);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onEvent(String eventID, String value) {
        if (FirebaseRemoteConfigPlugin.getInstance().analytics == null) return;
        try {
            if (!TextUtils.isEmpty(eventID)) {
                // The emptiness test runs before cleaning here, so a whitespace-only ID passes it,
                // is cleaned to null and is then dropped by onEvent2Firebase.
                eventID = checkEventKey(eventID);
                // The value is sent as the "value" parameter.
                Map<String, Object> mParams = getNormalParam(eventID, value, null);
                onEvent2Firebase(eventID, mParams);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onEvent(String eventID, Map<String, Object> map) {
        if (FirebaseRemoteConfigPlugin.getInstance().analytics == null) return;
        try {
            if (!TextUtils.isEmpty(eventID)) {
                eventID = checkEventKey(eventID);
                // The caller's map is copied into a new map and not changed; its entries can be
                // overwritten by the value and the common attributes.
                Map<String, Object> mParams = getNormalParam(eventID, null, map);
                onEvent2Firebase(eventID, mParams);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        // Reports support for every method name, including the ones with empty bodies.
        return true;
    }

    /**
     * Fills a new map where later puts win: first the caller's entries, then the value string,
     * then the revenue fields, then the user and attribution attributes. The attributes therefore
     * replace caller keys with the same names.
     */
    private Map<String, Object> getNormalParam(String eventName, String value, Map<String, Object> map) {
        Map<String, Object> tempMap = new HashMap<String, Object>();
        if (map != null && map.size() > 0) {
            tempMap.putAll(map);
        }
        if (null != value) {
            tempMap.put("value", value);
        }
        if (("Total_Ads_Revenue".equals(eventName) && value != null)
                || ("Total_Ads_Revenue_0_01".equals(eventName) && value != null)) {
            try {
                // For either revenue event a value of "0.50" becomes the Double 0.5. A value that
                // fails to parse keeps the string put above, and currency is set either way.
                tempMap.put("value", Double.parseDouble(value));
            } catch (Exception e1) {
            }
            tempMap.put("currency", "USD");
        }
        //是否新用户
        boolean isnew = U8SDK.getInstance().isNewLocalUser();
        tempMap.put("is_new", isnew ? "Y" : "N");
        tempMap.put("ad_network", getAdNetWork());
        tempMap.put("campaign", getCampaign());
        tempMap.put("referrer", getReferrer());
        tempMap.put("adgroup", getAdgroup());
        tempMap.put("creative", getCreative());
        // Each D_n flag is Y while at most n calendar days have passed since first login. A user 5
        // days in gets N for D_2 and D_3 and Y for D_7 through D_60.
        tempMap.put("D_2", isNumberDay(2) ? "Y" : "N");
        tempMap.put("D_3", isNumberDay(3) ? "Y" : "N");
        tempMap.put("D_7", isNumberDay(7) ? "Y" : "N");
        tempMap.put("D_15", isNumberDay(15) ? "Y" : "N");
        tempMap.put("D_30", isNumberDay(30) ? "Y" : "N");
        tempMap.put("D_45", isNumberDay(45) ? "Y" : "N");
        tempMap.put("D_60", isNumberDay(60) ? "Y" : "N");
        //store group user
        String group = MMKV.defaultMMKV().getString("AddGroup_isUP", "");
        tempMap.put("Group", group);
        return tempMap;
    }

    /**
     * Counts calendar days from date1 to date2 by day of year, ignoring the time of day. When the
     * years differ, each year from year1 up to but not including year2 adds 366 if it is a leap
     * year (divisible by 4 but not by 100, or by 400) and 365 otherwise. From day 364 of a
     * non-leap year to day 2 of the next the result is 365 + (2 - 364) = 3.
     */
    private int differentDays(Date date1, Date date2) {
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(date1);
        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date2);
        int day1 = cal1.get(Calendar.DAY_OF_YEAR);
        int day2 = cal2.get(Calendar.DAY_OF_YEAR);
        int year1 = cal1.get(Calendar.YEAR);
        int year2 = cal2.get(Calendar.YEAR);
        if (year1 != year2)
        {
            int timeDistance = 0;
            for (int i = year1; i < year2; i++) {
                if (i % 4 == 0 && i % 100 != 0 || i % 400 == 0) {
                    timeDistance += 366;
                } else {
                    timeDistance += 365;
                }
            }
            return timeDistance + (day2 - day1);
        }
        else
        {
            return day2 - day1;
        }
    }

    private boolean isNumberDay(int day) {
        String key = "USER_FIRST_LOGIN_TIME";
        // The current time is passed as the fallback value; if that fallback comes back, the
        // difference is 0 and the flag is Y.
        long firstTime = StoreUtils.getLong(U8SDK.getInstance().getApplication(), key, System.currentTimeMillis());
        Date first = new Date(firstTime);
        Date current = new Date(System.currentTimeMillis());
        return differentDays(first, current) <= day;
    }

    /**
     * Returns the stored user source cut to 10 characters, or empty when unset.
     * TkgReferrerApplication stores "referrer_non_organic_" followed by the URL there, which is
     * cut to "referrer_n".
     */
    private String getAdNetWork() {
        String userSource = MMKV.defaultMMKV().getString("TKG_UserSource", "");
        if (TextUtils.isEmpty(userSource)) {
            return "";
        }
        int length = userSource.length();
        if (length > 10) {
            userSource = userSource.substring(0, 10);
        }
        return userSource;
    }

    private String getAdgroup() {
        // Group name cut to at most 20 characters, or empty when unset.
        String adgroup = MMKV.defaultMMKV().getString("TKG_Group_Name", "");
        if (TextUtils.isEmpty(adgroup)) {
            return "";
        }
        int length = adgroup.length();
        if (length > 20) {
            adgroup = adgroup.substring(0, 20);
        }
        return adgroup;
    }

    private String getCreative() {
        // Creative name cut to at most 20 characters, or empty when unset.
        String creative = MMKV.defaultMMKV().getString("Adjust_creative", "");
        if (TextUtils.isEmpty(creative)) {
            return "";
        }
        int length = creative.length();
        if (length > 20) {
            creative = creative.substring(0, 20);
        }
        return creative;
    }

    private String getCampaign() {
        // Campaign name, which TkgReferrerApplication sets to the raw referrer URL for non-organic
        // installs, cut to its first 20 characters.
        String campaign = MMKV.defaultMMKV().getString("TKG_Campaign_Name", "");
        if (TextUtils.isEmpty(campaign)) {
            return "";
        }
        int length = campaign.length();
        if (length > 20) {
            campaign = campaign.substring(0, 20);
        }
        return campaign;
    }

    private String getReferrer() {
        // The stored install referrer is a query string. Its utm_source value is used when
        // present, otherwise the whole string, and the result is cleaned and cut to 15 characters.
        // "utm_source=google-play&utm_medium=organic" gives "google-play", then "google_play".
        String referrer = MMKV.defaultMMKV().getString("referrerUrl", "");
        if (TextUtils.isEmpty(referrer)) {
            return "";
        }
        Map<String, String> params = parse(referrer);
        if (params.size() > 0 && params.containsKey("utm_source")) {
            referrer = params.get("utm_source");
        }
        referrer = replaceSpecStr(referrer);
        int length = referrer.length();
        if (length > 15) {
            referrer = referrer.substring(0, 15);
        }
        return referrer;
    }

    /**
     * Each whitespace character and each ASCII or full-width punctuation mark in the class becomes
     * one underscore, so the length is kept and letters, digits and underscores pass through. Null
     * stays null and a blank string becomes null. The pattern is compiled on every call.
     */
    private String replaceSpecStr(String param) {
        String str = param;
        if (param != null) {
            if ("".equals(str.trim())) {
                str = null;
            } else {
                Pattern p = Pattern.compile("[\\s~·`!！@#￥$%^……&*（()）\\-——\\-=+【\\[\\]】｛{}｝\\|、\\\\；;：:‘'“”\"，,《<。.》>、/？?]");
                Matcher m = p.matcher(param);
                str = m.replaceAll("_");
            }
        }
        return str;
    }

    /**
     * Splits on & and then each pair on =, keeping only pairs with exactly two parts, without
     * percent-decoding. "a=1&b&c=2=3&a=4" gives {a=4}: b and c=2=3 are dropped and the later a
     * wins. "k=" is dropped too, because split removes the trailing empty part. Empty input or any
     * exception gives an empty, unmodifiable map.
     */
    private Map<String, String> parse(String query) {
        if (TextUtils.isEmpty(query)) {
            return Collections.emptyMap();
        }
        try {

            String[] pairs = query.split("&");
            HashMap<String, String> map = new HashMap<String, String>();
            for (int i = 0; i < pairs.length; i++) {
                String pair = pairs[i];
                if (TextUtils.isEmpty(pair)) {
                    continue;
                }
                String[] key_value = pair.split("=");
                if (key_value == null || key_value.length != 2) {
                    continue;
                }
                String key = key_value[0];
                String value = key_value[1];
                map.put(key, value);
            }
            return map;
        } catch (Exception e) {
            return Collections.emptyMap();
        }
    }

    @Override
    public void task(SDKParams sdkParams) {

    }

}
