/*
 * Shows a fixed grid of invite and points actions, three cells per row, each with a caption and an
 * icon. Each cell is sized from the screen width when its holder is created. A tap is handled in
 * one of three ways: show a popup, start the detail activity, or pass the action to the host.
 * Actions for the host go to its Handler as a Message whose obj is the action's label. Both the
 * click dispatch and the icon choice match on the exact label strings in HandleArr.
 */
package com.example.qingzhou;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.qingzhou.Activity.MyAppliction;

public class Adapter_InviteHandle extends RecyclerView.Adapter{

    /**
     * The order here fixes the grid order, and the position-to-label lookup in both click and
     * bind. Nine labels fill three rows of three. A label changed here but not in the switches
     * silently loses its action and its icon.
     */
    private String[] HandleArr = {"积分明细","我的推广码","设置推广码","积分转账","积分提现","兑换金币","推广规则","积分用途","立即推广"};

    /**
     * The constructor sizes the cell once, so every inflated cell gets the same width and height
     * whatever its position.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_Right;

        RelativeLayout Relayout_Invite_List;

        TextView tv_Invite_List_Handle;

        ImageView Image_List_tb;

        View fruitView;

        public ViewHolder(View view) {
            super(view);
            fruitView = view;
            tv_Right = view.findViewById(R.id.tv_Right);

            Relayout_Invite_List = view.findViewById(R.id.Relayout_Invite_List);

            tv_Invite_List_Handle = view.findViewById(R.id.tv_Invite_List_Handle);
            Image_List_tb = view.findViewById(R.id.Image_List_tb);

            // Three items per row
            int ItemWidth = (MyAppliction.Screet_Width-20)/3;

            // Example: on a 1080-pixel-wide screen each cell is (1080-20)/3 = 353 wide and 353-60
            // = 293 high.
            Function_Gather.SetViewWidth(Relayout_Invite_List,ItemWidth);
            Function_Gather.SetViewHight(Relayout_Invite_List,ItemWidth-60);
        }

        public ImageView getImage_List_tb() {
            return Image_List_tb;
        }

        public TextView getTv_Right() {
            return tv_Right;
        }

        public TextView getTv_Invite_List_Handle() {
            return tv_Invite_List_Handle;
        }

        public RelativeLayout getRelayout_Invite_List() {
            return Relayout_Invite_List;
        }

        public View getFruitView() {
            return fruitView;
        }
    }


    private Context mContext;

    private Handler mHandle;

    /**
     * The Context is used for popups and for starting activities. The Handler receives the actions
     * the adapter does not handle itself.
     */
    public Adapter_InviteHandle(Context context, Handler Hnd){
        mContext = context;
        mHandle = Hnd;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_invitehandle, parent, false);
        final ViewHolder holder = new ViewHolder(view);

        // The listener is attached once per holder and reads the position at click time, so a
        // recycled holder dispatches the label it currently shows.
        holder.fruitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int position = holder.getAdapterPosition();

                // A Message is obtained on every click, but only the cases that delegate to the
                // host fill it and send it.
                Message msg = Message.obtain();

