/*
 * Holds the state of a divination order: its order list, end time, last customer-service message,
 * order id, diviner name, status code and a flag for whether an immediate comment is needed. All
 * members are plain fields with accessors. Only orderList has a starting value.
 */
package com.sollenix.salvia.entity;

import com.sollenix.salvia.api.resp.MasterOrderResp;

import java.util.ArrayList;

public class DivinationEntity {
    /**
     * Created when the object is built, so getOrderList is non-null unless setOrderList is given
     * null. The setter stores the reference it is handed.
     */
    private ArrayList<MasterOrderResp> orderList = new ArrayList();
    /**
     * Kept as a long and returned unchanged; nothing here converts or checks its unit.
     */
    private long endTime;//结束时间
    private String msg; //客服号上次发送的消息
    private String orderId;//占卜订单ID
    private String serName;//占卜师名字
    private int status;//占卜状态
    private boolean isMark;//是否需师傅立即评论


    public long getEndTime() {
        return this.endTime;
    }

    public String getMsg() {
        return this.msg;
    }

    public String getOrderId() {
        return this.orderId;
    }

    public ArrayList<MasterOrderResp> getOrderList() {
        return this.orderList;
    }

    public String getSerName() {
        return this.serName;
    }

    public int getStatus() {
        return this.status;
    }

    public boolean isMark() {
        return this.isMark;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setMark(boolean mark) {
        this.isMark = mark;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderList(ArrayList<MasterOrderResp> orderList) {
        this.orderList = orderList;
    }

    public void setSerName(String serName) {
        this.serName = serName;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
