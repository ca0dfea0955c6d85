/*
 * Read-only wallet history entry: description, time, display time, signed amount and type.
 */
package com.melvodex.wallet.transaction;

import java.math.BigDecimal;
import java.util.Date;

public interface ITransaction {

    String getId();

    CharSequence getDescription();

    Date getTime();

    String getTimeString();

    BigDecimal getAmount();

    TransactionType getType();
}
