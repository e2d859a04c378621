/*
 * Lets the user browse device images, and also videos unless the caller's mode excludes them, in a
 * grid, then closes with result code 1. onCreate replaces the shared MyAppliction.Q_ArrMedia list
 * and calls GetMediaMessage, which fills that list from MediaStore on a worker thread. The worker
 * reports back through handler. A message with arg1 100 carries the filled list, which the main
 * thread sorts before building the grid adapter. A message with arg1 101 means an exception was
 * thrown during the scan, and a toast is shown.
 */
package com.example.qingzhou;

import DataForm.MediaMessage;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.qingzhou.Activity.MyAppliction;
import com.example.qingzhou.Function.BufferHandle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Activity_SelectedPictrue extends AppCompatActivity implements View.OnClickListener {
    private Button bt_Pictrue_exit,bt_Pictrue_OK;
    private RecyclerView Recyc_Pictrue;
    private ProgressBar Pictrue_loading;
    private Context mContext;
    /**
     * Created on the main thread while the activity is constructed, so handleMessage runs there
     * and may touch views even though the messages come from the scan thread.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.arg1){
                case 100:
                    // This relies on MediaMessage being Comparable. The list is sorted before the
                    // adapter is attached, so the grid never shows an unsorted order. It is the
                    // list this screen's scan filled, which a later screen's scan never touches.
                    Collections.sort((List<MediaMessage>) msg.obj);
                    // The grid has four vertical spans; the adapter gets Selected and this
                    // handler, not the list object.
                    StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
                    Recyc_Pictrue.setLayoutManager(layoutManager);
                    Adapter_Theme_Image Adapter=new Adapter_Theme_Image(getApplicationContext(),Selected,handler);
                    Recyc_Pictrue.setAdapter(Adapter);
                    // The spinner is hidden only on success; after a 101 message it stays visible.
                    Pictrue_loading.setVisibility(View.INVISIBLE);
                    break;
                case 101:
                    Toast.makeText(getApplicationContext(), "获取手机视频数据失败", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
    /**
     * Mode read from the launching intent's "Selected" extra, 1 when the extra is absent; values 3
     * and 4 make the scan skip videos.
     */
    private int Selected=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selected_pictrue);
        Function_Gather.SetZhangTai(this);
        bt_Pictrue_exit=(Button)findViewById(R.id.bt_Pictrue_exit);
        bt_Pictrue_OK=(Button)findViewById(R.id.bt_Pictrue_OK);
        Recyc_Pictrue=(RecyclerView)findViewById(R.id.Recyc_Pictrue);
        Pictrue_loading=(ProgressBar)findViewById(R.id.Pictrue_loading);

        bt_Pictrue_OK.setOnClickListener(this);
        bt_Pictrue_exit.setOnClickListener(this);

        // A fresh list is assigned before the scan starts, so items found on an earlier visit are
        // not shown again; GetMediaMessage captures this reference.
        MyAppliction.Q_ArrMedia=new ArrayList<MediaMessage>();
        Selected =getIntent().getIntExtra("Selected", 1);
        mContext=this;

        GetMediaMessage();
    }
    public void GetMediaMessage(){
        // Captured once, so the worker keeps filling this list even if the static field is
        // reassigned while it runs.
        final List<MediaMessage> ArrMedia = MyAppliction.Q_ArrMedia;
        new Thread(){
            @Override
            public void run() {
                Cursor cursor = null;
                try {
                    // Stays 0 through the image pass, which runs first, so every image gets
                    // duration 0; in the video pass each row overwrites it.
                    long duration=0;
                    // Pass 0 reads images and pass 1 reads videos; the pass index i is stored as
                    // the type in each MediaMessage.
                    for (int i=0;i<2;i++) {
                        if (i==0) {
                            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                    null, null, null, null);
                        }else {
                            // Modes 3 and 4 stop after the image pass.
                            if (Selected==3||Selected==4){
                                break;
                            }
                            // Only MP4 and AVI rows are selected, ordered by title; the sort in
                            // the handler sets the final order.
                            cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                    null, MediaStore.Video.Media.MIME_TYPE + "=? or "
                                            + MediaStore.Video.Media.MIME_TYPE + "=?", new String[]{"video/mp4", "video/avi"},
                                    MediaStore.Video.Media.TITLE);
                        }
                        Log.d("Selected",Selected+"--"+cursor.getCount());
                        while (cursor.moveToNext()) {
                            String path = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
                            // Images are kept only when a file exists at their DATA path; videos
                            // are added without that check.
                            if (i==1||BufferHandle.fileIsExists(path)){
                                long size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE));
                                String displayName = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME));
                                if (i==1){
                                    duration = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
                                }
                                // The DATE_MODIFIED column is what goes into the dateTaken
                                // argument.
                                long dateTaken = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATE_MODIFIED));
                                MediaMessage media = new MediaMessage(i, path, displayName, null, size, dateTaken, duration);
                                ArrMedia.add(media);
                            }
                        }
                        //待接下来的操作完成后，要将Cursor对象close，否则会发生内存泄露
                        cursor.close();
                    }
                    // Posted only after both passes finish, so the grid is built once with
                    // everything found.
                    Message message=Message.obtain();
                    message.arg1=100;
                    message.obj=ArrMedia;
                    handler.sendMessage(message);
                } catch (Exception e) {
                    // An exception in either pass skips the 100 message, so no grid is built and
                    // only the failure toast appears.
                    Message message=Message.obtain();
                    message.arg1=101;
                    handler.sendMessage(message);
                    e.printStackTrace();
                }
            }
        }.start();
    }

    @Override
    public void onClick(View v) {
        // Result code 1 with an empty intent is set before the switch, so both buttons close the
        // screen with the same result.
        Intent intent=new Intent();
        setResult(1, intent);
        switch (v.getId()){
            case R.id.bt_Pictrue_OK:
                finish();
                break;
            case R.id.bt_Pictrue_exit:
                finish();
                break;
        }
    }
}
