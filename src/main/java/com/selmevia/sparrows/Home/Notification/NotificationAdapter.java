/*
 * Binds the rows of a notification Cursor to card views in a RecyclerView. onBindViewHolder reads
 * columns by fixed index, while the click handlers look them up by column name. A cursor arrives
 * through swapCursor, which refreshes the list, or setCursor, which does not, and neither closes
 * the old one. Taps and long presses move the shared cursor to the holder's adapter position and
 * report the notification id, and for long presses also the status, to the
 * NotificationClickListener. The card colour follows the read status, the picture URL is a fixed
 * base plus the row's path, and the verified badge depends on the notification type.
 */
package com.selmevia.sparrows.Home.Notification;

import android.content.Context;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selmevia.sparrows.Helper.GlobalMethods;
import com.selmevia.sparrows.Helper.ImageUtils;
import com.selmevia.sparrows.R;
import com.selmevia.sparrows.Utils.DateUtils;
import com.selmevia.sparrows.Utils.OnSingleClickListener;

class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.NewsViewHolder>{
    private NotificationClickListener notificationClickListener;
    /**
     * Shared by binding and both click handlers, and each one repositions it, so its position is
     * only meaningful right after a moveToPosition call.
     */
    private Cursor mCursor;
    private Context context;
    public  NotificationAdapter(Context context,NotificationClickListener listens){
        this.notificationClickListener=listens;
        this.context=context;
    }


    class NewsViewHolder extends RecyclerView.ViewHolder  {
        CardView CardNotif;
        TextView TxtNotifMessage,TxtNotifTime;
        ImageView verified;
        SimpleDraweeView notificationImg;

