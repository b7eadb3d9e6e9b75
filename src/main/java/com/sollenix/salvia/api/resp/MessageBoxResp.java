/*
 * Gathers MessageBox entries into a list created on the first addMessage. There is no setter, and
 * getMessages returns null until something is added.
 */
package com.sollenix.salvia.api.resp;

import com.sollenix.salvia.entity.MessageBox;

import java.util.ArrayList;

public class MessageBoxResp implements BirthdayResp {

    private ArrayList<MessageBox> messages;

    public void addMessage(MessageBox messageBox) {
        if (messages == null) {
            messages = new ArrayList<>();
        }
        messages.add(messageBox);
    }

    public ArrayList<MessageBox> getMessages() {
        return messages;
    }
}
