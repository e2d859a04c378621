/*
 * Lists the comma-separated labels saved under the "福利标签" key as tappable rows, coloured blue when
 * selected and grey when not. The selection lives only in the upload theme's comma-separated label
 * string. ifSelected reads that string and SelectLable rewrites it. A tap recolours its row at
 * once, and binding recolours rows from the same string.
 */
package com.example.qingzhou;

import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.qingzhou.Activity.MyAppliction;

import java.util.ArrayList;
import java.util.List;

public class Adapter_SelectTaoLable extends RecyclerView.Adapter {

    List<String> TaoLable=new ArrayList<>();

    public Adapter_SelectTaoLable() {
        // Splitting on commas gives one row per label, and a stored string with no commas gives a
        // single row.
        String lable= MyAppliction.getJsonData(MyAppliction.Q_SaveJson,"福利标签");
        String[] Lable= lable.split(",");
        for(int i=0;i<Lable.length;i++){
            TaoLable.add(Lable[i]);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_screenmessage,viewGroup,false);
        final ViewHolder holder=new ViewHolder(view);
        holder.fruitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int n=holder.getAdapterPosition();
                // The colour comes from the state before the toggle: a label that is selected now
                // turns grey because SelectLable below removes it.
                if(ifSelected(TaoLable.get(n))) {
                    holder.tv_TaoLable.setTextColor(Color.parseColor("#7c7c7c"));
                }else {
                    holder.tv_TaoLable.setTextColor(Color.parseColor("#3478f6"));
                }
                SelectLable(TaoLable.get(n));
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder=(ViewHolder)holder;
        viewHolder.getTv_TaoLable().setText(TaoLable.get(position));
        // Both colours are set explicitly so a recycled row never keeps the previous row's colour.
        if(ifSelected(TaoLable.get(position))) {
            viewHolder.getTv_TaoLable().setTextColor(Color.parseColor("#3478f6"));
        }else {
            viewHolder.getTv_TaoLable().setTextColor(Color.parseColor("#7c7c7c"));
        }
    }

    @Override
    public int getItemCount() {
        return TaoLable.size();
    }
    class ViewHolder extends RecyclerView.ViewHolder{
        View fruitView;
        TextView tv_TaoLable;
        public ViewHolder(View itemView) {
            super(itemView);
            fruitView=itemView;
            tv_TaoLable=itemView.findViewById(R.id.tv_ScreenMessage);
            // The size is in scaled pixels, and the max width of 4 ems keeps label rows narrow.
            tv_TaoLable.setTextSize(12);
            tv_TaoLable.setMaxEms(4);
        }

        public TextView getTv_TaoLable() {
            return tv_TaoLable;
        }

        public View getFruitView() {
            return fruitView;
        }
    }
    /**
     * Returns true only on an exact match with one entry of the stored label string.
     */
    public boolean ifSelected(String Lable){
        boolean Selected=false;
        String[] str= MyAppliction.Q_UploadingTheme.getTaoLable().split(",");
        for(int i=0;i<str.length;i++){
            if(str[i].equals(Lable)){
                Selected=true;
                break;
            }
        }
        return Selected;
    }
    /**
     * Toggles the label: the first loop copies every other non-empty entry with a trailing comma,
     * and the label is appended only if it was absent. For example, "a,b" with "b" becomes "a,"
     * and then "a", while "a,b" with "c" becomes "a,b,c".
     */
    public void SelectLable(String Lable){
        String[] str= MyAppliction.Q_UploadingTheme.getTaoLable().split(",");
        String SelectedTaoLable="";
        boolean Select=false;
        for(int i=0;i<str.length;i++){
            if(str[i].equals(Lable)){
                Select=true;
            }else {
                if(!str[i].equals("")){
                    SelectedTaoLable+=str[i]+",";
                }
            }
        }
        if(!Select) {
            SelectedTaoLable=SelectedTaoLable+Lable;
        }
        // Re-splitting drops the trailing empty piece, so the rejoin below leaves no trailing
        // comma. Removing the only label yields an empty string.
        str=SelectedTaoLable.split(",");
        SelectedTaoLable="";
        for(int i=0;i<str.length;i++){
            if(i<str.length-1){
                SelectedTaoLable+=str[i]+",";
            }else {
                SelectedTaoLable+=str[i];
            }
        }
        MyAppliction.Q_UploadingTheme.setTaoLable(SelectedTaoLable);
        Log.d("福利标签",SelectedTaoLable);
    }
}
