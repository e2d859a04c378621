/*
 * Lists the emoji drawables in a RecyclerView and reports taps back through the Handler supplied
 * at construction. Each position maps to one name in EmojiArr. When a row is bound, ReadEmoji
 * finds the drawable of that name by reflection on R.drawable. Tapping a row sends a Message with
 * arg1 101 and the emoji name as obj.
 */
package com.example.qingzhou.Adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.qingzhou.R;

import java.lang.reflect.Field;

//表情展示
public class Adapter_ShowEmoji extends RecyclerView.Adapter {
    /**
     * Holds 99 names, "emoji_1" through "emoji_99". Adapter position i reads the name at index i.
     */
    private String[] EmojiArr;
    private Context context;
    private Handler handler;
    /**
     * The side length in pixels for every emoji image. The constructor sets it to 90 before any
     * ViewHolder exists, because each ViewHolder reads it when it is built.
     */
    private int ImageWidth=0;

    public Adapter_ShowEmoji(Context mContext, Handler mHandler) {
        context = mContext;
        handler=mHandler;
        ImageWidth=90;
        // Splitting this single comma-joined string yields 99 entries, which is the count the log
        // line below reports.
        EmojiArr=("emoji_1,emoji_2,emoji_3,emoji_4,emoji_5,emoji_6,emoji_7,emoji_8,emoji_9,emoji_10," +
                "emoji_11,emoji_12,emoji_13,emoji_14,emoji_15,emoji_16,emoji_17,emoji_18,emoji_19,emoji_20," +
                "emoji_21,emoji_22,emoji_23,emoji_24,emoji_25,emoji_26,emoji_27,emoji_28,emoji_29,emoji_30," +
                "emoji_31,emoji_32,emoji_33,emoji_34,emoji_35,emoji_36,emoji_37,emoji_38,emoji_39,emoji_40," +
                "emoji_41,emoji_42,emoji_43,emoji_44,emoji_45,emoji_46,emoji_47,emoji_48,emoji_49,emoji_50," +
                "emoji_51,emoji_52,emoji_53,emoji_54,emoji_55,emoji_56,emoji_57,emoji_58,emoji_59,emoji_60," +
                "emoji_61,emoji_62,emoji_63,emoji_64,emoji_65,emoji_66,emoji_67,emoji_68,emoji_69,emoji_70," +
                "emoji_71,emoji_72,emoji_73,emoji_74,emoji_75,emoji_76,emoji_77,emoji_78,emoji_79,emoji_80," +
                "emoji_81,emoji_82,emoji_83,emoji_84,emoji_85,emoji_86,emoji_87,emoji_88,emoji_89,emoji_90,"+
                "emoji_91,emoji_92,emoji_93,emoji_94,emoji_95,emoji_96,emoji_97,emoji_98,emoji_99").split(",");
        Log.d("表情显示",EmojiArr.length+"");
    }

    @NonNull
    @Override
    //RecyclerView:onCreateViewHolder→onBindViewHolder
    //如果有100条记录，onCreateViewHolder只会执行几次
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_emoji, parent, false);
        final ViewHolder holder = new ViewHolder(view);
        // The listener is attached once per holder rather than on every bind. It reads the
        // position when the tap happens, so a recycled holder still reports the emoji it currently
        // shows.
        holder.fruitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int n=holder.getAdapterPosition();
                Message message = Message.obtain();
                message.arg1 = 101; //区分Message
                // The receiver gets the drawable name string, not its resource id.
                message.obj = EmojiArr[n];
                handler.sendMessage(message);
            }
        });
        return holder;
    }

    @Override
    //执行多次
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        //绑定
        ViewHolder holder = (ViewHolder) viewHolder;
        ImageView image_Emoji = holder.getImage_Emoji();
        ReadEmoji(image_Emoji,i);
    }
    @Override
    public int getItemCount() { //一共执行几次
        return EmojiArr.length;
    }

    //item视图
    class ViewHolder extends RecyclerView.ViewHolder {
        View fruitView;//item根视图
        ImageView Image_Emoji;

        public ViewHolder(View view) {
            super(view);
            fruitView = view;
            Image_Emoji = view.findViewById(R.id.Image_Emoji);
            // Changes the inflated layout params in place, making the image a 90 by 90 pixel
            // square.
            Image_Emoji.getLayoutParams().width=ImageWidth;
            Image_Emoji.getLayoutParams().height=ImageWidth;
        }
        public View getFruitView(){
            return fruitView;
        }
        public ImageView getImage_Emoji(){
            return Image_Emoji;
        }
    }

    public void ReadEmoji(ImageView mImage,int mPosition){
        // 按名称从R.drawable类获取对应的资源字段
        try {
            // The field name must exactly match a drawable resource name. A missing name throws
            // NoSuchFieldException, which is caught below, and the view keeps whatever image it
            // had.
            Field field = R.drawable.class.getDeclaredField(EmojiArr[mPosition]);
            // R.drawable fields are static ints, so a null receiver works. The boxed Integer is
            // turned back into an int by parsing its string form.
            int id = Integer.parseInt(field.get(null).toString());
            mImage.setImageResource(id);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
