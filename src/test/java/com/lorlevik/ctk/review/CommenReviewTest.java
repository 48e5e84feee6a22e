package com.lorlevik.ctk.review;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;

import com.norvira.tkg.TKGProxyJava;
import com.norvira.tkg.idal.ITKGLoginCallback;
import com.norvira.tkg.idal.UserSourceCallback;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.stream.Collectors;

import support.GameTest;

public class CommenReviewTest extends GameTest {

    private static List<Dialog> starDialogs() {
        return ShadowDialog.getShownDialogs().stream().filter(d -> !(d instanceof AlertDialog)).collect(Collectors.toList());
    }

    /**
     * P8: review() before the user source is known waits for it and then shows the star dialog
     * once, though referrer and Adjust both report 990003; for a non-organic user it shows at once.
     * The fallback user plug-in takes a channel package's account calls.
     */
    @Test
    public void starDialogWaitsForSourceShowsOnceThenAtOnce() {
        world("{\"remoteConfig\": {\"Initialization\": \"0\"}, \"adjust\": {\"network\": \"Facebook Installs\"},"
                + " \"referrer\": {\"install_referrer\": \"utm_source=facebook&utm_medium=cpc\"}}");
        TKGProxyJava proxy = start();
        proxy.getUserSource(recorder(UserSourceCallback.class));
        proxy.review();
        idle(100);
        assertTrue(starDialogs().isEmpty());

        idleUntil(() -> calls.contains("UserSourceCallback.onResult[false, Facebook Installs]"), 10);
        idle(6000);
        assertTrue(calls.toString(), calls.contains("UserSourceCallback.onResult[false, referrer_non_organic]"));
        assertEquals(1, starDialogs().size());
        starDialogs().get(0).dismiss();

        proxy.review();
        idle(0);
        assertEquals(2, starDialogs().size());
        assertTrue(starDialogs().get(1).isShowing());

        assertEquals(0, proxy.availableLoginChannelList().length);
        proxy.logout(recorder(ITKGLoginCallback.class));
        idle(100);
        assertFalse(calls.toString(), calls.contains("ITKGLoginCallback.onLogout[]"));
    }
}
