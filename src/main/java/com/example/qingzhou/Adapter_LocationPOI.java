/*
 * Lists POI search results held in the shared MyAppliction.Q_PoiItem list, showing each title with
 * its area and snippet. A tick marks the entry whose POI id equals that of the shared
 * Q_SelectedPOI. A tap stores the tapped item as the new selection and sends it to the host's
 * Handler with arg1 100. The adapter reads the shared list directly for both count and binding, so
 * the host must notify it whenever that list changes.
 */
package com.example.qingzhou;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.services.core.PoiItem;
import com.example.qingzhou.Activity.MyAppliction;

public class Adapter_LocationPOI extends RecyclerView.Adapter{

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_listPOI_Name;

        TextView tv_ListPOI_Location;

        ImageView Image_ListPOI_dui;

        View fruitView;
        public ViewHolder(View view) {
            super(view);
            fruitView = view;
            tv_listPOI_Name = view.findViewById(R.id.tv_listPOI_Name);
            tv_ListPOI_Location = view.findViewById(R.id.tv_ListPOI_Location);
            Image_ListPOI_dui = view.findViewById(R.id.Image_ListPOI_dui);
        }

        public ImageView getImage_ListPOI_dui() {
            return Image_ListPOI_dui;
        }

        public TextView getTv_ListPOI_Location() {
            return tv_ListPOI_Location;
        }

        public TextView getTv_listPOI_Name() {
            return tv_listPOI_Name;
        }

        public View getFruitView() {
            return fruitView;
        }
    }


    /**
     * Receives the selected POI. Reacting to the selection, including any refresh of the ticks, is
     * left to the host.
     */
    private Handler mHandle;

    public Adapter_LocationPOI(Handler Hnd){
        mHandle = Hnd;
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_showpoi, parent, false);
        final ViewHolder holder = new ViewHolder(view);

        holder.fruitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) return;   //列表正在更新

                // The selection is stored before the message is sent, so the Handler already sees
                // the new Q_SelectedPOI.
                MyAppliction.Q_SelectedPOI = MyAppliction.Q_PoiItem.get(position);

                Message msg = Message.obtain();
                msg.arg1 = 100;
                msg.obj = MyAppliction.Q_PoiItem.get(position);

                mHandle.sendMessage(msg);

            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        ViewHolder Holder = (ViewHolder)holder;

        // The item is read from the shared list by position. A null entry skips the whole block
        // and leaves the row's views as they were.
        PoiItem poiItem= MyAppliction.Q_PoiItem.get(position);

        if(poiItem!=null){
            String LocationTitle = poiItem.getTitle();
            // Tick only the currently selected POI
            if(MyAppliction.Q_SelectedPOI!=null){
                // A selected POI with a null id clears the tick on every row. Otherwise rows match
                // by id string, not by object identity.
                if(MyAppliction.Q_SelectedPOI.getPoiId()!=null){
                    if(MyAppliction.Q_SelectedPOI.getPoiId().equals(poiItem.getPoiId())){
                        Holder.getImage_ListPOI_dui().setImageResource(R.drawable.iamge_dui);
                    }else{
                        Holder.getImage_ListPOI_dui().setImageDrawable(null);
                    }
                }else{
                    Holder.getImage_ListPOI_dui().setImageDrawable(null);
                }
            }else{
                Holder.getImage_ListPOI_dui().setImageDrawable(null);
            }

            Holder.getTv_listPOI_Name().setText(LocationTitle);
            // The second line joins the area name and snippet with a dash. For example, area "A"
            // and snippet "B" show as "A-B".
            Holder.getTv_ListPOI_Location().setText(poiItem.getAdName()+"-"+poiItem.getSnippet());
        }

    }

    @Override
    public int getItemCount() {
        // The row count follows the shared list, so the list must stay in step with what the
        // adapter was last notified about.
        return MyAppliction.Q_PoiItem.size();
    }
}
