/*
 * Saves year and gender from a bridge event map into SessionCache.
 */
package app.chat;

import app.util.SessionCache;

import bridge.EventHandler;

import java.util.Map;

public final class UserInfoEvent implements EventHandler {
    @Override
    public final void onEvent(Map m) {
        // Absent keys become the markers 0 and -1, so a year of 0 or a gender of -1 counts as
        // missing and nothing is saved.
        int year = m.get("year") != null ? (Integer) m.get("year") : 0;
        int gender = m.get("gender") != null ? (Integer) m.get("gender") : -1;
        if (year != 0 && gender != -1) {
            SessionCache.setYearAndGender(year, gender);
        }
    }
}
