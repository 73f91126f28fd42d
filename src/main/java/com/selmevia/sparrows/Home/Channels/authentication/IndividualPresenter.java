/*
 * Checks and submits an individual's channel-authentication form, then turns bus events back into
 * view updates. The view supplies the field values and the context. validate reads the fields and
 * reports the first problem through setError. apiCall trims the fields and starts a
 * RequestAuthenticationCall. onHandleEvent later receives result and document-upload events and
 * forwards them to the view's success, failure, upload and hide-loading callbacks. apiCall should
 * only follow a validate that returned true, because it calls trim on every field with no null
 * check.
 */
package com.selmevia.sparrows.Home.Channels.authentication;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.channel_authentication.RequestAuthenticationCall;
import com.selmevia.sparrows.Data.Retrofit.Model.NewsChannels.SimpleResults;
import com.selmevia.sparrows.Data.awsutils.AwsDocumentUploadService;
import com.selmevia.sparrows.Data.awsutils.ImageUploadStatus;
import com.selmevia.sparrows.Helper.GlobalMethods;
import com.selmevia.sparrows.R;

public class IndividualPresenter implements IAuthenticationActions.Presenter {
    /**
     * The view both supplies the form values and receives every outcome; it is fixed at
     * construction.
     */
    private IAuthenticationActions.View actions;
    /**
     * Taken from the view once and used only to look up the error-message strings.
     */
    private Context authenticationContext;

    public IndividualPresenter(IAuthenticationActions.View actions) {
        this.actions = actions;
        authenticationContext = actions.getContext();
    }

    @Override
    public void onHandleEvent(Object event) {
        // The success and error messages are checked independently, so a result carrying both
        // calls onSuccess and then onFailed. hideLoading runs in every case, even when both
        // messages are null.
        if (event instanceof RequestAuthenticationCall.AuthenticationRequestEvent) {
            final SimpleResults simpleResults = ((RequestAuthenticationCall.AuthenticationRequestEvent) event).getSimpleResults();

            String success = simpleResults.getSuccess_message();
            String error = simpleResults.getError_message();

            if (success != null) {
                actions.onSuccess(success);
            }
            if (error != null) {
                actions.onFailed(error);
            }
            actions.hideLoading();
        }
        // Only a completed or failed upload reaches the view; status 0 and any unlisted value are
        // ignored.
        if (event instanceof AwsDocumentUploadService.AuthenticationUploadEvent) {
            ImageUploadStatus uploadStatus = ((AwsDocumentUploadService.AuthenticationUploadEvent) event).getUploadStatus();
            // 0 = started, 1 = completed, 2 = failed
            switch (uploadStatus.getUploadStatus()) {
                case 0: {
                    break;
                }
                case 1: {
                    String fileName = uploadStatus.getFileName();
                    // The view receives the file name and shows it as the selected document.
                    actions.onUploadSuccess(fileName);
                    break;
                }
                case 2: {
                    String error = uploadStatus.getErrorMessage();

                    // A failure status without a message is dropped, so the view gets no callback
                    // and keeps its previous state.
                    if (error != null) {
                        Log.e("Error", error);
                        actions.onUploadFailed(error);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    @Override
    public boolean validate(String mode) {

        String name = actions.getName();
        String address = actions.getAddress();
        String passportNumber = actions.getPassportNumber();
        String phoneNumber = actions.getPhoneNumber();
        String countryCode = actions.getCountryCode();


        // Checks stop at the first failure, so the user sees one error at a time. The order is:
        // name, address, passport present, passport format, phone present, phone format, country
        // code. Name and address must contain a non-whitespace character, while passport and phone
        // only need to be non-empty before their format checks.
        if (TextUtils.isEmpty(name) || name.trim().isEmpty()) {
            actions.setError(authenticationContext.getString(R.string.error_name));
            return false;
        } else if (TextUtils.isEmpty(address) || address.trim().isEmpty()) {
            actions.setError(authenticationContext.getString(R.string.error_address));
            return false;
        } else if (TextUtils.isEmpty(passportNumber)) {
            actions.setError(authenticationContext.getString(R.string.error_passport));
            return false;
        }

        // This is reached only when the passport is non-empty, because the chain above has already
        // returned for an empty one.
        if (GlobalMethods.isInvalidPassport(passportNumber)) {
            actions.setError(authenticationContext.getString(R.string.error_val_passport));
            return false;
        } else if (TextUtils.isEmpty(phoneNumber)) {
            actions.setError(authenticationContext.getString(R.string.error_phone));
            return false;
        } else if (!GlobalMethods.isValidMobile(phoneNumber)) {
            actions.setError(authenticationContext.getString(R.string.error_val_phone));
            return false;
        } else if (TextUtils.isEmpty(countryCode)) {
            actions.setError(authenticationContext.getString(R.string.error_ccd));
            return false;
        }

        return true;
    }

    @Override
    public void apiCall(String channelId, String mode, String channelCategory) {
        // Loading is shown before the request starts; the matching hideLoading comes from
        // onHandleEvent when an AuthenticationRequestEvent arrives.
        actions.showLoading();
        String name = actions.getName().trim();
        String address = actions.getAddress().trim();
        String passportNumber = actions.getPassportNumber().trim();
        String phoneNumber = actions.getPhoneNumber().trim();
        String countryCode = actions.getCountryCode().trim();
        // Arguments go in this order: name, channelId, countryCode, mode, phone, address,
        // passport. The call object is not kept; the only handling of its outcome here is the
        // AuthenticationRequestEvent branch of onHandleEvent.
        new RequestAuthenticationCall(name, channelId, countryCode, mode, phoneNumber, address, passportNumber);
    }

}
