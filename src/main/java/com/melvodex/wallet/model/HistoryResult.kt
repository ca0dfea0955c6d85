/*
 * Groups a balance, payment method and transaction list in one mutable holder.
 */
package com.melvodex.wallet.model

import com.melvodex.wallet.currency.Balance
import com.melvodex.wallet.transaction.ITransaction

class HistoryResult(
    var balance: Balance,
    var paymentMethod: PaymentMethod,
    var transactionList: List<ITransaction>
)
