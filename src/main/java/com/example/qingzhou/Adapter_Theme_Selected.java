/*
 * Backs a RecyclerView list of labelled rows, each with an icon, whose contents and click
 * behaviour depend on a mode number passed to the constructor. The constructor fills MessageArr
 * for that mode, either from saved JSON through MyAppliction.getJsonData or from a fixed array.
 * onBindViewHolder draws each label with a matching icon. One click listener per holder turns the
 * clicked label into either an Activity start or a Message with an arg1 code, posted to the
 * Handler the host supplied. MessageArr and Number are read by every method after construction and
 * are never changed afterwards.
 */
package com.example.qingzhou;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.qingzhou.Activity.Activity_Borher;
import com.example.qingzhou.Activity.Activity_ReadWeb;
import com.example.qingzhou.Activity.Activity_Report_Handle;
import com.example.qingzhou.Activity.Activity_Statistics;
import com.example.qingzhou.Activity.Activity_Theme_Uploading;
import com.example.qingzhou.Activity.Activity_UserThemeMessage;
import com.example.qingzhou.Activity.MyAppliction;

/**
 * Extends the raw RecyclerView.Adapter, so onBindViewHolder receives the base holder type and must
 * cast it to the inner ViewHolder.
 */
public class Adapter_Theme_Selected extends RecyclerView.Adapter {

    /**
     * Receives a Message for actions the host must carry out itself, such as login, logout,
     * editing, update checks, cache clearing, sharing, cancelling the account and other settings;
     * arg1 carries the code (100 to 109) and is the only way the host can tell them apart.
     */
    private Handler mHandler;
    private Context mContext;
    /**
     * Mode selector. The constructor, ViewHolder sizing, click handling and binding all branch on
     * it; only 0, 1, 3, 4, 5 and 6 are handled.
     */
    private int Number;
    /**
     * Starts as an empty array, so any other mode number, or an empty JSON value in mode 0, gives
     * getItemCount() 0 and an empty list.
     */
    private String[] MessageArr = new String[]{};

    public Adapter_Theme_Selected(Handler handler,Context context, int MsgNumber) {
        mContext = context;
        Number = MsgNumber;
        mHandler = handler;
        if (Number == 0) {
            // Mode 0 reads a comma-separated label list from the saved JSON; a stored value of
            // "A,B" becomes the rows ["A","B"].
            String MessageS = MyAppliction.getJsonData(MyAppliction.Q_SaveJson, "信息选择");
            // An empty value skips the split, so MessageArr stays empty rather than becoming the
            // single-element array that "".split(",") would give.
            if (!MessageS.equals("")) {
                MessageArr = MessageS.split(",");
            }
            // Fewer than two parsed labels only raises a warning toast; any labels that were
            // parsed are still shown.
            if (MessageArr.length < 2) {
                Toast.makeText(mContext, "警告,信息选择 - 解析出错(Adapter_Theme_Selected)", Toast.LENGTH_LONG).show();
            }


        } else if (Number == 1) {
            // A positive id and a level of "10" load the same logged-in list but append "管理员" as
            // the last row; for example a stored "X,Y" becomes ["X","Y","管理员"].
            if (MyAppliction.Q_UserMessage.getId() > 0 && MyAppliction.Q_UserMessage.getJibie().equals("10")) {
                String ItemMessage = MyAppliction.getJsonData(MyAppliction.Q_SaveJson, "MineItem_OK") + ",管理员";
                MessageArr = ItemMessage.split(",");
            } else if (MyAppliction.Q_UserMessage.getId() > 0) {
                MessageArr = MyAppliction.getJsonData(MyAppliction.Q_SaveJson, "MineItem_OK").split(",");
            } else {
                // Users with an id of 0 or less get the separate MineItem_NO list.
                MessageArr = MyAppliction.getJsonData(MyAppliction.Q_SaveJson, "MineItem_NO").split(",");
            }


        } else if (Number == 3) {
            // The fixed lists below set the display order; each label must match a case in the
            // click and bind switches exactly, or its row shows no icon and does nothing.
            MessageArr = new String[]{"官方公告", "系统通知", "其他通知"};

        } else if (Number == 4) {
            MessageArr = new String[]{"用户协议", "隐私政策", "联系我们"};

        } else if (Number == 5) {
            MessageArr = new String[]{"用户提现", "数据统计", "帖子审核", "举报处理","复制位置", "发布公告", "公司拨号", "传输测试", "用户数据"};

        } else if (Number == 6) {
            MessageArr = new String[]{"免打扰设置", "清除缓存", "账号注销", "退出登录"};

        }
    }

