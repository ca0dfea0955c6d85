/*
 * Routes one Consumer callback to one of two view-model outcomes, chosen by kind when the consumer
 * is built.
 */
package app.ads.nativead;

import com.smaato.sdk.core.mvvm.model.AdResponse;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.nativead.viewmodel.NativeAdViewModel;

public final class NativeAdResponseConsumer implements Consumer {

    public final int kind;
    public final NativeAdViewModel viewModel;

    public NativeAdResponseConsumer(NativeAdViewModel viewModel, int kind) {
        this.kind = kind;
        this.viewModel =  viewModel;
    }

    @Override
    public final void accept(Object result) {
        // Kind 0 treats the result as an AdResponse for h, and any other kind treats it as a
        // Throwable for g. A payload of the wrong type for the kind fails at the cast with
        // ClassCastException.
        switch (kind) {
            case 0:
                NativeAdViewModel.h(viewModel, (AdResponse) result);
                break;
            default:
                NativeAdViewModel.g(viewModel, (Throwable)  result);
                break;
        }
    }
}
