/*
 * Plain holder for one question-and-answer forum entry: its category, content, creation time,
 * image, post id, price, reply count, status and whether it can be deleted. All members are fields
 * with direct accessors, and no value is derived or checked.
 */
package com.sollenix.salvia.entity;

public class ForumInterlocutionEntity {
    private boolean canDelete;
    private String category;
    private String content;
    /**
     * The creation time is kept as text exactly as set; nothing here parses or formats it.
     */
    private String creatTime;
    private String image;
    private String postId;
    /**
     * A double, unlike the String price in ForumEntity, so sums of prices follow floating-point
     * rounding.
     */
    private double price;
    private int replyTimes;
    /**
     * An int code with no constants defined here, so its meaning rests with the code that sets it.
     */
    private int status;

    public String getCategory() {
        return this.category;
    }

    public String getContent() {
        return this.content;
    }

    public String getCreatTime() {
        return this.creatTime;
    }

    public String getImage() {
        return this.image;
    }

    public String getPostId() {
        return this.postId;
    }

    public double getPrice() {
        return this.price;
    }

    public int getReplyTimes() {
        return this.replyTimes;
    }

    public int getStatus() {
        return this.status;
    }

    public boolean isCanDelete() {
        return this.canDelete;
    }

    public void setCanDelete(boolean canDelete) {
        this.canDelete = canDelete;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreatTime(String creatTime) {
        this.creatTime = creatTime;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setReplyTimes(int replyTimes) {
        this.replyTimes = replyTimes;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
