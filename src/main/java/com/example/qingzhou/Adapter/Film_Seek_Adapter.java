/*
 * Shows film search results, one row per film, with its cover, title, a channel/region/site line,
 * director, cast and description. refresh replaces the whole list and redraws it. Tapping a row
 * opens Activity_Film_Play with the title, play path, link, ID and the whole film as JSON text.
 */
package com.example.qingzhou.Adapter;

import CustomView.RoundImageView;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.example.qingzhou.Activity.Activity_Film_Play;
import com.example.qingzhou.DataClass.Film_Class;
import com.example.qingzhou.R;

import java.util.ArrayList;
import java.util.List;

public class Film_Seek_Adapter extends RecyclerView.Adapter {
    private List<Film_Class> allFilm = new ArrayList<>();

    /**
     * The given list is taken by assignment, not copied. A null list becomes an empty one, so the
     * adapter shows no rows.
     */
    public void refresh(List<Film_Class> films){
        if (films==null) {
            allFilm = new ArrayList<>();
        }else
            allFilm = films;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View view= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_seek_film,viewGroup,false);
        final ViewHolder holder=new ViewHolder(view);

        holder.fruitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at click time so that it matches the film now bound to this
                // holder.
                int n=holder.getAdapterPosition();
                Context context=view.getContext();

                Film_Class film=allFilm.get(n);

                Intent intent=new Intent(context, Activity_Film_Play.class);
                intent.putExtra("Title",film.getVideoName());
                intent.putExtra("PlayPath",film.getPath());
                intent.putExtra("Link",film.getLink());
                intent.putExtra("ID",film.getVideoID());

                intent.putExtra("Film_Class", JSON.toJSONString(film));
                context.startActivity(intent);

            }
        });


        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {

        ViewHolder holder = (ViewHolder) viewHolder;
        Film_Class film=allFilm.get(i);

        // Glide loads the cover using the context of the row's own view.
        Glide.with(holder.getFruitView().getContext()).load(film.getCoverURL()).into(holder.getImg_film());

        holder.getTv_Title().setText(film.getVideoName());
        // Joins three fields with slashes; for example, a channel, region and site become
        // channel/region/site.
        holder.getTv_Types().setText(film.getChannel()+"/"+film.getRegion()+"/"+film.getSiteName());

        // Semicolons between names become full-width commas, so a director value A;B is shown as
        // 导演:A，B.
        holder.getTv_director().setText("导演:"+film.getDirector().replace(";","，"));
        holder.getTv_star().setText("主演:"+film.getStar().replace(";","，"));

        holder.getTv_Intro().setText("简介："+film.getDescription());


    }


    @Override
    public int getItemCount() {
        return allFilm.size();
    }

    class ViewHolder  extends  RecyclerView.ViewHolder{
        View fruitView;

        RoundImageView img_film;//封面
        TextView tv_Title;
        TextView tv_Types;//频道/地区/站点
        TextView tv_Intro;

        TextView tv_director;//导演
        TextView tv_star;//主演


        public ViewHolder(View root){
            super(root);
            fruitView=root;

            img_film = (RoundImageView) root.findViewById(R.id.img_film);
            tv_Title = (TextView) root.findViewById(R.id.tv_Title);
            tv_Types = (TextView) root.findViewById(R.id.tv_Types);
            tv_Intro = (TextView) root.findViewById(R.id.tv_Intro);

            tv_director = (TextView) root.findViewById(R.id.tv_director);
            tv_star = (TextView) root.findViewById(R.id.tv_star);
        }

        public TextView getTv_director() {
            return tv_director;
        }

        public TextView getTv_star() {
            return tv_star;
        }

        public RoundImageView getImg_film() {
            return img_film;
        }

        public TextView getTv_Intro() {
            return tv_Intro;
        }

        public TextView getTv_Title() {
            return tv_Title;
        }

        public TextView getTv_Types() {
            return tv_Types;
        }

        public View getFruitView() {
            return fruitView;
        }
    }
}
