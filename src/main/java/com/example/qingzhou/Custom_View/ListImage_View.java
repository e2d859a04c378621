/*
 * Shows a grid of thumbnails for a list of image URLs, or video covers taken from one video path,
 * sized from a width the caller passes in. Each setImageData overload stores the list and size
 * fields, chooses a column count, then installs a fresh adapter. The ViewHolder reads imageWidth,
 * imageHeght and isVideo when it is created, so they must be set before the adapter is attached.
 * In video mode each cell shows a frame from VideoPath and a tap plays that video; otherwise Glide
 * loads each URL and a tap opens the large-image viewer at that index.
 */
package com.example.qingzhou.Custom_View;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.example.qingzhou.Activity.Activity_ShowBigImage;
import com.example.qingzhou.Function.VideoBitmap;
import com.example.qingzhou.Function_Gather;
import com.example.qingzhou.R;

import java.util.ArrayList;
import java.util.List;

public class ListImage_View extends LinearLayout {

    private Context context;

    private RecyclerView listView;
    private View view;
    private Adapter_showImage adapter;

    private List<String> imagePath = new ArrayList<String>();

    private int viewWidth = 0;
    private int imageHeght = 0;
    private int imageWidth = 0;

    private int lieCount = 3;
    private String VideoPath = "";

    /**
     * 1 selects video mode; any other value means image mode.
     */
    private int isVideo = 0;


    public ListImage_View(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public ListImage_View(Context ncontext, AttributeSet attrs) {
        super(ncontext, attrs);
        context = ncontext;
        initView();
    }

    public ListImage_View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    public void initView() {
        view = LayoutInflater.from(context).inflate(R.layout.listimage_view, this);
        listView = (RecyclerView) findViewById(R.id.listView);
    }

    public void setVideoPath(String VideoPath) {
        this.VideoPath = VideoPath;
    }


    public void setImageData(List<String> list) {
        imagePath = list;
        // Three columns. The cell sizes are left at whatever was set before, which is 0 on a fresh
        // view.
        StaggeredGridLayoutManager layoutManager_U = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        listView.setLayoutManager(layoutManager_U);
        adapter = new Adapter_showImage();
        listView.setAdapter(adapter);
    }

    public void setImageData(List<String> list, int widthW) {
        viewWidth = widthW;
        imagePath = list;
        StaggeredGridLayoutManager layoutManager_U = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);

        // Integer division: a width of 400 gives square cells of 100 across four columns.
        imageWidth = imageHeght = (viewWidth / 4) ;
        listView.setLayoutManager(layoutManager_U);
        adapter = new Adapter_showImage();
        listView.setAdapter(adapter);

    }

    public void setImageData(List<String> list, int widthW, int iv) {
        viewWidth = widthW;
        isVideo = iv;
        imagePath = list;
        imageHeght = imageWidth = (viewWidth / 4) ;
        StaggeredGridLayoutManager layoutManager_U = null;
        // A single item gets one column at a 3:4 portrait ratio: a width of 400 gives a 300 by 400
        // cell.
        if (list.size() == 1) {
            layoutManager_U = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
            lieCount = 1;

            imageWidth = (int)(viewWidth * 0.75);
            imageHeght = viewWidth;

        } else {
            // For five or more items the cell is a third of the width and 30 taller: a width of
            // 600 gives 200 by 230 in three columns.
            imageHeght = (imageWidth =  (viewWidth / 3)) + 30;
            if (list.size() < 5) {
                // Two to four items, and also an empty list, get two columns half the width and 50
                // taller: a width of 600 gives 300 by 350.
                imageHeght = (imageWidth =  (viewWidth / 2)) + 50;
                layoutManager_U = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                lieCount = 2;
            } else {
                layoutManager_U = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
            }
        }


        listView.setLayoutManager(layoutManager_U);
        adapter = new Adapter_showImage();
        listView.setAdapter(adapter);

    }

    public class Adapter_showImage extends RecyclerView.Adapter {
        class ViewHolder extends RecyclerView.ViewHolder {
            View fruitView;
            ImageView imageView;

            public ViewHolder(View root) {
                super(root);
                fruitView = root;
                imageView = (ImageView) root.findViewById(R.id.imageView);
                // Sizes are fixed when the holder is built; each setImageData call makes a new
                // adapter, so new values reach new holders.
                Function_Gather.SetViewHight(imageView, imageHeght);
                Function_Gather.SetViewWidth(imageView, imageWidth);

                if (isVideo == 1) {


                    ImageView img_Video = (ImageView) root.findViewById(R.id.img_Video);
                    // The video badge is switched on only here, in video mode.
                    img_Video.setVisibility(View.VISIBLE);
                }


            }

            public ImageView getImageView() {
                return imageView;
            }

            public View getFruitView() {
                return fruitView;
            }
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_image_list_view, parent, false);
            final ViewHolder holder = new ViewHolder(view);
            holder.fruitView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (isVideo == 1) {
                        // Every cell plays the same VideoPath whatever its position.
                        Function_Gather.playVideo(context, VideoPath, "");
                    } else {
                        //获取下标
                        int n = holder.getAdapterPosition();
                        Activity_ShowBigImage act = new Activity_ShowBigImage();

                        // The viewer gets the whole list plus the tapped index, so it can start at
                        // that image.
                        act.init(context, imagePath, n);
                    }
                }
            });


            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ViewHolder holder_im = (ViewHolder) holder;

            if (isVideo == 1) {

                // In video mode every row shows a frame from VideoPath; the list entries only set
                // the cell count and the log line.
                VideoBitmap.getNetVideoBitmap(context, VideoPath, holder_im.getImageView());
            } else {
                Glide.with(context).load(imagePath.get(position)).into(holder_im.getImageView());
            }

            // Reads the list entry in both modes, so there must be an entry for each position.
            Log.d("图片地址：", imagePath.get(position));
        }

        @Override
        public int getItemCount() {
            // The list size sets the cell count in both modes, so one entry in video mode gives a
            // single cover.
            return imagePath.size();
        }

    }
}
