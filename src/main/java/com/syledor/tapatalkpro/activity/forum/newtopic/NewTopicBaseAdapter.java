/*
 * Abstract BaseTopicPresenter subclass that adds no members of its own.
 */
package com.syledor.tapatalkpro.activity.forum.newtopic;

public abstract class NewTopicBaseAdapter extends BaseTopicPresenter {}
