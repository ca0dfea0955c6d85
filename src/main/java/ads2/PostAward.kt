/*
 * Immutable record of one award from a sender to a receiver, with styled text, icon and time.
 */
package ads2

import android.text.Spanned
import androidx.annotation.DrawableRes
import com.melvodex.base.model.UserBean

data class PostAward(
    val sender: UserBean,
    val receiver: UserBean,
    val spannedDescription: Spanned,
    @DrawableRes val iconResId: Int,
    val timeString: String,
    val timeStamp: Long
)
