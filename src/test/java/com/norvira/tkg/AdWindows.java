package com.norvira.tkg;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** The windows on screen (activities, dialogs, popups) and what they show, for the ad tests. */
public final class AdWindows {
    private AdWindows() {
    }

    @SuppressWarnings("unchecked")
    public static List<View> roots() {
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            java.lang.reflect.Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            return new ArrayList<>((List<View>) views.get(global.getMethod("getInstance").invoke(null)));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Whether a window shows a view with this id. */
    public static boolean shows(int id) {
        for (View root : roots()) {
            if (root.findViewById(id) != null) {
                return true;
            }
        }
        return false;
    }

    /** The texts of every window, or of one view tree. */
    public static List<String> texts(View... views) {
        List<String> texts = new ArrayList<>();
        for (View view : views.length == 0 ? roots().toArray(new View[0]) : views) {
            collect(view, texts);
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
