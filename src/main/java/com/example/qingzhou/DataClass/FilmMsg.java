/*
 * Top-level search response model, matching the sample record above: status code, event id, result
 * count, query-correction fields and a list of Docinfos entries. Values are stored and returned as
 * given. docinfos is held by reference, so getDocinfos returns the same list a caller passed in.
 */
package com.example.qingzhou.DataClass;

import java.util.List;

public class FilmMsg {

    /**
     * qc :
     * event_id : fe2e39ac230d4e6b95ea05ba21b81c26
     * result_num : 0
     * need_qc : true
     * isreplaced : false
     * docinfos : []
     * code : 0
     */

    private String qc;
    private String event_id;
    private int result_num;
    private boolean need_qc;
    private boolean isreplaced;
    private int code;
    /**
     * Null until setDocinfos runs, so callers iterating it must allow for that before it is
     * filled.
     */
    private List<Docinfos> docinfos;

    public void setCode(int code) {
        this.code = code;
    }

    public void setDocinfos(List<Docinfos> docinfos) {
        this.docinfos = docinfos;
    }

    public void setEvent_id(String event_id) {
        this.event_id = event_id;
    }

    public void setIsreplaced(boolean isreplaced) {
        this.isreplaced = isreplaced;
    }

    public void setNeed_qc(boolean need_qc) {
        this.need_qc = need_qc;
    }

    public void setQc(String qc) {
        this.qc = qc;
    }

    public void setResult_num(int result_num) {
        this.result_num = result_num;
    }

    public int getCode() {
        return code;
    }

    public int getResult_num() {
        return result_num;
    }

    public List<Docinfos> getDocinfos() {
        return docinfos;
    }

    public String getEvent_id() {
        return event_id;
    }

    public String getQc() {
        return qc;
    }
}
