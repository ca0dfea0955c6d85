package com.melvodex.postlib.model;

import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Content that the post renderer lays out: its images, link cards and links still to be parsed.
 */
public interface ParseableData {

    String getPostId();

    boolean isDeleted();

    int getFloor();

    void setAttachLay(View attachLay);

    ArrayList getImageBeansFinished();

    void addImageBeanToFinished(ImageInThread imageBean);

    void addUniversalCardViews(IUniversalCardView universalCardView);

    LinearLayout getPostContentLayout();

    Set getNeedParsingLinkList();

    void setNeedParsingLinkList(HashSet needParsingLinks);

    Map getUniversalCardsMap();
}
