// Stand-in for the LikeButton library's OnAnimationEndListener (com.like): told when the like animation ends.
package com.like;

/** Receives the end of the "like" animation that follows a click that likes. */
public interface OnAnimationEndListener {

    /** The like animation of the button has ended. */
    void onAnimationEnd(LikeButton likeButton);
}
