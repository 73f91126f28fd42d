/*
 * A RecyclerView adapter that lists authentication requests in one of two modes chosen by
 * isAccount. In channel mode it shows AuthenticationData items and reports detail clicks to
 * IAuthenticationClick; in account mode it shows AccountAuthListModel items and reports clicks to
 * IListAccoutAuth.View. Each constructor fills only one list, so isAccount must match the
 * constructor used, or getItemCount reads a null list and returns 0. Both modes share one row
 * layout and holder, and onBindViewHolder fills the name, description, time, colored status and
 * picture. setData and clearData manage the account list, and the holder's click handler reads
 * whichever list the mode selects.
 */
package com.selmevia.sparrows.Home.Channels.authentication.ListAuthentication;

import android.content.Context;
import android.net.Uri;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selmevia.sparrows.Data.Retrofit.Model.Channels.authentication.AuthenticationData;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreference;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreferenceKeys;
import com.selmevia.sparrows.Helper.GlobalMethods;
import com.selmevia.sparrows.Helper.ImageUtils;
import com.selmevia.sparrows.Home.more.listaccountauth.AccountAuthListModel;
import com.selmevia.sparrows.Home.more.listaccountauth.IListAccoutAuth;
import com.selmevia.sparrows.R;
import com.selmevia.sparrows.Utils.DateUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class AuthenticationListAdapter extends RecyclerView.Adapter<AuthenticationListAdapter.BaseViewHolder> {

    private Context context;
    /**
     * Set to the item being bound on each channel-mode bind, so it only ever holds the last bound
     * item.
     */
    AuthenticationData authenticationData;
    List<AuthenticationData> authenticationListItem;
    IAuthenticationClick iAuthenticationClick;
    BaseViewHolder baseViewHolder;

    /**
     * Chooses the list and listener used by binding, counting and clicks.
     */
    boolean isAccount;

    IListAccoutAuth.View view;
    List<AccountAuthListModel> accountAuthListModelList;

    /**
     * Channel mode; accountAuthListModelList and view stay null.
     */
    public AuthenticationListAdapter(Context context,List<AuthenticationData> authenticationListItem,IAuthenticationClick iAuthenticationClick,boolean isAccount){
        this.context=context;
        this.authenticationListItem=authenticationListItem;
        this.iAuthenticationClick=iAuthenticationClick;
        this.isAccount=isAccount;
    }

    /**
     * Account mode; authenticationListItem and iAuthenticationClick stay null.
     */
    public AuthenticationListAdapter(Context context,List<AccountAuthListModel> accountAuthListModelList,IListAccoutAuth.View view,boolean isAccount){
        this.context=context;
        this.accountAuthListModelList=accountAuthListModelList;
        this.view=view;
        this.isAccount=isAccount;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses the same layout, whatever the viewType.
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_authentication_item, parent, false);
        return new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AuthenticationListAdapter.BaseViewHolder holder, int position) {
        // The rows below bind through this field, which holds the holder being bound.
        baseViewHolder = holder;
        // getItemCount uses the same list as these two conditions, so the final else is reached
        // only if that list is emptied or nulled without a notify.
        if(!isAccount && authenticationListItem!=null && authenticationListItem.size()>0) {
            authenticationData = authenticationListItem.get(position);

            baseViewHolder.txtName.setText(authenticationData.getChannelName());

            // INVISIBLE keeps the description's space in the row; account mode uses GONE instead.
            if(TextUtils.isEmpty(authenticationData.getDescription())){
                baseViewHolder.txtDescription.setVisibility(View.INVISIBLE);
            }else{
                baseViewHolder.txtDescription.setVisibility(View.VISIBLE);
                baseViewHolder.txtDescription.setText(authenticationData.getDescription());
            }
            String datetime = authenticationData.getAuthenticationUpdatedAt();
            if (datetime != null && !datetime.isEmpty()) {
                baseViewHolder.txtTime.setVisibility(View.VISIBLE);
                // An empty stored time zone falls back to the device's default zone id.
                String timeZone = SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.USER_TIMEZONE);
                if (timeZone.isEmpty()) {
                    timeZone = TimeZone.getDefault().getID();
                }
                // The UTC time is first converted to local time in the same pattern, then
                // reformatted to day, short month name and year with a 12-hour clock and an AM/PM
                // marker.
                String updatedAt = DateUtils.getUTCToLocal(datetime, timeZone, "yyyy-MM-dd HH:mm:ss");
                String displayAt = DateUtils.convertBetweenFormats(updatedAt, "yyyy-MM-dd HH:mm:ss", "dd-MMM-yyyy, hh:mm a");
                baseViewHolder.txtTime.setText(displayAt);
            } else {
                baseViewHolder.txtTime.setVisibility(View.INVISIBLE);
            }

            // Codes "1" pending, "2" approved, "3" rejected and "4" reverted; only approved uses
            // its own color here. Any other value changes nothing, so a recycled holder keeps the
            // previous row's status.
            String status = authenticationData.getVerificationStatus();
            if (status.equals("1")) {
                baseViewHolder.txtStatus.setTextColor(ContextCompat.getColor(context, R.color.authentication_pending));
                baseViewHolder.txtStatus.setText(context.getString(R.string.pending));
                baseViewHolder.viewIndicator.setBackgroundColor(ContextCompat.getColor(context, R.color.authentication_pending));
            } else if (status.equals("2")) {
                baseViewHolder.txtStatus.setTextColor(ContextCompat.getColor(context, R.color.authentication_approved));
                baseViewHolder.txtStatus.setText(context.getString(R.string.approved));
                baseViewHolder.viewIndicator.setBackgroundColor(ContextCompat.getColor(context, R.color.authentication_approved));
            } else if (status.equals("3")) {
                baseViewHolder.txtStatus.setTextColor(ContextCompat.getColor(context, R.color.authentication_pending));
                baseViewHolder.txtStatus.setText(context.getString(R.string.rejected));
                baseViewHolder.viewIndicator.setBackgroundColor(ContextCompat.getColor(context, R.color.authentication_pending));
            } else if (status.equals("4")) {
                baseViewHolder.txtStatus.setTextColor(ContextCompat.getColor(context, R.color.authentication_pending));
                baseViewHolder.txtStatus.setText(context.getString(R.string.reverted));
                baseViewHolder.viewIndicator.setBackgroundColor(ContextCompat.getColor(context, R.color.authentication_pending));
            }


            // The thumbnail is tried first; if it fails, this row's full-size picture.
            String userThumb = "https://assets.example/" + authenticationData.getProfilePicThumb();
            ImageUtils.setResizedImageUriWithFallback(baseViewHolder.authPic, Uri.parse(userThumb), Uri.parse("https://assets.example/" + authenticationData.getProfilePic()));

            // For either of the two charity category names, a profile picture equal to the default
            // channel image is replaced by the bundled charity placeholder; every other row gets
            // the thumbnail.
            if (authenticationData.getCategoryName().equals("Charity") || authenticationData.getCategoryName().equals("الجمعية الخيرية")) {
                if (!authenticationData.getProfilePic().equals("default/channel_profile_pic.png")) {
                    ImageUtils.setResizedImageUri(baseViewHolder.authPic, Uri.parse(userThumb));
                } else {
                    // An android.resource URI built from the drawable's package, type and entry
                    // names lets the image helper load a bundled resource.
                    ImageUtils.setResizedImageUri(baseViewHolder.authPic, Uri.parse("android.resource://" + context.getResources().getResourcePackageName(R.drawable.ic_charity_placeholder_image) + '/' + context.getResources().getResourceTypeName(R.drawable.ic_charity_placeholder_image) + '/' + context.getResources().getResourceEntryName(R.drawable.ic_charity_placeholder_image)));
                }
            } else {
                ImageUtils.setResizedImageUri(baseViewHolder.authPic, Uri.parse(userThumb));
            }
        }else if(isAccount && accountAuthListModelList!=null && accountAuthListModelList.size()>0){
            AccountAuthListModel accountAuthListModel=accountAuthListModelList.get(position);
            baseViewHolder.txtName.setText(GlobalMethods.shrinkedText(accountAuthListModel.getFullName(),6));

            // A mobile number, prefixed with its country code, is preferred; the email is used
            // only when the mobile is null or empty.
            String phoneEmail = "";
            if (accountAuthListModel.getMobile() != null && accountAuthListModel.getMobile().length() > 0) {
                phoneEmail = accountAuthListModel.getMobileCountryCode() + " " + accountAuthListModel.getMobile();
            }
            if (TextUtils.isEmpty(phoneEmail)) {
                phoneEmail = accountAuthListModel.getEmail();
                // A recycled holder may still have phone settings from an earlier row, so the
                // defaults captured in the holder's constructor are restored.
                baseViewHolder.txtDescription.setTextDirection(baseViewHolder.defaultDescriptionDirection);
                baseViewHolder.txtDescription.setInputType(baseViewHolder.defaultDescriptionInputType);
            }else {
                // Forces left-to-right display so the country code and digits keep their order in
                // right-to-left layouts.
                baseViewHolder.txtDescription.setTextDirection(View.TEXT_DIRECTION_LTR);
                baseViewHolder.txtDescription.setInputType(InputType.TYPE_CLASS_PHONE);
            }
            // Hidden when both the mobile and the email are empty.
            if(TextUtils.isEmpty(phoneEmail)){
                baseViewHolder.txtDescription.setVisibility(View.GONE);
            }else{
                baseViewHolder.txtDescription.setVisibility(View.VISIBLE);
                // Text of 30 or more characters keeps its first 30 plus "...", so a 35-character
                // email shows as 33 characters and a 30-character one grows to 33.
                if (phoneEmail.length() >= 30) {
                    phoneEmail = phoneEmail.substring(0, 30) + "...";
                }
                baseViewHolder.txtDescription.setText(phoneEmail);
            }
            String datetime = accountAuthListModel.getUpdatedAt();
            if (datetime != null && !datetime.isEmpty()) {
                baseViewHolder.txtTime.setVisibility(View.VISIBLE);
                String timeZone = SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.USER_TIMEZONE);
                if (timeZone.isEmpty()) {
                    timeZone = TimeZone.getDefault().getID();
                }
                String updatedAt = DateUtils.getUTCToLocal(datetime, timeZone, "yyyy-MM-dd HH:mm:ss");
                String displayAt = DateUtils.convertBetweenFormats(updatedAt, "yyyy-MM-dd HH:mm:ss", "dd-MMM-yyyy, hh:mm a");
                baseViewHolder.txtTime.setText(displayAt);
            } else {
                baseViewHolder.txtTime.setVisibility(View.INVISIBLE);
            }

            // Same codes as channel mode, but rejected and reverted use the record_again color
            // instead of the pending color.
            String status = accountAuthListModel.getAuthenticationStatus();
            if (status.equals("1")) {
                baseViewHolder.txtStatus.setTextColor(ContextCompat.getColor(context, R.color.authentication_pending));
                baseViewHolder.txtStatus.setText(context.getString(R.string.pending));
                baseViewHolder.viewIndicator.setBackgroundColor(ContextCompat.getColor(context, R.color.authentication_pending));
            } else if (status.equals("2")) {
                baseViewHolder.txtStatus.setTextColor(ContextCompat.getColor(context, R.color.authentication_approved));
                baseViewHolder.txtStatus.setText(context.getString(R.string.approved));
                baseViewHolder.viewIndicator.setBackgroundColor(ContextCompat.getColor(context, R.color.authentication_approved));
            } else if (status.equals("3")) {
                baseViewHolder.txtStatus.setTextColor(ContextCompat.getColor(context, R.color.record_again));
                baseViewHolder.txtStatus.setText(context.getString(R.string.rejected));
                baseViewHolder.viewIndicator.setBackgroundColor(ContextCompat.getColor(context, R.color.record_again));
            } else if (status.equals("4")) {
                baseViewHolder.txtStatus.setTextColor(ContextCompat.getColor(context, R.color.record_again));
                baseViewHolder.txtStatus.setText(context.getString(R.string.reverted));
                baseViewHolder.viewIndicator.setBackgroundColor(ContextCompat.getColor(context, R.color.record_again));
            }
            
            // Account rows load only this one picture, with no thumbnail or fallback.
            String profilePic= "https://assets.example/" + accountAuthListModel.getUserProfilePic();
            ImageUtils.setResizedImageUri(baseViewHolder.authPic,Uri.parse(profilePic));
        }else{
            Log.e("Hello","Null");
        }
    }

    @Override
    public int getItemCount() {
        // Counts the list that belongs to the current mode; a null list counts as 0.
        return !isAccount ? (authenticationListItem==null?0:authenticationListItem.size()) : (accountAuthListModelList==null?0:accountAuthListModelList.size());
    }

    public interface IAuthenticationClick{
        void onViewDetails(AuthenticationData authenticationData);
    }

    /**
     * Appends when the current list has rows, for example 10 rows plus 5 gives 15. Otherwise the
     * passed list object itself becomes the backing list, so later appends go into it.
     */
    public void setData(List<AccountAuthListModel> accountAuthListModel) {
        if(this.accountAuthListModelList!=null && this.accountAuthListModelList.size()>0){
            this.accountAuthListModelList.addAll(accountAuthListModel);
        }else{
            this.accountAuthListModelList=accountAuthListModel;
        }

        notifyDataSetChanged();
    }
    /**
     * Replaces the list rather than clearing it, so a list handed over earlier is left unmodified.
     */
    public void clearData() {
        this.accountAuthListModelList = new ArrayList<>();
        notifyDataSetChanged();
    }

    /**
     * Looks up the row views once and records the description's starting text direction and input
     * type before any bind changes them.
     */
    public class BaseViewHolder extends RecyclerView.ViewHolder{

        SimpleDraweeView authPic;
        TextView txtName,txtDescription,txtStatus,txtTime,txtViewDetails;
        View viewIndicator;
        int defaultDescriptionDirection, defaultDescriptionInputType;

        public BaseViewHolder(@NonNull View itemView) {
            super(itemView);
            authPic=itemView.findViewById(R.id.img_auth_pic);
            txtName=itemView.findViewById(R.id.txt_name);
            txtDescription=itemView.findViewById(R.id.txt_description);
            defaultDescriptionDirection=txtDescription.getTextDirection();
            defaultDescriptionInputType=txtDescription.getInputType();
            txtStatus=itemView.findViewById(R.id.txt_status);
            txtTime=itemView.findViewById(R.id.txt_time);
            txtViewDetails=itemView.findViewById(R.id.txt_view_details);

            viewIndicator=itemView.findViewById(R.id.view_status_indicator);

            txtViewDetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A click is ignored when the holder has no adapter position, for example
                    // while its item is being removed.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    // The list is read at click time, so rows added later by setData resolve to
                    // the right item.
                    if(!isAccount) {
                        iAuthenticationClick.onViewDetails(authenticationListItem.get(getAdapterPosition()));
                    }else{
                        AuthenticationListAdapter.this.view.onClick(accountAuthListModelList.get(getAdapterPosition()));
                    }
                }
            });
        }
    }
}
