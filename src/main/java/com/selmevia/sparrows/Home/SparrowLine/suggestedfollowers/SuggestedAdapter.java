/*
 * Shows each row of a database Cursor as a suggested-user item with a profile picture and full
 * name, and turns taps on a row into events posted on the application's shared RxBus. The Cursor
 * is the only data source. Binding and every click handler move it to the row's position and then
 * read columns by name, so they all share one cursor position. swapData replaces the Cursor and
 * redraws every row. Follow and remove taps post a FollowActions event with the row's user_id, and
 * name or picture taps post a FollowerClicked event with user_id and full_name.
 */
package com.selmevia.sparrows.Home.SparrowLine.suggestedfollowers;

import android.database.Cursor;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Data.rxbus.RxBus;
import com.selmevia.sparrows.R;

public class SuggestedAdapter extends RecyclerView.Adapter<SuggestedAdapter.MyViewHolder> {

    /**
     * Read by binding and by all click listeners; each read first seeks to the wanted row, because
     * another read may have left the cursor on a different row.
     */
    private Cursor mCursor;

    /**
     * Fetched once from the application singleton when the adapter is constructed; every click
     * event in this adapter is sent through it.
     */
    private RxBus _rxBus = SparrowApplication.getInstance().getRxBusSingleton();


    /**
     * Constructor
     */
    public SuggestedAdapter(Cursor mCursor) {
        this.mCursor = mCursor;
    }


    /**
     * Accepts a new Cursor, which may be null; getItemCount then reports 0. notifyDataSetChanged
     * makes every visible row rebind from it. The previous Cursor is not closed here.
     */
    public void swapData(Cursor mCursor) {
        this.mCursor = mCursor;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_follower_items, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Because rows are marked non-recyclable, a holder is not reused for another position
        // after it scrolls away.
        holder.setIsRecyclable(false);
        // With a null or closed Cursor the row keeps its inflated views, with no image or name
        // set.
        if (mCursor != null && !mCursor.isClosed()) {
            mCursor.moveToPosition(position);
            String fullName = mCursor.getString(mCursor.getColumnIndexOrThrow("full_name"));
            // The picture URL is a fixed base address followed by the stored user_profile_pic
            // path.
            String Image = "https://media-files.example/" + mCursor.getString(mCursor.getColumnIndexOrThrow("user_profile_pic"));
            holder.ImgContentItem.setImageURI(Image);
            holder.TxtFollowerName.setText(fullName);
        }
    }

    @Override
    public int getItemCount() {
        // A null Cursor counts as an empty list, so nothing is bound until swapData supplies one.
        if(mCursor != null){
            return mCursor.getCount();
        }else{
            return 0;
        }
    }



    /**
     * Holds one row's views and attaches its click listeners once, at creation. Listeners look up
     * the row at click time through getAdapterPosition rather than using values captured at bind
     * time.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView ImgContentItem;
        private TextView TxtFollowerName;
        private TextView TxtActionFollow;
        private TextView TxtActionRemove;



        /**
         * Constructor
         * */
        public MyViewHolder(View itemView)
        {
            super(itemView);
            ImgContentItem = (SimpleDraweeView) itemView.findViewById(R.id.image_new_post_content);
            TxtFollowerName = (TextView) itemView.findViewById(R.id.text_item_follower_name);
            TxtActionFollow = (TextView) itemView.findViewById(R.id.text_item_action_follow);
            TxtActionRemove = (TextView) itemView.findViewById(R.id.text_item_action_remove);

            // Follow tap: reads user_id for the clicked row and posts a FollowActions of type
            // TYPE_FOLLOW. An IndexOutOfBoundsException is logged and the tap is dropped.
            TxtActionFollow.setOnClickListener(v -> {
                try{
                    mCursor.moveToPosition(getAdapterPosition());
                    String userId = mCursor.getString(mCursor.getColumnIndexOrThrow("user_id"));
                    _rxBus.send(new FollowActions(FollowActions.TYPE_FOLLOW, userId));
                }catch (IndexOutOfBoundsException e){
                    e.printStackTrace();
                    Log.e("IndexOutOfBounds", "" + e.getLocalizedMessage());
                }

            });


            TxtActionRemove.setOnClickListener(v -> {
                // NO_POSITION means the holder is not currently tied to a row, for example after
                // notifyDataSetChanged and before layout, so the tap is ignored.
                if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                mCursor.moveToPosition(getAdapterPosition());
                String userId = mCursor.getString(mCursor.getColumnIndexOrThrow("user_id"));
                _rxBus.send(new FollowActions(FollowActions.TYPE_REMOVE, userId));
            });

            // Name taps and picture taps post the same FollowerClicked event for the row.
            TxtFollowerName.setOnClickListener(v -> {
                if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                mCursor.moveToPosition(getAdapterPosition());
                String userId = mCursor.getString(mCursor.getColumnIndexOrThrow("user_id"));
                String fullName = mCursor.getString(mCursor.getColumnIndexOrThrow("full_name"));
                _rxBus.send(new FollowerClicked(userId, fullName));
            });

            ImgContentItem.setOnClickListener(v -> {
                if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                mCursor.moveToPosition(getAdapterPosition());
                String userId = mCursor.getString(mCursor.getColumnIndexOrThrow("user_id"));
                String fullName = mCursor.getString(mCursor.getColumnIndexOrThrow("full_name"));
                _rxBus.send(new FollowerClicked(userId, fullName));
            });

        }
    }


    /**
     * Event for follow and remove taps; type is TYPE_FOLLOW (0) or TYPE_REMOVE (1), paired with
     * the row's user_id.
     */
    public class FollowActions {
        public static final int TYPE_FOLLOW = 0;
        public static final int TYPE_REMOVE = 1;
        private int type;
        private String userId;

        public FollowActions(int type, String userId) {
            this.type = type;
            this.userId = userId;
        }

        public int getType() {
            return type;
        }

        public String getUserId() {
            return userId;
        }
    }

    /**
     * Event for a tap on a row's name or picture, carrying that row's user_id and full_name.
     */
    public class FollowerClicked{
        private String userId;
        private String fullName;

        public FollowerClicked(String userId, String fullName) {
            this.userId = userId;
            this.fullName = fullName;
        }

        public String getUserId() {
            return userId;
        }

        public String getFullName() {
            return fullName;
        }
    }


}
