/*
 * Shows a list of strings, each in a tappable row whose text is handed back through OnClicklist.
 * The items are loaded once into the FilterAdapter base with addAll and read back per position
 * with getItem.
 */
package com.selmelia.pandasocial.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selmelia.pandasocial.R;

import java.util.List;

public class SearchListAdapter extends FilterAdapter<String> {

    /**
     * Used only to inflate row_list_search in onCreateViewHolder.
     */
    private Context context = null;
    private OnClicklist listener;


    public SearchListAdapter(Context context, List<String> list, OnClicklist listener) {
        this.context = context;
        this.listener = listener;
        addAll(list);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.row_list_search, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ((ViewHolder) holder).onBindView(getItem(position), position);

    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView listtext;

        public ViewHolder(View itemView) {

            super(itemView);
            listtext = itemView.findViewById(R.id.txt_item_name);
        }

        public void onBindView(String item, int position) {

            listtext.setText(item);
            // The listener is set again on every bind, so a recycled row reports the item it now
            // shows.
            setItemClickListener(item);

        }

        public void setItemClickListener(final String item) {

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    listener.clickdata(item);
                }
            });

        }
    }


    /**
     * Receives the text of the tapped row.
     */
    public interface OnClicklist {
        void clickdata(String item);
    }

}
