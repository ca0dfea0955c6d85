/*
 * Gathers the parameters for opening a forum thread and, when built with an Activity, launches a
 * view intent that carries them. The three-argument constructor prepares an ACTION_VIEW intent
 * whose URI is the app's package name followed by "://thread/view_topic", and it seeds the forum
 * id and open mode. The chained setters then fill one shared ThreadParams object, and create()
 * attaches it as a Parcelable extra and starts the activity. The no-argument constructor leaves
 * the intent and Activity unset, so it only suits createWithoutIntent(), which returns the params
 * without launching anything.
 */
package com.melvodex.postlib.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.IntDef;

import com.melvodex.base.cache.dao.entity.PushNotification;
import com.melvodex.base.model.PushDataBean;
import com.melvodex.postlib.model.Topic;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class OpenThreadBuilder {
    public static class ORIGIN {
        public static final String LOGIN_FORCE_VIEW = "loginforceview";
    }

    /**
     * Source retention means this only lets lint check that open-mode ints come from these
     * constants; at run time openMode is a plain int, and any value is accepted.
     */
    @IntDef(value = {THREAD_OPEN_MODE_JUMP_TO_FIRST_POST, THREAD_OPEN_MODE_JUMP_TO_FIRST_UNREAD,
            THREAD_OPEN_MODE_JUMP_TO_MOST_RECENT, THREAD_OPEN_MODE_JUMP_TO_SPECIAL_POST,
            THREAD_OPEN_MODE_OPEN_THREAD_BY_PAGE, THREAD_OPEN_MODE_UNDEFINED, THREAD_OPEN_MODE_JUMP_TO_LATEST_POST})
    @Retention(RetentionPolicy.SOURCE)
    public @interface OpenMode {
    }

    public static final int THREAD_OPEN_MODE_JUMP_TO_FIRST_POST = 1;
    public static final int THREAD_OPEN_MODE_JUMP_TO_FIRST_UNREAD = 2;
    public static final int THREAD_OPEN_MODE_JUMP_TO_MOST_RECENT = 3;
    public static final int THREAD_OPEN_MODE_JUMP_TO_SPECIAL_POST = 4;

    /**
     * The values are not declared in numeric order (7 comes before 5 and 6). Each constant must
     * keep a distinct value, because the parcel stores only the int.
     */
    public static final int THREAD_OPEN_MODE_JUMP_TO_LATEST_POST = 7;
    public static final int THREAD_OPEN_MODE_OPEN_THREAD_BY_PAGE = 5;
    public static final int THREAD_OPEN_MODE_UNDEFINED = 6;

    private Intent mIntent;
    /**
     * Every setter writes into this one object and returns the builder, so calls can be chained in
     * any order before create() or createWithoutIntent().
     */
    private ThreadParams mThreadParams;
    private Activity mContext;

    public OpenThreadBuilder() {
        mThreadParams = new ThreadParams();
    }

    public OpenThreadBuilder(Activity context, int melvodexForumId, int openMode) {
        mThreadParams = new ThreadParams();
        this.mContext = context;
        mIntent = new Intent();
        mIntent = new Intent();
        // Because the URI scheme is the application's package name, the intent resolves to
        // whichever activity in the app declares a matching intent filter.
        mIntent.setAction(Intent.ACTION_VIEW);
        mIntent.setData(
                Uri.parse(mContext.getApplication().getPackageName() + "://thread/view_topic"));
        mThreadParams.melvodexForumId = melvodexForumId;
        mThreadParams.openMode = openMode;
        // The forum id is stored twice: here as a standalone int extra, and in the params.
        // setMelvodexForumId later updates only the params, so the two can differ.
        mIntent.putExtra("melvodex_forum_id", melvodexForumId);
    }

    public void create() {
        // The params are attached here rather than in the constructor, so every setter called
        // before create() is included in the extra.
        mIntent.putExtra("forum_thread_params", mThreadParams);
        // A request code of 0, the default, launches with plain startActivity and no result comes
        // back. Any nonzero code, for example setRequestCode(100), uses startActivityForResult, so
        // the Activity's onActivityResult receives that code.
        if (mThreadParams.requestCode != 0) {
            mContext.startActivityForResult(mIntent, mThreadParams.requestCode);
        } else {
            mContext.startActivity(mIntent);
        }
    }

    /**
     * Returns the live params object, not a copy, so later setter calls on this builder still
     * change it.
     */
    public ThreadParams createWithoutIntent() {
        return mThreadParams;
    }

    public OpenThreadBuilder setAdsChannel(String adsChannel) {
        mThreadParams.adsChannel = adsChannel;
        return this;
    }

    public OpenThreadBuilder setBackTo(String backTo) {
        mThreadParams.backTo = backTo;
        return this;
    }

    public OpenThreadBuilder setChannel(String channel) {
        mThreadParams.channel = channel;
        return this;
    }

    public OpenThreadBuilder setCountPerPage(int countPerPage) {
        mThreadParams.countPerPage = countPerPage;
        return this;
    }

    public OpenThreadBuilder setEvent(String event) {
        mThreadParams.event = event;
        return this;
    }

    public OpenThreadBuilder setForceShowThread(boolean forceShowThread) {
        mThreadParams.forceShowThread = forceShowThread;
        return this;
    }

    public OpenThreadBuilder setFrom(String from) {
        mThreadParams.from = from;
        return this;
    }

    public OpenThreadBuilder setIntentBackTo(int intentBackTo) {
        mThreadParams.intentBackTo = intentBackTo;
        return this;
    }

    public OpenThreadBuilder setIntentFrom(int intentFrom) {
        mThreadParams.intentFrom = intentFrom;
        return this;
    }

    public OpenThreadBuilder setIsFromFeed(boolean isFromFeed) {
        mThreadParams.isFromFeed = isFromFeed;
        return this;
    }

    public OpenThreadBuilder setIsFromPush(boolean isFromPush) {
        mThreadParams.isFromPush = isFromPush;
        return this;
    }

    public OpenThreadBuilder setIsFromTopTopicNotification(boolean isFromTopTopicNotification) {
        mThreadParams.isFromTopTopicNotification = isFromTopTopicNotification;
        return this;
    }

    public OpenThreadBuilder setIsNotifShared(boolean isNotifShared) {
        mThreadParams.isNotifShared = isNotifShared;
        return this;
    }

    public OpenThreadBuilder setIsShare(boolean isShare) {
        mThreadParams.isShare = isShare;
        return this;
    }

    public OpenThreadBuilder setNeedGetConfig(boolean needGetConfig) {
        mThreadParams.needGetConfig = needGetConfig;
        return this;
    }

    public OpenThreadBuilder setOpenMode(@OpenMode int openMode) {
        mThreadParams.openMode = openMode;
        return this;
    }

    public OpenThreadBuilder setOrigin(String origin) {
        mThreadParams.origin = origin;
        return this;
    }

    public OpenThreadBuilder setPage(int p) {
        mThreadParams.page = p;
        return this;
    }

    public OpenThreadBuilder setPushDdataBean(PushDataBean pushDataBean) {
        mThreadParams.pushDataBean = pushDataBean;
        return this;
    }

    public OpenThreadBuilder setPushNotification(PushNotification pushNotification) {
        mThreadParams.pushNotification = pushNotification;
        return this;
    }

    public OpenThreadBuilder setRequestCode(int requestCode) {
        mThreadParams.requestCode = requestCode;
        return this;
    }

    public OpenThreadBuilder setSubforumId(String subforumId) {
        mThreadParams.subforumId = subforumId;
        return this;
    }

    public OpenThreadBuilder setMelvodexForumId(int melvodexForumId) {
        mThreadParams.melvodexForumId = melvodexForumId;
        return this;
    }

    public OpenThreadBuilder setTopic(Topic topic) {
        mThreadParams.topic = topic;
        return this;
    }

    /**
     * Parcelable carrier for everything the thread screen receives. writeToParcel and the Parcel
     * constructor must handle fields in exactly the same order and with the same types, or every
     * later field is read misaligned.
     */
    public static class ThreadParams implements Parcelable {
        public int melvodexForumId;
        public Topic topic;
        public String topicId;
        public String topicTitle;
        public boolean isNew;
        public boolean isAnn;
        public int replyCount;
        public boolean needGetConfig;
        public String channel;
        public String backTo;

        public @OpenMode int openMode;
        public int requestCode = 0;

        /**
         * Stays "forum" unless setAdsChannel is called; a null written by writeString is read back
         * as null.
         */
        public String adsChannel = "forum";
        public String origin;

        public boolean isFromPush;
        public boolean forceShowThread;
        public String subforumId;
        public String from;
        public boolean isFromTopTopicNotification;
        public boolean isFromFeed;
        public int page;

        public int countPerPage;

        public PushNotification pushNotification;

        public boolean isNotifShared;
        public boolean isShare;

        public int intentFrom;

        public int intentBackTo;

        public String event;

        public PushDataBean pushDataBean;

        @Override
        public int describeContents() {
            // Returns 0 because no field is a file descriptor.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(melvodexForumId);
            // Topic and PushNotification go through Java serialization, so both must stay
            // Serializable; a null is written and read back as null.
            dest.writeSerializable(topic);
            dest.writeString(topicId);
            dest.writeString(topicTitle);
            // Booleans are written as single bytes, 1 or 0, and any nonzero byte is read back as
            // true.
            dest.writeByte((byte) (isNew ? 1 : 0));
            dest.writeByte((byte) (isAnn ? 1 : 0));
            dest.writeInt(replyCount);
            dest.writeByte((byte) (needGetConfig ? 1 : 0));
            dest.writeString(channel);
            dest.writeString(backTo);
            dest.writeInt(openMode);
            dest.writeInt(requestCode);
            dest.writeString(adsChannel);
            dest.writeString(origin);

            dest.writeByte((byte) (isFromPush ? 1 : 0));
            dest.writeByte((byte) (forceShowThread ? 1 : 0));
            dest.writeString(subforumId);
            dest.writeString(from);
            dest.writeByte((byte) (isFromTopTopicNotification ? 1 : 0));
            dest.writeByte((byte) (isFromFeed ? 1 : 0));
            dest.writeInt(page);

            dest.writeInt(countPerPage);
            dest.writeSerializable(pushNotification);
            dest.writeByte((byte) (isNotifShared ? 1 : 0));
            dest.writeByte((byte) (isShare ? 1 : 0));
            dest.writeInt(intentFrom);
            dest.writeInt(intentBackTo);
            dest.writeString(event);
        }

        /**
         * Private, so params come only from the builder or from a parcel; the enclosing class may
         * still call it, because Java lets it reach a nested class's private members.
         */
        private ThreadParams() {

        }

        /**
         * Reads fields in the same sequence writeToParcel writes them, so a new field must be
         * added at the same position in both.
         */
        public ThreadParams(Parcel in) {
            melvodexForumId = in.readInt();
            topic = (Topic) in.readSerializable();
            topicId= in.readString();
            topicTitle= in.readString();
            isNew = in.readByte() != 0;
            isAnn = in.readByte() != 0;
            replyCount = in.readInt();
            needGetConfig= in.readByte() != 0;
            channel= in.readString();
            backTo= in.readString();
            openMode = in.readInt();
            requestCode = in.readInt();
            adsChannel= in.readString();
            origin= in.readString();

            isFromPush = in.readByte() != 0;
            forceShowThread = in.readByte() != 0;
            subforumId = in.readString();
            from =in.readString();
            isFromTopTopicNotification = in.readByte() != 0;
            isFromFeed = in.readByte() != 0;
            page = in.readInt();

            countPerPage = in.readInt();
            pushNotification = (PushNotification) in.readSerializable();
            isNotifShared = in.readByte() != 0;
            isShare = in.readByte() != 0;
            intentFrom = in.readInt();
            intentBackTo = in.readInt();
            event = in.readString();
        }

        /**
         * Android looks up this static CREATOR field by name to rebuild ThreadParams from intent
         * extras.
         */
        public static final Creator<ThreadParams> CREATOR = new Creator<ThreadParams>() {
            @Override
            public ThreadParams createFromParcel(Parcel in) {
                return new ThreadParams(in);
            }

            @Override
            public ThreadParams[] newArray(int size) {
                return new ThreadParams[size];
            }
        };
    }
}
