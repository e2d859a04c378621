/*
 * Lists reported themes fetched from the server and lets the user accept or reject each one with
 * the OK and NO buttons. GetThemeMessage requests the whole list at construction and replaces the
 * held list with the reply. Each button press passes the row's theme to HandleMsg, which sends the
 * decision and, on success, removes that theme from the list so the row disappears.
 */
package com.example.qingzhou.Adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.example.qingzhou.Activity.MyAppliction;
import com.example.qingzhou.Custom_View.ThemeMessage_View;
import com.example.qingzhou.DataClass.ThemeScreen;
import com.example.qingzhou.Function.AppUri;
import com.example.qingzhou.Function.ResultListener;
import com.example.qingzhou.Function_Gather;
import com.example.qingzhou.R;
import com.example.qingzhou.ThemeMessage;
import com.example.qingzhou.http.ApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Adapter_report extends RecyclerView.Adapter {
    private List<ThemeMessage> themeMessage=new ArrayList<>();
    /**
     * Set while the report list is being fetched and cleared when the list arrives.
     */
    private boolean UplondData=false;
    private boolean IfData=true;
    private boolean getFinling=false;//是否加载完成
    private Handler Ahandler=null;
    private ThemeScreen themeScreen;
    private Context mContext;
    public Adapter_report(Context context){
        mContext = context;
        GetThemeMessage();
    }
    public  void GetThemeMessage(){
        UplondData=true;
        IfData=true;
        getFinling=false;

        Map<String,Object> params=new HashMap<>();
        params.put("number", 4011);
        params.put("Socket",MyAppliction.Q_UserMessage.getSocket());
        ApiClient.requestNetHandle(mContext,AppUri.GetReportMsg,"",params, new ResultListener() {
            @Override
            public void onSuccess(String data, String msg) {
                UplondData=false;
                // The reply replaces the list outright instead of being appended, so calling
                // GetThemeMessage again reloads everything from scratch.
                themeMessage = JSON.parseArray(data, ThemeMessage.class);
                notifyDataSetChanged();


            }

            @Override
            public void onFailure(String msg) {
                // On failure the previously held list is kept and only a toast is shown.
                Function_Gather.Toast(mContext,"获取信息失败");
            }
        });

    }



        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

            View view= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_report_theme,viewGroup,false);
            final ViewHolder holder=new ViewHolder(view);


            // NO sends a rejection for the theme in this row, and OK below sends an acceptance.
            holder.bt_NO.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The position is read at click time because rows shift as handled reports are
                    // removed; right after a removal it can be NO_POSITION until the next layout.
                    if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    ThemeMessage theme=themeMessage.get(holder.getAdapterPosition());
                    HandleMsg(false,theme);

                }
            });

            holder.bt_OK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    ThemeMessage theme=themeMessage.get(holder.getAdapterPosition());

                    HandleMsg(true,theme);


                }
            });


            return holder;


        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {

            ViewHolder holder = (ViewHolder) viewHolder;
            // Each row draws its theme through the custom ThemeMessage_View.
            holder.getTheme_View().setTheme(themeMessage.get(i));

        }




        @Override
        public int getItemCount() {
            return themeMessage.size();
        }

        class ViewHolder  extends  RecyclerView.ViewHolder{
            View fruitView;

            ThemeMessage_View Theme_View;
            Button bt_NO;
            Button bt_OK;


            public ViewHolder(View root){
                super(root);
                // This overwrites the adapter's mContext with the inflated view's context, and
                // later requests and toasts use that context.
                mContext = root.getContext();
                fruitView=root;
                Theme_View = (ThemeMessage_View ) root.findViewById(R.id.Theme_View);
                bt_NO = (Button) root.findViewById(R.id.bt_NO);
                bt_OK = (Button) root.findViewById(R.id.bt_OK);
            }

            public View getFruitView() {
                return fruitView;
            }

            public ThemeMessage_View getTheme_View() {
                return Theme_View;
            }
        }



        /**
         * accept is true for the OK button and false for NO, and it is sent together with the theme's
         * ID. If the request fails, the row stays so the decision can be sent again.
         */
        public void HandleMsg(boolean accept, ThemeMessage theme){
            Map<String ,Object> params=new HashMap<>();
            params.put("Socket",MyAppliction.Q_UserMessage.getSocket());
            params.put("number",4012);
            params.put("ss",accept);

            params.put("themeID",theme.getThemeID());


            ApiClient.requestNetHandle(mContext,AppUri.HandleReportMsg,"",params, new ResultListener() {
                @Override
                public void onSuccess(String data, String msg) {

                    // Removal is by object, not by index. It drops the first entry equal to the
                    // theme read at click time, so rows that shifted while the request was pending
                    // do not matter.
                    themeMessage.remove(theme);
                    notifyDataSetChanged();
                    Function_Gather.Toast(mContext,"成功");

                }

                @Override
                public void onFailure(String msg) {

                    // The server's message is added to the toast, and the list is left unchanged.
                    Function_Gather.Toast(mContext,"处理失败 : "+msg);

                }
            });




        }
}
