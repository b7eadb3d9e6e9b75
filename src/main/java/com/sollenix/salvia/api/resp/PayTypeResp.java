/*
 * List of pay types that starts empty. It is replaced only through setTabs.
 */
package com.sollenix.salvia.api.resp;

import com.sollenix.salvia.entity.PayTypeBean;

import java.util.ArrayList;

/**
 * 支付类型
 */
public class PayTypeResp implements BirthdayResp {

    private ArrayList<PayTypeBean> items = new ArrayList<>();

    public ArrayList<PayTypeBean> getItems() {
        return items;
    }

    /**
     * Named setTabs but writes items, and there is no setItems. The caller's list is stored
     * without copying.
     */
    public void setTabs(ArrayList<PayTypeBean> tabs) {
        this.items = tabs;
    }
}
