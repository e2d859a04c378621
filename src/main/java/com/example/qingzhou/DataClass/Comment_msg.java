/*
 * Data holder for one comment or reply: text, count, timestamps, author, the theme it belongs to
 * and an optional @-mentioned user. Some getters are aliases: getName returns the same field as
 * getUserName, and getSockett the same field as getSokent. Time is kept twice, once as display
 * text through setTitme/getTitme and once as a numeric stamp through setTitmeC/getTitmeC.
 */
package com.example.qingzhou.DataClass;

public class Comment_msg {
    private String titme;
    private int id=0;//ID
    private String content="";//回复内容
    private int number=4000;//评论数量
    private String sokent="";//第三方消息返回接口
    private String themeID="";//回复内容来源主题编号
    /**
     * setTitme and getTitme use this capitalised field, not the lowercase titme declared above.
     * Until it is set, it holds the fixed text shown here.
     */
    private String Titme="2021-03-28";//评论时间
    /**
     * Independent of the text time above. Setting one does not update the other.
     */
    private long titmeC=0;//评论时间戳
    private String userName="";//用户名
    private int userID=0;//可以回复的用户ID 0为空
    private String aitUserName="";//被@用户名称
    private int aitUserID=0;//被@用户ID

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUserID() {
        return userID;
    }

    public String getSokent() {
        return sokent;
    }

    public String getUserName() {
        return userName;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setAitUserName(String aitUserName) {
        this.aitUserName = aitUserName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public void setTitmeC(long titmeC) {
        this.titmeC = titmeC;
    }

    public void setTitme(String titme) {
        Titme = titme;
    }

    public void setThemeID(String themeID) {
        this.themeID = themeID;
    }

    public void setSokent(String sokent) {
        this.sokent = sokent;
    }

    public void setAitUserID(int aitUserID) {
        this.aitUserID = aitUserID;
    }

    public String getContent() {
        return content;
    }

    public int getNumber() {
        return number;
    }

    public String getAitUserName() {
        return aitUserName;
    }



    public String getName() {
        return userName;
    }

    public String getTitme() {
        return Titme;
    }



    public String getThemeID() {
        return themeID;
    }



    public String getSockett() {
        return sokent;
    }

    public long getTitmeC() {
        return titmeC;
    }

    public int getAitUserID() {
        return aitUserID;
    }
}
