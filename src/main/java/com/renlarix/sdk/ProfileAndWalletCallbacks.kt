/*
 * Routes one callback by kind. Kind 1 applies a forum user update result to an AvatarPresenter and
 * its profile fragment. Kind 2 applies one page of wallet history to a WalletHistoryPresenter's
 * activity. Kind 3 turns an input into text, and any other kind returns a ValueProvider's value.
 * The owner is cast again at each use, so it must have the type its kind expects. Kind 2 reads and
 * updates the presenter's loading and page fields, and rebuilds the list only for page 1 before it
 * appends transactions.
 */
package com.renlarix.sdk

import app.avatar.AvatarPresenter
import callback.UnaryCallback
import com.syledor.tapatalkpro.wallet.view.TkWalletBalanceAndHistoryActivity
import com.melvodex.base.application.TKBaseApplication
import com.melvodex.base.network.action.ForumUserAction
import com.melvodex.base.util.BaseEventBusUtil
import com.melvodex.base.util.CollectionUtil
import com.melvodex.base.util.EventBusItem
import com.melvodex.base.util.StringUtil
import com.melvodex.base.util.ToastUtil
import com.melvodex.wallet.model.HistoryResult
import com.melvodex.wallet.model.PaymentMethod
import com.melvodex.wallet.transaction.ITransaction
import profile.ProfileFragment
import provider.ValueProvider
import wallet2.WalletHistoryPresenter

/**
 * The owner must match the kind chosen here; a mismatch only fails with a ClassCastException when
 * invoke runs.
 */
