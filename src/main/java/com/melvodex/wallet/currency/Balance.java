/*
 * Read-only amount, symbol and USD display text of one balance.
 */
package com.melvodex.wallet.currency;

import java.math.BigDecimal;

public interface Balance {
    BigDecimal getAmount();

    Symbol getSymbol();

    String getUSDValue();
}
