/*
 * Shows one feed post with its author, date, caption, media pager, like count and comments, and
 * lets the user like, comment, reply, share, edit, delete or follow the author. Each time the
 * screen resumes, it subscribes to the EventBus and asks PandaPostViewModel to load the post whose
 * id came in the intent. Every RestServiceResponse then arrives in onDataReceive and is handed to
 * the view model. setDataInView fills the screen from a ViewFeedResponse, or appends a new
 * Comments or ReplyComments to the list. The loaded Feeds object sits in a field and is read and
 * changed in place by all the click handlers.
 */
package com.selmelia.pandasocial.ui.activity.pandapost;

import android.content.Context;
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
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.app.NavUtils;
import androidx.core.app.TaskStackBuilder;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.selmelia.pandasocial.App;
import com.selmelia.pandasocial.R;
import com.selmelia.pandasocial.custom.CustomTextView;
import com.selmelia.pandasocial.model.event.RestServiceResponse;
import com.selmelia.pandasocial.model.pandapost.Comments;
import com.selmelia.pandasocial.model.pandapost.Feeds;
import com.selmelia.pandasocial.model.pandapost.ReplyComments;
import com.selmelia.pandasocial.model.pandapost.ViewFeedResponse;
import com.selmelia.pandasocial.ui.activity.dashboard.TabbarActivity;
import com.selmelia.pandasocial.ui.adapter.postadapter.ViewPostCommentAdapter;
import com.selmelia.pandasocial.ui.adapter.postadapter.ViewPostFeddPagerAdapter;
import com.selmelia.pandasocial.ui.base.BaseActivity;
import com.selmelia.pandasocial.ui.base.BaseViewDrawer;
import com.selmelia.pandasocial.ui.viewmodel.PandaPostViewModel;
import com.selmelia.pandasocial.utils.AlertDialogUtils;
import com.selmelia.pandasocial.utils.AppLog;
import com.selmelia.pandasocial.utils.Config;
import com.selmelia.pandasocial.utils.DateTimeUtils;
import com.selmelia.pandasocial.utils.ImageUtils;
import com.selmelia.pandasocial.utils.PreferenceHelper;
import com.selmelia.pandasocial.utils.ResourceUtils;
import com.selmelia.pandasocial.utils.Utils;
import com.selmelia.pandasocial.utils.ValidationUtils;

