/*
 * Contract for dated events: each implementation reports one of the two type constants, birthday 1
 * or festival 2, and an int from getSortArg.
 */
package com.sollenix.salvia.entity.date;

public interface Event {
    /**
     * 生日
     */
    public static final int TYPE_BIRTHDAY = 1;
    /**
     * 节日
     */
    public static final int TYPE_FESTIVAL = 2;

    public int getEventType();

    public int getSortArg();
}
