/*
 * One attachment class for card, image, recommend, chat, question and gift messages, holding the
 * union of their fields. parseData copies only the keys present in the JSON, so absent keys keep
 * the defaults below. Serialisation bypasses packData and the base toJson, going straight through
 * Gson by field name. Example: {"type":"gift","uid":7} gives type "gift", uid 7, content "", title
 * "" and msg null.
 */
package com.sollenix.salvia.entity.attachment;

import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * 卡片、图片、推荐、聊天、问题、礼物等自定义消息
 */
public class MyCustomAttachment extends CustomAttachment {
    /**
     * msg, color, inner_msg, inner_color, src and uri default to null; the fields from content
     * onward default to "" or 0 instead.
     */
    private String msg;
    private String color;
    private String inner_msg;
    private String inner_color;
    private String content = "";
    private String src;
    private String uri;
    private int uid;
    private double width;
    private double height;
    private String title = "";
    private int expire_time = 0;
    private String nickname = "";
    private String price = "";
    private int follower_cnt = 0;
    private int good_evaluate_count = 0;
    private String recommend_reason = "";
    private String chat_uri = "";

    public MyCustomAttachment() {
        // Card is only the starting type; parseData replaces it whenever the JSON has a "type"
        // key, which is always the case for objects built by CustomAttachParser.
        super(CustomAttachmentType.Card);
    }

    /**
     * Each has() check keeps an absent key from resetting a field, so parsing a second object into
     * the same instance only overwrites the keys it carries.
     */
    @Override
    public void parseData(JSONObject data) {
        if (data.has("msg"))
            msg = data.optString("msg");
        if (data.has("color"))
            color = data.optString("color");
        if (data.has("inner_msg"))
            inner_msg = data.optString("inner_msg");
        if (data.has("inner_color"))
            inner_color = data.optString("inner_color");
        if (data.has("content"))
            content = data.optString("content");
        // Overwrites the inherited type field, so getType reports the actual kind such as "gift"
        // or "image" rather than "card".
        if (data.has("type"))
            type = data.optString("type");
        if (data.has("src"))
            src = data.optString("src");
        if (data.has("uri"))
            uri = data.optString("uri");
        // optInt gives 0 when the value cannot be read as a number, so "uid":"abc" yields 0.
        if (data.has("uid"))
            uid = data.optInt("uid");
        // optDouble gives NaN, not 0, for a value that is not a number, so width and height can
        // end up NaN.
        if (data.has("width"))
            width = data.optDouble("width");
        if (data.has("height"))
            height = data.optDouble("height");
        if (data.has("title"))
            title = data.optString("title");
        if (data.has("expire_time"))
            expire_time = data.optInt("expire_time");
        if (data.has("nickname"))
            nickname = data.optString("nickname");
        if (data.has("price"))
            price = data.optString("price");
        if (data.has("follower_cnt"))
            follower_cnt = data.optInt("follower_cnt");
        if (data.has("good_evaluate_count"))
            good_evaluate_count = data.optInt("good_evaluate_count");
        if (data.has("recommend_reason"))
            recommend_reason = data.optString("recommend_reason");
        if (data.has("chat_uri"))
            chat_uri = data.optString("chat_uri");
    }

    /**
     * Returns null; outgoing text comes from the toJson override below, not from the base route
     * through this method.
     */
    @Override
    public JSONObject packData() {
        return null;
    }

    /**
     * Every field under the key parseData reads, with the type, so the parser reads the same
     * attachment back (null ones stay out). The send flag is ignored.
     */
    @Override
    public String toJson(boolean send) {
        return new Gson().toJson(this);
    }

    public String getChat_uri() {
        return chat_uri;
    }

    public String getColor() {
        return color;
    }

    public String getContent() {
        return content;
    }

    public int getExpire_time() {
        return expire_time;
    }

    public int getFollower_cnt() {
        return follower_cnt;
    }

    public int getGood_evaluate_count() {
        return good_evaluate_count;
    }

    public double getHeight() {
        return height;
    }

    public String getInnerColor() {
        return inner_color;
    }

    public String getInnerMsg() {
        return inner_msg;
    }

    public String getMsg() {
        return msg;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPrice() {
        return price;
    }

    public String getRecommend_reason() {
        return recommend_reason;
    }

    public String getSrc() {
        return src;
    }

    public String getTitle() {
        return title;
    }

    public int getUid() {
        return uid;
    }

    public String getUri() {
        return uri;
    }

    public double getWidth() {
        return width;
    }

    public void setChat_uri(String chat_uri) {
        this.chat_uri = chat_uri;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setExpire_time(int expire_time) {
        this.expire_time = expire_time;
    }

    public void setFollower_cnt(int follower_cnt) {
        this.follower_cnt = follower_cnt;
    }

    public void setGood_evaluate_count(int good_evaluate_count) {
        this.good_evaluate_count = good_evaluate_count;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    /**
     * Setter and getter names use camel case, but Gson writes the field name, so the key stays
     * inner_color and parseData still finds it.
     */
    public void setInnerColor(String inner_color) {
        this.inner_color = inner_color;
    }

    public void setInnerMsg(String inner_msg) {
        this.inner_msg = inner_msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setRecommend_reason(String recommend_reason) {
        this.recommend_reason = recommend_reason;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public void setWidth(double width) {
        this.width = width;
    }
}
