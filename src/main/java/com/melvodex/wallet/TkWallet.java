/*
 * Singleton wallet that keeps one in-memory Balance per Symbol and writes every update through to
 * a preferences-backed BalanceCache. initialize must run first: it stores the context that the
 * history fetch needs, and only on its first call it loads every cached balance into the map.
 * rxFetchTransactionHistoryList sends one wallet request per subscription and replaces the stored
 * balance when the response carries one. It then emits a single HistoryResult built from that
 * balance, the payment method and the parsed transactions. destroy wipes both the persisted cache
 * and the map.
 */
package com.melvodex.wallet;

import android.content.Context;

import androidx.fragment.app.StringAndMapHelpers;

import com.melvodex.base.network.action.MelvodexAjaxAction;
import com.melvodex.base.network.engine.PostParam;
import com.melvodex.base.network.engine.MelvodexResponse;
import com.melvodex.base.util.JSONUtil;
import com.melvodex.base.util.TimeUtil;
import com.melvodex.wallet.currency.Balance;
import com.melvodex.wallet.currency.BalanceImp;
import com.melvodex.wallet.currency.Symbol;
import com.melvodex.wallet.model.HistoryResult;
import com.melvodex.wallet.model.PaymentMethod;
import com.melvodex.wallet.model.PaymentMethodType;
import com.melvodex.wallet.storage.BalanceCache;
import com.melvodex.wallet.storage.IBalanceCache;
import com.melvodex.wallet.transaction.ITransaction;
import com.melvodex.wallet.transaction.Transaction;
import com.melvodex.wallet.transaction.TransactionType;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;

import rx.Emitter;
import rx.Observable;
import rx.functions.Action1;

public class TkWallet implements IWallet {

    /**
     * Created when the class loads; the private constructor makes getInstance the only way to
     * reach it.
     */
    private static TkWallet instance = new TkWallet();

    public static TkWallet getInstance() {
        return instance;
    }

    private TkWallet() {

    }

    /**
     * Holds the application context rather than the caller's; it stays null until initialize, and
     * the fetch passes it to the request and time helpers.
     */
    private Context appContext;

    /**
     * Set by the first initialize and never reset, so after destroy a later initialize binds the
     * cache again but leaves the map empty.
     */
    private AtomicBoolean initialized = new AtomicBoolean();

    private Map<Symbol, Balance> balanceMap = StringAndMapHelpers.newMap();

    private IBalanceCache balanceCache = new BalanceCache();

    public synchronized void initialize(Context context) {
        appContext = context.getApplicationContext();
        balanceCache.init(context);

        // load cached balances
        if (initialized.compareAndSet(false, true)) {
            Symbol[] symbols = Symbol.values();
            // The cache reads "0" and an empty USD value for symbols it has never stored, so after
            // this loop every Symbol has an entry.
            for (Symbol symbol : symbols) {
                balanceMap.put(symbol, balanceCache.getBalance(symbol));
            }
        }
    }

    @Override
    public void destroy() {
        // Removes the persisted entries as well as the copies in memory; it is skipped before the
        // first initialize.
        if (initialized.get()) {
            balanceCache.destroy();
            balanceMap.clear();
        }
    }

    @Override
    public Balance getBalance(Symbol symbol) {
        Balance balance = balanceMap.get(symbol);
        // return default
        if (balance == null) {
            balance = new BalanceImp(symbol, "0", "");
            balanceMap.put(symbol, balance);
            return balance;
        }

        return balance;
    }

