/*
 * Persists one balance per symbol in a private SharedPreferences file: the amount goes under the
 * symbol's value and the USD text under that value plus "-usd". init must run before the other
 * methods, because they all use the preferences it binds. Reads fall back to "0" and empty text,
 * and destroy clears every entry.
 */
package com.melvodex.wallet.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.melvodex.wallet.currency.Balance;
import com.melvodex.wallet.currency.BalanceImp;
import com.melvodex.wallet.currency.Symbol;

public class BalanceCache implements IBalanceCache {

    private static final String CACHE_FILE_BALANCE_NAME = "tk.wallet.cache.balance";

    private SharedPreferences preferences;

    @Override
    public void init(Context context) {
        preferences = context.getSharedPreferences(CACHE_FILE_BALANCE_NAME, Context.MODE_PRIVATE);
    }

    @Override
    public void destroy() {
        preferences.edit().clear().apply();
    }

    @Override
    public Balance getBalance(Symbol symbol) {
        String amount = preferences.getString(symbol.getSymbolValue(), "0");
        if (amount == null) amount = "0";

        String usdValue = preferences.getString(symbol.getSymbolValue() + "-usd", "");
        if (usdValue == null) usdValue = "";

        return new BalanceImp(symbol, amount, usdValue);
    }

    @Override
    public void updateBalance(Balance balance) {
        // The amount is saved as plain digits, so 1E+3 is stored as "1000"; apply writes to disk
        // asynchronously.
        preferences
                .edit()
                .putString(balance.getSymbol().getSymbolValue(), balance.getAmount().toPlainString())
                .putString(balance.getSymbol().getSymbolValue() + "-usd", balance.getUSDValue())
                .apply();
    }
}
