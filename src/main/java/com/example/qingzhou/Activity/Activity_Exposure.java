/*
 * Shows a vertical list of posts in the "黑厂曝光" category, with a title bar and an exit button that
 * closes the screen. The list is driven by Adapter_MessageClass, which is given an empty handler
 * and a ThemeScreen whose form is set to that category. The nested Adapter holds its own paging
 * logic. Each request asks for posts after the count already loaded. A footer row past the last
 * post triggers the next request, and a page of fewer than ten items ends the paging.
 */
package com.example.qingzhou.Activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.example.qingzhou.Adapter_MessageClass;
import com.example.qingzhou.BuildConfig;
import com.example.qingzhou.DataClass.ThemeScreen;
import com.example.qingzhou.Function.AppConfig;
import com.example.qingzhou.Function.ThemeHandle;
import com.example.qingzhou.Function_Gather;
import com.example.qingzhou.R;
import com.example.qingzhou.ThemeMessage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Exposure extends AppCompatActivity implements View.OnClickListener {


    private RecyclerView recyc_View;
    private TextView tv_Title;
    private ImageView img_Exit;
    private Context mContext;
    /**
     * Has no message handling of its own; it is only passed to the list adapter.
     */
    private Handler handler = new Handler() {
    };
    private ThemeScreen themeScreen = new ThemeScreen();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exposure);
        Function_Gather.SetZhangTai(this);
        mContext = this;
        initView();
    }

    public void initView() {
        tv_Title = (TextView) findViewById(R.id.tv_Title);
        tv_Title.setText("黑厂曝光");
        recyc_View = (RecyclerView) findViewById(R.id.recyc_View);
        img_Exit = (ImageView) findViewById(R.id.img_Exit);
        img_Exit.setOnClickListener(this);
        // The category filter is set before themeScreen is passed to the adapter below.
        themeScreen.setForm("黑厂曝光");

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyc_View.setLayoutManager(layoutManager);


        Adapter_MessageClass adapter = new Adapter_MessageClass(mContext, handler, themeScreen);
        recyc_View.setAdapter(adapter);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_Exit:
                finish();
                break;
        }
    }

    public class Adapter extends RecyclerView.Adapter {

        /**
         * Loaded posts in display order. UplondData is true while a request is pending. IfData
         * stays true until a short page or a failure shows there is nothing more to fetch.
         */
        private List<ThemeMessage> themeMessage = new ArrayList<>();
        private boolean UplondData = false, IfData = true;
        /**
         * Updates the list after an action on a post. Code 1 moves the post to the top with the
         * current time, and 2 and 4 remove it. Code 10 moves it to the top with audit set to 2.
         * Any other code only redraws. remove uses equals, so the passed post must match one in
         * the list to be dropped.
         */
        private ThemeHandle.Callback callback = new ThemeHandle.Callback() {
            @Override
            public void themeHandle(int HandleNum, ThemeMessage theme) {
                switch (HandleNum) {
                    case 1:
                        themeMessage.remove(theme);
                        theme.setTitmeC(System.currentTimeMillis());
                        themeMessage.add(0, theme);
                        break;
                    case 2:
                    case 4:
                        themeMessage.remove(theme);
                        break;
                    case 10:
                        themeMessage.remove(theme);
                        theme.setAudit(2);
                        theme.setTitmeC(System.currentTimeMillis());
                        themeMessage.add(0, theme);
                        break;
                }
                notifyDataSetChanged();
            }
        };

        /**
         * The first page is requested as soon as the adapter is built.
         */
        public Adapter() {
            GetThemeMessage();
        }


        /**
         * Empties the list and resets both flags before fetching, so the next request sends
         * ThemeCount 0 and starts again from the first page.
         */
        public void RefreshData(ThemeScreen t) {
            IfData = true;
            UplondData = false;
            themeMessage = new ArrayList<ThemeMessage>();
            notifyDataSetChanged();
            GetThemeMessage();
        }

        private long lastTimec = 0;

        public void GetThemeMessage() {
            // Set before the request goes out, so the footer row cannot start a second request
            // while this one is pending.
            UplondData = true;
            IfData = true;
            String askData = TrimAskData();
            AppConfig.sendData(askData, new AppConfig.SaveCall_back() {
                @Override
                public void succeed(String text, String msg) {
                    UplondData = false;
                    List<ThemeMessage> theme = JSON.parseArray(text, ThemeMessage.class);
                    // A page is ten items. Receiving 7, for example, marks the end, and the footer
                    // switches to its no-more text.
                    if (theme.size() < 10) {
                        IfData = false;
                    }
                    themeMessage.addAll(theme);
                    notifyDataSetChanged();
                }

                @Override
                public void failing(String text) {
                    // A failure also clears IfData, so the footer stops requesting until
                    // RefreshData resets it.
                    UplondData = false;
                    IfData = false;
                }
            });
        }

        //裁剪一下请求数据
        public String TrimAskData() {
            // The number of posts already held is the offset for the next page, for example 10
            // after one full page. The other fields are fixed filters for city, category,
            // industry, search text, location and distance, plus request code 2008, the user id
            // and the app version.
            int ThemeCount = themeMessage.size();
            JSONObject json = new JSONObject();
            try {
                json.put("number", 2008);
                json.put("ThemeCount", ThemeCount);
                json.put("City", "全国");
                json.put("MessageForm", "黑厂曝光");
                json.put("Industry", "不限");
                json.put("Search", "");
                json.put("lon", 0.0);
                json.put("lat", 0.0);
                json.put("UserID", MyAppliction.Q_UserMessage.getId());
                json.put("Version", BuildConfig.VERSION_CODE);
                json.put("Distance", 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return json.toString();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_exposure, viewGroup, false);
            ViewHolder holder = new ViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            ViewHolder vh = (ViewHolder) viewHolder;
            Log.d("展示数据", themeMessage.size() + "--" + position + " -- " + IfData + " -- " + UplondData);
            // Positions below the list size are posts. The one extra position from getItemCount is
            // the footer, so with 10 posts, position 10 is the footer.
            if (themeMessage.size() > position) {
                vh.getTv_UploadClass().setVisibility(View.GONE);
                vh.getLl_showMsg().setVisibility(View.VISIBLE);
                vh.getTv_Title().setText(themeMessage.get(position).getTitle());
                vh.getTv_Content().setText(themeMessage.get(position).getContent());
            } else {
                vh.getLl_showMsg().setVisibility(View.GONE);
                vh.getTv_UploadClass().setVisibility(View.VISIBLE);
                // Binding the footer is what loads the next page. It fires only when more data may
                // exist and no request is pending.
                if (IfData && !UplondData) {
                    vh.getTv_UploadClass().setText("正在努力加载数据......");
                    GetThemeMessage();
                } else {
                    vh.getTv_UploadClass().setText("没有更多数据了.");
                }
            }
        }


        @Override
        public int getItemCount() {
            // One more than the post count, so the footer row always exists, even when the list is
            // empty.
            return themeMessage.size() + 1;
        }

        /**
         * Each row inflates one layout that holds both the post views and the footer text.
         * onBindViewHolder shows one and hides the other.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            View fruitView;
            TextView tv_UploadClass, tv_Title, tv_Content;
            LinearLayout ll_showMsg;

            public ViewHolder(View root) {
                super(root);
                fruitView = root;
                tv_UploadClass = (TextView) root.findViewById(R.id.tv_UploadClass);
                ll_showMsg = (LinearLayout) root.findViewById(R.id.ll_showMsg);
                tv_Title = (TextView) root.findViewById(R.id.tv_Title);
                tv_Content = (TextView) root.findViewById(R.id.tv_Content);
            }


            public TextView getTv_Content() {
                return tv_Content;
            }

            public TextView getTv_Title() {
                return tv_Title;
            }

            public LinearLayout getLl_showMsg() {
                return ll_showMsg;
            }

            public TextView getTv_UploadClass() {
                return tv_UploadClass;
            }

            public View getFruitView() {
                return fruitView;
            }
        }
    }

}
