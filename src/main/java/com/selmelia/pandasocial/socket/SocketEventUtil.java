/*
 * String constants shared by the socket code: names of socket events such as message creation and
 * deletion, friend requests, typing status and chat blocking, plus a broadcast action and a
 * receiver intent key.
 */
package com.selmelia.pandasocial.socket;

public class SocketEventUtil {

    // Events
    public static final String EVENT_USER_STATUS = "userstatus";
    public static final String EVENT_TYPE = "message_type";
    /**
     * Values are matched as exact, case-sensitive strings. The set mixes all-lowercase names such
     * as "chatcreate" with camelCase ones such as "messengerGroupDeleted", so each must keep its
     * spelling.
     */
    public static final String SOCKET_EVENT_CHAT_CREATE = "chatcreate";
    public static final String MESSENGERGROUPDELETED = "messengerGroupDeleted";
    public static final String MEMBERGROUPADD = "memberGroupAdd";
    public static final String MEMBERGROUPREMOVE = "memberGroupRemove";
    public static final String ROLEGROUPCHANGE = "roleGroupChange";
    public static final String EVENT_TYPING_STATUS = "typingStatus";
    public static final String EVENT_FRIEND_REQUEST_STATUS = "friendRequestStatusUpdate";
    public static final String EVENT_SUBSCRIBE = "subscribers";
    public static final String EVENT_BLOCK_CHAT = "blockChat";
    public static final String EVENT_UNBLOCK_CHAT = "unblockChat";
    public static final String EVENT_UNFRIEND_USER = "unfriendUser";
    public static final String EVENT_MESSAGE_CREATE = "messagecreate";
    public static final String EVENT_MESSAGE_DELETE = "messagedelete";
    public static final String EVENT_NEW_FRIEND_REQUEST = "newfriendRequest";
    public static final String NEWFRIENDREQUESTFOLLOW = "newfriendRequestFollow";
    public static final String EVENT_CHAT_DELETED = "deleteConversation";
    public static final String EVENT_GET_REMINDERS = "reminderNotification";
    public static final String EVENT_FEED = "feed";
    public static final String MESSAGE = "message";
    // Socket Broadcast events
    public static final String UPDATE_CHATS = "update_drawer";
    // Message receiver intent
    public static final String MESSAGE_RECEIVER = "MESSAGE_RECEIVER";

    public static final String UPDATE_CURRENT_USER_STATUS = "currentUserStatus";
}
