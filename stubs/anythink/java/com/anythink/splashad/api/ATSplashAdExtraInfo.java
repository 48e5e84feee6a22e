/* Stand-in for the TopOn SDK (com.anythink.splashad.api.ATSplashAdExtraInfo): extra information on a dismissed splash; no member is called here. */
package com.anythink.splashad.api;

public class ATSplashAdExtraInfo {
}
