/*
 * Validates the sign-up form and handles bus results for the register view. validateCredentials
 * decides whether the username is a mobile number or an email and keeps that in isUsernameMobile.
 * registerUser sends that value with the request, and onHandleEvent later uses it to choose
 * between OTP navigation and the email dialog, so validation has to come before registration. The
 * view's other calls only clear the password error and report whether the input looks like a
 * mobile number.
 */
package com.selmevia.sparrows.Signup.Register;

import android.content.Context;
import android.text.TextUtils;

import com.selmevia.sparrows.Data.Retrofit.ApiCalls.register.RegisterUserCall;
import com.selmevia.sparrows.Data.Retrofit.Model.NewsChannels.SimpleResults;
import com.selmevia.sparrows.Helper.GlobalMethods;
import com.selmevia.sparrows.R;

class RegisterPresenter implements IRegisterActions.Presenter {

   private IRegisterActions.View registerActions;
   private Context registerContext = null;
   private String countryCode = null;
   /**
    * Holds "mobile", "email" or null. It is set only in validateCredentials and keeps its value
    * across later calls.
    */
   private String isUsernameMobile = null;
   private boolean isFromMultiAccount = false;

   RegisterPresenter(IRegisterActions.View registerActions, boolean isFromMultiAccount) {
       this.registerActions = registerActions;
       this.isFromMultiAccount = isFromMultiAccount;
       // Captured once here, and every error string below is read from it.
       this.registerContext = this.registerActions.getRegisterContext();
   }

   void onPasswordTextChanged(){
       // A result of 0 means the password is valid. Typing only clears the error; setting it
       // happens on submit.
       boolean isPasswordValid = (GlobalMethods.validatePasswordInput(registerActions.getPassword()) == 0);
       if (isPasswordValid){
           registerActions.setPasswordError(null);
       }
   }

   boolean validateCredentials(){
       String name = registerActions.getName();
       String mobile = registerActions.getMobileNumber();
       String password = registerActions.getPassword();
       String country = registerActions.getCountryCode();

       // Each failing check returns at once, so at most one field shows an error.
       registerActions.clearAllErrors();
       if (TextUtils.isEmpty(name)){
           registerActions.setNameError(registerContext.getString(R.string.error_field_required));
           return false;
       } else if (TextUtils.isEmpty(mobile)){
           registerActions.setMobileError(registerContext.getString(R.string.error_field_required));
           return false;
       } else if (!GlobalMethods.isValidMobile(mobile)) {
           if (!GlobalMethods.isValidEmail(mobile)) {
               registerActions.setMobileError(registerContext.getString(R.string.error_invalid_mobile));
               return false;
           } else {
               isUsernameMobile = "email";
           }
       } else {
           isUsernameMobile = "mobile";
       }
       // A non-zero value is a string resource id for the message to show.
       int passError = GlobalMethods.validatePasswordInput(password);
       if (passError != 0){
           registerActions.setPasswordError(registerContext.getString(passError));
           registerActions.setPasswordHintVisible(true);
           return false;
       } else if (isUsernameMobile.equals("mobile") && country == null){
           registerActions.setCountryError(registerContext.getString(R.string.error_invalid_country));
           return false;
       }else if (isUsernameMobile == null){
           registerActions.setMobileError(registerContext.getString(R.string.error_invalid_mobile));
           return false;
       }

        return true;

   }

    @Override
    public void onHandleEvent(Object event) {
       // For a register result, an error message is shown and a success leads to OTP or the email
       // dialog, depending on isUsernameMobile. Loading is hidden in every case.
       if(event instanceof RegisterUserCall.RegisterUserEvent){
           SimpleResults registerResults = ((RegisterUserCall.RegisterUserEvent) event).getRegisterResults();
           String errorMsg = registerResults.getError_message();
           String successMsg = registerResults.getSuccess_message();
           if (errorMsg != null && registerActions != null){
               registerActions.onRegisterFailed(errorMsg);
           }
           if (successMsg != null){
               if (isUsernameMobile != null && isUsernameMobile.equals("mobile")) {
                   if (registerActions != null)
                       registerActions.onRegisterSuccess();
               } else if (isUsernameMobile != null && isUsernameMobile.equals("email")){
                    if (registerActions != null)
                        registerActions.onRegisterEmailSuccess(successMsg);
               }
           }

           if (registerActions != null)
            registerActions.hideLoading();

       } else if (event instanceof SimpleResults){
           SimpleResults simpleResults = (SimpleResults) event;
           if (simpleResults.getSuccess() != null && simpleResults.getSuccess().equals("mobile_verified_new_account")){
               if (registerActions != null)
               registerActions.popFragment();
           } else if (simpleResults.getError_message() != null){
               if (registerActions != null)
                   registerActions.onRegisterFailed(simpleResults.getError_message());
           }

       }
    }

   void registerUser() {

       registerActions.showLoading();
       String name = registerActions.getName();
       String mobile = registerActions.getMobileNumber();
       String password = registerActions.getPassword();
       // Also stores the code in countryCode.
       String country = countryCode = registerActions.getCountryCode();
       // The result is handled in onHandleEvent when a RegisterUserEvent arrives.
       RegisterUserCall registerUserCall = new RegisterUserCall(registerContext, name, country, mobile , password, isFromMultiAccount, isUsernameMobile);
   }

    /**
     * True only for non-empty input that isValidMobile accepts, and the fragment uses it to pick
     * the 12 or 50 character limit.
     */
    boolean enableCountryCodeIfMobile() {
       String mobile = registerActions.getMobileNumber();
       if (TextUtils.isEmpty(mobile)){
           return false;
       } else if (GlobalMethods.isValidMobile(mobile)){
           return true;
       }
       return false;
   }

    void navigateToVerifyMobile(String mobile) {


   }
}
