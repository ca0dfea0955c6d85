package com.melvodex.wallet.currency;

/**
 * The currencies of the wallet; the value names each in the stored balances.
 */
public enum Symbol {
    GoldPoint("gp");

    private final String symbolValue;

    Symbol(String symbolValue) {
        this.symbolValue = symbolValue;
    }

    public String getSymbolValue() {
        return symbolValue;
    }
}
