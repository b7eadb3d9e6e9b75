package app.chat;

import bridge.EventHandler;

import events.AppEventBus;

import java.util.Map;

public final class AppMarkEventHandler implements EventHandler {

    @Override
    public void onEvent(Map m) {
        AppEventBus.post("appMarkEvent", "appMarkEvent");
    }

}
