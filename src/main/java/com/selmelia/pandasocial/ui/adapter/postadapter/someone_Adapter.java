/*
 * Shows the chosen users as name chips with a remove icon, with a search field on the last row
 * only. Every tap and every keystroke is reported through someone_special_listner.OnClickListner
 * as (position, user, view, text): a view for taps, text with a null view for typing. When hosted
 * by NewGroupCreation_A, each bind turns that screen's done button on or off and hides the
 * keyboard. An item tap sets the shared click_on_item flag, which makes the search field's click
 * handler open the keyboard once.
 */
package com.selmelia.pandasocial.ui.adapter.postadapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.selmelia.pandasocial.App;
import com.selmelia.pandasocial.R;
import com.selmelia.pandasocial.model.User;
import com.selmelia.pandasocial.ui.adapter.someone_special_listner;
import com.selmelia.pandasocial.ui.fragment.Notification_Chat.NewGroupCreation_A;

import java.util.ArrayList;
import java.util.List;

public class someone_Adapter  extends RecyclerView.Adapter<someone_Adapter.MediaViewHoler> {

    Context context;
    List<User> media_model_classArrayList;
    someone_special_listner onClickListener;
    public someone_Adapter( Context context, List<User> media_model_classArrayList, someone_special_listner onClickListener) {
        this.context=context;
        this.media_model_classArrayList = media_model_classArrayList;
        this.onClickListener=onClickListener;
    }

    @NonNull
    @Override
    public MediaViewHoler onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with no parent, so the row's root layout params from the XML are not applied.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_to_in_edit,null,false);


        // An inflated view that has not yet been attached to anything is its own root view.
        return new MediaViewHoler(v.getRootView());
    }
    /**
     * Shared by all holders: set by an item tap, read by the search field's click, and cleared in
     * open_keyord.
     */
    boolean click_on_item=false;
    @Override
    public void onBindViewHolder(@NonNull final MediaViewHoler holer, final int position) {

        User shopMediaInfoModelClas = media_model_classArrayList.get(position);



        if (context instanceof  NewGroupCreation_A){

            // A list of one or fewer on the first time shows a disabled, grey done button, and
            // anything else enables it in the primary colour. For example, one chip with firsttime
            // true disables it, and two chips enable it.
            if ( media_model_classArrayList.size() <= 1 && ((NewGroupCreation_A)context).firsttime){
                Log.d("dfskf","Should gray => "+ media_model_classArrayList.size() + "  => "+((NewGroupCreation_A)context).firsttime);

                ((NewGroupCreation_A)context).tv_done.setEnabled(false);
                ((NewGroupCreation_A)context).tv_done.setTextColor(context.getResources().getColor(R.color.name999));

            }else {
                Log.d("dfskf","Should blue => "+ media_model_classArrayList.size() + "  => "+((NewGroupCreation_A)context).firsttime);

                ((NewGroupCreation_A)context).tv_done.setEnabled(true);
                ((NewGroupCreation_A)context).tv_done.setTextColor(context.getResources().getColor(R.color.colorPrimary));

            }
        }

        // The old watcher is removed before the text is cleared, so setText("") does not report an
        // empty search for this row's previous position. bind then adds a fresh watcher.
        if (holer.searchWatcher != null) {
            holer.et_search.removeTextChangedListener(holer.searchWatcher);
        }
        holer.et_search.setText("");

        holer.et_search.setHint("Type a name here ");


        if (this.context instanceof  NewGroupCreation_A){
            // Runs on every bind, so each refresh of the list hides the keyboard again.
            App.hideKeyboard((NewGroupCreation_A)context);
        }

        // Java string concatenation prints a null last name as "null", for example "Ann null".
        holer.tv_name.setText(shopMediaInfoModelClas.getFirstName()+" "+shopMediaInfoModelClas.getLastName());

        holer.bind(position,shopMediaInfoModelClas,onClickListener);

        // Only the last row shows the search field. If that last user's last name is null, its
        // chip card is hidden and only the field shows.
        if (media_model_classArrayList.size()-1 == position){
            holer.et_search.setVisibility(View.VISIBLE);

            if (shopMediaInfoModelClas.getLastName() == null){
            holer.crd.setVisibility(View.GONE);
            }else{
            holer.crd.setVisibility(View.VISIBLE);
            }
        }else {
            holer.crd.setVisibility(View.VISIBLE);
            holer.et_search.setVisibility(View.GONE);
        }



    }

    @Override
    public int getItemCount() {
        return media_model_classArrayList.size();
    }

    public class MediaViewHoler extends RecyclerView.ViewHolder {

        TextView tv_name;
        ImageView  iv_cross;
        EditText et_search;
        CardView crd;
        TextWatcher searchWatcher;
        public MediaViewHoler(@NonNull View itemView) {
            super(itemView);

            tv_name=itemView.findViewById(R.id.tv_name);

            iv_cross=itemView.findViewById(R.id.iv_cross);
            et_search=itemView.findViewById(R.id.et_search);
            crd=itemView.findViewById(R.id.crd);



        }
        /**
         * Each call makes new listeners that capture this position and user, so events report the
         * data from the most recent bind.
         */
        public void bind(final int pos, final User obj, final someone_special_listner onAdapterClickListner) {
            User obj2 = media_model_classArrayList.get(pos);



            iv_cross.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                      onAdapterClickListner.OnClickListner(pos, obj, v ,null);

                  }
              });


            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the tap, sets the flag, then clicks the search field so it takes
                    // focus and opens the keyboard.
                    onAdapterClickListner.OnClickListner(pos, obj, v,null);

                    click_on_item=true;

                    et_search.performClick();



                }
            });


            et_search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    et_search.setHint("Type a name here ");

                    et_search.requestFocus();

                    // Only a click coming from an item tap opens the keyboard. A direct tap on the
                    // field only requests focus here.
                    if (click_on_item){
                        open_keyord();
                    }


                }
            });

            searchWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Each keystroke is reported with a null view and the field's current text,
                    // which tells the listener it is a search and not a tap.
                    onAdapterClickListner.OnClickListner(pos, obj, null,s.toString());


                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            };
            et_search.addTextChangedListener(searchWatcher);







        }
    }

    /**
     * Swaps the list reference and rebinds every row, which also re-evaluates the done button and
     * the last-row search field.
     */
    public void updateList(final ArrayList<User> list) {
        this.media_model_classArrayList = list;
        notifyDataSetChanged();
    }

    /**
     * The flag is cleared first, so only the next item tap opens the keyboard again.
     * toggleSoftInput flips the keyboard's state instead of only showing it.
     */
    public void open_keyord(){
        click_on_item=false;
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

    }

}
