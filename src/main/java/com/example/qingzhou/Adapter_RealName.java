/*
 * Lists titles from a comma-separated config entry and shows beside each the value already stored
 * for it in the upload JSON. Tapping a row sends its title to the host Handler as obj, with arg1
 * 100. The titles are fixed when the adapter is built, and RefreshData only redraws so newer
 * stored values appear.
 */
package com.example.qingzhou;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.qingzhou.Activity.MyAppliction;

public class Adapter_RealName extends RecyclerView.Adapter {

    /**
     * Stays empty, giving zero rows, when the config entry is an empty string.
     */
    private String[] MessageArr = new String[0];
    private Handler mHandle;

    public Adapter_RealName(Handler h) {
        mHandle = h;
        String TitleMessage = MyAppliction.getJsonData(MyAppliction.Q_SaveJson, "实名认证Title");
        Log.d("信息标题", TitleMessage);
        if (!TitleMessage.equals("")) {
            MessageArr = TitleMessage.split(",");
        }
    }

    public void RefreshData() {
        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //创建视图
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_realname, parent, false);
        final ViewHolder holder = new ViewHolder(view);
        //为条目设置点击监听
        holder.fruitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();

                //实名信息认证
                Message msg = Message.obtain();
                msg.arg1 = 100;
                // The adapter position indexes MessageArr directly, one title per row.
                msg.obj = MessageArr[position];
                mHandle.sendMessage(msg);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        //获取当前条目类型
        String Title = MessageArr[position];
        viewHolder.getTv_RealName_Title().setText(Title);
        //处理内容
        String JsName = MyAppliction.GetjsName(Title);
        String CompileMessage = MyAppliction.getJsonData(MyAppliction.Q_UploadingJson.toString(), JsName);
        if (CompileMessage != "") {
            viewHolder.getTv_RealName_Countent().setText(CompileMessage);
        } else {
            viewHolder.getTv_RealName_Countent().setText("");
        }
    }

    @Override
    public int getItemCount() {
        // One row per configured title.
        return MessageArr.length;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_RealName_Title;

        View fruitView;

        TextView tv_RealName_Countent;

        public ViewHolder(View view) {
            super(view);
            fruitView = view;
            tv_RealName_Title = view.findViewById(R.id.tv_RealName_Title);
            tv_RealName_Countent = view.findViewById(R.id.tv_RealName_Countent);
        }

        public View getFruitView() {
            return fruitView;
        }

        public TextView getTv_RealName_Countent() {
            return tv_RealName_Countent;
        }

        public TextView getTv_RealName_Title() {
            return tv_RealName_Title;
        }
    }


}
