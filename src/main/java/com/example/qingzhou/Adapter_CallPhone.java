/*
 * Lists phone numbers taken from one string separated by full-width semicolons. Tapping a row
 * saves a "Call_<number>" flag with value "YES" through MyAppliction.SaveData, turns the row red
 * and starts a direct call. On binding, the flag is read back, so numbers already dialled stay red
 * even after recycling or a later refresh.
 */
package com.example.qingzhou;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.example.qingzhou.Activity.MyAppliction;

import java.util.ArrayList;
import java.util.List;

public class Adapter_CallPhone extends RecyclerView.Adapter {
    private Context mContext ;

    public Adapter_CallPhone(Context context)
    {
        mContext = context;
    }

    //刷新数据
    public void RefrechData(String Phone)
    {
        // Replaces the list instead of appending. It splits only on the full-width "；", so
        // "123；456" gives two rows while an ASCII ";" stays inside one entry. An empty string
        // gives one blank row, and a null string throws a NullPointerException.
        PhoneArr = new ArrayList<String>();
        String[] p = Phone.split("；");
        for (int i=0;i < p.length;i++)
        {
            PhoneArr.add(p[i]);
        }
        notifyDataSetChanged();
    }

    //电话号码条目
    class ViewHolder extends RecyclerView.ViewHolder
    {
        View fruitView;
        TextView tv_CallPhone;

        public ViewHolder(View root)
        {
            super(root);
            fruitView = root;
            tv_CallPhone = (TextView)root.findViewById(R.id.tv_CallPhone);
        }

        public TextView getTv_CallPhone() {
            return tv_CallPhone;
        }

        public View getFruitView() {
            return fruitView;
        }
    }
    private List<String> PhoneArr= new ArrayList<String>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_call_phone,viewGroup,false);
        final ViewHolder holder=new ViewHolder(view);
        holder.fruitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position=holder.getAdapterPosition();
                String PhoneNumber = PhoneArr.get(position);
                // The flag is saved before dialling, so the number stays marked even when the call
                // cannot be started.
                MyAppliction.SaveData(mContext,"Call_"+PhoneNumber,"YES");
                holder.tv_CallPhone.setTextColor(Color.RED);
                callPhone(PhoneNumber);
            }
        });
        return holder;
    }
    //将号码显示在列表上，已拨打的标红

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ViewHolder holder=(ViewHolder) viewHolder;
        holder.getTv_CallPhone().setText(PhoneArr.get(i));
        String isCall = MyAppliction.ReadData(mContext,"Call_"+PhoneArr.get(i));
        // Both branches set a colour because a recycled holder keeps the colour of the row it
        // showed before. Any value other than "YES" gives grey.
        if (isCall.equals("YES"))
        {
            holder.getTv_CallPhone().setTextColor(Color.RED);
        }else {
            // Opaque grey in ARGB form.
            holder.getTv_CallPhone().setTextColor(0xff7c7c7c);
        }

    }

    @Override
    public int getItemCount() {
        // Logs on every call, which RecyclerView makes often.
        Log.d("拨号","号码数量："+PhoneArr.size());
        return PhoneArr.size();
    }
    //拨打电话
    public void callPhone(String number)
    {
        try {
            // ACTION_CALL dials at once and needs the CALL_PHONE permission. Only a
            // SecurityException is caught and turned into a Toast; other exceptions from
            // startActivity propagate.
            Intent intent=new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:"+number));
            mContext.startActivity(intent);
        }catch (SecurityException e){
            e.printStackTrace();
            Toast.makeText(mContext,"拨号失败,可能没有权限或者被第三方程序拦截",Toast.LENGTH_LONG).show();
        }
    }
}
