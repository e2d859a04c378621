// Stand-in for AMap search SDK (its servers are not reachable here): input tips against the HTTPS stand-in (GET /tips).
package com.amap.api.services.help;

import android.content.Context;

import com.amap.api.services.core.RestApi;

import java.util.ArrayList;
import java.util.List;

public class Inputtips {
    private final InputtipsQuery query;
    private InputtipsListener listener;

    public Inputtips(Context context, InputtipsQuery query) {
        this.query = query;
    }

    public void setInputtipsListener(InputtipsListener listener) {
        this.listener = listener;
    }

    public void requestInputtipsAsyn() {
        InputtipsListener l = listener;
        RestApi.get("tips", (rows, rCode) -> {
            List<Tip> tips = new ArrayList<>();
            for (int i = 0; i < rows.length(); i++) {
                tips.add(new Tip(rows.optJSONObject(i)));
            }
            l.onGetInputtips(tips, rCode);
        }, "keywords", query.keyword, "city", query.city);
    }

    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tipList, int rCode);
    }
}
