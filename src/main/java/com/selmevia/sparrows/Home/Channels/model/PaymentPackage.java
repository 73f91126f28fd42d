package com.selmevia.sparrows.Home.Channels.model;

/**
 * A membership or add-on package typed in while creating a channel: name, description, amount, and
 * the payment mode as both its spinner position (sent as payment_interval) and its label. Built by
 * the app, never parsed.
 */
public class PaymentPackage {

    private String planName;
    private String planDescription;
    private String planAmount;
    private String planMode;
    private String planModeName;

    public PaymentPackage(String planName, String planDescription, String planAmount, String planMode, String planModeName) {
        this.planName = planName;
        this.planDescription = planDescription;
        this.planAmount = planAmount;
        this.planMode = planMode;
        this.planModeName = planModeName;
    }

    public String getPlanName() {
        return planName;
    }

    public String getPlanDescription() {
        return planDescription;
    }

    public String getPlanAmount() {
        return planAmount;
    }

    public String getPlanMode() {
        return planMode;
    }

    public String getPlanModeName() {
        return planModeName;
    }
}
