/*
 * Passes a_2.a a list of four gs objects and checks that the values given with SessionID,
 * CategoryID and PageID come back from the matching AdBreakParameters getters; the "Other" entry,
 * placed second, must not disturb them.
 */
package com.yandex.mobile.ads.video.parser.vmap.configurator;

import static org.junit.Assert.assertEquals;

import com.yandex.mobile.ads.impl.gs;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class A2Test {

    /** Each named parameter fills its own field; unknown names are ignored. */
    @Test
    public void buildsTheAdBreakParametersFromTheList() {
        ArrayList<gs> params = new ArrayList<>(List.of(new gs("SessionID", "s1"), new gs("Other", "x"),
                new gs("CategoryID", "c1"), new gs("PageID", "p1")));
        AdBreakParameters parameters = a_2.a(params);
        assertEquals("p1", parameters.getPageId());
        assertEquals("s1", parameters.getSessionId());
        assertEquals("c1", parameters.getCategoryId());
    }
}
