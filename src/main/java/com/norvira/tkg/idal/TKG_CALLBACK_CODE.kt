package com.norvira.tkg.idal

/**
 * The result codes TKGCallbackManager.callbackTKG passes on to the game's TKGCalllback: cloud
 * save (100 saved, 101 save failed), cloud load (102 loaded, 103 load failed) and the 900001 test
 * code sent 10 s after setTkgCallback.
 */
val TKG_CALLBACK_CODE: Set<Int> = setOf(100, 101, 102, 103, 900001)
