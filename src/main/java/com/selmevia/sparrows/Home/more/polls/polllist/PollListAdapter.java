/*
 * Shows a list of PollItem objects as poll_list_item cards in a RecyclerView and forwards taps to
 * an IPollClick. The adapter keeps a reference to the list it is given, through the constructor or
 * setData, and onBindViewHolder fills a card from the item at that position. Each card gets the
 * title, the formatted start time, the question, the participant count, and a status label, action
 * label and colour chosen from the item's status letter. Each view holder wires its click
 * listeners once, when it is created, and looks the item up by adapter position at click time, so
 * clicks follow the current list.
 */
package com.selmevia.sparrows.Home.more.polls.polllist;

import android.content.Context;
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
import com.selmevia.sparrows.R;
import com.selmevia.sparrows.Utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class PollListAdapter extends RecyclerView.Adapter<PollListAdapter.PollsListViewHolder> {
    private Context context;
    private List<PollItem> pollItems;
    private IPollClick iPollClick;

    /**
     * The list is kept by reference and not copied, so changes the caller makes to it show up at
     * the next bind.
     */
    public PollListAdapter(Context context, List<PollItem> pollItems, IPollClick iPollClick) {
        this.context = context;
        this.pollItems = pollItems;
        this.iPollClick = iPollClick;
    }

    @Override
    public PollsListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.poll_list_item, parent, false);
        return new PollsListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PollsListViewHolder holder, int position) {
        // Binding does nothing when the list is null or not longer than position, so a recycled
        // view keeps what it last showed.
        if (pollItems != null && pollItems.size() > position) {
            // NO_POSITION is -1, which passes the size check above, so it is excluded here.
            if (position != RecyclerView.NO_POSITION) {
                PollItem pollItem = pollItems.get(position);
                if (pollItem != null) {
                    holder.pollTitle.setText(GlobalMethods.shrinkedText(pollItem.getTitle(),17));
                    String startTime = pollItem.getStartedAt();
                    // The all-zero timestamp means no start time, and in that case the time view
                    // is cleared.
                    if (!startTime.equals("0000-00-00 00:00:00"))
                        holder.pollTime.setText(DateUtils.getStartTime(startTime, "dd-MMM-yyyy"));
                    else
                        holder.pollTime.setText("");

                    holder.pollContent.setText(pollItem.getQuestion());
                    // The image view is hidden on every bind, and this adapter never makes it
                    // visible.
                    holder.pollImage.setVisibility(View.GONE);

                    String status = null, participatedState = null, participateIs = null;
                    int participatedCount = pollItem.getParticipatedCount();
                    String participants = "(" + participatedCount + " " + context.getString(R.string.participant) + ")";
                    // The singular string is used only for a count of exactly 1; a count of 0 or 5
                    // switches to R.string.participants, giving "(5 " plus that text plus ")".
                    if (participatedCount > 1 || participatedCount == 0) {
                        participants = "(" + participatedCount + " " + context.getString(R.string.participants) + ")";
                    }

                    holder.pollParticipateStateCount.setText(participants);

                    // A letter that matches no case leaves status and participateIs null, so both
                    // text views below get null text.
                    switch (pollItem.getStatus()) {
                        case "C":
                            status = context.getString(R.string.upcoming);
                            participateIs = context.getString(R.string.view_poll);
                            holder.cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.authentication_approved));
                            holder.pollStatus.setTextColor(ContextCompat.getColor(context, R.color.authentication_approved));
                            break;
                        // R and E share the expired label and the reject colour.
                        case "R":
                        case "E":
                            status = context.getString(R.string.expired);
                            participateIs = context.getString(R.string.view_poll);
                            holder.cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.color_reject));
                            holder.pollStatus.setTextColor(ContextCompat.getColor(context, R.color.color_reject));
                            break;
                        case "S":
                            status = context.getString(R.string.active);
                            participatedState = context.getString(R.string.participate);
                            // An active poll offers participation only when the user did not
                            // create it and has not answered it; getIsAnswered must equal 1 to
                            // count as answered.
                            participateIs = (pollItem.getIsCreator() || pollItem.getIsAnswered() == 1) ? context.getString(R.string.view_poll) : participatedState;
                            holder.cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.authentication_approved));
                            holder.pollStatus.setTextColor(ContextCompat.getColor(context, R.color.authentication_approved));
                            break;
                    }
                    holder.pollStatus.setText(status);
                    holder.pollParticipateState.setText(participateIs);
                }
            }
        }

    }

    /**
     * Only replaces the list reference and does not notify RecyclerView, so the caller must call a
     * notify method for the change to appear.
     */
    public void setData(List<PollItem> pollItems) {
        this.pollItems = new ArrayList<>();
        this.pollItems = pollItems;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        if (pollItems == null) {
            return 0;
        }
        return pollItems.size();
    }

    /**
     * Interface to listen the events in Adapter
     */
    public interface IPollClick {
        void onPollItemClick(PollItem pollItem);

        void onPollMoreItemClicked(PollItem pollItem);
    }

    /**
     * class to holds the views
     */
    public class PollsListViewHolder extends RecyclerView.ViewHolder {
        private TextView pollTitle, pollTime, pollContent, pollParticipateState, pollParticipateStateCount, pollStatus;
        private ImageView pollMoreItem;
        private SimpleDraweeView pollImage;
        private CardView cardView;

        public PollsListViewHolder(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.card_view);
            pollTitle = itemView.findViewById(R.id.txt_poll_title);
            pollTime = itemView.findViewById(R.id.txt_poll_time);
            pollMoreItem = itemView.findViewById(R.id.poll_more);
            pollContent = itemView.findViewById(R.id.text_sparrowline_content);
            pollImage = itemView.findViewById(R.id.img_poll);
            pollParticipateState = itemView.findViewById(R.id.txt_view_participate);
            pollParticipateStateCount = itemView.findViewById(R.id.txt_view_participate_count);
            pollStatus = itemView.findViewById(R.id.txt_poll_status);

            // getAdapterPosition returns NO_POSITION (-1) while an update is pending, so the
            // position is checked against 0 and the list size before it is used.
            pollMoreItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (pollItems != null && getAdapterPosition() >= 0 && pollItems.size() > getAdapterPosition()) {
                        iPollClick.onPollMoreItemClicked(pollItems.get(getAdapterPosition()));
                    }
                }
            });
            // The item click also ignores a negative position or an empty list.
            itemView.setOnClickListener(v -> {
                if (pollItems != null && pollItems.size() > 0 && getAdapterPosition() >= 0) {
                    iPollClick.onPollItemClick(pollItems.get(getAdapterPosition()));
                }
            });
        }
    }
}
