package com.norvira.tkg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.norvira.tkg.idal.UserSourceCallback;
import com.norvira.tkg.idal.UserSourceCallbackWithType;

import org.junit.Test;

import java.util.List;

import support.GameTest;

public class UserSourceTest extends GameTest {

    /** J3: a waiting callback hears the source when the install referrer decides it; later asks get it at once, with the campaign type. */
    @Test
    public void sourceWhenDecidedThenAtOnceFromCache() {
        world("{\"referrer\": {\"install_referrer\": \"ROAS_US_01\"}}");
        TKGProxyJava proxy = start();
        calls.clear();
        proxy.getUserSource(recorder(UserSourceCallback.class));
        assertEquals(List.of(), calls);
        idleUntil(() -> !calls.isEmpty(), 10);
        assertEquals("UserSourceCallback.onResult[false, referrer_non_organic]", calls.get(0));
        calls.clear();
        proxy.getUserSource(recorder(UserSourceCallbackWithType.class));
        assertEquals(List.of("UserSourceCallbackWithType.onResult[false, referrer_non_organic, ROAS]"), calls);
    }
}
