/*
 * Drop-down selector: a text field plus an arrow image that opens a PopupWindow of strings below
 * itself when clicked and closes it on the next click. The popupWindow field doubles as the open
 * flag. It is non-null while shown and reset to null by closePopWindow and by the dismiss
 * listener, which also covers an outside touch. Choosing a row writes the string into the text
 * field, reports it through ICallback and closes the popup. setItemsData stores the list and shows
 * its first entry; the list reaches the screen when the popup is next built.
 */
package CustomView;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.qingzhou.R;

import java.util.ArrayList;

public class XCDropDownListView extends LinearLayout {

    public XCDropDownListView(Context context) {
        this(context, null);
    }

    public XCDropDownListView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public XCDropDownListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * Public so callers can read the current selection; the row click handler writes the chosen
     * string here.
     */
    public TextView editText;
    public ImageView imageView;

    /**
     * Null means closed; the click listener in initView uses it to choose between opening and
     * closing.
     */
    public PopupWindow popupWindow=null;

    private ArrayList<String> dataList=new ArrayList<>();

    public void initView(){

        LayoutInflater inflater = (LayoutInflater) getContext().
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates into this layout with attachToRoot true, so the text and arrow views can be
        // found right after.
        inflater.inflate(R.layout.dropdownlist_view, this, true);
         editText = (TextView) findViewById(R.id.text);
        imageView = (ImageView)findViewById(R.id.btn);


        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (popupWindow==null){
                    Log.d("下拉框", "开启下拉框");
                    showPopWindow();
                }else{
                    Log.d("下拉框", "关闭下拉框");
                    closePopWindow();

                }
            }
        });

    }


    /**
     * 展开弹窗
     */
    public void  showPopWindow(){

        // Each opening builds a new ListView and adapter from the current dataList, so data set
        // while the popup is closed shows up here.
        Log.d("下拉框111", "开启下拉框");

        LayoutInflater inflater = (LayoutInflater) getContext().
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View levelView = inflater.inflate(R.layout.dropdownlist_popupwindow, null, false);

        ListView listView = levelView.findViewById(R.id.listView);


        listView.setAdapter(new XCDropDownListAdapter(getContext(),dataList));

        // The popup width matches this view's current width; the height wraps the rows.
        popupWindow = new PopupWindow(levelView, getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);

        // Runs on every dismissal, including an outside touch, so the arrow and the open flag are
        // reset even when closePopWindow is not called.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                imageView.setRotation(0);
                popupWindow = null;

            }
        });
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(XCDropDownListView.this);
        // The arrow turns upside down while the list is open and goes back to 0 on close.
        imageView.setRotation(180);

    }

    /**
     * 关闭弹窗
     */
    public void closePopWindow(){
        // Needs popupWindow to be non-null. dismiss() fires the dismiss listener, which already
        // resets the arrow and clears the field, and the two lines after it set the same values
        // again.
        Log.d("下拉框111", "关闭下拉框");
        popupWindow.dismiss();
        imageView.setRotation(0);
        popupWindow = null;
    }


    /**
     * 设置弹窗数据项
     */
    public void setItemsData(ArrayList<String> list){

        // Stored by reference. An open popup keeps the list it was built with, so a new list shows
        // only after the popup is reopened.
        dataList=list;

        // An empty list leaves the current text unchanged; otherwise the first item becomes the
        // shown selection.
        if (list.size()>0){
            editText.setText(list.get(0));
        }


    }


    ICallback iCallback;

    public void setiCallback(ICallback iCallback) {
        this.iCallback = iCallback;
    }

    /**
     * Both overloads are called for each pick, the string-only one first.
     */
    public interface ICallback{
        void callback(String str);
        void callback(String str,int pos);
    }

    private static class ListItemView {                //自定义控件集合
        TextView tv;
        TextView tv_FenGe;
        LinearLayout layout;
    }


     class XCDropDownListAdapter extends BaseAdapter { // ListViewAdapter
        ArrayList<String> mData;
        Context mContext;
        LayoutInflater inflater;

        public XCDropDownListAdapter(Context ctx, ArrayList<String> data) {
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
        public View getView(final  int position, View convertView, ViewGroup parent) {
            // 显示数据
            XCDropDownListView.ListItemView listItemView;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.list_selectedtrade, null);
                listItemView = new XCDropDownListView.ListItemView();
                listItemView.tv = convertView.findViewById(R.id.tv_TradeSelect);
                listItemView.tv_FenGe = convertView.findViewById(R.id.tv_TradeSelect_FG);
                convertView.setTag(listItemView);
            } else {
                listItemView = (XCDropDownListView.ListItemView) convertView.getTag();
            }



            listItemView.tv.setText(mData.get(position));


            // Only the last row hides its separator. The else branch restores it on recycled rows.
            if (mData.size()==position+1){
                listItemView.tv_FenGe.setVisibility(INVISIBLE);
            }else{
                listItemView.tv_FenGe.setVisibility(VISIBLE);
            }

            // Captured as final for the click listener. getView sets a new listener on every call,
            // so a recycled row reports its current string and position.
            final String s = mData.get(position);



            convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {


                    //设置选择的文字
                    editText.setText(s);


                    if (iCallback != null) {

                        iCallback.callback(s);
                        iCallback.callback(s, position);
                    }

                    // Runs after the callbacks, so the popup is still open while they run.
                    closePopWindow();

                }
            });

            return convertView;


        }
    }

}
