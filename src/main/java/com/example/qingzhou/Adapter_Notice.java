/*
 * Shows notices in a list and pages them from the server, starting the first request in the
 * constructor. Binding the last row asks for the next batch, using the current count as the
 * offset, while Uploding is false and IfData is true. A batch under 20 or a failure stops paging,
 * and the last row then shows its hint. RefreshData replaces the list, and replies to older
 * requests are ignored by an identity check.
 */
package com.example.qingzhou;

import DataForm.NoticeMessage;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.example.qingzhou.Function.AppUri;
import com.example.qingzhou.Function.ResultListener;
import com.example.qingzhou.http.ApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Adapter_Notice extends RecyclerView.Adapter {

    private List<NoticeMessage> noticeMessages = new ArrayList<>();
    private Handler mHandler;
    private Context context;
    private boolean IfData = true;
    /**
     * Starts true so rows bound before the first reply cannot trigger another request.
     */
    private boolean Uploding = true;

    public Adapter_Notice(Handler h,Context context) {
        this.context = context;
        mHandler = h;
        GetNoticeMessage();
    }

    public void GetNoticeMessage() {
        Uploding = true;
        IfData = true;
        Map<String, Object> jsonmap = new HashMap<>();
        jsonmap.put("number", 2018);
        // Offset for the server: the number of notices already held, for example 40 after two full
        // batches.
        jsonmap.put("NoticeSize", noticeMessages.size());
        final List<NoticeMessage> list = noticeMessages;   //刷新后，旧请求的回复不再算数
        ApiClient.requestNetHandle(context, AppUri.getNotice, "", jsonmap, new ResultListener() {
            @Override
            public void onSuccess(String data, String message) {
                if (list != noticeMessages) return;
                // On the first reply for an empty list, the host gets arg1 100 before any rows are
                // added, even if the batch itself is empty.
                if (noticeMessages.size() == 0) {
                    //未获取到数据
                    Message msg = Message.obtain();
                    msg.arg1 = 100;
                    mHandler.sendMessage(msg);
                }

                // Unlike the post feed, the reply body itself is the JSON array.
                List<NoticeMessage> noticeMessage = JSON.parseArray(data, NoticeMessage.class);
                // Example: a batch of 13 sets IfData false, so after appending, binding the last
                // row shows the hint instead of requesting again.
                if (noticeMessage.size() < 20) {
                    //数据分页
                    IfData = false;
                }
                noticeMessages.addAll(noticeMessage);
                Uploding = false;
                notifyDataSetChanged();
            }

            @Override
            public void onFailure(String s) {
                if (list != noticeMessages) return;
                // Both flags are cleared so the last row, on its next bind, shows the hint rather
                // than retrying.
                Uploding = false;
                IfData = false;
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Resets IfData, redraws an empty list, then fetches the first batch; GetNoticeMessage sets
     * Uploding itself.
     */
    public void RefreshData() {
        IfData = true;
        noticeMessages = new ArrayList<>();
        notifyDataSetChanged();
        GetNoticeMessage();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //创建视图
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_notice, parent, false);
        final ViewHolder holder = new ViewHolder(view);
        //为条目设置点击监听
        holder.fruitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.getTv_Notice_Title().setText(noticeMessages.get(position).getTitle());
        viewHolder.getTv_time().setText(Function_Gather.stringForTime(noticeMessages.get(position).getTitmeC()));
        viewHolder.getTv_Notice_Text().setText(noticeMessages.get(position).getContent());
        viewHolder.getTv_Hint().setVisibility(View.GONE);
        // Only the last row drives paging. With an empty list no row is bound, so loading resumes
        // only through RefreshData.
        if (position == noticeMessages.size() - 1 && !Uploding && IfData) {
            //判断是否适合再次请求资源
            GetNoticeMessage();
        } else if (position == noticeMessages.size() - 1 && !IfData) {
            //没有数据显示
            viewHolder.getTv_Hint().setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        // There is no status row here; the count is exactly the number of notices.
        return noticeMessages.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_Notice_Title;

        View fruitView;

        TextView tv_Notice_Text;

        TextView tv_time;
        TextView tv_Hint;

        public ViewHolder(View view) {
            super(view);
            fruitView = view;
            tv_Notice_Title = view.findViewById(R.id.tv_Notice_Title);
            tv_Notice_Text = view.findViewById(R.id.tv_Notice_Text);
            tv_time = view.findViewById(R.id.tv_time);
            tv_Hint = view.findViewById(R.id.tv_Hint);
        }

        public TextView getTv_Hint() {
            return tv_Hint;
        }

        public TextView getTv_time() {
            return tv_time;
        }

        public TextView getTv_Notice_Text() {
            return tv_Notice_Text;
        }

        public TextView getTv_Notice_Title() {
            return tv_Notice_Title;
        }

        public View getFruitView() {
            return fruitView;
        }
    }
}
