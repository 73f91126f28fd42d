/*
 * Callbacks for image download results, with one success overload each for a poll item or a
 * coupon, and one failure callback.
 */
package com.selmevia.sparrows.Home.more.polls.polllist;

import com.selmevia.sparrows.Data.Retrofit.Model.coupon.CouponDetails;

public interface IImageDownloadCompleteListener {
    void onImageDownloadSuccess(String url,PollItem pollItem);

    void onImageDownloadSuccess(String url, CouponDetails key);

    void onImageDownloadFailed();
}
