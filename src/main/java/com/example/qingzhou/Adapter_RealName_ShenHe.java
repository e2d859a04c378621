/*
 * Lists pending real-name verification records fetched from the server and lets a reviewer approve
 * or reject each one. Construction starts a background request whose reply, newline-separated text
 * of '#'-separated fields, comes back through the inner handler. That handler parses records into
 * realNames, tells the caller's handler with arg1 100 and refreshes the list. The approve and
 * reject buttons send the verdict on another thread and drop the row locally without waiting for a
 * reply.
 */
package com.example.qingzhou;

import DataForm.RealName;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.qingzhou.Activity.MyAppliction;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Adapter_RealName_ShenHe extends RecyclerView.Adapter {
    private Handler mHandler;
    private Context mContext;
    private List<RealName> realNames = new ArrayList<>();
    private boolean IfData = false;
    public Adapter_RealName_ShenHe(Handler sendHandler, Context context)
    {
        GetRealNameMessage();
        mHandler = sendHandler;
        mContext = context;
    }
    /**
     * Runs on the looper of the thread that created the adapter, so parsing and
     * notifyDataSetChanged happen there rather than on the network thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg)
        {
            if(msg.arg1 == 100)
            {
                String ReturnData = (String) msg.obj;
                // Each reply line is one candidate record and is checked on its own.
                String[] StrArr = ReturnData.split("\n");
                for(int i = 0 ; i<StrArr.length;i++)
                {
                    String[] DataArr = StrArr[i].split("#");
                    // A line is accepted only when its first field is "leng" followed by the field
                    // count plus one; for example, a line split into 9 fields must start with
                    // "leng10". Fields 1 to 8 then fill the record in a fixed order.
                    if(DataArr[0].equals("leng"+(DataArr.length+1)))
                    {
                        RealName realName = new RealName();
                        realName.setUserID(DataArr[1]);
                        realName.setUserName(DataArr[2]);
                        realName.setName(DataArr[3]);
                        realName.setIDNumber(DataArr[4]);
                        realName.setPhoneNumber(DataArr[5]);
                        realName.setFiemName(DataArr[6]);
                        realName.setFirmPost(DataArr[7]);
                        // Field 8 is a millisecond timestamp, turned into a relative label by
                        // stringForTime.
                        realName.setTitmeC(stringForTime(Long.parseLong(DataArr[8])));
                        realNames.add(realName);
                    }else if(StrArr[i].equals("NO"))
                    {
                        IfData = false;
                    }
                }
                // A whole reply of exactly "NO" is checked as well as single lines.
                if(ReturnData.equals("NO"))
                {
                    IfData = false;
                }
                // The caller is notified after every reply, whether or not any record was parsed;
                // the message carries no data.
                Message message = Message.obtain();
                message.arg1 = 100;
                mHandler.sendMessage(message);
                Log.d("实名审核",ReturnData);
                Log.d("实名审核",realNames.size()+"");
                notifyDataSetChanged();
            }
        }
    };
    /**
     * The list is replaced first because the request sends the current list size, so the next
     * request carries a count of 0.
     */
    public void RefreshData()
    {
        realNames = new ArrayList<>();
        GetRealNameMessage();
    }
    /**
     * Sends "11024&<list size>&<socket value>" through MyAppliction.SendData on a new thread and
     * posts the raw reply to handler with arg1 100.
     */
    public void GetRealNameMessage()
    {
        new Thread()
        {
            public void run()
            {
                String SendData = "11024&"+realNames.size()+"&"+MyAppliction.Q_UserMessage.getSocket();
                String Data = MyAppliction.SendData(SendData);
                Message message = Message.obtain();
                message.obj = Data;
                message.arg1 = 100;
                handler.sendMessage(message);
            }
        }.start();
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_realname_shenhe,viewGroup,false);
        final ViewHolder holder = new ViewHolder(view);
        holder.fruitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.getAdapterPosition();
            }
        });
        holder.bt_RealName_NO.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the holder's current adapter position, so the right record is picked even
                // after earlier rows were removed.
                int n = holder.getAdapterPosition();
                // The verdict goes out on a background thread and the row is removed immediately,
                // without waiting for the server's answer.
                SendAudit("NO",realNames.get(n).getId());
                realNames.remove(n);
                notifyDataSetChanged();
            }
        });
        holder.bt_RealName_OK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int n = holder.getAdapterPosition();
                SendAudit("OK",realNames.get(n).getId());
                realNames.remove(n);
                notifyDataSetChanged();
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ViewHolder vh = (ViewHolder) viewHolder;
        Log.d("实名审核","11111111111");
        // Each record's image is fetched from this base address plus the record id and ".jpg",
        // falling back to ico256 when loading fails.
        String UserHeadSite ="https://files.example/QingZhou/RealNameImage/";
        RealName real = realNames.get(position);
        // Builds one multi-line block: time label, nickname, real name, ID number and phone, then
        // company and post on separate lines.
        String Message = "时间："+real.getTitmeC()+"\n昵称："+real.getUserName()+"\n实名："+real.getName()+"\n身份："+real.getIDNumber()+"\n电话："+real.getPhoneNumber();
        Message+="\n公司："+real.getFiemName()+"\n职位："+real.getFirmPost();
        vh.getTv_RealShenHe().setText(Message);
        Glide.with(mContext).load(UserHeadSite+real.getId()+".jpg").error(R.drawable.ico256).into(vh.getImage_RealShenHe_YYZZ());
    }

    @Override
    public int getItemCount() {

        Log.d("实名审核","数据数量："+realNames.size());
        return realNames.size();
    }
    class ViewHolder extends RecyclerView.ViewHolder
    {
        View fruitView;
        TextView tv_RealShenHe;
        ImageView Image_RealShenHe_YYZZ;
        Button bt_RealName_NO;
        Button bt_RealName_OK;

        public ViewHolder(View root)
        {
            super(root);
            fruitView = root;
            tv_RealShenHe = (TextView) root.findViewById(R.id.tv_RealShenHe);
            Image_RealShenHe_YYZZ = (ImageView) root.findViewById(R.id.Image_RealShenHe_YYZZ);
            bt_RealName_NO = (Button)root.findViewById(R.id.bt_RealName_NO);
            bt_RealName_OK = (Button)root.findViewById(R.id.bt_RealName_OK);
        }

        public Button getBt_RealName_NO() {
            return bt_RealName_NO;
        }

        public Button getBt_RealName_OK() {
            return bt_RealName_OK;
        }

        public ImageView getImage_RealShenHe_YYZZ() {
            return Image_RealShenHe_YYZZ;
        }

        public View getFruitView() {
            return fruitView;
        }

        public TextView getTv_RealShenHe() {
            return tv_RealShenHe;
        }
    }

    /**
     * Turns an epoch-millisecond time into a label by age. Under 180 seconds it gives "刚刚", under
     * an hour whole minutes, under 36000 seconds whole hours, and otherwise a yyyy-MM-dd date. For
     * example, an age of 500 seconds gives 500/60 = 8, so "8分钟前"; 20000 seconds gives 5 hours.
     */
    public static String stringForTime(long time)
    {
        Date d = new Date(time);
        String Hint="";
        long timec = System.currentTimeMillis();
        // Integer division rounds the age down to whole seconds; a time in the future gives a
        // negative age and falls into the first branch.
        long xc = (timec - time)/1000;
        if(xc<180)
        {
            Hint = "刚刚";
        }else if(xc < 3600)
        {
            long minutes = xc/60;
            Hint = minutes+"分钟前";
        }
        else if(xc < 36000)
        {
            long hours = xc/3600;
            Hint = hours+"小时前";
        }else
        {
            SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
            Hint = sf.format(d);
        }
        Log.d("发布时间","发布时间："+time+"----当前时间："+timec+"---时间差："+xc);
        return Hint;
    }
    /**
     * Sends "11025&<socket value>&<verdict>&<id>" on a new thread; the reply from SendData is
     * discarded.
     */
    public void SendAudit(String Sudit,String ID)
    {
        new Thread(){
            @Override
            public void run() {
                String string = "11025&"+MyAppliction.Q_UserMessage.getSocket()+"&"+Sudit+"&"+ID;
                MyAppliction.SendData(string);
            }
        }.start();
    }
}
