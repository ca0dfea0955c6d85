package app.versions;

import app.feed.FeedCardAdapter;
import app.feed.FeedCardViewHolder;
import app.feed.FeedFragment;

import android.content.ClipData;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.AudioAttributes;
import android.os.ResultReceiver;
import android.util.Log;
import android.util.SparseArray;
import android.view.ContentInfo;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.appcompat.app.e0_2;
import androidx.appcompat.widget.y0_2;
import androidx.core.view.f_2;
import androidx.media3.common.e;
import androidx.viewpager2.widget.ViewPager2;

import app.notification.NotificationTabListener;
import pm.DisplayIoAdSubscriber;
import pm.MessageListFragment;
import pm.MyPmFragment;

import com.android.billingclient.api.ProxyBillingActivityV2;
import com.calsavex.ads.ads.Ad;
import com.calsavex.ads.listeners.AdEventListener;
import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser$Reader$EndOfFileException;
import com.bumptech.glide.load.resource.bitmap.k_2;
import com.bumptech.glide.manager.l_2;
import com.bumptech.glide.manager.o_2;
import com.bumptech.glide.r_2;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.play_billing.zze;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.material.navigation.n_2;
import com.google.android.recaptcha.RecaptchaAction;
import com.google.android.recaptcha.RecaptchaTasksClient;
import com.google.common.collect.ImmutableMap;
import com.google.common.reflect.y_2;
import com.google.firebase.auth.internal.zzaf;
import com.google.firebase.auth.internal.zzbu;
import com.google.gson.JsonIOException;
import com.syledor.tapatalkpro.activity.forum.ForumMenuActivity;
import com.syledor.tapatalkpro.bean.NotificationData;
import com.syledor.tapatalkpro.directory.feed.CardActionName;
import com.syledor.tapatalkpro.forum.pm.CreateMessageActivity;
import com.melvodex.base.model.MelvodexForum;

import analytics.AnalyticsUtils;

import java.util.Collections;

import j.h_2;
import j.j_2;
import j.u_2;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import k6.d_2;

import l0.p_2;

import app.network.tasks.s_2;

import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Func1;

import z3.i_2;

// kind selects what delegate wraps and which of the callbacks below apply to it.
public class TaggedDelegate implements Func1, NotificationTabListener, u_2, y0_2, f_2, p_2, Continuation, AdEventListener, i_2, androidx.activity.result.a_2, k_2, o_2, i8.a_2, h_2, SuccessContinuation, com.google.gson.internal.i_2 {
    /**
     * kind is fixed at construction. Each method casts delegate to the type it expects, so calling
     * a method that belongs to a different kind throws ClassCastException.
     */
    public final int kind;
    public Object delegate;
    public static volatile TaggedDelegate cachedInstance;

    @Override
    public void c(Object obj) {
        ActivityResult activityResult = (ActivityResult) obj;
        ProxyBillingActivityV2 activity = (ProxyBillingActivityV2) this.delegate;
        activity.getClass();
        Intent intent = activityResult.b;
        // The billing response code is sent to the activity's receiver together with the intent
        // extras. Nothing is logged only when the result code is -1 and the response code is 0.
        // The activity finishes in every case.
        int i = zze.zzf(intent, "ProxyBillingActivityV2").a;
        ResultReceiver resultReceiver = activity.d;
        if (resultReceiver != null) {
            resultReceiver.send(i, intent == null ? null : intent.getExtras());
        }
        int i2 = activityResult.a;
        if (i2 != -1 || i != 0) {
            zze.zzl("ProxyBillingActivityV2", "External offer dialog finished with resultCode: " + i2 + " and billing's responseCode: " + i);
        }
        activity.finish();
    }

    @Override
    public String toString() {
        // Only kinds 8 and 22 add the delegate to the text.
        switch (this.kind) {
            case 8:
                return "ContentInfoCompat{" + ((ContentInfo) this.delegate) + "}";
            case 22:
                return super.toString() + "{fragment=" + ((l_2) this.delegate) + "}";
            default:
                return super.toString();
        }
    }

    @Override
    public ClipData o() {
        return ((ContentInfo) this.delegate).getClip();
    }