import java.text.ParseException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ViewPostActivity extends BaseActivity implements BaseViewDrawer {
    private static final String TAG = "ViewPostActivity";
    /**
     * Created in onCreate after the views are bound; onResume, setDataInView and the click
     * handlers all send their requests through it.
     */
    public PandaPostViewModel mViewModel;
    AppCompatImageView imgUser, imgLike, imgComment, imgShare, imgRight, imgLeft, cross;
    AppCompatImageView postmenu;
    TextView txtUserName, txtStatus, txtLike;
    LinearLayout llShowMore;
    private CustomTextView replyname;
    private LinearLayout replylin;
    AppCompatImageView imgAddComments;
    ViewPager viewPager;
    EditText edtAddComments;
    RecyclerView rvViewPostComments;
    private LinearLayout mRvProgressbar;
    ProgressBar pbLoaderUser;
    TextView txtText, txtShowMore, txtCaption;
    ViewPostCommentAdapter commentAdapter;
    /**
     * Null until the first ViewFeedResponse arrives; the like, share, menu and send handlers all
     * read this one shared object and change its like fields directly.
     */
    private Feeds feeds;
    /**
     * Holds the pager position read right after a new adapter is attached.
     */
    private int mViewPageState;
    /**
     * Whether the current user follows the post's author; it decides the follow menu title and
     * which request the follow item sends.
     */
    private Boolean follow = false;
    /**
     * Id of the comment being replied to; zero means the next send is a top-level comment.
     * setReplylin sets it, and a send or a tap on the cross clears it.
     */
    private int commentId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Applies the saved theme choice before the layout is inflated; an unknown value falls
        // back to light, and a missing preference leaves the night mode unchanged.
        if (PreferenceHelper.getInstance() != null && PreferenceHelper.getInstance().get_theme_mode() != null) {
            String theme_mode = PreferenceHelper.getInstance().get_theme_mode();
            switch (theme_mode) {
                case "pref_value_light":
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                    break;
                case "pref_value_dark":
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                    break;
                case "pref_value_system":
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
                    // For the system choice, the follow-system mode is replaced at once by a fixed
                    // dark or light mode, based on the flag App keeps about the system default.
                    if (App.getInstance() != null && App.getInstance().is_system_default_dark)
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                    else
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                    break;
                default:
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                    break;
            }
        }


        // The layout goes into the base activity's container before initView looks up its
        // children.
        View view = LayoutInflater.from(this).inflate(R.layout.activity_view_post, null, true);
        addLayoutToContainer(view);
        initView(view);
        mViewModel = new PandaPostViewModel(this);
        // Shows the signed-in user's avatar next to the comment box, separate from the author's
        // avatar that setDataInView loads.
        ImageUtils.displayProfileImage(this, PreferenceHelper.getInstance().getUser().getImageUrl(), view.findViewById(R.id.imgUser_comment), view.findViewById(R.id.pbLoaderUser_comment));
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Registers before the request is made so the response event reaches onDataReceive;
            // onPause undoes this.
            EventBus.getDefault().register(this);
            if (getIntent().hasExtra("intent_data")) {
                if (getIntent().hasExtra("follow")) {
                    // Only an extra equal to "F" counts as following; without the extra, the flag
                    // keeps its earlier value.
                    follow = "F".equals(getIntent().getStringExtra("follow"));
                }
                // Runs on every resume, so coming back from the edit screen reloads the post and
                // rebuilds the views.
                mViewModel.viewPost(getIntent().getIntExtra("intent_data", 0));
            }

        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // Pairs with the registration in onResume, so no events are delivered while the screen
            // is in the background.
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Receives every RestServiceResponse posted while registered. The view model handles it first;
     * then the response message is compared with "Feed not found", and a missing post shows a
     * toast and opens TabbarActivity. Any exception is logged.
     */
    @Subscribe
    public void onDataReceive(RestServiceResponse restServiceResponse) {
        try {
            AppLog.d(TAG, "onDataRecive: " + new Gson().toJson(restServiceResponse));
            mViewModel.getDataFromApi(restServiceResponse);
            if (restServiceResponse.getResponseCodeMessage().equals("Feed not found")) {
                App.getInstance().ShowCustomToast(ViewPostActivity.this, "Post not found");
                startActivity(new Intent(ViewPostActivity.this, TabbarActivity.class));
            }
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }

    @Override
    public String getActionTitle() {
        return ResourceUtils.getString(this, R.string.view_post);
    }

    @Override
    public boolean isDisplayHomeAsUpEnabled() {
        return true;
    }

    @Override
    public boolean hasDrawer() {
        return false;
    }

    @Override
    public void onRetryClickEvent() {
    }

    @Override
    public void enableDisableView(boolean enable) {
    }

    @Override
    public void showAlertMessage(String message) {
    }

    @Override
    public void showProgress() {
        try {
            mRvProgressbar.setVisibility(View.VISIBLE);
            // enableDisableView is empty here, so only the progress overlay changes.
            enableDisableView(false);
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }

    @Override
    public void hideProgress() {
        try {
            mRvProgressbar.setVisibility(View.GONE);
            enableDisableView(true);
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Switches the comment box into reply mode. It stores the target comment id so the next send
     * goes to addReplyComment, shows the reply banner with the name, fills the box with the name
     * plus a space, moves the cursor to the end and asks for the soft keyboard. A five-letter name
     * gives six characters, with the cursor at 6.
     */
    public void setReplylin(String name, int comment) {
        commentId = comment;
        replylin.setVisibility(View.VISIBLE);
        replyname.setText(name);
        edtAddComments.setText(name + " ");
        edtAddComments.requestFocus();
        edtAddComments.setSelection(edtAddComments.getText().length());
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(edtAddComments, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Takes three kinds of data. A ViewFeedResponse rebuilds the screen, a Comments is appended,
     * and a ReplyComments is attached to its parent comment. Any other type skips to the shared
     * steps after the branches, which still read the feeds field.
     */
    @Override
    public <T> void setDataInView(T data) throws ParseException {
        if (data instanceof ViewFeedResponse) {
            ViewFeedResponse viewFeedResponse = (ViewFeedResponse) data;
            feeds = viewFeedResponse.getFeeds();
            // The author avatar is loaded only when author info exists and its media URL is not
            // empty.
            if (feeds.getUserInfo() != null && !feeds.getUserInfo().getMediaUrl().equals("")) {
                ImageUtils.displayProfileImage(this, feeds.getUserInfo().getMediaUrl(), imgUser, pbLoaderUser);
            }
            String updatedAt = DateTimeUtils.displayChatDataFormatFullText(feeds.getUpdatedAt());
            txtStatus.setText(updatedAt);
            if (feeds.getUserInfo() != null) {
                txtUserName.setText(feeds.getUserInfo().getUsername());
            }

            // Zero likes hides the label; otherwise one gives "1 Like" and three give "3 Likes".
            if (feeds.getLikeCount() == 0) {
                txtLike.setVisibility(View.GONE);
            } else {
                txtLike.setVisibility(View.VISIBLE);
                String like = feeds.getLikeCount() + (feeds.getLikeCount() == 1 ? " Like" : " Likes");
                txtLike.setText(like);
                // Opens the likes list for this feed, passing its id as "feedId".
                txtLike.setOnClickListener(v -> {
                    Intent intent = new Intent(this, ViewLikesActivity.class);
                    intent.putExtra("feedId", feeds.getId());
                    startActivity(intent);
                });
            }
            txtText.setText(feeds.getCaption());

            imgShare.setOnClickListener(v -> {
                try {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    // The shared text is the caption, a newline, then the base URL followed by
                    // /social/pandapost/ and the feed id.
                    sendIntent.putExtra(Intent.EXTRA_TEXT, feeds.getCaption() + "\n" + Config.getBaseUrl() + "/social/pandapost/" + feeds.getId());
                    startActivity(Intent.createChooser(sendIntent, "Share Feed"));
                } catch (Exception e) {
                }
            });

            // With no media, the pager and both arrows are hidden; the caption view is filled but
            // also stays hidden.
            if (feeds.getMedia() == null || feeds.getMedia().size() == 0) {
                txtCaption.setVisibility(View.GONE);
                viewPager.setVisibility(View.GONE);
                imgLeft.setVisibility(View.GONE);
                imgRight.setVisibility(View.GONE);
                txtCaption.setText(feeds.getCaption());
            } else {
                txtCaption.setVisibility(View.GONE);
                viewPager.setVisibility(View.VISIBLE);
                viewPager.setClipToPadding(false);
                ViewPostFeddPagerAdapter adapter = new ViewPostFeddPagerAdapter(this, feeds.getMedia());
                viewPager.setAdapter(adapter);
                viewPager.setClipChildren(false);
                mViewPageState = viewPager.getCurrentItem();
                if (mViewPageState != 0)
                    viewPager.setCurrentItem(mViewPageState);
                // Keeps the arrows in step with the page. With three items, page 0 shows only the
                // right arrow, page 1 shows both and page 2 shows only the left; a single item
                // hides both.
                viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                        if (feeds.getMedia().size() - 1 == 0) {
                            imgRight.setVisibility(View.GONE);
                            imgLeft.setVisibility(View.GONE);
                        } else {
                            if (position == 0) {
                                imgRight.setVisibility(View.VISIBLE);
                                imgLeft.setVisibility(View.GONE);
                            } else if (position == feeds.getMedia().size() - 1) {
                                imgRight.setVisibility(View.GONE);
                                imgLeft.setVisibility(View.VISIBLE);
                            } else {
                                imgLeft.setVisibility(View.VISIBLE);
                                imgRight.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                });
                // Sets the arrows for the first page before any swipe: none for one item, and only
                // the right arrow for more.
                if (feeds.getMedia().size() == 1) {
                    imgLeft.setVisibility(View.GONE);
                    imgRight.setVisibility(View.GONE);
                } else if (feeds.getMedia().size() > 1) {
                    imgLeft.setVisibility(View.GONE);
                    imgRight.setVisibility(View.VISIBLE);
                }
                // Each arrow moves the pager one page with animation.
                imgLeft.setOnClickListener(view -> {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true);
                });
                imgRight.setOnClickListener(view -> {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                });
            }

            // A fresh adapter is built for every ViewFeedResponse, so each reload on resume
            // replaces the whole comment list.
            commentAdapter = new ViewPostCommentAdapter(this, this, feeds.getComments());
            rvViewPostComments.setAdapter(commentAdapter);
            commentAdapter.notifyDataSetChanged();
        } else if (data instanceof Comments) {
            // A new top-level comment is added only once a post has been loaded and the adapter
            // exists.
            if (commentAdapter != null) {
                commentAdapter.getItems().add((Comments) data);
                commentAdapter.notifyDataSetChanged();
            }
        } else if (data instanceof ReplyComments) {
            // The reply is added under every listed comment whose id matches its comment id, then
            // the list is redrawn.
            ReplyComments replyComments = (ReplyComments) data;
            for (Comments comments : commentAdapter.getItems()) {
                if (comments.getID() == replyComments.getCommentId()) {
                    comments.getReply().add(replyComments);
                }
            }
            commentAdapter.notifyDataSetChanged();
        }

        // Captions over two lines collapse to two, with a show more control that expands them to
        // any length.
        if (txtText.getLineCount() > 2) {
            llShowMore.setVisibility(View.VISIBLE);
            txtText.setMaxLines(2);
            txtShowMore.setOnClickListener(view -> {
                llShowMore.setVisibility(View.GONE);
                txtText.setMaxLines(Integer.MAX_VALUE);
            });
        } else {
            llShowMore.setVisibility(View.GONE);
        }

        // Only the value "L" marks the post as liked by the current user.
        if (feeds.getLike() != null && feeds.getLike().equals("L")) {
            imgLike.setSelected(true);
        } else {
            imgLike.setSelected(false);
        }

        // Updates the screen before the request. If the post is liked, it sends "D" and lowers the
        // count; otherwise it sends "L" and raises it. A liked post with one like becomes "D" with
        // zero likes, and the label is hidden.
        imgLike.setOnClickListener(view -> {
            String like = "L";
            if (feeds.getLike() != null && feeds.getLike().equals("L")) {
                like = "D";
                feeds.setLike("D");
                feeds.setLikeCount(feeds.getLikeCount() - 1);
                imgLike.setSelected(false);
            } else {
                feeds.setLike("L");
                feeds.setLikeCount(feeds.getLikeCount() + 1);
                imgLike.setSelected(true);
            }
            if (feeds.getLikeCount() == 0) {
                txtLike.setVisibility(View.GONE);
            } else {
                txtLike.setVisibility(View.VISIBLE);
                txtLike.setText(feeds.getLikeCount() + (feeds.getLikeCount() == 1 ? " Like" : " Likes"));
            }
            // The author id is read through its string form, parsed as a double and truncated, so
            // "12.0" becomes 12.
            int userId = (int) Double.parseDouble(feeds.getUserId().toString());
            mViewModel.feedLike(feeds.getId(), userId, like);
        });
    }


    @Override
    public void initView(View view) {
        imgUser = view.findViewById(R.id.imgUser);
        postmenu = view.findViewById(R.id.postmenu);
        imgLike = view.findViewById(R.id.imgLike);
        imgComment = view.findViewById(R.id.imgComment);
        imgShare = view.findViewById(R.id.imgShare);
        imgAddComments = view.findViewById(R.id.imgAddComments);
        txtUserName = view.findViewById(R.id.txtUserName);
        txtStatus = view.findViewById(R.id.txtStatus);
        txtLike = view.findViewById(R.id.txtLike);
        replylin = view.findViewById(R.id.replylin);
        replyname = view.findViewById(R.id.replyname);
        cross = view.findViewById(R.id.cross);
        viewPager = view.findViewById(R.id.viewpager);
        edtAddComments = view.findViewById(R.id.edtAddComments);
        rvViewPostComments = view.findViewById(R.id.rvViewPostComments);
        mRvProgressbar = view.findViewById(R.id.rlProgressBar);
        pbLoaderUser = view.findViewById(R.id.pbLoaderUser);
        imgLeft = view.findViewById(R.id.imgLeft);
        imgRight = view.findViewById(R.id.imgRight);
        txtText = view.findViewById(R.id.txtText);
        txtShowMore = view.findViewById(R.id.txtShowMore);
        llShowMore = view.findViewById(R.id.llShowMore);
        txtCaption = view.findViewById(R.id.txtCaption);

        // Nested scrolling is off, so the comment list does not scroll on its own inside the
        // surrounding layout.
        rvViewPostComments.setLayoutManager(new LinearLayoutManager(this));
        rvViewPostComments.setNestedScrollingEnabled(false);
        // The EditText tag works as a flag: "true" means the next first character should be
        // upper-cased.
        edtAddComments.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Upper-case the first character typed into an empty field
                if (edtAddComments.getText().toString().length() == 1 && edtAddComments.getTag().toString().equals("true")) {
                    // The flag is cleared before setText, because setText calls this watcher
                    // again; at that point the length is still 1, but the tag no longer matches.
                    edtAddComments.setTag("false");
                    edtAddComments.setText(edtAddComments.getText().toString().toUpperCase());
                    edtAddComments.setSelection(edtAddComments.getText().toString().length());
                }
                // Emptying the box sets the flag again, so the first character of the next comment
                // is upper-cased too.
                if (edtAddComments.getText().toString().length() == 0) {
                    edtAddComments.setTag("true");
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // After a non-empty check, it sends a reply when commentId is set and a top-level comment
        // otherwise. It then clears the box, hides the keyboard and leaves reply mode.
        imgAddComments.setOnClickListener(v -> {
            if (ValidationUtils.isValidString(edtAddComments, ResourceUtils.getString(ViewPostActivity.this, R.string.add_comment))) {
                if (commentId != 0) {
                    mViewModel.addReplyComment(commentId, Utils.capitalizeFirstLetter(edtAddComments.getText().toString()));
                } else {
                    mViewModel.addComment(feeds.getId(), Utils.capitalizeFirstLetter(edtAddComments.getText().toString()));
                }
                // Clearing the text also runs the watcher, which sets the upper-case flag again
                // for the next comment.
                edtAddComments.setText("");
                Utils.hideKeyboard(ViewPostActivity.this, v);
                commentId = 0;
                replylin.setVisibility(View.GONE);
            }
        });
        // Leaves reply mode without sending, so the next send is a top-level comment; text already
        // typed stays in the box.
        cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                replyname.setText("");
                commentId = 0;
                replylin.setVisibility(View.GONE);
            }
        });

        postmenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The PopupMenu is used only for its inflater. The items go into a MenuBuilder
                // shown through MenuPopupHelper, so icons can be forced on.
                PopupMenu popup = new PopupMenu(getApplicationContext(), postmenu);
                MenuBuilder menuBuilder = new MenuBuilder(ViewPostActivity.this);
                popup.getMenuInflater().inflate(R.menu.viewpost_menu, menuBuilder);
                MenuPopupHelper menuPopupHelper = new MenuPopupHelper(ViewPostActivity.this, menuBuilder, v);
                menuPopupHelper.setForceShowIcon(true);
                menuBuilder.findItem(R.id.view).setVisible(true);
                int userId = (int) Double.parseDouble(feeds.getUserId().toString());
                // The post's owner sees edit and delete; anyone else sees follow instead.
                if (PreferenceHelper.getInstance().getUser().getId() == userId) {
                    menuBuilder.findItem(R.id.follow).setVisible(false);
                    menuBuilder.findItem(R.id.edit).setVisible(true);
                    menuBuilder.findItem(R.id.delete).setVisible(true);
                } else {
                    menuBuilder.findItem(R.id.follow).setVisible(true);
                    menuBuilder.findItem(R.id.edit).setVisible(false);
                    menuBuilder.findItem(R.id.delete).setVisible(false);
                }
                if (follow) {
                    menuBuilder.findItem(R.id.follow).setTitle(getResources().getString(R.string.text_unfollow));
                } else {
                    menuBuilder.findItem(R.id.follow).setTitle(getResources().getString(R.string.text_follow));
                }

                menuBuilder.setCallback(new MenuBuilder.Callback() {
                    @Override
                    public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.edit:
                                Intent intent = new Intent(ViewPostActivity.this, CreatePostActivity.class);
                                // The edit screen receives the whole feed as JSON under
                                // "intent_data".
                                intent.putExtra("intent_data", new Gson().toJson(feeds));
                                startActivity(intent);
                                break;
                            case R.id.delete:
                                AlertDialogUtils.showDialogWithYesNoButton(ViewPostActivity.this,
                                        getResources().getString(R.string.delete_postmsg),
                                        getResources().getString(R.string.yes),
                                        getResources().getString(R.string.no),
                                        new AlertDialogUtils.PositiveNegativeCallback() {
                                            @Override
                                            public void onPositiveClick() {
                                                // Deletes only after the user confirms the dialog;
                                                // the third argument is always 0 here.
                                                mViewModel.deleteFeed(feeds.getId(), (int) Double.parseDouble(feeds.getUserId().toString()), 0);
                                            }

                                            @Override
                                            public void onNegativeClick() {
                                            }
                                        });
                                break;
                            case R.id.follow:
                                // The flag flips as soon as the request is sent, so the next menu
                                // opening shows the opposite title.
                                if (follow) {
                                    int userId = (int) Double.parseDouble(feeds.getUserId().toString());
                                    mViewModel.userUnFollow("U", userId);
                                    follow = false;
                                } else {
                                    int userId = (int) Double.parseDouble(feeds.getUserId().toString());
                                    mViewModel.userFollow("F", userId);
                                    follow = true;
                                }
                                break;
                            case R.id.view:
                                // The view item closes this screen.
                                ViewPostActivity.this.finish();
                                break;
                        }
                        // Returns false for every item, including those handled above.
                        return false;
                    }

                    @Override
                    public void onMenuModeChange(MenuBuilder menu) {
                    }
                });

                menuPopupHelper.show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Only when opened with "intent_type" does this make sure TabbarActivity is behind it. It
        // rebuilds the task when this activity is the task root or up-navigation needs a new task;
        // otherwise it navigates up to it. The default back handling then finishes this screen.
        if (getIntent().hasExtra("intent_type")) {
            Intent upIntent = new Intent(this, TabbarActivity.class);
            if (NavUtils.shouldUpRecreateTask(this, upIntent) || isTaskRoot()) {
                AppLog.d(TAG, "Create Activity");
                TaskStackBuilder.create(this)
                        .addNextIntentWithParentStack(upIntent)
                        .startActivities();
            } else {
                AppLog.d(TAG, "Navigate up");
                NavUtils.navigateUpTo(this, upIntent);
            }
        }
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home arrow follows the same path as the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return false;
    }
}