        NewsViewHolder(View itemView) {
            super(itemView);
            TxtNotifMessage = (TextView)itemView.findViewById(R.id.text_notification_message);
            TxtNotifTime = (TextView)itemView.findViewById(R.id.text_notification_time);
            CardNotif=(CardView)itemView.findViewById(R.id.card_notificattions);
            notificationImg = (SimpleDraweeView)itemView.findViewById(R.id.img_notification_pic);
            verified=(ImageView)itemView.findViewById(R.id.verified);

            CardNotif.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    try {
                        // At NO_POSITION (-1), moveToPosition leaves the cursor before the first
                        // row, so the read throws CursorIndexOutOfBoundsException, which the catch
                        // below prints and swallows.
                        if (mCursor!=null && mCursor.getCount()>0){
                            mCursor.moveToPosition(getAdapterPosition());
                            // getColumnIndexOrThrow throws IllegalArgumentException when the
                            // cursor lacks this column; that is caught too, and the listener is
                            // then not called.
                            String notificationId = mCursor.getString(mCursor.getColumnIndexOrThrow("notification_id"));
                            notificationClickListener.onNotificationClicked(notificationId);
                        }
                    }catch (CursorIndexOutOfBoundsException | IllegalArgumentException e){
                        e.printStackTrace();
                    }
                }
            });

            CardNotif.setOnLongClickListener(v -> {
                // Returning true consumes the long press, so no tap follows it even when there is
                // no valid row.
                if (getAdapterPosition() == RecyclerView.NO_POSITION) return true;
                try {
                    if (mCursor!=null && mCursor.getCount()>0){
                        mCursor.moveToPosition(getAdapterPosition());
                        String notificationId = mCursor.getString(mCursor.getColumnIndexOrThrow("notification_id"));
                        String notificationStatus = mCursor.getString(mCursor.getColumnIndexOrThrow("notification_status"));
                        notificationClickListener.onNotificationLongClicked(notificationId,notificationStatus);
                    }
                }catch (CursorIndexOutOfBoundsException | IllegalArgumentException e){
                    e.printStackTrace();
                }
                return true;
            });


        }

    }

    @Override
    public NewsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_notification_item, parent, false);
        return new NewsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(NewsViewHolder holder, int position) {
          String image_url = "https://media.example/";
          // With a null or closed cursor the holder keeps whatever it showed from an earlier bind.
          if (mCursor != null && !mCursor.isClosed()) {
              mCursor.moveToPosition(position);
              // Columns are read by position 0 to 9, so the cursor's projection must list id,
              // image path, message, status, time, type, the user, channel and charity
              // verification flags, and channel id in that order.
              String id = mCursor.getString(0);//for TextView ID
              String imageURL = mCursor.getString(1);//for Image
              String message = mCursor.getString(2);//for Message
              String NOTIFICATION_STATUS = mCursor.getString(3);//for color
              String POST_TIME =mCursor.getString(4);//for time
              String NOTIFICATION_TYPE = mCursor.getString(5);
              String isUserVerified = mCursor.getString(6);
              String isChannelVerified = mCursor.getString(7);
              String isCharityVerified = mCursor.getString(8);
              String channelId = mCursor.getString(9);


              // "U" gets the highlight colour and "R" plain white. Any other or null status leaves
              // the background from the holder's previous bind.
              if (NOTIFICATION_STATUS != null && NOTIFICATION_STATUS.equals("U")) {
                  holder. CardNotif.setCardBackgroundColor(ContextCompat.getColor(holder. CardNotif.getContext(), R.color.color_progress));
              } else if (NOTIFICATION_STATUS != null && NOTIFICATION_STATUS.equals("R")) {
                  holder.CardNotif.setCardBackgroundColor(Color.WHITE);
              }

              holder.TxtNotifMessage.setText(GlobalMethods.fromHtml(message));
              holder.TxtNotifTime.setText(DateUtils.getPostTime(context, POST_TIME));
              // A row path "p/1.jpg" becomes the base URL followed by "p/1.jpg". A null path would
              // append the text "null".
              image_url = image_url + imageURL;
              ImageUtils.setResizedImageUri(holder.notificationImg, Uri.parse(image_url));

              // Switching on a null type throws NullPointerException, so the type column must be
              // non-null for every row.
              switch (NOTIFICATION_TYPE) {
                  case  NotificationTypes.TYPE_CHANNEL_POST_CREATE:
                  case  NotificationTypes.TYPE_CHANNEL_POST_EDITED:
                  case  NotificationTypes.TYPE_CHANNEL_BREAKING_NEWS:
                  case  NotificationTypes.TYPE_CHANNEL_MEMBER_JOINED:
                  case  NotificationTypes.TYPE_CHANNEL_MEMBER_LEFT:
                  case  NotificationTypes.TYPE_CHANNEL_POST_SHARED:
                  case  NotificationTypes.TYPE_CHANNEL_AUTH_APPROVED:
                  case  NotificationTypes.TYPE_CHANNEL_AUTH_REJECTED:
                  case  NotificationTypes.TYPE_CHANNEL_AUTH_REQUEST:
                  case  NotificationTypes.TYPE_CHANNEL_AUTH_REVERTED:
                      ImageUtils.setResizedImageUri(holder.notificationImg, Uri.parse(image_url));
                      // The channel badge shows only for a non-"0" channel id with channel status
                      // "2". Otherwise only shared posts fall back to the user status, and other
                      // channel types keep the holder's previous visibility.
                      if (channelId != null && !channelId.equals("0") && isChannelVerified !=null &&isChannelVerified.equals("2")){
                          holder.verified.setVisibility(View.VISIBLE);
                      }else {
                          if (NOTIFICATION_TYPE.equals(NotificationTypes.TYPE_CHANNEL_POST_SHARED)){
                              if (isUserVerified != null && isUserVerified.equals("2")) {
                                  holder.verified.setVisibility(View.VISIBLE);
                              } else {
                                  holder.verified.setVisibility(View.GONE);
                              }
                          }
                      }
                      break;

                  case  NotificationTypes.TYPE_CHARITY_POST_CREATE:
                  case  NotificationTypes.TYPE_CHARITY_BREAKING_NEWS:
                  case  NotificationTypes.TYPE_CHARITY_AUTH_APPROVED:
                  case  NotificationTypes.TYPE_CHARITY_AUTH_REJECTED:
                  case  NotificationTypes.TYPE_CHARITY_AUTH_REQUEST:
                  case  NotificationTypes.TYPE_CHARITY_AUTH_REVERTED:
                      if (imageURL.contains("default/thumb_user_profile_pic.png")){
                          ImageUtils.setResizedImageUri(holder.notificationImg,Uri.parse("android.resource://" + context.getResources().getResourcePackageName(R.drawable.ic_charity_placeholder_image)
                                  + "/" + context.getResources().getResourceTypeName(R.drawable.ic_charity_placeholder_image)
                                  + "/" + context.getResources().getResourceEntryName(R.drawable.ic_charity_placeholder_image)));
                      }
                      if (isCharityVerified !=null && isCharityVerified.equals("2")) {
                          holder.verified.setVisibility(View.VISIBLE);
                      }else {
                          holder.verified.setVisibility(View.GONE);
                      }
                      break;
                  // Coupon and poll notifications never show the badge.
                  case NotificationTypes.TYPE_NEW_COUPON_CREATED:
                  case NotificationTypes.TYPE_NEW_POLL_CREATED:
                      holder.verified.setVisibility(View.GONE);
                      break;
                  // All remaining types, including user, public-post, comment and like
                  // notifications, show the badge only when the user status is "2".
                  default:
                      if (isUserVerified != null && isUserVerified.equals("2")) {
                          holder.verified.setVisibility(View.VISIBLE);
                      } else {
                          holder.verified.setVisibility(View.GONE);
                      }
                      break;
              }

          }
    }

    @Override
    public int getItemCount() {
        // A null cursor gives an empty list rather than an error.
        if (mCursor == null) {

            return 0;
        }
        return mCursor.getCount();
    }

    /**
     * Redraws every row with the new cursor. The previous cursor stays open and remains the
     * caller's to close.
     */
    public void swapCursor(Cursor cursor) {
        mCursor = cursor;
         notifyDataSetChanged();
    }

    /**
     * @return {@link  Cursor}
     */
    public Cursor getCursor() {
        return mCursor;
    }

    /**
     * @param cursor the new Cursor. Can be null to clear the used Cursor.
     */
    public void setCursor(Cursor cursor) {
        // Does not notify the RecyclerView, so the caller must trigger a refresh before the new
        // rows appear.
        mCursor = cursor;
    }

    @Override
    public int getItemViewType(int position) {

        // Each position gets its own view type, so a holder is only reused for the same position.
        // onCreateViewHolder ignores the type and always inflates the same layout.
        return position;
    }

}
