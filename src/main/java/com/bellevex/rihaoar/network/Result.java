/*
 * Generic wrapper for a server reply. A single item comes in data and a list comes in array, and
 * both are typed by T.
 */
package com.bellevex.rihaoar.network;

import java.util.List;

/**
 * 服务器返回的数据 {state, msg, data, array}，state 为 1 表示成功
 */
public class Result<T> {
    private int state;
    private String msg;
    private T data;
    private List<T> array;

    public int getState() {
        return state;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public List<T> getArray() {
        return array;
    }
}
