/*
 * Two-level province/city picker backed by the JSON array in city.json, parsed once into a static
 * field shared by all instances. In province mode the rows are province names; in city mode they
 * are the city strings of the province at a given index. Clicks go to the owning Handler with arg1
 * set to ProvinceCode or CityCode, and a province list highlights the last row tapped.
 */
package com.example.qingzhou;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * 省市选择列表(数据来自 assets/city.json)：省列表点击发送 ProvinceCode(arg2=省编号)，
 * 市列表点击发送 CityCode(obj=城市名)。
 */
public class Adapter_Class_SelectCity extends RecyclerView.Adapter {
    private static JSONArray CityData;//省市数据,只读取一次
    /**
     * The codes are read only when a row is clicked, so a subclass may overwrite them in its
     * constructor.
     */
    protected int ProvinceCode = 103, CityCode = 104;
    private boolean isProvince;
    /**
     * Index into CityData, and also the highlighted row, though highlighting applies only in
     * province mode.
     */
    private int Selected;//选中的省编号
    private Handler handler;
    private List<String> ShowData = new ArrayList<>();

    public Adapter_Class_SelectCity(boolean isProvince, int Province, Handler handler, Context context) {
        this.isProvince = isProvince;
        this.handler = handler;
        // Loads the data before either branch reads CityData.
        readCity(context);
        Selected = Province;
        if (isProvince) {
            for (int i = 0; i < CityData.size(); i++) {
                ShowData.add(CityData.getJSONObject(i).getString("name"));
            }
        } else {
            RefreshData(Province);
        }
    }

    //读取省市数据
    private static void readCity(Context context) {
        // Parses once per process. If the asset is missing or malformed, the array is left empty,
        // so both lists show zero rows and the constructor does not crash.
        if (CityData == null) {
            try {
                CityData = JSON.parseArray(Function_Gather.ReadString(context.getAssets().open("city.json"), "UTF-8"));
            } catch (Exception e) {
                e.printStackTrace();
                CityData = new JSONArray();
            }
        }
    }

    //显示某省的城市
    public void RefreshData(int Province) {
        // Province must be a valid index into CityData; for example, 0 shows the cities of the
        // first entry in city.json. Replaces the list and redraws every row.
        Selected = Province;
        ShowData = CityData.getJSONObject(Province).getJSONArray("city").toJavaList(String.class);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_screenmessage, viewGroup, false);
        final ViewHolder holder = new ViewHolder(view);
        holder.fruitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click can arrive as NO_POSITION (-1) if the row was removed or the data
                // changed before the click was handled; such clicks are ignored.
                int n = holder.getAdapterPosition();
                if (n < 0) return;
                Message message = Message.obtain();
                if (isProvince) {
                    // Redraws every row so the highlight moves from the old province to the new
                    // one.
                    Selected = n;
                    notifyDataSetChanged();
                    message.arg1 = ProvinceCode;
                    message.arg2 = n;
                } else {
                    message.arg1 = CityCode;
                    message.obj = ShowData.get(n);
                }
                handler.sendMessage(message);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ViewHolder vh = (ViewHolder) viewHolder;
        vh.getTv_Name().setText(ShowData.get(position));
        //选中的省份高亮
        vh.getTv_Name().setTextColor(isProvince && position == Selected ? Color.parseColor("#005cf5") : Color.parseColor("#7b7b7b"));
    }

    @Override
    public int getItemCount() {
        return ShowData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        View fruitView;
        TextView tv_Name;

        public ViewHolder(View root) {
            super(root);
            fruitView = root;
            tv_Name = (TextView) root.findViewById(R.id.tv_ScreenMessage);
        }

        public View getFruitView() {
            return fruitView;
        }

        public TextView getTv_Name() {
            return tv_Name;
        }
    }
}
