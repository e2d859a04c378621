/*
 * Lists titles read from a comma-separated value in the MyAppliction.Q_SaveJson config, one row
 * per title. Most rows show the value stored for that title in MyAppliction.Q_UploadingJson. Two
 * media titles instead embed a horizontal mode-2 Adapter_Theme_Image showing the chosen media, and
 * they write the media type and count back through AddThemeJson. Tapping a row posts its title and
 * position to the caller's Handler with arg1 100.
 */
package com.example.qingzhou;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.qingzhou.Activity.MyAppliction;

import java.util.HashMap;
import java.util.Map;

public class Adapter_Theme_Uploading extends RecyclerView.Adapter{
    private Context mContext;
    private Handler mHandler;
    private Map<String,String[]> ArrName = new HashMap<>();
    /**
     * Starts empty, so getItemCount returns 0 when the config holds no titles.
     */
    private String[] MessageArr = {};
    private String Title;


    public Adapter_Theme_Uploading(Context context,String title,Handler handler) {
        this.mContext = context;
        this.Title = title;
        //从配置文件获得数据
        String TitleMessage = MyAppliction.getJsonData(MyAppliction.Q_SaveJson,Title+"Title");
        Log.d("信息标题",TitleMessage);
        if(!TitleMessage.equals("")){
            // split(",") drops trailing empty strings, so a value such as "," also gives an empty
            // array; the length check below catches that as well as the empty string.
            this.MessageArr = TitleMessage.split(",");
            MyAppliction.Q_MessageTitle = MessageArr; //保存号
            // Stays null when the config value is empty, but then MessageArr is empty and no row
            // exists to be tapped.
            this.mHandler = handler;
        }
        if(MessageArr.length == 0){
            Toast.makeText(mContext,"警告，信息标题-解析出错！",Toast.LENGTH_LONG).show();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_themeuploading,viewGroup,false);
        Adapter_Theme_Uploading.ViewHolder holder = new Adapter_Theme_Uploading.ViewHolder(view);
        //当点击单项子布局时触发
        holder.getFruitView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //调用外部方法接口
                int n = holder.getAdapterPosition();
                Log.d("信息数组",MessageArr.length + "---" + n);
                // getAdapterPosition() returns -1 (NO_POSITION) while the holder has no valid
                // position, such as during removal, and such taps are only logged.
                if(n > -1){
                    Message message = Message.obtain();
                    message.obj = MessageArr[n];
                    // The receiver gets 100 in arg1 as the tag, the row index in arg2 and the
                    // title text in obj.
                    message.arg1 = 100;
                    message.arg2 = n;
                    mHandler.sendMessage(message);
                } else {
                    Log.d("信息数组","编号不正确：" + n);
                }
            }
        });
        return holder;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        //每项子布局加载时执行
        Adapter_Theme_Uploading.ViewHolder vh = (Adapter_Theme_Uploading.ViewHolder)viewHolder;
        // This local Title shadows the field and holds this row's title.
        String Title = MessageArr[i];
        RecyclerView Recyc_ListPictrue = vh.getRecyc_ListPictrue();
        // Media rows get a new horizontal list on every bind. Its mode-2 Adapter_Theme_Image only
        // reads Q_SelectedMedia and sends to its handler only in mode 1, so the null handler is
        // never used.
        if(Title.equals("图片/视频") || Title.equals("公司LOG")){
            Recyc_ListPictrue.setVisibility(View.VISIBLE);
            //创建布局管理器
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            //设置方向（横向滑动）
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            Recyc_ListPictrue.setLayoutManager(layoutManager); //设置布局管理器
            //创建适配器
            Adapter_Theme_Image adapterPictrue = new Adapter_Theme_Image(mContext,2,null);
            Recyc_ListPictrue.setAdapter(adapterPictrue);
            //设置新布局
            vh.getTv_ListUploading_Title().setText(Title);
            vh.getTv_ListUploading_Countent().setText("");
            // Each bind of a media row writes Q_SelectedMediaForm as a string and the selected
            // count into the theme JSON.
            MyAppliction.AddThemeJson("isVideo",MyAppliction.Q_SelectedMediaForm+""); //更新数据
            MyAppliction.AddThemeJson("ImageCount",MyAppliction.Q_SelectedMedia.size()); //更新数据
        } else {
            // INVISIBLE hides the nested list but keeps its space in the layout, unlike GONE.
            Recyc_ListPictrue.setVisibility(View.INVISIBLE);
            //设置标题
            vh.getTv_ListUploading_Title().setText(Title);
            // GetjsName maps the title to its JSON key, and the value under that key in
            // Q_UploadingJson is shown. The text is set in both branches, so a recycled row never
            // keeps another row's value.
            String JsName = MyAppliction.GetjsName(Title);
            String CompileMessage = MyAppliction.getJsonData(MyAppliction.Q_UploadingJson.toString(),JsName);
            Log.d("信息输入",MessageArr.length+"---刷新信息：" + Title + "---" + CompileMessage + " --- " + JsName);
            if(CompileMessage != ""){
                vh.getTv_ListUploading_Countent().setText(CompileMessage);
            } else {
                vh.getTv_ListUploading_Countent().setText("");
            }
        }
    }

    @Override
    public int getItemCount() {
        //返回信息标题数量
        return MessageArr.length;
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        View fruitView;
        TextView tv_ListUploading_Title;
        TextView tv_ListUploading_Countent;
        RecyclerView Recyc_ListPictrue;

        public ViewHolder(View root){
            super(root);
            this.fruitView = root;
            this.tv_ListUploading_Title = (TextView)root.findViewById(R.id.tv_ListUploading_Title);
            this.tv_ListUploading_Countent = (TextView)root.findViewById(R.id.tv_ListUploading_Countent);
            this.Recyc_ListPictrue = (RecyclerView)root.findViewById(R.id.Recyc_ListPictrue);
        }

        public View getFruitView() {
            return fruitView;
        }

        public RecyclerView getRecyc_ListPictrue() {
            return Recyc_ListPictrue;
        }

        public TextView getTv_ListUploading_Title() {
            return tv_ListUploading_Title;
        }

        public TextView getTv_ListUploading_Countent() {
            return tv_ListUploading_Countent;
        }
    }
}
