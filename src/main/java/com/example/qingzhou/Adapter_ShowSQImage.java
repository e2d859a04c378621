/*
 * Fills a grid of image cells for one ThemeMessage and opens the image browser when a picture cell
 * is tapped. The theme's image count sets both the number of cells and each cell's size. Whether
 * the theme is a video decides which URL each cell loads and whether the play label shows. Before
 * starting the browser, the click stores the theme in MyAppliction.Q_SelectedTheme, and that is
 * how the tapped theme reaches that screen along with the position extra.
 */
package com.example.qingzhou;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.qingzhou.Activity.MyAppliction;

/*显示主题的图片,并根据传入的theme判断是否是视频.
* */
public class Adapter_ShowSQImage extends RecyclerView.Adapter {
    private ThemeMessage theme;
    private Context mContext;
    private String ImageSite = "https://media.example/QingZhou/ThemeImage_slt/";
    private String ImageSite2 = "https://media.example/QingZhou/ThemeImage/";
    public Adapter_ShowSQImage(Context mContext,ThemeMessage theme){
        this.theme = theme ;
        this.mContext=mContext;
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_sq_image, parent, false);
        final ViewHolder holder = new ViewHolder(view);
        // The listener is attached once per holder, so the position is read at click time rather
        // than captured here, and a recycled holder reports the row it currently shows.
        holder.fruitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (theme.getIsVideo()==0){//如果不是视频,就浏览图片
                    MyAppliction.Q_SelectedTheme=theme;
                    Intent intent = new Intent(mContext,Activity_ImageBrowse.class);
                    // mContext may not be an Activity, and starting an activity from a
                    // non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK );
                    intent.putExtra("SelectedItem",position);
                    intent.putExtra("ifPhonePictrue",0);//是否是从本地查看
                    mContext.startActivity(intent);
                }else if (theme.getIsVideo()==1){

                    Log.d("播放视频",theme.getVideoPath());


                }

            }
        });

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
         ViewHolder viewHolder = (ViewHolder)holder;
        // Video themes load the same URL, Q_SaveSite plus the video path, into every cell. Picture
        // themes load ImageSite + themeID + "_" + position + ".jpg", so theme 57 at position 2
        // gives .../57_2.jpg. A failed load shows kong_2.
        if (theme.getIsVideo()==1){
            Glide.with(mContext).load(MyAppliction.Q_SaveSite+theme.getVideoPath()).error(R.drawable.kong_2).into(viewHolder.getImage_SQ());
        }
        else Glide.with(mContext).load(ImageSite+theme.getThemeID()+"_"+position+".jpg").error(R.drawable.kong_2).into(viewHolder.getImage_SQ());
    }

    @Override
    public int getItemCount() {
        return theme.getImageCount();
    }


    class ViewHolder extends RecyclerView.ViewHolder{
        ImageView Image_SQ;
        TextView bt_SQ_Play;
        View fruitView;
        public ViewHolder(View view){
            super(view);
            fruitView=view;
            Image_SQ=view.findViewById(R.id.Image_SQ);
            bt_SQ_Play=view.findViewById(R.id.bt_SQ_Play);
            // LV is the side of a square cell. With a screen width of 1080 it is (1080-270)/3 =
            // 270, so a single image becomes 540 wide by 675 high, two images 405 by 540, and
            // three or more 270 by 270.
            int LV=(MyAppliction.Screet_Width-270)/3;

            if (Adapter_ShowSQImage.this.theme.getImageCount()==1){

                Function_Gather.SetViewHight(Image_SQ,LV*5/2);//设置图片的长宽比
                Function_Gather.SetViewWidth(Image_SQ,LV*2);
            }else if (Adapter_ShowSQImage.this.theme.getImageCount()==2){

                Function_Gather.SetViewHight(Image_SQ,LV*2);
                Function_Gather.SetViewWidth(Image_SQ,LV*3/2);
            }
            else {Function_Gather.SetViewHight(Image_SQ,LV);
                Function_Gather.SetViewWidth(Image_SQ,LV);}
            if (theme.getIsVideo()==0)bt_SQ_Play.setVisibility(View.INVISIBLE);//如果是图像,就隐藏了
        }
        public ImageView getImage_SQ() {
            return Image_SQ;
        }
        public View getFruitView() {
            return fruitView;
        }

    }
}
