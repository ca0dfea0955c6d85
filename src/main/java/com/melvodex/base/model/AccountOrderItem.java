package com.melvodex.base.model;

/**
 * Every item that need to be ordered by visit time should implement this interface
 */

public interface AccountOrderItem {

    /**
     * Get the list order
     * @return list order
     */
    long getListOrder();

    /**
     * Get an unique key for order, should be identical for the same item
     * @return
     */
    String getOrderKey();

    /**
     * Get the last visit timestamp
     * @return last visited time
     */
    Long getLastVisitTimestamp();
    /**
     * Get the visit counts
     * @return visit counts
     */
    Integer getVisitCounts();
    /**
     * Set the list order
     * @param value
     */
    void setListOrder(long value);
    /**
     * Set the last visit timestamp
     * @param value
     */
    void setLastVisitTimestamp(Long value);

    /**
     * Set the visit counts
     * @param value
     */
    void setVisitCounts(Integer value);
}
