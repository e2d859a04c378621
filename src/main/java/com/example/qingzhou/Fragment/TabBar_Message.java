/*
 * Shows a message list in a fragment: a vertical RecyclerView backed by Adapter_MQ_MSG, which is
 * also handed the empty-state TextView. The list reloads through adapter.refresh_msg() on resume
 * and whenever a broadcast with action MyAppliction.BROADCAST_Communication carries an int extra
 * "number" equal to 1. The receiver is registered in onCreateView and unregistered in
 * onDestroyView, so these two steps must stay paired.
 */
package com.example.qingzhou.Fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.qingzhou.Activity.MyAppliction;
import com.example.qingzhou.Adapter.Adapter_MQ_MSG;
import com.example.qingzhou.R;

public class TabBar_Message extends Fragment {
    private RecyclerView Recyc_Tabar_Message;
    private Adapter_MQ_MSG adapter;
    private Communication_GB communication_gb;
    private IntentFilter intentFilter;
    private TextView tv_no_msg;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_tab_bar__message,null);
        Recyc_Tabar_Message = view.findViewById(R.id.Recyc_Tabar_Message);
        tv_no_msg = view.findViewById(R.id.tv_no_msg);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        Recyc_Tabar_Message.setLayoutManager(layoutManager);
        adapter = new Adapter_MQ_MSG(getContext(),tv_no_msg);
        Recyc_Tabar_Message.setAdapter(adapter);

        intentFilter = new IntentFilter();
        intentFilter.addAction(MyAppliction.BROADCAST_Communication);
        communication_gb = new Communication_GB();
        // Each onCreateView registers a fresh receiver instance on the view's context, the same
        // context onDestroyView unregisters through.
        view.getContext().registerReceiver(communication_gb,intentFilter);
        return view;
    }

    @Override
    public void onDestroyView() {
        //接收器在 onCreateView 里注册，视图没了就注销
        getView().getContext().unregisterReceiver(communication_gb);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();

        // adapter is still null if onResume runs before onCreateView has built it.
        if(adapter != null){
            adapter.refresh_msg();
        }
    }

    class Communication_GB  extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without the extra reads as 0, so it triggers no refresh, and neither
            // does any value other than 1.
            int data = intent.getIntExtra("number",0);
            if(data == 1){
                adapter.refresh_msg();
            }
        }
    };
}
