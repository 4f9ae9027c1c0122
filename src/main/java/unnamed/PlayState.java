/*
 * Enumerates the player states: preparing, paused and playing.
 */
package unnamed;

/**
 * 播放器状态。
 */
public enum PlayState {
    PLAY_STATE_PREPARING,
    PLAY_STATE_PAUSED,
    PLAY_STATE_PLAYING
}
