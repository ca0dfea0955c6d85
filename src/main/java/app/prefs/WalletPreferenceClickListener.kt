/*
 * Handles a click on a settings preference by opening the wallet balance and history screen from
 * the fragment's activity, with Symbol.GoldPoint passed under the "symbol" extra.
 */
package app.prefs

import android.content.Intent
import android.preference.Preference
import app.base.BaseActivity
import com.syledor.tapatalkpro.wallet.view.TkWalletBalanceAndHistoryActivity
import com.melvodex.wallet.currency.Symbol

class WalletPreferenceClickListener(private val fragment: SettingsFragment): Preference.OnPreferenceClickListener {

    override fun onPreferenceClick(preference: Preference): Boolean {
        val activity: BaseActivity = fragment.activity
        val intent = Intent(activity, TkWalletBalanceAndHistoryActivity::class.java)
        intent.putExtra("symbol", Symbol.GoldPoint)
        activity.startActivity(intent)
        // Returning true reports the click as handled.
        return true
    }
}
