package com.u8.sdk;

/** The review plug-in: U8Review hands showReview to it. */
public interface IReview {
    void showReview(OnCompleteListener onCompleteListener);

    boolean isSupportMethod(String methodName);

    interface OnCompleteListener {
        void onComplete(boolean result);
    }
}
