/*
 * Shows a list of strings as RecyclerView rows and reports taps through a Handler. RefreshData
 * swaps in a new list and redraws every row, and tapping a row posts a Message to the
 * constructor's handler with arg1 set to 101 and the tapped string as obj.
 */
package com.example.qingzhou;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class Adapter_SeekRecord extends RecyclerView.Adapter{
    /**
     * Starts empty, so getItemCount returns 0 until RefreshData is called.
     */
    private List<String> SeekText=new ArrayList<>();
    private Handler handler;


    public Adapter_SeekRecord(Handler handler) {
        this.handler = handler;
    }

    public void RefreshData(List<String> Seek){
        // Keeps the caller's list by reference, so later edits to it appear only after another
        // notifyDataSetChanged.
        SeekText=Seek;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_screenmessage,viewGroup,false);
        final ViewHolder holder=new ViewHolder(view);
        // The listener is attached once, when the holder is created.
        holder.fruitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, so a recycled holder reports the row it
                // currently shows.
                int n=holder.getAdapterPosition();
                Message message = Message.obtain();
                message.arg1 = 101;
                message.obj = SeekText.get(n);
                handler.sendMessage(message);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ViewHolder holder=(ViewHolder)viewHolder;
        // Row text is set on every bind because holders are reused across positions.
        holder.getTv_SeekRecord().setText(SeekText.get(i));

    }

    @Override
    public int getItemCount() {
        return SeekText.size();
    }
    class ViewHolder extends RecyclerView.ViewHolder{
        View fruitView;
        TextView tv_SeekRecord;
        public ViewHolder(View itemView) {
            super(itemView);
            fruitView=itemView;

            tv_SeekRecord=itemView.findViewById(R.id.tv_ScreenMessage);
        }

        public TextView getTv_SeekRecord() {
            return tv_SeekRecord;
        }

        public View getFruitView() {
            return fruitView;
        }
    }
}
