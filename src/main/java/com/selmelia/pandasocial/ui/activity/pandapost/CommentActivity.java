/*
 * Shows the comment thread of one feed post and lets the user add to it. The feed arrives as JSON
 * in the "intent_data" extra, and its comment list backs the CommentAdapter. The send button asks
 * PandaPostViewModel to add a top-level comment, or a reply when commentId is non-zero. While
 * resumed, the activity is registered with EventBus, so each RestServiceResponse goes to the view
 * model and the feed is then written back as the activity result. setDataInView merges new
 * Comments and ReplyComments into the shared list and refreshes the adapter.
 */
package com.selmelia.pandasocial.ui.activity.pandapost;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.selmelia.pandasocial.App;
import com.selmelia.pandasocial.R;
import com.selmelia.pandasocial.custom.CustomTextView;
import com.selmelia.pandasocial.custom.RoundedImageView;
import com.selmelia.pandasocial.model.event.RestServiceResponse;
import com.selmelia.pandasocial.model.pandapost.Comments;
import com.selmelia.pandasocial.model.pandapost.Feeds;
import com.selmelia.pandasocial.model.pandapost.ReplyComments;
import com.selmelia.pandasocial.ui.adapter.postadapter.CommentAdapter;
import com.selmelia.pandasocial.ui.base.BaseActivity;
import com.selmelia.pandasocial.ui.base.BaseViewDrawer;
import com.selmelia.pandasocial.ui.viewmodel.PandaPostViewModel;
import com.selmelia.pandasocial.utils.AlertDialogUtils;
import com.selmelia.pandasocial.utils.AppLog;
import com.selmelia.pandasocial.utils.ImageUtils;
import com.selmelia.pandasocial.utils.PreferenceHelper;
import com.selmelia.pandasocial.utils.ResourceUtils;
import com.selmelia.pandasocial.utils.Utils;
import com.selmelia.pandasocial.utils.ValidationUtils;

