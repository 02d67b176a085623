/*
 * Signs in against StandInServer seeded from accounts.json, starts the payment plans screen by
 * explicit intent and checks that the server's plans fill the ViewPager carousel. It picks the
 * second card, presses subscribe, and expects the screen to report that billing isn't ready. The
 * screen must stay open afterwards, and no profile refresh may be flagged.
 */
package com.selmelia.pandasocial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.selmelia.pandasocial.custom.carouselLayout.CardAdapter;
import com.selmelia.pandasocial.ui.activity.dashboard.TabbarActivity;
import com.selmelia.pandasocial.ui.activity.paymentplan.PaymentPlanActivity;
import com.selmelia.pandasocial.utils.Constant;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The payment plans screen, opened by its explicit intent (nothing in the app opens it). */
@RunWith(RobolectricTestRunner.class)
public class PaymentJobsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start("accounts.json");
    }

    @AfterClass
    public static void stopServer() throws Exception {
        StandInServer.stop();
    }

    @Rule
    public final AppDriver app = new AppDriver();

    /** The server's plans fill the carousel; Play Billing isn't ready here, so subscribing buys nothing. */
    @Test
    public void thePlansShowAndSubscribingGrantsNothingWithoutPlayBilling() {
        TabbarActivity tabbar = AccountFlowsTest.signIn(app, "ann@example.com", "secret1");
        tabbar.startActivity(new Intent(tabbar, PaymentPlanActivity.class));
        PaymentPlanActivity plans = (PaymentPlanActivity) app.runUntilShown(PaymentPlanActivity.class, 5000);
        // The wait ends when the twelve-month plan's description appears, which marks that the
        // plans have loaded.
        app.runUntil(() -> AppDriver.texts(plans).contains("Twelve months of PandaSocial Plus"), 10000);
        ViewPager pager = plans.findViewById(R.id.kk_pager);
        // The carousel holds exactly two cards.
        assertEquals(2, pager.getAdapter().getCount());
        assertTrue(AppDriver.texts(plans).contains("Twelve months of PandaSocial Plus"));
        ((CardAdapter) pager.getAdapter()).arrfrg.get(1).getView().performClick();
        // Subscribe is pressed after the second card's fragment view has been clicked.
        plans.findViewById(R.id.subscribe).performClick();
        app.runUntil(() -> AppDriver.texts(plans).contains("Billing Client not ready"), 5000);
        assertTrue(AppDriver.texts(plans).contains("Billing Client not ready"));
        // A further 2 s with no condition gives any later step a chance to run.
        app.runUntil(null, 2000);
        // The screen is still open and Constant.iscallProfileViewAPI is still false, so nothing
        // was granted.
        assertFalse(plans.isFinishing());
        assertFalse(Constant.iscallProfileViewAPI);
    }
}
