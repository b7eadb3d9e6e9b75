/*
 * Serializable list of tarot card details. getImages turns each card into a new image record, in
 * the same order, for image display.
 */
package com.sollenix.salvia.api.resp;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 塔罗牌祛魅
 */
public class TarotDisabuseResp implements BirthdayResp,Serializable {
    /**
     * Starts empty, so getImages on a fresh object returns an empty list.
     */
    private ArrayList<TarotDetailResp> items = new ArrayList<>();

    public ArrayList<QiniuUploadResp> getImages() {
        ArrayList<QiniuUploadResp> images = new ArrayList<>();
        for (TarotDetailResp tarotDetailResp : items) {
            // Only tid, position, url, width, height and orientation are set. base_url and key
            // stay null, so the image's getUrl yields the card image when it is non-empty. Two
            // cards with the same image string become equal records.
            QiniuUploadResp image = new QiniuUploadResp();
            image.setTid(tarotDetailResp.getId());
            image.setPosition(tarotDetailResp.getPosition());
            image.setUrl(tarotDetailResp.getImage());
            image.setWidth(tarotDetailResp.getWidth());
            image.setHeight(tarotDetailResp.getHeight());
            image.setOrientation(tarotDetailResp.getOrientation());
            images.add(image);
        }
        return images;
    }

    public ArrayList<TarotDetailResp> getItems() {
        return items;
    }

    public void setItems(ArrayList<TarotDetailResp> items) {
        this.items = items;
    }
}
