/*
 * Confirms and sends the actions a user can take on a posted theme message, and also handles
 * praise, sharing and commenting. Refresh, cancel, reissue and delete each show a CustomDialog in
 * which the negative button confirms and the positive button only dismisses. Confirming calls
 * SendHandleOK with handle number 1 to 4. SendHandleOK posts the request and, on success, passes
 * the response to the caller's Handler, so the caller tells the actions apart by arg2. Praise
 * changes are applied to the ThemeMessage and views first, then reported to the server without
 * waiting for a reply.
 */
package com.example.qingzhou.Function;

import CustomView.CustomDialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.qingzhou.Activity.Activity_User_Landing;
import com.example.qingzhou.Activity.MyAppliction;
import com.example.qingzhou.Activity_GoldManage;
import com.example.qingzhou.Function_Gather;
import com.example.qingzhou.R;
import com.example.qingzhou.ThemeMessage;
import com.example.qingzhou.http.ApiClient;

import java.util.HashMap;
import java.util.Map;

//################信息操作#################//
public class ThemeHandle {
    //刷新
    public static void RefreshTheme(final Context mContext, final Handler mHandler, final String ThemeID){
        String Hint = "刷新后您的信息将会在服务器中置顶到最前面,相当于重新发布";
        String Bt = "刷新";
        String Title = "刷新信息";
        // The fee is read from the saved config under the key "Refresh". If it exceeds the
        // balance, the dialog becomes a top-up prompt. If it is positive but affordable, the hint
        // states the fee and the balance. Zero or less keeps the default text. Example: a fee of
        // 10 with a balance of 5 gives the "金币不足" title and a "充值" button.
        final int SXGold = MyAppliction.getJsonData_Int(MyAppliction.Q_SaveJson,"Refresh");
        if(SXGold > MyAppliction.Q_UserMessage.getGold()){
            Hint = "本次操作需要收取服务费：" + SXGold +"金币，您当前账户余额不足，请充值！";
            Bt = "充值";
            Title = "金币不足";
        }else if(SXGold > 0){
            Hint = "刷新后您的信息将会在服务器中置顶到最前面,本次操作需要收取服务费："+ SXGold +"金币，您当前账户金币余额："+ MyAppliction.Q_UserMessage.getGold();
        }
        CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
        builder.setMessage(Hint);
        builder.setTitle(Title);
        builder.setNegativeButton(Bt, new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The balance is checked again when the button is pressed, so the action follows
                // the balance at click time, not the text shown when the dialog opened.
                if(SXGold > MyAppliction.Q_UserMessage.getGold()){
                    Intent intent = new Intent(mContext, Activity_GoldManage.class);
                    mContext.startActivity(intent);
                }else{
                    SendHandleOK(mContext,1,mHandler,ThemeID);
                }
                dialog.dismiss();
            }
        });

        builder.setPositiveButton("取消", new android.content.DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.create().show();
    }

    //取消发布
    public static void CancelIssue(final Context mContext, final Handler mHandler, final String ThemeID){
        String Hint = "取消发布后您的信息将不会展示给其他用户,重新发布可继续展示,如果信息已置顶则置顶时间会清除。";
        String Bt = "确定";
        String Title = "取消发布";
        CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
        builder.setMessage(Hint);
        builder.setTitle(Title);
        // Here the negative button carries the confirm action; the positive button labelled "取消"
        // only closes the dialog.
        builder.setNegativeButton(Bt, new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                SendHandleOK(mContext,2,mHandler,ThemeID);
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("取消", new android.content.DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.create().show();
    }

    //重新发布
    public static void AnewIssue(final Context mContext, final Handler mHandler, final String ThemeID){
        String Hint = "重新发布后您的信息将会展示给平台所有用户查看.";
        String Bt = "确定";
        String Title = "重新发布";
        CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
        builder.setMessage(Hint);
        builder.setTitle(Title);
        builder.setNegativeButton(Bt, new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                SendHandleOK(mContext,3,mHandler,ThemeID);
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("取消", new android.content.DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.create().show();
    }

    //删除信息
    public static void DeleteTheme(final Context mContext, final Handler mHandler, final String ThemeID){
        String Hint = "删除后您的信息将永久从服务器中删除且无法恢复,您确定要这么做吗......";
        String Bt = "确定";
        String Title = "删除信息";
        CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
        builder.setMessage(Hint);
        builder.setTitle(Title);
        builder.setNegativeButton(Bt, new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                SendHandleOK(mContext,4,mHandler,ThemeID);
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("取消", new android.content.DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.create().show();
    };


    /**
     * Sends the handle request for one theme. On success it delivers a message to mHandler with
     * arg1 = 200, arg2 = HandNum (1 refresh, 2 cancel, 3 reissue, 4 delete) and obj = the response
     * JSON. On failure it only shows a popup with the message, and mHandler receives nothing.
     */
    public static void SendHandleOK(final Context context,final int HandNum,final Handler mHandler,String ThemeID){
        // The Message is obtained before the request and filled in the success callback, so each
        // call sends at most one message.
        final Message message =  Message.obtain();
        message.arg1 = 200;
        message.arg2 = HandNum;
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("number",4003);
        map.put("TableName","a_qz_x_thememessage");
        map.put("HandleNumber",HandNum);
        map.put("ThemeID",ThemeID);
        map.put("Soken", MyAppliction.Q_UserMessage.getSocket());
        map.put("UserID", MyAppliction.Q_UserMessage.getId());
        ApiClient.requestNetHandle(context, AppUri.themeHandle,"", map, new ResultListener() {
            @Override
            public void onSuccess(String json, String msg) {
                message.obj = json;
                mHandler.sendMessage(message);
            }
            @Override
            public void onFailure(String msg) {
                Function_Gather.PopupDownLoad(context,"提示",msg,"确定");
            }
        });
    }


    public static void CommentTheme(Context context,String ThemeID){
        CustomDialog.Comment_View comment_view = new CustomDialog.Comment_View(context);
        comment_view.showView();
    };

    /**
     * Fills the share dialog with the theme's title, content and mobile number before showing it.
     */
    public static void SharTheme(Context context, ThemeMessage theme){
        CustomDialog.VX_Share bulder = new CustomDialog.VX_Share(context);
        bulder.setTitle(theme.getTitle());
        bulder.setThemeContent(theme.getContent());
        bulder.setPhone(theme.getMobile());
        bulder.create().show();
    };

    /**
     * Toggles the user's praise on a theme optimistically: the icon, the count text and the
     * ThemeMessage change first, then SendPraise reports the new state. Any IsPraise value other
     * than "1" counts as not praised. Example: a count of 7 with IsPraise "1" becomes "0" and 6.
     * Nothing happens if no user is signed in.
     */
    public static void ThemePraise(Context context, ImageView imageView, TextView tv_PraiCount , ThemeMessage theme , boolean IfSave){
        if(!UserIsLoading(context)){return;}
        int PraiCount = theme.getPraiseCount();
        if(theme.getIsPraise().equals("1")){
            imageView.setImageResource(R.drawable.relerase_shoucang);
            theme.setIsPraise("0");
            PraiCount -- ;
        }else{
            imageView.setImageResource(R.drawable.relerase_shoucang_h);
            theme.setIsPraise("1");
            PraiCount ++ ;
        }
        // tv_PraiCount may be null for views that show no count; the model count is still updated.
        if(tv_PraiCount != null){
            tv_PraiCount.setText(""+ PraiCount);
        }
        theme.setPraiseCount(PraiCount);
        SendPraise(context, IfSave, theme);
    }

    /**
     * A user id of 0 means no one is signed in. The user is told so and sent to the sign-in
     * screen, and false tells the caller to stop.
     */
    public static boolean UserIsLoading(Context context){
        if(MyAppliction.Q_UserMessage.getId() == 0){
            Toast.makeText(context,"您需要先登录才可以继续操作", Toast.LENGTH_LONG).show();
            Intent intent = new Intent(context,Activity_User_Landing.class);
            context.startActivity(intent);
            return false;
        }
        return true;
    };

    /**
     * Reports, without waiting, the praise state that ThemePraise has already toggled, so IsPraise
     * carries the new value. ifSave is passed through unchanged, and no result is handled.
     */
    public static void SendPraise(Context context, boolean ifSave, ThemeMessage theme){
        Map<String, Object> json = new HashMap<String, Object>();
        json.put("number",4002);
        json.put("ThemeID", theme.getThemeID());
        json.put("IsPraise",theme.getIsPraise());
        json.put("IfSave",ifSave);
        json.put("UserID",MyAppliction.Q_UserMessage.getId());

        ApiClient.requestNetHandle(context,AppUri.praise,json);
    };

    public interface Callback {
        void themeHandle(int HandleNumber, ThemeMessage theme);
    };
}
