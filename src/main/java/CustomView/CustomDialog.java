/*
 * Builds every popup of the app on one shared layout. Builder inflates dialog_custom, fills in a
 * title, a message, an optional input box and an optional content view, and wires the two buttons.
 * Each nested helper class configures a Builder, supplies its own content and listeners, and
 * usually shows the result. Results flow back through ClickOK, onSetBorher or
 * ThemeHandle.Callback, or through ApiClient requests whose replies may update the shared user
 * record in MyAppliction. Helpers that read the shared MyAppliction user or selected theme need
 * those set before they run.
 */
package CustomView;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.example.qingzhou.Activity.MyAppliction;
import com.example.qingzhou.Activity_GoldManage;
import com.example.qingzhou.Adapter_Class_SelectCity;
import com.example.qingzhou.Adapter_SelectedTrade;
import com.example.qingzhou.DataClass.Comment_msg;
import com.example.qingzhou.DataClass.DorherMsg;
import com.example.qingzhou.Function.AppConfig;
import com.example.qingzhou.Function.AppUri;
import com.example.qingzhou.Function.ResultListener;
import com.example.qingzhou.Function.ThemeHandle;
import com.example.qingzhou.Function_Gather;
import com.example.qingzhou.R;
import com.example.qingzhou.ThemeMessage;
import com.example.qingzhou.http.ApiClient;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 自定义对话框。Builder 为通用提示框(Negative 按钮为确定操作, Positive 为取消),
 * 其余内部类为各功能弹框。
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context);
        // The title feature has to be removed before any content is set, so it is done here,
        // before Builder.create calls setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * Receives the chosen text from the list dialogs: the selected item or the city name.
     */
    public interface ClickOK {
        void clickOK(String mess);
    }

    /**
     * Receives a new DorherMsg whose start and stop times are minutes since midnight.
     */
    public interface onSetBorher {
        void onsetBorher(DorherMsg dorherMsg);
    }

    //关闭对话框
    private static final DialogInterface.OnClickListener DISMISS = new DialogInterface.OnClickListener() {
        // One stateless instance serves every cancel button, because it only acts on the dialog
        // handed to it.
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    };

    //加载内容布局(保留布局中的宽高)
    private static View inflate(Context context, int layout) {
        // The throwaway FrameLayout parent is there only so the root's layout params get
        // generated; with attach set to false, the view stays detached until Builder places it in
        // the dialog's container.
        return LayoutInflater.from(context).inflate(layout, new FrameLayout(context), false);
    }

    //显示列表
    private static void showList(View view, int id, RecyclerView.Adapter adapter) {
        RecyclerView recyclerView = view.findViewById(id);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        recyclerView.setAdapter(adapter);
        // Visibility is set last, so a list shows only once its manager and adapter are in place;
        // a list id never passed here keeps its layout visibility, which lets Sele_Behavior fill
        // one list while Select_City fills both.
        recyclerView.setVisibility(View.VISIBLE);
    }

    //服务器返回 {"UserGold":n} 时更新金币余额
    private static void setUserGold(String data) {
        // A parse failure is caught and only printed, leaving the stored gold unchanged; a reply
        // without UserGold is also ignored.
        try {
            JSONObject json = new JSONObject(data);
            if (json.has("UserGold")) {
                MyAppliction.Q_UserMessage.setGold(json.getInt("UserGold"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //通用对话框
    public static class Builder {
        private Context context;
        private String title, message, negativeText, positiveText;
        private DialogInterface.OnClickListener negativeListener, positiveListener;
        private int editHight = 0;//输入框高度(dp), 0为不显示
        private View contentView;
        /**
         * Assigned by create and null before that, so getEd_dialog_Edit is only useful after
         * create has run.
         */
        private EditText ed_dialog_Edit;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public Builder setEditHight(int hight) {
            editHight = hight;
            return this;
        }

        public Builder setView(View view) {
            contentView = view;
            return this;
        }

        public EditText getEd_dialog_Edit() {
            return ed_dialog_Edit;
        }

        public CustomDialog create() {
            // Every call inflates a fresh layout and a new dialog, so a Builder can be built more
            // than once.
            CustomDialog dialog = new CustomDialog(context);
            View layout = LayoutInflater.from(context).inflate(R.layout.dialog_custom, null);
            ((TextView) layout.findViewById(R.id.tv_dialog_Title)).setText(title);
            TextView tv_Message = layout.findViewById(R.id.tv_dialog_Message);
            tv_Message.setText(message);
            // A null message hides the message line completely, while a null title still leaves
            // the title view in place.
            tv_Message.setVisibility(message == null ? View.GONE : View.VISIBLE);
            ed_dialog_Edit = layout.findViewById(R.id.ed_dialog_Edit);
            if (editHight > 0) {
                ed_dialog_Edit.setVisibility(View.VISIBLE);
                // Converts dp to pixels with the screen density; for example, 45dp at density 3.0
                // gives 135px. A value of 0 or less leaves the box as the layout defines it.
                ed_dialog_Edit.getLayoutParams().height = (int) (editHight * context.getResources().getDisplayMetrics().density);
            }
            // The content view becomes a child of layout_dialog_View, so it must not already have
            // a parent; addView rejects a view that has one.
            if (contentView != null) {
                ((ViewGroup) layout.findViewById(R.id.layout_dialog_View)).addView(contentView);
            }
            // Each button gets the matching DialogInterface constant, so listeners receive the
            // same which value as for standard dialog buttons.
            setButton(dialog, (Button) layout.findViewById(R.id.bt_dialog_Negative), negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
            setButton(dialog, (Button) layout.findViewById(R.id.bt_dialog_Positive), positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
            dialog.setContentView(layout);
            return dialog;
        }

        //没有设置文字的按钮不显示
        private void setButton(final CustomDialog dialog, Button button, String text,
                               final DialogInterface.OnClickListener listener, final int which) {
            // Only null hides a button; an empty string still shows a button with no label.
            if (text == null) {
                button.setVisibility(View.GONE);
                return;
            }
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a listener the button just dismisses; with one, dismissing is left
                    // to the listener, which lets input dialogs stay open after an invalid entry.
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
        }
    }

    //选择一项(如举报理由)：create() 即显示, 回调在点击确定时读取(调用方在 create 之后设置)
    public static class Sele_Behavior {
        protected Context context;
        private String[] items;
        private String title;
        private ClickOK clickOK;

        public Sele_Behavior(Context context, String[] items, String title) {
            this.context = context;
            this.items = items;
            this.title = title;
        }

        public void setClickOK(ClickOK clickOK) {
            this.clickOK = clickOK;
        }

        public CustomDialog create() {
            View view = inflate(context, R.layout.dialog_select_list);
            // The adapter gets a main-looper Handler, and its selection is read back only when the
            // confirm button fires.
            final Adapter_SelectedTrade adapter = new Adapter_SelectedTrade(new Handler(Looper.getMainLooper()), items);
            showList(view, R.id.recyc_dialog_List, adapter);
            Builder builder = new Builder(context);
            builder.setTitle(title);
            builder.setView(view);
            builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    //未选择时不回调
                    if (clickOK != null && !adapter.getSelected().equals("")) {
                        clickOK.clickOK(adapter.getSelected());
                    }
                    dialog.dismiss();
                }
            });
            builder.setPositiveButton("取消", DISMISS);
            CustomDialog dialog = builder.create();
            // The dialog is shown inside create, but clickOK is read only at click time, so
            // setClickOK may still be called on this object afterwards.
            dialog.show();
            return dialog;
        }
    }

    //选择分类：选项为 SaveJson 中以标题为键的逗号分隔列表(如 "信息分类")
    public static class Sele_Industry extends Sele_Behavior {
        public Sele_Industry(Context context, String title) {
            // Takes the text stored under the title in Q_SaveJson and splits it on commas, so
            // "A,B,C" gives three items and a text without commas gives one item.
            super(context, MyAppliction.getJsonData(MyAppliction.Q_SaveJson, title).split(","), title);
        }
    }

    //选择城市：左边省份, 右边城市, 点击城市回调城市名。create() 即显示
    public static class Select_City {
        private Context context;
        private ClickOK clickOK;
        private CustomDialog dialog;
        private Adapter_Class_SelectCity cityAdapter;

        public Select_City(Context context) {
            this.context = context;
        }

        public void setClickOK(ClickOK clickOK) {
            this.clickOK = clickOK;
        }

        public CustomDialog create() {
            View view = inflate(context, R.layout.dialog_select_list);
            // The left adapter (first flag true) sends its selections to handler; the right one is
            // kept in cityAdapter so a province choice can reload it.
            showList(view, R.id.recyc_dialog_List, new Adapter_Class_SelectCity(true, 0, handler, context));
            cityAdapter = new Adapter_Class_SelectCity(false, 0, handler, context);
            showList(view, R.id.recyc_dialog_List2, cityAdapter);
            Builder builder = new Builder(context);
            builder.setTitle("选择城市");
            builder.setView(view);
            builder.setPositiveButton("取消", DISMISS);
            dialog = builder.create();
            dialog.show();
            return dialog;
        }

        /**
         * Field initialisers run before the constructor body, so handler is already set when
         * create hands it to both adapters.
         */
        private Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.arg1 == 103) {//选择省份
                    // arg2 is passed unchanged to RefreshData to reload the right-hand list.
                    cityAdapter.RefreshData(msg.arg2);
                } else if (msg.arg1 == 104) {//选择城市
                    if (clickOK != null) {
                        clickOK.clickOK((String) msg.obj);
                    }
                    // dialog is assigned in create, so this branch relies on create having run; a
                    // city tap calls back and then closes the dialog.
                    dialog.dismiss();
                }
            }
        };
    }

    //免打扰时段设置：create() 即显示, 确定后回调新的开始/结束时间(分钟)
    public static class BorherView {
        private Context context;
        private DorherMsg dorherMsg;
        private onSetBorher onSetBorher;

        public BorherView(Context context) {
            this.context = context;
        }

        public void setTime(DorherMsg dorherMsg) {
            // Must be called before create, which reads dorherMsg to preset all four pickers.
            this.dorherMsg = dorherMsg;
        }

        public void setOnSetBorher(onSetBorher onSetBorher) {
            this.onSetBorher = onSetBorher;
        }

        public CustomDialog create() {
            View view = inflate(context, R.layout.dialog_borher);
            // Minutes since midnight are split into hour and minute; for example, 1350 gives 22
            // and 30.
            final NumberPicker startH = picker(view, R.id.np_StartH, 23, dorherMsg.getStartTime() / 60);
            final NumberPicker startM = picker(view, R.id.np_StartM, 59, dorherMsg.getStartTime() % 60);
            final NumberPicker stopH = picker(view, R.id.np_StopH, 23, dorherMsg.getStopTime() / 60);
            final NumberPicker stopM = picker(view, R.id.np_StopM, 59, dorherMsg.getStopTime() % 60);
            Builder builder = new Builder(context);
            builder.setTitle("免打扰时段");
            builder.setView(view);
            builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    DorherMsg msg = new DorherMsg();
                    // Pickers are combined back into minutes, so 7 and 15 give 435; a start later
                    // than the stop, such as 22:00 to 07:00, is passed through unchanged.
                    msg.setStartTime(startH.getValue() * 60 + startM.getValue());
                    msg.setStopTime(stopH.getValue() * 60 + stopM.getValue());
                    if (onSetBorher != null) {
                        onSetBorher.onsetBorher(msg);
                    }
                    dialog.dismiss();
                }
            });
            builder.setPositiveButton("取消", DISMISS);
            CustomDialog dialog = builder.create();
            dialog.show();
            return dialog;
        }

        private static NumberPicker picker(View view, int id, int max, int value) {
            NumberPicker picker = view.findViewById(id);
            // Min and max are set before the value, so the preset falls inside the new range.
            picker.setMinValue(0);
            picker.setMaxValue(max);
            picker.setValue(value);
            return picker;
        }
    }

    //联系方式：拨打或复制号码。create() 即显示, 并向服务器记录查看号码(用户, 被查询者)
    public static class CallPhone {
        private Context context;
        private ThemeMessage theme;

        public CallPhone(Context context, ThemeMessage theme) {
            this.context = context;
            this.theme = theme;
        }

        public CustomDialog create() {
            final String phone = theme.getMobile();
            Builder builder = new Builder(context);
            builder.setTitle("联系方式");
            // Shows "linkman：phone" when a contact name exists, and the bare number otherwise.
            builder.setMessage(Function_Gather.isEmpty(theme.getLinkman()) ? phone : theme.getLinkman() + "：" + phone);
            builder.setNegativeButton("拨打", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    Function_Gather.callPhone(context, phone);
                    dialog.dismiss();
                }
            });
            builder.setPositiveButton("复制", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    Function_Gather.CopyString(context, phone);
                    Function_Gather.Toast(context, "号码已复制");
                    dialog.dismiss();
                }
            });
            CustomDialog dialog = builder.create();
            dialog.show();
            // The view is recorded on the server as soon as the dialog shows, whether or not the
            // user calls or copies; this request takes no result listener.
            Map<String, Object> map = new HashMap<>();
            map.put("number", 4101);
            map.put("UserID", MyAppliction.Q_UserMessage.getId());
            map.put("CallUserID", theme.getUserID());
            map.put("ThemeID", theme.getThemeID());
            map.put("Phone", phone);
            ApiClient.requestNetHandle(context, AppUri.user_call, map);
            return dialog;
        }
    }

    //分享信息到微信(好友/朋友圈), 发出后通知服务器获取分享奖励
    public static class VX_Share {
        protected Context context;
        /**
         * topTitle is protected so InviteBehavior can change the heading; the empty-string
         * defaults keep "null" out of the message when a setter is never called.
         */
        protected String topTitle = "分享到微信", title = "", content = "", phone = "";

        public VX_Share(Context context) {
            this.context = context;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setThemeContent(String content) {
            this.content = content;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public CustomDialog create() {
            Builder builder = new Builder(context);
            builder.setTitle(topTitle);
            builder.setMessage(title + "\n" + content);
            builder.setNegativeButton("微信好友", shareListener(SendMessageToWX.Req.WXSceneSession));
            builder.setPositiveButton("朋友圈", shareListener(SendMessageToWX.Req.WXSceneTimeline));
            // Unlike most helpers here, create does not show the dialog; the caller must call
            // show.
            return builder.create();
        }

        private DialogInterface.OnClickListener shareListener(final int scene) {
            return new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Dismisses before sharing, so the dialog is closed even when WeChat is
                    // missing or the send is refused.
                    dialog.dismiss();
                    share(scene);
                }
            };
        }

        private void share(int scene) {
            // A new IWXAPI is created and registered with AppConfig.APP_ID on every share.
            IWXAPI api = WXAPIFactory.createWXAPI(context, AppConfig.APP_ID, true);
            api.registerApp(AppConfig.APP_ID);
            if (!api.isWXAppInstalled()) {
                Function_Gather.Toast(context, "您还没有安装微信,无法分享");
                return;
            }
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = MyAppliction.getJsonData(MyAppliction.Q_SaveJson, "WXShare_Uri");
            WXMediaMessage message = new WXMediaMessage(webpage);
            message.title = title;
            //号码中间四位不公开
            message.description = content + (phone != null && phone.length() > 8 ? " 电话:" + phone.substring(0, 4) + "****" + phone.substring(8) : "");
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The current time in milliseconds gives each request its own transaction tag.
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = message;
            req.scene = scene;
            // The reward request goes out only when sendReq accepted the message and the user id
            // is not 0; it carries the scene constant and the value from getSocket under Soken.
            if (api.sendReq(req) && MyAppliction.Q_UserMessage.getId() != 0) {
                Map<String, Object> map = new HashMap<>();
                map.put("number", 4016);
                map.put("UserID", MyAppliction.Q_UserMessage.getId());
                map.put("Soken", MyAppliction.Q_UserMessage.getSocket());
                map.put("Scene", scene);
                ApiClient.requestNetHandle(context, AppUri.vx_Share, "", map, new ResultListener() {
                    @Override
                    public void onSuccess(String data, String msg) {
                        // A success reply may carry UserGold, which setUserGold stores; the
                        // failure callback does nothing.
                        setUserGold(data);
                        Function_Gather.Toast(context, msg);
                    }

                    @Override
                    public void onFailure(String msg) {
                    }
                });
            }
        }
    }

    //邀请好友证实：以微信分享邀请好友
    public static class InviteBehavior extends VX_Share {
        public InviteBehavior(Context context) {
            super(context);
            // Only the heading differs from VX_Share; setTopTitle appends its argument to the
            // fixed prefix, so "X" gives "邀请好友证实 - X".
            topTitle = "邀请好友证实";
        }

        public void setTopTitle(String topTitle) {
            this.topTitle = "邀请好友证实 - " + topTitle;
        }

        public void setContent(String content) {
            // Writes to the same content field that VX_Share puts in both the dialog message and
            // the share description.
            setThemeContent(content);
        }
    }

    //金币打赏：输入金币数量, 转给发帖人
    public static class Theme_Donate {
        protected Context context;
        protected ThemeMessage theme;
        protected ThemeHandle.Callback callback;

        public Theme_Donate(Context context) {
            this.context = context;
        }

        public void setTheme(ThemeMessage theme) {
            // Must be set before a send happens, since send reads the theme and user ids from it.
            this.theme = theme;
        }

        public void setCallback(ThemeHandle.Callback callback) {
            this.callback = callback;
        }

        public CustomDialog create() {
            final Builder builder = new Builder(context);
            builder.setTitle("打赏");
            // The balance shown is the locally stored value at the moment create runs.
            builder.setMessage(AppConfig.appSet.getDonateHint() + "\n您当前账户金币余额：" + MyAppliction.Q_UserMessage.getGold());
            builder.setEditHight(45);
            builder.setNegativeButton("打赏", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    String text = builder.getEd_dialog_Edit().getText().toString();
                    // Only 1 to 9 digits are accepted, so parseInt stays within int range (at most
                    // 999999999); anything else, such as "-5", becomes 0 and is rejected.
                    int gold = text.matches("\\d{1,9}") ? Integer.parseInt(text) : 0;
                    if (gold <= 0) {
                        Function_Gather.Toast(context, "请输入打赏金币数量");
                        // Returns without dismissing, so the dialog stays open for another try.
                        return;
                    }
                    dialog.dismiss();
                    // The check uses the local balance; if the amount is larger, the top-up prompt
                    // receives that amount and nothing is sent.
                    if (gold > MyAppliction.Q_UserMessage.getGold()) {
                        Function_Gather.HintTopUp(context, gold);
                    } else {
                        send(AppUri.gold_Transfer, 4014, gold, 0);
                    }
                }
            });
            builder.setPositiveButton("取消", DISMISS);
            CustomDialog dialog = builder.create();
            // The input type is set here because the EditText is only found once create has
            // inflated the layout.
            builder.getEd_dialog_Edit().setInputType(InputType.TYPE_CLASS_NUMBER);
            return dialog;
        }

        //成功后更新金币余额并通知列表：HandleNum 10 为置顶(Audit=2, 移到最前), 0 只刷新显示
        protected void send(String url, int number, final int gold, final int HandleNum) {
            // Donating and sticking share this request body: url and number pick the action, and
            // Gold is the amount paid.
            Map<String, Object> map = new HashMap<>();
            map.put("number", number);
            map.put("UserID", MyAppliction.Q_UserMessage.getId());
            map.put("Soken", MyAppliction.Q_UserMessage.getSocket());
            map.put("ThemeID", theme.getThemeID());
            map.put("ToUserID", theme.getUserID());
            map.put("Gold", gold);
            ApiClient.requestNetHandle(context, url, "", map, new ResultListener() {
                @Override
                public void onSuccess(String data, String msg) {
                    setUserGold(data);
                    if (HandleNum == 0) {
                        // Only a donation (HandleNum 0) adds the amount to the theme's local
                        // count, so 30 plus 5 gives 35; a stick leaves the count alone.
                        theme.setGoldCount(theme.getGoldCount() + gold);
                    }
                    if (callback != null) {
                        callback.themeHandle(HandleNum, theme);
                    }
                    Function_Gather.PopupDownLoad(context, "提示", msg, "确定");
                }

                @Override
                public void onFailure(String msg) {
                    // On failure the server message is shown in the same popup, and nothing local
                    // changes.
                    Function_Gather.PopupDownLoad(context, "提示", msg, "确定");
                }
            });
        }
    }

    //信息置顶：支付 StickGold 金币, 余额不足时去充值
    public static class Theme_Stick extends Theme_Donate {
        public Theme_Stick(Context context) {
            super(context);
        }

        @Override
        public CustomDialog create() {
            // Price and balance are read once, and enough decides both the button label and its
            // action, so a balance change while the dialog is open is not rechecked.
            final int gold = AppConfig.appSet.getStickGoid();
            final boolean enough = gold <= MyAppliction.Q_UserMessage.getGold();
            Builder builder = new Builder(context);
            builder.setTitle("信息置顶");
            builder.setMessage(AppConfig.appSet.getStickHint() + "\n本次置顶需支付：" + gold + "金币，您当前账户金币余额：" + MyAppliction.Q_UserMessage.getGold());
            builder.setNegativeButton(enough ? "置顶" : "充值", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if (enough) {
                        // HandleNum 10 makes send skip the gold-count update and is passed on to
                        // the callback.
                        send(AppUri.stick, 4013, gold, 10);
                    } else {
                        // With too little gold, the button opens Activity_GoldManage and sends
                        // nothing.
                        context.startActivity(new Intent(context, Activity_GoldManage.class));
                    }
                }
            });
            builder.setPositiveButton("取消", DISMISS);
            return builder.create();
        }
    }

    //评论当前选中的信息(Q_SelectedTheme)
    public static class Comment_View {
        private Context context;

        public Comment_View(Context context) {
            this.context = context;
        }

        public void showView() {
            // Builds and shows in one step; no dialog is returned to the caller.
            final Builder builder = new Builder(context);
            builder.setTitle("评论");
            builder.setEditHight(90);
            builder.setNegativeButton("发送", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    String content = builder.getEd_dialog_Edit().getText().toString().trim();
                    // The text is trimmed first, so input of only spaces counts as empty and the
                    // dialog stays open.
                    if (content.equals("")) {
                        Function_Gather.Toast(context, "请输入评论内容");
                        return;
                    }
                    Comment_msg comment = new Comment_msg();
                    comment.setUserID(MyAppliction.Q_UserMessage.getId());
                    comment.setSokent(MyAppliction.Q_UserMessage.getSocket());
                    comment.setUserName(MyAppliction.Q_UserMessage.getName());
                    // Reads the shared Q_SelectedTheme, so that must be set before the send button
                    // is pressed.
                    comment.setThemeID(MyAppliction.Q_SelectedTheme.getThemeID());
                    comment.setContent(content);
                    comment.setTitme(Function_Gather.getSystemTime("yyyy-MM-dd HH:mm:ss"));
                    comment.setTitmeC(System.currentTimeMillis());
                    // The Comment_msg is serialised with fastjson and parsed back into a
                    // JSONObject, so the request body carries the bean's properties as entries.
                    ApiClient.requestNetHandle(context, AppUri.comment, "", JSON.parseObject(JSON.toJSONString(comment)), new ResultListener() {
                        @Override
                        public void onSuccess(String data, String msg) {
                            Function_Gather.Toast(context, "评论成功");
                        }

                        @Override
                        public void onFailure(String msg) {
                            Function_Gather.Toast(context, "发布失败");
                        }
                    });
                    // Dismisses as soon as the request is queued, so the result appears only as a
                    // Toast.
                    dialog.dismiss();
                }
            });
            builder.setPositiveButton("取消", DISMISS);
            builder.create().show();
        }
    }
}
