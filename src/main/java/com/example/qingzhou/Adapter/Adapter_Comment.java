/*
 * Backs a RecyclerView of comments under the theme taken from MyAppliction.Q_SelectedTheme,
 * followed by one extra footer row that shows a loading or end-of-list hint. Binding the footer
 * calls GetCommentMessage, which sends the number of comments already loaded as an offset and
 * appends the returned page, so reaching the bottom pages more comments in. UplondData and IfData
 * are shared between the request callbacks and onBindViewHolder to stop overlapping requests and
 * to choose the footer text. Row taps are passed to the owner's Handler, avatar and @-name taps
 * open a user page, and the delete button removes a comment locally and on the server.
 */
package com.example.qingzhou.Adapter;

import CustomView.CircleImageView;
import CustomView.CustomDialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.example.qingzhou.Activity.Activity_SQ_UserMessage;
import com.example.qingzhou.Activity.Activity_UserThemeMessage;
import com.example.qingzhou.Activity.MyAppliction;
import com.example.qingzhou.DataClass.Comment_msg;
import com.example.qingzhou.Function.AppUri;
import com.example.qingzhou.Function.ResultListener;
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

public class Adapter_Comment extends RecyclerView.Adapter {
    private Handler mHandle;
    private Context mContext;
 /**
  * True while a page request is running; the footer bind checks it, so rebinding the footer during
  * a request does not start a second one.
  */
 private boolean UplondData=false;
 /**
  * Becomes false when a page comes back with fewer than 10 comments or a request fails; the footer
  * then shows the end text and stops requesting.
  */
 private boolean IfData=true;
    private List<Comment_msg> AllComment=new ArrayList<>();//储存评论信息
    /**
     * The handler receives one Message per tap on another user's comment, with the commenter's
     * name in obj, 105 in arg1 and the commenter id in arg2.
     */
    public Adapter_Comment(Context context,Handler handler) {
        mHandle=handler;
        mContext=context;

    }

    //清空并重新加载评论
    public void ReshrechData()
    {
      // Replacing the list resets its size to 0, so the request below sends commentCount 0 and
      // fetches the first page again; the notify leaves only the footer visible meanwhile.
      AllComment=new ArrayList<>();
        notifyDataSetChanged();
       GetCommentMessage();
    }



   //添加评论信息到列表
    public void AddComment(Comment_msg CM)
    {


      // Inserted at index 0 so a new comment appears at the top; it also adds one to the size that
      // the next page request sends as commentCount.
      AllComment.add(0,CM);
      notifyDataSetChanged();



    }


    /**
     * Holds the views of one list_sq_comment row, which contains a normal comment layout, a
     * system-message text and the footer hint; binding decides which of these is visible.
     */
    class ViewHolder extends  RecyclerView.ViewHolder{
        View fruitView;
        CircleImageView  Image_UserHead; //用户头像
        TextView  tv_Comment_UserName; //用户名称
        TextView  tv_Comment_Time; //评论时间
        TextView  tv_Comment_Message; //评论内容
        TextView tv_zz;//楼主标志
        TextView tv_system;//系统消息
        TextView tv_delete;//删除评论

        public CircleImageView  getImage_UserHead(){return Image_UserHead;}
        public TextView getTv_zz(){return tv_zz;}

        RelativeLayout Relayout_Comment_Message;


        public TextView  getTv_Comment_Hint(){return tv_Comment_Hint;}
        TextView tv_Comment_Hint; //提示信息



        public  ViewHolder(View view)
        {
            super(view);
            fruitView=view;

            Image_UserHead=(CircleImageView) view.findViewById(R.id.Image_UserHead);
            tv_Comment_UserName=(TextView) view.findViewById(R.id.tv_Comment_UserName);
            tv_Comment_Time=(TextView)view.findViewById(R.id.tv_Comment_Time);
            tv_Comment_Message=(TextView)view.findViewById(R.id.tv_Comment_Message);
            Relayout_Comment_Message=(RelativeLayout) view.findViewById(R.id.Relayout_Comment_Message);
            // Starts hidden; onBindViewHolder makes it visible only for rows that are normal
            // comments.
            Relayout_Comment_Message.setVisibility(View.GONE);
            tv_Comment_Hint=(TextView) view.findViewById(R.id.tv_Comment_Hint);
            tv_zz=(TextView) view.findViewById(R.id.tv_zz);
            tv_system=(TextView)view.findViewById(R.id.tv_system);
            tv_delete=(TextView)view.findViewById(R.id.tv_delete);


        }

        public TextView getTv_Comment_Message(){return tv_Comment_Message;}
        public TextView getTv_Comment_Time(){return tv_Comment_Time;}

        public RelativeLayout getRelayout_Comment_Message(){return Relayout_Comment_Message;}

