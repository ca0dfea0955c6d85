/*
 * Stores one balance per symbol; BalanceCache needs init before its other calls.
 */
package com.melvodex.wallet.storage;

import android.content.Context;

import com.melvodex.wallet.currency.Balance;
import com.melvodex.wallet.currency.Symbol;

public interface IBalanceCache {

    void init(Context context);

    void destroy();

    Balance getBalance(Symbol symbol);

    void updateBalance(Balance balance);

}
