// Stand-in for Qiniu PLDroidPlayer (jar + .so, not served): playback error.
package com.pili.pldroid.player;

public interface PLOnErrorListener {
    boolean onError(int errorCode);
}
