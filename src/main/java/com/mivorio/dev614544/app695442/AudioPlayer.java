/*
 * A holder for the AudioState enum; the class itself is never instantiated.
 */
package com.mivorio.dev614544.app695442;

public final class AudioPlayer {
    public enum AudioState {
        Preparing, Playing, Paused, Stopped
    }

    private AudioPlayer() {}
}
