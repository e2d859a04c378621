/*
 * Lists server endpoints as public static strings, each made by appending a route segment to ROOT.
 * The groups are admin, user, theme, real-time, article, notice and statistics calls. Settings for
 * a direct RabbitMQ broker connection sit alongside them. None of the fields carries behaviour of
 * its own.
 */
package com.example.qingzhou.Function;

/**
 * No field is final, and each route is concatenated once when the class initialises. Assigning a
 * new ROOT at runtime therefore leaves every derived route pointing at the old root.
 */
public class AppUri {
    // 服务器地址：4727
    public static String ROOT = "http://server.example:4727/qingzhou/";
    // 获取IP
    public static String getip = ROOT + "admini/getIP";
    // rabbitMq 地址
    public static String rabbit_send_ask = "http://203.0.113.10:4726/qingzhou/RabbitMQ/send_msg";
    // 直连地址
    public static String rabbitMQ_site = "203.0.113.10";
    /**
     * 5672 is the standard AMQP port. With rabbitMQ_site and the credentials it describes a direct
     * broker connection. That is separate from the HTTP rabbit_send_ask route, which has its own
     * host and port instead of ROOT.
     */
    public static int rabbitMQ_port = 5672;
    public static String rabbit_user_name = "rabbit_mq_qz";
    public static String rabbit_MQ_password = "YOUR_RABBITMQ_PASSWORD";

    // 获取服务器展示信息
    public static String get_server_data = ROOT + "server_data/getdata";




//    ********************管理员功能*********************************
    // 获取用户信息
    public static String get_user_data =  ROOT + "admini/get_user_data";
    // 获取主页排行榜信息
    public static String getUserHomeData = ROOT + "admini/getUserHomeData";
    // 发布消息：系统发过来的信息
    public static String issue_notice =  ROOT + "admini/issue_notice";

//    **************************************************************

    // 记录用户手机信息
    public static String record_phone_msg = ROOT + "user/record_phone_msg";
    /**
     * URI paths are case-sensitive, so the spellings of the user/ routes, such as pay_OK and
     * gold_Transfer, must match the server exactly.
     */
    public static String getnote = ROOT + "user/getnote";
    // 登陆功能
    public static String login = ROOT + "user/login";
    // 获取关联用户
    public static String get_ass_user = ROOT + "user/get_ass_user";
    // 上传用户信息
    public static String up_user_data = ROOT + "user/up_user_data";
    // 获取用户金币
    public static String get_user_gold = ROOT + "user/get_user_gold";
    // 用户充值
    public static String gold_top_up = ROOT + "user/gold_top_up";

    // 充值完成后通知服务器
    public static String pay_OK = ROOT +"user/pay_OK";
    // 微信分享
    public static String vx_Share = ROOT +"user/vx_Share";

    // 获取今天打工时间
    public static String borher_time = ROOT + "user/borher_time";

    // 给服务器木卵
    public static String server_borher = ROOT + "user/server_borher";

    // 金币转让
    public static String gold_Transfer = ROOT +"user/gold_Transfer";

    // *********************主题功能********************************

    // 主题接口
    public static String gettheme = ROOT + "Theme/getTheme";
    /**
     * The theme routes mix capitalisation (GetReportMsg, getTheme, get_ass_ThemeMsg) under a
     * capitalised Theme/ segment. Signature, issue_noe and issue_server are grouped as article
     * functions but also live under Theme/.
     */
    public static String GetReportMsg = ROOT + "Theme/GetReportMsg";
    // 处理举报信息
    public static String HandleReportMsg = ROOT + "Theme/HandleReportMsg";
    // 获取关联主题
    public static String get_ass_ThemeMsg = ROOT + "Theme/get_ass_ThemeMsg";
    // 通过用户名获取主题
    public static String get_ass_user_theme = ROOT + "Theme/get_ass_user_theme";


    // 主题点开查看号码接口
    public static String LookPhone = ROOT + "Theme/LookPhone";
    // 点赞或取消点赞
    public static String praise = ROOT + "Theme/praise";
    // 话题功能接口
    public static String comment = ROOT + "Theme/comment";
    // 话题举报功能
    public static String report = ROOT + "Theme/report";
    // 行为统计接口
    public static String BehaviorMsg = ROOT + "Theme/BehaviorMsg";
    // 发布评论
    public static String issueComment = ROOT + "Theme/issueComment";
    // 获取评论
    public static String  getComment = ROOT + "Theme/getComment";
    // 删除评论
    public static String deleteComment = ROOT + "Theme/deleteComment";
    // 主题站顶功能
    public static String stick = ROOT + "Theme/stick";
    // 主题独立处理中心
    public static String themeHandle = ROOT + "Theme/themeHandle";


    // 实时中心
    public static String real = ROOT + "real/getreal";


    // 文章功能：
    // 获取用户的总签名分析
    public static String Signature = ROOT + "Theme/Signature";
    // 笔记
    public static String issue_noe = ROOT + "Theme/issue_noe";
    // 服务文章
    public static String issue_server = ROOT + "Theme/issue_server";



    //************************通知模块******************************
    // 通知
    public static String getNotice = ROOT +"notice/getNotice";

    // 个人通知
    public static String getinform = ROOT +"notice/getinform";

    // 支付记录
    public static String get_pay_msg = ROOT +"notice/get_pay_msg";

    // *****************大数据功能**************************************
    // 用户请求统计
    public static String user_call = ROOT +"big_data/user_call_p";




}
