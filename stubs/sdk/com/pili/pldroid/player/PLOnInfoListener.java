// Stand-in for Qiniu PLDroidPlayer (jar + .so, not served): info callback (MediaPlayer info codes, e.g. 3 = first frame shown).
package com.pili.pldroid.player;

public interface PLOnInfoListener {
    void onInfo(int what, int extra);
}
