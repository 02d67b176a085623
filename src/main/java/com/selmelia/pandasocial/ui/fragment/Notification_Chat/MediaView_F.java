/*
 * Shows a chat's shared media in tabs once the server returns it. The view model's getChatMedia
 * request is fired on resume, and the answer arrives through EventBus as a RestServiceResponse
 * handled in onDataRecive. That handler builds a MessangerTabsPagerAdapter2 around the returned
 * ChatMedia and then restyles the tab labels. Events are received only between onResume and
 * onPause, while the fragment is registered. A response that lands while the fragment is paused is
 * not handled here, and the next resume requests it again.
 */
package com.selmelia.pandasocial.ui.fragment.Notification_Chat;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.selmelia.pandasocial.R;
import com.selmelia.pandasocial.model.ServerResponse;
import com.selmelia.pandasocial.model.chat.ChatMedia;
import com.selmelia.pandasocial.model.event.RestServiceResponse;
import com.selmelia.pandasocial.ui.adapter.MessangerTabsPagerAdapter2;
import com.selmelia.pandasocial.ui.base.BaseViewDrawer;
import com.selmelia.pandasocial.ui.viewmodel.CollaborateChatViewModel;
import com.selmelia.pandasocial.utils.ApiRequestConstant;
import com.selmelia.pandasocial.utils.AppLog;

import java.text.ParseException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MediaView_F extends Fragment implements BaseViewDrawer {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    View v;

    CollaborateChatViewModel mViewModel;
    String chatId;
    private MessangerTabsPagerAdapter2 adapter;

    public MediaView_F(CollaborateChatViewModel mViewModel, String chatId) {
        this.mViewModel = mViewModel;
        this.chatId=chatId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.media_f_layout, container, false);
        initView(v);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        try{
            // Any exception from registering, such as registering the same subscriber twice, is
            // logged instead of thrown, so the media request below still goes out.
            EventBus.getDefault().register(this);
        }catch (Exception e){
            AppLog.e("ContentValues", e.getMessage(), e);
        }
        // The result comes back asynchronously to onDataRecive as request code 99. Requested on
        // each resume until the pager has an adapter.
        if (viewPager.getAdapter() == null) {
            mViewModel.getChatMedia(chatId);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        try{
            // Unregistering here keeps events from reaching the fragment while it is not in the
            // foreground. A failure is only logged.
            EventBus.getDefault().unregister(this);
        }catch (Exception e){
            AppLog.e("ContentValues", e.getMessage(), e);
        }

    }

    @Override
    public void initView(View view) {





        viewPager = (ViewPager) view.findViewById(R.id.viewpager);


        tabLayout = (TabLayout) view.findViewById(R.id.tabs);
        // Linking the tabs before the pager has an adapter leaves no tabs yet. TabLayout fills
        // them in once setupViewPager sets the adapter.
        tabLayout.setupWithViewPager(viewPager);

        // Keeps up to two pages on each side of the current one alive instead of destroying them
        // when they are swiped away.
        viewPager.setOffscreenPageLimit(2);


        view.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });

        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if( keyCode == KeyEvent.KEYCODE_BACK )
                {
                    getActivity().getSupportFragmentManager().popBackStack();
                    return true;
                }
                return false;
            }
        } );


    }

    @Override
    public <T> void setDataInView(T object) throws ParseException {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void enableDisableView(boolean status) {

    }

    @Override
    public void showAlertMessage(String message) {

    }

    private void setupViewPager(ViewPager viewPager,ChatMedia chatMedia) {
        // Only the first successful response for this view builds the adapter. Later responses
        // leave the pager showing the first media set.
        if(viewPager.getAdapter()==null) {
            adapter = new MessangerTabsPagerAdapter2(null, getContext(), getChildFragmentManager(), null, null, null, null,chatMedia);
            viewPager.setAdapter(adapter);
            changeTextStyleTab(tabLayout);
        }
    }

    /**
     * Replaces each tab's default label with a TextView using the Poppins Medium asset font,
     * non-capitalised text at 13 sp and the tab layout's own text colours. It reads titles from
     * adapter, so it must run after the adapter is set. A missing font asset or any other failure
     * is logged, and the remaining tabs keep their default look.
     */
    public void changeTextStyleTab(TabLayout tablayout) {
        try {
            Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/poppins_medium.ttf");
            for (int i = 0; i < tablayout.getTabCount(); i++) {
                TextView tv = new TextView(getContext());
                tv.setTextColor(tablayout.getTabTextColors());
                tv.setGravity(Gravity.CENTER);
                tv.setText(adapter.getPageTitle(i));
                tv.setTypeface(tf);
                tv.setAllCaps(false);
                tv.setTextSize(13);
                tablayout.getTabAt(i).setCustomView(tv);
            }
        } catch (Exception e) {
            Log.e("asdfsdfd", e.getMessage(), e);
        }
    }

    @Subscribe
    public void onDataRecive(RestServiceResponse responseData) {
        try{

            // 99 is the chat media request
            if(mViewModel!=null && responseData.getRequestCode() == ApiRequestConstant.API_REQ_GET_CHAT_MEDIA && responseData.getResponseCode() == 200){
                // The body is cast to ServerResponse and its data to ChatMedia. A body of another
                // shape throws ClassCastException, which the catch below logs.
                ServerResponse mServerResponse = (ServerResponse) responseData.getBody();
                setupViewPager(viewPager,(ChatMedia) mServerResponse.getData());
            }
        }catch (Exception e){
            AppLog.e("ContentValues",e.getMessage(),e);

        }
    }

}
