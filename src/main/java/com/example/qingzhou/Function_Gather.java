/*
 * Static helpers shared by the screens. They cover window and view styling, one- and two-button
 * dialogs, and a two-step image upload that fetches short-lived COS keys from the server, uploads,
 * and reports to a Handler. Others build emoji and colour spans for TextViews, check phone numbers
 * and Chinese text, and format dates. The rest check the network, copy to the clipboard, dial,
 * check permissions and parse a video-search JSON into Film_Class items. The helpers keep no state
 * of their own; each works only on its arguments and the shared MyAppliction data.
 */
package com.example.qingzhou;

import CustomView.CustomDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.qingzhou.Activity.Activity_VideoPlay;
import com.example.qingzhou.Activity.MainActivity;
import com.example.qingzhou.Activity.MyAppliction;
import com.example.qingzhou.DataClass.AlbumDocInfo;
import com.example.qingzhou.DataClass.Film_Class;
import com.example.qingzhou.DataClass.MqMessage;
import com.example.qingzhou.Fragment.TabBar_Mine;
import com.example.qingzhou.Function.AppUri;
import com.example.qingzhou.Function.ResultListener;
import com.example.qingzhou.http.ApiClient;
import com.tencent.cos.xml.CosXmlServiceConfig;
import com.tencent.cos.xml.CosXmlSimpleService;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.transfer.TransferConfig;
import com.tencent.cos.xml.transfer.TransferManager;
import com.tencent.qcloud.core.auth.ShortTimeCredentialProvider;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 公共静态方法集合
 */
public class Function_Gather {

    //==================================界面========================================

    //状态栏: 白底深色图标
    public static void SetZhangTai(Activity activity) {
        // The draw-system-bar-backgrounds flag lets setStatusBarColor take effect, and the
        // light-status-bar flag makes the icons dark so they stay visible on white.
        // setSystemUiVisibility replaces all system UI flags, so any flags set earlier are
        // cleared.
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.WHITE);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    //透明窗口背景(弹出式页面)
    public static void translucentActivity(Activity activity) {
        activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    //设置页面中 Titlebar_View 的标题
    public static void setTitle(Activity activity, String title) {
        ((TextView) activity.findViewById(R.id.tv_Title_View_title)).setText(title);
    }

    public static void SetViewHight(View view, int height) {
        // The view must already have layout params, either from a parent or set directly, or
        // getLayoutParams returns null; setLayoutParams triggers a new layout. SetViewWidth
        // follows the same rule.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = height;
        view.setLayoutParams(params);
    }

    public static void SetViewWidth(View view, int width) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = width;
        view.setLayoutParams(params);
    }

    public static void Toast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * 用上传密钥建 COS 传输管理（同 Activity_IssueSQMessage：地域 ap-chengdu，签名有效 300 秒）
     */
    public static TransferManager CosTransfer(Context context, String secretId, String secretKey) {
        // Uses the ap-chengdu region over HTTPS. The credentials are signed for 300 seconds, so
        // the transfer should start right after the keys are fetched.
        CosXmlServiceConfig serviceConfig = new CosXmlServiceConfig.Builder().setRegion("ap-chengdu").isHttps(true).setDebuggable(true).builder();
        CosXmlSimpleService cosXmlService = new CosXmlSimpleService(context, serviceConfig, new ShortTimeCredentialProvider(secretId, secretKey, 300));
        return new TransferManager(cosXmlService, new TransferConfig.Builder().build());
    }

