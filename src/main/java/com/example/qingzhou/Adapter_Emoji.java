/*
 * Shows a fixed set of 99 emoji images in a RecyclerView and reports taps through a Handler. The
 * constructor splits one comma-separated name list into EmojiArr. That array gives the item count
 * and, in ReadEmoji, each name is looked up by reflection as a field of R.drawable. A tap posts a
 * Message with arg1 101 and the emoji's name, not its resource ID, to the Handler passed in.
 */
package com.example.qingzhou;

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

import java.lang.reflect.Field;

public class Adapter_Emoji extends RecyclerView.Adapter {

    private Context context;
    private String[] EmojiArr;
    private Handler handler = null;
    private int ImageWidth = 0;
    public Adapter_Emoji(Context mContext, Handler mHandler) {
        this.context = mContext;
        this.handler = mHandler;
        // Every cell is square: the ViewHolder writes this one value, in pixels, into both the
        // width and the height of the image's layout params.
        this.ImageWidth = 90;
        // Splitting gives 99 names, emoji_1 at index 0 through emoji_99 at index 98, so an adapter
        // position is also the index of its name.
        EmojiArr = ("emoji_1,emoji_2,emoji_3,emoji_4,emoji_5,emoji_6,emoji_7,emoji_8,emoji_9,emoji_10,emoji_11,emoji_12,emoji_13,emoji_14,emoji_15,emoji_16,emoji_17,emoji_18,emoji_19,emoji_20,emoji_21,emoji_22,emoji_23,emoji_24,emoji_25,emoji_26,emoji_27,emoji_28,emoji_29,emoji_30,emoji_31,emoji_32,emoji_33,emoji_34,emoji_35,emoji_36,emoji_37,emoji_38,emoji_39,emoji_40,emoji_41,emoji_42,emoji_43,emoji_44,emoji_45,emoji_46,emoji_47,emoji_48,emoji_49,emoji_50,emoji_51,emoji_52,emoji_53,emoji_54,emoji_55,emoji_56,emoji_57,emoji_58,emoji_59,emoji_60,emoji_61,emoji_62,emoji_63,emoji_64,emoji_65,emoji_66,emoji_67,emoji_68,emoji_69,emoji_70,emoji_71,emoji_72,emoji_73,emoji_74,emoji_75,emoji_76,emoji_77,emoji_78,emoji_79,emoji_80,emoji_81,emoji_82,emoji_83,emoji_84,emoji_85,emoji_86,emoji_87,emoji_88,emoji_89,emoji_90,emoji_91,emoji_92,emoji_93,emoji_94,emoji_95,emoji_96,emoji_97,emoji_98,emoji_99").split(",");
        Log.d("表情显示",""+EmojiArr.length);
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_emoji,viewGroup,false);
            ViewHolder holder = new ViewHolder(view);
            // The listener is set once per holder and reads the holder's position only when
            // clicked, so a recycled holder reports the row it currently shows.
            holder.getFruitView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int n = holder.getAdapterPosition();
                    Message message= Message.obtain();
                    message.arg1=101;
                    message.obj=EmojiArr[n];
                    handler.sendMessage(message);
                }
            });
        return holder;
    }
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        ViewHolder holder = (ViewHolder) viewHolder;
        ImageView imageView=holder.getImage_Emoji();
        ReadEmoji(imageView,i);
    }
    //获取条数
    @Override
    public int getItemCount() {
        return EmojiArr.length;
    }

    class  ViewHolder extends RecyclerView.ViewHolder{
        View fruitView;
        ImageView Image_Emoji;
        public ViewHolder(@NonNull View root) {
            super(root);
            fruitView = root;
            Image_Emoji=(ImageView)root.findViewById(R.id.Image_Emoji);
            Image_Emoji.getLayoutParams().width = ImageWidth;   //修改图片宽为设计宽
            Image_Emoji.getLayoutParams().height = ImageWidth;  //修改图片高为设计高
        }
        public ImageView getImage_Emoji() {
            return Image_Emoji;
        }

        public View getFruitView() {
            return fruitView;
        }
    }
    //按名称反射取得drawable资源ID并显示
    public void ReadEmoji(ImageView imageView, int n){
        // field.get(null) reads the static int constant that R.drawable holds under this name, and
        // parseInt turns its text back into an int. A name with no matching field throws
        // NoSuchFieldException, which is caught and printed, and the ImageView keeps whatever
        // image it had.
        try {
            Field field= R.drawable.class.getDeclaredField(EmojiArr[n]);
            int resourceId=Integer.parseInt(field.get(null).toString());
            imageView.setImageResource(resourceId);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
