/*
 * Lists one set of filter options and marks the chosen one in the shared
 * MyAppliction.Q_ScreenMessage array. The Number given to the constructor or RefreshData picks
 * both the option set and the array slot. A value of 0 uses Q_Formdata and slot 0; any other value
 * uses Q_IndustryClass and the slot of that number. A tap writes the tapped option into the slot
 * and rebinds every row so the highlight moves.
 */
package com.example.qingzhou;

import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.qingzhou.Activity.MyAppliction;

public class Adapter_ScreenMessage extends RecyclerView.Adapter {
    private String[] ShowData;
    private int Selected = 0;
    public Adapter_ScreenMessage(int Number )
    {
        Selected = Number;
        // Only 0 chooses Q_Formdata; 1 or any other value shows Q_IndustryClass.
        if(Number==0)
        {
            ShowData = MyAppliction.Q_Formdata;
        }else
            {
            ShowData = MyAppliction.Q_IndustryClass;
        }
        Log.d("信息筛选",ShowData.length+"----"+Number);
    }
    public void RefreshData(int Number)
    {
        Selected = Number;
        if(Number==0)
        {
            ShowData = MyAppliction.Q_Formdata;
        }else
        {
            ShowData = MyAppliction.Q_IndustryClass;
        }
        // Rebinds all rows so the highlight reflects the slot of the newly chosen set.
        notifyDataSetChanged();
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_screenmessage,viewGroup,false);
        final ViewHolder holder = new ViewHolder(view);
        holder.fruitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int n = holder.getAdapterPosition();
                if (n == RecyclerView.NO_POSITION) return;   //上一次点击的刷新还没布局完
                // The option text, not its index, is stored, so onBindViewHolder matches the
                // choice back by string equality.
                MyAppliction.Q_ScreenMessage[Selected] = ShowData[n];
                // The whole list is rebound because the previously highlighted row must also lose
                // its colour.
                notifyDataSetChanged();
            }
        });
        return holder;
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ViewHolder vh = (ViewHolder) viewHolder;
        TextView textView = vh.gettv_ScreenMessage();
        textView.setText(ShowData[position]);

        // A row gets colour #005cf5 when its text equals the stored choice and #7b7b7b otherwise;
        // a null stored value matches no row.
        if(ShowData[position].equals(MyAppliction.Q_ScreenMessage[Selected]))
        {
            textView.setTextColor(Color.parseColor("#005cf5"));
        }else
            textView.setTextColor(Color.parseColor("#7b7b7b"));
    }
    @Override
    public int getItemCount() {
        return ShowData.length;
    }
    class ViewHolder extends RecyclerView.ViewHolder
    {
        View fruitView;
        TextView tv_ScreenMessage;
        public ViewHolder(View root)
        {
            super(root);
            fruitView = root;
            tv_ScreenMessage = (TextView) root.findViewById(R.id.tv_ScreenMessage);
        }


        public View getFruitView() {
            return fruitView;
        }

        public TextView gettv_ScreenMessage() {
            return tv_ScreenMessage;
        }
    }
}
