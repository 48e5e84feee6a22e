package com.norvira.tkg.idal;

/**
 * The game's callback for the revenue of every paid ad impression.
 */
public interface IAdsRevenueCallback {
    void revenueHandle(String adType, String revenue, String currency);
}