    @Override
    public int g(int i, byte[] bArr) {
        ByteBuffer byteBuffer = (ByteBuffer) this.delegate;
        // Reads up to i bytes into the start of bArr. It returns -1 whenever nothing is copied,
        // which includes i equal to 0 while data remains.
        int min = Math.min(i, byteBuffer.remaining());
        if (min == 0) {
            return -1;
        }
        byteBuffer.get(bArr, 0, min);
        return min;
    }

    @Override
    public Set n() {
        Set<l_2> fragments = ((l_2) this.delegate).a();
        HashSet hashSet = new HashSet(fragments.size());
        // Nodes whose d is null are skipped. The result is a new set, separate from the nodes.
        for (l_2 node : fragments) {
            if (node.d != null) {
                hashSet.add(node.d);
            }
        }
        return hashSet;
    }

    @Override
    public void e(j_2 menu) {
    }

    @Override
    public short t() throws DefaultImageHeaderParser$Reader$EndOfFileException {
        ByteBuffer byteBuffer = (ByteBuffer) this.delegate;
        // Returns one unsigned byte in the range 0 to 255. An empty buffer throws without moving
        // the position.
        if (byteBuffer.remaining() >= 1) {
            return (short) (byteBuffer.get() & 255);
        }
        throw new DefaultImageHeaderParser$Reader$EndOfFileException();
    }

    @Override
    public boolean p(View view) {
        int currentItem = ((ViewPager2) view).getCurrentItem() + 1;
        ViewPager2 viewPager2 = (ViewPager2) ((s4.g_2) this.delegate).d;
        // The pager moves to the next page only when user input is enabled on viewPager2, but the method reports
        // true either way.
        if (viewPager2.isUserInputEnabled()) {
            viewPager2.setCurrentItem(currentItem, true);
        }
        return true;
    }

    // Reads a big-endian 16-bit value.
    @Override
    public int d() throws DefaultImageHeaderParser$Reader$EndOfFileException {
        // The left call runs first, so the first byte becomes the high byte; for example, bytes
        // 0x12 and 0x34 give 0x1234. If only one byte remains, it is consumed before the exception
        // is thrown.
        return (t() << 8) | t();
    }

    @Override
    public void b(j_2 menu, boolean z) {
        ((e0_2) this.delegate).r(menu);
    }

    @Override
    public int l() {
        return ((ContentInfo) this.delegate).getSource();
    }

    @Override
    public long skip(long j) {
        ByteBuffer byteBuffer = (ByteBuffer) this.delegate;
        // The skip is clamped to the remaining bytes, and the returned count can be smaller than
        // j. The cast cannot overflow because the minimum is at most remaining(), which is an int.
        int min = (int) Math.min(byteBuffer.remaining(), j);
        ((Buffer) byteBuffer).position(byteBuffer.position() + min);
        return min;
    }

    @Override
    public void s(Typeface typeface) {
        com.google.android.material.internal.c_2 helper = (com.google.android.material.internal.c_2) this.delegate;
        if (helper.m(typeface)) {
            helper.i(false);
        }
    }

    @Override
    public int getFlags() {
        return ((ContentInfo) this.delegate).getFlags();
    }

    @Override
    public boolean q(j_2 menu, MenuItem menuItem) {
        n_2 navigation = (n_2) this.delegate;
        navigation.getClass();
        navigation.getClass();
        return false;
    }

    @Override
    public ContentInfo h() {
        return (ContentInfo) this.delegate;
    }

    @Override
    public void m(int i, float f) {
    }

    @Override
    public Object call(Object obj) {
        // Kind 2 loads through ForumMenuActivity; every other kind assumes a MyPmFragment
        // delegate.
        switch (this.kind) {
            case 2:
                return ((ForumMenuActivity) this.delegate).loadForum((MelvodexForum) obj);
            default:
                return ((MyPmFragment) this.delegate).host.loadForum((MelvodexForum) obj);
        }
    }

    @Override
    public Task then(Object obj) {
        // Null settings complete the task with a null result rather than failing it, so the
        // startup chain continues but cached reports are not sent.
        if (((com.google.firebase.crashlytics.internal.settings.a_2) obj) == null) {
            Log.w("FirebaseCrashlytics", "Received null app settings at app startup. Cannot send cached reports", null);
            return Tasks.forResult(null);
        }
        z0.a_2 startup = (z0.a_2) this.delegate;
        com.google.firebase.crashlytics.internal.common.k_2.a((com.google.firebase.crashlytics.internal.common.k_2) startup.c);
        com.google.firebase.crashlytics.internal.common.k_2 k2Var = (com.google.firebase.crashlytics.internal.common.k_2) startup.c;
        k2Var.m.l(null, k2Var.e_2.a);
        k2Var.q.trySetResult(null);
        return Tasks.forResult(null);
    }

