/*
 * Shows a single-row header for one film category. The row holds a rounded, auto-playing Banner of
 * the category's covers, a caption with the category name, and a nested three-column staggered
 * grid driven by Adapter_AiqiyiYingKu. The category index given to the constructor selects both
 * the film list in MyAppliction.film_Ini and the name in its classify list. Tapping a banner image
 * opens Activity_Film_Play with that film's details, while the tv_jzgd link and refresh() both ask
 * the nested adapter to refresh. A Handler also parses wrapped JSON text into films and appends
 * them to a separate list.
 */
package com.example.qingzhou.Adapter;

import DataForm.GlideImageLoader;

import android.content.Context;
import android.content.Intent;
import android.graphics.Outline;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.example.qingzhou.Activity.Activity_Film_Play;
import com.example.qingzhou.Activity.MyAppliction;
import com.example.qingzhou.DataClass.Film_Class;
import com.example.qingzhou.Function_Gather;
import com.example.qingzhou.R;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

public class Film_Adapter extends RecyclerView.Adapter {



    private List<Film_Class> film_class;
    /**
     * Assigned in onBindViewHolder, so refresh() and the tv_jzgd click act on the nested adapter
     * from the latest bind. The row must have been bound before either is used.
     */
    private Adapter_AiqiyiYingKu myAdapter;
    /**
     * The category index. It picks the film list in the constructor, the caption in
     * onBindViewHolder, and the data for the nested adapter.
     */
    private int Number=0;

    public Film_Adapter(int i) {
        Number = i;
        // These films supply the banner images and are looked up again by position when a banner
        // image is tapped.
        film_class = MyAppliction.film_Ini.film_class.get(i);
      

    }

    private List<Film_Class> aiqiyiVideoMessages = new ArrayList<>();
    private int YeMa=0;

    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only messages with arg1 equal to 100 are handled, and their obj must hold the JSON
            // text as a String.
            if (msg.arg1==100){
                String jsonData= (String) msg.obj;
                // The text matched by the pattern try.*\( and the trailing )}catch(e){} are both
                // removed, leaving only the JSON body for Function_Gather.JieXiAiqiyiJson.
                jsonData=jsonData.replace(MyAppliction.PPString(jsonData,"try.*\\("),"")
                        .replace(")}catch(e){}","");
                List<Film_Class> FilmData= Function_Gather.JieXiAiqiyiJson(jsonData);
                // YuanCount keeps the old size so the notify call below starts at the first
                // appended item. For example, with 20 held and 10 parsed, it starts at 20.
                int YuanCount=aiqiyiVideoMessages.size();
                int Cont=FilmData.size();
                if (Cont>0){
                    for (int i=0;i<Cont;i++){
                        aiqiyiVideoMessages.add(FilmData.get(i));
                    }
                    notifyItemRangeChanged(YuanCount,aiqiyiVideoMessages.size());
                }


            }
        }
    };

    public void refresh(){
        myAdapter.refreshData();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View view= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_film,viewGroup,false);
        final Film_Adapter.ViewHolder holder=new Film_Adapter.ViewHolder(view);

        holder.fruitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.getAdapterPosition();

            }
        });


        holder.tv_jzgd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                myAdapter.refreshData();


            }
        });

        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ViewHolder holder = (ViewHolder) viewHolder;

        AddLB_Film(holder.getTbk_banner_dblb());


        // A new three-column vertical staggered grid and a new nested adapter are created on every
        // bind, so each rebind restarts the grid's data.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(3,RecyclerView.VERTICAL);
        holder.getRecyc_Film().setLayoutManager(layoutManager);

        myAdapter=  new Adapter_AiqiyiYingKu(Number);
        holder.getRecyc_Film().setAdapter(myAdapter);

        // The caption is the category name followed by 合集.
        holder.getTv_More().setText(MyAppliction.film_Ini.getClassify().get(Number)+"合集");




    }


    @Override
    public int getItemCount() {
        // The adapter always holds exactly one row, and all of its content lives inside that row.
        return 1;
    }

    class ViewHolder  extends  RecyclerView.ViewHolder{
        View fruitView;

        Banner tbk_banner_dblb;//轮播图
        RecyclerView Recyc_Film;

        TextView tv_More;
        TextView tv_jzgd;



        public ViewHolder(View root){
            super(root);
            fruitView=root;

            tbk_banner_dblb = (Banner) root.findViewById(R.id.tbk_banner_dblb);
            Recyc_Film = (RecyclerView) root.findViewById(R.id.Recyc_Film);
            tv_More = (TextView) root.findViewById(R.id.tv_More);
            tv_jzgd = (TextView) root.findViewById(R.id.tv_jzgd);

        }

        public TextView getTv_jzgd() {
            return tv_jzgd;
        }

        public TextView getTv_More() {
            return tv_More;
        }

        public RecyclerView getRecyc_Film() {
            return Recyc_Film;
        }

        public Banner getTbk_banner_dblb() {
            return tbk_banner_dblb;
        }

        public View getFruitView() {
            return fruitView;
        }
    }

    /**
     * Sets up the banner for this adapter's films. It clips the banner to a rectangle with
     * 20-pixel rounded corners, loads each cover URL through GlideImageLoader, switches images
     * every 2000 ms, and opens the tapped film.
     */
    public void AddLB_Film(Banner banner){
        //实现圆角
        banner.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0,0, view.getWidth(), view.getHeight(), 20f);
            }
        });
        banner.setClipToOutline(true);

        //设置资源路径

        List<Object> images = new ArrayList<>();


        // Images are added in list order, so a banner position is also the index into film_class
        // used by the click handler below.
        for (int i=0;i<film_class.size();i++){
            images.add(film_class.get(i).getCoverURL());
        }



        //设置加载器
        banner.setImageLoader(new GlideImageLoader());
        //设置轮播间隔时间
        banner.setDelayTime(2000);
        //设置图片网址或地址的集合
        banner.setImages(images);
        banner.start();

        final Context context=banner.getContext();

        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {

                Intent intent=new Intent(context,Activity_Film_Play.class);
                Film_Class film=film_class.get(position);
                intent.putExtra("Title",film.getVideoName());
                intent.putExtra("PlayPath",film.getPath());
                intent.putExtra("Link",film.getLink());
                intent.putExtra("ID",film.getVideoID());

                // Besides the separate fields, the whole film is passed as fastjson text under the
                // Film_Class key.
                intent.putExtra("Film_Class",JSON.toJSONString(film));

                context.startActivity(intent);

            }
        });

    }


}
