/*
 * Shows one numbered cell for each play path of a film, paints the selected episode green and
 * tells the owning Handler when another episode is tapped. The selected index is a static field,
 * so every instance shares it. The constructor and SetJujiTitle both overwrite it. A tap on a cell
 * that is not already selected stores its position, sends a Message with arg1 102 and arg2 set to
 * that position, then redraws all rows so that only the new cell is highlighted.
 */
package com.example.qingzhou.Adapter;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.qingzhou.DataClass.Film_Class;
import com.example.qingzhou.R;

import java.util.List;

public class VideoJuji_Adapter extends RecyclerView.Adapter {

    /**
     * Static, so a later adapter or a SetJujiTitle call changes the highlight seen by every
     * existing adapter.
     */
    private static int select = 0;
    private Film_Class film_class;
    private Handler handler;

    public VideoJuji_Adapter(Film_Class filmClass, Handler m_handler, int selected) {
        this.film_class = filmClass;
        this.handler = m_handler;
        this.select = selected;
    }

    // 设置选中的集数
    public static void SetJujiTitle(List<String> title, int n) {
        // Only the index is stored, and it is shown on the next rebind.
        select = n;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        View fruitView;
        TextView textView;

        public ViewHolder(View root) {
            super(root);
            fruitView = root;
            textView = (TextView) root.findViewById(R.id.tv_list_juji);
        }

        public TextView getTextView() {
            return textView;
        }

    }

    private TextView sctextview = null;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_juji, viewGroup, false);
        final ViewHolder holder = new ViewHolder(view);
        holder.fruitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time, so the index follows the holder's current row even after the
                // holder is reused.
                int n = holder.getAdapterPosition();
                // 判断是否已被选中，未被选中时，才执行操作
                if (n != select) {
                    select = n;
                    Message message = Message.obtain();
                    message.arg1 = 102;
                    message.arg2 = n;
                    handler.sendMessage(message);
                    // A full refresh is needed because the previously green row must also be
                    // rebound back to black.
                    notifyDataSetChanged();
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        ViewHolder holder = (ViewHolder) viewHolder;
        TextView textView = holder.getTextView();
        // Labels are 1-based: position 0 shows "1" and position 4 shows "5".
        textView.setText("" + (position + 1));

        if (select == position) {
            textView.setTextColor(Color.parseColor("#0baa2a"));
        } else {
            textView.setTextColor(Color.parseColor("#000000"));
        }
    }

    @Override
    public int getItemCount() {
        // The row count is the size of the play-path list, so that list must be non-null before
        // the adapter is attached.
        return film_class.getPlayPath().size();
    }

}
