/*
 * An immutable record of one wallet history entry. The constructor sets every field once, and each
 * getter returns the stored value as it was passed in.
 */
package com.melvodex.wallet.transaction;

import java.math.BigDecimal;
import java.util.Date;

/**
 * One entry of the wallet's history.
 */
public class Transaction implements ITransaction {

    private final String id;
    private final CharSequence description;
    private final Date time;
    /**
     * Kept apart from time, and nothing checks that the two describe the same moment.
     */
    private final String timeString;
    private final BigDecimal amount;
    private final TransactionType type;

    /**
     * There are no null or range checks; each argument is stored as given.
     */
    public Transaction(String id, CharSequence description, Date time, String timeString, BigDecimal amount,
                       TransactionType type) {
        this.id = id;
        this.description = description;
        this.time = time;
        this.timeString = timeString;
        this.amount = amount;
        this.type = type;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public CharSequence getDescription() {
        return description;
    }

    @Override
    public Date getTime() {
        // The same Date object passed to the constructor is returned, so a change made through
        // either reference shows in both.
        return time;
    }

    @Override
    public String getTimeString() {
        return timeString;
    }

    @Override
    public BigDecimal getAmount() {
        return amount;
    }

    @Override
    public TransactionType getType() {
        return type;
    }
}
