/*
 * Shows the chat layout and applies Function_Gather.SetZhangTai to it; it holds no state and has
 * no other logic.
 */
package com.example.qingzhou.Activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.example.qingzhou.Function_Gather;
import com.example.qingzhou.R;

public class Activity_Chat extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity__chat);
        Function_Gather.SetZhangTai(this);

    }
}
