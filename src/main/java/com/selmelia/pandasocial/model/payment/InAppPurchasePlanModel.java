/*
 * Carries a store purchase to RestClient.addApplePayment, where Gson turns it into the JSON body;
 * the same class is the type of that call's reply data. There are setters only, because Gson reads
 * and writes the private fields directly. So the JSON keys are the field names as written, such as
 * planId, plan_period and is_trial_period, and renaming a field changes the key. Setter names such
 * as set_TrailAmount play no part.
 */
package com.selmelia.pandasocial.model.payment;

/**
 * A store purchase reported to the server, with the plan it buys.
 */
public class InAppPurchasePlanModel {

    private int planId;
    private String detail;
    private boolean yearly;
    private String plan_period;
    private String quantity;
    /**
     * Primitives are always written. An unset price, trailAmount or trailPeriod goes out as 0, and
     * an unset flag as false. Unset strings stay null and are left out by Gson's default.
     */
    private int price;
    private int trailAmount;
    private int trailPeriod;
    private boolean is_in_intro_offer_period;
    private boolean is_trial_period;
    private String currency;
    private String transaction_id;
    private String original_transaction_id;
    /**
     * The dates are plain strings and go out exactly as set, with no parsing or formatting on this
     * side.
     */
    private String purchase_date;
    private String original_purchase_date;
    private String expires_date;

    public void setPlanId(int planId) {
        this.planId = planId;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setYearly(boolean yearly) {
        this.yearly = yearly;
    }

    public void setPlan_period(String plan_period) {
        this.plan_period = plan_period;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void set_TrailAmount(int trailAmount) {
        this.trailAmount = trailAmount;
    }

    public void set_TrailPeriod(int trailPeriod) {
        this.trailPeriod = trailPeriod;
    }

    public void setIs_in_intro_offer_period(boolean is_in_intro_offer_period) {
        this.is_in_intro_offer_period = is_in_intro_offer_period;
    }

    public void setIs_trial_period(boolean is_trial_period) {
        this.is_trial_period = is_trial_period;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void set_Transaction_id(String transaction_id) {
        this.transaction_id = transaction_id;
    }

    public void setOriginal_transaction_id(String original_transaction_id) {
        this.original_transaction_id = original_transaction_id;
    }

    public void setPurchase_date(String purchase_date) {
        this.purchase_date = purchase_date;
    }

    public void setOriginal_purchase_date(String original_purchase_date) {
        this.original_purchase_date = original_purchase_date;
    }

    public void setExpires_date(String expires_date) {
        this.expires_date = expires_date;
    }
}
