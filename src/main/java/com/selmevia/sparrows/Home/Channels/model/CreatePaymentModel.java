package com.selmevia.sparrows.Home.Channels.model;

/**
 * Payer details entered before a card payment, sent as the query of POST payment/online. Built by
 * the app, never parsed. The full name is split at its first space into first and last name, and
 * the mobile number fills both phone fields.
 */
public class CreatePaymentModel {

    private String cc_first_name;
    private String cc_last_name;
    private String email;
    private String cc_phone_number;
    private String phone_number;
    private String amount;
    private String type;
    private String channelId;
    private String member_id;

    public CreatePaymentModel(String fullName, String email, String mobile, String amount, String type,
                              String channelId, String memberId) {
        String name = fullName == null ? "" : fullName.trim();
        int space = name.indexOf(' ');
        this.cc_first_name = space < 0 ? name : name.substring(0, space);
        this.cc_last_name = space < 0 ? "" : name.substring(space + 1).trim();
        this.email = email;
        this.cc_phone_number = mobile;
        this.phone_number = mobile;
        this.amount = amount;
        this.type = type;
        this.channelId = channelId;
        this.member_id = memberId;
    }

    public String getCc_first_name() {
        return cc_first_name;
    }

    public String getCc_last_name() {
        return cc_last_name;
    }

    public String getEmail() {
        return email;
    }

    public String getCc_phone_number() {
        return cc_phone_number;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public String getAmount() {
        return amount;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getMember_id() {
        return member_id;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }
}
