/*
 * Holds one banner position's rows as BannerEntity objects with an id, title, colour string, image
 * and uri, each reached through plain getters and setters. Both classes are Serializable, so a
 * whole response can go through Java serialization; the outer class also carries the BirthdayResp
 * marker.
 */
package com.sollenix.salvia.api.resp;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The banners of one position ("items"), as BannerParser reads them.
 */
public class BannerResp implements BirthdayResp, Serializable {

    /**
     * There is no default list, so this stays null until setItems runs and callers must check it
     * before iterating.
     */
    private ArrayList<BannerEntity> items;

    public ArrayList<BannerEntity> getItems() {
        return items;
    }

    public void setItems(ArrayList<BannerEntity> items) {
        this.items = items;
    }

    public static class BannerEntity implements Serializable {
        /**
         * The id is a boxed Integer, so it can be null, and unboxing a null id into an int throws
         * NullPointerException.
         */
        private Integer id;
        private String title;
        private String content_color;
        private String image;
        private String uri;

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent_color() {
            return content_color;
        }

        public void setContent_color(String content_color) {
            this.content_color = content_color;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getUri() {
            return uri;
        }

        public void setUri(String uri) {
            this.uri = uri;
        }
    }
}
