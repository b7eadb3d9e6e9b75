/*
 * Carries one die of a reading as plain fields: a numeric id and type, the name, content and icon
 * strings, an image held as a QiniuUploadResp, and a keyword list. It implements the BirthdayResp
 * marker and Serializable, so the whole die can be serialized only if its image object can be too.
 */
package com.sollenix.salvia.entity;

import com.sollenix.salvia.api.resp.BirthdayResp;
import com.sollenix.salvia.api.resp.QiniuUploadResp;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * One die of a dice reading: its face (name, icon, text), its picture and keywords.
 */
public class DiceDetailEntity implements BirthdayResp, Serializable {
    private int id;
    private int type;
    private String name;
    private String content;
    private String icon;
    /**
     * Serializing this entity also serializes image, and that throws NotSerializableException if
     * the QiniuUploadResp instance is not Serializable.
     */
    private QiniuUploadResp image;
    /**
     * This is null until set, and the setter keeps the given list itself rather than a copy.
     */
    private ArrayList<String> keywords;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public QiniuUploadResp getImage() {
        return image;
    }

    public void setImage(QiniuUploadResp image) {
        this.image = image;
    }

    public ArrayList<String> getKeywords() {
        return keywords;
    }

    public void setKeywords(ArrayList<String> keywords) {
        this.keywords = keywords;
    }
}
