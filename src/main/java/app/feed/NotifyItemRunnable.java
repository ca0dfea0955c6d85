/*
 * Runs on the UI thread once CardUpdateCallback posts it, and refreshes that callback's stored row
 * in its adapter.
 */
package app.feed;

public final class NotifyItemRunnable implements Runnable {
    public final int type;
    public final CardUpdateCallback callback;

    public NotifyItemRunnable(CardUpdateCallback callback, int type) {
        this.type = type;
        this.callback = callback;
    }

    /**
     * type only selects a branch. Loaded (0), shown (1) and any other value, such as failed (2),
     * all call notifyItemChanged on the same position, so every ad event rebinds that row.
     */
    public final void run() {
        switch (type) {
            case 0:
                CardUpdateCallback cardUpdateCallback = callback;
                int position = cardUpdateCallback.position;
                BaseLoadingAdapter baseLoadingAdapter = cardUpdateCallback.adapter;
                baseLoadingAdapter.notifyItemChanged(position);
                break;
            case 1:
                CardUpdateCallback cardUpdateCallback2 = callback;
                int position2 = cardUpdateCallback2.position;
                BaseLoadingAdapter baseLoadingAdapter2 = cardUpdateCallback2.adapter;
                baseLoadingAdapter2.notifyItemChanged(position2);
                break;
            default:
                CardUpdateCallback cardUpdateCallback3 = callback;
                int position3 = cardUpdateCallback3.position;
                BaseLoadingAdapter baseLoadingAdapter3 = cardUpdateCallback3.adapter;
                baseLoadingAdapter3.notifyItemChanged(position3);
                break;
        }
    }
}
