/*
 * Holds one tag-cloud die with a title, description, image name and its list of strings, all plain
 * nullable fields behind getters and setters, and it can go through Java serialization.
 */
package com.sollenix.salvia.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A die of the dice game's tag cloud, read from dices.json.
 */
public class TagsEntity implements Serializable {
    private String title;
    private String desc;
    private String img;
    /**
     * This is null until set, and the setter keeps the given list rather than a copy.
     */
    private ArrayList<String> stringList;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public ArrayList<String> getStringList() {
        return stringList;
    }

    public void setStringList(ArrayList<String> stringList) {
        this.stringList = stringList;
    }
}
