package com.melvodex.postlib.model;

public interface IUniversalCardView {

    /**
     * Refreshes this card's view from the given UniversalCard.
     */
    void updateView(UniversalCard universalCard);
    /**
     * @return  the link address
     */
    String getLink();
}
