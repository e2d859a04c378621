/*
 * A holder for one server reply: a numeric code, an untyped payload, a message text, a number, a
 * success flag, the raw JSON string and an inform-message count. Message and json start as "" and
 * Succeed starts as false, so a fresh instance reads as a failed reply with no text until its
 * setters run.
 */
package com.example.qingzhou.DataClass;

public class ServerData {

    private int code;
    /**
     * Held as Object, so callers must cast the payload to whatever type the code that set it
     * stored.
     */
    private Object data;
    private String Message="";
    private int number=0;
    private boolean Succeed=false;
    private String json="";
    private int InformMsgCount=0;

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public Object getData() {
        return data;
    }

    public void setInformMsgCount(int informMsgCount) {
        InformMsgCount = informMsgCount;
    }

    public int getInformMsgCount() {
        return InformMsgCount;
    }

    public boolean getSucceed() {
        return Succeed;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public void setSucceed(boolean succeed) {
        Succeed = succeed;
    }

    public String getMessage() {
        return Message;
    }

    public int getNumber() {
        return number;
    }

    public String getJson() {
        return json;
    }

}