    @Override
    public Object then(Task task) {
        if (task.isSuccessful()) {
            return ((RecaptchaTasksClient) task.getResult()).executeTask((RecaptchaAction) this.delegate);
        }
        // A failed task carries an exception, and checkNotNull throws NullPointerException if it
        // does not.
        Exception exc = (Exception) Preconditions.checkNotNull(task.getException());
        // Only zzbu failures turn into a successful empty-string result; any other failure is
        // passed on as a failed task.
        if (!(exc instanceof zzbu)) {
            return Tasks.forException(exc);
        }
        if (Log.isLoggable("RecaptchaHandler", 4)) {
            exc.getMessage();
        }
        return Tasks.forResult("");
    }

    @Override
    public void k() {
        ((MessageListFragment) this.delegate).refresh(false);
    }

    public TaggedDelegate(TextView view) {
        this.kind = 1;
        this.delegate = new a1.i_2(view);
    }

    @Override
    public void onTabReset(int i) {
        // The four tab callbacks differ only in the action name they report. Items that are not
        // NotificationData are ignored, and i must be a valid index into the card's items.
        FeedCardViewHolder holder = (FeedCardViewHolder) this.delegate;
        Object item = holder.cardModel.getItems().get(i);
        if (item instanceof NotificationData) {
            holder.adapterBinder.onCardAction(CardActionName.TrendingCard_ForumFeed_Notification_Item_LongClick, (NotificationData) item, i);
        }
    }

    @Override
    public void onTabChanged(int i) {
        FeedCardViewHolder holder = (FeedCardViewHolder) this.delegate;
        Object item = holder.cardModel.getItems().get(i);
        if (item instanceof NotificationData) {
            holder.adapterBinder.onCardAction(CardActionName.TrendingCard_ForumFeed_Notification_Item_Click, (NotificationData) item, i);
        }
    }

    @Override
    public void onTabRefresh(int i) {
        FeedCardViewHolder holder = (FeedCardViewHolder) this.delegate;
        Object item = holder.cardModel.getItems().get(i);
        if (item instanceof NotificationData) {
            holder.adapterBinder.onCardAction(CardActionName.TrendingCard_ForumFeed_Notification_Avatar_Click, (NotificationData) item, i);
        }
    }

    @Override
    public Object construct() {
        Type type = (Type) this.delegate;
        // EnumMap needs a concrete key class. A raw type, or a first type argument that is a
        // variable or wildcard, throws JsonIOException.
        if (type instanceof ParameterizedType) {
            Type type2 = ((ParameterizedType) type).getActualTypeArguments()[0];
            if (type2 instanceof Class) {
                return new EnumMap((Class) type2);
            }
            throw new JsonIOException("Invalid EnumMap type: " + type.toString());
        }
        throw new JsonIOException("Invalid EnumMap type: " + type.toString());
    }

    @Override
    public void onTabScroll(int i, int i2) {
        FeedCardViewHolder holder = (FeedCardViewHolder) this.delegate;
        Object item = holder.cardModel.getItems().get(i);
        if (item instanceof NotificationData) {
            // Unlike the other tab callbacks, this one reports the nested position i2, not i.
            holder.adapterBinder.onCardAction(CardActionName.TrendingCard_ForumFeed_Notification_NestedItem_Click, (NotificationData) item, i2);
        }
    }

    public Type resolveVariable(TypeVariable typeVariable, com.google.common.reflect.f_2 resolver) {
        com.google.common.reflect.g_2 gVar = new com.google.common.reflect.g_2(typeVariable);
        // A mapped variable resolves to its mapped type. An unmapped one has its bounds resolved
        // instead, and it is returned unchanged when it has no bounds.
        Type type = (Type) ((ImmutableMap) this.delegate).get(gVar);
        if (type != null) {
            return new com.google.common.reflect.j_2(resolver).b(type);
        }
        Type[] bounds = typeVariable.getBounds();
        if (bounds.length == 0) {
            return typeVariable;
        }
        Type[] types = new com.google.common.reflect.j_2(resolver).c(bounds);
        // When u_2.a is set and resolving left the bounds equal, the original variable is reused.
        // Otherwise a new variable is built with the resolved bounds.
        return (com.google.common.reflect.u_2.a && Arrays.equals(bounds, types)) ? typeVariable : y_2.e(typeVariable.getGenericDeclaration(), typeVariable.getName(), types);
    }

