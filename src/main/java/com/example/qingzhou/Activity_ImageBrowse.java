/*
 * Shows images full screen in a ViewPager; the image source and starting page come from intent
 * extras and are passed straight to Adapter_ImageBrowse.
 */
package com.example.qingzhou;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

/**
 * 全屏浏览图片: extra "ifPhonePictrue" 选择图片来源(见 Adapter_ImageBrowse), "SelectedItem" 为打开的位置;
 * 点击图片由适配器淡出关闭
 */
public class Activity_ImageBrowse extends AppCompatActivity {
    private ViewPager vp_ImageBrowse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_browse);
        Function_Gather.SetZhangTai(this);
        vp_ImageBrowse = (ViewPager) findViewById(R.id.vp_ImageBrowse);
        int ifPhonePictrue = getIntent().getIntExtra("ifPhonePictrue", 0);
        vp_ImageBrowse.setAdapter(new Adapter_ImageBrowse(this, ifPhonePictrue, this));
        // Set after the adapter so the index refers to its pages; a missing extra opens the first
        // image.
        vp_ImageBrowse.setCurrentItem(getIntent().getIntExtra("SelectedItem", 0));
    }
}
