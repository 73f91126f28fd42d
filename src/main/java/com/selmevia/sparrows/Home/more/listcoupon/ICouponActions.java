/*
 * Contracts for the coupon list screen: Presenter takes UI events and issues an API call for a
 * channel with a parameter map, and View receives channel data, the coupon list, errors, loading
 * toggles and the outcome of a coupon report. MoreOptionsClicked is package-private, so only
 * classes in this package, such as the bottom sheet, can implement or call it.
 */
package com.selmevia.sparrows.Home.more.listcoupon;

import com.selmevia.sparrows.Data.Retrofit.Model.Channels.Channels;
import com.selmevia.sparrows.Data.Retrofit.Model.coupon.CouponDetails;

import java.util.HashMap;
import java.util.List;

public class ICouponActions {
    public interface Presenter {
        void onHandleEvent(Object event);

        void apiCall(final String channelId, final HashMap<String, String> dataMap);
    }

    public interface View {

        void setChannelData(Channels channelData);

        void onSuccess(List<CouponDetails> data);

        void setError(String parse_error);

        void showLoading();

        void hideLoading();

        void showChannelErrorMessage(String message);

        void showReportCouponErrorMessage(String message);

        void showReportCouponSuccessMessage(String message);
    }

    interface MoreOptionsClicked {
        void onReportClicked();

        void onShareClicked();

        void onExportClicked(String description, String position);
    }
}
