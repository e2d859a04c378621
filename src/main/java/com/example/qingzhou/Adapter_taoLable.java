/*
 * Shows each comma-separated piece of one string as its own text row.
 */
package com.example.qingzhou;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class Adapter_taoLable extends RecyclerView.Adapter {
    List<String> TaoLable = new ArrayList<>();

    /**
     * Pieces keep their order, and split(",") keeps inner empty pieces but drops trailing ones, so
     * "a,,b," gives rows a, empty and b, while an empty string gives one empty row.
     */
    public Adapter_taoLable(String Tao){
        String[] str = Tao.split(",");

        for(int i = 0;i < str.length;i++) {
            TaoLable.add(str[i]);
        }
    }

    //创建ViewHolder
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_taolable,viewGroup,false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    //ViewHolder设置显示数据
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        ViewHolder vh = (ViewHolder)viewHolder;
        vh.getTv_TaoLable().setText(TaoLable.get(i)); //加载文字
    }

    @Override
    public int getItemCount() {
        return TaoLable.size();
    }

    //自定义ViewHolder
    class ViewHolder extends RecyclerView.ViewHolder{
        View fruitView;
        TextView tv_TaoLable;


        public ViewHolder(View root){
            super(root);
            this.fruitView = root;
            this.tv_TaoLable = (TextView)root.findViewById(R.id.tv_TaoLable);
        }

        public TextView getTv_TaoLable() {
            return tv_TaoLable;
        }

        public View getFruitView() {
            return fruitView;
        }
    }
}
