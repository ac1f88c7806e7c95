/*
 * Integer codes 0 to 3 for when a pending action runs relative to the ad; the class only holds
 * these constants.
 */
package com.mivorio.dev614544.app695442;

/**
 * When InterstitialHelperBase runs its pending action.
 */
public final class InterstitialState {
    public static final int RUN_BEFORE_AD = 0;
    public static final int RUN_WITH_AD = 1;
    public static final int RUN_ON_DISMISS = 2;
    public static final int RUN_AFTER_AD = 3;

    private InterstitialState() {}
}