        public TextView getTv_Comment_UserName()

        {
            return tv_Comment_UserName;
        }

        public CircleImageView getImage_Comment_UserHead(){
            return   Image_UserHead;
        }
        public View getFruitView(){return fruitView;}

    }


    /**
     * Read once when the adapter is built; later changes to MyAppliction.Q_SelectedTheme do not
     * reach this adapter.
     */
    private ThemeMessage SelectedTheme= MyAppliction.Q_SelectedTheme;//获得先前打开的主题的信息


  /**
   * Requests the next page, using the current list size as the offset. Example: with 20 comments
   * loaded, commentCount is 20; if 7 come back, they are appended, IfData becomes false, and the
   * footer shows the end text when it is next bound.
   */
  public void  GetCommentMessage()
  {


      // Without a selected theme no request is sent and both flags keep their values.
      if(SelectedTheme==null) return;

      // Set before the asynchronous call so that a footer rebind during the request does not start
      // another; IfData is reset so the footer keeps its loading text.
      UplondData=true;
      IfData=true;

      int CommentCount=AllComment.size();

      Map<String, Object> bodyMap=new HashMap<String, Object>();//创建request body
      bodyMap.put("number", 4001);

      bodyMap.put("commentCount", CommentCount);
      bodyMap.put("themeID",SelectedTheme.getThemeID());

      ApiClient.requestNetHandle(mContext, AppUri.getComment,"",bodyMap, new ResultListener() {
          @Override
          public void onSuccess(String  result,String msg) {
              UplondData=false;

              List<Comment_msg> comment_msgList= JSON.parseArray(result, Comment_msg.class);

              // A page shorter than 10 is treated as the last. A page of exactly 10 keeps paging,
              // so after a full final page one more request is still sent.
              if(comment_msgList.size()<10) IfData=false;

              AllComment.addAll(comment_msgList);

              notifyDataSetChanged();



          }

          @Override
          public void onFailure(String msg) {
              // Clearing both flags stops the footer from retrying automatically; paging starts
              // again only after ReshrechData sets IfData back through GetCommentMessage.
              UplondData=false;
              IfData=false;
              notifyDataSetChanged();

          }
      });








  }

