/*
 * List of post types that starts empty. setItems stores the caller's list as is, without copying.
 */
package com.sollenix.salvia.api.resp;

import com.sollenix.salvia.entity.PostTypeEntity;

import java.util.ArrayList;

public class PostTypeResp implements BirthdayResp {
    private ArrayList<PostTypeEntity> items = new ArrayList<>();

    public ArrayList<PostTypeEntity> getItems() {
        return items;
    }

    public void setItems(ArrayList<PostTypeEntity> items) {
        this.items = items;
    }
}
