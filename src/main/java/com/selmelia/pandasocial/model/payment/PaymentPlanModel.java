/*
 * Plan data that Gson fills from the getAllPlans and addPayment replies; there are getters only,
 * no setters.
 */
package com.selmelia.pandasocial.model.payment;

public class PaymentPlanModel {

    private int id;
    private String title;
    private String detail;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDetail() {
        return detail;
    }
}
