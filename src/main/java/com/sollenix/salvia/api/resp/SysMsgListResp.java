package com.sollenix.salvia.api.resp;

import com.sollenix.salvia.entity.SysMessage;
import java.util.ArrayList;

/** A page of system messages, in the order the server sent them. */
public class SysMsgListResp implements BirthdayResp {

    private ArrayList<SysMessage> messages;

    public void addMessage(SysMessage message) {
        if (messages == null) {
            messages = new ArrayList<>();
        }
        messages.add(message);
    }

    public ArrayList<SysMessage> getMessages() {
        return messages;
    }

    public void setMessages(ArrayList<SysMessage> messages) {
        this.messages = messages;
    }
}
