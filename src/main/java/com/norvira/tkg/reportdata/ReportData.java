package com.norvira.tkg.reportdata;

/**
 * One ad revenue record for the revenue upload (ReportDataJson). The user source, set by the
 * attribution query, goes into every record made after it is set.
 */
public class ReportData {

    private static String mUserSource = "";

    public static void setMUserSource(String userSource) {
        mUserSource = userSource;
    }

    public static String getMUserSource() {
        return mUserSource;
    }

    public String ad_platform;
    public int ad_type;
    public String ecpm;
    public String publisher_revenue;
    public String currency;
    public String precision;
    public String network_firm_id;
    public String network_name;
    public String adsource_id;
    public String adunit_id;
    public String adunit_format;
    public String country;
    public String user_source;
    public String package_name;
    public String app_version;
    public String channel;
    public String gaid;
    public String ts;
}
