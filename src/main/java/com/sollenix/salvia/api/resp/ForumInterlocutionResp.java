/*
 * Carries a list of forum Q&A entries and an int period. items starts as an empty list, so
 * getItems returns null only if setItems is given null.
 */
package com.sollenix.salvia.api.resp;

import com.sollenix.salvia.entity.ForumInterlocutionEntity;

import java.util.ArrayList;

public class ForumInterlocutionResp implements BirthdayResp {

    private ArrayList<ForumInterlocutionEntity> items = new ArrayList<>();
    private int period;

    public ArrayList<ForumInterlocutionEntity> getItems() {
        return items;
    }

    public int getPeriod() {
        return period;
    }

    public void setItems(ArrayList<ForumInterlocutionEntity> items) {
        this.items = items;
    }

    public void setPeriod(int period) {
        this.period = period;
    }
}
