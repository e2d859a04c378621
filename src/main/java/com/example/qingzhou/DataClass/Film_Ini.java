/*
 * Container for film listing data: a list of category names, a nested list of Film_Class groups, a
 * direct-play path, a play hint string and a list of endpoint strings. Every field is public and
 * starts empty, and each setter replaces the reference without copying.
 */
package com.example.qingzhou.DataClass;

import java.util.ArrayList;
import java.util.List;

//存储所有的影片数值变量
public class Film_Ini {

    public List<String> Classify =new ArrayList<>();//电影的分类
    /**
     * The outer list holds groups, and each inner list holds the Film_Class entries of one group.
     */
    public List<List<Film_Class>> film_class=new ArrayList<>();//电影来源相似网址结合的集群


    public List<List<Film_Class>> getFilm_class() {
        return film_class;
    }

    public void setFilm_class(List<List<Film_Class>> film_class) {
        this.film_class = film_class;
    }


    public String getSeek_Path() {
        return Seek_Path;
    }

    public void setSeek_Path(String seek_Path) {
        Seek_Path = seek_Path;
    }

    public String Seek_Path="";//播放器可直接获取链接


    public String Play_Hint="";

    public void setPlay_Hint(String play_Hint) {
        Play_Hint = play_Hint;
    }

    public String getPlay_Hint() {
        return Play_Hint;
    }

//================================接口集合==========================
    public List<String> AQY_JieKou=new ArrayList<>();

    public List<String> getAQY_JieKou() {
        return AQY_JieKou;
    }

    public void setAQY_JieKou(List<String> AQY_JieKou) {
        this.AQY_JieKou = AQY_JieKou;
    }


    //================================接口集合==========================
    public void setClassify(List<String> classify) {
        Classify = classify;
    }

    public List<String> getClassify() {
        return Classify;
    }
}
