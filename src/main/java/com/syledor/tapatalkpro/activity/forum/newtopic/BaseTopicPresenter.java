package com.syledor.tapatalkpro.activity.forum.newtopic;

import com.melvodex.base.mvp.presenter.BasePresenterImp;

/** Base presenter for the new topic screens. */
abstract public class BaseTopicPresenter extends BasePresenterImp {

    /**
     * Subclasses take no constructor argument, and the base always receives null.
     */
    protected BaseTopicPresenter() {
        super(null);
    }
}
