/*
 * Keeps a RabbitMQ consumer running for the signed-in user so chat messages arrive while the app
 * is open. init works on a background thread: it closes any open channel, posts a message over
 * HTTP through send_text_msg, connects with the host, port and credentials from AppUri, declares
 * the user's queue, and consumes it with manual acknowledgement. Each delivery is parsed as an
 * MqMessage, saved through DB_Handle and announced with the BROADCAST_Communication broadcast. A
 * failed connection is retried after five seconds.
 */
package com.example.qingzhou.Function;

import DataForm.MD5;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.example.qingzhou.Activity.MyAppliction;
import com.example.qingzhou.DataClass.MqMessage;
import com.example.qingzhou.http.ApiClient;
import com.example.qingzhou.tool.DB_Handle;
import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;
import com.rabbitmq.client.Consumer;
import com.rabbitmq.client.DefaultConsumer;
import com.rabbitmq.client.Envelope;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class RabbitMQ {

    /**
     * Shared by the connecting thread, the consumer callback and the next init call; only the
     * channel is kept, not its Connection.
     */
    private Channel channel;
    /**
     * Must be set before send_text_msg runs, which init does as its first step.
     */
    private Context context;

    public void init(final Context context) {

        this.context = context;

        // An id of 0 means no user is signed in, so nothing connects.
        if (MyAppliction.Q_UserMessage.getId() == 0) return;

        if (Build.VERSION.SDK_INT < 25) {
            Log.d("RabbitMQ", "系统版本低于7.0 - 不支持在线聊天");
            return;
        }

        //在新线程中连接rabbitMQ
        new Thread()
        {
            @Override
            public void run() {

                // The queue name is the MD5 of the decimal user id, so each user consumes only
                // their own queue and reconnects reuse the same queue.
                final String QUEUE_NAME = MD5.Md5("" + MyAppliction.Q_UserMessage.getId());

                try {

                    if (channel != null && channel.isOpen()) {   //已关闭的再关会抛异常，重连就停不下来
                        channel.close();
                    }
                    //通过http发送一条测试消息
                    send_text_msg();

                    Log.d("RabbitMQ 准备开始连接", QUEUE_NAME);

                    ConnectionFactory factory = new ConnectionFactory();
                    factory.setHost(AppUri.rabbitMQ_site);
                    factory.setPort(AppUri.rabbitMQ_port);
                    factory.setUsername(AppUri.rabbit_user_name);
                    factory.setPassword(AppUri.rabbit_MQ_password);
                    // A 10-second heartbeat lets a dropped link be detected and surface as a
                    // connection error.
                    factory.setRequestedHeartbeat(10);

                    Connection connection = factory.newConnection();
                    channel = connection.createChannel();
                    // Declared non-durable, non-exclusive and not auto-delete; declaring an
                    // existing queue again with the same settings is accepted.
                    channel.queueDeclare(QUEUE_NAME, false, false, false, null);

                    //DefaultConsumer类实现了Consumer接口，通过传入一个频道，
                    // 告诉服务器我们需要那个频道的消息，如果频道中有消息，就会执行回调函数handleDelivery
                    Consumer consumer = new DefaultConsumer(channel) {
                        @Override
                        public void handleDelivery(String consumerTag, Envelope envelope, AMQP.BasicProperties properties, byte[] body) throws IOException {
                            try {

                                String message = new String(body, "UTF-8");

                                Log.d("RabbitMQ 接收信息", message);

                                MqMessage msg = JSON.parseObject(message, MqMessage.class);

                                // Every message received here has its source set to 1 before it is
                                // stored.
                                msg.setSource(1);
                                DB_Handle.get(context).save_msg(msg);
                                Intent intent = new Intent(MyAppliction.BROADCAST_Communication);
                                intent.putExtra("number", 1);
                                context.sendBroadcast(intent);

                                // Acknowledged only after saving and broadcasting succeed; passing
                                // true also acknowledges every earlier unacknowledged delivery on
                                // this channel. If any step throws, the delivery stays
                                // unacknowledged and the server keeps it until the channel closes.
                                channel.basicAck(envelope.getDeliveryTag(), true);

                            } catch (Exception e) {
                                Log.d("RabbitMQ 处理信息异常", e.getMessage());
                            }

                        }
                    };

                    // autoAck is false, so messages leave the queue only through the basicAck
                    // above.
                    channel.basicConsume(QUEUE_NAME, false, consumer);
                } catch (Exception e) {
                    Log.d("RabbitMQ 接收信息 异常", e.getMessage());
                    Log.d("RabbitMQ 连接服务器失败，准备重新连接", e.getMessage());
                    // Waits five seconds and then calls init again, which starts a fresh thread
                    // with the same checks.
                    SystemClock.sleep(5000);   //稍等再连，不空转
                    init(context);
                }
            }
        }.start();
    }

    /**
     * rabbitMQ - 发送消息
     *
     */
    public void send_text_msg()
    {
        // Posts a text message over HTTP from the current user to the recipient id fixed in the
        // code, with the MqMessage serialised as JSON in the map field mq_msg; the result is only
        // logged.
        int user_id = MyAppliction.Q_UserMessage.getId();

        MqMessage mq_msg = MqMessage.creatorTextMsg("13712","测试用户","你好:"+System.currentTimeMillis());
        Map<String, Object> map = new HashMap<>();
        map.put("form_userid",user_id);//发件人id
        map.put("to_userid",13712);
        map.put("mq_msg",JSON.toJSONString(mq_msg));
        ApiClient.requestNetHandle(context, AppUri.rabbit_send_ask, "", map,new ResultListener()
        {
            @Override
            public void onSuccess(String json, String msg) {

                Log.d("rabbitMQ","成功：" + json);
            }

            @Override
            public void onFailure(String msg) {

                Log.d("rabbitMQ","失败：" + msg);
            }
        });
    }
}
