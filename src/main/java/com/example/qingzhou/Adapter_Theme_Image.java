/*
 * Drives a grid of media thumbnails whose data source and behaviour depend on the mode int
 * ifPhonePictrue. Mode 0 loads numbered theme images from a server path. Modes 1, 3 and 4 show
 * every entry of the shared list MyAppliction.Q_ArrMedia with a select button, and any other mode
 * shows only MyAppliction.Q_SelectedMedia. Selection state lives in those shared static lists plus
 * Q_SelectedMediaForm, so taps here change what other screens read. The select-button listener
 * enforces the picking rules, onBindViewHolder redraws each button from Q_SelectedMedia, and a tap
 * on a cell either hands a video path to the handler or opens Activity_ImageBrowse.
 */
package com.example.qingzhou;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.qingzhou.Activity.MyAppliction;

import java.io.File;

public class Adapter_Theme_Image extends RecyclerView.Adapter{
    private Context mContext;
    /**
     * Base path for mode 0 only; onBindViewHolder appends the theme ID, an underscore, the
     * position and .jpg.
     */
    private String ImageSite = "https://cdn.example/ThemeImage/";
    private int ifPhonePictrue; //当如1时，从手机获取图片/2时显示已经被选择的图片(上传前的选择预览)/3时只能单选1张，其他可以多选
    /**
     * Receives the arg1 102 video message; may be null in other modes because only mode 1 ever
     * sends to it.
     */
    private Handler mHandler;
    /**
     * Index into Q_ArrMedia, written on each single-choice pick and on every bind of a selected
     * cell, and read on the next single-choice pick to unselect the previous item.
     */
    private int LastSelected = 0; //记录ifPhonePictrue=3时选中的封面图位置

    public Adapter_Theme_Image(Context context,int Pictrue,Handler handler){
        this.mContext = context;
        this.ifPhonePictrue = Pictrue;
        this.mHandler = handler;
        Log.d("公司LOG","ifPhonePictrue:" + ifPhonePictrue);
    }

