/*
 * Holds one coupon response: a flag for whether a coupon can be used now, and the CouponItem rows,
 * each with an id, name, expiry text, scope and uri. Neither class is Serializable; both carry
 * only data through plain accessors.
 */
package com.sollenix.salvia.api.resp;

import java.util.ArrayList;

/**
 * The user's coupons ("items") and whether one can be used now ("canUseCoupon" 1).
 */
public class CouponResp implements BirthdayResp {

    private boolean canUseCoupon;
    /**
     * The list starts empty, so getItems returns a non-null list unless setItems is given null.
     */
    private ArrayList<CouponItem> items = new ArrayList<>();

    public boolean getCanUseCoupon() {
        return canUseCoupon;
    }

    public void setCanUseCoupon(boolean canUseCoupon) {
        this.canUseCoupon = canUseCoupon;
    }

    public ArrayList<CouponItem> getItems() {
        return items;
    }

    public void setItems(ArrayList<CouponItem> items) {
        this.items = items;
    }

    /**
     * The coupon's values sit here unchanged; the class does not check or convert any of them.
     */
    public static class CouponItem {
        private int id;
        private String name;
        /**
         * The expiry is kept as the server's text, and nothing here parses it into a date.
         */
        private String expireOn;
        private String scope;
        private String uri;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getExpireOn() {
            return expireOn;
        }

        public void setExpireOn(String expireOn) {
            this.expireOn = expireOn;
        }

        public String getScope() {
            return scope;
        }

        public void setScope(String scope) {
            this.scope = scope;
        }

        public String getUri() {
            return uri;
        }

        public void setUri(String uri) {
            this.uri = uri;
        }
    }
}
