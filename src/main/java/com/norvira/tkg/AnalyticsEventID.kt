package com.norvira.tkg

/**
 * Tenjin 分析 EventID
 */
const val VAL_RVSHOW="RVShow"
const val VAL_CLOSE="Close"
//参数属性Key值
const val ATTR_Time="Time"
const val ATTR_FailTime="FailTime"


//属性（EventName）
const val BANNER_LOADED="Banner_Loaded"//banner 加载成功
//广告加载事件
const val NATIVE_LOADED="Native_Loaded"//信息流广告加载成功
/**
 * GameFunctionSwitch sends the condition number under this key, not a campaign name.
 */
const val CAMPAIGN_TYPE ="CampaignType"
/**
 * Event name for each resolved function switch; the next three constants are its parameter keys.
 */
const val FUNCTION_INFORMATION ="Function_Information"
const val FUNCTION_TYPE ="FunctionType"
const val SOURCE_TYPE ="SourceType"
// iv
const val IV_Start_Load="IV_Start_Load"     //iv-开始请求
const val IV_LOADED="IV_Loaded"    //iv-加载成功
const val IV_Fail_Loaded="IV_Fail_Loaded"       //iv-加载失败
/**
 * Values are the literal reported names and their casing differs from the constant names (Iv_ vs
 * IV_); editing a value changes what analytics receives.
 */
const val IV_AD_SHOW="Iv_Show"       //iv-视频广告播放
const val IV_ACHIEVESHOW="Iv_AchieveShow"     //iv-与播放通知对不上本地广告展示
const val IV_ACHIEVESHOW_Match="Iv_AchieveShow_Match"
const val IV_SHOWFAIL="IV_ShowFail"       //iv-正常流程播放失败
const val IV_Show_Fail_ERR="IV_Show_Fail_ERR"   //iv-签名失败播放失败
const val IV_SHOW_NO_PO="IV_Show_NO_PO"           //iv-视频权重为0
const val IV_POSITION="Iv_Position"

const val IV_SHOWFAIL_NOT_READY="IV_ShowFail_Not_Ready"       //iv-播放时未加载好
const val IV_SHOWFAIL_RULE_LIMIT="IV_ShowFail_Rule_Limit"       //iv-规则限制

// rv
const val AD_BUTTON_CLICK ="Rv_Button_Click"
const val AD_POSITION ="AD"
/**
 * Event name GameFunctionSwitch sends for every condition except 0 and 1.
 */
const val TENJIN_TYPE ="Tenjin_Type"
const val RV_Start_Load="RV_Start_Load"     //rv-开始请求
const val RV_Loaded="RV_Loaded"          //rv-加载成功
const val RV_Fail_Loaded="RV_Fail_Loaded"       //rv-加载失败
const val RV_LOADING_SHOW="RV_LoadingShow"
const val RV_LOADING_CLOSE="RV_LoadingClose"
const val RV_AD_SHOW="Rv_Show"       //rv-视频广告播放
const val RV_SHOWFAIL="RV_ShowFail"       //rv-正常流程播放失败
const val RV_Show_Fail_ERR="RV_Show_Fail_ERR"   //rv-签名失败播放失败
const val RV_SHOW_NO_PO="RV_Show_NO_PO"           //rv视频权重为0

const val CLOSE_TYPE="Close_Type"
const val RV_SHOWFAIL_NOT_READY="RV_ShowFail_Not_Ready"       //播放时未加载好
const val RV_SHOWFAIL_PLAY_ERROR="RV_ShowFail_Play_Error"

//无广告关卡事件
const val LEVEL_ENTER="Level_Enter"     //关卡开始
const val LEVEL_SUCCESS="Level_Success"         //关卡正常结束
const val LEVEL_FAIL="Level_Fail"               //关卡失败关卡
const val LEVEL_TIME="Level_Time"                //关卡花费时间
const val STAGE_END="stage_end"              //关卡进入某结束时
const val LEVEL="Level"
/**
 * Used by GameFunctionSwitch as the parameter key holding TENJIN_GET_USEROURCE_TIME.
 */
const val Time="Time"

//新用户分析
const val NEW_USER_RV_ECPM="new_user_rv_ecpm"       //新用户(Rv_ecpm)  ECPM分析  nru_{nru_ecpm}
const val NEW_USER_IV_ECPM="new_user_iv_ecpm"       //新用户(Iv_ecpm)  ECPM分析
const val NEW_USER_ADS_ARPU="new_user_ads_arpu"     //新用户( iv + rv )ARPU
const val NEW_USER_RV_COUNT="new_user_rv_count"     //新用户   rv 看了几条
const val NEW_USER_PV_COUNT="new_user_pv_count"     //新用户   banner/native 展示几次
const val NEW_USER_ALL_ADS_ARPU="new_user_all_ads_arpu" //新用户所有广告arpu
const val NEW_USER_ADS_ECPM="new_user_ads_ecpm"
const val NEW_USER_TIME_ECPM="new_user_time_ecpm"


const val VAL_OVERRUN="Overrun"


/**
 * banner/native
 */
const val R_NA_Start_Load="R_NA_Start_Load"     //banner/native 开始请求
const val R_NA_Loaded="R_NA_Loaded"             //banner/native 加载成功
const val R_NA_Fail_Loaded="R_NA_Fail_Loaded"   //banner/native 加载失败
const val R_NA_Show_Fail_ERR="R_NA_Show_Fail_ERR" //banner/native 签名失败播放失败
/**
 * iv/rv
 */
const val NA_Start_Load="NA_Start_Load"     //iv、rv 开始请求
const val NA_Loaded="NA_Loaded"             //iv、rv 加载成功
const val NA_Fail_Loaded="NA_Fail_Loaded"   //iv、rv 加载失败
const val NA_Show_Fail_ERR="NA_Show_Fail_ERR" //iv、rv 签名失败播放失败

/**
 * Same "Time" string as ATTR_Time and Time; GameFunctionSwitch sends the Tenjin fetch time under
 * Time, so keep all three values equal or parameter keys diverge.
 */
const val TIME = "Time"
