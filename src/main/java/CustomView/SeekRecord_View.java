/*
 * Shows a list of strings in a drop-down PopupWindow anchored below this view. creationView builds
 * the ListView, an adapter over dataList and the popup, then shows it; setItemsData afterwards
 * swaps the list inside that adapter and refreshes the rows. The popup closes on a touch outside
 * it. Rows reuse their inflated views through a ListItemView holder kept in the row's tag, and the
 * last row hides its separator.
 */
package CustomView;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.example.qingzhou.R;

import java.util.ArrayList;

public class SeekRecord_View extends RelativeLayout {



    public SeekRecord_View(Context context) {
        super(context);
        this.context=context;
    }

    public SeekRecord_View(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SeekRecord_View(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initview();

    }

    private PopupWindow popupWindow;
    /**
     * Starts empty, so a popup created before any data is set shows no rows.
     */
    private ArrayList<String> dataList = new ArrayList<>();

    /**
     * Assigned only in creationView; setItemsData writes through it, so creationView has to run
     * before setItemsData.
     */
    private Adapter adapter;


    public void initview(){
        LayoutInflater inflater = (LayoutInflater) getContext().
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.seek_record_view, null, false);




    }

    private Context context;

    /**
     * The list is stored by reference, not copied, and notifyDataSetChanged makes the shown
     * ListView query getCount and getView again, so new items appear in the open popup.
     */
    public void setItemsData(ArrayList<String> list){

        dataList=list;
        adapter.mData=list;
        adapter.notifyDataSetChanged();
        Log.d("设置数据", JSON.toJSONString(list));
    }

    /**
     * Each call builds a new ListView, adapter and popup. The popup takes this view's current
     * width, so before layout, when getWidth() is 0, it gets zero width.
     */
    public void creationView(){


        LayoutInflater inflater = (LayoutInflater) getContext().
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View levelView = inflater.inflate(R.layout.seek_record_view, null, false);

        ListView listView = levelView.findViewById(R.id.listView);


        adapter= new Adapter(getContext(), dataList);
        listView.setAdapter(adapter);

        // The ListView itself is the popup content, and the height wraps the rows.
        popupWindow = new PopupWindow(listView, getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popupWindow.dismiss();

            }
        });
        // Lets a touch outside the popup dismiss it.
        popupWindow.setOutsideTouchable(true);
        // Places the popup's top-left corner at this view's bottom-left corner.
        popupWindow.showAsDropDown(SeekRecord_View.this);

    }



    public void showView(){



    }



    private static class ListItemView {                //自定义控件集合
        TextView tv;
        TextView tv_FenGe;
        LinearLayout layout;
    }




    /**
     * getCount follows mData, so replacing mData and notifying is enough to show new items.
     */
    class Adapter extends BaseAdapter { // ListViewAdapter
        ArrayList<String> mData;
        Context mContext;
        LayoutInflater inflater;

        public Adapter(Context ctx, ArrayList<String> data) {
            this.mContext = ctx;
            this.mData = data;
            inflater = LayoutInflater.from(ctx);
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // 显示数据
            SeekRecord_View.ListItemView listItemView;
            // A row is inflated only when no recycled view is offered; its two TextViews are
            // looked up once and cached in the tag for later reuse.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.list_selectedtrade, null);
                listItemView = new SeekRecord_View.ListItemView();
                listItemView.tv = convertView.findViewById(R.id.tv_TradeSelect);
                listItemView.tv_FenGe = convertView.findViewById(R.id.tv_TradeSelect_FG);
                convertView.setTag(listItemView);
            } else {
                listItemView = (SeekRecord_View.ListItemView) convertView.getTag();
            }



            listItemView.tv.setText(mData.get(position));


            // Hides the separator under the last row only: with 3 items, position 2 gives 3 == 3,
            // so the separator becomes INVISIBLE and still keeps its space. Recycled rows need the
            // else branch to show it again.
            if (mData.size()==position+1){
                listItemView.tv_FenGe.setVisibility(INVISIBLE);
            }else{
                listItemView.tv_FenGe.setVisibility(VISIBLE);
            }

            Log.d("展示数据", mData.get(position));
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            return convertView;


        }
    }
}
