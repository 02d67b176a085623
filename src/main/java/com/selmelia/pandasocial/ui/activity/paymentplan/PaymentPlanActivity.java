/*
 * Shows subscription plans in a card carousel, lets the user choose a plan and a monthly or yearly
 * period, and buys the matching Google Play subscription. On create, the plan list is requested
 * through BudgetViewModel; replies come back over EventBus to onDataReceive, and the list reaches
 * setDataInView, which builds the pager and its dot indicator. A card choice is pushed in through
 * selectPosition and updateView, which sets paymentPlanModel. The subscribe button then queries
 * six subscription SKUs and launches the billing flow for the one matching the plan tier and
 * duration. Purchase results arrive in onPurchasesUpdated, which completes inAppPurchasePlanModel
 * and sends it to the server through the view model.
 */
package com.selmelia.pandasocial.ui.activity.paymentplan;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewpager.widget.ViewPager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.android.material.button.MaterialButton;
import com.google.gson.Gson;
import com.selmelia.pandasocial.App;
import com.selmelia.pandasocial.R;
import com.selmelia.pandasocial.custom.CustomTextView;
import com.selmelia.pandasocial.custom.carouselLayout.CardAdapter;
import com.selmelia.pandasocial.custom.carouselLayout.CarouselPagerAdapter;
import com.selmelia.pandasocial.model.event.RestServiceResponse;
import com.selmelia.pandasocial.model.payment.InAppPurchasePlanModel;
import com.selmelia.pandasocial.model.payment.PaymentPlanModel;
import com.selmelia.pandasocial.rest.ServiceHelper;
import com.selmelia.pandasocial.ui.base.BaseActivity;
import com.selmelia.pandasocial.ui.base.BaseViewDrawer;
import com.selmelia.pandasocial.ui.viewmodel.BudgetViewModel;
import com.selmelia.pandasocial.utils.AlertDialogUtils;
import com.selmelia.pandasocial.utils.AppLog;
import com.selmelia.pandasocial.utils.Constant;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PaymentPlanActivity extends BaseActivity implements BaseViewDrawer, ViewPager.OnPageChangeListener, View.OnClickListener, PurchasesUpdatedListener {
    private static final String TAG = "PaymentPlanActivity";

    private BudgetViewModel mViewModel;
    private CustomTextView price;
    private LinearLayout mRvProgressbar;
    public List<PaymentPlanModel> list;
    /**
     * Index of the chosen plan card; -1 means nothing has been chosen and makes the subscribe
     * button show a prompt instead of querying SKUs. It must be set before updateView reads it.
     */
    public int selectPosition = -1;
    /**
     * Starts at 1 to match the pager opening on its second card and the second dot being
     * highlighted.
     */
    private int currentPosition = 1;
    @Inject
    ServiceHelper mHelper;
    private AppCompatImageView[] dots;
    private int dotsCount;
    private CarouselPagerAdapter mPager;
    private CardAdapter adapter;
    private LinearLayout pager_indicator, lin_plan;
    private MaterialButton subscribe;
    private ScrollView scrollView;
    private int totalprice = 0;
    /**
     * Billing period: "M" means monthly and any other value is treated as yearly. It selects the
     * SKU, the price, plan_period and the interval added to the purchase time for the expiry.
     */
    private String duration = "M";
    private CustomTextView plan_title;
    private WebView webView, webViewVideo;
    private BillingClient billingClient;
    /**
     * Created anew by each getSkuList call and completed in onPurchasesUpdated, so a purchase
     * result can only be recorded after getSkuList has run in this activity.
     */
    InAppPurchasePlanModel inAppPurchasePlanModel;
    /**
     * Plan of the selected card, set by updateView; getSkuList reads its title and detail to pick
     * a tier, and onPurchasesUpdated reads its id and detail.
     */
    PaymentPlanModel paymentPlanModel;
    Button monthlyplan,yearlyplan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the injected fields before the layout is built and before anything can use
        // mHelper.
        App.getInstance().component().inject(this);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_payment_plan, null, true);
        addLayoutToContainer(view);
        initView(view);
        // The billing connection starts asynchronously. getSkuList checks isReady, so tapping
        // subscribe before the connection completes shows a "not ready" message instead of
        // starting a purchase.
        setupBillingClient();

    }

    @Override
    public void initView(View view) {
        try {
            mRvProgressbar = view.findViewById(R.id.rlProgressBar);

            monthlyplan = view.findViewById(R.id.monthlyplan);
            monthlyplan.setOnClickListener(this);
            yearlyplan = view.findViewById(R.id.yearlyplan);
            yearlyplan.setOnClickListener(this);
            scrollView = view.findViewById(R.id.scrollView);

            mViewModel = new BudgetViewModel(this, this);
            // Only starts the plan request; the reply arrives later over EventBus, so the pager is
            // built afterwards in setDataInView rather than here.
            mViewModel.callGetAllPlanAPI();

            price = view.findViewById(R.id.price);

            subscribe = view.findViewById(R.id.subscribe);
            subscribe.setOnClickListener(this);

            lin_plan = view.findViewById(R.id.lin_plan);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Builds the carousel from the plan list through CardAdapter and registers this activity as
     * the page listener, so page changes update the dots.
     */
    private void initKKViewPager(List<PaymentPlanModel> list) {
        mPager = findViewById(R.id.kk_pager);
        adapter = new CardAdapter(getSupportFragmentManager(), this, list);
        mPager.setAdapter(adapter);
        mPager.setAnimationEnabled(true);
        mPager.setFadeEnabled(true);
        mPager.setFadeFactor(0.6f);
        // With two or more plans the pager opens on card 1, matching currentPosition's starting
        // value and the highlighted second dot. With a single plan it stays on card 0.
        if (list.size() > 1) {
            mPager.setCurrentItem(1);
        }
        mPager.setOnPageChangeListener(this);
        pager_indicator = findViewById(R.id.viewPagerCountDots);
        setPageViewIndicator();

    }

    /**
     * Always creates three dots, however many plans there are, and adds them to pager_indicator.
     * Touching dot i moves the pager to page i, and returning true consumes the touch. The margin
     * of 4 is in pixels, because LayoutParams.setMargins takes pixel values.
     */
    private void setPageViewIndicator() {
        dotsCount = 3;
        dots = new AppCompatImageView[dotsCount];
        for (int i = 0; i < dotsCount; i++) {
            dots[i] = new AppCompatImageView(this);
            dots[i].setImageDrawable(getResources().getDrawable(R.drawable.nonselecteditem_pagedot));

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            params.setMargins(4, 0, 4, 0);
            // Copies the loop index into a final local so the anonymous touch listener can capture
            // it.
            final int presentPosition = i;
            dots[presentPosition].setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    PaymentPlanActivity.this.mPager.setCurrentItem(presentPosition);
                    return true;
                }
            });

            pager_indicator.addView(dots[i], params);
        }

        // Highlights the second dot to match the starting page chosen in initKKViewPager.
        dots[1].setImageDrawable(getResources().getDrawable(R.drawable.selecteditem_dot));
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
    public String getActionTitle() {
        return getString(R.string.nav_payment);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Because the activity is subscribed only while resumed, server replies posted while it is
        // paused or stopped are not delivered to onDataReceive.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onDataReceive(RestServiceResponse response) {
        try {
            hideProgress();
            AppLog.d(TAG, "onDataReceive: " + new Gson().toJson(response));
            // 87: response to the add-payment-plan request
            if (response.getRequestCode() == 87) {
                Constant.iscallProfileViewAPI = true;
                // Sets the shared Constant flag before closing, so any code that reads it after
                // this screen finishes sees it as true.
                finish();
            } else {
                // Every other reply is passed back to the view model for processing.
                mViewModel.getDataFromApi(response);
            }
        } catch (Exception ex) {
            AppLog.e(TAG, ex.getMessage(), ex);
        }
    }

    @Override
    public void showProgress() {
        try {
            mRvProgressbar.setVisibility(View.VISIBLE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void hideProgress() {
        try {
            mRvProgressbar.setVisibility(View.GONE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void showAlertMessage(String mMessage) {
        try {
            AlertDialogUtils.showSnakbar(findViewById(R.id.scrollView), mMessage, this);
        } catch (Exception ex) {
            AppLog.e(TAG, ex.getMessage(), ex);
        }
    }

    @Override
    public void enableDisableView(boolean enable) {
    }

    @Override
    public void onRetryClickEvent() {
    }

    @Override
    public <T> void setDataInView(T data) throws ParseException {
        try {
            list = ((List<PaymentPlanModel>) data);

            if (list != null) {
                initKKViewPager((List<PaymentPlanModel>) data);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home (up arrow) item behaves like the back button. Returning false for every item
        // lets normal menu processing continue.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.subscribe:
                // -1 means no card has been chosen through updateView yet.
                if (selectPosition == -1) {
                    showAlertMessage("Please select a plan");
                } else {
                    getSkuList();
                }
                break;

            case R.id.monthlyplan:
                // Sets a monthly period and styles the monthly button as selected and the yearly
                // button as unselected.
                duration = "M";
                monthlyplan.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                monthlyplan.setTextColor(getResources().getColor(R.color.white));
                yearlyplan.setBackgroundColor(getResources().getColor(R.color.transparent));
                yearlyplan.setTextColor(getResources().getColor(R.color.colorPrimary));
                break;
            case R.id.yearlyplan:
                // duration becomes "Y" only when a plan card has already set paymentPlanModel; the
                // button colours below change in either case.
                if (paymentPlanModel != null)
                    duration = "Y";

                yearlyplan.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                yearlyplan.setTextColor(getResources().getColor(R.color.white));
                monthlyplan.setBackgroundColor(getResources().getColor(R.color.transparent));
                monthlyplan.setTextColor(getResources().getColor(R.color.colorPrimary));
                break;
        }
    }


    @Override
    public void onPageSelected(int position) {
        // Resets every dot and then highlights the one for the new page; position indexes the dots
        // array directly.
        for (int i = 0; i < dotsCount; i++) {
            dots[i].setImageDrawable(getResources().getDrawable(R.drawable.nonselecteditem_pagedot));
        }

        dots[position].setImageDrawable(getResources().getDrawable(R.drawable.selecteditem_dot));
        currentPosition = position;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Applies the choice stored in selectPosition: it scrolls to the bottom, moves the pager to
     * that card, records its plan and marks only that card's fragment as selected. The scroll is
     * posted to the view's queue, so it runs after the current work on the main thread. For
     * example, with three plans and selectPosition 2, paymentPlanModel becomes list.get(2),
     * fragment 2 gets selectVIew, and fragments 0 and 1 get unselectVIew.
     */
    public void updateView() {
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(View.FOCUS_DOWN);
            }
        });
        mPager.setCurrentItem(selectPosition);

        if (list.size() > selectPosition) {
            paymentPlanModel = list.get(selectPosition);
        }

        for (int i = 0; i < adapter.arrfrg.size(); i++) {
            if (i == selectPosition)
                adapter.arrfrg.get(i).selectVIew();
            else
                adapter.arrfrg.get(i).unselectVIew();
        }
    }

    private void setupBillingClient() {
        // Setting this activity as the listener routes every purchase result to
        // onPurchasesUpdated.
        billingClient = BillingClient.newBuilder(this).enablePendingPurchases().setListener(this).build();
        // The connection callbacks take no action; readiness is checked later with isReady instead
        // of being tracked here.
        billingClient.startConnection(new BillingClientStateListener() {

            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                int responseCode = billingResult.getResponseCode();
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    void handlePurchase(Purchase purchase) {
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
        }
    }

    /**
     * Prepares the purchase record for the current duration, then asks Play for the details of all
     * six subscription SKUs at once and buys the matching one in the callback. Fields that do not
     * depend on the purchase, such as quantity, the zero trial values and currency, are set now.
     * Identifiers and dates are added in onPurchasesUpdated.
     */
    void getSkuList() {
        if (billingClient.isReady()) {

            inAppPurchasePlanModel = new InAppPurchasePlanModel();
            // "M" gives plan_period "1+M" with yearly set to false; any other duration gives "1+Y"
            // with yearly set to true.
            if (duration.equalsIgnoreCase("M")) {
                inAppPurchasePlanModel.setYearly(false);
                inAppPurchasePlanModel.setPlan_period("1+M");
            } else {
                inAppPurchasePlanModel.setYearly(true);
                inAppPurchasePlanModel.setPlan_period("1+Y");
            }
            inAppPurchasePlanModel.setQuantity("1");
            inAppPurchasePlanModel.set_TrailAmount(0);
            inAppPurchasePlanModel.set_TrailPeriod(0);
            inAppPurchasePlanModel.setIs_in_intro_offer_period(false);
            inAppPurchasePlanModel.setIs_trial_period(false);
            inAppPurchasePlanModel.setCurrency("USD");


            List<String> skuList = new ArrayList<>();
            skuList.add("com.selmelia.pandasocial.basic_monthly_auto_renew_subscription");
            skuList.add("com.selmelia.pandasocial.advance_monthly_auto_renew_subscription");
            skuList.add("com.selmelia.pandasocial.pro_monthly_auto_renew_subscription");
            skuList.add("com.selmelia.pandasocial.basic_yearly_auto_renew_subscription");
            skuList.add("com.selmelia.pandasocial.advance_yearly_auto_renew_subscription");
            skuList.add("com.selmelia.pandasocial.pro_yearly_auto_renew_subscription");


            SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
            // The query uses the SUBS type, so only subscription products with these ids are
            // returned.
            params.setSkusList(skuList).setType(BillingClient.SkuType.SUBS);


            billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
                @Override
                public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                    // A null details list ends the flow with no message. A non-null but empty list
                    // makes the loop below do nothing.
                    if (skuDetailsList == null) {
                        return;
                    }
                    // Pick the SKU matching the selected plan tier and billing period
                    for (SkuDetails skuDetails : skuDetailsList) {
                        // The tier is the first of "basic", "advance" and "pro" found, ignoring
                        // case, in the title or the detail, so the order matters: a plan titled
                        // "Pro" whose detail mentions "basic" is treated as basic. For example,
                        // title "Pro" with duration "Y" sets price 80 on every iteration and calls
                        // buyProduct only when the loop reaches the pro yearly SKU. A plan
                        // matching none of the three words buys nothing.
                        if (paymentPlanModel.getTitle().toLowerCase().contains("basic") ||
                                paymentPlanModel.getDetail().toLowerCase().contains("basic")) {
                            if (duration.equalsIgnoreCase("M")) {
                                inAppPurchasePlanModel.setPrice(2);
                                if (skuDetails.getSku().equalsIgnoreCase("com.selmelia.pandasocial.basic_monthly_auto_renew_subscription"))
                                    buyProduct(skuDetails);
                            } else {
                                inAppPurchasePlanModel.setPrice(20);
                                if (skuDetails.getSku().equalsIgnoreCase("com.selmelia.pandasocial.basic_yearly_auto_renew_subscription"))
                                    buyProduct(skuDetails);
                            }
                        } else if (paymentPlanModel.getTitle().toLowerCase().contains("advance") ||
                                paymentPlanModel.getDetail().toLowerCase().contains("advance")) {
                            if (duration.equalsIgnoreCase("M")) {
                                inAppPurchasePlanModel.setPrice(5);
                                if (skuDetails.getSku().equalsIgnoreCase("com.selmelia.pandasocial.advance_monthly_auto_renew_subscription"))
                                    buyProduct(skuDetails);
                            } else {
                                inAppPurchasePlanModel.setPrice(50);
                                if (skuDetails.getSku().equalsIgnoreCase("com.selmelia.pandasocial.advance_yearly_auto_renew_subscription")) {
                                    buyProduct(skuDetails);
                                }
                            }
                        } else if (paymentPlanModel.getTitle().toLowerCase().contains("pro") ||
                                paymentPlanModel.getDetail().toLowerCase().contains("pro")) {
                            if (duration.equalsIgnoreCase("M")) {
                                inAppPurchasePlanModel.setPrice(8);
                                if (skuDetails.getSku().equalsIgnoreCase("com.selmelia.pandasocial.pro_monthly_auto_renew_subscription")) {
                                    buyProduct(skuDetails);
                                }
                            } else {
                                inAppPurchasePlanModel.setPrice(80);
                                if (skuDetails.getSku().equalsIgnoreCase("com.selmelia.pandasocial.pro_yearly_auto_renew_subscription")) {
                                    buyProduct(skuDetails);
                                }
                            }
                        }
                    }
                }
            });

        } else {
            showAlertMessage("Billing Client not ready");
        }
    }


    /**
     * Opens the Play purchase screen for one SKU. The outcome is not read from the returned
     * result; it is delivered later to onPurchasesUpdated.
     */
    void buyProduct(SkuDetails skuDetails) {

        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(skuDetails)
                .build();

        BillingResult responseCode = billingClient.launchBillingFlow(this, billingFlowParams);

    }


    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {


        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                && list != null) {
            for (Purchase purchase : list) {
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {

                    try {
                        inAppPurchasePlanModel.setPlanId(paymentPlanModel.getId());
                        inAppPurchasePlanModel.setDetail(paymentPlanModel.getDetail());
                        inAppPurchasePlanModel.set_Transaction_id(purchase.getOrderId());
                        inAppPurchasePlanModel.setOriginal_transaction_id(purchase.getPurchaseToken());

                        // The pattern writes the date and time, a literal "+", and then the full
                        // time zone name, because four or more z letters select the long zone
                        // form. Formatting uses the device's default zone.
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss +zzzz");
                        simpleDateFormat.setTimeZone(TimeZone.getDefault());
                        // getPurchaseTime is in epoch milliseconds, which is the unit the Date
                        // constructor takes.
                        Date resultdate = new Date(purchase.getPurchaseTime());

                        inAppPurchasePlanModel.setPurchase_date(simpleDateFormat.format(resultdate));
                        inAppPurchasePlanModel.setOriginal_purchase_date(simpleDateFormat.format(resultdate));


                        // The expiry is the purchase time plus one calendar month for "M", or one
                        // year otherwise. Calendar clamps the day, so adding a month to the last
                        // day of a long month lands on the last day of a shorter next month.
                        Calendar cal = Calendar.getInstance();
                        cal.setTime(resultdate);

                        if (duration.equalsIgnoreCase("M")) {
                            cal.add(Calendar.MONTH, 1);
                        } else {
                            cal.add(Calendar.YEAR, 1);
                        }
                        inAppPurchasePlanModel.setExpires_date(simpleDateFormat.format(cal.getTime()));

                        // The server reply to this call is the one onDataReceive answers by
                        // closing the screen.
                        mViewModel.addPaymentPlan(inAppPurchasePlanModel);
                    } catch (Exception ex) {
                        // A failure while building or sending one purchase is logged, and the loop
                        // moves on to the next purchase.
                        AppLog.e(TAG, ex.getMessage(), ex);
                    }

                }
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            // Handle an error caused by a user cancelling the purchase flow.
            showAlertMessage("User has cancelled Purchase!");
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            // Each remaining known response code shows its own snack bar text through
            // showAlertMessage; any code not listed falls through to the generic message.
            showAlertMessage("Failure to purchase since item is already owned");
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_UNAVAILABLE) {
            showAlertMessage("Product is not available for purchase");
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ERROR) {
            showAlertMessage("fatal error during API action");
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_NOT_OWNED) {
            showAlertMessage("Failure to consume since item is not owned");
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED) {
            showAlertMessage("Billing feature is not supported on your device");
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.SERVICE_TIMEOUT) {
            showAlertMessage("Billing service timeout occurred");
        } else {
            // Handle any other error codes.
            showAlertMessage("Billing unavailable. Please check your device");
        }
    }
}
