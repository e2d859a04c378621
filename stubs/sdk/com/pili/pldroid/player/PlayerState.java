// Stand-in for Qiniu PLDroidPlayer (jar + .so, not served): player states.
package com.pili.pldroid.player;

/**
 * Only five states here; PLDroidPlayer also reports preparing, prepared and buffering states.
 */
public enum PlayerState {
    IDLE, PLAYING, PAUSED, COMPLETED, ERROR
}