    /**
     * 取上传密钥后把一张图片传到 COS 的 cosPath（同 Activity_IssueSQMessage 的做法）；
     * 成功 handler 收到 arg1=104，失败收到 arg1=201、obj 为提示
     */
    public static void UploadImage(Context context, String cosPath, Bitmap bitmap, android.os.Handler handler, String failMsg) {
        // Step one asks the server for upload keys with body number 2010; step two uploads the
        // bitmap. Results reach the caller only through handler: arg1=104 after COS reports
        // success, or arg1=201 with obj set to the server message if the key request fails, or to
        // failMsg if the upload fails.
        ApiClient.requestNetHandle(context, AppUri.Signature, "{\"number\":2010}", new ResultListener() {
            @Override
            public void onSuccess(String data, String msg) {
                // secretId and secretKey are read from the data of the key response.
                CosTransfer(context, Analysis(data, "secretId"), Analysis(data, "secretKey")).upload("YOUR_BUCKET_NAME", cosPath, MyAppliction.bitmapToInputStream(bitmap)).setCosXmlResultListener(new CosXmlResultListener() {
                    @Override
                    public void onSuccess(CosXmlRequest cosXmlRequest, CosXmlResult cosXmlResult) {
                        android.os.Message message = android.os.Message.obtain();
                        message.arg1 = 104;
                        handler.sendMessage(message);
                    }

                    @Override
                    public void onFail(CosXmlRequest cosXmlRequest, CosXmlClientException clientException, CosXmlServiceException serviceException) {
                        // Reuses the outer failure path, so an upload failure arrives as arg1=201
                        // carrying failMsg rather than the service error.
                        onFailure(failMsg);
                    }
                });
            }

            @Override
            public void onFailure(String msg) {
                android.os.Message message = android.os.Message.obtain();
                message.obj = msg;
                message.arg1 = 201;
                handler.sendMessage(message);
            }
        });
    }

