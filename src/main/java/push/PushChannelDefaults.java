/*
 * Defines a shared, fixed list of seven push channel constants, built once with Kotlin's listOf
 * from an array; the class has no other members.
 */
package push;

import com.syledor.tapatalkpro.push.PushChannel;

import java.util.List;

public abstract class PushChannelDefaults {
    public static final List<PushChannel> defaultChannels = kotlin.collections.CollectionsKt.listOf(new PushChannel[]{
            PushChannel.MENTION,
            PushChannel.QUOTE,
            PushChannel.LIKE_OR_THANK,
            PushChannel.PM_OR_CONV,
            PushChannel.NEW_TOPIC_IN_SUBSCRIBED_SUBFORUM,
            PushChannel.SUBSCRIBE_TOPIC,
            PushChannel.DOWNLOAD
    });
}
