package com.yandex.mobile.ads.video.parser.vmap.configurator;

import com.yandex.mobile.ads.impl.gs;

import java.util.ArrayList;
import java.util.Iterator;

public final class a_2 {

    /**
     * Each entry's name picks which builder setter receives its value; unmatched names are
     * ignored.
     */
    public static AdBreakParameters a(ArrayList adBreakParams) {
        AdBreakParameters.b builder = new AdBreakParameters.b();
        Iterator it = adBreakParams.iterator();
        while (true) {
            boolean hasNext = it.hasNext();
            // field is reset to 0 on every pass, so PageID keeps this default. The constructor also
            // receives this 0 once the loop ends.
            int field = 0;
            if (!hasNext) {
                return new AdBreakParameters(builder, field);
            }
            gs param = (gs) it.next();
            // A null name throws NullPointerException in the string switch.
            String name = param.a();
            String value = param.b();
            // map the parameter name to the builder field it fills
            switch (name) {
                case "PageID":
                    break;
                case "SessionID":
                    field = 1;
                    break;
                case "CategoryID":
                    field = 2;
                    break;
                default:
                    field = -1;
                    break;
            }
            switch (field) {
                case 0:
                    builder.b(value);
                    continue;
                case 1:
                    builder.c(value);
                    continue;
                case 2:
                    builder.a(value);
                    continue;
                default:
                    continue;
            }
        }
    }
}
