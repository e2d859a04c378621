/*
 * Lists conversations read from the local database through DB_Handle, one row each with name,
 * time, content, avatar and an unread badge. refresh_msg replaces the whole list and, if an
 * empty-state TextView was given, shows it only when there are no entries. A tap clears that
 * conversation's unread count in both the database and memory, then opens a notice screen or the
 * chat screen depending on the chat type.
 */
package com.example.qingzhou.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.qingzhou.Activity.Activity_Chat;
import com.example.qingzhou.Activity_Inform;
import com.example.qingzhou.DataClass.MqMessage;
import com.example.qingzhou.Function_Gather;
import com.example.qingzhou.R;
import com.example.qingzhou.tool.DB_Handle;

import java.util.ArrayList;
import java.util.List;

public class Adapter_MQ_MSG extends   RecyclerView.Adapter {





    private   Context context;
    private  List<MqMessage> all_msg=new ArrayList<>();
    /**
     * Null when the one-argument constructor is used; refresh_msg then skips the empty-state
     * toggle.
     */
    private   TextView tv_no_msg;

    public Adapter_MQ_MSG(Context context)
    {
        this.context=context;

    }

    public Adapter_MQ_MSG(Context context,TextView tv)
    {
        this.context=context;
        this.tv_no_msg=tv;
    }

    //从数据库获得消息
    public  void  refresh_msg()
    {

        // The list starts empty and is replaced wholesale here, so rows appear only after the
        // first call.
        all_msg= DB_Handle.get(context).readNewMessage();


        notifyDataSetChanged();

        if(tv_no_msg==null) return;

        if( all_msg.size()==0)
            tv_no_msg.setVisibility(View.VISIBLE);
        else
            tv_no_msg.setVisibility(View.GONE);

    }






    class ViewHolder extends  RecyclerView.ViewHolder{

        View fruitView;
        ImageView img_user_head;
        TextView tv_msg_count;//消息数量
        TextView tv_time;
        TextView tv_name;
        TextView tv_Content;













        public  ViewHolder(View view)
        {
            super(view);
            fruitView=view;
            img_user_head=(ImageView) view.findViewById(R.id.img_user_head);
            tv_msg_count=(TextView) view.findViewById(R.id.tv_msg_count);//消息数量
            tv_time=(TextView) view.findViewById(R.id.tv_time);
            tv_name=(TextView)view.findViewById(R.id.tv_name);
            tv_Content=(TextView) view.findViewById(R.id.tv_Content);

        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_mq_msg,viewGroup,false);
        final ViewHolder holder=new ViewHolder(view);

        holder.fruitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                int  position=holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) return;   //上一次点击的刷新还没布局完

                MqMessage mqMessage =all_msg.get(position);

                //清除该会话的未读数

                DB_Handle.get(context).upUnreadMsg(mqMessage.getFrom_id());
                // The in-memory count is also set to 0, so the redraw hides the badge without
                // reading the database again.
                mqMessage.setNewMsgCount(0);

                notifyDataSetChanged();


                // Types 3, 4 and 5 open Activity_Inform with different Title extras; every other
                // type opens Activity_Chat without extras.
                switch (mqMessage.getChatType())
                {

                    case 3://平台公告
                        //跳转信息页面
                        Intent noticeIntent = new Intent(context, Activity_Inform.class);
                        noticeIntent.putExtra("Title","官方公告");


                        context.startActivity(noticeIntent);

                        break;
                    case 4:
                        //跳转信息页面

                        Intent systemIntent = new Intent(context, Activity_Inform.class);
                        systemIntent.putExtra("Title","系统通知");


                        context.startActivity(systemIntent);
                        break;

                    case 5:
                        //跳转信息页面

                        Intent payIntent = new Intent(context, Activity_Inform.class);
                        payIntent.putExtra("Title","支付助手");


                        context.startActivity(payIntent);
                        break;

                        default:

                            context.startActivity(new Intent(context, Activity_Chat.class));

                }


            }
        });

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        ViewHolder Vh = (ViewHolder) holder;


        final MqMessage mqMessage = all_msg.get(position);


        int Count= mqMessage.getNewMsgCount();


        Function_Gather.show_Name(mqMessage,Vh.tv_name);


        Vh.tv_time.setText(Function_Gather.stringForTime(mqMessage.getCreateTime()));


        Vh.tv_Content.setText(mqMessage.getContent());


        //加载头像

        Glide.with(context).load(mqMessage.getFrom_avatar()).error(R.drawable.ico256).into(Vh.img_user_head);


        // A count of 0 hides the badge; both branches set visibility because holders are recycled.
        if(Count==0)  Vh.tv_msg_count.setVisibility(View.GONE);
        else
        {

            // Counts above 99 are capped; for example, 150 shows "99+" and 42 shows "42".
            String str_count=(Count>99)?"99+":(""+Count);

            Vh.tv_msg_count.setText(str_count);
            Vh.tv_msg_count.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getItemCount() {

        return all_msg.size();
    }



}