import java.text.ParseException;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CommentActivity extends BaseActivity implements BaseViewDrawer {

    private static final String TAG = "CommentActivity";

    private LinearLayout mRvProgressbar;

    private RecyclerView rvComments;
    private EditText edtAddComments;
    CommentAdapter mAdapter;
    RoundedImageView imgUser;
    ProgressBar pbLoaderUser;
    private LinearLayout replylin;
    private CustomTextView replyname;

    private AppCompatImageView cross;

    private Feeds feed;
    /**
     * Holds the list taken from feed.getComments(); setDataInView appends to it and tofinish
     * stores it back into feed.
     */
    private ArrayList<Comments> comments;
    public PandaPostViewModel mViewModel;
    /**
     * 0 means a new top-level comment. Any other value is the id of the comment being answered;
     * setReplylin sets it, and it is reset to 0 after sending or when the cross button is pressed.
     */
    private int commentId=0;

    @Override
    protected void onCreate ( Bundle savedInstanceState ) {
        super.onCreate ( savedInstanceState );

        if ( PreferenceHelper.getInstance() != null && PreferenceHelper.getInstance().get_theme_mode() != null ) {

            switch ( PreferenceHelper.getInstance().get_theme_mode() ) {


                case "pref_value_system": {


                    AppCompatDelegate.setDefaultNightMode ( AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM );
                    // In the system case, the follow-system mode is replaced at once by an
                    // explicit one: MODE_NIGHT_YES when is_system_default_dark is true, otherwise
                    // MODE_NIGHT_NO.
                    if ( App.getInstance() != null && App.getInstance().is_system_default_dark ) {

                        AppCompatDelegate.setDefaultNightMode ( AppCompatDelegate.MODE_NIGHT_YES );
                    } else {
                        AppCompatDelegate.setDefaultNightMode ( AppCompatDelegate.MODE_NIGHT_NO );

                    }
                }

                break;

                case "pref_value_light": {
                    AppCompatDelegate.setDefaultNightMode ( AppCompatDelegate.MODE_NIGHT_NO );
                }

                break;

                case "pref_value_dark": {
                    AppCompatDelegate.setDefaultNightMode ( AppCompatDelegate.MODE_NIGHT_YES );
                }

                break;
                default: {
                    AppCompatDelegate.setDefaultNightMode ( AppCompatDelegate.MODE_NIGHT_NO );
                }

                break;
            }


        }


        // Inflated with a null root, so the attachToRoot flag has no effect; the view joins the
        // screen only through addLayoutToContainer.
        final LayoutInflater ll = LayoutInflater.from(CommentActivity.this);
        View view =ll.inflate(R.layout.activity_comment, null, true);

        pbLoaderUser=(ProgressBar)view.findViewById(R.id.pbLo);
        imgUser=(RoundedImageView)view.findViewById(R.id.img_spe);
        addLayoutToContainer(view);

        Gson gson = new Gson();
        // The extra is required: Gson returns null for a null string, and the next line would then
        // throw NullPointerException.
        feed = gson.fromJson(getIntent().getStringExtra("intent_data"), Feeds.class);
        comments = feed.getComments();

        // Order matters here: initView builds the adapter from feed and comments, so both must be
        // set before it runs.
        initView(view);
        mViewModel = new PandaPostViewModel((BaseActivity) CommentActivity.this);
        // Requires a user stored in PreferenceHelper; if getUser() returns null, this line throws.
        ImageUtils.displayProfileImage(this,PreferenceHelper.getInstance().getUser().getImageUrl(),imgUser,pbLoaderUser);


    }

    @Override
    protected void onResume () {
        super.onResume();
        try {
            // Registration is paired with unregister in onPause, so responses are handled only
            // while the screen is in the foreground. A second registration throws, and the error
            // is logged instead of crashing the activity.
            EventBus.getDefault ().register ( this );
        } catch ( Exception exc ) {

            AppLog.e ( TAG, exc.getMessage (), exc );
        }
    }

    @Override
    protected void onPause () {
        super.onPause ();
        try {
            EventBus.getDefault ().unregister ( this );
        } catch ( Exception exc ) {

            AppLog.e ( TAG, exc.getMessage (), exc );
        }
    }

    @Override
    public String getActionTitle() {
        return ResourceUtils.getString ( this, R.string.comments );
    }

    @Override
    public boolean hasDrawer() {
        return false;
    }

    @Override
    public boolean isDisplayHomeAsUpEnabled() {
        return true;
    }

    @Override
    public void initView(View parentView) {
        edtAddComments = parentView.findViewById(R.id.edtAddComments);
        mRvProgressbar = parentView.findViewById ( R.id.rlProgressBar);
        replylin = parentView.findViewById(R.id.replylin);
        replyname = parentView.findViewById(R.id.replyname);
        cross = parentView.findViewById(R.id.cross);


        rvComments = parentView.findViewById(R.id.rvComments);

        rvComments.setLayoutManager(new LinearLayoutManager(this));
         mAdapter = new CommentAdapter(CommentActivity.this,CommentActivity.this, comments,feed);
        rvComments.setAdapter(mAdapter);

        // Capitalizes the first typed character of a new comment
        edtAddComments.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Relies on the field's tag being set before typing, because getTag().toString()
                // throws on null. Example: clearing the box sets the tag to "true". Typing "h"
                // then gives length 1 with tag "true", so the tag flips to "false" and the text
                // becomes "H". That setText re-enters this method with length 1 but tag "false",
                // so it does not loop, and the cursor is moved back to the end.
                if(edtAddComments.getText().toString().length()==1 && edtAddComments.getTag().toString().equals("true")){
                    edtAddComments.setTag("false");
                    edtAddComments.setText(edtAddComments.getText().toString().toUpperCase());
                    edtAddComments.setSelection(edtAddComments.getText().toString().length());
                }if(edtAddComments.getText().toString().length()==0){
                    edtAddComments.setTag("true");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        parentView.findViewById(R.id.imgAddComments).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent unless validation of the field passes. The text is run through
                // App.censor and its first letter is capitalized before posting.
                if(ValidationUtils.isValidString(edtAddComments, ResourceUtils.getString  ( CommentActivity.this,R.string.add_comment))) {
                    String message = App.getInstance().censor(edtAddComments.getText().toString() );
                    // commentId picks the target: a reply to that comment, or otherwise a new
                    // comment on feed.getId().
                    if (commentId != 0) {
                        mViewModel.addReplyComment(commentId, Utils.capitalizeFirstLetter(message));

                    } else {

                        mViewModel.addComment(feed.getId(), Utils.capitalizeFirstLetter(message));
                    }

                    // Clearing the text makes the watcher set the tag back to "true", and reply
                    // mode is left so the next send is top-level again.
                    edtAddComments.setText("");
                    Utils.hideKeyboard(CommentActivity.this,v);
                    commentId=0;
                    replylin.setVisibility(View.GONE);
                }

            }
        });
        cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                replyname.setText("");
                commentId=0;
                replylin.setVisibility(View.GONE);
            }
        });

    }

    @Override
    public void enableDisableView( boolean hasMenu) {
    }
    @Override
    public void showAlertMessage(String msg) {
        AlertDialogUtils.showSnakbar ( findViewById( R.id.rlRootCommentActivity), msg,this);
    }

    /**
     * Only sets the result; the caller receives the updated feed under "intent_feed_data" whenever
     * the activity later finishes. It runs after every response, so the result always carries the
     * latest list.
     */
    public void tofinish(){
        Intent i = new Intent();
        feed.setComments(comments);

        i.putExtra("intent_feed_data", new Gson().toJson(feed));
        setResult(RESULT_OK, i);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return false;
    }

    /**
     * Switches the input into reply mode for comment id and prefills the name plus a space, with
     * the cursor after it. The showSoftInput flag 1 is InputMethodManager.SHOW_IMPLICIT.
     */
    public void setReplylin(String name,int id){
        commentId=id;
        replylin.setVisibility(View.VISIBLE);
        replyname.setText(name);
        edtAddComments.setText(name+" ");
        edtAddComments.requestFocus();
        edtAddComments.setSelection(edtAddComments.getText().length());
        InputMethodManager imm;
        imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(edtAddComments,1);
    }

    /**
     * EventBus calls this for each posted RestServiceResponse while the activity is registered. It
     * marks that a refresh is needed, lets the view model process the response, then updates the
     * activity result. Any exception is logged and that response is dropped.
     */
    @Subscribe
    public void onDataReceived(RestServiceResponse receivedResponse) {
        try {
            PreferenceHelper.getInstance().setisRefresh(true);
            mViewModel.getDataFromApi(receivedResponse);
            tofinish();

        } catch (Exception exc) {

            AppLog.e(TAG, exc.getMessage(), exc);
        }
    }


    /**
     * enableDisableView is empty in this class, so only the progress layout's visibility changes.
     */
    @Override
    public void showProgress () {
        try {
            mRvProgressbar.setVisibility(View.VISIBLE);

            enableDisableView ( false );
        } catch (Exception exc) {

            AppLog.e(TAG, exc.getMessage(), exc);
        }
    }

    @Override
    public void hideProgress() {
        try {
            mRvProgressbar.setVisibility(View.GONE);

            enableDisableView ( true );
        } catch (Exception exc) {

            AppLog.e(TAG, exc.getMessage(), exc);
        }
    }

    @Override
    public <T> void setDataInView(T iData) throws ParseException {
        // A new Comments object is appended at the end of the list.
        if(iData instanceof Comments){
            Comments comments1 = (Comments) iData;
            comments.add(comments1);
        }else if(iData instanceof ReplyComments){
            ReplyComments  replycomment = (ReplyComments ) iData;

          // A reply is added to every comment whose ID equals its getCommentId. With no match it
          // is silently dropped, and each matched comment must have a non-null reply list.
          for(  Comments commentsdata: comments)
          {
              if(commentsdata.getID()==replycomment.getCommentId())
              {
                  commentsdata.getReply().add(replycomment);

              }
          }


        }
        // Runs for any input type, including one that matches neither branch.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRetryClickEvent () {

    }

}
