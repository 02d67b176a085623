/*
 * Shows an event's guest list in tabs. It parses the event from the "intent_data" extra, counts
 * participants whose status is Going, INTERESTED or PENDING, and passes the event and the three
 * counts, as strings, to MessangerTabsPagerAdapter3, which supplies the pages and the titles. Each
 * tab then gets a custom TextView in Poppins Medium, and changeTextStyleTab can add a counter
 * badge to the third tab, drawn by rendering a small layout into a bitmap.
 */
package com.selmelia.pandasocial.ui.fragment.pandapost;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.selmelia.pandasocial.R;
import com.selmelia.pandasocial.model.pandaevent.EventModel;
import com.selmelia.pandasocial.model.pandaevent.Participant;
import com.selmelia.pandasocial.ui.adapter.MessangerTabsPagerAdapter3;
import com.selmelia.pandasocial.ui.adapter.postadapter.CommentAdapter;
import com.selmelia.pandasocial.utils.AppLog;

import java.util.List;
import java.util.stream.Collectors;

public class Guest_List_F extends AppCompatActivity {
    EventModel events;
    TextView tv_no_data;
    private MessangerTabsPagerAdapter3 adapter;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gest_list_f);
        // Callers must pass a non-empty "intent_data" extra. This is the only place events is set,
        // and tabSetting reads it without checking for null.
        if (getIntent().getExtras() != null) {
            String eventData = getIntent().getExtras().getString("intent_data", "");
            if (!eventData.isEmpty())
                events = new Gson().fromJson(eventData, EventModel.class);
        }
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        tabLayout = (TabLayout) findViewById(R.id.tabs);
        tv_no_data = (TextView) findViewById(R.id.tv_no_data);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabSetting();
    }

    private void tabSetting() {
        List<Participant> list = events.getParticipants();
        // Each status is matched ignoring case, and a participant with any other status falls in
        // no group. For example, the statuses Going, going, PENDING and DECLINED give going "2",
        // interested "0" and pending "1".
        List<Participant> going = list.stream().filter(data -> data.getUserStatus().equalsIgnoreCase("Going")).collect(Collectors.toList());
        List<Participant> interested = list.stream().filter(data -> data.getUserStatus().equalsIgnoreCase("INTERESTED")).collect(Collectors.toList());
        List<Participant> pending = list.stream().filter(data -> data.getUserStatus().equalsIgnoreCase("PENDING")).collect(Collectors.toList());
        setupViewPager(viewPager, events, going.size() + "", interested.size() + "", pending.size() + "");
        tabLayout.setupWithViewPager(viewPager);
        // A limit of 2 keeps both neighbours of the current page alive, so with three tabs every
        // page stays loaded.
        viewPager.setOffscreenPageLimit(2);
        // A zero count with isSetCount false builds a custom view for every tab with no badge.
        changeTextStyleTab(0, false, tabLayout);
    }

    private void setupViewPager(ViewPager viewPager, EventModel events, String going, String interested, String pending) {
        // The adapter is built only once. Later calls keep the event and counts from the first
        // call.
        if (adapter == null) {
            adapter = new MessangerTabsPagerAdapter3(this, getSupportFragmentManager(), events, going, interested, pending, null, null, null, null, false);
            viewPager.setAdapter(adapter);
        }

    }

    /**
     * With isSetCount false, it rebuilds every tab's custom view. With true, it updates only the
     * third tab's existing view, which must come from an earlier false call. The badge appears
     * only when count is above zero.
     */
    public void changeTextStyleTab(int count, boolean isSetCount, TabLayout tabLayout) {
        try {
            if (!isSetCount) {
                Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/poppins_medium.ttf");
                for (int i = 0; i < tabLayout.getTabCount(); i++) {
                    TextView tv = new TextView(this);
                    tv.setTextColor(tabLayout.getTabTextColors());
                    tv.setGravity(Gravity.CENTER);
                    tv.setText(adapter.getPageTitle(i));
                    tv.setTypeface(typeface);
                    tv.setAllCaps(false);
                    tv.setTextSize(13);
                    // the third tab shows a counter badge
                    if (i == 2 && count > 0) {
                        // Two spaces are appended, and the image span covers only the last one,
                        // leaving a space between the title and the badge. For example, "Pending"
                        // becomes length 9 and the span covers [8, 9).
                        Spannable span = new SpannableString(tv.getText() + "  ");
                        Drawable drawable = buildCounterDrawable(count);
                        // The bounds add 5 px to the drawable's intrinsic width and height.
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth() + 5, drawable.getIntrinsicHeight() + 5);
                        span.setSpan(new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_CENTER), (tv.getText() + "  ").length() - 1, (tv.getText() + "  ").length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        tv.setText(span);
                    }
                    tabLayout.getTabAt(i).setCustomView(tv);
                }
            } else {
                if (tabLayout.getTabCount() > 2) {
                    TextView tv = (TextView) tabLayout.getTabAt(2).getCustomView();
                    if (count > 0) {
                        Spannable span = new SpannableString(tv.getText() + "  ");
                        Drawable drawable = buildCounterDrawable(count);
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth() + 5, drawable.getIntrinsicHeight() + 5);
                        span.setSpan(new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_CENTER), (tv.getText() + "  ").length() - 1, (tv.getText() + "  ").length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        tv.setText(span);
                    } else {
                        // With a zero count, the drawables and padding are cleared and the plain
                        // title is restored, which drops any badge span.
                        tv.setCompoundDrawablePadding(0);
                        tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                        tv.setText(adapter.getPageTitle(2));
                    }
                }
            }
        } catch (Exception e) {
            // Failures are logged under CommentAdapter's tag.
            AppLog.e(CommentAdapter.TAG, e.getMessage(), e);
        }
    }


    /**
     * Renders the cart_overflow layout off screen: it is measured with UNSPECIFIED specs so it
     * takes its natural size, laid out at that size, and turned into a bitmap from its drawing
     * cache.
     */
    private Drawable buildCounterDrawable(int count) {
        View view = LayoutInflater.from(this).inflate(R.layout.cart_overflow, null);
        TextView count_tv = view.findViewById(R.id.count);

        // A zero count hides the number view.
        if (count == 0)
            count_tv.setVisibility(View.GONE);
        else {
            count_tv.setVisibility(View.VISIBLE);
            count_tv.setText(String.valueOf(count));
        }
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

        view.setDrawingCacheEnabled(true);
        view.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        // The bitmap is taken from the drawing cache before the cache is switched off on the next
        // line.
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        return new BitmapDrawable(getResources(), bitmap);
    }
}