  //处理评论区信息
  public void HandleCommentMessage(String ServerData)
  {
      // Handles a raw JSON reply of another shape. The in-flight flag is cleared before parsing,
      // so even a reply with another number or broken JSON lets the footer request again.
      UplondData=false;
     try{

         JSONObject ServerJson=new JSONObject(ServerData);


         // Only replies whose number is 4001 are applied; any other reply is ignored without a
         // redraw.
         int  number=ServerJson.getInt("number");

         if(number==4001)//收到的是评论集合信息
         {


             int DataCount=ServerJson.getInt("count");



             String IsBeData=ServerJson.getString("IsBeData");

             // Any value other than "NO" leaves IfData unchanged.
             if(IsBeData.equals("NO")) IfData=false;


             if(DataCount>0)
             {


                 JSONObject jsonObject;


                 // Each comment is stored under its index as a string key; for example, count 3
                 // reads keys "0", "1" and "2". Each object is converted to Comment_msg with
                 // fastjson and appended in that order.
                 for(int i=0;i<DataCount;i++){

                     jsonObject=ServerJson.getJSONObject(""+i);

                     Comment_msg Com= JSON.parseObject(jsonObject.toString(),Comment_msg.class);

                     AllComment.add(Com);

                 }



             }

             notifyDataSetChanged();

         }




     }catch(JSONException e){

         // A malformed reply leaves the list unchanged and is only logged.
         e.printStackTrace();

     }




  }




    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Listeners are attached once per holder and look up the row with getAdapterPosition at
        // tap time, so they stay correct after inserts and removals shift the rows.
        View view= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_sq_comment,viewGroup,false);
        final ViewHolder holder=new ViewHolder(view);




        holder.getFruitView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on the current user's own comments send nothing.
                int  position=holder.getAdapterPosition();

                // The footer row (加载中 / 没有了) uses this holder too.
                if(position==AllComment.size()||AllComment.get(position).getUserID()==MyAppliction.Q_UserMessage.getId()) return;

                //创建Message来传递消息
                Message message= Message.obtain();
                message.obj=AllComment.get(position).getName();
                message.arg1=105;
                message.arg2=AllComment.get(position).getUserID();

                //发送
                mHandle.sendMessage(message);


            }
        });



        holder.tv_Comment_Message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                int  position=holder.getAdapterPosition();

                // Sends the same message as a tap on the whole row, so tapping the comment text
                // behaves like tapping the row.
                if(AllComment.get(position).getUserID()==MyAppliction.Q_UserMessage.getId()) return;

                //创建Message来传递消息
                Message message= Message.obtain();
                message.obj=AllComment.get(position).getName();
                message.arg1=105;
                message.arg2=AllComment.get(position).getUserID();

                //发送
                mHandle.sendMessage(message);

            }

        });


        holder.Image_UserHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int  position=holder.getAdapterPosition();

                // The id goes to goIntoUserzy as a string because it is put into the Intent as a
                // String extra.
                goIntoUserzy(AllComment.get(position).getUserName(), AllComment.get(position).getUserID()+"");
            }
        });

        holder.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //构建一个dialog ,让用户确认是否删除评论。
                CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
                builder.setMessage("您确定要删除这条评论吗？");
                builder.setTitle("删除评论");
                // The confirming action sits on the negative button and cancel on the positive
                // one; the labels, not the button roles, tell the user which is which.
                builder.setNegativeButton("确定",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {

                                // The position is read when the user confirms, not when the dialog
                                // opened. The row is removed locally right after the delete
                                // request is sent and does not wait for its result; the callback
                                // only shows a toast.
                                int  position=holder.getAdapterPosition();
                                deleteComment(AllComment.get(position));
                                AllComment.remove(position);
                                notifyDataSetChanged();
                                dialog.dismiss();//关闭对话框

                            }
                        });

                builder.setPositiveButton("取消",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                //点击取消按钮的动作
                                dialog.dismiss();

                            }
                        });
                builder.create().show();


            }
        });
        return holder;
    }





    @Override
    public void  onBindViewHolder(RecyclerView.ViewHolder holder,final int position){
        final   ViewHolder Vh=(ViewHolder) holder;


        // The position one past the data is the footer. Binding it is what triggers paging: if
        // more data may exist and no request is running, it shows the loading text and fetches the
        // next page.
        if(position==AllComment.size()) {//说明到列表底部了，则显示加载的字样
            Vh.getTv_Comment_Hint().setVisibility(View.VISIBLE);
            Vh.getRelayout_Comment_Message().setVisibility(View.GONE);
            Vh.tv_system.setVisibility(View.GONE);
            if(!IfData){//没有数据了

                Vh.getTv_Comment_Hint().setText("没有了.....");

            }else if(!UplondData)//当没没有在联网请求上拉时
            {

                Vh.getTv_Comment_Hint().setText("加载中.....");

                GetCommentMessage();

            }

            // Returns before any comment views are filled; for the footer they stay hidden.
            return;
        }


        Comment_msg commentMsg=AllComment.get(position);


        // A comment whose user id is 1 is drawn by showSystemMsg in tv_system, and the normal
        // comment layout is hidden.
        if(commentMsg.getUserID()==1)
        {
            Vh.tv_system.setVisibility(View.VISIBLE);
            Vh.Relayout_Comment_Message.setVisibility(View.GONE);
            showSystemMsg(Vh,commentMsg);

        }else
        {

            Vh.tv_system.setVisibility(View.GONE);
            Vh.Relayout_Comment_Message.setVisibility(View.VISIBLE);

            ShowCommentMessage(Vh,commentMsg);
            showDeleteTV(Vh,commentMsg);
        }


        // Every non-footer row hides the hint, because a recycled holder may have been used as the
        // footer.
        Vh.getTv_Comment_Hint().setVisibility(View.GONE);


    }
    //显示删除按钮
    public void  showDeleteTV(ViewHolder vh,Comment_msg commentMsg)
    {


        // Checked in this order: level "10" sees the button on every comment; a level "1" user who
        // wrote the theme sees it on every comment under it; anyone sees it on their own comments;
        // otherwise it is hidden. Every path sets the visibility because holders are recycled.
        String jibie_str=MyAppliction.Q_UserMessage.getJibie();
        int userid=MyAppliction.Q_UserMessage.getId();

        //管理员可以删除所有评论
        if(jibie_str.equals("10"))
        {

            vh.tv_delete.setVisibility(View.VISIBLE);
            return;


        }

        //楼主自己可以删除之下所有评论
        if(SelectedTheme.getUserID().equals(""+userid) &&jibie_str.equals("1"))
        {
            vh.tv_delete.setVisibility(View.VISIBLE);
            return;


        }


        //自己可以删除自己的评论
        if(commentMsg.getUserID()==userid ){

            vh.tv_delete.setVisibility(View.VISIBLE);
            return;

        }

        vh.tv_delete.setVisibility(View.GONE);


    }

    public void  ShowCommentMessage(final ViewHolder vh, final Comment_msg msg)
    {



        // The avatar URL is built from the commenter id; ico256 is shown if loading fails.
        Glide.with(mContext).load("https://images-bucket.example/UserHead/"+msg.getUserID()+ ".jpg").error(R.drawable.ico256).into(vh.getImage_Comment_UserHead());


        final  String str=msg.getContent();



        final TextView tv_Comment_Message=vh.getTv_Comment_Message();//评论内容

        //如果评论时艾特某人的
        if(!msg.getAitUserName().equals("")){

            // HandlerEmoji receives "@"+name as an extra argument. The clickable span starts at
            // index 0, covers the length of the bare name, and is drawn orange without an
            // underline; tapping it opens the mentioned user's page.
            String aituser=msg.getAitUserName();

            SpannableString spannableString= Function_Gather.HandlerEmoji(mContext,str,tv_Comment_Message,"@"+aituser);

            //如果网友选择了@对应的人时。

                spannableString.setSpan(new ClickableSpan() {

                    @Override
                    public void onClick(@NonNull View widget) {

                        goIntoUserzy(msg.getAitUserName(), msg.getAitUserID()+"");

                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(Color.parseColor("#fe8f00"));
                        ds.setUnderlineText(false);
                    }
                }, 0, aituser.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//一个不能相邻，包括之前。



            // Without LinkMovementMethod, ClickableSpan.onClick would not receive taps.
            tv_Comment_Message.setMovementMethod(LinkMovementMethod.getInstance());
            tv_Comment_Message.setText(spannableString);


        }else// 没有时正常显示

        {

            Function_Gather.HandlerEmoji(mContext,str,tv_Comment_Message);

        }


        vh.getTv_Comment_Time().setText(Function_Gather.stringForTime(msg.getTitmeC()));



        Function_Gather.ShowName(mContext,msg.getName(),vh.getTv_Comment_UserName());


         // Shows tv_zz when the commenter also wrote the theme; the ids are compared as strings
         // because the theme's user id is a String.
         if(SelectedTheme.getUserID().equals(""+msg.getUserID())) vh.getTv_zz().setVisibility(View.VISIBLE);
         else
             vh.getTv_zz().setVisibility(View.GONE);





    }

    //显示系统消息
    public void  showSystemMsg(ViewHolder Vh,Comment_msg msg)
    {
        TextView tv_SystemMsg=Vh.tv_system;


        // Built the same way as a mention, but the click span is always added and spans
        // aituser.length() characters from index 0, so a system comment is expected to carry a
        // non-null mentioned name.
        String aituser=msg.getAitUserName();


        String content=msg.getContent();

        SpannableString spannableString=  Function_Gather.HandlerEmoji(mContext,content,tv_SystemMsg,aituser);

        spannableString.setSpan(new ClickableSpan() {




            @Override
            public void onClick(@NonNull View widget) {

                goIntoUserzy(msg.getAitUserName(), msg.getAitUserID()+"");

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#fe8f00"));
                ds.setUnderlineText(false);
            }
        }, 0, aituser.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//一个不能相邻，包括之前。



        tv_SystemMsg.setMovementMethod(LinkMovementMethod.getInstance());
        tv_SystemMsg.setText(spannableString);

    }
    //前往用户主页，根据帖子的模式
    public void  goIntoUserzy(String Name,String UserID)
    {
        Intent intent =null;


        // Themes whose message form is "社区-不进社区" open Activity_SQ_UserMessage, and every other
        // form opens Activity_UserThemeMessage; both get UserName and UserID extras.
        if(SelectedTheme.getMessageForm().equals("社区-不进社区"))//不进社区的状态下打开社区用户主页
            intent = new Intent(mContext,  Activity_SQ_UserMessage.class);
        else
            intent =new Intent(mContext, Activity_UserThemeMessage.class);

        intent.putExtra("UserName",Name);
        intent.putExtra("UserID",UserID);
        mContext.startActivity(intent);

    }


    /**
     * Sends the comment id together with the theme id, the current user's id and socket value. The
     * outcome is shown only as a toast, and the list is not changed here.
     */
    public  void deleteComment(Comment_msg msg)
    {

        Map<String, Object> bodyMap=new HashMap<String, Object>();//创建request body
        bodyMap.put("number", 4015);
        bodyMap.put("themeID",SelectedTheme.getThemeID());
        bodyMap.put("userID", MyAppliction.Q_UserMessage.getId());
        bodyMap.put("sokent", MyAppliction.Q_UserMessage.getSocket());
        bodyMap.put("id", msg.getId());
        ApiClient.requestNetHandle(mContext, AppUri.deleteComment,"",bodyMap, new ResultListener() {
            @Override
            public void onSuccess(String  result,String msg) {

                Function_Gather.Toast(mContext,"删除成功");


            }

            @Override
            public void onFailure(String msg) {

                Function_Gather.Toast(mContext,"删除失败");
            }
        });


    }

    @Override
    public int getItemCount() {

        // One extra item for the footer, so even an empty list shows the footer, and binding it
        // starts the first load.
        return AllComment.size()+1;
    }

}
