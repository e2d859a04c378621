/*
 * AsyncTask whose visible effect is notifying the given callback. onPreExecute runs on the UI
 * thread before any background work and calls succeed with a fixed tag and an empty string.
 * doInBackground then returns "1" without using its arguments.
 */
package com.example.qingzhou.Function;

import android.os.AsyncTask;
import android.util.Log;

public class MyAsyncTask extends AsyncTask<Integer, Integer, String>{

    AppConfig.SaveCall_back saveCall_back;
    public MyAsyncTask(AppConfig.SaveCall_back saveCall_back)
    {
        this.saveCall_back = saveCall_back;
    }

    @Override
    protected void onPreExecute() {
        saveCall_back.succeed("异步处理","");
        Log.d("异步处理", "onPreExecute");
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        int vlaue = values[0];
        Log.d("异步处理", "onProgressUpdate");

    }

    @Override
    protected String doInBackground(Integer... arg0) {
        return "1";
    }
    /**
     * Blocks the calling thread for 1000 ms. An interrupt ends the wait early and is only printed.
     */
    public class DelayOperator{
        public void delay(){
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
