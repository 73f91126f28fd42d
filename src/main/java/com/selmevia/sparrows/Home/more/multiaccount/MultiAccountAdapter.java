/*
 * Shows the linked accounts in a RecyclerView, each row with name, mobile or email, a
 * profile-state picture and pending or deactivated labels. Binding reads the current user id from
 * shared preferences. For each row it looks up that account's stored access token through the
 * MultiAccounts content provider. A deactivated account also has its stored token cleared there.
 * Clicks on a row's more-options icon, throttled by one static timer, go to the IMultiAccount.View
 * supplied at construction.
 */
package com.selmevia.sparrows.Home.more.multiaccount;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.SystemClock;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Data.Database.contracts.MultiAccountContract;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreference;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreferenceKeys;
import com.selmevia.sparrows.Data.rxbus.RxBus;
import com.selmevia.sparrows.R;
import com.selmevia.sparrows.Utils.UIUtil;
import com.selmevia.sparrows.Utils.VROProfileStateView;

import java.util.List;
import java.util.Objects;

public class MultiAccountAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Static, so one throttle window covers every row and every adapter instance.
     */
    private static long mLastClickTime;
    private List<MultiAccountItem> myAccList;
    private Context context;
    private Integer userId = 0;
    private RxBus rxBus = SparrowApplication.getInstance().getRxBusSingleton();
    private IMultiAccount.View viewItem;

    public MultiAccountAdapter(List<MultiAccountItem> myAccounts, Context context, IMultiAccount.View view) {
        this.context = context;
        this.myAccList = myAccounts;
        this.viewItem = view;
    }

    /**
     * Rejected clicks do not move the timer. For example, with a click accepted at 1000 ms, one at
     * 1400 ms is rejected (400 < 600) and one at 1700 ms is accepted (700 ≥ 600).
     */
    public static boolean isInvalidClick() {
        long CLICK_INTERVAL = 600;
        if (SystemClock.elapsedRealtime() - mLastClickTime < CLICK_INTERVAL) {
            return true;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        return false;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.multi_acc_list_item, parent, false);

        return new BaseViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof BaseViewHolder) {
            final BaseViewHolder baseViewHolder = (BaseViewHolder) holder;
            // USER_ID is stored as text and parsed only when non-empty; otherwise userId keeps its
            // last value, starting at 0. Non-numeric text makes Integer.valueOf throw.
            if (SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.USER_ID) != null && !SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.USER_ID).isEmpty() &&
                    SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.USER_ID).length() > 0) {

                userId = Integer.valueOf(SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.USER_ID));
            }
            if (myAccList.size() > 0) {

                baseViewHolder.TxtMyAccName.setText("" + myAccList.get(position).getFullName());
                // Reset on every bind because holders are reused; the pending and deactivated
                // branches below dim the row to 0.4.
                baseViewHolder.CardMyAccItem.setAlpha(1f);

                if (myAccList.get(position).getRegType().equals("mobile")) {
                    baseViewHolder.TxtMyAccContent.setText(myAccList.get(position).getMobile());
                } else if (myAccList.get(position).getRegType().equals("email")) {
                    baseViewHolder.TxtMyAccContent.setText(myAccList.get(position).getEmail());
                }

                // The current user's row is shown online; any other row is idle if a non-empty
                // access token is stored for it, pre-idle otherwise.
                if (Objects.equals(myAccList.get(position).getId(), userId)) {
                    baseViewHolder.ImgMyAccPic.setOnline();

                } else {
                    String accessToken = null;
                    // Looks up this account's row by id; the cursor is closed whenever it is
                    // non-null, whether or not a row was found.
                    Cursor cursor = context.getContentResolver().query(MultiAccountContract.MultiAccounts.CONTENT_URI, null, "id=?", new String[]{String.valueOf(myAccList.get(position).getId())}, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        accessToken = cursor.getString(cursor.getColumnIndex("access_token"));
                    }
                    if (cursor != null) {
                        cursor.close();
                    }

                    if (accessToken != null && accessToken.length() != 0) {
                        baseViewHolder.ImgMyAccPic.setIdle();
                    } else {

                        baseViewHolder.ImgMyAccPic.setPreIdle();
                    }
                }
                // A non-"0" unverified id or an active status of 0 marks the row pending, adds an
                // orange label after the name and dims it.
                if (!myAccList.get(position).getAccountIdUnverified().equals("0") || myAccList.get(position).getActiveStatus() == 0) {
                    // mark the account as pending verification
                    baseViewHolder.ImgMyAccPic.setPending();
                    Spannable wordtoSpan = (Spannable) UIUtil.fromHtml(myAccList.get(position).getFullName() + "  <font color='#FF6D00'><small>(" + context.getString(R.string.verification_pending) + ")</small></font>");
                    baseViewHolder.TxtMyAccName.setText(wordtoSpan);

                    baseViewHolder.CardMyAccItem.setAlpha(0.4f);
                }
                // Any deactivatedBy value other than "N" (ignoring case) blanks the stored token,
                // so the next bind shows pre-idle. It runs after the pending check, so its label
                // replaces that one.
                if (!myAccList.get(position).getDeactivatedBy().equalsIgnoreCase("N")) {
                    String accessToken = null;
                    Cursor cursor = context.getContentResolver().query(MultiAccountContract.MultiAccounts.CONTENT_URI, null, "id=?", new String[]{String.valueOf(myAccList.get(position).getId())}, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        accessToken = cursor.getString(cursor.getColumnIndex("access_token"));
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                    if (accessToken != null && accessToken.length() > 0) {
                        ContentValues values = new ContentValues();
                        values.put("access_token", "");

                        String selection = "id=?";
                        String selectionArgs[] = new String[]{String.valueOf(myAccList.get(position).getId())};

                        context.getContentResolver().update(MultiAccountContract.MultiAccounts.CONTENT_URI, values, selection, selectionArgs);
                    }
                    baseViewHolder.ImgMyAccPic.setPending();
                    Spannable wordtoSpan = (Spannable) UIUtil.fromHtml(myAccList.get(position).getFullName() + "  <font color='#FF5722'><small>(" + context.getString(R.string.deactivated) + ")</small></font>");

                    baseViewHolder.TxtMyAccName.setText(wordtoSpan);

                    baseViewHolder.CardMyAccItem.setAlpha(0.4f);
                }

                // The picture is set after the state calls above, for every row.
                baseViewHolder.ImgMyAccPic.setImage(myAccList.get(position).getUserProfilePic());


                // A fresh listener is set on each bind and keeps the position it was bound with.
                baseViewHolder.ImgMoreOption.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (isInvalidClick())
                            return;
                        viewItem.onAccountMoreOptionClicked(myAccList.get(position));
                    }
                });

            }
        }

    }

    @Override
    public int getItemCount() {
        return myAccList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Each position is its own view type, so a holder is reused only for the same position;
     * onCreateViewHolder ignores the type and inflates the same layout.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Looks up the row's child views once per holder so binding does not search the layout again.
     */
    public class BaseViewHolder extends RecyclerView.ViewHolder {
        TextView TxtMyAccName, TxtMyAccContent;
        VROProfileStateView ImgMyAccPic;
        ImageView authenticationStatus;
        ImageView ImgMoreOption;
        RelativeLayout CardMyAccItem;

        BaseViewHolder(View itemView) {
            super(itemView);
            TxtMyAccName = itemView.findViewById(R.id.txt_multi_acc_name);
            TxtMyAccContent = itemView.findViewById(R.id.txt_multi_acc_content);
            ImgMyAccPic = itemView.findViewById(R.id.profile_state_view);
            ImgMoreOption = itemView.findViewById(R.id.img_more_option);
            CardMyAccItem = itemView.findViewById(R.id.rel_main);
            authenticationStatus = itemView.findViewById(R.id.verified);

        }
    }
}
