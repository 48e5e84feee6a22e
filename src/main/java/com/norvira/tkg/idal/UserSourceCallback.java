package com.norvira.tkg.idal;

/**
 * The game's callback for getUserSource: whether the user is organic, and the source.
 */
public interface UserSourceCallback {
    void onResult(boolean isOrganic, String userSource);
}
