/*
 * Holds the balance row's two text views, looked up once when the holder is created, so binding
 * code can set the amount and its USD value without searching the row again.
 */
package walletholder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.resources2.ViewIds;

/** Wallet balance row (layout_tk_wallet_history_balance): the amount and its value in USD. */
public class BalanceViewHolder extends RecyclerView.ViewHolder {
    public final TextView amountText;
    public final TextView usdValueText;

    public BalanceViewHolder(View itemView) {
        super(itemView);
        this.amountText = itemView.findViewById(ViewIds.balance);
        this.usdValueText = itemView.findViewById(ViewIds.usd);
    }
}
