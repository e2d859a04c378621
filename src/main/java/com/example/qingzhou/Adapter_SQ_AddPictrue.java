/*
 * Shows the media picked into MyAppliction.Q_SelectedMedia as square thumbnails, followed by an
 * "add picture" tile while fewer than nine are chosen. The adapter keeps no list of its own and
 * reads the shared selection each time it binds or counts. Any tile tap only posts arg1 100 to the
 * supplied handler.
 */
package com.example.qingzhou;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.qingzhou.Activity.MyAppliction;

import java.io.File;

public class Adapter_SQ_AddPictrue extends RecyclerView.Adapter {
    private Context mContext;
    private Handler handler;
    public Adapter_SQ_AddPictrue(Context context,Handler mHnadler)
    {
        handler = mHnadler;
        mContext = context;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_theme_image,viewGroup,false);
        final ViewHolder holder = new ViewHolder(view);
        holder.fruitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.getAdapterPosition();
                // The message carries no position, so every tile, thumbnail or add tile, produces
                // the same message.
                Message message = Message.obtain();
                message.arg1 = 100;
                handler.sendMessage(message);
            }
        });
        return holder;
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ViewHolder vh = (ViewHolder) viewHolder;
        ImageView imageView = vh.getImage_ThemeMinute();

        int SelectCount = MyAppliction.Q_SelectedMedia.size();

        // The add tile sits at the index equal to the selection size: with 3 items chosen,
        // positions 0 to 2 show files and position 3 shows the add image.
        if(SelectCount<9&&SelectCount == position)
        {
            Glide.with(mContext).load("https://files.example/QingZhou/ico/bt_addpictrue.png").error(R.drawable.bt_addpictrue).into(imageView);
        }else
            {
            File file = new File(MyAppliction.Q_SelectedMedia.get(position).getPath());
            Glide.with(mContext).load(file).error(R.drawable.ico256).into(imageView);
        }
    }
    @Override
    public int getItemCount() {
        // At nine selected the add tile is dropped and the count equals the selection; otherwise
        // one extra slot is reserved for it.
        if(MyAppliction.Q_SelectedMedia.size() == 9)
        {
            return MyAppliction.Q_SelectedMedia.size();
        }else
            {
            return MyAppliction.Q_SelectedMedia.size()+1;
        }
    }
    class ViewHolder extends RecyclerView.ViewHolder
    {
        View fruitView;
        ImageView Image_ThemeMinute;
        ImageView Image_ListPlay;
        public ViewHolder(View root)
        {
            super(root);
            fruitView = root;
            Image_ThemeMinute = (ImageView) root.findViewById(R.id.Image_ThemeMinute);
            // Each thumbnail is a square whose side is a quarter of the screen width less 50
            // pixels; a 1080-wide screen gives (1080-50)/4 = 257 after integer division.
            int width = (MyAppliction.Screet_Width - 50)/4;
            Image_ThemeMinute.getLayoutParams().width = width;
            Image_ThemeMinute.getLayoutParams().height = width;
        }
        public ImageView getImage_ThemeMinute() {
            return Image_ThemeMinute;
        }

        public View getFruitView() {
            return fruitView;
        }

    }
}
