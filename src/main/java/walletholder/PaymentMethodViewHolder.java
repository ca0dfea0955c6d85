/*
 * Holds the payment method row's text and image views, looked up once when the holder is created,
 * so binding code can set the description and icon without searching the row again.
 */
package walletholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.resources2.ViewIds;

/** Payment method row (layout_tk_wallet_payment_method): the method's icon and description. */
public class PaymentMethodViewHolder extends RecyclerView.ViewHolder {
    public final TextView descriptionText;
    public final ImageView iconView;

    public PaymentMethodViewHolder(View itemView) {
        super(itemView);
        this.descriptionText = itemView.findViewById(ViewIds.description);
        this.iconView = itemView.findViewById(ViewIds.icon);
    }
}
