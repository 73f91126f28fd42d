/*
 * Wraps a list of Comment objects as one value. The constructor stores the reference, and the
 * getter returns that same reference.
 */
package com.selmevia.sparrows.Home.SparrowLine.models;

import com.selmevia.sparrows.Data.Retrofit.Model.SparrowLine.Comment;

import java.util.List;

public class CommentHolder {

    private List<Comment> comments;

    public CommentHolder(List<Comment> comments) {
        this.comments = comments;
    }

    public List<Comment> getComments() {
        return comments;
    }
}
