package com.mivorio.dev745235.app862545;

/**
 * Stand-in for the ad service's settings, which are not rebuilt here: only the placement the
 * activities name.
 */
public final class AdSettings {
    public enum AdPlacement {
        CONTENT
    }
}
