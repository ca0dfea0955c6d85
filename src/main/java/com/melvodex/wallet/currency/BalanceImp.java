/*
 * Immutable Balance that parses its amount text once, in the constructor; the symbol and USD text
 * are stored without checks.
 */
package com.melvodex.wallet.currency;

import java.math.BigDecimal;

public class BalanceImp implements Balance {

    private BigDecimal amount;

    private Symbol symbol;

    private String usdValue;

    public BalanceImp(Symbol symbol, String amount, String usdValue) throws IllegalArgumentException {
        // Any parse failure, including null text, is rethrown as IllegalArgumentException naming
        // the raw value: "12.50" is kept with scale 2, while "abc" is rejected.
        try {
            this.amount = new BigDecimal(amount);
        } catch (Exception e) {
            throw new IllegalArgumentException("amount:" + amount + " is invalid");
        }
        this.symbol = symbol;
        this.usdValue = usdValue;
    }

    @Override
    public BigDecimal getAmount() {
        return amount;
    }

    @Override
    public Symbol getSymbol() {
        return symbol;
    }

    @Override
    public String getUSDValue() {
        return usdValue;
    }
}
