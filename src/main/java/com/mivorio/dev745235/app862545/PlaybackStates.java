/*
 * Names the four states a playback component moves between.
 */
package com.mivorio.dev745235.app862545;

public final class PlaybackStates {
    enum State {
        Stopped,
        Preparing,
        Playing,
        Paused,
    }
}
