// Stand-in for the ad service's ad types.
package com.mivorio.dev614544.app695442.ads;

public enum AdType {
    BANNER, CONTENT
}
