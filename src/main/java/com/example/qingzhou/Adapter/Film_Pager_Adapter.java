/*
 * Supplies one page per category title to a ViewPager. Each page is a new vertical RecyclerView
 * whose Film_Adapter receives the page index, and each page title is the category name at that
 * index.
 */
package com.example.qingzhou.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * 影视分类翻页：每页一个 RecyclerView，内容为该分类的 Film_Adapter
 */
public class Film_Pager_Adapter extends PagerAdapter {
    private Context context;
    private List<String> ClassTitle;

    public Film_Pager_Adapter(Context context, List<String> ClassTitle) {
        this.context = context;
        this.ClassTitle = ClassTitle;
    }

    @Override
    public int getCount() {
        return ClassTitle.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // instantiateItem returns the RecyclerView itself as the page key, so an identity check is
        // enough.
        return view == o;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // A new list and adapter are built each time the pager instantiates this position, so a
        // page that is destroyed and recreated starts over.
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(new Film_Adapter(position));
        container.addView(recyclerView);
        return recyclerView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The object is the view that instantiateItem returned, so removing it detaches that page.
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return ClassTitle.get(position);
    }
}
