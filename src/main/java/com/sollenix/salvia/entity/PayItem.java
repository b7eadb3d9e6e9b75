/*
 * Describes one payment option: a title, a channel code matched against the TYPE_ constants, a
 * balance, a description, one or more icons and an enabled flag. isSupportPay checks the channel
 * against a fixed set of codes. getBalanceStr prints the balance without a trailing fraction when
 * it is a whole number.
 */
package com.sollenix.salvia.entity;

import java.util.ArrayList;

public class PayItem {

    public final static int TYPE_GOOGLE = 1;
    public final static int TYPE_PAYPAL = 3;
    public final static int TYPE_CARD = 4;
    /**
     * TYPE_UNITCREDITCARD and TYPE_PAGSMILE both hold 5, so a channel value of 5 matches either
     * constant and isSupportPay accepts it.
     */
    public final static int TYPE_UNITCREDITCARD = 5;
    public final static int TYPE_PAGSMILE = 5;
    public final static int TYPE_UNITPAy = 6;
    public final static int TYPE_WEIXIN = 9;
    public final static int TYPE_ZHIFUBAO = 12;
    public final static int TYPE_FRIENDPAY = 15;
    public final static int TYPE_WALLETPAY = 28;
    private String title;
    private int channel;
    private double balance;
    private String desc;
    private ArrayList<String> icons;
    private String icon;
    /**
     * Starts true, so an item stays enabled until setEnable(false) is called.
     */
    private boolean enable = true;

    public String getBalanceStr() {
        // A whole balance drops the fraction: 12.0 casts to 12, the values match, and the result
        // is "12", while 12.5 fails the test and gives "12.5".
        if ((int    )balance == balance) return ((int)balance)+"";
        return balance+"";
    }

    public double getBalance() {
        return balance;
    }

    public int getChannel() {
        return channel;
    }

    public String getDesc() {
        return desc;
    }

    public String getIcon() {
        return icon;
    }

    public ArrayList<String> getIcons() {
        return icons;
    }

    public String getTitle() {
        return title;
    }

    public boolean isEnable() {
        return enable;
    }

    /**
     * Returns true for WEIXIN, ZHIFUBAO, UNITPAy, UNITCREDITCARD (and so PAGSMILE, which has the
     * same value), FRIENDPAY and WALLETPAY; GOOGLE, PAYPAL, CARD and any other code give false.
     */
    public boolean isSupportPay() {
        int channel = getChannel();
        return channel == TYPE_WEIXIN || channel == TYPE_ZHIFUBAO
                ||channel==TYPE_UNITPAy ||channel==TYPE_UNITCREDITCARD  ||  channel==TYPE_FRIENDPAY || channel==TYPE_WALLETPAY;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIcons(ArrayList<String> icons) {
        this.icons = icons;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