    /**
     * Declared as an inner, non-static class so the constructor can read the adapter's Number
     * field.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView Image_ListSelectForm;
        TextView tv_ListSelectForm, tv_inform_count;

        View fruitView;

        public ViewHolder(View view) {
            super(view);
            fruitView = view;
            Image_ListSelectForm = (ImageView) view.findViewById(R.id.Image_ListSelectForm);
            tv_ListSelectForm = (TextView) view.findViewById(R.id.tv_ListSelectForm);
            tv_inform_count = (TextView) view.findViewById(R.id.tv_inform_count);
            // Layout params hold raw pixel values, not dp: mode 1 sets the icon to 60 wide and the
            // label to 60 high, and every other mode only widens the icon to 90. Because this runs
            // in the constructor, each holder is sized once when it is created.
            if (Number == 1) {
                Image_ListSelectForm.getLayoutParams().width = 60;
                tv_ListSelectForm.getLayoutParams().height = 60;
            } else {
                Image_ListSelectForm.getLayoutParams().width = 90;
            }
        }

        public TextView getTv_inform_count() {
            return tv_inform_count;
        }

        public TextView getTv_ListSelectForm() {
            return tv_ListSelectForm;
        }

        public ImageView getImage_ListSelectForm() {
            return Image_ListSelectForm;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself; passing parent
        // still lets the layout's params resolve.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_theme_selectedform, parent, false);
        final ViewHolder holder = new ViewHolder(view);
        // The listener is set once per holder, not on every bind. A holder is reused for different
        // rows, so the position is looked up at click time through getAdapterPosition().
        holder.fruitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = holder.getAdapterPosition();
                if (Number == 0) {
                    // In mode 0, a user whose getRealName() is "1" goes straight to the upload
                    // screen with the label as its title. Anyone else causes arg1 100 to be
                    // posted, with the label in obj, so the host can respond.
                    if (MyAppliction.Q_UserMessage.getRealName().equals("1")) {
                        Intent intent = new Intent(mContext, Activity_Theme_Uploading.class);
                        intent.putExtra("Title", MessageArr[position]);
                        mContext.startActivity(intent);
                    } else {
                        Message message = Message.obtain();
                        message.arg1 = 100;
                        message.obj = MessageArr[position];
                        mHandler.sendMessage(message);
                    }

                } else if (Number == 3) {
                    // Mode 3 rows all open the same inform screen; the clicked label is passed as
                    // its title.
                    Intent intent = new Intent(mContext, Activity_Inform.class);
                    intent.putExtra("Title", MessageArr[position]);
                    mContext.startActivity(intent);

                } else {
                    // Modes 1, 4, 5 and 6 all share this switch on label text. A label from the
                    // JSON lists that matches no case falls to default and does nothing when
                    // clicked.
                    String GoName = MessageArr[position];
                    // A Message is obtained for every click, but only the cases that call
                    // sendMessage use it; the Activity cases leave it unsent.
                    Message message = Message.obtain();
                    switch (GoName) {
                        case "退出登录":
                            // Each Handler case below sets a distinct arg1 (101 to 107, and 109)
                            // and sends nothing in obj, unlike code 100 in mode 0.
                            message.arg1 = 102;
                            mHandler.sendMessage(message);
                            break;
                        case "免打扰设置":
                            //免打扰设置
                            Intent intent = new Intent(mContext, Activity_Borher.class);
                            mContext.startActivity(intent);
                            break;
                        case "用户登录":
                            message.arg1 = 101;
                            mHandler.sendMessage(message);
                            break;
                        case "编辑资料":
                            message.arg1 = 103;
                            mHandler.sendMessage(message);
                            break;
                        case "检查更新":
                            message.arg1 = 104;
                            mHandler.sendMessage(message);
                            break;
                        case "用户协议":
                            // Activity_ReadWeb takes two extras: "Title" for the heading and
                            // "WebSit" for the address of the text to show. The next two cases
                            // differ only in these values.
                            Intent agreementIntent = new Intent(mContext, Activity_ReadWeb.class);
                            agreementIntent.putExtra("Title", "用户协议");
                            agreementIntent.putExtra("WebSit", "https://files.example/yhxy.txt");
                            mContext.startActivity(agreementIntent);
                            break;
                        case "隐私政策":
                            Intent privacyIntent = new Intent(mContext, Activity_ReadWeb.class);
                            privacyIntent.putExtra("Title", "隐私政策");
                            privacyIntent.putExtra("WebSit", "https://files.example/yszc.txt");
                            mContext.startActivity(privacyIntent);
                            break;
                        case "联系我们":
                            Intent contactIntent = new Intent(mContext, Activity_ReadWeb.class);
                            contactIntent.putExtra("Title", "联系我们");
                            contactIntent.putExtra("WebSit", "https://files.example/QingZhou/ServerData/Relation.txt");
                            mContext.startActivity(contactIntent);
                            break;
                        case "清除缓存":
                            message.arg1 = 105;
                            mHandler.sendMessage(message);
                            break;
                        case "分享轻舟"://分享轻舟
                            message.arg1 = 106;
                            mHandler.sendMessage(message);
                            break;
                        case "我的收藏":
                            Intent collectIntent = new Intent(mContext, Activity_MyCollect.class);
                            mContext.startActivity(collectIntent);
                            break;
                        case "账号余额":
                            Intent goldIntent = new Intent(mContext, Activity_GoldManage.class);
                            mContext.startActivity(goldIntent);
                            break;
                        case "账号注销"://账号注销
                            message.arg1 = 107;
                            mHandler.sendMessage(message);
                            break;
                        case "其他设置":
                            message.arg1 = 109;
                            mHandler.sendMessage(message);
                            break;
                        case "关于我们":
                            Intent aboutIntent = new Intent(mContext, Activity_AboutUS.class);
                            // The same about screen serves two rows: this one passes "NO" for the
                            // "Administrator" extra, while the "管理员" row passes "OK".
                            aboutIntent.putExtra("Administrator", "NO");
                            mContext.startActivity(aboutIntent);
                            break;
                        case "公司拨号":
                            Intent firmIntent = new Intent(mContext, Activity_FiemMessage.class);
                            mContext.startActivity(firmIntent);
                            break;
                        case "推广赚钱":
                            Intent InvteIntent = new Intent(mContext, Activity_Invite.class);
                            mContext.startActivity(InvteIntent);
                            break;
                        case "我的发布":
                            Intent TietieIntent = new Intent(mContext, Activity_UserThemeMessage.class);
                            TietieIntent.putExtra("UserName",MyAppliction.Q_UserMessage.getName());
                            // The id is turned into a String by string concatenation, so the
                            // receiving screen must read "UserID" as a String extra, not an int.
                            TietieIntent.putExtra("UserID",MyAppliction.Q_UserMessage.getId()+"");
                            mContext.startActivity(TietieIntent);
                            break;
                        case "管理员":
                            Intent adminIntent = new Intent(mContext, Activity_AboutUS.class);
                            adminIntent.putExtra("Administrator", "OK");
                            mContext.startActivity(adminIntent);
                            break;
                        case "用户提现":
                            Intent tiXianIntent = new Intent(mContext, Activity_AliTiXian.class);
                            mContext.startActivity(tiXianIntent);
                            break;
                        case "数据统计":
                            Intent dataTJIntent = new Intent(mContext, Activity_GLY_DataTJ.class);
                            mContext.startActivity(dataTJIntent);
                            break;
                        case "用户数据":
                            Intent statisticsIntent = new Intent(mContext, Activity_Statistics.class);
                            mContext.startActivity(statisticsIntent);
                            break;
                        case "帖子审核":
                            Intent shenHeIntent = new Intent(mContext, Activity_Theme_ShenHe.class);
                            mContext.startActivity(shenHeIntent);
                            break;
                        case "发布公告":
                            Intent noticeIntent = new Intent(mContext, Activity_Issue_Notice.class);
                            mContext.startActivity(noticeIntent);
                            break;
                        case "复制位置":
                            // Joins latitude and longitude with a comma, for example 30.5 and
                            // 114.3 give "30.5,114.3". The result goes to
                            // Function_Gather.CopyString, and a success toast follows right away
                            // without checking anything.
                            String LocationS = MyAppliction.Q_UserLocation.latitude + "," + MyAppliction.Q_UserLocation.longitude;
                            Function_Gather.CopyString(mContext,LocationS);
                            Toast.makeText(mContext,"复制位置信息成功",Toast.LENGTH_LONG).show();
                            break;
                        case "举报处理":
                            Intent reportIntent = new Intent(mContext, Activity_Report_Handle.class);
                            mContext.startActivity(reportIntent);
                            break;
                        case "传输测试":
                            // Returns at once; the work runs on a background thread inside
                            // DataSendeTest.
                            DataSendeTest();
                            break;
                        default:
                            break;

                    }
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // Holders are recycled, so the count badge is hidden again on every bind; only the "系统通知"
        // case below can show it.
        viewHolder.getTv_inform_count().setVisibility(View.GONE);
        String Title = MessageArr[position];
        // The plain label is set first, and the "清除缓存" case may later replace it with a label that
        // includes the cache size.
        viewHolder.getTv_ListSelectForm().setText(Title);
        if (Number == 0) {
            // The icon key is the label with "ico" appended: label "A" looks up "Aico". A
            // non-empty value is added to the end of Q_SaveSite to form the Glide source, and
            // Glide shows bt_collect if loading fails.
            String icoS = MyAppliction.getJsonData(MyAppliction.Q_SaveJson, Title + "ico");
            if (!icoS.equals("")) {
                Glide.with(mContext).load(MyAppliction.Q_SaveSite + icoS).error(R.drawable.bt_collect).into(viewHolder.getImage_ListSelectForm());

            } else {
                // The warning toast fires on each bind of a row without an icon entry, so
                // scrolling can repeat it.
                Toast.makeText(mContext, "警告,信息选择IOC - 解析出错(Adapter_Theme_Selected)", Toast.LENGTH_LONG).show();
            }


        } else {
            // Every mode except 0 uses bundled drawables chosen by label; a label with no case
            // here leaves the icon unchanged.
            switch (Title) {
                case "我的发布":
                    viewHolder.getImage_ListSelectForm().setImageResource(R.drawable.set_fabujl);
                    break;
                case "我的收藏":
                    viewHolder.getImage_ListSelectForm().setImageResource(R.drawable.bt_collect_s);
                    break;
                case "用户登录":
                    viewHolder.getImage_ListSelectForm().setImageResource(R.drawable.set_denglu);
                    break;
                case "退出登录":
                    viewHolder.getImage_ListSelectForm().setImageResource(R.drawable.set_denglu);
                    break;
                case "编辑资料":
                    viewHolder.getImage_ListSelectForm().setImageResource(R.drawable.set_bianji);
                    break;
                case "免打扰设置":
                    viewHolder.getImage_ListSelectForm().setImageResource(R.drawable.set_mdr);
                    break;
                case "账号余额":
                    viewHolder.getImage_ListSelectForm().setImageResource(R.drawable.set_gold);
                    break;
                case "分享轻舟":
                    viewHolder.getImage_ListSelectForm().setImageResource(R.drawable.set_fenxiang);
                    break;
                case "关于我们":
                    viewHolder.getImage_ListSelectForm().setImageResource(R.drawable.set_aboutus);
                    break;
                case "其他设置":
                    viewHolder.getImage_ListSelectForm().setImageResource(R.drawable.set_elseset);
                    break;
                case "用户协议":
                    viewHolder.getImage_ListSelectForm().setImageResource(R.drawable.set_xieyi);
                    break;
                case "隐私政策":
                    viewHolder.getImage_ListSelectForm().setImageResource(R.drawable.set_ys);
                    break;
                case "联系我们":
                    viewHolder.getImage_ListSelectForm().setImageResource(R.drawable.set_lianxi);
                    break;
                case "清除缓存":
                    viewHolder.getImage_ListSelectForm().setImageResource(R.drawable.set_shanchu);
                    String Cache = MyAppliction.getDataSize(mContext);
                    // getDataSize returning "0" leaves the bare label; any other value is shown in
                    // brackets, for example "12K" gives "清除缓存(12K)". The size is read each time
                    // this row is bound.
                    viewHolder.getTv_ListSelectForm().setText(Title + ((Cache.equals("0")) ? "" : ("(" + Cache + ")")));
                    break;
                case "检查更新":
                    viewHolder.getImage_ListSelectForm().setImageResource(R.drawable.set_jiancha);
                    break;
                case "账号注销":
                    viewHolder.getImage_ListSelectForm().setImageResource(R.drawable.set_zx);
                    break;
                case "推广赚钱":
                    viewHolder.getImage_ListSelectForm().setImageResource(R.drawable.set_tuiguang);
                    break;
                case "复制位置":
                    viewHolder.getImage_ListSelectForm().setImageResource(R.drawable.gly_wz);
                    break;
                case "发布公告":
                    viewHolder.getImage_ListSelectForm().setImageResource(R.drawable.gly_gg);
                    break;
                case "管理员":
                    viewHolder.getImage_ListSelectForm().setImageResource(R.drawable.gly);
                    break;
                case "公司拨号":
                    viewHolder.getImage_ListSelectForm().setImageResource(R.drawable.gly_bh);
                    break;
                case "传输测试":
                    viewHolder.getImage_ListSelectForm().setImageResource(R.drawable.gly_cs);
                    break;
                case "举报处理":
                    viewHolder.getImage_ListSelectForm().setImageResource(R.drawable.gly_cj);
                    break;
                case "数据统计":
                    viewHolder.getImage_ListSelectForm().setImageResource(R.drawable.gly_tj);
                    break;
                case "用户数据":
                    viewHolder.getImage_ListSelectForm().setImageResource(R.drawable.gly_tj);
                    break;
                case "用户提现":
                    viewHolder.getImage_ListSelectForm().setImageResource(R.drawable.gly_tx);
                    break;
                case "帖子审核":
                    viewHolder.getImage_ListSelectForm().setImageResource(R.drawable.gly_sh);
                    break;
                case "官方公告":
                    viewHolder.getImage_ListSelectForm().setImageResource(R.drawable.notice_1);
                    break;
                case "系统通知":
                    viewHolder.getImage_ListSelectForm().setImageResource(R.drawable.notice_2);
                    // The badge is shown only when the count is above zero, and the number is
                    // shown as a string; at zero it stays hidden from the reset above.
                    if(MyAppliction.Q_UserMessage.getInformMsgCount()>0){
                        viewHolder.getTv_inform_count().setVisibility(View.VISIBLE);
                        viewHolder.getTv_inform_count().setText(""+MyAppliction.Q_UserMessage.getInformMsgCount());
                    }
                    break;
                case "其他通知":
                    viewHolder.getImage_ListSelectForm().setImageResource(R.drawable.notice_3);
                    break;


                default:
                    break;
            }

        }


    }

    @Override
    public int getItemCount() {
        // The row count is simply the length of the array built in the constructor; it never
        // changes, because MessageArr is not reassigned after construction.
        return MessageArr.length;
    }


    /**
     * Starts a new thread on each call and does not wait for it to finish. That thread sends the
     * fixed request TestCode through MyAppliction.SendData and passes the raw reply to
     * Function_Gather.CopyString. It then extracts the "AdWeb" field from the reply and writes it
     * to the debug log. Nothing is posted to mHandler, so the host is not told of the result.
     */
    public void DataSendeTest() {
        new Thread() {
            @Override
            public void run() {
                String TestCode = "1000&100";
                String ValueS = MyAppliction.SendData(TestCode);
                Function_Gather.CopyString(mContext, ValueS);
                String StateS = MyAppliction.getJsonData(ValueS, "AdWeb");
                Log.d("数据传输测试","测试数据：" + StateS);
            }
        }.start();
    }
}
