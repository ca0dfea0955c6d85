package app.versions;

import app.feed.FeedCardAdapter;
import app.feed.FeedCardViewHolder;
import app.feed.FeedFragment;

import android.content.ClipData;
import android.util.SparseArray;
import android.view.ContentInfo;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.notification.NotificationTabListener;
import pm.DisplayIoAdSubscriber;
import pm.MessageListFragment;
import pm.MyPmFragment;

import com.calsavex.ads.ads.Ad;
import com.calsavex.ads.listeners.AdEventListener;
import com.google.common.collect.ImmutableMap;
import com.google.gson.JsonIOException;
import com.google.gson.internal.ObjectConstructor;
import com.syledor.tapatalkpro.bean.NotificationData;
import com.syledor.tapatalkpro.directory.feed.CardActionName;
import com.syledor.tapatalkpro.forum.pm.CreateMessageActivity;
import com.melvodex.base.model.MelvodexForum;

import analytics.AnalyticsUtils;

import java.util.Collections;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.io.EOFException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.functions.Func1;

// kind selects what delegate wraps and which of the callbacks below apply to it.
public class TaggedDelegate implements Func1, NotificationTabListener, SwipeRefreshLayout.OnRefreshListener, AdEventListener, ObjectConstructor {
    /**
     * kind is fixed at construction. Each method casts delegate to the type it expects, so calling
     * a method that belongs to a different kind throws ClassCastException.
     */
    public final int kind;
    public Object delegate;
    public static volatile TaggedDelegate cachedInstance;

    @Override
    public String toString() {
        // Only kind 8 adds the delegate to the text.
        switch (this.kind) {
            case 8:
                return "ContentInfoCompat{" + ((ContentInfo) this.delegate) + "}";
            default:
                return super.toString();
        }
    }

    public ClipData getClip() {
        return ((ContentInfo) this.delegate).getClip();
    }

    public int read(int count, byte[] buffer) {
        ByteBuffer byteBuffer = (ByteBuffer) this.delegate;
        // Reads up to count bytes into the start of buffer. It returns -1 whenever nothing is copied,
        // which includes count equal to 0 while data remains.
        int min = Math.min(count, byteBuffer.remaining());
        if (min == 0) {
            return -1;
        }
        byteBuffer.get(buffer, 0, min);
        return min;
    }

    public short getUInt8() throws EOFException {
        ByteBuffer byteBuffer = (ByteBuffer) this.delegate;
        // Returns one unsigned byte in the range 0 to 255. An empty buffer throws without moving
        // the position.
        if (byteBuffer.remaining() >= 1) {
            return (short) (byteBuffer.get() & 255);
        }
        throw new EOFException();
    }

    // Reads a big-endian 16-bit value.
    public int getUInt16() throws EOFException {
        // The left call runs first, so the first byte becomes the high byte; for example, bytes
        // 0x12 and 0x34 give 0x1234. If only one byte remains, it is consumed before the exception
        // is thrown.
        return (getUInt8() << 8) | getUInt8();
    }

    public int getSource() {
        return ((ContentInfo) this.delegate).getSource();
    }

    public long skip(long total) {
        ByteBuffer byteBuffer = (ByteBuffer) this.delegate;
        // The skip is clamped to the remaining bytes, and the returned count can be smaller than
        // total. The cast cannot overflow because the minimum is at most remaining(), which is an int.
        int min = (int) Math.min(byteBuffer.remaining(), total);
        ((Buffer) byteBuffer).position(byteBuffer.position() + min);
        return min;
    }

    public int getFlags() {
        return ((ContentInfo) this.delegate).getFlags();
    }

    public ContentInfo toContentInfo() {
        return (ContentInfo) this.delegate;
    }

    @Override
    public Object call(Object obj) {
        // Every kind assumes a MyPmFragment delegate.
        return ((MyPmFragment) this.delegate).host.loadForum((MelvodexForum) obj);
    }

    @Override
    public void onRefresh() {
        ((MessageListFragment) this.delegate).refresh(false);
    }

    @Override
    public void onTabReset(int position) {
        // The four tab callbacks differ only in the action name they report. Items that are not
        // NotificationData are ignored, and position must be a valid index into the card's items.
        FeedCardViewHolder holder = (FeedCardViewHolder) this.delegate;
        Object item = holder.cardModel.getItems().get(position);
        if (item instanceof NotificationData) {
            holder.adapterBinder.onCardAction(CardActionName.TrendingCard_ForumFeed_Notification_Item_LongClick, (NotificationData) item, position);
        }
    }

    @Override
    public void onTabChanged(int position) {
        FeedCardViewHolder holder = (FeedCardViewHolder) this.delegate;
        Object item = holder.cardModel.getItems().get(position);
        if (item instanceof NotificationData) {
            holder.adapterBinder.onCardAction(CardActionName.TrendingCard_ForumFeed_Notification_Item_Click, (NotificationData) item, position);
        }
    }

