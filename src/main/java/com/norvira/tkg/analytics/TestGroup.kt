/*
 * Reads the remote "AddGroup" value, falling back to "X", and stores it in the default MMKV store
 * when it differs from the stored copy. It then sends an "AddGroup_<group>" event unless that
 * group matches the last one reported.
 */
package com.norvira.tkg.analytics

import android.text.TextUtils
import com.tencent.mmkv.MMKV
import com.norvira.tkg.TKGProxy

object TestGroup {

    val GROUP_KEY = "AddGroup"
    val DEF_GROUP = "X"

    //分组的方式
    fun getTestGroup() {
        // 获取存在本地的值
        val oldGroup = MMKV.defaultMMKV().getString(GROUP_KEY, "")
        // 获取线上的值，如果线上没有取本地写死的默认值
        val newGroup = TKGProxy.getConfigString(GROUP_KEY, DEF_GROUP)
        //如果前后两次值不一样，就覆盖
        if (!TextUtils.equals(oldGroup, newGroup)) {
            MMKV.defaultMMKV().putString(GROUP_KEY, newGroup)
        }
        //如果之前没上报过本分组就上报，并且上报后记录本次的分组
        if (!isUpEvent(newGroup)) {
            TKGProxy.onEvent("${GROUP_KEY}_${newGroup}")
            MMKV.defaultMMKV().putString("${GROUP_KEY}_isUP", newGroup)
        }
    }

    private fun isUpEvent(group: String?): Boolean {
        val groupStr = MMKV.defaultMMKV().getString("${GROUP_KEY}_isUP", "")
        // Only the most recent reported group is kept, so switching A→B→A reports A again.
        return group == groupStr
    }

}
