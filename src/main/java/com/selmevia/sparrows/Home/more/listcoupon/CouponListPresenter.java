/*
 * Links the coupon list view to network calls. apiCall shows the loading indicator and starts a
 * coupon request, and results arrive later as event objects passed to onHandleEvent. That method
 * dispatches on event type (coupon list, coupon report result or channel details) and calls back
 * into ICouponActions.View with data, messages or errors. The last coupon id from the response
 * meta is saved under LAST_ID_COUPON_LIST.
 */
package com.selmevia.sparrows.Home.more.listcoupon;

import android.content.Context;

import com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.GetChannelDetails;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.coupon.GetCouponCall;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.coupon.ReportCouponCall;
import com.selmevia.sparrows.Data.Retrofit.Model.Channels.Channels;
import com.selmevia.sparrows.Data.Retrofit.Model.Channels.ChannelsObject;
import com.selmevia.sparrows.Data.Retrofit.Model.NewsChannels.SimpleResults;
import com.selmevia.sparrows.Data.Retrofit.Model.coupon.CouponData;
import com.selmevia.sparrows.Data.Retrofit.Model.coupon.CouponDetails;
import com.selmevia.sparrows.Data.Retrofit.Model.coupon.CouponMeta;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreference;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreferenceKeys;

import java.util.HashMap;
import java.util.List;

public class CouponListPresenter implements ICouponActions.Presenter {
    ICouponActions.View actions;
    Context context;

    public CouponListPresenter(Context context, ICouponActions.View actions) {
        this.context = context;
        this.actions = actions;
    }

    @Override
    public void apiCall(String channelId, HashMap<String, String> params) {
        actions.showLoading();
        // The call object is not kept; its outcome arrives only through onHandleEvent, so loading
        // stays visible until a matching event is handled.
        new GetCouponCall(context, channelId, params);

    }

    @Override
    public void onHandleEvent(Object event) {
        if (event instanceof GetCouponCall.GetCouponEvent) {
            GetCouponCall.GetCouponEvent couponEvent = (GetCouponCall.GetCouponEvent) event;
            CouponData couponData = couponEvent.getCoupon();
            couponEvent.isFilter();
            String errorMessage = couponData.getErrorMessage();
            List<CouponDetails> arrCouponDetails = couponData.getData();
            CouponMeta objCouponMeta = couponData.getMeta();
            // The last id is stored before the error check, so a response that carries both meta
            // and an error still updates the saved value.
            if (objCouponMeta != null) {
                String last_id = String.valueOf(objCouponMeta.getLastId());
                SharedPreference.getInstance().setStringPreference(SharedPreferenceKeys.LAST_ID_COUPON_LIST, last_id);
            }
            actions.hideLoading();
            // An error message takes precedence over data. If both are null, only the loading
            // indicator is hidden.
            if (errorMessage != null) {
                actions.setError(errorMessage);
            } else if (arrCouponDetails != null) {
                actions.onSuccess(arrCouponDetails);
            }
        } else if (event instanceof ReportCouponCall.ReportCouponEvent) {
            SimpleResults simpleResults = ((ReportCouponCall.ReportCouponEvent) event).getReportCouponResult();
            String errorMessage = simpleResults.getError_message();
            String successMessage = simpleResults.getSuccess_message();
            actions.hideLoading();
            // A missing error message counts as success, and the success text is passed on even
            // when it is null.
            if (errorMessage != null) {
                actions.showReportCouponErrorMessage(errorMessage);
            } else {
                actions.showReportCouponSuccessMessage(successMessage);
            }
        } else if (event instanceof GetChannelDetails.GetChannelDetailsEvent) {
            GetChannelDetails.GetChannelDetailsEvent channelDetailsEvent = (GetChannelDetails.GetChannelDetailsEvent) event;
            // Only request type 0 is handled here; other types are ignored. One event can report
            // both data and an error message, and this path does not hide the loading indicator.
            if (channelDetailsEvent.getReqType() == 0) {
                ChannelsObject channelsObject = channelDetailsEvent.getChannelsObject();
                Channels channelData = channelsObject.getData();
                String errorMessage = channelsObject.getErrorMessage();
                if (channelData != null)
                    actions.setChannelData(channelData);
                if (errorMessage != null) {
                    actions.showChannelErrorMessage(errorMessage);
                }
            }
        }
    }

}
