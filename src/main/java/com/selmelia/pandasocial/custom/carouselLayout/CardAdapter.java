package com.selmelia.pandasocial.custom.carouselLayout;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.selmelia.pandasocial.model.payment.PaymentPlanModel;

import java.util.ArrayList;
import java.util.List;

/**
 * One card page per payment plan. The cards are made up front and kept in arrfrg, where the
 * activity reaches them to mark the chosen one.
 */
public class CardAdapter extends FragmentStatePagerAdapter {

    public List<CardFragment> arrfrg = new ArrayList<>();

    public CardAdapter(FragmentManager fm, Context context, List<PaymentPlanModel> list) {
        super(fm);
        for (int i = 0; i < list.size(); i++) {
            arrfrg.add(CardFragment.newInstance(list.get(i), i));
        }
    }

    @Override
    public Fragment getItem(int position) {
        return arrfrg.get(position);
    }

    @Override
    public int getCount() {
        return arrfrg.size();
    }
}
