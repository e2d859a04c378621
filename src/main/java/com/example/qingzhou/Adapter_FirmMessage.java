/*
 * Lists companies fetched from a server in pages, and lets the user delete a company or ask for a
 * call to it. GetFirmMessage sends the current list size on a worker thread. The reply returns to
 * handler as arg1 100, and each newline-separated record is split on '#' and appended; binding the
 * last row asks for the next page. Delete removes the row locally and sends the ID without waiting
 * for a reply. Call sends the row's ID and passes the outcome to the Handler given to the
 * constructor via arg1 101. Rows change only in handler and in click listeners, never on the
 * worker threads.
 */
package com.example.qingzhou;

import DataForm.FirmMessage;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.qingzhou.Activity.MyAppliction;

import java.util.ArrayList;
import java.util.List;

public class Adapter_FirmMessage extends RecyclerView.Adapter {

    private List<FirmMessage> firmMessages = new ArrayList<>();

    private boolean UplondData=false;
    /**
     * Whether the last page added any row; once false, reaching the end of the list no longer
     * requests more.
     */
    private boolean IfData=true;
    private int Selected=0;

    /**
     * Receives call outcomes: arg1 100 with the FirmMessage when the server answered YES,
     * otherwise arg1 101 with no obj.
     */
    private Handler Fhandle=null;

    public Adapter_FirmMessage(Handler h) {
        Fhandle=h;
        // The first request goes out at construction, with 0 as the list size.
        GetFirmMessage();
    }

