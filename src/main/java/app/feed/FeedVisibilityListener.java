package app.feed;

import app.decor.MoreActionListener;

/**
 * The feed's name for MoreActionListener: a card's "more" action, which offers to show the card
 * less.
 */
public interface FeedVisibilityListener extends MoreActionListener {
}
