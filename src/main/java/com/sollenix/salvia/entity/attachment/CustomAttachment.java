/*
 * Abstract base for custom message attachments: subclasses supply parseData and packData, fromJson
 * feeds incoming JSON to parseData, and toJson turns packData's result into text through
 * CustomAttachParser.packData.
 */
package com.sollenix.salvia.entity.attachment;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import org.json.JSONObject;

public abstract class CustomAttachment implements MsgAttachment {

    /**
     * 子类需重写解析方法
     */
    public abstract void parseData(JSONObject data);

    /**
     * 子类需重写封装方法
     */
    public abstract JSONObject packData();

    /**
     * Set by the constructor, but subclasses may replace it; MyCustomAttachment overwrites it from
     * the parsed JSON.
     */
    protected String type;

    public CustomAttachment(String type) {
        this.type = type;
    }

    /**
     * 解析附件数据
     */
    public void fromJson(JSONObject attachData) {
        // A null argument leaves every subclass field at its default.
        if (attachData != null) {
            parseData(attachData);
        }
    }

    /**
     * 将附件数据序列化为字符串
     */
    @Override
    public String toJson(boolean send) {
        return CustomAttachParser.packData(type, packData());
    }

    public String getType() {
        return type;
    }
}
