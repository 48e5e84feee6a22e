package com.norvira.tkg.idal;

/**
 * The game's callback for getUserSource with type: whether the user is organic, the source and
 * the campaign type.
 */
public interface UserSourceCallbackWithType {
    void onResult(boolean isOrganic, String userSource, String campaignType);
}
