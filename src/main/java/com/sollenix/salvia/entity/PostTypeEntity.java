package com.sollenix.salvia.entity;

import com.sollenix.salvia.api.resp.BirthdayResp;

/**
 * A divination type: its id and the tab title (category).
 */
public class PostTypeEntity implements BirthdayResp {
    private int id;
    private String category;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
