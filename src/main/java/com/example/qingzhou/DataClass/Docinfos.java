/*
 * Model for one search-result entry, matching the sample record above: service type, relevance
 * score, position, sort order, document id and an intent flag, each with a plain getter and
 * setter. FilmMsg carries a list of these entries.
 */
package com.example.qingzhou.DataClass;

public class Docinfos {

    /**
     * root_service_type : 1
     * score : 0.8535547256469727
     * pos : 324
     * sort : 1
     * doc_id : jqd42xd4rzqixhr3zc27
     */

    private int root_service_type;
    /**
     * Stored as a double so it can keep fractional relevance values, such as the sample's score
     * below 1.
     */
    private double score;
    private int pos;
    private int sort;
    private String doc_id;
    private boolean is_from_intent;

    public boolean getIs_from_intent() {
        return is_from_intent;
    }

    public void setDoc_id(String doc_id) {
        this.doc_id = doc_id;
    }

    public void setIs_from_intent(boolean is_from_intent) {
        this.is_from_intent = is_from_intent;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public void setRoot_service_type(int root_service_type) {
        this.root_service_type = root_service_type;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getRoot_service_type() {
        return root_service_type;
    }

    public double getScore() {
        return score;
    }

    public int getPos() {
        return pos;
    }

    public int getSort() {
        return sort;
    }

    public String getDoc_id() {
        return doc_id;
    }
}
