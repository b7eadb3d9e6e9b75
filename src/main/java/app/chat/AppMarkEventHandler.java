/*
 * Handles a bridge event by posting "appMarkEvent" on the app EventBus and ignores the event map.
 */
package app.chat;

import bridge.EventHandler;

import app.event.EventBus;

import java.util.Map;

public final class AppMarkEventHandler implements EventHandler {

    @Override
    public void onEvent(Map m) {
        EventBus.post("appMarkEvent", "appMarkEvent");
    }

}