    /**
     * Created without a Looper argument, so it runs on the looper of the thread that constructs
     * the adapter; the worker threads only post to it.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.arg1) {
                case 100:
                    UplondData=false;
                    // Size before appending, compared below to tell whether this page added
                    // anything.
                    int Count=firmMessages.size();
                    String ReturnData=(String) msg.obj;
                    String[] DataArr = ReturnData.split("\n");
                    for(int i=0;i<DataArr.length;i++){
                        String[] FirmData=DataArr[i].split("#");
                        FirmMessage Firm =new FirmMessage();
                        Log.d("公司信息查看","长度："+FirmData.length+"   ---"+DataArr[i]);
                        // Only lines whose first field is leng7 and that have at least five fields
                        // are kept. For example, "leng7#12#n#m#555" gives ID 12, name n, linkman m
                        // and phone 555. Other lines, including an empty one after a trailing
                        // newline, are skipped.
                        if(FirmData[0].equals("leng7") && FirmData.length>4){
                            Firm.setID(FirmData[1]);
                            Firm.setFirmName(FirmData[2]);
                            Firm.setLinkman(FirmData[3]);
                            Firm.setPhone(FirmData[4]);
                            // A sixth field is added as a second phone after a full-width
                            // semicolon, but only when the first phone is non-empty; otherwise it
                            // is dropped.
                            if(FirmData.length>5 && !FirmData[4].equals("")){
                                Firm.setPhone(FirmData[4]+"；"+FirmData[5]);
                            }
                            firmMessages.add(Firm);
                        }
                    }
                    Log.d("公司信息查看",""+firmMessages.size());
                    IfData=firmMessages.size()>Count;   //一条都没有新增就是取完了
                    notifyDataSetChanged();
                    break;
                case 101:
                    //返回值#成功失败      的  格式；和点下去的那一行一起回来
                    Object[] reply=(Object[]) msg.obj;
                    String result=(String) reply[0];
                    FirmMessage Firm=(FirmMessage) reply[1];
                    // Success needs exactly two fields with YES as the second. "x#YES" succeeds,
                    // while "x#NO" or a reply with no '#' fails.
                    String[] Data=result.split("#");
                    Message message= Message.obtain();
                    if(Data.length==2 && Data[1].equals("YES")){
                        message.arg1=100;
                        message.obj=Firm;
                    }else {
                        message.arg1=101;
                        // remove(Object) drops the first entry equal to the FirmMessage carried
                        // with the reply, so the row is found even if positions shifted while the
                        // request was out.
                        firmMessages.remove(Firm);
                        notifyDataSetChanged();
                    }
                    Fhandle.sendMessage(message);
                    break;
            }
        }
    };
    public void GetFirmMessage(){
        // While true, onBindViewHolder does not start another fetch. It is set here, before the
        // thread starts, and cleared when the reply is applied.
        UplondData=true;
        Thread Thdata_getSend = new Thread() {//子线程
            @Override
            public void run() {
                //发送信息格式：11030&公司显示的数量&我的社交网络
                String SendMessage="11030&"+firmMessages.size()+"&"+MyAppliction.Q_UserMessage.getSocket();
                // Whatever SendData returns is posted unparsed to handler as arg1 100.
                String Data=MyAppliction.SendData(SendMessage);
                Message message= Message.obtain();
                message.obj=Data;
                message.arg1=100;
                handler.sendMessage(message);
            }
        };
        Thdata_getSend.start();
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_firmmessage,viewGroup,false);
        ViewHolder holder = new ViewHolder(view);
        holder.getBt_Firm_Delete().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //根据列表位置获取公司ID  删除
                int n=holder.getAdapterPosition();
                // The tapped row's ID is read first. The list is then scanned for the first row
                // with that ID, and only that row is removed and deleted on the server.
                String ID=firmMessages.get(n).getID();
                for(int s=0;s<firmMessages.size();s++){
                    if(firmMessages.get(s).getID().equals(ID)){
                        firmMessages.remove(s);
                        //向服务器发送删除命令
                        DeleteFirm(ID);
                        break;
                    }
                }
                // Runs even when no row matched, which just redraws the same list.
                notifyDataSetChanged();
            }
        });
        holder.getBt_Firm_Bo().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int n=holder.getAdapterPosition();
                // StartCall takes the row at Selected at once; its thread and the 101 reply use
                // that row.
                Selected=n;
                //向服务器发送拨打电话命令
                StartCall();
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        ViewHolder holder = (ViewHolder) viewHolder;
        // The first line joins ID and name with "---", e.g. "12---n".
        holder.getTv_FirmName().setText(firmMessages.get(i).getID()+"---"+firmMessages.get(i).getFirmName());
        holder.getTv_FirmLinkman().setText(firmMessages.get(i).getLinkman());
        holder.getTv_FirmPhone().setText(firmMessages.get(i).getPhone());
        // Binding the last row requests the next batch, unless a request is already in flight or
        // the last batch brought nothing new.
        if(i==firmMessages.size()-1 && !UplondData && IfData)
            GetFirmMessage();//新增
    }

    //获取条数
    @Override
    public int getItemCount() {
        return firmMessages.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        View fruitView;
        TextView tv_FirmName,tv_FirmLinkman,tv_FirmPhone;
        Button bt_Firm_Delete,bt_Firm_Bo;
        public ViewHolder(@NonNull View root) {
            super(root);
            fruitView=root;
            tv_FirmName=root.findViewById(R.id.tv_FirmName);
            tv_FirmLinkman=root.findViewById(R.id.tv_FirmLinkman);
            tv_FirmPhone=root.findViewById(R.id.tv_FirmPhone);
            bt_Firm_Delete=root.findViewById(R.id.bt_Firm_Delete);
            bt_Firm_Bo=root.findViewById(R.id.bt_Firm_Bo);
        }

        public Button getBt_Firm_Bo() {
            return bt_Firm_Bo;
        }

        public Button getBt_Firm_Delete() {
            return bt_Firm_Delete;
        }

        public TextView getTv_FirmLinkman() {
            return tv_FirmLinkman;
        }

        public TextView getTv_FirmName() {
            return tv_FirmName;
        }

        public TextView getTv_FirmPhone() {
            return tv_FirmPhone;
        }

        public View getFruitView() {
            return fruitView;
        }

        }

    /**
     * The reply of SendData is discarded; the caller has already removed the row from the list.
     */
    public void DeleteFirm(String ID){
        //向服务器发送删除公司命令
        Thread Thdata_getSend = new Thread() {//子线程
            @Override
            public void run() {
                //发送信息格式：11031&公司ID&经纪人ID
                String SendMessage="11031&"+ID+"&"+MyAppliction.Q_UserMessage.getId();
                 MyAppliction.SendData(SendMessage);
            }
        };
        Thdata_getSend.start();
    }
    /**
     * Takes the row at Selected when tapped; its ID is sent on the worker thread. The server's
     * reply is posted to handler as arg1 101, together with that row.
     */
    public void StartCall(){
        // Final so the anonymous thread can capture it. It is read on the calling thread, so a
        // later change to Selected or to the list does not change which company is called.
        final FirmMessage Firm=firmMessages.get(Selected);
        Thread Thdata_getSend = new Thread() {//子线程
            @Override
            public void run() {
                //根据公司列表序号取ID
                String ID=Firm.getID();
                //发送信息格式：11032&公司ID&经纪人ID
                String SendMessage="11032&"+ID+"&"+MyAppliction.Q_UserMessage.getId();
                String Data=MyAppliction.SendData(SendMessage);
                Message message= Message.obtain();
                message.arg1=101;
                message.obj=new Object[]{Data,Firm};
                handler.sendMessage(message);
            }
        };
        Thdata_getSend.start();
    }
}
