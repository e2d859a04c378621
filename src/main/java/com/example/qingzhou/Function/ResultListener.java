package com.example.qingzhou.Function;

/**
 * 异步回调事件
 */
public abstract class ResultListener {
    /**
     * 请求数据成功回调事件
     * @param data 返回的数据
     */
    public abstract void onSuccess(String data,String msg);

    /**
     * 请求数据失败回调事件
     * @param msg    错误信息
     */
    public abstract void onFailure(String msg);

    /**
     * 完成所有操作，执行的事件
     */
    public void onFinsh(){}

}