    @Override
    public Observable<HistoryResult> rxFetchTransactionHistoryList(final Symbol symbol, final int page, final int perPage) {
        // The action runs again for each subscriber, so every subscribe sends a new request;
        // BUFFER holds the result until downstream asks for it.
        return Observable.create(new Action1<Emitter<HistoryResult>>() {
            @Override
            public void call(Emitter<HistoryResult> historyEmitter) {
                MelvodexAjaxAction ajaxAction = new MelvodexAjaxAction(appContext);

                HashMap<String, Object> params = PostParam.init(appContext).putAllParams().build();
                params.put("return_history", 1);
                params.put("page", page);
                params.put("per_page", perPage);

                ajaxAction.postSyncJsonObjectAction("https://wallet-api.example/api/user/get_user_wallet", params, new MelvodexAjaxAction.ActionCallBack() {
                    @Override
                    public void actionCallBack(Object result) {
                        MelvodexResponse response = MelvodexResponse.responseParser(result);
                        // If the response can't be parsed or has no data, the stream ends with
                        // onError and emits nothing.
                        if (response != null && response.getData() != null) {
                            JSONUtil responseData = new JSONUtil(response.getData());

                            JSONUtil infoJson = new JSONUtil(responseData.optJSONObject("walletInfo"));

                            Balance balance;
                            // A gp_balance value replaces the stored balance before emission; if
                            // it is not numeric, BalanceImp throws inside this callback rather
                            // than reaching onError.
                            if (infoJson.has("gp_balance")) {
                                balance = new BalanceImp(symbol, infoJson.optString("gp_balance"), infoJson.optString("gp_to_usd", ""));
                                // update cache and balance map
                                updateBalance(balance);
                            } else {
                                // return just memory cache
                                balance = getInstance().getBalance(symbol);
                            }

                            // payment method
                            PaymentMethod paymentMethod = new PaymentMethod(PaymentMethodType.getType(infoJson.optString("payment_method", "")), infoJson.optString("payment_detail", ""));


                            // parse history - gp_history
                            List<ITransaction> transactions;
                            JSONArray transactionArray = responseData.optJSONArray("gp_history");
                            // A missing or empty gp_history array gives an empty list, never null.
                            if (transactionArray != null && transactionArray.length() > 0) {
                                transactions = new ArrayList<>(transactionArray.length());
                                // The setting is read once per response and picks which TimeUtil
                                // formatter is used; times are passed in whole seconds, e.g. 5500
                                // ms becomes 5.
                                boolean flag = TimeUtil.isShowSmartTime(appContext);
                                for (int i = 0; i < transactionArray.length(); i++) {
                                    JSONUtil item = new JSONUtil(transactionArray.optJSONObject(i));
                                    String des = item.optString("details");
                                    Date time = TimeUtil.optDate(item.opt("date"));
                                    String timeStr = time == null ? "" :
                                            (flag ? TimeUtil.getTimeString(appContext, time.getTime() / 1000) : TimeUtil.getSmartTimeString(appContext, time.getTime() / 1000));

                                    // A missing change counts as "0"; text that is not numeric
                                    // makes the BigDecimal constructor throw.
                                    String price = item.optString("change", "0");
                                    BigDecimal amount = new BigDecimal(price);

                                    // The direction comes from the sign in the raw text: "-12.5"
                                    // is PAY, while "12.5" and "0" are EARN.
                                    TransactionType type = price.startsWith("-") ? TransactionType.PAY : TransactionType.EARN;

                                    Transaction transaction = new Transaction("",des,time,timeStr,amount,type);
                                    transactions.add(transaction);
                                }
                            } else {
                                transactions = new ArrayList<>();
                            }

                            HistoryResult historyResult = new HistoryResult(balance, paymentMethod, transactions);
                            historyEmitter.onNext(historyResult);
                            historyEmitter.onCompleted();
                        } else {
                            historyEmitter.onError(new RuntimeException("Error response"));
                        }
                    }
                });
            }
        }, Emitter.BackpressureMode.BUFFER);
    }

    /**
     * Updates memory before the cache and keys the entry by the balance's own symbol, so an
     * earlier entry is replaced.
     */
    @Override
    public void updateBalance(Balance newBalance) throws IllegalArgumentException {
        // update memory
        balanceMap.put(newBalance.getSymbol(), newBalance);

        // update local cache
        balanceCache.updateBalance(newBalance);
    }
}
