/*
 * Shared string keys and labels: field names such as interests, gender, location and id, two
 * gender labels, and camel-case type tags such as feedGroup, eventPost and studentAssignment. Each
 * tag is a distinct exact string.
 */
package com.selmelia.pandasocial.utils;

public class Constants {

    public static final String INTERESTS = "interests";
    public static final String GENDER = "gender";
    public static final String LOCATION = "location";
    public static final String ID = "id";
    public static final String SELECT_GENDER = "Select Gender";
    public static final String MALE = "Male";


    public static final String FEED = "feed";
    public static final String TEACHING_STYLE = "teachingStyle";
    public static final String FEED_GROUP = "feedGroup";
    public static final String FEED_GROUP_ADMIN = "feedGroupAdmin";
    public static final String FEED_USER = "feedUser";
    public static final String EVENTPOST = "eventPost";
    public static final String EVENTINVITE = "eventInvite";
    public static final String STUDENT_ASSIGNMENT = "studentAssignment";
    public static final String APPOINTMENT = "appointment";
    public static final String FAITH = "faith";
}
