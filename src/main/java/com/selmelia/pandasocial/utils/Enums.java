package com.selmelia.pandasocial.utils;

public class Enums {

    /**
     * Each format carries its SimpleDateFormat pattern. DB_FORMAT is the server's UTC timestamp
     * (createdAt, updatedAt, startDate); the others are local display and input formats.
     */
    public enum DATE_TIME_FORMAT {
        DB_FORMAT("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"),
        MM_DD_YYYY("MM-dd-yyyy"),
        DD_MM_YYYY("dd-MM-yyyy"),
        YYYY_MM_DD("yyyy-MM-dd"),
        HH_MM_A("hh:mm a"),
        MM_DD_YYYY_HH_MM_A("MM-dd-yyyy hh:mm a");

        private final String pattern;

        DATE_TIME_FORMAT(String pattern) {
            this.pattern = pattern;
        }

        public String getPattern() {
            return pattern;
        }
    }

    /**
     * Which of the event's four date and time fields the picker is filling.
     */
    public enum DATETIME {
        START_DATE, START_TIME, END_DATE, END_TIME
    }

    public enum LISTING_ITEMS {
        STUDENT_LISTING, BUDGET_LISTING, COLLABRATING_LISTING, LESSION_PLANNER_LISTING
    }
}
