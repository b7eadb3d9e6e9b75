/*
 * The "type" strings that CustomAttachParser switches on to pick an attachment class.
 */
package com.sollenix.salvia.entity.attachment;

public interface CustomAttachmentType {

    // 以下为自定义消息类型
    String Gift = "gift";
    String Card = "card";
    String Silent = "silent";
    String Href = "href";
    String Image = "image";
    String Recommend = "recommend";
    String Chat = "chat";
    String Question = "question";

}
