/*
 * Keeps the current user and location in static fields and persists them through BufferHandle. The
 * fields are loaded lazily on first get and overwritten by the save/set calls. Storage keys are
 * "location", "userMsg" and the user id plus ".head".
 */
package com.example.qingzhou.Function;

import DataForm.UserMessage;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.example.qingzhou.DataClass.Location_Msg;

public class AppData extends Application {
    public static UserMessage userMessage;
    public static Location_Msg location_msg;

    /**
     * Updates the cache first, then stores the JSON form under "location", so later gets return
     * this object without reading storage.
     */
    public static void setLocation_msg(Context context, Location_Msg location_msg){
        AppData.location_msg = location_msg;
        // 保存到存储
        String JsonString = JSON.toJSONString(location_msg);
        BufferHandle.saveData(context,"location",JsonString);
    }

    // 读取定位信息
    // 先读取本地，若是没有再新建
    public static Location_Msg getLocation_msg( Context context){
        Log.d("位置信息",JSON.toJSONString(location_msg));
        // Tries Location_Msg.readLocation once. If that also gives null, a new empty Location_Msg
        // is cached, so the result is never null.
        if (location_msg==null){
            // 读取本地数据
            location_msg = Location_Msg.readLocation(context);
            if (location_msg==null){
                location_msg = new Location_Msg();
            }
        }
        return location_msg;
    }

    /**
     * A missing or unparsable "userMsg" entry yields a new UserMessage, so callers always get a
     * non-null object.
     */
    public static UserMessage getUser(Context context){
        if (userMessage==null){
            String SaveData = BufferHandle.readData(context,"userMsg");
            if (SaveData==null){
                userMessage = new UserMessage();
            }else {
                userMessage = JSON.parseObject(SaveData,UserMessage.class);
                if (userMessage==null){
                    userMessage = new UserMessage();
                }
            }
        }
        return userMessage;
    }

    public static void saveuserMsg(Context context,UserMessage user){
        userMessage  = user;
        // 保存数据
        String Json_V = JSON.toJSONString(user);
        BufferHandle.saveData(context,"userMsg",Json_V);
    }

    /**
     * The file key comes from the id, for example userID 42 is stored under "42.head".
     * readuserHead must use the same id.
     */
    public static void saveuserHead(Context context,int userID,Bitmap bitmap){
        BufferHandle.saveData_Bitmap(context,userID+".head",bitmap);
    }

    public static Bitmap readuserHead(Context context,int UserID){
        Bitmap bitmap_head = BufferHandle.readData_Bitmap(context,UserID+".head");
        return bitmap_head;
    }
}