                String Messages ;
                // arg1 102 asks the host to handle the action named in obj
                switch (HandleArr[position]){

                    // The popup shows the invite ID. When that ID is the empty string, the text is
                    // replaced by a hint to set one.
                    case "我的推广码":
                        Messages = "您的推广码为：" + MyAppliction.Q_UserMessage.getInviteID()+" ，邀请好友注册时填写该邀请码您即可获得相应积分,积分可提现.您也可以设置自定义的推广码";

                        if(MyAppliction.Q_UserMessage.getInviteID().equals("")){
                            Messages = "您还没有推广码,可以点击设置推广码。";
                        }

                        Function_Gather.PopupDownLoad(mContext, "我的邀请码",Messages,"确定");
                        break;

                    case "设置推广码":
                        msg.arg1 = 102;
                        msg.obj = "设置推广码";
                        mHandle.sendMessage(msg);
                        break;

                    // Opens the detail screen directly rather than going through the host's
                    // Handler.
                    case "积分明细":
                        Intent Intentapp = new Intent(mContext,Activity_Invite_Detail.class);
                        mContext.startActivity(Intentapp);
                        break;

                    case "推广规则":
                        // The rule text comes from the shared hint JSON under the key tg_Rule. The
                        // points-use case below reads tg_Invite_Use the same way.
                        Messages = MyAppliction.getJsonData(MyAppliction.Q_HintJson,"tg_Rule");
                        Function_Gather.PopupDownLoad(mContext, "推广规则",Messages,"确定");
                        break;

                    case "积分提现":
                        msg.arg1 = 102;
                        msg.obj = "积分提现";
                        mHandle.sendMessage(msg);
                        break;

                    case "立即推广":
                        msg.arg1 = 102;
                        msg.obj = "立即推广";
                        mHandle.sendMessage(msg);
                        break;

                    case "积分用途":
                        Messages = MyAppliction.getJsonData(MyAppliction.Q_HintJson,"tg_Invite_Use");
                        Function_Gather.PopupDownLoad(mContext, "积分用途",Messages,"确定");
                        break;

                    case "积分转账":
                        msg.arg1 = 102;
                        msg.obj = "积分转账";
                        mHandle.sendMessage(msg);
                        break;

                    case "兑换金币":
                        msg.arg1 = 102;
                        msg.obj = "兑换金币";
                        mHandle.sendMessage(msg);
                        break;
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        ViewHolder Holder = (ViewHolder) holder;

        // The label is looked up by bind position, which matches the array index because the
        // adapter has no headers or extra rows.
        String Handle = HandleArr[position];

        Holder.getTv_Invite_List_Handle().setText(Handle);

        // The last item of each row has no right divider
        if((position+1)%3 == 0){
            // Positions 2, 5 and 8 give (position+1)%3 == 0. The else branch restores visibility
            // because a recycled holder may have been hidden earlier.
            Holder.getTv_Right().setVisibility(View.INVISIBLE);
        }else{
            Holder.getTv_Right().setVisibility(View.VISIBLE);
        }

        ImageView IV = Holder.getImage_List_tb();

        // Mapping is two-step: label to index, then index to drawable. A label with no case keeps
        // -1, hits the default, and leaves the holder's previous image in place.
        int Select = -1;

        switch (Handle){

            case "我的推广":
                Select = 0;
                break;

            case "积分明细":
                Select = 1;
                break;

            case "我的推广码":
                Select = 2;
                break;

            case "设置推广码":
                Select = 3;
                break;

            case "积分转账":
                Select = 4;
                break;

            case "积分提现":
                Select = 5;
                break;

            case "兑换金币":
                Select = 6;
                break;

            case "推广规则":
                Select = 7;
                break;

            case "积分用途":
                Select = 8;
                break;

            case "立即推广":
                Select = 9;
                break;
        }

        switch (Select){

            case 0:
                IV.setImageResource(R.drawable.invite_tg);
                break;

            case 1:
                IV.setImageResource(R.drawable.invite_mx);
                break;

            case 2:
                IV.setImageResource(R.drawable.invite_tgid);
                break;

            case 3:
                IV.setImageResource(R.drawable.invite_set);
                break;

            case 4:
                IV.setImageResource(R.drawable.invite_zz);
                break;

            case 5:
                IV.setImageResource(R.drawable.invite_txx);
                break;

            case 6:
                IV.setImageResource(R.drawable.invite_dh);
                break;

            case 7:
                IV.setImageResource(R.drawable.invite_gz);
                break;

            case 8:
                // Index 8 uses the same drawable as index 0.
                IV.setImageResource(R.drawable.invite_tg);
                break;

            case 9:
                IV.setImageResource(R.drawable.invite_fx);
                break;

            default:
                break;
        }

    }

    @Override
    public int getItemCount() {
        // The count is fixed at the array length (nine), so the grid never changes size at
        // runtime.
        return HandleArr.length;
    }
}
