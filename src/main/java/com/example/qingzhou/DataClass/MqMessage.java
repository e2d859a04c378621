/*
 * A chat message record whose fields cover text, voice, image, location and group messages, plus
 * sender, receiver and unread-count data. The static factory creatorTextMsg fills one outgoing
 * group text message from the signed-in user held in MyAppliction.Q_UserMessage. It stamps the
 * message id and the creation time from a single clock reading. get_name_Color turns that user's
 * rank string into the colour used for the sender name. Every other member is a plain getter or
 * setter, so any other message kind is built by setting fields one at a time.
 */
package com.example.qingzhou.DataClass;

import com.example.qingzhou.Activity.MyAppliction;

public class MqMessage {


    private int id=0; //消息编号
    /**
     * Defaults to 1, so an instance built with the constructor and never touched counts as sent;
     * creatorTextMsg sets it to 0 instead.
     */
    private int state=1; //消息发送状态，0：发送中，1：发送成功，2：发送失败
    private int redState=0; //是否是自己要查看的数据
    private String msg_id=""; //消息Id
    private String content="";//消息内容
    private long createTime; //消息创建时间
    private int source=0; //消息来源，-1：本地，0：消息发送方，1：消息接收方
    private int ifPlay=0; //是否播放语音，仅仅用于语音
    private String voicePathl; //语音存储路径,仅仅用于语音消息
    private int voiceLeng;//音频文件的时长,仅仅用于语音
    private String image_url_slt; //图片缩略图下载路径,仅仅用于图片消息
    private String image_url; //下载路径,仅仅用于图片消息
    private String to_name;//评论人名字
    private String to_id;//评论人ID
    private String from_name;//自己的名字
    private String from_id; //自己的id
    private String name_Color="#000000"; //字体颜色
    private String from_avatar; //头像
    private int chatType; //消息类型，0：单聊，2：群聊
    private int msgType; //消息的类型 0：文本消息   1：语音消息   2：图片消息   3：视频消息   4：文件消息
    private String locationAddress; //地址位置，仅仅用于地址消息
    private double latitude=0.0; //描述：纬度，仅仅用于地址消息
    private double longitude=0.0;//描述：经度，仅仅用于地址消息
    private String groupId; ////目标 Id,根据消息类型，可能是 uid 或 gid，仅仅用于N群聊窗口
    private String extras; //可选参数。本地消息独有字段，需要存储一些信息，如果是分享的消息这个字段是分享消息的 url
    private int newMsgCount=0; //新消息数量
    private int rank=0;

    /**
     * Needs MyAppliction.Q_UserMessage to be set, with a non-null name and rank. String.replace
     * and a switch on a null String both throw NullPointerException. The result is always a group
     * text from the sender side, in state "sending".
     */
    public static MqMessage creatorTextMsg(String to_id,String to_name,String Text){

        int user_id=MyAppliction.Q_UserMessage.getId();
        // Strips both tag markers wherever they appear in the name, so "abc[emoji_vip]" becomes
        // "abc" before it is stored as from_name.
        String user_name=MyAppliction.Q_UserMessage.getName().replace("[emoji_gly]","").replace("[emoji_vip]","");
        String user_rank=MyAppliction.Q_UserMessage.getJibie();
        // The avatar address is a fixed prefix followed by the numeric user id and ".jpg", so it
        // holds only as long as avatars are stored under that id.
        String avatar="https://avatars.example/UserHead/"+user_id+".jpg";

        // One timestamp feeds both msg_id and createTime, so the id's leading number always equals
        // the stored creation time.
        long time=System.currentTimeMillis();

        MqMessage mqMessage=new MqMessage();

        // The id is the millisecond time, an underscore and the user id. For example, time
        // 1700000000000 and user 42 give "1700000000000_42".
        mqMessage.setMsg_id(time+""+"_"+user_id);
        mqMessage.setFrom_id(user_id+"");
        mqMessage.setFrom_name(user_name);
        // The colour comes from the user's rank string, not from any value passed in, so every
        // message from one user gets the same name colour.
        mqMessage.setName_Color(mqMessage.get_name_Color(user_rank));
        mqMessage.setFrom_avatar(avatar);
        mqMessage.setTo_name(to_name);
        mqMessage.setTo_id(to_id);
        // These match the field comments: source 0 is the sender side, state 0 is sending, msgType
        // 0 is text and chatType 2 (set below) is group chat.
        mqMessage.setSource(0);
        mqMessage.setState(0);
        mqMessage.setMsgType(0);
        mqMessage.setCreateTime(time);
        mqMessage.setContent(Text);
        mqMessage.setChatType(2);

        return mqMessage;
    }

    /**
     * Only the exact strings "10" and "1" change the result. "10" gives "#FC0000" and "1" gives
     * "#FF0000"; any other rank, including "", keeps the default "#000000". A null rank throws
     * before any case is tested.
     */
    public String get_name_Color(String rank){

        String Color="#000000";

        switch (rank){
            case "10"://管理员
                Color="#FC0000";
                break;
            case "1"://一级
                Color="#FF0000";
                break;
        }

        return Color;
    }

    public void setName_Color(String name_Color) {
        this.name_Color = name_Color;
    }

    public String getName_Color() {
        return name_Color;
    }

    public void setNewMsgCount(int newMsgCount) {
        this.newMsgCount = newMsgCount;
    }

    public int getNewMsgCount() {
        return newMsgCount;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setRedState(int redState) {
        this.redState = redState;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setVoicePathl(String voicePathl) {
        this.voicePathl = voicePathl;
    }

    public void setVoiceLeng(int voiceLeng) {
        this.voiceLeng = voiceLeng;
    }

    public void setTo_name(String to_name) {
        this.to_name = to_name;
    }

    public void setImage_url_slt(String image_url_slt) {
        this.image_url_slt = image_url_slt;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public void setFrom_name(String from_name) {
        this.from_name = from_name;
    }

    public void setFrom_avatar(String from_avatar) {
        this.from_avatar = from_avatar;
    }


    public void setIfPlay(int ifPlay) {
        this.ifPlay = ifPlay;
    }


    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public void setMsg_id(String msg_id) {
        this.msg_id = msg_id;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setExtras(String extras) {
        this.extras = extras;
    }

    public void setFrom_id(String from_id) {
        this.from_id = from_id;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLocationAddress(String locationAddress) {
        this.locationAddress = locationAddress;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setTo_id(String to_id) {
        this.to_id = to_id;
    }

    public int getId() {
        return id;
    }

    public int getState() {
        return state;
    }

    public String getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getRedState() {
        return redState;
    }

    public int getSource() {
        return source;
    }

    public String getLocationAddress() {
        return locationAddress;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getTo_name() {
        return to_name;
    }

    public double getLatitude() {
        return latitude;
    }

    public String getFrom_name() {
        return from_name;
    }

    public String getFrom_avatar() {
        return from_avatar;
    }

    public int getIfPlay() {
        return ifPlay;
    }

    public String getVoicePathl() {
        return voicePathl;
    }

    public int getVoiceLeng() {
        return voiceLeng;
    }

    public String getImage_url_slt() {
        return image_url_slt;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getExtras() {
        return extras;
    }

    public int getChatType() {
        return chatType;
    }

    public String getMsg_id() {
        return msg_id;
    }

    public String getGroupId() {
        return groupId;
    }

    public int getMsgType() {
        return msgType;
    }

    public String getFrom_id() {
        return from_id;
    }

    public String getTo_id() {
        return to_id;
    }
}
