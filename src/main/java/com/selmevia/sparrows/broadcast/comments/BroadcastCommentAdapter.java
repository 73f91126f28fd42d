/*
 * Shows a list of Comment objects in a RecyclerView, one inflated row per comment with the full
 * name, the comment text and the user's thumbnail. The list reference is stored as given, not
 * copied, and setData replaces it and redraws every row.
 */
package com.selmevia.sparrows.broadcast.comments;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selmevia.sparrows.Data.Retrofit.Model.SparrowLine.Comment;
import com.selmevia.sparrows.R;

import java.util.List;

public class BroadcastCommentAdapter extends RecyclerView.Adapter<BroadcastCommentAdapter.BroadcastCommentHolder> {
    /**
     * May be null, in which case getItemCount reports zero and no row is bound.
     */
    private List<Comment> commentList;

    public BroadcastCommentAdapter(List<Comment> commentList) {
        this.commentList = commentList;
    }

    @NonNull
    @Override
    public BroadcastCommentHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.broadcast_comment_layout, parent, false);
        return new BroadcastCommentHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BroadcastCommentHolder holder, int position) {
        Comment comment = commentList.get(position);
        holder.TxtFullName.setText(comment.getFullName());
        holder.TxtComment.setText(comment.getCommentContent());
        // The thumbnail path is appended to a fixed host after a slash. By Java string
        // concatenation, a null path becomes the text null in the URL.
        String PROFILE_PIC_URL = "https://cdn.example" + "/" + comment.getUserProfilePicThumb();
        holder.ImgUser.setImageURI(PROFILE_PIC_URL);
    }

    @Override
    public int getItemCount() {
        return commentList != null ? commentList.size() : 0;
    }

    public void setData(List<Comment> commentList) {
        this.commentList = commentList;
        // Full refresh with no diffing, so every visible row rebinds.
        notifyDataSetChanged();
    }
    /**
     * Caches the three row views once per inflated row so binding avoids repeated findViewById
     * calls.
     */
    class BroadcastCommentHolder extends RecyclerView.ViewHolder {

        private TextView TxtFullName, TxtComment;
        private SimpleDraweeView ImgUser;

        public BroadcastCommentHolder(View view) {
            super(view);
            TxtFullName = (TextView) view.findViewById(R.id.text_reply_user_name);
            TxtComment = (TextView) view.findViewById(R.id.text_reply_content);
            ImgUser = (SimpleDraweeView) view.findViewById(R.id.image_reply_user);


        }
    }

}
