/*
 * Renders a wallet history list in which balances, payment methods and transactions each get their
 * own row layout, while any other item falls back to the base loading adapter. getItemViewType
 * maps Balance to 1, PaymentMethod to 2 and Transaction to 3, and onCreateViewHolder inflates the
 * layout for that number. onBindViewHolder fills a row only when both holder and item types match,
 * and otherwise hands the row to the base class.
 */
package wallet

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.feed.BaseLoadingAdapter
import app.resources2.LayoutResources
import com.melvodex.base.R
import com.melvodex.base.forum.ForumStatus
import com.melvodex.base.util.ResUtil
import com.melvodex.base.util.StringUtil
import com.melvodex.wallet.currency.Balance
import com.melvodex.wallet.model.PaymentMethod
import com.melvodex.wallet.model.PaymentMethodType
import com.melvodex.wallet.transaction.ITransaction
import com.melvodex.wallet.transaction.Transaction
import com.melvodex.wallet.transaction.TransactionType
import walletholder.BalanceViewHolder
import walletholder.PaymentMethodViewHolder
import walletholder.TransactionViewHolder

class WalletHistoryAdapter(activity: Activity, forumStatus: ForumStatus?) : BaseLoadingAdapter(activity, forumStatus) {
    override fun getItemViewType(position: Int): Int {
        // Checks run in order and the first match wins. An item that is none of the three keeps
        // the base view type, which must differ from 1, 2 and 3 or it would be inflated as a
        // wallet row.
        return if (getItem(position) is Balance) 1
        else if (getItem(position) is PaymentMethod) 2
        else if (getItem(position) is Transaction) 3
        else super.getItemViewType(position)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        if (holder is BalanceViewHolder && item is Balance) {
            holder.amountText.text = item.amount.toPlainString()
            // The approximate USD line is hidden when usdValue is empty, but its text is still
            // set; for 12.5 it reads "≈12.5 usd".
            holder.usdValueText.visibility = if (StringUtil.isEmpty(item.usdValue)) View.GONE else View.VISIBLE
            holder.usdValueText.text = ("≈" + item.usdValue + " usd")
        } else if (holder is PaymentMethodViewHolder && item is PaymentMethod) {
            // Unknown types hide the description and icon but keep their old text. Visibility is
            // set in both branches so a reused holder never keeps the previous row's state.
            if (PaymentMethodType.UnKnown == item.type) {
                holder.descriptionText.visibility = View.GONE
                holder.iconView.visibility = View.GONE
            } else {
                holder.descriptionText.visibility = View.VISIBLE
                holder.iconView.visibility = View.VISIBLE
                holder.descriptionText.text = item.description
            }
        } else if (holder is TransactionViewHolder && item is ITransaction) {
            // Binding accepts any ITransaction, though only Transaction items get view type 3 and
            // this holder.
            holder.descriptionText.text = item.description
            holder.timeText.text = item.timeString
            // Earnings get a plus sign and green text, so an amount of 5 shows "+5"; every other
            // type shows the plain amount in the orange color resource.
            holder.amountText.text = if (TransactionType.EARN == item.type) ("+" + item.amount.toPlainString()) else item.amount.toPlainString()
            holder.amountText.setTextColor(if (TransactionType.EARN == item.type) Color.GREEN else ResUtil.getColor(holder.itemView.context, R.color.orange_e064))
        } else {
            super.onBindViewHolder(holder, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // These numbers must stay in step with getItemViewType; any other type goes to the base
        // adapter.
        return if (1 == viewType) {
            val view = inflater.inflate(LayoutResources.layout_tk_wallet_history_balance, parent, false)
            BalanceViewHolder(view)
        } else if (2 == viewType) {
            val view = inflater.inflate(LayoutResources.layout_tk_wallet_payment_method, parent, false)
            PaymentMethodViewHolder(view)
        } else if (3 == viewType) {
            val view = inflater.inflate(LayoutResources.layout_tk_wallet_transaction, parent, false)
            TransactionViewHolder(view)
        } else {
            super.onCreateViewHolder(parent, viewType)
        }
    }
}
