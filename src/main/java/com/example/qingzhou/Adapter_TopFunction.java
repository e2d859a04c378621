/*
 * Builds a row of shortcut entries from the comma-separated Top_Function value in
 * MyAppliction.Q_SaveJson; each entry shows its title and an icon whose path is read from the same
 * config. Tapping an entry opens Activity_Film or Activity_Exposure for two fixed titles, and
 * Acticity_MessageClass with the title as an extra for every other title. UserIsLoading treats a
 * MyAppliction.Q_UserMessage ID of 0 as not logged in and opens Activity_User_Landing.
 */
package com.example.qingzhou;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.qingzhou.Activity.Acticity_MessageClass;
import com.example.qingzhou.Activity.Activity_Exposure;
import com.example.qingzhou.Activity.Activity_Film;
import com.example.qingzhou.Activity.Activity_User_Landing;
import com.example.qingzhou.Activity.MyAppliction;

public class Adapter_TopFunction extends RecyclerView.Adapter {
    private Context mContext;
    /**
     * Set during construction, before the constructor body runs, so the titles reflect Q_SaveJson
     * as it is then, and later config changes are not seen by this adapter.
     */
    private String[] Message = MyAppliction.getJsonData(MyAppliction.Q_SaveJson,"Top_Function").split(",");

    public Adapter_TopFunction(Context context){
        this.mContext = context;
    }

    //创建ViewHolder
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_top_function,viewGroup,false);
        ViewHolder holder = new ViewHolder(view);
        //当点击单项子布局时触发
        holder.getFruitView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, because a holder may have been rebound to
                // another row since creation.
                int n = holder.getAdapterPosition();

                if(Message[n].equals("影视娱乐")){
                    Intent intent = new Intent(mContext,Activity_Film.class);
                    mContext.startActivity(intent);
                }else if(Message[n].equals("黑厂曝光")){
                    //调转黑厂曝光界面
                    Intent intent = new Intent(mContext,Activity_Exposure.class);
                    mContext.startActivity(intent);
                }else {
                    //跳转页面
                    Intent intent = new Intent(mContext,Acticity_MessageClass.class);
                    // Every other title opens this one activity, and the activity tells them apart
                    // by the Title extra.
                    intent.putExtra("Title",Message[n]);
                    mContext.startActivity(intent);
                }
            }
        });
        return holder;
    }

    //ViewHolder设置显示数据
    @SuppressLint("WrongConstant")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        ViewHolder vh = (ViewHolder)viewHolder;
        vh.getTv_List_Top_Title().setText(Message[i]); //加载文字

        // The icon key is the title plus "ico_Top", e.g. title News reads key Newsico_Top. The
        // value is appended to Q_SaveSite, and bt_collect shows if the load fails.
        String icoS = MyAppliction.getJsonData(MyAppliction.Q_SaveJson,Message[i]+"ico_Top");
        //以下加载图片
        Glide.with(mContext)
                .load(MyAppliction.Q_SaveSite +icoS)
                .error(R.drawable.bt_collect)
                .into(vh.getList_Top_Image());
    }

    @Override
    public int getItemCount() {
        return Message.length;
    }



    //自定义ViewHolder
    class ViewHolder extends RecyclerView.ViewHolder{
        View fruitView;
        TextView tv_List_Top_Title;
        private ImageView List_Top_Image;

        public ViewHolder(View root){
            super(root);
            this.fruitView = root;
            this.tv_List_Top_Title = (TextView)root.findViewById(R.id.tv_List_Top_Title);
            this.List_Top_Image = (ImageView)root.findViewById(R.id.List_Top_Image);
        }

        public ImageView getList_Top_Image() {
            return List_Top_Image;
        }

        public TextView getTv_List_Top_Title() {
            return tv_List_Top_Title;
        }

        public View getFruitView() {
            return fruitView;
        }
    }

    //判断用户是否登陆成功
    public boolean UserIsLoading(){
        //-------------------------------------------判断用户是否登陆-----------------------------------
        if(MyAppliction.Q_UserMessage.getId() == 0){
            // An ID of 0 means no logged-in user: the user sees a toast, Activity_User_Landing
            // opens, and the method returns false.
            Toast.makeText(mContext,"您需要先登录才可以继续操作",Toast.LENGTH_LONG).show();
            //跳转登录界面
            Intent intent = new Intent(mContext,Activity_User_Landing.class);
            mContext.startActivity(intent);
            return false;
        }else{
            return true;
        }
    }
}
