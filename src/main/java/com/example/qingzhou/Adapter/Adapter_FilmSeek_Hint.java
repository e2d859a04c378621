/*
 * Shows saved search hints and reports a tapped hint to the owner's Handler in a Message with 105
 * in arg1 and the hint text in obj. The hints come from app storage under "Film_Seek_Hint" as one
 * comma-separated string, which is split once in the constructor; the list does not change
 * afterwards.
 */
package com.example.qingzhou.Adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.qingzhou.Activity.MyAppliction;
import com.example.qingzhou.R;

import java.util.ArrayList;
import java.util.List;

public class Adapter_FilmSeek_Hint extends RecyclerView.Adapter {

    //储存搜索提示信息
    private List<String> SeekHint=new ArrayList<>();


    private Handler handler;//点击搜索提示时通知外部

    public Adapter_FilmSeek_Hint(Handler  handler,Context context)
    {

        this.handler=handler;

        String AllSeekHint=MyAppliction.ReadData(context,"Film_Seek_Hint");

        // Empty pieces, such as those from doubled or trailing commas, are skipped. The loop stops
        // after index 11, so at most 12 hints are kept; for example, "a,,b" yields a and b.
        String HintArr[]=AllSeekHint.split(",");

        String str;

        for(int i=0;i<HintArr.length;i++)
        {

            str=HintArr[i];

            //防止空值
            if(str.length()>0)  SeekHint.add(HintArr[i]);

            if(i>10) break;

        }


    }


    class ViewHolder extends  RecyclerView.ViewHolder{
      View fruitView;
        TextView tv_tb_SeekHint;

        public TextView getTv_tb_SeekHint(){return tv_tb_SeekHint;}


        public  ViewHolder(View view)
        {
            super(view);
            fruitView=view;
            tv_tb_SeekHint=(TextView) view.findViewById(R.id.tv_tb_SeekHint);


        }

        public View getFruitView(){return fruitView;}

    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_tb_seekhint,viewGroup,false);
        final ViewHolder holder=new ViewHolder(view);


        holder.getFruitView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The position is read at tap time, and the hint text is sent rather than its
                // index.
                int  position=holder.getAdapterPosition();


                Message message= Message.obtain();
                message.arg1=105;
                message.obj=SeekHint.get(position);

                handler.sendMessage(message);


            }
        });

        return holder;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        ViewHolder Vh=(ViewHolder) holder;

        String str= SeekHint.get(position);


        Vh.getTv_tb_SeekHint().setText(str);


    }



    @Override
    public int getItemCount() {
        return SeekHint.size();
    }
}
