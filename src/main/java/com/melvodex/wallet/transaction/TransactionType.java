package com.melvodex.wallet.transaction;

/**
 * Whether a wallet transaction added to the balance or took from it.
 */
public enum TransactionType {
    EARN,
    PAY
}
