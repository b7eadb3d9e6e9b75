package com.sollenix.salvia.entity;

import java.io.Serializable;

/**
 * A coloured run of text in a message box.
 */
public class TextAttr implements Serializable {
    private int color;
    private String text;

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
