/*
 * Stand-in for the Tencent super-player demo's SuperPlayerDef (the player host is not rebuilt
 * here): the player's modes and states.
 */
package com.tencent.liteav.demo.superplayer;

/**
 * Fewer values than the demo's own enums, which also have FULLSCREEN mode and LOADING state.
 */
public class SuperPlayerDef {

    public enum PlayerMode {
        WINDOW, FLOAT
    }

    public enum PlayerState {
        PLAYING, PAUSE, END
    }
}
