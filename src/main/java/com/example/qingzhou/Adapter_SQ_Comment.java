/*
 * Pages a theme's comments from the server into a list that always ends with one footer row.
 * Binding the footer triggers the next fetch when more data may exist and none is in flight. The
 * request runs on a background thread, and its reply returns through the inner handler to
 * HandleCommentMessage, which appends parsed comments and rebinds. The shared UplondData and
 * IfData flags decide whether the footer shows loading or end text. Taps on a row or an avatar
 * route to the main tab handler or to a user page.
 */
package com.example.qingzhou;

import CustomView.RoundImageView;

import DataForm.CommentForm;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.qingzhou.Activity.Activity_UserThemeMessage;
import com.example.qingzhou.Activity.MyAppliction;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Adapter_SQ_Comment extends RecyclerView.Adapter {
    private Context mContext;
    public Adapter_SQ_Comment(Context context)
    {
        mContext = context;
    }
    /**
     * Receives raw server replies posted with arg1 100 and hands them to HandleCommentMessage on
     * the looper this handler was created on.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.arg1 == 100)
            {
                String string = (String) msg.obj;
                HandleCommentMessage(string);
            }
        }
    };
    /**
     * True from the moment a fetch thread starts until its reply is handled; it keeps footer
     * rebinds from starting a second request.
     */
    private boolean UplondData = false;
    /**
     * Becomes false once the server marks IsBeData as "NO", after which the footer shows the end
     * text instead of fetching.
     */
    private boolean IfData = true;
    private List<CommentForm> AllComment = new ArrayList<>();
    private String UserHeadSite="https://files.example/UserHead/";
    /**
     * Empties the list and rebinds so only the footer remains, then fetches again with a comment
     * count of zero.
     */
    public void ReshrechData()
    {
        AllComment = new ArrayList<>();
        notifyDataSetChanged();
        GetCommentMessage();
    }

    /**
     * New comments go to index 0 so they appear at the top without a fetch.
     */
    public void AddComment(CommentForm commentForm)
    {
        AllComment.add(0,commentForm);
        notifyDataSetChanged();
    }
    public void GetCommentMessage()
    {
        // Without a selected theme there is nothing to request, so the call returns at once.
        if(MyAppliction.Q_SelectedTheme == null)
        {
            return;
        }
        new Thread(){
            @Override
            public void run() {
                try {
                    // Both flags are set inside the worker thread, just before the request is
                    // sent.
                    UplondData = true;
                    IfData = true;
                    // The number of comments already held is sent as CommentCount; it is 0 right
                    // after ReshrechData.
                    int CommentCount = AllComment.size();
                    JSONObject json = new JSONObject();
                    json.put("Number", 2028);
                    json.put("CommentCount",CommentCount);
                    json.put("ThemeID", MyAppliction.Q_SelectedTheme.getThemeID());
                    // The request is "10000&" followed by a JSON object holding Number 2028,
                    // CommentCount and ThemeID.
                    String SendMessage = "10000&" + json.toString();
                    String Data = MyAppliction.SendData(SendMessage);

                    Message message = Message.obtain();
                    message.obj = Data;
                    message.arg1 = 100;
                    handler.sendMessage(message);
                } catch (JSONException e) {
                    Log.d("刷新帖子","异常");
                    e.printStackTrace();
                }
            }
        }.start();
    }

    public void HandleCommentMessage(String ServerData)
    {
        // Cleared before parsing so a later footer bind may fetch again, even if the reply fails
        // to parse.
        UplondData = false;
        try {
            JSONObject ServerJson = new JSONObject(ServerData);
            // Replies with any other Number are ignored without a rebind.
            if(ServerJson.getInt("Number") == 2028)
            {
                int DataCount = ServerJson.getInt("DataCount");
                if(ServerJson.getString("IsBeData").equals("NO"))
                {
                    IfData = false;
                }
                if(DataCount>0)
                {
                    // Comments are keyed by their index as a string, so a DataCount of 3 reads
                    // objects "0", "1" and "2" and appends them after the existing ones.
                    for(int i = 0 ; i<DataCount;i++)
                    {
                        JSONObject jsonObject = ServerJson.getJSONObject(i+"");
                        CommentForm commentForm =AnalysisComment(jsonObject);
                        AllComment.add(commentForm);
                    }
                }
                notifyDataSetChanged();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Copies only the keys that are present, so a missing key leaves that field at the CommentForm
     * default; a JSONException is logged and the partly filled form is still returned.
     */
    public CommentForm AnalysisComment(JSONObject jsonObject)
    {
        CommentForm commentForm = new CommentForm();
        try {
            if(jsonObject.has("UserName"))
            {
                commentForm.setUserName(jsonObject.getString("UserName"));
            }
            if(jsonObject.has("UserID"))
            {
                commentForm.setUserID(jsonObject.getString("UserID"));
            }
            if(jsonObject.has("PraiseCount"))
            {
                commentForm.setPraise(Integer.parseInt(jsonObject.getString("PraiseCount")));
            }
            if(jsonObject.has("Content"))
            {
                commentForm.setContent(jsonObject.getString("Content"));
            }
            if(jsonObject.has("Titme"))
            {
                commentForm.setIssueTime(jsonObject.getString("Titme")
                );
            }
            if(jsonObject.has("TitmeC"))
            {
                commentForm.setIssueTimeC(Long.parseLong(jsonObject.getString("TitmeC")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return commentForm;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_sq_comment,viewGroup,false);
        final ViewHolder holder = new ViewHolder(view);
        holder.fruitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int n = holder.getAdapterPosition();
                if(n==AllComment.size()) return;   //底部的加载/没有了一行
                // Tapping someone else's comment posts that comment's getName() value to the main
                // tab handler with arg1 105; tapping your own does nothing. The ids are compared
                // as strings, so the current user's id is converted with +"".
                if(!AllComment.get(n).getId().equals(MyAppliction.Q_UserMessage.getId()+""))
                {
                    Message message = Message.obtain();
                    message.obj = AllComment.get(n).getName();
                    message.arg1 = 105;
                    MyAppliction.Q_MainTabHandle.sendMessage(message);
                }
            }
        });
        holder.Image_Comment_UserHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int n = holder.getAdapterPosition();
                if(n==AllComment.size()) return;   //底部的加载/没有了一行
                // Opens Activity_UserThemeMessage for the comment's author, passing its name and
                // id as extras.
                Intent intent = new Intent(mContext, Activity_UserThemeMessage.class);
                intent.putExtra("UserName",AllComment.get(n).getName());
                intent.putExtra("UserID",AllComment.get(n).getId());
                mContext.startActivity(intent);
            }
        });

        return holder;
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ViewHolder vh = (ViewHolder) viewHolder;
        // The position equal to the list size is the footer, since getItemCount adds one.
        if(AllComment.size() == position)
        {
            // With no more data the comment layout is hidden, leaving only the end text.
            if(!IfData)
            {
                vh.getRelayout_Comment_Message().setVisibility(View.INVISIBLE);
                vh.getTv_Comment_Hint().setText("没有了.....");
            }else
                {
                // Binding the footer while no request is running is what loads the next page, so
                // scrolling to the bottom pages in more comments.
                if(!UplondData)
                {
                    vh.getTv_Comment_Hint().setText("加载中.....");
                    GetCommentMessage();
                }
            }
        }else
            {
                ShowCommentMessage(vh,position);
            }
    }
    public void ShowCommentMessage(ViewHolder vh,int position)
    {
        CommentForm commentForm = AllComment.get(position);
        // Visibility is restored because holders are recycled, and a holder last used as the
        // footer has its comment layout hidden.
        vh.getRelayout_Comment_Message().setVisibility(View.VISIBLE);

        // The avatar address is UserHeadSite plus the comment's id and ".jpg", with ico256 shown
        // when loading fails.
        Glide.with(mContext).load(UserHeadSite+commentForm.getId()+".jpg").error(R.drawable.ico256).into(vh.getImage_Comment_UserHead());
        Function_Gather.HandlerEmoji(mContext,commentForm.getContent(),vh.getTv_Comment_Message());
        vh.getTv_Comment_Time().setText(Function_Gather.stringForTime2(commentForm.getIssueTimeC()));
        Function_Gather.ShowName(mContext,commentForm.getName(),vh.getTv_Comment_UserName());
    }
    @Override
    public int getItemCount() {
        // The extra item is the footer row, so an empty list still yields 1.
        return AllComment.size()+1;
    }
    class ViewHolder extends RecyclerView.ViewHolder
    {
        View fruitView;
        RoundImageView Image_Comment_UserHead;
        TextView tv_Comment_UserName;
        TextView tv_Comment_Time;
        TextView tv_Comment_Message;
        RelativeLayout Relayout_Comment_Message;
        TextView tv_Comment_Hint;
        public ViewHolder(View root)
        {
            super(root);
            fruitView = root;
            Image_Comment_UserHead = (RoundImageView) root.findViewById(R.id.Image_UserHead);
            tv_Comment_UserName = (TextView) root.findViewById(R.id.tv_Comment_UserName);
            tv_Comment_Time = (TextView) root.findViewById(R.id.tv_Comment_Time);
            tv_Comment_Message = (TextView) root.findViewById(R.id.tv_Comment_Message);
            Relayout_Comment_Message = (RelativeLayout) root.findViewById(R.id.Relayout_Comment_Message);
            tv_Comment_Hint = (TextView) root.findViewById(R.id.tv_Comment_Hint);
        }

        public TextView getTv_Comment_Hint() {
            return tv_Comment_Hint;
        }

        public RelativeLayout getRelayout_Comment_Message() {
            return Relayout_Comment_Message;
        }

        public TextView getTv_Comment_Message() {
            return tv_Comment_Message;
        }

        public TextView getTv_Comment_Time() {
            return tv_Comment_Time;
        }

        public TextView getTv_Comment_UserName() {
            return tv_Comment_UserName;
        }

        public RoundImageView getImage_Comment_UserHead() {
            return Image_Comment_UserHead;
        }

        public View getFruitView() {
            return fruitView;
        }

    }
}
