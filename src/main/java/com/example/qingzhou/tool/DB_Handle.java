/*
 * Keeps received chat messages in a single SQLite table, one row per message, with the whole
 * message stored as JSON beside the columns used for querying. A process-wide instance from get()
 * serves all callers. save_msg inserts rows as unread, readNewMessage builds a conversation list
 * with the latest row per sender plus that sender's unread count, and upUnreadMsg clears the
 * unread flag for one sender.
 */
package com.example.qingzhou.tool;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alibaba.fastjson.JSON;
import com.example.qingzhou.DataClass.MqMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地聊天消息存储。每条消息整体以JSON保存, 会话按发件人 from_id 区分。
 */
public class DB_Handle extends SQLiteOpenHelper {

    private static DB_Handle db_handle;

    /**
     * Synchronized so that two threads calling it for the first time cannot build two helpers. The
     * application context keeps the long-lived instance from holding an Activity.
     */
    public static synchronized DB_Handle get(Context context) {
        if (db_handle == null) {
            db_handle = new DB_Handle(context.getApplicationContext());
        }
        return db_handle;
    }

    private DB_Handle(Context context) {
        super(context, "mq_message.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE mq_msg (id INTEGER PRIMARY KEY AUTOINCREMENT, msg_id TEXT, from_id TEXT,"
                + " create_time INTEGER, unread INTEGER, json TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    //保存一条收到的消息, 记为未读
    public void save_msg(MqMessage msg) {
        // There is no uniqueness check: saving the same msg_id twice stores two rows, and both
        // count as unread.
        ContentValues values = new ContentValues();
        values.put("msg_id", msg.getMsg_id());
        values.put("from_id", msg.getFrom_id());
        values.put("create_time", msg.getCreateTime());
        values.put("unread", 1);
        values.put("json", JSON.toJSONString(msg));
        getWritableDatabase().insert("mq_msg", null, values);
    }

    //每个会话的最新一条消息及其未读数量, 新的在前
    public List<MqMessage> readNewMessage() {
        List<MqMessage> list = new ArrayList<>();
        // For each row, the correlated subquery finds its sender's newest row, with ties on
        // create_time going to the higher id, so only that row survives. IS instead of = groups a
        // null from_id with other nulls. Example: sender A with unread ids 1 and 2, both at
        // create_time 5, returns id 2 with count 2.
        Cursor cursor = getReadableDatabase().rawQuery("SELECT m.id, m.json,"
                + " (SELECT COUNT(*) FROM mq_msg u WHERE u.from_id IS m.from_id AND u.unread = 1)"
                + " FROM mq_msg m WHERE m.id = (SELECT x.id FROM mq_msg x WHERE x.from_id IS m.from_id"
                + " ORDER BY x.create_time DESC, x.id DESC LIMIT 1) ORDER BY m.create_time DESC", null);
        while (cursor.moveToNext()) {
            MqMessage msg = JSON.parseObject(cursor.getString(1), MqMessage.class);
            // The id and unread count come from the query columns and override whatever the stored
            // JSON held.
            msg.setId(cursor.getInt(0));
            msg.setNewMsgCount(cursor.getInt(2));
            list.add(msg);
        }
        cursor.close();
        return list;
    }

    //把该发件人的消息全部标为已读
    public void upUnreadMsg(String fromId) {
        ContentValues values = new ContentValues();
        values.put("unread", 0);
        getWritableDatabase().update("mq_msg", values, "from_id = ?", new String[]{fromId});
    }
}
