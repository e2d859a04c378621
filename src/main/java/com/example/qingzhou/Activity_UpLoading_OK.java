/*
 * Confirmation screen that shows the optional "hintMsg" intent extra and closes when the OK button
 * is pressed.
 */
package com.example.qingzhou;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class Activity_UpLoading_OK extends AppCompatActivity implements View.OnClickListener{
    private Button bt_UpLoading_OK;
    private TextView tv_Upload_Message;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_up_loading_ok);
        Function_Gather.SetZhangTai(this);
        bt_UpLoading_OK = (Button)findViewById(R.id.bt_UpLoading_OK);
        tv_Upload_Message = (TextView)findViewById(R.id.tv_Upload_Message);
        bt_UpLoading_OK.setOnClickListener(this);

        String hint = getIntent().getStringExtra("hintMsg");
        // When Function_Gather.isEmpty reports the extra as empty or absent, the text from the
        // layout is left as it is.
        if (!Function_Gather.isEmpty(hint))
        {
            tv_Upload_Message.setText(hint);
        }
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.bt_UpLoading_OK:
             finish();
                break;
        }
    }
}
