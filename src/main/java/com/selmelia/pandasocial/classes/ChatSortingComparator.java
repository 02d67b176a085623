/*
 * Sorts chats with unblocked ones first, then by latest activity with the newest first; a chat
 * counts as blocked when getBlockedBy() is positive.
 */
package com.selmelia.pandasocial.classes;

import com.selmelia.pandasocial.model.chat.Chat;
import com.selmelia.pandasocial.utils.DateTimeUtils;

import java.util.Comparator;
import java.util.Date;

public class ChatSortingComparator implements Comparator<Chat> {
    private static final String TAG = ChatSortingComparator.class.getSimpleName();

    @Override
    public int compare(Chat chat, Chat t1) {
        if (chat.getBlockedBy() > 0 && t1.getBlockedBy() <= 0) {
            return 1;
        }
        if (t1.getBlockedBy() > 0 && chat.getBlockedBy() <= 0) {
            return -1;
        }

        // Activity time is the createdAt of the last message in the list, or the chat's own
        // createdAt when there are no messages.
        String firstDate = (chat.getMessages() != null && chat.getMessages().size() > 0) ? chat.getMessages().get(chat.getMessages().size()-1).getCreatedAt() : chat.getCreatedAt();
        String secondDate = (t1.getMessages() != null && t1.getMessages().size() > 0) ? t1.getMessages().get(t1.getMessages().size()-1).getCreatedAt() : t1.getCreatedAt();

        Date date = DateTimeUtils.convertStringToDate(firstDate);
        Date date2 = DateTimeUtils.convertStringToDate(secondDate);

        // Comparing in reverse gives newest first: if chat is later than t1, the result is
        // negative and chat sorts ahead.
        return date2.compareTo(date);
    }

}
