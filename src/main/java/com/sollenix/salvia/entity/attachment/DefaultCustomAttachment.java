/*
 * Attachment with an empty type that reads nothing on parse and packs to null; no code here
 * assigns content, so getContent returns null.
 */
package com.sollenix.salvia.entity.attachment;

import org.json.JSONObject;

/**
 * 默认的自定义消息的解析
 */
public class DefaultCustomAttachment extends CustomAttachment {

    private String content;

    public DefaultCustomAttachment() {
        super("");
    }

    @Override
    public void parseData(JSONObject data) {
    }

    @Override
    public JSONObject packData() {
        return null;
    }

    public String getContent() {
        return content;
    }
}
