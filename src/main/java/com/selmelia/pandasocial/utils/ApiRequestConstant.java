/*
 * Integer codes naming the app's server API requests, held as public static final int constants
 * with no methods or state. The values run consecutively from 1 to 103 with no gaps or repeats, so
 * each constant differs by value from every other. As compile-time constants they are copied into
 * each class that uses them when that class is compiled, so changing a value means recompiling
 * those users too.
 */
package com.selmelia.pandasocial.utils;

/**
 * Only static members, so a code is read without creating an instance.
 */
public class ApiRequestConstant {

    /**
     * Numbering starts at 1, so no constant here uses 0.
     */
    public static final int API_REQ_REGISTER = 1;
    public static final int API_REQ_LOG_IN = 2;
    public static final int API_REQ_UPLOAD_IMAGE = 3;
    public static final int API_REQ_VIEW_PROFILE = 4;
    public static final int API_REQ_EDIT_PROFILE = 5;
    public static final int API_REQ_GCM_REGISTRATION = 6;
    public static final int API_REQ_FRIEND_LIST = 7;
    public static final int API_REQ_FRIEND_REQUEST = 8;
    public static final int API_REQ_FRIEND_UPDATE_STATUS = 9;
    public static final int API_REQ_SEARCH_FRIEND = 10;
    public static final int API_REQ_GET_INVITE_LIST = 11;
    public static final int API_REQ_CHAT_SEEN = 12;
    public static final int API_REQ_APP_UPDATE = 13;
    public static final int API_REQ_UPDATE_USER_STATUS = 14;
    public static final int API_REQ_FORGOT_PASSWORD = 15;
    public static final int API_REQ_GET_STATES = 16;
    public static final int API_REQ_GET_CITY = 17;
    public static final int API_REQ_MULTIPLE_UPLOAD_IMAGE = 18;
    public static final int API_REQ_DELETE_IMAGE = 19;
    public static final int API_REQ_NEARBY_HOMESCHOOLERS = 20;
    public static final int API_REQ_INVITE_FRIENDS = 21;
    public static final int API_REQ_GET_NOTIFICATIONS = 22;
    public static final int API_REQ_NOTIFICATIONS_DELETE = 23;
    public static final int API_REQ_NOTIFICATIONS_READ = 24;
    public static final int API_REQ_REMOVE_LOCATION = 25;
    public static final int API_REQ_BLOCK_USER = 26;
    public static final int API_REQ_UNBLOCK_USER = 27;
    public static final int API_REQ_REPORT_USER = 28;
    public static final int API_REQ_LOGOUT = 29;
    public static final int API_REQ_AGREE_TERMS = 30;
    public static final int API_REQ_CLEARALL_NOTIFICATIONS = 31;
    /**
     * By name, codes 32 to 49 cover feeds, comments, replies, likes, follows and post searches.
     */
    public static final int API_REQ_FEEDS = 32;
    public static final int API_REQ_SAVE_FEED = 33;
    public static final int API_REQ_ADD_COMMENT = 34;
    public static final int API_REQ_DELETE_COMMENT = 35;
    public static final int API_REQ_ADD_REPLY = 36;
    public static final int API_REQ_DELETE_REPLY = 37;
    public static final int API_REQ_GET_USER_INFO=38;
    public static final int API_REQ_FEED_LIKE = 39;
    public static final int API_REQ_USER_POSTS=40;
    public static final int API_REQ_USER_FOLLOW=41;
    public static final int API_REQ_USER_UNFOLLOW=42;
    public static final int API_REQ_VIEW_FEED=43;
    public static final int API_REQ_VIEW_FOLLOWING=44;
    public static final int API_REQ_VIEW_FOLLOWERS=45;
    public static final int API_REQ_SEARCH_POST=46;
    public static final int API_REQ_VIEW_LIKES=47;
    public static final int API_REQ_EDIT_FEED=48;
    public static final int API_REQ_DELETE_FEED=49;
    /**
     * From 50 on, the names cover groups, events, payment plans, group questions and chat.
     */
    public static final int API_REQ_GROUPS=50;
    public static final int API_REQ_SEARCH_USER_NAME = 51;
    public static final int API_REQ_GETGROUPMEMBERS = 52;
    public static final int API_REQ_GETEVENTS = 53;
    public static final int API_REQ_GETGROUPS = 54;
    public static final int API_REQ_GETJOINGROUPS = 55;
    public static final int API_REQ_SETGROUPSTAUS = 56;
    public static final int API_REQ_GETJOINEVENTS = 57;
    public static final int API_REQ_SETJOINEVENTSTATUS = 58;
    public static final int API_REQ_CREATEGROUP = 59;
    public static final int API_REQ_EDITGROUP = 60;
    public static final int API_REQ_EDITPANDAPROFILE = 61;
    public static final int API_REQ_GET_ALL_CHAT = 62;
    public static final int API_REQ_DELETEGROUP = 63;
    public static final int API_REQ_CREATE_EVENT = 64;
    public static final int API_REQ_EDIT_EVENT = 65;
    public static final int API_REQ_DELETE_EVENT = 66;
    public static final int API_REQ_FEEDSHIGHLIGHTS = 67;
    public static final int API_REQ_INVITEPARTIPANT = 68;
    public static final int API_REQ_GETALLPLAN = 69;
    public static final int API_REQ_ADDPAYMENTPLAN = 70;
    public static final int API_REQ_CHANGEMEMBER_ROLEREQUEST = 71;
    public static final int API_REQ_BLOCKUSERREQUEST = 72;
    public static final int API_REQ_REMOVE_MEMBERREQUEST = 73;
    public static final int API_REQ_REMOVE_USERREQUEST = 74;
    public static final int API_REQ_GET_SINGLE_GROUP = 75;
    public static final int API_REQ_GET_SINGLE_EVENT = 76;
    public static final int API_REQ_GET_GROUP_PICTURES = 77;
    public static final int API_REQ_GET_USER_PROFILE_PICTURES = 78;
    public static final int API_REQ_SEARCH_CONTACTS = 79;
    public static final int API_REQ_SEARCH_FEEDS = 80;
    public static final int API_REQ_DELETE_CHAT = 81;
    public static final int API_REQ_UNFRIEND_USER = 82;
    public static final int API_REQ_REJECT_INVITATION = 83;
    public static final int API_REQ_ACCEPT_INVITATION = 84;
    public static final int API_REQ_LEAVE_GROUP = 85;
    public static final int API_REQ_SAVE_BIO = 86;
    public static final int API_REQ_ADDAPPLEPAYMENTPLAN = 87;
    public static final int API_REQ_CHANGE_PASSWORD = 88;
    public static final int API_REQ_VERIFY_EMAIL = 89;
    public static final int API_REQ_GET_ALLGROUPS = 90;
    public static final int API_REQ_GET_ALLJOINGROUPEVENTS = 91;
    public static final int API_REQ_CREATE_QUESTION = 92;
    public static final int API_REQ_EDIT_QUESTION = 93;
    public static final int API_REQ_DELETE_QUESTION = 94;
    public static final int API_REQ_GET_ALL_QUESTIONS = 95;
    public static final int API_REQ_ANSWER_GROUP_QUESTIONS = 96;
    public static final int API_REQ_GET_VIEWMEMBERSPENDINGREQUESTS = 97;
    public static final int API_REQ_REPORT_USER_GROUP = 98;
    public static final int API_REQ_GET_CHAT_MEDIA = 99;
    public static final int API_REQ_ADD_USER_CHAT = 100;
    public static final int API_REQ_Cancel_USER_FOLLOW_Request = 101;
    public static final int API_REQ_Invite_Multiple_users_to_group = 102;
    /**
     * Highest code in use. A new constant should take 104 to keep values unique, because a
     * repeated value would make two requests compare equal, and two equal case labels in one
     * switch will not compile.
     */
    public static final int API_REQ_SEARCH_ALL=103;
}
