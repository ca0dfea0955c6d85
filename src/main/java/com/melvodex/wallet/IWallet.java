/*
 * Wallet contract: look up and replace balances per symbol, fetch one page of transaction history
 * as an Observable, and tear down. TkWallet implements it.
 */
package com.melvodex.wallet;

import com.melvodex.wallet.currency.Balance;
import com.melvodex.wallet.currency.Symbol;
import com.melvodex.wallet.model.HistoryResult;

import rx.Observable;

public interface IWallet {

    void destroy();

    Balance getBalance(Symbol symbol);

    Observable<HistoryResult> rxFetchTransactionHistoryList(final Symbol symbol,final int page,final int perPage);

    void updateBalance(Balance newBalance) throws IllegalArgumentException;
}
