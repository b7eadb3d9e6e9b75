/*
 * Turns an attachment JSON string into a CustomAttachment subclass chosen by its "type" value,
 * then lets that object fill itself through fromJson. Image, card, recommend, chat, question and
 * gift types share MyCustomAttachment, while href and silent get their own classes. Any other or
 * missing type yields null.
 */
package com.sollenix.salvia.entity.attachment;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;

import org.json.JSONObject;

public class CustomAttachParser implements MsgAttachmentParser {

    // 私有的json key
    private static final String KEY_TYPE = "type";

    @Override
    public MsgAttachment parse(String json) {
        // Stays null for unknown types; a missing "type" key gives "" from optString, which
        // matches no case.
        CustomAttachment attachment = null;
        try {
            JSONObject object = new JSONObject(json);
            final String type = object.optString(KEY_TYPE);
            switch (type) {
                case CustomAttachmentType.Image:
                case CustomAttachmentType.Card:
                case CustomAttachmentType.Recommend:
                case CustomAttachmentType.Chat:
                case CustomAttachmentType.Question:
                case CustomAttachmentType.Gift:
                    attachment = new MyCustomAttachment();
                    break;
                case CustomAttachmentType.Href:
                    attachment = new HrefAttachment();
                    break;
                case CustomAttachmentType.Silent:
                    attachment = new SilentAttachment();
                    break;
            }
            // If fromJson throws, the catch below swallows it and the object built so far is still
            // returned, partly filled; malformed JSON fails earlier and returns null.
            if (attachment != null)
                attachment.fromJson(object);
        } catch (Exception e) {

        }
        return attachment;
    }

    /**
     * Returns the JSON text of data as it stands, with no wrapper around it.
     */
    public static String packData(String type, JSONObject data) {
        return data.toString();
    }

}
