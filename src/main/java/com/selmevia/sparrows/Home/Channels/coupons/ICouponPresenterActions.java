/*
 * Contract for the coupon-creation screen: View supplies the channel id, entered coupon fields,
 * image Uri and a Context, and takes loading, message and success callbacks; Presenter declares no
 * methods.
 */
package com.selmevia.sparrows.Home.Channels.coupons;

import android.content.Context;
import android.net.Uri;

public interface ICouponPresenterActions {

    interface View {
        void onCreateCouponSuccess();

        String getChannelId();

        String getCouponTitle();

        String getCouponOffer();

        String getCouponDescription();

        String getCouponFromDuration();

        String getCouponToDuration();

        Uri getCouponImage();

        void showLoading();

        void hideLoading();

        Context getCouponContext();

        void showMessage(String message);

    }

    interface Presenter {

    }

}
