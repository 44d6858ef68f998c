// Stand-in for the LikeButton library's OnLikeListener (com.like): told when a click likes or unlikes.
package com.like;

/** Receives the state a click on a {@link LikeButton} has set. */
public interface OnLikeListener {

    /** The button has just been liked by a click. */
    void liked(LikeButton likeButton);

    /** The button has just been unliked by a click. */
    void unLiked(LikeButton likeButton);
}