public class ProfileAndWalletCallbacks(
    public val owner: Any?,
    public val kind: Int
) : UnaryCallback {
    override fun invoke(input: Any?): Any? {
        when (kind) {
            1 -> {
                // Result of updating the forum user's profile
                val result = input
                val forumUserResult = result as ForumUserAction.ForumUserResult
                val user = forumUserResult.user
                val isByo = TKBaseApplication.getInstance().isByo
                // The avatar event is posted only on a BYO build and only when the returned user
                // has a non-empty icon URL; the forum id comes from the presenter's forum status.
                if (isByo && user != null && StringUtil.notEmpty(user.getIconUrl())) {
                    val forumId = (owner as AvatarPresenter).forumStatus.forumId
                    val eventBusItem = EventBusItem("update_forum_avatar")
                    eventBusItem.put("melvodex_forumid", forumId)
                    eventBusItem.put("forum_profile_avatar", user.getIconUrl())
                    BaseEventBusUtil.post(eventBusItem)
                }
                (owner as AvatarPresenter).progressDialog?.closeProgressDialog()
                // With no attached view, only the event and the progress dialog are handled.
                val view = (owner as AvatarPresenter).view
                if (view != null) {
                    val viewInstance = view as ProfileFragment
                    if (forumUserResult.result) {
                        val user2 = forumUserResult.user
                        // A returned user with neither a name nor an icon takes the fragment's
                        // current username and avatar URL, so the stored user keeps what is
                        // already shown.
                        if (StringUtil.isEmpty(user2.getName()) && StringUtil.isEmpty(user2.getIconUrl())) {
                            user2.setName(viewInstance.username)
                            user2.setIconUrl(viewInstance.avatarUrl)
                        }
                        // The new user replaces the old one at index 0 only if the old one is in
                        // the adapter list; forumUser is replaced either way.
                        if (viewInstance.profileAdapter.getItems().contains(viewInstance.forumUser)) {
                            viewInstance.profileAdapter.getItems().remove(viewInstance.forumUser)
                            viewInstance.profileAdapter.getItems().add(0, user2)
                        }
                        viewInstance.forumUser = user2
                        viewInstance.profileAdapter.notifyDataSetChanged()
                    } else {
                        // On failure the server's resultTxt is shown as a long toast and the list
                        // is left as it is.
                        ToastUtil.showToastForLong(viewInstance.activity, forumUserResult.resultTxt)
                    }
                }
                return Unit
            }
            2 -> {
                // Result of loading a page of the wallet history
                val result = input
                val historyResult = result as HistoryResult
                (owner as WalletHistoryPresenter).loading = false
                ((owner as WalletHistoryPresenter).view as TkWalletBalanceAndHistoryActivity?)?.adapter?.removeMelvodexLoading()
                // Page 1 counts as a refresh: it stops the swipe spinner, updates the balance,
                // clears the shown transactions and refreshes the payment method.
                val currentPage = (owner as WalletHistoryPresenter).page
                if (currentPage == 1) {
                    ((owner as WalletHistoryPresenter).view as TkWalletBalanceAndHistoryActivity?)?.swipeRefreshLayout?.isRefreshing = false
                    ((owner as WalletHistoryPresenter).view as TkWalletBalanceAndHistoryActivity?)?.updateBalance(historyResult.balance)
                    
                    // Remove the transactions already shown
                    val activity = (owner as WalletHistoryPresenter).view as TkWalletBalanceAndHistoryActivity?
                    if (activity != null) {
                        val itemCount = activity.adapter.itemCount
                        var i: Int
                        var begin = -1
                        var end = -1
                        i = 0
                        // The loop finds the first and last ITransaction. For example, items
                        // [PaymentMethod, T, T, T] give begin 1 and end 3, so subList(1, 4) is
                        // cleared and 3 removals are notified. Any non-transaction items between
                        // them are cleared too.
                        while (i < itemCount) {
                            if (activity.adapter.items[i] is ITransaction) {
                                if (begin == -1) begin = i
                                end = i
                            }
                            ++i
                        }
                        if (begin != -1 && end != -1) {
                            activity.adapter.items.subList(begin, end + 1).clear()
                            activity.adapter.notifyItemRangeRemoved(begin, end + 1 - begin)
                        }
                    }
                    
                    // Replace the shown payment method, or add it if there is none
                    val activity2 = (owner as WalletHistoryPresenter).view as TkWalletBalanceAndHistoryActivity?
                    if (activity2 != null) {
                        var index = -1
                        val itemCount = activity2.adapter.itemCount
                        // Only the first PaymentMethod in the list is replaced.
                        for (i in 0 until itemCount) {
                            if (activity2.adapter.items[i] is PaymentMethod) {
                                index = i
                                break
                            }
                        }
                        if (index == -1) {
                            activity2.adapter.items.add(historyResult.paymentMethod)
                            // After the add, itemCount - 1 is the new item's position at the end.
                            activity2.adapter.notifyItemInserted(activity2.adapter.itemCount - 1)
                        } else {
                            activity2.adapter.items[index] = historyResult.paymentMethod
                            activity2.adapter.notifyItemChanged(index)
                        }
                    }
                }
                
                // Append the loaded transactions
                val activity3 = (owner as WalletHistoryPresenter).view as TkWalletBalanceAndHistoryActivity?
                if (activity3 != null) {
                    val transactionList = historyResult.transactionList
                    activity3.adapter.items.addAll(transactionList)
                    // The start position is counted after the add. For example, 5 items after
                    // adding 3 give start 2 and count 3.
                    activity3.adapter.notifyItemRangeInserted(activity3.adapter.itemCount - transactionList.size, transactionList.size)
                }
                // An empty page leaves the page counter unchanged.
                if (CollectionUtil.notEmpty(historyResult.transactionList)) {
                    (owner as WalletHistoryPresenter).page++
                }
                return Unit
            }
            3 -> {
                val collection = input
                // The identity check returns fixed text when the input is the owner itself, and
                // calls toString only on other inputs.
                return if (collection === owner) "(this Collection)" else collection.toString()
            }
            else -> {
                // Every kind other than 1, 2 and 3 returns ValueProvider.get(), so the owner must
                // be a ValueProvider.
                return (owner as ValueProvider).get()
            }
        }
    }
}
