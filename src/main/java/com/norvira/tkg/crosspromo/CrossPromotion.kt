/*
 * Picks the next cross-promotion picture and shows it in a BigPicDialog, rotating through the
 * configured list across calls. The position and package name of the last item shown are stored in
 * default MMKV, so the rotation continues after a restart. A stored package that no longer matches
 * its position restarts the rotation from the first item. Remote config, review mode and the
 * launch count decide whether anything is shown. The dialog is kept in a field so that
 * dismissBigPicDialog can close it later.
 */
package com.norvira.tkg.crosspromo

import android.content.Context
import android.text.TextUtils

import com.tencent.mmkv.MMKV
import com.norvira.tkg.TKGProxy
import com.u8.sdk.U8SDK
import com.u8.sdk.plugin.U8Action
import com.u8.sdk.plugin.U8RemoteConfig

object CrossPromotion {

    private const val KEY_CROSS_PICTURE = "CrossPicture"
    private const val DEF_CROSS_PICTURE = 1
    private var mBigPicDialog: BigPicDialog? = null

    /**
     * Returns true as soon as an item is chosen and the dialog is posted to the main thread,
     * before it actually appears.
     */
    fun showBigPicDialog(): Boolean {
        if (canShowBigPic()) {
            val bigPicConfigs = ConfigFileUtil.getBigPicConfigs()
            if (bigPicConfigs == null) {
                // With no config loaded, both config downloads are requested and this call shows
                // nothing. A later call can then succeed.
                ConfigFileUtil.downGpBigPicConfig()
                ConfigFileUtil.downCNBigPicConfig()
                return false
            }
            val bigPicItems = bigPicConfigs.crossPictures
            var currentItem: BigPicConfigs.BigPicItem? = null
            //将上次的记录读取出来
            var position = MMKV.defaultMMKV().getInt("last_show_big_position", -1)
            val gamePackage = MMKV.defaultMMKV().getString("last_show_big_gamePackage", "")
            if (bigPicItems.isNotEmpty()) {
                //第一次启动从第一个开始
                if (position == -1) {
                    currentItem = bigPicItems[0]
                    position = 0
                } else {
                    // A stored index outside the current list (it shrank) starts again from the
                    // first item, as a changed package does.
                    if (position in bigPicItems.indices) {
                        //记录的游戏包名和列表中该位置的包名一致,该位置+1的游戏为要展示的逻辑,如果该位置是最后一个,则从列表第一个开始
                        if (TextUtils.equals(gamePackage, bigPicItems[position].package_name)) {
                            // Example with 3 items: a stored position of 1 whose package matches
                            // moves to 2. A stored position of 2 wraps back to 0.
                            if (position + 1 < bigPicItems.size) {
                                currentItem = bigPicItems[position + 1]
                                position += 1
                            } else {
                                currentItem = bigPicItems[0]
                                position = 0
                            }
                        } else {
                            //可能下发的伐列表新增减少改变顺序等等,直接从第一个开始
                            currentItem = bigPicItems[0]
                            position = 0
                        }
                    } else {
                        currentItem = bigPicItems[0]
                        position = 0
                    }
                }
            }

            // This stays null only when the list is empty. In that case nothing is stored and the
            // method returns false.
            if (currentItem != null) {
                //存储上次显示的序号
                MMKV.defaultMMKV().putInt("last_show_big_position", position)
                //存储上次显示的游戏包名
                MMKV.defaultMMKV().putString("last_show_big_gamePackage", currentItem.package_name)

                // A captured var cannot be smart-cast inside the lambda, so the chosen item is
                // copied into a non-null val.
                val shownItem = currentItem
                U8SDK.getInstance().runOnMainThread {
                    val activity = U8SDK.getInstance().currentActivity()
                    mBigPicDialog = BigPicDialog(activity as Context, shownItem)
                    mBigPicDialog?.show()
                }
                U8Action.getInstance().onEvent("CrossPicture_Show")
                return true
            }
        }
        return false
    }
    
    public fun dismissBigPicDialog(){
        mBigPicDialog?.dismiss()
    }

    private fun canShowBigPic(): Boolean {
        // DEF_CROSS_PICTURE of 1 is passed as the default. Only a value of 0 turns the picture
        // off.
        val crossPicture = U8RemoteConfig.getInstance().getInt(KEY_CROSS_PICTURE, DEF_CROSS_PICTURE)
        // 第一次进入游戏不展示
        return if (TKGProxy.isReviewMode||crossPicture==0) false else U8SDK.getInstance().launcherNum != 1
    }

}
