package com.sollenix.salvia.entity.date;

/** Month names and the signs of the zodiac by solar date. */
public final class CalendarDB {
    public static final String[] EnglishMonth = {"Jan.", "Feb.", "Mar.", "Apr.", "May.", "Jun.", "Jul.", "Aug.",
            "Sep.", "Oct.", "Nov.", "Dec."};

    private static final String[] ASTRO_NAMES = {"Capricornio", "Acuario", "Piscis", "Aries", "Tauro", "Géminis",
            "Cáncer", "Leo", "Virgo", "Libra", "Escorpio", "Sagitario"};
    /** The day of each month (January first) on which the next sign begins. */
    private static final int[] SIGN_START_DAY = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};

    private CalendarDB() {
    }

    /** The sign's index (0 Capricorn ... 11 Sagittarius) of a solar month (1-based) and day. */
    public static int getAstro(int month, int day) {
        int index = day < SIGN_START_DAY[month - 1] ? month - 1 : month;
        return index % 12;
    }

    public static String getAstroName(int index) {
        return ASTRO_NAMES[index];
    }
}
