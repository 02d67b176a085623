package com.selmelia.pandasocial.custom;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.selmelia.pandasocial.R;
import com.selmelia.pandasocial.callback.OnInputSendKeyClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Wires the chat screen's input bar, found in the activity's layout: the send button hands the
 * typed text to the listener, and the emoji button opens a grid of emoji above the bar that types
 * the one tapped at the cursor.
 */
public class EmojiKeyboardView {

    /**
     * The Unicode "Emoticons" block, U+1F600 to U+1F64F.
     */
    private static final int FIRST_EMOJI = 0x1F600;
    private static final int EMOJI_COUNT = 80;
    private static final int COLUMNS = 8;

    public EmojiKeyboardView(Activity activity, OnInputSendKeyClickListener listener) {
        EditText input = activity.findViewById(R.id.edtEnterChatMessage);
        activity.findViewById(R.id.imgSendChatMessage).setOnClickListener(
                view -> listener.onSendKeyClick(input.getText().toString()));

        List<String> emojis = new ArrayList<>();
        for (int i = 0; i < EMOJI_COUNT; i++) {
            emojis.add(new String(Character.toChars(FIRST_EMOJI + i)));
        }
        GridView grid = new GridView(activity);
        grid.setNumColumns(COLUMNS);
        grid.setGravity(Gravity.CENTER);
        grid.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, emojis));
        grid.setOnItemClickListener((parent, view, position, id) ->
                input.getText().insert(Math.max(input.getSelectionStart(), 0), emojis.get(position)));

        int height = (int) (250 * activity.getResources().getDisplayMetrics().density);
        PopupWindow popup = new PopupWindow(grid, ViewGroup.LayoutParams.MATCH_PARENT, height);
        popup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popup.setOutsideTouchable(true);

        View toggle = activity.findViewById(R.id.imgEmoji);
        toggle.setOnClickListener(view -> {
            if (popup.isShowing()) {
                popup.dismiss();
            } else {
                // The bar sits at the bottom of the screen, so the popup opens above it.
                popup.showAsDropDown(toggle);
            }
        });
    }
}
