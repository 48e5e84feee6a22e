/*
 * Holds the remote config key names as string constants. InterAdRules passes KEY_INTER_AD_RULES
 * and KEY_AUTO_INTER_AD_RULES to TKGProxy.getConfigString to read its JSON rule configs.
 */
package com.norvira.tkg

// Remote config keys
const val KEY_URL_AGREEMENT = "URL_AGREEMENT"  // 用户协议
const val KEY_URL_PRIVACY = "URL_PRIVACY"  // 隐私政策
const val KEY_ANALYTICS_SHOW_AD_NUMBER = "ANALYTICS_SHOW_AD_NUMBER" //广告失败重试次数
const val KEY_ANALYTICS_RATIO = "ANALYTICS_RATIO" //广告失败衰减比例
/**
 * The constant still compiles, but each use gets a deprecation warning, so keep it only for
 * references that still need it.
 */
@Deprecated("废弃")
const val KEY_ANALYTICS_INIT_TIME = "ANALYTICS_INIT_TIME" //广告军规衰减初始时间*60
const val KEY_ANALYTICS_INIT_REVENUE = "ANALYTICS_INIT_REVENUE" //广告军规衰减收益
const val KEY_INTER_AD_RULES = "INTER_AD_RULES" // 插屏配置
const val KEY_AUTO_INTER_AD_RULES = "AUTO_INTER_AD_RULES" // 结算插屏配置
const val KEY_NEW_USER_PASS_LEVEL = "NewUserPassLevel" // 新用户低于该关卡暂停拉插屏
/**
 * The remote lookup matches the string values, not the constant names, and these values use camel
 * case rather than the upper snake case above.
 */
const val NEW_USER_IVECPM = "NewUserIvEcpm"
const val NEW_USER_RVECPM = "NewUserRvEcpm"
const val NEW_USER_ECPM = "NewUserEcpm"
const val NEW_USER_TIMEECPM = "NewUserTimeEcpm"
const val New_User_Rv_Count = "NewUserRvCount"
const val New_User_All_Ads_Arpu = "NewUserAllAdsArpu"
const val NEW_USER_PVCOUNT = "NewUserPvCount"
const val NEW_USER_ADSARPU = "NewUserAdsArpu"
const val NEW_USER_TIME = "NewUserTime"

const val GAME_THIRD_ACCOUNT_TYPE = "GAME_THIRD_ACCOUNT_TYPE" // type
const val GAME_THIRD_ACCOUNT = "GAME_THIRD_ACCOUNT" // 第三方账号
const val GAME_USER_ID = "GAME_USER_ID"