    @Override
    public void onTabRefresh(int position) {
        FeedCardViewHolder holder = (FeedCardViewHolder) this.delegate;
        Object item = holder.cardModel.getItems().get(position);
        if (item instanceof NotificationData) {
            holder.adapterBinder.onCardAction(CardActionName.TrendingCard_ForumFeed_Notification_Avatar_Click, (NotificationData) item, position);
        }
    }

    @Override
    public Object construct() {
        Type type = (Type) this.delegate;
        // EnumMap needs a concrete key class. A raw type, or a first type argument that is a
        // variable or wildcard, throws JsonIOException.
        if (type instanceof ParameterizedType) {
            Type keyType = ((ParameterizedType) type).getActualTypeArguments()[0];
            if (keyType instanceof Class) {
                return new EnumMap((Class) keyType);
            }
            throw new JsonIOException("Invalid EnumMap type: " + type.toString());
        }
        throw new JsonIOException("Invalid EnumMap type: " + type.toString());
    }

    @Override
    public void onTabScroll(int position, int nestedPosition) {
        FeedCardViewHolder holder = (FeedCardViewHolder) this.delegate;
        Object item = holder.cardModel.getItems().get(position);
        if (item instanceof NotificationData) {
            // Unlike the other tab callbacks, this one reports the nested position nestedPosition, not position.
            holder.adapterBinder.onCardAction(CardActionName.TrendingCard_ForumFeed_Notification_NestedItem_Click, (NotificationData) item, nestedPosition);
        }
    }

    public void notifySelected(int position) {
        FeedCardAdapter feedAdapter = (FeedCardAdapter) this.delegate;
        FeedFragment feedFragment = feedAdapter.headerCard;
        if (feedFragment != null) {
            boolean inRange = false;
            // A position outside [0, itemCount) is tracked with a null card instead of throwing.
            // Nothing is tracked while headerCard is null.
            if (position >= 0 && position < feedAdapter.getItemCount()) {
                inRange = true;
            }
            Object card = inRange ? feedAdapter.getItem(position) : null;
            AnalyticsUtils.track(card, feedFragment.activity, feedFragment.adapter);
        }
    }

    @Override
    public void onSoundToggle(boolean on) {
        AdEventListener.super.onSoundToggle(on);
    }

    @Override
    public void onAdCompleted(Ad ad) {
        AdEventListener.super.onAdCompleted(ad);
    }

    @Override
    public void onAdStarted(Ad ad) {
        AdEventListener.super.onAdStarted(ad);
    }

    @Override
    public void onClicked(Ad ad) {
    }

    @Override
    public void onClosed(Ad ad) {
        // Closing the ad and failing to show it both go on to uploadDirectory, so the activity handles
        // the two cases alike.
        CreateMessageActivity.uploadDirectory(((DisplayIoAdSubscriber) this.delegate).activity);
    }

    @Override
    public void onShown(Ad ad) {
    }

    @Override
    public void onFailedToShow(Ad ad) {
        CreateMessageActivity.uploadDirectory(((DisplayIoAdSubscriber) this.delegate).activity);
    }

    /**
     * The caller picks kind; nothing checks that delegate has the type which that kind's methods cast
     * to.
     */
    public TaggedDelegate(Object delegate, int kind) {
        this.kind = kind;
        this.delegate = delegate;
    }

    public TaggedDelegate(ByteBuffer byteBuffer) {
        this.kind = 21;
        this.delegate = byteBuffer;
        // The order is set on the caller's buffer itself, so other holders of the same buffer see
        // big-endian too.
        byteBuffer.order(ByteOrder.BIG_ENDIAN);
    }

    public TaggedDelegate(int kind) {
        this.kind = kind;
        // Kind 19 leaves delegate null. Any kind not listed gets a HashSet, which getVersions and
        // LibraryVersionSet.describe require.
        switch (kind) {
            case 10:
                this.delegate = new AtomicBoolean(false);
                return;
            case 12:
                this.delegate = new SparseArray();
                return;
            case 19:
                return;
            case 26:
                this.delegate = ImmutableMap.of();
                return;
            default:
                this.delegate = new HashSet();
                return;
        }
    }

    public TaggedDelegate(ContentInfo contentInfo) {
        this.kind = 8;
        // getClass() makes a null ContentInfo throw NullPointerException here rather than later.
        contentInfo.getClass();
        this.delegate = contentInfo;
    }

    public Set getVersions() {
        Set unmodifiableSet;
        // The result is a read-only view backed by the HashSet and reflects later additions. The
        // lock covers only creating the view.
        synchronized ((HashSet) this.delegate) {
            unmodifiableSet = Collections.unmodifiableSet((HashSet) this.delegate);
        }
        return unmodifiableSet;
    }

}
