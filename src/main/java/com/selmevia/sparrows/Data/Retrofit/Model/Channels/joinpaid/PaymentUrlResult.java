package com.selmevia.sparrows.Data.Retrofit.Model.Channels.joinpaid;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of POST payment/online sent as a query string: {"url", "success_message",
 * "error_message"}; the url is opened in the payment WebView.
 */
public class PaymentUrlResult {

    @SerializedName("url")
    @Expose
    private String url;
    @SerializedName("success_message")
    @Expose
    private String success_message;
    @SerializedName("error_message")
    @Expose
    private String error_message;

    public String getUrl() {
        return url;
    }

    public String getSuccess_message() {
        return success_message;
    }

    public String getError_message() {
        return error_message;
    }
}
