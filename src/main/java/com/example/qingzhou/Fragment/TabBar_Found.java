/*
 * A fragment showing a community post feed in a RecyclerView, with pull-to-refresh, a category
 * dropdown and an administrator menu for the selected post. Loading is delegated to
 * Adapter_ShowFirm, which receives this fragment's handler. The handler is the shared channel
 * through which the adapter and background work report back by arg1 code: 100 stops the spinner,
 * 101 places and opens the admin menu at y = arg2, 200 shows a toast and 103 shows an admin
 * result. Admin actions read the post from MyAppliction.Q_SelectedTheme, so it must be set before
 * the admin menu is opened. The current category, MessageForm, is shared by the dropdown and the
 * swipe refresh.
 */
package com.example.qingzhou.Fragment;

import CustomView.XCDropDownListView;

import DataForm.UserMessage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.example.qingzhou.Activity.Activity_IssueSQMessage;
import com.example.qingzhou.Activity.Activity_User_Landing;
import com.example.qingzhou.Activity.MyAppliction;
import com.example.qingzhou.Adapter.Adapter_ShowFirm;
import com.example.qingzhou.DataClass.Location_Msg;
import com.example.qingzhou.Function.AppConfig;
import com.example.qingzhou.Function.AppData;
import com.example.qingzhou.Function.ThemeHandle;
import com.example.qingzhou.Function_Gather;
import com.example.qingzhou.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TabBar_Found extends Fragment implements View.OnClickListener{

    private Context mContext;//上下文对象
    private RecyclerView Recyc_Found;
    private RelativeLayout Layout_Calss_SQ;
    private Button bt_Issue_SheQu,bt_Return_Top;
    private SwipeRefreshLayout Srl_Found;
    private Adapter_ShowFirm adapter;
    /**
     * Time of the first tap on the return-to-top button; a second tap within 2000 ms of it scrolls
     * the list.
     */
    private long mExitTime; //判断双击的全局变量
    private Location_Msg location_msg;
    private XCDropDownListView dropDownListView,XCD_VP_Handle;
    private UserMessage userMessage;

    /**
     * Starts as "全部" to match the category the adapter is created with. The swipe refresh reuses
     * it, so a refresh keeps the last chosen category.
     */
    private String MessageForm="全部";

    @SuppressLint("HandlerLeak")
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Messages are routed by arg1, not by what, so anything posting to this handler must
            // set arg1; unknown codes are ignored.
            switch (msg.arg1){
                case 100: //停止刷新
                    // Without this the pull-to-refresh indicator keeps spinning after a refresh.
                    Srl_Found.setRefreshing(false);

                    break;
                case 101: //将管理菜单移到指定位置并弹出
                    // arg2 carries a y position, and the menu is placed 40 px above it: for
                    // example, y = 300 gives topMargin 260. The cast requires the menu's parent to
                    // be a RelativeLayout.
                    int y=msg.arg2;
                    RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) XCD_VP_Handle.getLayoutParams();
                    linearParams.topMargin=y-40;
                    XCD_VP_Handle.setLayoutParams(linearParams);
                    XCD_VP_Handle.showPopWindow();

                    break;
                case 200:
                    String data=(String)msg.obj;
                    Function_Gather.Toast(mContext,data);
                    break;
                case 103: //管理员处理帖子的结果
                    // Extracts the "Message" field of the reply. When it is empty, the fixed text
                    // "操作失败，未知错误" (operation failed, unknown error) is shown instead.
                    String HandleMsg=MyAppliction.getJsonData((String) msg.obj,"Message");
                    Function_Gather.PopupDownLoad(mContext,"提示","\n"+(HandleMsg.equals("")?"操作失败，未知错误":HandleMsg),"确定");
                    break;
            }

        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflated with a null root, so the layout_ attributes of the XML root element are not
        // applied against the container.
        View view=inflater.inflate(R.layout.activity_tab_bar__found,null);
        // Kept in a field because the handler and the later callbacks use it for toasts and
        // popups.
        mContext=view.getContext();
        // Location and user must be loaded before InitializeView, which uses the location's city
        // to build the category list.
        location_msg=AppData.getLocation_msg(mContext);
        userMessage=AppData.getUser(mContext);
        InitializeView(view);
        return view;
    }

    public void InitializeView(View view){

        Recyc_Found=(RecyclerView)view.findViewById(R.id.Recyc_Found);
        Srl_Found=(SwipeRefreshLayout)view.findViewById(R.id.Srl_Found);
        bt_Issue_SheQu=(Button)view.findViewById(R.id.bt_Issue_SheQu);
        bt_Return_Top=(Button)view.findViewById(R.id.bt_Return_Top);
        Layout_Calss_SQ=(RelativeLayout)view.findViewById(R.id.Layout_Calss_SQ);

        Layout_Calss_SQ.setOnClickListener(this);
        bt_Issue_SheQu.setOnClickListener(this);
        bt_Return_Top.setOnClickListener(this);

        ArrayList<String> list=new ArrayList<>();
        list.add("全部");
        list.add("精选");
        // The city is added as a third category only when it is non-empty; choosing it passes the
        // city name itself as MessageForm.
        if(!Function_Gather.isEmpty(location_msg.getCity())){
            list.add(location_msg.getCity());
        }
        dropDownListView=(XCDropDownListView)view.findViewById(R.id.drop_down_list_view);
        dropDownListView.setItemsData(list);
        dropDownListView.editText.setTextColor(Color.parseColor("#FFFFFF"));
        dropDownListView.imageView.setImageResource(R.drawable.bt_down_b);
        dropDownListView.setiCallback(new XCDropDownListView.ICallback() {
            @Override
            public void callback(String str) {
                MessageForm=str;
                adapter.RefreshData(MessageForm);
            }

            @Override
            public void callback(String str, int id) {

            }
        });

        XCD_VP_Handle=(XCDropDownListView)view.findViewById(R.id.XCD_VP_Handle);
        // The "删除帖子" label appears four times; every copy goes to the same delete branch in the
        // callback below.
        list=new ArrayList<>();
        list.add("设为精选");
        list.add("删除帖子");
        list.add("删除评论");
        list.add("删除帖子");
        list.add("删除帖子");
        list.add("删除帖子");
        XCD_VP_Handle.setItemsData(list);
        // The text field and arrow are hidden, so only the popup list shows; it is opened from
        // handler case 101 rather than by a tap.
        XCD_VP_Handle.editText.setVisibility(View.INVISIBLE);
        XCD_VP_Handle.imageView.setVisibility(View.INVISIBLE);
        XCD_VP_Handle.setiCallback(new XCDropDownListView.ICallback() {
            @Override
            public void callback(String str) {

                // Routing is by label text: "删除评论" deletes a comment and "删除帖子" deletes the
                // selected post through ThemeHandle with this handler. Any other label, such as
                // "设为精选", is sent as the action string in AdministratorHandle.
                switch (str){
                    case "删除评论":
                        deleteComment();
                        break;
                    case "删除帖子":
                        ThemeHandle.DeleteTheme(mContext,handler, MyAppliction.Q_SelectedTheme.getThemeID());
                        break;
                    default:
                        AdministratorHandle(str);
                        break;

                }
            }

            @Override
            public void callback(String str, int id) {

            }
        });

        //设置显示样式
        LinearLayoutManager layoutManager=new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        Recyc_Found.setLayoutManager(layoutManager);

        // The adapter starts on "全部" and is handed the handler so it can post the arg1 codes
        // handled above.
        adapter =new Adapter_ShowFirm(getContext(),handler,"全部",0);
        Recyc_Found.setAdapter(adapter);

        Srl_Found.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){
            @Override
            public void onRefresh() {
                // Reloads the current category. The spinner stays until a message with arg1 100
                // reaches the handler.
                adapter.RefreshData(MessageForm);
            }
        });

    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bt_Issue_SheQu:
                // A user id of 0 counts as not signed in. The user gets a toast and the sign-in
                // screen instead of the post editor.
                if(MyAppliction.Q_UserMessage.getId()==0){
                    Toast.makeText(mContext,"您需要先登录才可以继续操作",Toast.LENGTH_LONG).show();
                    Intent intent=new Intent(mContext,Activity_User_Landing.class);
                    startActivity(intent);
                }else{
                    Intent intent=new Intent(getContext(),Activity_IssueSQMessage.class);
                    startActivity(intent);
                }

                break;
            case R.id.bt_Return_Top:
                // A first tap only records the time. For example, taps at t and t + 1500 ms scroll
                // to the top, while t and t + 2500 ms just start a new window.
                if(System.currentTimeMillis()-mExitTime>2000){
                    mExitTime=System.currentTimeMillis();
                }else{
                    Recyc_Found.scrollToPosition(0);
                }
                break;
            case R.id.Layout_Calss_SQ:
                // Hidden rather than removed, and nothing here shows it again for the life of this
                // view.
                Layout_Calss_SQ.setVisibility(View.INVISIBLE);
                break;
        }

    }

    //删除评论
    public void deleteComment(){

        // The request is a JSON map for AppConfig.sendData, with the codes 4003 and 12 sent
        // unchanged. On success the server's msg is shown in a popup; on failure the raw strjson
        // is shown.
        int number=4003;

        Map<String,Object> map= new HashMap<>(); //传递数据准备
        map.put("number",number);
        map.put("TableName", "a_qz_x_thememessage");
        map.put("HandleNumber",12);
        map.put("ThemeID",MyAppliction.Q_SelectedTheme.getThemeID());
        map.put("Soken", MyAppliction.Q_UserMessage.getSocket());
        AppConfig.sendData(JSON.toJSONString(map), new AppConfig.SaveCall_back() {

            @Override
            public void succeed(String strjson,String msg) {
                Function_Gather.PopupDownLoad(mContext,"提示",msg,"确定");
            }

            @Override
            public void failing(String strjson) {
                Function_Gather.PopupDownLoad(mContext,"提示",strjson,"确定");
            }
        });

    }

    //管理员处理帖子
    public void AdministratorHandle(String handleM) {

        // Runs on a new thread and hands the reply string back through the handler with arg1 103,
        // where it is parsed and shown in a popup.
        new Thread(){
            public void run() {

                JSONObject jsonObject=new JSONObject(); //开始封装json数据
                try {
                    jsonObject.put("Number",2035);
                    jsonObject.put("ThemeID",MyAppliction.Q_SelectedTheme.getThemeID());
                    jsonObject.put("Sokent", MyAppliction.Q_UserMessage.getSocket());
                    jsonObject.put("HandleM", handleM);

                    // The wire format is the prefix "10000&" followed by the JSON text.
                    String SendMessage="10000&"+jsonObject.toString(); //从新封装要发送数据的格式
                    String data=MyAppliction.SendData(SendMessage); //发送数据

                    Message message= Message.obtain();
                    message.arg1=103;
                    message.obj=data;
                    handler.sendMessage(message);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            };
        }.start();

    }

}
