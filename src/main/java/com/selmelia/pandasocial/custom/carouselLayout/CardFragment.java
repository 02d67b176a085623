package com.selmelia.pandasocial.custom.carouselLayout;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.selmelia.pandasocial.R;
import com.selmelia.pandasocial.model.payment.PaymentPlanModel;
import com.selmelia.pandasocial.ui.activity.paymentplan.PaymentPlanActivity;

/**
 * One payment plan card of the carousel. A tap makes it the chosen plan of PaymentPlanActivity,
 * which then marks this card selected and the others not.
 */
public class CardFragment extends Fragment {

    private PaymentPlanModel plan;
    private int position;
    private boolean selected = false;
    private View card;
    private TextView title;
    private TextView detail;

    public static CardFragment newInstance(PaymentPlanModel plan, int position) {
        CardFragment fragment = new CardFragment();
        fragment.setArguments(new Bundle());
        fragment.plan = plan;
        fragment.position = position;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        card = inflater.inflate(R.layout.fragment_card, container, false);
        title = card.findViewById(R.id.txtPlanTitle);
        detail = card.findViewById(R.id.txtPlanDetail);
        title.setText(plan.getTitle());
        detail.setText(plan.getDetail());
        card.setOnClickListener(view -> {
            PaymentPlanActivity activity = (PaymentPlanActivity) getActivity();
            activity.selectPosition = position;
            activity.updateView();
        });
        showSelection();
        return card;
    }

    public void selectVIew() {
        selected = true;
        showSelection();
    }

    public void unselectVIew() {
        selected = false;
        showSelection();
    }

    /**
     * The page may not have a view yet (or any more); it then shows the state when it is created.
     */
    private void showSelection() {
        if (card == null) {
            return;
        }
        card.setBackgroundColor(selected ? ContextCompat.getColor(card.getContext(), R.color.colorPrimary) : Color.WHITE);
        int textColor = selected ? Color.WHITE : Color.BLACK;
        title.setTextColor(textColor);
        detail.setTextColor(textColor);
    }
}
