// Stand-in for Qiniu PLDroidPlayer (jar + .so, not served): playback finished.
package com.pili.pldroid.player;

public interface PLOnCompletionListener {
    void onCompletion();
}
