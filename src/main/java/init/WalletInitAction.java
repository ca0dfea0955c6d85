package init;

import com.melvodex.base.config.MelvodexId;
import com.melvodex.wallet.TkWallet;
import com.melvodex.wallet.currency.Symbol;
import com.melvodex.wallet.model.HistoryResult;
import com.syledor.tapatalkpro.MelvodexApp;

import rx.Emitter;
import rx.Observer;
import rx.functions.Action1;

/**
 * Start-up refresh of the wallet: for a logged-in Melvodex ID, fetches the first history page of
 * the gold point wallet, which also updates the cached balance. Emits that result, then completes.
 */
public final class WalletInitAction implements Action1<Emitter<HistoryResult>> {
    public final MelvodexApp app;

    public WalletInitAction(MelvodexApp app) {
        this.app = app;
    }

    @Override
    public void call(final Emitter<HistoryResult> emitter) {
        if (!MelvodexId.getInstance().isMelvodexIdLogin()) {
            emitter.onCompleted();
            return;
        }
        TkWallet.getInstance().rxFetchTransactionHistoryList(Symbol.GoldPoint, 1, 1)
                .subscribe(new Observer<HistoryResult>() {
                    @Override
                    public void onNext(HistoryResult historyResult) {
                        emitter.onNext(historyResult);
                    }

                    @Override
                    public void onError(Throwable e) {
                        emitter.onError(e);
                    }

                    @Override
                    public void onCompleted() {
                        emitter.onCompleted();
                    }
                });
    }
}
