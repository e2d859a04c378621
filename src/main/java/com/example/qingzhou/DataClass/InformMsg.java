/*
 * Model of one notification or chat message: ids for the message and its conversation,
 * conversation and content types, a processing state, send time, sender and recipient names,
 * sender avatar, title, body and a related comment id. Each field has a plain getter and setter
 * with no validation. The title, content and themeID fields start as empty strings, while the ids,
 * names and avatar stay null until set.
 */
package com.example.qingzhou.DataClass;

public class InformMsg {
    private String msg_id;//消息ID

    private String groupId;//该消息所属会话id
    private int chatType;//会话类型
    private int msgType;//消息内容格式
    /**
     * setState accepts any int. Only the three listed values carry meaning, so callers must keep
     * to them.
     */
    private int state=0;//消息处理状态 0未处理 1同意 -1拒绝
    //---------------------------
    private  long createTime;//发送时间
    private String from_name;//发送者
    private String from_avatar;//标题头像
    private String title="";
    private String to_name;
    private String content="";//消息内容
    private String themeID="";//评论ID

    public void setThemeID(String themeID) {
        this.themeID = themeID;
    }

    public String getThemeID() {
        return themeID;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFrom_avatar() {
        return from_avatar;
    }

    public String getFrom_name() {
        return from_name;
    }

    public String getTo_name() {
        return to_name;
    }

    public void setFrom_avatar(String from_avatar) {
        this.from_avatar = from_avatar;
    }

    public void setFrom_name(String from_name) {
        this.from_name = from_name;
    }

    public void setTo_name(String to_name) {
        this.to_name = to_name;
    }

    public int getChatType() {
        return chatType;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }

    public int getMsgType() {
        return msgType;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getContent() {
        return content;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getMsg_id() {
        return msg_id;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setMsg_id(String msg_id) {
        this.msg_id = msg_id;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }
}
