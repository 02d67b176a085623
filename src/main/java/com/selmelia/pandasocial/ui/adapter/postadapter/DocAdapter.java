/*
 * Lists the document messages in a chat's media as rows showing name, formatted size and creation
 * time. Each row reads its message from the ChatMedia file list by position. Taps and long presses
 * pass that position, the message and the row view to the two listeners given to the constructor.
 */
package com.selmelia.pandasocial.ui.adapter.postadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selmelia.pandasocial.R;
import com.selmelia.pandasocial.custom.CustomTextView;
import com.selmelia.pandasocial.model.chat.ChatMedia;
import com.selmelia.pandasocial.model.chat.Message;
import com.selmelia.pandasocial.ui.adapter.OnAdapterClickListner;
import com.selmelia.pandasocial.ui.adapter.OnLongClickListner;
import com.selmelia.pandasocial.utils.DateTimeUtils;
import com.selmelia.pandasocial.utils.Utils;

public class DocAdapter extends RecyclerView.Adapter<DocAdapter.DocViewHoler> {
    Context context;
    /**
     * Row data source: both the item count and each bound message come from its file list.
     */
    ChatMedia chatMedia;
    OnAdapterClickListner onClickListener;
    OnLongClickListner onLongClickListner;

    public DocAdapter(Context context, ChatMedia chatMedia,OnAdapterClickListner onClickListener, OnLongClickListner onLongClickListner) {
        this.context = context;
        this.chatMedia = chatMedia;
        this.onClickListener=onClickListener;
        this.onLongClickListner = onLongClickListner;
    }

    @NonNull
    @Override
    public DocViewHoler onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with a null root drops the XML layout params, so the next line sets full width
        // and wrapped height explicitly.
        View mView1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_doc_adapter, null, false);
        mView1.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new DocViewHoler(mView1.getRootView());
    }

    @Override
    public void onBindViewHolder(@NonNull DocViewHoler holer, int position) {
        // The adapter position maps directly to an index in the file list, with no header offset.
        Message messageData = chatMedia.getFile().get(position);
        // Without metadata, all three fields are cleared so a recycled row does not keep the
        // previous document's text.
        if (messageData.getMetaData()!=null){
            holer.tv_doc_name.setText(messageData.getMetaData().getMediaName());
            // The size shows as an empty string when media meta is absent, even though name and
            // time are present.
            if (messageData.getMetaData().getMediaMeta()!=null)
            holer.tv_fie_size.setText(Utils.getFileSizeFormat(messageData.getMetaData().getMediaMeta().getSize()));
            else
            holer.tv_fie_size.setText("");
            holer.tv_time_date.setText(DateTimeUtils.getDisplayTimeInAMPM(messageData.getCreatedAt()));
        } else {
            holer.tv_doc_name.setText("");
            holer.tv_fie_size.setText("");
            holer.tv_time_date.setText("");
        }
        // The handlers capture the position and message as they are at bind time.
        holer.bind(position,messageData,onClickListener);
        holer.Longbind(position,messageData,onLongClickListner);
    }

    @Override
    public int getItemCount() {
        return chatMedia.getFile().size();
    }


    public class DocViewHoler extends RecyclerView.ViewHolder {
        private CustomTextView tv_doc_name;
        private CustomTextView tv_fie_size;
        private CustomTextView tv_time_date;

        public DocViewHoler(@NonNull View itemView) {
            super(itemView);
            tv_doc_name = (CustomTextView) itemView.findViewById(R.id.tv_doc_name);
            tv_fie_size = (CustomTextView) itemView.findViewById(R.id.tv_fie_size);
            tv_time_date = (CustomTextView) itemView.findViewById(R.id.tv_time_date);
        }
        public void bind(final int pos, final Message msg, final OnAdapterClickListner onAdapterClickListner) {

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onAdapterClickListner.OnClickListner(pos, msg, itemView);
                }
            });
        }
        /**
         * Returning true consumes the long press, so the ordinary click listener does not also
         * fire.
         */
        public void Longbind(final int pos, final Message message, final OnLongClickListner onAdapterClickListner) {
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // The long-press listener's callback method is named OnClickListner and
                    // receives the same position, message and row view as a tap.
                    onAdapterClickListner.OnClickListner(pos, message, itemView);
                    return true;
                }
            });

    }
    }

}
