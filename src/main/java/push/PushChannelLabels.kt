/*
 * Turns a PushChannel into its user-facing label by reading a string resource through the given
 * Context, so the text follows that context's locale. The when is an expression with no else
 * branch, so it has to cover every PushChannel entry. Adding an entry without a branch here stops
 * compilation. NONE is the only case that skips the resource lookup.
 */
package push

import android.content.Context
import com.syledor.tapatalkpro.push.PushChannel
import com.melvodex.localization.R

object PushChannelLabels {
    /**
     * Lets Java callers write PushChannelLabels.getChannelLabel(...) without going through
     * INSTANCE.
     */
    @JvmStatic
    fun getChannelLabel(context: Context, channel: PushChannel): String {
        // Exhaustive over PushChannel; a new entry needs a new branch here.
        return when (channel) {
            PushChannel.EMAIL_ACTIVATION -> {
                context.getString(R.string.pushChannelEmailActivation)
            }

            PushChannel.DOWNLOAD -> {
                // DOWNLOAD uses the plain download string rather than a pushChannel-prefixed one.
                context.getString(R.string.download)
            }

            PushChannel.TOP_TOPIC -> {
                context.getString(R.string.pushChannelDailyPick)
            }

            PushChannel.QUOTE -> {
                context.getString(R.string.pushChannelQuote)
            }

            PushChannel.AWARD -> {
                context.getString(R.string.pushChannelAward)
            }

            PushChannel.MENTION -> {
                context.getString(R.string.pushChannelMention)
            }

            PushChannel.LIKE_OR_THANK -> {
                context.getString(R.string.pushChannelLike)
            }

            PushChannel.PM_OR_CONV -> {
                context.getString(R.string.pushChannelPmOrConv)
            }

            PushChannel.FOLLOW -> {
                // FOLLOW, NEW_TOPIC_IN_SUBSCRIBED_SUBFORUM and SUBSCRIBE_TOPIC read descriptive
                // settings strings instead of pushChannel ones.
                context.getString(R.string.follows_me)
            }

            PushChannel.NEW_TOPIC_IN_SUBSCRIBED_SUBFORUM -> {
                context.getString(R.string.posted_to_a_forum_i_subscribed)
            }

            PushChannel.SUBSCRIBE_TOPIC -> {
                context.getString(R.string.replied_to_a_topic_i_subscribed)
            }

            PushChannel.PENDING_POST_OR_TOPIC -> {
                context.getString(R.string.push_setting_pending_post)
            }

            PushChannel.NEW_USER -> {
                context.getString(R.string.push_setting_new_user)
            }

            PushChannel.PENDING_USER -> {
                context.getString(R.string.push_setting_pending_user)
            }

            // NONE returns immediately without touching the Context.
            PushChannel.NONE -> {
                ""
            }
        }
    }
}