    /**
     * Inflates one cell and wires its listeners once per holder; the listeners read
     * holder.getAdapterPosition() at tap time, so they still point at the right row after the
     * holder is rebound.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_theme_image,viewGroup,false);
        Adapter_Theme_Image.ViewHolder holder = new Adapter_Theme_Image.ViewHolder(view);
        //当点击单项子布局时触发
        holder.getFruitView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int n = holder.getAdapterPosition();
                // In mode 1 a video is not browsed; its path is posted with arg1 102 so the
                // handler's owner deals with it. All other taps, including photos in mode 1, open
                // the browser.
                if(ifPhonePictrue == 1 && MyAppliction.Q_ArrMedia.get(n).getIsVideo() == 1){
                    //如果是视频，就把视频路径发给外部处理
                    Message message = Message.obtain();
                    message.arg1 = 102;
                    message.obj = MyAppliction.Q_ArrMedia.get(n).getPath();
                    mHandler.sendMessage(message);
                } else {
                    //跳转界面(传递浏览信息)
                    Intent intent = new Intent(mContext,Activity_ImageBrowse.class);
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed even when mContext is not
                    // an Activity context.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("SelectedItem",holder.getAdapterPosition());
                    intent.putExtra("ifPhonePictrue",ifPhonePictrue);
                    mContext.startActivity(intent);
                }
            }
        });
        //子布局的按钮(选择图片)
        if(ifPhonePictrue == 1 || ifPhonePictrue == 3 || ifPhonePictrue == 4){
            // Registered only in modes 1, 3 and 4, the same modes in which ViewHolder looks up
            // bt_SelectPictrue, so the button is never null here.
            holder.bt_SelectPictrue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //1.判断是否已选择
                    int n = holder.getAdapterPosition();
                    // A nonzero isSelected marks the item as chosen, so tapping a chosen item
                    // deselects it.
                    if(MyAppliction.Q_ArrMedia.get(n).getIsSelected() != 0){
                        //2.已被选择
                        MyAppliction.Q_ArrMedia.get(n).setIsSelected(0);
                        holder.bt_SelectPictrue.setBackgroundResource(R.drawable.yuan_1);
                        holder.bt_SelectPictrue.setText("");
                        //(1)如果被选择了，就移除该Q_SelectedMedia
                        for (int k = 0; k < MyAppliction.Q_SelectedMedia.size(); k++){
                            // Removes only the first Q_SelectedMedia entry whose getDate() equals
                            // this item's (compared with ==), so the date acts as the item's
                            // identity. When the list becomes empty, Q_SelectedMediaForm goes back
                            // to -1, which lets either photos or videos be chosen next.
                            if(MyAppliction.Q_SelectedMedia.get(k).getDate() == MyAppliction.Q_ArrMedia.get(n).getDate() ){
                                //移除后判断，一张也没有就把格式类型改为无选择 ，然后不用多次循环
                                MyAppliction.Q_SelectedMedia.remove(k);
                                if(MyAppliction.Q_SelectedMedia.size() == 0){
                                    MyAppliction.Q_SelectedMediaForm = -1;
                                }
                                break;
                            }
                        }
                    } else {
                        //3.还没被选择,判断格式类型
                        if(MyAppliction.Q_SelectedMediaForm != MyAppliction.Q_ArrMedia.get(n).getIsVideo() &&
                                MyAppliction.Q_SelectedMediaForm != -1){
                            //2.1当现在选择的图片(视频)和之前的不相同且之前选择过，则不能选择
                            Toast.makeText(mContext,"不能同时选择视频和照片",Toast.LENGTH_LONG).show();

                        } else {
                            //3.2当选择的数量小于9(普通),当前为1个视频的时候，就不能继续选择了
                            //ifPhonePictrue = 3时只能单选1张，其他可以多选
                            if(MyAppliction.Q_SelectedMediaForm == 1 && MyAppliction.Q_SelectedMedia.size() >= 1){
                                // Q_SelectedMediaForm is -1 while nothing is chosen and otherwise
                                // holds the getIsVideo() value of the chosen items. For example,
                                // with photos chosen (0), tapping a video (1) gives 0 != 1 and 0
                                // != -1, so the mix toast above shows. Once a video is chosen,
                                // every further pick is refused in all modes, including single
                                // choice, until that video is deselected.
                                Toast.makeText(mContext,"您最多只能选择一个视频",Toast.LENGTH_LONG).show();
                            } else if(MyAppliction.Q_SelectedMedia.size() >= 9){
                                // Caps photos at nine: with nine already chosen, a tenth tap only
                                // shows this toast.
                                Toast.makeText(mContext,"您最多只能选择9张图片",Toast.LENGTH_LONG).show();
                            } else {
                                //(1)单选
                                if(ifPhonePictrue == 3 || ifPhonePictrue == 4) {
                                    // In modes 3 and 4, at most one item stays chosen, and a new
                                    // pick replaces the old one instead of adding to the list.
                                    Log.d("公司LOG","Q_SelectedMedia:" + MyAppliction.Q_SelectedMedia.size());
                                    // The previous choice sits at index 0 of Q_SelectedMedia and
                                    // at LastSelected in Q_ArrMedia. Both are swapped for item n,
                                    // so the list stays at size one.
                                    if (MyAppliction.Q_SelectedMedia.size() > 0) {
                                        //如果选择了不是第一张，就自动将选中的图片改为封面图
                                        //取消之前选择的图片
                                        MyAppliction.Q_ArrMedia.get(LastSelected).setIsSelected(0);
                                        MyAppliction.Q_ArrMedia.get(n).setIsSelected(1);
                                        holder.bt_SelectPictrue.setBackgroundResource(R.drawable.yuan_2);
                                        //删除之前的图片
                                        MyAppliction.Q_SelectedMedia.remove(0);
                                        //插入本次选择的
                                        MyAppliction.Q_SelectedMedia.add(MyAppliction.Q_ArrMedia.get(n));
                                        MyAppliction.Q_SelectedMediaForm = MyAppliction.Q_ArrMedia.get(n).getIsVideo();//更新文件类型
                                        //刷新子布局样式
                                        notifyItemChanged(LastSelected);
                                        // Updated only after notifyItemChanged above, which must
                                        // still see the old index to redraw the previously chosen
                                        // cell with the unselected drawable. Assigning n first
                                        // would refresh the wrong row.
                                        LastSelected = n;//保存本次选择的
                                    } else {
                                        //没有选择过直接选择第一个
                                        MyAppliction.Q_ArrMedia.get(n).setIsSelected(1);
                                        holder.bt_SelectPictrue.setBackgroundResource(R.drawable.yuan_2);
                                        MyAppliction.Q_SelectedMedia.add(MyAppliction.Q_ArrMedia.get(n));
                                        MyAppliction.Q_SelectedMediaForm = MyAppliction.Q_ArrMedia.get(n).getIsVideo();//更新文件类型
                                        LastSelected = n;//保存本次选择的
                                    }
                                } else {
                                    //(2)多选
                                    MyAppliction.Q_ArrMedia.get(n).setIsSelected(1); //设置被选择
                                    holder.bt_SelectPictrue.setBackgroundResource(R.drawable.yuan_2); //修改样式
                                    //更新记录
                                    MyAppliction.Q_SelectedMedia.add(MyAppliction.Q_ArrMedia.get(n));
                                    // Recording the type fixes it for later picks: after the first
                                    // photo, Q_SelectedMediaForm is 0 and videos are refused.
                                    MyAppliction.Q_SelectedMediaForm = MyAppliction.Q_ArrMedia.get(n).getIsVideo();//更新文件类型
                                }
                            }
                        }
                    }
                }
            });
        }

        return holder;
    }

    /**
     * Fills a recycled cell for position i from the source its mode selects. In modes 1, 3 and 4
     * it also resets the video badge and button drawable, since a recycled holder keeps the
     * previous row's look.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        //每项子布局加载时执行
        Adapter_Theme_Image.ViewHolder vh = (Adapter_Theme_Image.ViewHolder)viewHolder;
        ImageView Image = vh.getImage_ThemeMinute();
        Log.d("加载图片",i + "--" + ifPhonePictrue);
        if(ifPhonePictrue == 0){
            //1.向服务器请求加载图片
            Log.d("加载图片",ImageSite + MyAppliction.Q_SelectedTheme.getThemeID() + "_" + i + ".jpg");
            // For example, theme ID 7 at position 3 requests 7_3.jpg under ImageSite; ico256 shows
            // if the load fails.
            Glide.with(mContext).load(ImageSite + MyAppliction.Q_SelectedTheme.getThemeID() + "_" + i + ".jpg")
                    .error(R.drawable.ico256)
                    .into(Image);
        } else {
            if(ifPhonePictrue == 1 || ifPhonePictrue == 3 || ifPhonePictrue == 4){
                //2.读取本地图片加载
                File file = new File(MyAppliction.Q_ArrMedia.get(i).getPath());
                Glide.with(mContext)
                        .load(file)
                        .error(R.drawable.ico256)
                        .into(Image);
                //判断是视频还是图片，来进行不同操作
                if(MyAppliction.Q_ArrMedia.get(i).getIsVideo() == 1){
                    // The duration is divided by 1000 into whole seconds: 65000 gives Time 65,
                    // minute 1 and second 5, shown as 1:5 with no zero padding.
                    long Time = MyAppliction.Q_ArrMedia.get(i).getDuration() / 1000;
                    long minute = Time / 60;
                    long second = Time % 60;
                    vh.getTv_VideoTime().setText(minute + ":" + second);
                    vh.getImage_ListPlay().setVisibility(View.VISIBLE);
                } else {
                    // Photos clear the text and hide the play icon, so a recycled video cell does
                    // not leave its badge behind.
                    vh.getTv_VideoTime().setText("");
                    vh.getImage_ListPlay().setVisibility(View.INVISIBLE);
                }
                //检测有没有被选择了
                boolean ifSelected = false;
                // The drawn selection comes from Q_SelectedMedia, matched by getDate(). A match
                // also sets the Q_ArrMedia entry's isSelected to 1, and no match leaves isSelected
                // as it was.
                for(int n = 0;n < MyAppliction.Q_SelectedMedia.size();n++){
                    //根据时间判断同一个item
                    if(MyAppliction.Q_SelectedMedia.get(n).getDate() == MyAppliction.Q_ArrMedia.get(i).getDate()){
                        //将对应的Q_ArrMedia也改变值
                        MyAppliction.Q_ArrMedia.get(i).setIsSelected(1);
                        ifSelected = true;
                        break;
                    }
                }
                if(ifSelected ){
                    //如果被选中了,就修改按钮样式
                    vh.getBt_SelectPictrue().setBackgroundResource(R.drawable.yuan_2);
                    // Every bound selected cell overwrites LastSelected. In single-choice mode it
                    // therefore tracks the one chosen item; with several chosen, it ends at
                    // whichever was bound last.
                    LastSelected = i;//记录ifPhonePictrue=3时选中的封面图位置
                } else {
                    //如果没被选择
                    vh.getBt_SelectPictrue().setBackgroundResource(R.drawable.yuan_1);
                }
            } else {
                //3.显示之前保存选择好的  Q_SelectedMedia
                Log.d("显示图片",MyAppliction.Q_SelectedMedia.get(i).getPath());
                // Here position i indexes Q_SelectedMedia, the same list getItemCount counts in
                // this mode.
                File file = new File(MyAppliction.Q_SelectedMedia.get(i).getPath());
                Glide.with(mContext)
                        .load(file)
                        .error(R.drawable.ico256)
                        .into(Image);
            }
        }
    }

    /**
     * The count comes from the same source onBindViewHolder reads, so positions stay in range: the
     * theme's image count in mode 0, all of Q_ArrMedia in modes 1, 3 and 4, and Q_SelectedMedia
     * otherwise.
     */
    @Override
    public int getItemCount() {
        if(ifPhonePictrue == 0){
            return MyAppliction.Q_SelectedTheme.getImageCount();
        } else {
            if(ifPhonePictrue == 1 || ifPhonePictrue == 3 || ifPhonePictrue == 4){
                //返回总获取图片数量
                return MyAppliction.Q_ArrMedia.size();
            } else {
                return MyAppliction.Q_SelectedMedia.size();
            }
        }

    }

