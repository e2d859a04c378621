/*
 * Lists pinned themes and passes a tapped theme back to the owning screen through the supplied
 * Handler instead of acting on it here. RefreShData swaps in a new list and triggers a full
 * redraw. A tap sends a Message whose arg1 is 102 and whose obj is the ThemeMessage at the tapped
 * position, so the receiver must check arg1 before casting obj.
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Adapter_StickTheme extends RecyclerView.Adapter {
    List<ThemeMessage> themeMessages=new ArrayList<>();
    private Handler handler;
    public Adapter_StickTheme(Handler handler ){
       this.handler=handler;

    }
    /**
     * The caller's list object itself is kept, not a copy, so later changes the caller makes to it
     * appear on the next redraw or count.
     */
    public void RefreShData(List<ThemeMessage> theme){
        themeMessages=theme;
        notifyDataSetChanged();

    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_sticktheme, parent, false);
        final ViewHolder holder = new ViewHolder(view);
        holder.fruitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is resolved at tap time so it matches the list currently held after
                // any RefreShData call.
                int position = holder.getAdapterPosition();

                Message message=Message.obtain();
                message.arg1=102;
                message.obj=themeMessages.get(position);
                handler.sendMessage(message);


            }
        });

        return holder;
    }

    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder holder, int position) {

    }



    @Override
    public int getItemCount() {
        return themeMessages.size();
    }
    class ViewHolder extends RecyclerView.ViewHolder{

        TextView tv_Stick_Theme_Title,tv_Stick_Theme_Distance,tv_Stick_Theme_User;
        View fruitView;
        public ViewHolder(View view){
            super(view);
            fruitView=view;
            tv_Stick_Theme_Title=view.findViewById(R.id.tv_Stick_Theme_Title);
            tv_Stick_Theme_Distance=view.findViewById(R.id.tv_Stick_Theme_Distance);
            tv_Stick_Theme_User=view.findViewById(R.id.tv_Stick_Theme_User);
        }
        public TextView getTv_Stick_Theme_User() {
            return tv_Stick_Theme_User;
        }
        public TextView getTv_Stick_Theme_Distance() {
            return tv_Stick_Theme_Distance;
        }
        public TextView getTv_Stick_Theme_Title() {
            return tv_Stick_Theme_Title;
        }
        public View getFruitView() {
            return fruitView;

        }

    }

    /**
     * Formats epoch milliseconds as a calendar date in the device's default time zone, so 0 gives
     * 1970-01-01 where that zone is UTC. A new formatter is made on each call, so no instance is
     * shared between callers.
     */
    public static String stringForTime(long timeMs) {
        Date d=new Date(timeMs);
        SimpleDateFormat sf=new SimpleDateFormat("yyyy-MM-dd");
        return sf.format(d);
    }
}
