/*
 * Shows a list of comments read from a database Cursor in a RecyclerView, one reply layout per
 * row, with each row filled from fixed column indexes. The cursor arrives through swapCursor,
 * which also refreshes the list, or through setCursor, which does not. Until a cursor is set the
 * list has no rows. Tapping a row's name or avatar moves the same cursor to that row, reads
 * user_id and full_name by column name, and posts a MemberClicked event on the application's
 * RxBus. The last row hides its connecting bubble and bottom line.
 */
package com.selmevia.sparrows.Home.postdetails;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Data.rxbus.RxBus;
import com.selmevia.sparrows.R;
import com.selmevia.sparrows.Utils.DateUtils;

public class CommentsAdapter extends RecyclerView.Adapter<CommentsAdapter.BaseViewHolder> {
    /**
     * Shared by binding and by both click listeners, so all of them read whichever cursor was set
     * last; null means the list has no rows.
     */
    private Cursor mCursor;
    /**
     * Taken once from the application singleton; it receives every MemberClicked event this
     * adapter sends.
     */
    private RxBus _rxBus;

    private Context context;

    public CommentsAdapter(final Context context) {
        this.context = context;
        this._rxBus = SparrowApplication.getInstance().getRxBusSingleton();

    }

    @Override
    public BaseViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

        // attachToRoot is false because the RecyclerView attaches each row itself.
        final View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_sparrowline_reply_section, parent, false);

        return new BaseViewHolder(itemView);
    }

    public class BaseViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView ImgUser;
        public TextView TxtCommentTime;
        public TextView TxtProfileName;
        public TextView TxtUserName;
        public TextView TxtCommentContent;
        public ImageView authenticationStatus;
        public View bubble;
        public View bottom_line_bubble;

        public BaseViewHolder(View itemView) {
            super(itemView);


            ImgUser = (SimpleDraweeView) itemView.findViewById(R.id.image_reply_user);
            TxtCommentTime = (TextView) itemView.findViewById(R.id.text_reply_time);
            TxtProfileName = (TextView) itemView.findViewById(R.id.text_reply_user_name);
            TxtUserName = (TextView) itemView.findViewById(R.id.text_reply_username);
            TxtCommentContent = (TextView) itemView.findViewById(R.id.text_reply_content);
            authenticationStatus = (ImageView) itemView.findViewById(R.id.verified_first_comment);
            // Caps a comment's text at 50 lines.
            TxtCommentContent.setMaxLines(50);
            bubble = itemView.findViewById(R.id.bubble);
            bottom_line_bubble = itemView.findViewById(R.id.bottom_line_bubble);

            // NO_POSITION means the holder has no current row, for example while it is being
            // removed, so there is nothing to read. These columns are looked up by name, unlike
            // the fixed indexes used in binding.
            TxtProfileName.setOnClickListener(view -> {
                if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                mCursor.moveToPosition(getAdapterPosition());
                final String userid = mCursor.getString(mCursor.getColumnIndexOrThrow("user_id"));
                final String fullName = mCursor.getString(mCursor.getColumnIndexOrThrow("full_name"));
                _rxBus.send(new CommentsAdapter.MemberClicked(userid, fullName));
            });

            // The avatar sends the same event as the name, built from the same two columns.
            ImgUser.setOnClickListener(view -> {
                if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                mCursor.moveToPosition(getAdapterPosition());
                final String userid = mCursor.getString(mCursor.getColumnIndexOrThrow("user_id"));
                final String fullName = mCursor.getString(mCursor.getColumnIndexOrThrow("full_name"));
                _rxBus.send(new CommentsAdapter.MemberClicked(userid, fullName));
            });

        }
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        if (mCursor != null) {
            // Columns are read by fixed index: 0 name, 1 time, 2 content, 3 image path, 4 user name,
            // 7 verification status. The query's column order must match.
            mCursor.moveToPosition(position);
            final String fullName = mCursor.getString(0);
            final String commentTime = mCursor.getString(1);
            final String commentContent = mCursor.getString(2);
            final String imageStrUrl = mCursor.getString(3);
            final String userName = mCursor.getString(4);
            final String authenticationStatus = mCursor.getString(7);
            // Only the exact value "2" shows the badge; null or any other value hides it. Both
            // branches are set because a recycled holder keeps the visibility from its previous
            // row.
            if (authenticationStatus != null && authenticationStatus.equals("2")) {
                holder.authenticationStatus.setVisibility(View.VISIBLE);
            } else  {
                holder.authenticationStatus.setVisibility(View.GONE);
            }
            holder.TxtCommentTime.setText(DateUtils.getPostTime(context, commentTime));
            holder.TxtCommentContent.setText(commentContent);
            holder.TxtProfileName.setText(fullName);
            holder.TxtUserName.setText(userName);


            // The stored path is appended to a fixed base address.
            final String imageUrl =  "https://cdn.example/" + imageStrUrl;
            holder.ImgUser.setImageURI(imageUrl);

           // With 3 rows, only position 2 hides the bubble and line. The else branch turns them
           // back on, because the holder may have been recycled from a last row.
           if( position == mCursor.getCount() - 1) {
               holder.bubble.setVisibility(View.GONE);
               holder.bottom_line_bubble.setVisibility(View.GONE);
           } else {
               holder.bubble.setVisibility(View.VISIBLE);
               holder.bottom_line_bubble.setVisibility(View.VISIBLE);
           }


        }
    }

    @Override
    public int getItemCount() {
        // A null cursor counts as zero rows.
        if (null == mCursor) return 0;
        return mCursor.getCount();
    }

    /**
     * Replaces the cursor and redraws every row.
     */
    public void swapCursor(Cursor cursor) {
        mCursor = cursor;
        notifyDataSetChanged();
    }

    public Cursor getCursor() {
        return mCursor;
    }

    /**
     * Unlike swapCursor, this does not notify the list, so the caller must trigger a refresh
     * itself.
     */
    public void setCursor(final Cursor cursor) {
        this.mCursor = cursor;
    }

    /**
     * Event posted on the RxBus when a comment author is tapped. It is an inner class, so each
     * instance is created through an adapter, as the listeners do.
     */
    public class MemberClicked {
        public MemberClicked(final String userId, final String fullName) {
            this.userId = userId;
            this.fullName = fullName;
        }

        private String userId, fullName;

        public String getUserId() {
            return userId;
        }

        public String getFullName() {
            return fullName;
        }
    }
}
