/*
 * Shows a swipeable gallery of images, one per ViewPager page. Callers use an init method, which
 * serializes the path list to JSON under the extra "image" (and the start index under "sele") and
 * starts this activity. onCreate parses that list back into imagePath and opens the pager at the
 * start index. The inner adapter reads imagePath for its page count, each page's Glide load and
 * the "n/total" counter, so the list is set before the adapter is attached. The exit button
 * finishes the activity.
 */
package com.example.qingzhou.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.example.qingzhou.Custom_View.EasePhotoView;
import com.example.qingzhou.Function_Gather;
import com.example.qingzhou.R;

import java.util.ArrayList;
import java.util.List;

public class Activity_ShowBigImage extends AppCompatActivity implements View.OnClickListener {
    private Context context;
    private static final String TAG = "ShowBigImage";
    private ProgressDialog pd;

    private EasePhotoView image;
    private boolean isDownloaded;// 本地是否存在
    private Bitmap bitmap;
    private ProgressBar pb_load_local;
    private ViewPager viewPager;
    private ImageView bt_Exit;
    private List<String> imagePath = new ArrayList<>();
    private int sele = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_big_image);

        Function_Gather.SetZhangTai(this);
        context = this;
        bt_Exit = findViewById(R.id.bt_Exit);
        bt_Exit.setOnClickListener(this);
        // Replaces the field's initial empty list with the paths the launching init serialized;
        // the adapter below reads this list.
        imagePath = JSON.parseArray(getIntent().getStringExtra("image"), String.class);
        sele = getIntent().getIntExtra("sele", 0);
        viewPager = findViewById(R.id.viewPager);
        Adapter_ImageBrowse adaper = new Adapter_ImageBrowse();
        viewPager.setAdapter(adaper);
        // Called after setAdapter so the index falls within the adapter's count; with no "sele"
        // extra the first image (index 0) is shown.
        viewPager.setCurrentItem(sele);
    }


    /**
     * Fills this instance's fields, not those of the activity it starts; the new activity sees
     * only the intent extras. An empty list returns without launching. Example: three paths and
     * position 2 open on the third image, with the counter reading "3/3".
     */
    public void init(Context context, List<String> path,int position) {
        if (path.size() == 0)
            return;
        sele =position;
        imagePath = path;
        Intent intent = new Intent(context, Activity_ShowBigImage.class);
        intent.putExtra("image", JSON.toJSONString(imagePath));
        intent.putExtra("sele",position);
        context.startActivity(intent);
    }

    /**
     * Appends the single path to this instance's imagePath and sends the whole list. No "sele"
     * extra is set, so the gallery opens at index 0. A null path launches nothing.
     */
    public void init(Context context, String path) {
        if (path == null)
            return;

        imagePath.add(path);

        Intent intent = new Intent(context, Activity_ShowBigImage.class);
        intent.putExtra("image", JSON.toJSONString(imagePath));
        context.startActivity(intent);
    }


    /**
     * 适配器
     */
    public class Adapter_ImageBrowse extends PagerAdapter {
        @Override
        public int getCount() {
            return imagePath.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            return view == o;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Each page gets its own inflated layout, and Glide loads the image into it
            // asynchronously.
            View view = View.inflate(context, R.layout.image_browse, null);
            EasePhotoView image_View = view.findViewById(R.id.image_View);
            TextView tv_ImgCount = view.findViewById(R.id.tv_ImgCount);
            Glide.with(context).load(imagePath.get(position)).into(image_View);
            // The counter is 1-based: position 0 of four images reads "1/4".
            tv_ImgCount.setText((position + 1) + "/" + imagePath.size());
            container.addView(view);
            Log.d("图片浏览", imagePath.get(position));
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removes the view that instantiateItem added and returned as the page key.
            container.removeView((View) object);
        }
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.bt_Exit){
            finish();
        }
    }
}
