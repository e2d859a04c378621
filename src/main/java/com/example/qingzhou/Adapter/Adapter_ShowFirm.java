/*
 * Shows a paged feed of community posts in a RecyclerView, either as a general feed filtered by a
 * form label or as one user's posts with that user's profile header on top. The constructor starts
 * loading, and results are appended in handleMsg. Binding the last row requests the next page,
 * guarded by the UplondData and IfData flags that the request methods and onBindViewHolder share.
 * Row clicks either act directly (praise) or store the chosen post in MyAppliction.Q_SelectedTheme
 * before opening a screen, the delete dialog, or the handler menu. The handler gets arg1 100 after
 * the first page's response, or after a failed request while the list is empty, and 101 for the
 * menu button.
 */
package com.example.qingzhou.Adapter;

import CustomView.CustomDialog;

import DataForm.UserMessage;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.example.qingzhou.Activity.Activity_Issue_Comment;
import com.example.qingzhou.Activity.Activity_SQ_UserMessage;
import com.example.qingzhou.Activity.Activity_User_Landing;
import com.example.qingzhou.Activity.MyAppliction;
import com.example.qingzhou.Activity_GdMap;
import com.example.qingzhou.BuildConfig;
import com.example.qingzhou.Custom_View.ListImage_View;
import com.example.qingzhou.Custom_View.UserTop_View;
import com.example.qingzhou.DataClass.Location_Msg;
import com.example.qingzhou.Function.AppData;
import com.example.qingzhou.Function.AppUri;
import com.example.qingzhou.Function.ResultListener;
import com.example.qingzhou.Function.ThemeHandle;
import com.example.qingzhou.Function_Gather;
import com.example.qingzhou.R;
import com.example.qingzhou.ThemeMessage;
import com.example.qingzhou.http.ApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Adapter_ShowFirm extends RecyclerView.Adapter {
    /**
     * Loaded posts in server order; its size is sent as ThemeCount, so it doubles as the paging
     * offset.
     */
    private List<ThemeMessage> ThemeArr = new ArrayList<>();
    private Context mContext;
    /**
     * Optional; null disables the 101 menu message and the 100 message, and the delete request
     * then gets a fresh Handler instead.
     */
    private Handler mHandle;
    private Location_Msg location_msg;
    private UserMessage userMessage;
    /**
     * True while a page request is in flight, so that binding the last row again does not start a
     * duplicate request.
     */
    private boolean UplondData = false;
    /**
     * False once a page comes back with fewer than 10 posts, which stops further paging until
     * RefreshData or GetThemeMessage sets it again.
     */
    private boolean IfData = true;
    /**
     * Set false when a request starts and true when it fails; nothing in this class reads it.
     */
    private boolean getFinling = false;
    /**
     * Greater than 0 selects single-user mode: profile header on row 0, avatar clicks ignored, and
     * the profile is fetched before the posts.
     */
    private int LookUserID;
    /**
     * Header data for single-user mode; only its id, name and signature are filled here.
     */
    private UserMessage LookUser = new UserMessage();
    /**
     * Sent as the Form filter with every page request and replaced by RefreshData.
     */
    private String MessageForm = "全部";

    /**
     * The current user and location are read once here and reused by every page request. In
     * single-user mode posts load only after getBrief succeeds, so the header data is ready before
     * the first row binds.
     */
    public Adapter_ShowFirm(Context context, Handler mHandle, String Form, int LookUserID) {
        this.mHandle = mHandle;
        this.mContext = context;
        this.MessageForm = Form;
        this.LookUserID = LookUserID;
        this.userMessage = AppData.getUser(context);
        this.location_msg = AppData.getLocation_msg(context);
        if (this.LookUserID > 0) {
            LookUser.setId(LookUserID);
            getBrief();
        } else {
            GetThemeMessage();
        }
    }

    /**
     * Fetches the viewed user's signature and name with method number 4004. Posts are requested
     * only when the response contains "Brief"; otherwise, or on a JSON error, the list stays
     * empty.
     */
    public void getBrief() {
        Map<String, Object> map = new HashMap<>();
        map.put("number", 4004);// 方法编号
        map.put("userID", LookUserID);//用户编号
        ApiClient.requestNetHandle(mContext, AppUri.get_ass_user, "", map, new ResultListener() {
            @Override
            public void onSuccess(String data, String msg) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    if (jsonObject.has("Brief")) {
                        LookUser.setQianming(jsonObject.getString("Brief"));
                        LookUser.setName(jsonObject.getString("Name"));
                        GetThemeMessage();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String ERROR) {
                Function_Gather.Toast(mContext, "获取数据失败");
            }
        });
    }

    /**
     * The list is cleared and redrawn before the request, so ThemeCount goes out as 0 and the
     * server returns the first page. The empty list also makes handleMsg send message 100 again.
     * Note this replaces the list object instead of clearing it.
     */
    public void RefreshData(String Form) {
        IfData = true;
        ThemeArr = new ArrayList<>();
        MessageForm = Form;
        notifyDataSetChanged();
        GetThemeMessage();
    }

    /**
     * Requests the next page with method number 2008, using ThemeArr.size() as the offset. For
     * example, after two full pages of 10 it sends ThemeCount 20. Both flags are reset first, so a
     * call here restarts paging even after IfData went false.
     */
    public void GetThemeMessage() {
        UplondData = true;
        IfData = true;
        getFinling = false;
        Map<String, Object> map = new HashMap<>();
        map.put("number", 2008);  //方法编号
        map.put("ThemeCount", ThemeArr.size());//已加载数据数量
        map.put("MessageForm", "社区");//信息的所属类别
        map.put("Form", MessageForm);//信息的所属类别
        map.put("Industry", "不限");//信息的所属行业
        map.put("Search", "");
        map.put("lon", location_msg.getLon());
        map.put("lat", location_msg.getLat());
        map.put("City", location_msg.getCity());
        map.put("UserID", userMessage.getId());
        map.put("Version", BuildConfig.VERSION_CODE);
        map.put("LookUserID", LookUserID);
        map.put("Distance", 0);
        ApiClient.requestNetHandle(mContext, AppUri.gettheme, "", map, new ResultListener() {
            @Override
            public void onSuccess(String data, String msg) {
                handleMsg(data);
            }

            // On failure IfData stays true and UplondData goes false, so the next bind of the last
            // row tries again. The toast and message 100 appear only while nothing is loaded yet.
            @Override
            public void onFailure(String ERROR) {
                getFinling = true;
                UplondData = false;   //下一次绑定最后一行时再试
                if (ThemeArr.size() == 0 && mHandle != null) {
                    Message msg = Message.obtain();
                    msg.arg1 = 100;
                    mHandle.sendMessage(msg);
                    Function_Gather.Toast(mContext, "获取信息失败，请检查网络连接是否正常");
                }
            }
        });
    }

    /**
     * Any positive InformMsgCount updates the shared user's notification count and is broadcast
     * before the posts are handled. UplondData is cleared before parsing, so if parsing throws,
     * the next bind of the last row can retry.
     */
    public void handleMsg(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            if (jsonObject.has("InformMsgCount") && jsonObject.getInt("InformMsgCount") > 0) {
                MyAppliction.Q_UserMessage.setInformMsgCount(jsonObject.getInt("InformMsgCount"));
                Intent intent = new Intent(MyAppliction.BROADCAST_Communication);
                mContext.sendBroadcast(intent);
            }
            UplondData = false;
            // Checked before the new posts are appended, so message 100 is sent only for the first
            // page of a load.
            if (ThemeArr.size() == 0 && mHandle != null) {
                Message msg = Message.obtain();
                msg.arg1 = 100;
                mHandle.sendMessage(msg);
            }
            List<ThemeMessage> Themes = JSON.parseArray(jsonObject.get("json").toString(), ThemeMessage.class);
            // 10 is treated as the page size: 7 posts means the server has nothing more, so the
            // footer will read "没有更多数据了..." and paging stops.
            if (Themes.size() < 10) {
                IfData = false;
            }
            ThemeArr.addAll(Themes);
            // Redraws every row, so the old last row loses its footer hint and the new last row
            // gets it.
            notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The listeners are attached once per inflated view and look up the position at click time
     * with getAdapterPosition, so they follow the row as the holder is recycled.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_showfirm, viewGroup, false);
        ViewHolder holder = new ViewHolder(view);
        holder.Image_ListFirmLog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening a poster's page is disabled in single-user mode, where every post
                // belongs to the same user.
                if (LookUserID == 0) {
                    int n = holder.getAdapterPosition();
                    Intent intent = new Intent(mContext, Activity_SQ_UserMessage.class);
                    intent.putExtra("UserName", ThemeArr.get(n).getUserName());
                    intent.putExtra("UserID", ThemeArr.get(n).getUserID());
                    mContext.startActivity(intent);
                }
            }
        });
        // Updates the post optimistically before the server answers. For example, a post with 5
        // praises and IsPraise "1" becomes "0" with 4 and the plain icon, and that new state is
        // what SendPraise sends. Nothing is changed when the user is not logged in.
        holder.bt_SQ_Praise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int n = holder.getAdapterPosition();
                if (UserIsLoading()) {
                    ThemeMessage theme = ThemeArr.get(n);
                    int PraiseCount = theme.getPraiseCount();
                    if (theme.getIsPraise().equals("1")) {
                        holder.Image_SQ_Praise_I.setImageResource(R.drawable.praise);
                        theme.setIsPraise("0");
                        PraiseCount = PraiseCount - 1;
                    } else {
                        holder.Image_SQ_Praise_I.setImageResource(R.drawable.praise_h);
                        theme.setIsPraise("1");
                        PraiseCount = PraiseCount + 1;
                    }
                    holder.tv_SQ_Praise_Count.setText(PraiseCount + "");
                    theme.setPraiseCount(PraiseCount);
                    SendPraise(theme, true);
                }
            }
        });
        // The chosen post is passed only through the shared MyAppliction.Q_SelectedTheme; the
        // Intent carries no extras.
        holder.bt_SQ_Comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int n = holder.getAdapterPosition();
                if (UserIsLoading()) {
                    MyAppliction.Q_SelectedTheme = ThemeArr.get(n);
                    mContext.startActivity(new Intent(mContext, Activity_Issue_Comment.class));
                }
            }
        });
        holder.tv_SQ_LocationName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int n = holder.getAdapterPosition();
                MyAppliction.Q_SelectedTheme = ThemeArr.get(n);
                Intent intent = new Intent(mContext, Activity_GdMap.class);
                mContext.startActivity(intent);
            }
        });
        // The shared selection must be set here because SenDeleteMessage reads it only when the
        // dialog is confirmed.
        holder.tv_SQ_Delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int n = holder.getAdapterPosition();
                MyAppliction.Q_SelectedTheme = ThemeArr.get(n);
                DeleteMessage();
            }
        });
        holder.bt_gly_Handle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int n = holder.getAdapterPosition();
                MyAppliction.Q_SelectedTheme = ThemeArr.get(n);
                // Only the Y value is sent in arg2; after the second call the array holds the
                // on-screen position, which overwrites the in-window values.
                int[] location = new int[2];
                view.getLocationInWindow(location); //获取在当前窗口内的绝对坐标
                view.getLocationOnScreen(location);//获取在整个屏幕内的绝对坐标
                Message msg = Message.obtain();
                msg.arg1 = 101;//选项处理消息
                msg.arg2 = location[1];
                mHandle.sendMessage(msg);
            }
        });
        return holder;
    }

    /**
     * Row 0 carries the profile header in single-user mode and the last row carries the footer
     * hint, so neither needs its own view type. Every other row resets both, because holders are
     * reused.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ViewHolder v = (ViewHolder) viewHolder;
        if (LookUserID > 0 && i == 0) {
            v.getUsertop_View().setVisibility(View.VISIBLE);
            v.getUsertop_View().RefreshData(LookUser);
        } else {
            v.getUsertop_View().setVisibility(View.GONE);
        }
        v.getTv_ShowFirm_Hint().setVisibility(View.GONE);
        ShowTheme(v, i);
        // Binding the last row is what triggers paging. With IfData true and no request in flight,
        // it fetches more and shows the loading text. With a request already in flight, the hint
        // keeps whatever text the recycled view last had.
        if (ThemeArr.size() == i + 1) {
            v.getTv_ShowFirm_Hint().setVisibility(View.VISIBLE);
            if (IfData && !UplondData) {
                GetThemeMessage();
                v.getTv_ShowFirm_Hint().setText("数据加载中....");
            } else if (!IfData) {
                v.getTv_ShowFirm_Hint().setText("没有更多数据了...");
            }
        }
    }

    /**
     * Fills one row from ThemeArr[n]. Each branch sets both states where the view can differ
     * between posts, because a recycled holder keeps the previous post's values.
     */
    public void ShowTheme(final ViewHolder v, int n) {
        ThemeMessage theme = ThemeArr.get(n);
        if (theme.getIsPraise().equals("1")) {
            v.getImage_SQ_Praise_I().setImageResource(R.drawable.praise_h);
        } else {
            v.getImage_SQ_Praise_I().setImageResource(R.drawable.praise);
        }

        // 操作 sends its menu message to the handler; the user page gives none, so it shows only where one is.
        if (MyAppliction.Q_UserMessage.getJibie().equals("10") && mHandle != null) {
            v.getBt_gly_Handle().setVisibility(View.VISIBLE);
        }

        // Audit 2 shows the Image_SQ_JX badge; any other value hides it but keeps its space,
        // because INVISIBLE is used.
        if (theme.getAudit() == 2) {
            v.getImage_SQ_JX().setVisibility(View.VISIBLE);
        } else {
            v.getImage_SQ_JX().setVisibility(View.INVISIBLE);
        }

        if (theme.getIsLocation() == 1) {
            v.getTv_SQ_LocationName().setText(theme.getCity() + "·" + theme.getLocationName());
        } else {
            v.getTv_SQ_LocationName().setText("");
        }

        // The delete label is shown only when the post's UserID string equals the logged-in id.
        // For other posts it is blanked, not hidden.
        if (theme.getUserID().equals(MyAppliction.Q_UserMessage.getId() + "")) {
            v.getTv_SQ_Delete().setText("删除");
        } else {
            v.getTv_SQ_Delete().setText("");
        }
        v.getTv_SQ_HandleHint().setText(theme.getHandleMsg());
        v.getTv_issueTime().setText(Function_Gather.stringForTime(theme.getTitmeC()));
        Function_Gather.HandlerEmoji(mContext, theme.getContent(), v.getTv_ListFirmBrief());
        Function_Gather.ShowName(mContext, theme.getUserName(), v.getTv_ListFirmName());
        v.getTv_SQ_Praise_Count().setText(theme.getPraiseCount() + "");
        v.getTv_SQ_Comment_Count().setText(theme.getCommentCount() + "");
        // The avatar URL is built from the poster's UserID, with ico256 shown when loading fails.
        Glide.with(mContext).load("https://media-bucket.cos.example/UserHead/" + theme.getUserID() +
                ".jpg").error(R.drawable.ico256).into(v.getImage_ListFirmLog());
        // A video post supplies one cover image named after the ThemeID plus its video path. Other
        // posts get one URL per image with an index suffix, so ImageCount 3 gives _0, _1 and _2.
        if (theme.getImageCount() > 0) {
            List<String> path = new ArrayList<>();
            if (theme.getIsVideo() == 1) {
                path.add("https://media-bucket.cos.example/QingZhou/ThemeImage/" + theme.getThemeID() + ".jpg");
                v.getListImage_View().setVideoPath(theme.getVideoPath());
            } else {
                for (int i = 0; i < theme.getImageCount(); i++) {
                    path.add("https://media-bucket.cos.example/QingZhou/ThemeImage/" + theme.getThemeID() + "_" + i + ".jpg");
                }
            }
            v.getListImage_View().setVisibility(View.VISIBLE);
            v.getListImage_View().setImageData(path, MyAppliction.Screet_Width - 240, theme.getIsVideo());
        } else {
            v.getListImage_View().setVisibility(View.GONE);
        }
    }

    /**
     * Header and footer live inside normal rows, so the count is just the number of loaded posts.
     */
    @Override
    public int getItemCount() {
        return ThemeArr.size();
    }

    /**
     * An id of 0 means no one is logged in: this shows a toast, opens the login screen and returns
     * false, so the caller skips its action.
     */
    public boolean UserIsLoading() {
        if (MyAppliction.Q_UserMessage.getId() == 0) {
            Toast.makeText(mContext, "您需要先登录才可以继续操作", Toast.LENGTH_LONG).show();
            Intent intent = new Intent(mContext, Activity_User_Landing.class);
            mContext.startActivity(intent);
            return false;
        }
        return true;
    }

    /**
     * Asks for confirmation; only the "确定" button sends the delete request, and both buttons close
     * the dialog.
     */
    public void DeleteMessage() {
        CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
        builder.setMessage("您确定要删除这条信息吗？删除后无法恢复！");
        builder.setTitle("提示");
        builder.setNegativeButton(
                "确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(
                            DialogInterface dialog,
                            int which) {
                        SenDeleteMessage();
                        dialog.dismiss();
                    }
                });
        builder.setPositiveButton(
                "取消",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    /**
     * Sends action 4 for the post in MyAppliction.Q_SelectedTheme. When no handler was given, a
     * fresh Handler is passed, so the call always receives one.
     */
    public void SenDeleteMessage() {
        ThemeHandle.SendHandleOK(mContext, 4, mHandle == null ? new Handler() : mHandle, MyAppliction.Q_SelectedTheme.getThemeID());
    }

    /**
     * Sends the post's current IsPraise value, already flipped by the click, under method number
     * 4002. No result listener is passed, so the local change stays even if the request fails.
     */
    public void SendPraise(ThemeMessage theme, boolean IfSave) {
        Map<String, Object> json = new HashMap<>();
        json.put("number", 4002);// 方法编号
        json.put("ThemeID", theme.getThemeID());
        json.put("IsPraise", theme.getIsPraise());
        json.put("IfSave", IfSave);
        json.put("UserID", MyAppliction.Q_UserMessage.getId());
        ApiClient.requestNetHandle(mContext, AppUri.praise, json);
    }

    /**
     * Holds the views found once per inflated row, so binding does not search the layout again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        View fruitView;
        ImageView Image_ListFirmLog;
        TextView tv_ListFirmName;
        TextView tv_ListFirmBrief;
        LinearLayout Relative_FirmMessage;
        TextView tv_ShowFirm_Hint;
        TextView tv_issueTime;
        Button bt_SQ_Praise;
        Button bt_SQ_Comment;
        ImageView Image_SQ_Praise_I;
        TextView tv_SQ_Praise_Count;
        TextView tv_SQ_Comment_Count;
        TextView tv_SQ_LocationName;
        TextView tv_SQ_Delete;
        TextView tv_SQ_HandleHint;
        ImageView Image_SQ_JX;
        TextView tv_SQ_UserName;
        Button bt_gly_Handle;
        UserTop_View usertop_View;
        ListImage_View listImage_View;

        public ViewHolder(View root) {
            super(root);
            fruitView = root;
            this.Image_ListFirmLog = root.findViewById(R.id.Image_ListFirmLog);
            this.tv_ListFirmName = root.findViewById(R.id.tv_ListFirmName);
            this.tv_ListFirmBrief = root.findViewById(R.id.tv_ListFirmBrief);
            this.Relative_FirmMessage = root.findViewById(R.id.Relative_FirmMessage);
            this.tv_ShowFirm_Hint = root.findViewById(R.id.tv_ShowFirm_Hint);
            this.tv_issueTime = root.findViewById(R.id.tv_issueTime);
            this.bt_SQ_Praise = root.findViewById(R.id.bt_SQ_Praise);
            this.bt_SQ_Comment = root.findViewById(R.id.bt_SQ_Comment);
            this.Image_SQ_Praise_I = root.findViewById(R.id.Image_SQ_Praise_I);
            this.tv_SQ_Praise_Count = root.findViewById(R.id.tv_SQ_Praise_Count);
            this.tv_SQ_Comment_Count = root.findViewById(R.id.tv_SQ_Comment_Count);
            this.tv_SQ_LocationName = root.findViewById(R.id.tv_SQ_LocationName);
            this.tv_SQ_Delete = root.findViewById(R.id.tv_SQ_Delete);
            this.tv_SQ_HandleHint = root.findViewById(R.id.tv_SQ_HandleHint);
            this.Image_SQ_JX = root.findViewById(R.id.Image_SQ_JX);
            this.tv_SQ_UserName = root.findViewById(R.id.tv_SQ_UserName);
            this.bt_gly_Handle = root.findViewById(R.id.bt_gly_Handle);
            this.usertop_View = root.findViewById(R.id.usertop_View);
            this.listImage_View = root.findViewById(R.id.listImage_View);
        }

        public UserTop_View getUsertop_View() {
            return usertop_View;
        }

        public ListImage_View getListImage_View() {
            return listImage_View;
        }

        public Button getBt_gly_Handle() {
            return bt_gly_Handle;
        }

        public TextView getTv_SQ_UserName() {
            return tv_SQ_UserName;
        }

        public ImageView getImage_SQ_JX() {
            return Image_SQ_JX;
        }

        public TextView getTv_SQ_HandleHint() {
            return tv_SQ_HandleHint;
        }

        public TextView getTv_SQ_Delete() {
            return tv_SQ_Delete;
        }

        public TextView getTv_SQ_LocationName() {
            return tv_SQ_LocationName;
        }

        public TextView getTv_SQ_Comment_Count() {
            return tv_SQ_Comment_Count;
        }

        public TextView getTv_SQ_Praise_Count() {
            return tv_SQ_Praise_Count;
        }

        public ImageView getImage_SQ_Praise_I() {
            return Image_SQ_Praise_I;
        }

        public Button getBt_SQ_Comment() {
            return bt_SQ_Comment;
        }

        public Button getBt_SQ_Praise() {
            return bt_SQ_Praise;
        }

        public TextView getTv_issueTime() {
            return tv_issueTime;
        }

        public TextView getTv_ShowFirm_Hint() {
            return tv_ShowFirm_Hint;
        }

        public LinearLayout getRelative_FirmMessage() {
            return Relative_FirmMessage;
        }

        public TextView getTv_ListFirmBrief() {
            return tv_ListFirmBrief;
        }

        public TextView getTv_ListFirmName() {
            return tv_ListFirmName;
        }

        public View getFruitView() {
            return fruitView;
        }

        public ImageView getImage_ListFirmLog() {
            return Image_ListFirmLog;
        }
    }

}
