/*
 * Checks that DownloadCallback, used as the invocation handler of a dynamic proxy, sends each call
 * on a listener interface known only by reflection to the matching ITwDownloadProgressCallback
 * method. The DownloadListener and Progress declared here match the shapes of the library's types.
 * The test calls each listener method once and compares the strings recorded, in order.
 */
package com.norvira.tkg.fbcase;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DownloadCallbackTest {

    /** A download library's listener, which the code reaches only by reflection. */
    public interface DownloadListener {
        void onStart();

        void onProgress(Object progress);

        void onComplete(String path);

        void onError(Throwable e);
    }

    /** The library's progress object: its fields, boxed as the library has them. */
    static class Progress {
        /**
         * Integer, Long and primitive long, all private, so the handler has to read each field by
         * reflection whatever its type.
         */
        private final Integer currentSize = 512;
        private final Long progress = 50L;
        private final long totalSize = 1024;
    }

    /** P9: each listener call reaches the progress callback, the progress read field by field. */
    @Test
    public void listenerCallsReachTheProgressCallback() {
        final List<String> heard = new ArrayList<>();
        // Every DownloadListener call goes to the handler, which is given the listener interface
        // and the callback that receives the calls.
        DownloadListener listener = (DownloadListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {DownloadListener.class}, new DownloadCallback(DownloadListener.class, new ITwDownloadProgressCallback() {
                    @Override
                    public void onStart() {
                        heard.add("start");
                    }

                    @Override
                    public void onProgress(TWProgress progress) {
                        heard.add(progress.toString());
                    }

                    @Override
                    public void onComplete(String path) {
                        heard.add("complete " + path);
                    }

                    @Override
                    public void onError(Throwable e) {
                        heard.add("error " + e.getMessage());
                    }
                }));
        listener.onStart();
        listener.onProgress(new Progress());
        listener.onComplete("/files/pack.zip");
        listener.onError(new IllegalStateException("disk full"));
        // The TWProgress text shows 512, 50 and 1024, the values of the three Progress fields
        // carried over one by one.
        assertEquals(List.of("start", "TWProgress(currentSize=512, progress=50, totalSize=1024)",
                "complete /files/pack.zip", "error disk full"), heard);
    }
}