    /**
     * An inner, non-static class, so its constructor reads the adapter's ifPhonePictrue to size
     * the thumbnail and to decide whether to look up the select button.
     */
    class ViewHolder extends RecyclerView.ViewHolder{
        View fruitView;
        ImageView Image_ThemeMinute;
        ImageView Image_ListPlay;
        TextView tv_VideoTime;
        Button bt_SelectPictrue; //当if==1、3或4时有效

        public ViewHolder(View root){
            super(root);
            this.fruitView = root;
            this.Image_ThemeMinute = (ImageView)root.findViewById(R.id.Image_ThemeMinute);
            this.tv_VideoTime = (TextView)root.findViewById(R.id.tv_VideoTime);
            this.Image_ListPlay = (ImageView)root.findViewById(R.id.Image_ListPlay);
            // Outside mode 2, thumbnails become squares a quarter of MyAppliction.Screet_Width
            // wide, e.g. 270 by 270 px on a 1080 px width.
            if(ifPhonePictrue != 2 ){
                Image_ThemeMinute.getLayoutParams().width = MyAppliction.Screet_Width / 4;
                Image_ThemeMinute.getLayoutParams().height = MyAppliction.Screet_Width / 4;
            }

            // bt_SelectPictrue stays null outside modes 1, 3 and 4, and it is made visible only
            // where selection is allowed.
            if(ifPhonePictrue == 1 || ifPhonePictrue == 3 || ifPhonePictrue == 4){
                this.bt_SelectPictrue = (Button)root.findViewById(R.id.bt_SelectPictrue);
                this.bt_SelectPictrue.setVisibility(View.VISIBLE);
            }
        }

        public View getFruitView() {
            return fruitView;
        }

        public TextView getTv_VideoTime() {
            return tv_VideoTime;
        }

        public Button getBt_SelectPictrue() {
            return bt_SelectPictrue;
        }

        public ImageView getImage_ThemeMinute() {
            return Image_ThemeMinute;
        }

        public ImageView getImage_ListPlay() {
            return Image_ListPlay;
        }
    }
}
