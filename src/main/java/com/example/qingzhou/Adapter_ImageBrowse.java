/*
 * Pages through full-screen images in a ViewPager, choosing the source by ifPhonePictrue. With 0,
 * numbered JPEGs of the selected theme are loaded from a remote folder. With 1, 3 or 4, local
 * files come from MyAppliction.Q_ArrMedia, and with any other value from Q_SelectedMedia. getCount
 * stores the source's size in ImageCount, which instantiateItem shows as a "page/total" caption.
 * Tapping any page finishes the hosting activity with a fade.
 */
package com.example.qingzhou;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.example.qingzhou.Activity.MyAppliction;

import java.io.File;

public class Adapter_ImageBrowse extends PagerAdapter {
    private Context mContext;
    private int ImageCount;
    /**
     * A theme page's file name is the theme ID, an underscore, the zero-based position and .jpg;
     * for example, theme 7 at position 0 loads 7_0.jpg.
     */
    private String ImageSite="https://images.example/QingZhou/ThemeImage/";

    private int ifPhonePictrue;
    private Activity activity;

    public Adapter_ImageBrowse(Context context, int ifPhone, Activity activity) {
        this.mContext = context;
        this.ifPhonePictrue=ifPhone;
        this.activity=activity;
    }

    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        // Inflated with no parent; it is attached to the container by addView below.
        View view = View.inflate(mContext, R.layout.list_imagebrowse, null);  //直接采用孵化器的方式创建出一个view
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("点击","11111");
                activity.finish();
                activity.overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
            }
        });
        ImageView imageView=view.findViewById(R.id.Image_ListImageBrowse);
        TextView tv_ListImageBrowse=view.findViewById(R.id.tv_ListImageBrowse);
        // In every branch, ico256 is shown if the image cannot be loaded.
        if(ifPhonePictrue==0){
            Glide.with(mContext)
                    .load(ImageSite+MyAppliction.Q_SelectedTheme.getThemeID()+"_"+position+".jpg")
                    .error(R.drawable.ico256).into(imageView);
        }else if(ifPhonePictrue==1 || ifPhonePictrue==3 || ifPhonePictrue==4){
            File file=new File(MyAppliction.Q_ArrMedia.get(position).getPath());
            Glide.with(mContext)
                    .load(file)
                    .error(R.drawable.ico256).into(imageView);
        }else {
            File file=new File(MyAppliction.Q_SelectedMedia.get(position).getPath());
            Glide.with(mContext)
                    .load(file)
                    .error(R.drawable.ico256).into(imageView);
        }
        // The caption is one-based, so position 0 of five images reads "1/5". ImageCount holds
        // whatever getCount last stored.
        tv_ListImageBrowse.setText((position+1)+"/"+ImageCount);
        container.addView(view);
        Log.d("浏览照片",""+ifPhonePictrue);
        return view;
    }

    @Override
    public int getCount() {
        if(ifPhonePictrue==0)
            ImageCount=MyAppliction.Q_SelectedTheme.getImageCount();
        else if(ifPhonePictrue==1 || ifPhonePictrue==3 || ifPhonePictrue==4)
            ImageCount=MyAppliction.Q_ArrMedia.size();
        else
            ImageCount=MyAppliction.Q_SelectedMedia.size();
        return ImageCount;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // instantiateItem returns the page view itself as the key object, so comparing references
        // matches a page to its view.
        return view==o;
    }
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes the same view that instantiateItem added for this position.
        container.removeView((View) object);
    }
}
