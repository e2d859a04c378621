/*
 * Single-choice list over a fixed string array. A tap stores the row's text as the selection,
 * redraws every row so only matching text turns blue, and sends arg1=102 with the text to the
 * handler. getSelected lets the owner read the choice without waiting for the message.
 */
package com.example.qingzhou;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 行业(或其它选项)列表：点击条目高亮并发送 arg1=102，obj=选中的文本。
 */
public class Adapter_SelectedTrade extends RecyclerView.Adapter {
    private Handler handler;
    private String[] ShowData;
    /**
     * Holds the text, not the position, so if the array contains the same text twice, both rows
     * are highlighted.
     */
    private String Selected = "";

    public Adapter_SelectedTrade(Handler handler, String[] data) {
        this.handler = handler;
        this.ShowData = data;
    }

    public String getSelected() {
        return Selected;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_selectedtrade, viewGroup, false);
        final ViewHolder holder = new ViewHolder(view);
        holder.fruitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int n = holder.getAdapterPosition();
                // Ignores clicks on rows that are no longer bound to an adapter position.
                if (n < 0) return;
                Selected = ShowData[n];
                notifyDataSetChanged();
                Message message = Message.obtain();
                message.arg1 = 102;
                message.obj = Selected;
                handler.sendMessage(message);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ViewHolder vh = (ViewHolder) viewHolder;
        vh.getTv_TradeSelect().setText(ShowData[position]);
        // Recomputed on every bind, so notifyDataSetChanged is what moves the highlight.
        vh.getTv_TradeSelect().setTextColor(ShowData[position].equals(Selected) ? Color.parseColor("#005cf5") : Color.parseColor("#7b7b7b"));
    }

    @Override
    public int getItemCount() {
        return ShowData.length;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        View fruitView;
        TextView tv_TradeSelect;

        public ViewHolder(View root) {
            super(root);
            fruitView = root;
            tv_TradeSelect = (TextView) root.findViewById(R.id.tv_TradeSelect);
        }

        public TextView getTv_TradeSelect() {
            return tv_TradeSelect;
        }
    }
}