    //提示框, 只有一个确定按钮
    public static void PopupDownLoad(Context context, String title, String msg, String button) {
        // Only the negative slot is filled, so the dialog has a single button that just closes it.
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setNegativeButton(button, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    //系统提示框, 长文本可滚动
    public static void PopupDownLoad2(Context context, String title, String msg, String button) {
        // With a null listener, AlertDialog closes itself when the button is pressed.
        new AlertDialog.Builder(context).setTitle(title).setMessage(msg).setPositiveButton(button, null).show();
    }

    //金币不足提示
    public static void HintTopUp(Context context, int gold) {
        // For gold 50 the text reads 本次操作需要支付：50金币 followed by the rest of the fixed message.
        PopRefillHint(context, "本次操作需要支付：" + gold + "金币,您当前账户金币余额不足,请充值", gold);
    }

    //充值提示, 确定后进入金币管理
    public static void PopRefillHint(final Context context, String msg, int gold) {
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setTitle("余额不足");
        builder.setMessage("\n" + msg);
        // The 去充值 button opens Activity_GoldManage through context.startActivity, so context
        // should be an Activity; a non-Activity context without FLAG_ACTIVITY_NEW_TASK makes
        // startActivity throw.
        builder.setNegativeButton("去充值", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                context.startActivity(new Intent(context, Activity_GoldManage.class));
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    //重新启动应用
    public static void RestartApplication(Activity activity) {
        Intent intent = new Intent(activity, MainActivity.class);
        // NEW_TASK combined with CLEAR_TASK removes every activity in the task, so MainActivity
        // becomes the only one; finish() also ends the caller.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    public static void playVideo(Context context, String path, String name) {
        Intent intent = new Intent(context, Activity_VideoPlay.class);
        // These extra keys must match what Activity_VideoPlay reads.
        intent.putExtra("VideoPath", path);
        intent.putExtra("VideoName", name);
        context.startActivity(intent);
    }

    //新消息提示音
    public static void play_voice(Context context) {
        Ringtone ringtone = RingtoneManager.getRingtone(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        // getRingtone returns null when no default notification sound can be resolved, and then
        // nothing plays.
        if (ringtone != null) ringtone.play();
    }

    //==================================文本========================================

    public static boolean isEmpty(String str) {
        return TextUtils.isEmpty(str);
    }

    public static String Analysis(String json, String key) {
        return MyAppliction.getJsonData(json, key);
    }

    public static String ReadString(InputStream in, String charset) throws Exception {
        // Copies the stream in 1024-byte chunks until read returns -1, closes it, and decodes all
        // the bytes at once in the given charset, so multi-byte characters split across chunks
        // still decode correctly.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        in.close();
        return out.toString(charset);
    }

    public static byte[] getBytesFromBitmap(Bitmap bitmap) {
        return TabBar_Mine.bitmapToByteArray(bitmap, false);
    }

    public static void setOccupation(TextView textView, String occupation) {
        textView.setText(isEmpty(occupation) ? "未设置职业" : occupation);
    }

    //聊天列表的名称, 颜色按等级
    public static void show_Name(MqMessage msg, TextView textView) {
        textView.setText(msg.getFrom_name());
        // getName_Color must return a colour string that Color.parseColor accepts, such as
        // #RRGGBB; anything else throws IllegalArgumentException.
        textView.setTextColor(Color.parseColor(msg.getName_Color()));
    }

    //昵称中的 [emoji_gly]/[emoji_vip] 标记显示为图标
    public static void ShowName(Context context, String name, TextView textView) {
        HandlerEmoji(context, name, textView);
    }

    //带标记的昵称用 markColor, 否则 color
    public static void ShowName(Context context, String name, TextView textView, String markColor, String color) {
        // Any name containing [emoji_ gets markColor, even if the marker matches no drawable.
        textView.setTextColor(Color.parseColor(name.contains("[emoji_") ? markColor : color));
        HandlerEmoji(context, name, textView);
    }

    public static SpannableString HandlerEmoji(Context context, String text, TextView textView) {
        return HandlerEmoji(context, text, textView, "");
    }

    //文本中的 [emoji_N] 换成表情图片, prefix 加在最前面
    public static SpannableString HandlerEmoji(Context context, String text, TextView textView, String prefix) {
        // The prefix is joined before parsing, so markers inside the prefix are replaced too.
        SpannableString spannable = toEmoji(context, prefix + text, textView.getTextSize());
        textView.setText(spannable);
        return spannable;
    }

    //在光标处插入表情
    public static void AddEmoji(Context context, String emojiName, EditText editText) {
        // getSelectionStart is -1 when the field has no cursor, so the insert falls back to
        // position 0. For example, emoji_3 is inserted as [emoji_3] and displayed as its picture.
        editText.getText().insert(Math.max(editText.getSelectionStart(), 0), toEmoji(context, "[" + emojiName + "]", editText.getTextSize()));
    }

    private static SpannableString toEmoji(Context context, String text, float textSize) {
        SpannableString spannable = new SpannableString(text);
        // Matches [emoji_name], where name is letters, digits or underscores. The span covers the
        // brackets too, so the underlying text keeps the marker.
        Matcher m = Pattern.compile("\\[(emoji_\\w+)\\]").matcher(text);
        while (m.find()) {
            try {
                // 按名称反射取得drawable资源ID, 没有的跳过
                int resourceId = R.drawable.class.getDeclaredField(m.group(1)).getInt(null);
                Drawable drawable = ContextCompat.getDrawable(context, resourceId);
                // The image is a square 1.2 times the text size, so 40 px text gives a 48 px
                // image.
                drawable.setBounds(0, 0, (int) (textSize * 1.2f), (int) (textSize * 1.2f));
                spannable.setSpan(new ImageSpan(drawable), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return spannable;
    }

    //part 部分显示为指定颜色
    public static SpannableString getSpannable(Context context, String all, String part, int color) {
        SpannableString spannable = new SpannableString(all);
        // Colours only the last occurrence of part. part must occur in all, because a start of -1
        // makes setSpan throw.
        int start = all.lastIndexOf(part);
        spannable.setSpan(new ForegroundColorSpan(color), start, start + part.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    public static boolean isChinaPhoneLegal(String phone) {
        // Requires exactly eleven digits: a 1, then a digit from 3 to 9, then nine more. A number
        // starting with 12, or one with twelve digits, fails.
        return phone.matches("^1[3-9]\\d{9}$");
    }

    public static boolean isContainChinese(String str) {
        // find() succeeds on the first character in the range U+4E00–U+9FA5; an empty string
        // returns false.
        return Pattern.compile("[\u4e00-\u9fa5]").matcher(str).find();
    }

    //取出文本中的手机号码
    public static List<String> suitedPhone(String text) {
        return MyAppliction.ZhenZePiPe(text, "1[3-9]\\d{9}");
    }

    //==================================时间========================================

    //刚刚/几分钟前/几小时前/yyyy-MM-dd
    public static String stringForTime(long time) {
        return Adapter_RealName_ShenHe.stringForTime(time);
    }

    //yyyy-MM-dd
    public static String stringForTime2(long time) {
        return Adapter_StickTheme.stringForTime(time);
    }

    public static String longToTime2(long time, String pattern) {
        // Creates a new SimpleDateFormat per call, using the default time zone; SimpleDateFormat
        // instances must not be shared across threads, and none is shared here.
        return new SimpleDateFormat(pattern).format(new Date(time));
    }

    public static String getSystemTime(String pattern) {
        return longToTime2(System.currentTimeMillis(), pattern);
    }

    //==================================系统========================================

    public static boolean isNetworkConnected(Context context) {
        // With no active network the info is null, so the result is false; the check needs the
        // ACCESS_NETWORK_STATE permission.
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    //复制到剪贴板
    public static void CopyString(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    //拨打电话
    public static void callPhone(Context context, String number) {
        try {
            // ACTION_CALL dials at once and needs the CALL_PHONE permission; only a
            // SecurityException is caught, and it is reported by a toast.
            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:" + number));
            context.startActivity(intent);
        } catch (SecurityException e) {
            e.printStackTrace();
            Toast.makeText(context, "拨号失败,可能没有权限或者被第三方程序拦截", Toast.LENGTH_LONG).show();
        }
    }

    //缺少其中任一权限返回true
    public static boolean lacksPermission(Context context, String[] permissions) {
        // Returns true at the first missing permission; an empty array returns false.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    //==================================影视========================================

    /**
     * 解析影视站JSON(调用方已去掉 "try{回调(" 与 ")}catch(e){}" 外壳), 外层即 FilmMsg:
     * {"code":0,"result_num":n,"event_id":"..","docinfos":[{"doc_id":"..","score":0.9,"pos":1,"sort":1,"root_service_type":1,
     *  "albumDocInfo":{"albumId":"..","albumTitle":"..","albumImg":"封面","albumLink":"详情/播放页","itemTotalNumber":1,
     *  "channel":"电影|电视剧|..","region":"..","director":"a;b","star":"a;b","siteName":"爱奇艺","siteId":"..",
     *  "videoDocType":1,"description":".."}}]}
     * Docinfos 没有专辑字段, albumDocInfo 按 AlbumDocInfo 读取, 没有的条目跳过。
     */
    public static List<Film_Class> JieXiAiqiyiJson(String json) {
        // Builds one Film_Class for each docinfos entry that has albumDocInfo. Typed fields come
        // through AlbumDocInfo, while albumId and description are read from the raw object. The
        // title fills both VideoName and Title_Dan, and the link fills both Link and Path. A parse
        // error or a missing docinfos array ends the loop through the catch and returns the items
        // built so far, possibly none.
        List<Film_Class> films = new ArrayList<>();
        try {
            JSONArray docinfos = JSON.parseObject(json).getJSONArray("docinfos");
            for (int i = 0; i < docinfos.size(); i++) {
                JSONObject album = docinfos.getJSONObject(i).getJSONObject("albumDocInfo");
                if (album == null) continue;
                AlbumDocInfo info = album.toJavaObject(AlbumDocInfo.class);
                Film_Class film = new Film_Class();
                film.setVideoID(album.getString("albumId"));
                film.setVideoName(info.getAlbumTitle());
                film.setTitle_Dan(info.getAlbumTitle());
                film.setCoverURL(info.getAlbumImg());
                film.setLink(info.getAlbumLink());
                film.setPath(info.getAlbumLink());
                film.setItemTotalNumber(info.getItemTotalNumber());
                film.setChannel(info.getChannel());
                film.setRegion(info.getRegion());
                film.setDirector(info.getDirector());
                film.setStar(info.getStar());
                film.setSiteName(info.getSiteName());
                // Set only when the key exists; otherwise Film_Class keeps its own default.
                if (album.containsKey("description")) film.setDescription(album.getString("description"));
                films.add(film);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return films;
    }
}
