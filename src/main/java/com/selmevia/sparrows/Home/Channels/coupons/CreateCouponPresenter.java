/*
 * Validates the coupon form and prepares a coupon for creation. All input values and the Android
 * context come from the view, and all feedback goes back through it. validateInputs runs its
 * checks in a fixed order and stops at the first one that fails. createCouponNow does not repeat
 * those checks. It compresses the chosen image and uploads it to S3 through TransferUtility. When
 * the upload completes, it builds a CreateCouponCall from the form values, the uploaded file's
 * key, the selected category ids and the region tags.
 */
package com.selmevia.sparrows.Home.Channels.coupons;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.coupon.CreateCouponCall;
import com.selmevia.sparrows.Data.Retrofit.Model.coupon.coupontags.CategoryTag;
import com.selmevia.sparrows.Data.Retrofit.Model.coupon.coupontags.CouponTag;
import com.selmevia.sparrows.Data.Retrofit.Model.coupon.coupontags.RegionTag;
import com.selmevia.sparrows.Data.awsutils.AWSUtils;
import com.selmevia.sparrows.Helper.ImageUtils;
import com.selmevia.sparrows.R;
import com.selmevia.sparrows.Utils.DateUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CreateCouponPresenter implements ICouponPresenterActions.Presenter {

    /**
     * The view is the only source of form values and the only target for loading state and
     * messages.
     */
    private ICouponPresenterActions.View iCouponActions;
    /**
     * Captured once in the constructor from the view and used to resolve string resources and file
     * paths.
     */
    private Context couponContext = null;

    CreateCouponPresenter(ICouponPresenterActions.View iCouponActions) {
        this.iCouponActions = iCouponActions;
        this.couponContext = iCouponActions.getCouponContext();
    }

    /**
     * Returns false after showing exactly one message for the first failed check. The description
     * is never checked, so it may be empty.
     */
    boolean validateInputs() {
        String channelId = iCouponActions.getChannelId();
        String couponTitle = iCouponActions.getCouponTitle();
        String couponOffer = iCouponActions.getCouponOffer();
        Uri couponImage = iCouponActions.getCouponImage();
        String couponFromDuration = iCouponActions.getCouponFromDuration();
        String couponToDuration = iCouponActions.getCouponToDuration();
        if (channelId == null) {
            iCouponActions.showMessage(couponContext.getString(R.string.invalid_channel));
            return false;
        }
        else if (couponTitle == null || couponTitle.isEmpty()) {
            iCouponActions.showMessage(couponContext.getString(R.string.title_required));
            return false;
        } else if (couponOffer == null || couponOffer.isEmpty()) {
            iCouponActions.showMessage(couponContext.getString(R.string.coupon_offer_required));
            return false;
        } else if (couponImage == null) {
            iCouponActions.showMessage(couponContext.getString(R.string.coupon_required));
            return false;
        } else if ((couponFromDuration == null || couponFromDuration.isEmpty()) && (couponToDuration  == null || couponToDuration.isEmpty())) {
            iCouponActions.showMessage(couponContext.getString(R.string.either_from_or_to));
            return false;
        } else if (couponToDuration != null && !couponToDuration.isEmpty() &&
                (DateUtils.convertStringToLong(couponToDuration, "yyyy-MM-dd HH:mm:ss") - DateUtils.convertStringToLong(DateUtils.getUTCDateTimeAsString(), "yyyy-MM-dd HH:mm:ss")) < (60000 * 28))
        {
            // end date must be at least 28 minutes ahead of the current UTC time
            iCouponActions.showMessage(couponContext.getString(R.string.validation_failed_end_date_should_be_ahead));
            // With an end time of 12:20:00 and a current UTC time of 12:00:00 on the same day, the
            // gap is 1,200,000 ms. That is under 60000 * 28 = 1,680,000, so the check fails here.
            // The start date is never compared with the current time.
            return false;
        }
        return true;
    }

    public void createCouponNow() {
        // Loading is shown first. The failed-upload path and the failed-compression path both hide
        // it again.
        iCouponActions.showLoading();
        String channelId = iCouponActions.getChannelId();
        String couponTitle = iCouponActions.getCouponTitle();
        String couponOffer = iCouponActions.getCouponOffer();
        String couponDescription = iCouponActions.getCouponDescription();
        Uri couponImage = iCouponActions.getCouponImage();
        String couponFromDuration = iCouponActions.getCouponFromDuration();
        String couponToDuration = iCouponActions.getCouponToDuration();

        TransferUtility transferUtility = AWSUtils.getTransferUtility(couponContext);
        // Resolves the image Uri to a file path, then compresses that file. A null compressed path
        // sends control to the else branch.
        String realPath = ImageUtils.getPath(couponContext, couponImage);
        String compPath = ImageUtils.compressImage(realPath, false);
        if (compPath != null) {
            File file = new File(compPath);
            // The S3 key comes from the compressed file's name, so it is this key, not the
            // original Uri, that is passed on with the coupon data.
            String fileName = AWSUtils.getUploadFileName(couponContext, file.getName());
            TransferObserver observer = transferUtility.upload("mediafiles-sparrows", fileName, file, new ObjectMetadata(), null, new TransferListener() {
                @Override
                public void onStateChanged(int id, TransferState state) {
                    if (state == TransferState.COMPLETED) {
                        // Category ids are joined with commas, so ids 3 and 7 become "3,7", and an
                        // empty list gives an empty string.
                        List<CategoryTag> categoryTags = CouponTag.getCategoryTags();
                        List<String> realSubTags = new ArrayList<>();
                        for (int i = 0; i < categoryTags.size(); i++) {
                            realSubTags.add(categoryTags.get(i).getCategoryId());
                        }
                        String subTagStrIds = TextUtils.join(",", realSubTags);
                        List<RegionTag> regionTags = CouponTag.getRegionTags();
                        // Region tags are passed as objects, while categories are reduced to the
                        // joined id string.
                        CreateCouponCall createCouponCall = new CreateCouponCall(
                                channelId, couponTitle, couponOffer, couponDescription, fileName, couponFromDuration, couponToDuration, subTagStrIds, regionTags
                        );
                    } else if (state == TransferState.FAILED) {
                        iCouponActions.hideLoading();
                        // Reads the context from the view again rather than using the stored
                        // field.
                        iCouponActions.showMessage(iCouponActions.getCouponContext().getString(R.string.image_upload_failed));
                    }
                }

                @Override
                public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {

                }

                @Override
                public void onError(int id, Exception ex) {

                }
            });
        } else {
            // Compression produced no path, so no upload starts and the user gets the same message
            // as for a failed upload.
            iCouponActions.hideLoading();
            iCouponActions.showMessage(couponContext.getString(R.string.image_upload_failed));
        }
    }
}
