/*
 * Sends a blocking GET request and reports the outcome through the ResultListener. onSuccess
 * receives the body decoded with the given encoding when the status is 200. onFailure is called
 * when there is no network, for any other status, or on an exception. Because it blocks on the
 * network, callers have to run it off the main thread.
 */
package com.example.qingzhou.Function;

import android.content.Context;
import android.util.Log;

import com.example.qingzhou.Function_Gather;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class NetWorkAsk {
/**
 * 网络请求
 * @param Site
 * @param BianMa
 */
public void NetWorkAsk_Send(Context context,String Site,String BianMa,ResultListener resultListener)
{
	Log.d("网络请求","开始请求数据");
	if(!Function_Gather.isNetworkConnected(context)){
		resultListener.onFailure("网络连接异常,请检查您的网络设置");
		return ;
	}
	try {
			URL url = new URL(Site);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection(); 
			/* 通过HttpURLConnection对象来设定请求方式 */
			conn.setRequestMethod("GET");
			//设置连接超时时间 这里设置5秒连接超时
			conn.setConnectTimeout(5 * 1000);
			// getResponseCode sends the request itself, so connection errors and the 5 s connect
			// timeout surface here as exceptions handled below.
			int code = conn.getResponseCode();
			if(code == Constant.CODESUCCESS){ // 像URl请求成功
				InputStream in=conn.getInputStream();
				String AskData=Function_Gather.ReadString(in, BianMa);
				resultListener.onSuccess(AskData,"请求成功");
				Log.d("网络请求","请求数据成功");
				return;
			}
			if(code != Constant.CODESUCCESS)   //其他状态码（如 404、500）也要回复调用方
			{
				resultListener.onFailure("请求失败");
				Log.d("网络请求","请求数据失败");
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("网络请求","走了异常");
			resultListener.onFailure("请求失败");
		}
	}
}
