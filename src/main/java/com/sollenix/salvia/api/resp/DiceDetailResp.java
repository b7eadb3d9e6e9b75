/*
 * Serializable list of dice detail entries. getImages pulls out each entry's image, keeping the
 * same order.
 */
package com.sollenix.salvia.api.resp;

import com.sollenix.salvia.entity.DiceDetailEntity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 签筒详情
 */
public class DiceDetailResp implements BirthdayResp, Serializable {

    /**
     * Starts empty, so getImages on a fresh object returns an empty list.
     */
    private ArrayList<DiceDetailEntity> items = new ArrayList<>();

    /**
     * Builds a new list each call, holding one element per entry, so its size always equals
     * items.size().
     */
    public ArrayList<QiniuUploadResp> getImages() {
        ArrayList<QiniuUploadResp> images = new ArrayList<>();
        for (DiceDetailEntity diceDetailEntity : items) {
            images.add(diceDetailEntity.getImage());
        }
        return images;
    }

    public ArrayList<DiceDetailEntity> getItems() {
        return items;
    }

    public void setItems(ArrayList<DiceDetailEntity> items) {
        this.items = items;
    }
}
