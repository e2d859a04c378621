/*
 * Vertical list container that inflates a layout holding a RecyclerView and, when given a phone
 * string, fills it through Adapter_Show_Phone. initView binds the list at construction, so
 * setPhone must be called after that. Each setPhone call installs a fresh adapter and layout
 * manager.
 */
package com.example.qingzhou.Custom_View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.qingzhou.Adapter.Adapter_Show_Phone;
import com.example.qingzhou.R;

public class ShowPhone_View extends LinearLayout {

    private RecyclerView recyc_View;

    private Context context;
    public ShowPhone_View(Context context) {
        super(context);
    }

    public ShowPhone_View(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        initView();
    }

    public ShowPhone_View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void initView(){
        // Inflating with this view as root attaches the layout to it, so the RecyclerView can be
        // found through the returned view.
        View view= LayoutInflater.from(context).inflate(R.layout.show_phone_view,this);
        recyc_View=(RecyclerView)view.findViewById(R.id.recyc_View);
    }

    public void setPhone(String phone){
        Adapter_Show_Phone adapter_show_phone=new Adapter_Show_Phone(phone);

        LinearLayoutManager layoutManager=new LinearLayoutManager(context){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        layoutManager.setOrientation(LinearLayout.VERTICAL);
        recyc_View.setLayoutManager(layoutManager);
        recyc_View.setAdapter(adapter_show_phone);
    }
}
