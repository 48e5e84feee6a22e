/*
 * Forwards ad show and click events to static methods of com.happy.action.EcpmEvent through
 * reflection, but only if that class was found when the singleton was built; otherwise each call
 * just logs. The instance lives in a nested holder class, so it is created on the first get()
 * call.
 */
package com.u8.sdk.ad.max;

import android.util.Log;
import android.view.View;

import com.anythink.core.api.ATAdInfo;
import com.u8.sdk.utils.Reflector;

public class ToponEcpmEvent {

    private final String ecpmClass = "com.happy.action.EcpmEvent";
    private boolean hasEcpmSDK = true;

    public static ToponEcpmEvent get(){
        return ToponEcpmEventHolder.INSTANCE;
    }

    private ToponEcpmEvent(){
        hasEcpmSDK = Reflector.hasClass(ecpmClass);
    }

    public void clickAd(int adType, ATAdInfo adInfo){
        android.util.Log.d("ToponEvent","clickAd adType "+adType);
        if(hasEcpmSDK){
            Reflector.on(ecpmClass).method("clickAd",int.class,ATAdInfo.class).callStatic(adType,adInfo);
        }
    }

    public void showAd(View adView, int adType, ATAdInfo adInfo){
        android.util.Log.d("ToponEvent","showAd adType "+adType);
        if(hasEcpmSDK){
            Reflector.on(ecpmClass).method("showAd",View.class,int.class,ATAdInfo.class).callStatic(adView,adType,adInfo);
        }
    }


    private static final class ToponEcpmEventHolder{
        private static ToponEcpmEvent INSTANCE = new ToponEcpmEvent();
    }

}
