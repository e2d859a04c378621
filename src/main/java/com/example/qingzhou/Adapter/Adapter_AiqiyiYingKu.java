/*
 * A RecyclerView adapter that pages through a film list loaded from one URL template, chosen by
 * the index passed to the constructor. Each fetch substitutes the current page number into the
 * template and requests it through AppConfig.Okhttp. The success callback unwraps the response,
 * parses it into Film_Class items, appends them, and notifies only the inserted range. The
 * constructor fetches the first page, and later calls to GetFilmMessage or refreshData append the
 * next page. Tapping a row opens Activity_Film_Play with that film's fields and its full JSON.
 */
package com.example.qingzhou.Adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.example.qingzhou.Activity.Activity_Film_Play;
import com.example.qingzhou.Activity.MyAppliction;
import com.example.qingzhou.DataClass.Film_Class;
import com.example.qingzhou.Function.AppConfig;
import com.example.qingzhou.Function_Gather;
import com.example.qingzhou.R;

import java.util.ArrayList;
import java.util.List;

public class Adapter_AiqiyiYingKu extends RecyclerView.Adapter {

    /**
     * Index into film_Ini.getAQY_JieKou(); a value outside that list makes every fetch throw
     * IndexOutOfBoundsException.
     */
    private int Number; //项目

    private int YeMa=1;//页码

    /**
     * Set when a request starts and cleared only in the success callback.
     */
    private boolean IfJiaZai=false;//是否正在加载

    private List<Film_Class> aiqiyiVideoMessages=new ArrayList<>();

    public Adapter_AiqiyiYingKu(int number) {
        this.Number = number;
        GetFilmMessage();
    }

    public void GetFilmMessage() {

        IfJiaZai=true;

        String ym=""+YeMa;
        String Url = MyAppliction.film_Ini.getAQY_JieKou().get(Number);
        // Replaces the page placeholder token in the template with the current page number, so
        // page 1 goes into the first request.
        Url=Url.replace("页码",ym);

        AppConfig.Okhttp(Url, new AppConfig.SaveCall_back() {
            @Override
            public void succeed(String messages, String msg) {
                Log.d("获取数据",messages);
                HandleFileMsg(messages);
                IfJiaZai=false;
            }

            @Override
            public void failing(String ex) {
            }
        });
        // Incremented as soon as the request is dispatched, so the next call asks for the
        // following page whether or not this one succeeds.
        YeMa+=1;

    }

    public void HandleFileMsg(String filmJson){
        // The response is wrapped as try...( payload )}catch(e){}. The pattern strips the start of
        // the text up to the first "(", and the second replace removes the tail. A response
        // without that prefix is parsed as it is.
        String qiancuo=MyAppliction.PPString(filmJson,"^try.*?\\(");//取得齐齿码
        /*进行数据处理*/
        List<Film_Class> FilmData=Function_Gather.JieXiAiqiyiJson(filmJson.replace(qiancuo == null ? "" : qiancuo,"").replace(")}catch(e){}",""));//装在数据
        // Appending, then notifying only the range from the old size, leaves existing rows bound.
        // For example, 20 rows plus 10 new ones notifies positions 20 to 29. An empty parse result
        // notifies nothing.
        int YuanCount=aiqiyiVideoMessages.size();//原有条数
        int Cont=FilmData.size();//增加的条数
        Log.d("加载影视数据",Cont+"");
        if(Cont>0){
            for (int i = 0; i < Cont; i++) {
                aiqiyiVideoMessages.add(FilmData.get(i));
            }
            notifyItemRangeInserted(YuanCount,Cont);
        }
    }

    /**
     * Appends the next page rather than reloading from page 1.
     */
    public void refreshData() {
        GetFilmMessage();
    }

    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only messages with arg1 100 carrying the raw response string in obj are handled;
            // they go through the same unwrap, parse and append steps as HandleFileMsg.
            switch (msg.arg1) {
                case 100:
                    String Jsonall = (String) msg.obj;
                    String qiancuo=MyAppliction.PPString(Jsonall,"^try.*?\\(");
                    List<Film_Class> FilmData=Function_Gather.JieXiAiqiyiJson(Jsonall.replace(qiancuo == null ? "" : qiancuo,"").replace(")}catch(e){}",""));
                    int YuanCount=aiqiyiVideoMessages.size();
                    int Cont=FilmData.size();
                    Log.d("影视信息",Cont+"--");
                    if(Cont>0){
                        for (int i = 0; i < Cont; i++) {
                            aiqiyiVideoMessages.add(FilmData.get(i));
                        }
                        notifyItemRangeInserted(YuanCount,Cont);
                    }
                    break;
            }
        }
    };


    class ViewHolder extends RecyclerView.ViewHolder{
        View fruitView;
        ImageView im_FilmImage;
        TextView tv_FilmName;

        public ViewHolder(View view) {
            super(view);
            fruitView=view;
            im_FilmImage=(ImageView) view.findViewById(R.id.iv_aiqiyi_image);
            tv_FilmName=(TextView) view.findViewById(R.id.tv_aiqiyi_filmname);
        }
        public View getFruitView(){
            return this.fruitView;
        }
        public ImageView getIm_FilmImage(){
            return this.im_FilmImage;
        }
        public TextView getTv_FilmName(){
            return this.tv_FilmName;
        }
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_aiqiyiyingku,viewGroup,false);
        final ViewHolder holder=new ViewHolder(view);
        holder.fruitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, so it stays correct after pages are inserted
                // above or below.
                int position=holder.getAdapterPosition();
                Context context=view.getContext();
                Film_Class film_class=aiqiyiVideoMessages.get(position);
                Intent intent=new Intent(context, Activity_Film_Play.class);
                intent.putExtra("Title",film_class.getVideoName());
                intent.putExtra("PlayPath",film_class.getPath());
                intent.putExtra("Link",film_class.getLink());
                intent.putExtra("ID",film_class.getVideoID());
                // Sends the full item serialized with fastjson alongside the separate title, path,
                // link and ID extras.
                intent.putExtra("Film_Class", JSON.toJSONString(film_class));

                context.startActivity(intent);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int Wz) {

        ViewHolder holder=(ViewHolder) viewHolder;
        TextView tv_FilmName=holder.getTv_FilmName();
        ImageView im_FilmImage=holder.getIm_FilmImage();
        // Each bind reloads the cover URL through Glide into the recycled ImageView and resets the
        // name.
        String CoverURL=aiqiyiVideoMessages.get(Wz).getCoverURL();
        Glide.with(holder.getFruitView().getContext())
                .load(CoverURL)
                .into(im_FilmImage);
        tv_FilmName.setText(aiqiyiVideoMessages.get(Wz).getVideoName());

        Log.d("加载影视数据","展示数据："+aiqiyiVideoMessages.size()+"  --  "+Wz+"  --  "+aiqiyiVideoMessages.get(Wz).getVideoName());

    }

    @Override
    public int getItemCount() {
        return aiqiyiVideoMessages.size();
    }
}