    public void notifySelected(int position) {
        FeedCardAdapter feedAdapter = (FeedCardAdapter) this.delegate;
        FeedFragment feedFragment = feedAdapter.headerCard;
        if (feedFragment != null) {
            boolean z = false;
            // A position outside [0, itemCount) is tracked with a null card instead of throwing.
            // Nothing is tracked while headerCard is null.
            if (position >= 0 && position < feedAdapter.getItemCount()) {
                z = true;
            }
            Object card = z ? feedAdapter.getItem(position) : null;
            AnalyticsUtils.track(card, feedFragment.activity, feedFragment.adapter);
        }
    }

    @Override
    public void a(int i) {
    }

    @Override
    public boolean i(j_2 menu) {
        // Opening is forwarded to the window callback only if one is set, and the method always
        // returns true.
        Window.Callback window = ((e0_2) this.delegate).l.getCallback();
        if (window != null) {
            window.onMenuOpened(108, menu);
        }
        return true;
    }

    @Override
    public void u(int i) {
    }

    @Override
    public void onSoundToggle(boolean z) {
        AdEventListener.super.onSoundToggle(z);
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
        // Closing the ad and failing to show it both end in onAdDismissed, so the activity handles
        // the two cases alike.
        CreateMessageActivity.onAdDismissed(((DisplayIoAdSubscriber) this.delegate).activity);
    }

    @Override
    public void onShown(Ad ad) {
    }

    @Override
    public void onFailedToShow(Ad ad) {
        CreateMessageActivity.onAdDismissed(((DisplayIoAdSubscriber) this.delegate).activity);
    }

    /**
     * The caller picks kind; nothing checks that obj has the type which that kind's methods cast
     * to.
     */
    public TaggedDelegate(Object obj, int i) {
        this.kind = i;
        this.delegate = obj;
    }

    public TaggedDelegate(ByteBuffer byteBuffer) {
        this.kind = 21;
        this.delegate = byteBuffer;
        // The order is set on the caller's buffer itself, so other holders of the same buffer see
        // big-endian too.
        byteBuffer.order(ByteOrder.BIG_ENDIAN);
    }

    public TaggedDelegate(zzaf zzafVar) {
        this.kind = 14;
        // A null zzaf is rejected before anything is stored.
        Preconditions.checkNotNull(zzafVar);
        this.delegate = zzafVar;
    }

    public TaggedDelegate(int i) {
        this.kind = i;
        // Kind 19 leaves delegate null. Any kind not listed gets a HashSet, which getVersions and
        // LibraryVersionSet.describe require.
        switch (i) {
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

    public TaggedDelegate(androidx.media3.common.f_2 attributes) {
        this.kind = 11;
        AudioAttributes.Builder usage = new AudioAttributes.Builder().setContentType(attributes.a).setFlags(0).setUsage(attributes.b);
        int i = s_2.a;
        if (i >= 29) {
            androidx.media3.common.c_2.a(usage, 1);
        }
        if (i >= 32) {
            e.a(usage, 0);
        }
        this.delegate = usage.build();
    }

    public TaggedDelegate(ContentInfo contentInfo) {
        this.kind = 8;
        // getClass() makes a null ContentInfo throw NullPointerException here rather than later.
        contentInfo.getClass();
        this.delegate = (ContentInfo) contentInfo;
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

    public com.google.firebase.crashlytics.internal.settings.a_2 parseSettings(JSONObject jSONObject) throws JSONException {
        int i = jSONObject.getInt("settings_version");
        com.google.firebase.crashlytics.internal.settings.c_2 bVar;
        // Only settings_version 3 gets the l8.f_2 transform. Any other version is logged and falls
        // back to d_2, and a missing key throws JSONException.
        if (i != 3) {
            Log.e("FirebaseCrashlytics", "Could not determine SettingsJsonTransform for settings version " + i + ". Using default settings values.", null);
            bVar = new d_2(23);
        } else {
            bVar = new l8.f_2(23);
        }
        return bVar.i((w9.d_2) this.delegate, jSONObject);
    }
}
