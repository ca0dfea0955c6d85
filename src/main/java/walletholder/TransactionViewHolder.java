/*
 * Holds the three text views of a transaction row, looked up once when the holder is created, so
 * binding code can fill description, time and amount without searching the row again for each
 * bind.
 */
package walletholder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.resources2.ViewIds;

/** Wallet transaction row (layout_tk_wallet_transaction): description, time and amount. */
public class TransactionViewHolder extends RecyclerView.ViewHolder {
    public final TextView descriptionText;
    public final TextView timeText;
    public final TextView amountText;

    public TransactionViewHolder(View itemView) {
        super(itemView);
        this.descriptionText = itemView.findViewById(ViewIds.description);
        this.timeText = itemView.findViewById(ViewIds.time);
        this.amountText = itemView.findViewById(ViewIds.amount);
    }
}
