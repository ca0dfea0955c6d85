package media.subtitle;

import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;

import androidx.media3.common.r_2;
import androidx.media3.exoplayer.drm.DrmSession;
import androidx.media3.exoplayer.drm.UnsupportedDrmException;

import media.source.EventDispatcher;

import com.bumptech.glide.load.EncodeStrategy;
import com.bumptech.glide.load.engine.a0_2;
import com.google.android.material.internal.f0_2;
import com.google.android.material.tabs.TabLayout;
import com.melvodex.base.model.GroupItem;
import com.melvodex.base.model.UserBean;
import com.melvodex.base.network.engine.IForumActionParse;
import com.melvodex.base.util.CollectionUtil;

import media.extractor.ExtractorOutput;
import media.extractor.SeekMap;
import media.extractor.TrackOutput;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.logging.Level;

import image.gif.FrameLoader;
import image.gif.GifDrawable;
import image.model.ModelLoaderFactory;
import image.model.MultiModelLoaderFactory;

import rx.Emitter;
import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;

import media.hls.MediaPlaylist;
import media.hls.MultivariantPlaylist;
import media.hls.PlaylistParser;
import media.hls.PlaylistParserFactory;

import media.mediacodec.CodecListCompat;

import adapter.MultiCallback;
import app.pool.ObjectFactory;
import datamatrix.encoder.Encoder;
import datamatrix.encoder.EncoderContext;

/**
 * Many unrelated callbacks in one object; only transform reads type, and every other method
 * behaves the same for all instances.
 */
public class MediaCodecHelper implements logging.LogHandler, image.load.CacheKeyUpdater, Func1, ExtractorOutput, time.TimeSource, ModelLoaderFactory, IForumActionParse, image.load.ResourceEncoder, Action1, Func2, media.drm.SessionManager, PlaylistParserFactory, Encoder, CodecListCompat, ObjectFactory {
    public final int type;

    public MediaCodecHelper(int type) {this.type = type;}

    @Override
    public boolean isFeatureSupported(String name, String mimeType, MediaCodecInfo.CodecCapabilities capabilities) {
        // Only secure-playback on video/avc is supported; capabilities are never consulted.
        return "secure-playback".equals(name) && "video/avc".equals(mimeType);
    }

    @Override
    public TrackOutput track(int id, int trackType) {
        // These extractor-output methods always throw, so an instance must not be used as
        // extractor output.
        throw new UnsupportedOperationException();
    }

    @Override
    public void seekMap(SeekMap seekMap) {
        throw new UnsupportedOperationException();
    }
    @Override
    public Object create() {
        return new ArrayList();
    }

    @Override
    public void setPlayer(Looper looper, media.analytics.PlayerId playerId) {

    }

    @Override
    public image.model.ModelLoader build(MultiModelLoaderFactory multiFactory) {
        return new image.model.StreamModelLoader(multiFactory.build(image.model.ImageUrl.class, InputStream.class), 1);
    }

    @Override
    public MediaCodecInfo getCodecInfoAt(int index) {
        return MediaCodecList.getCodecInfoAt(index);
    }

    @Override
    public Object call(Object o, Object o2) {
        // True when o2 equals o; a null o2 throws.
        return o2.equals(o);
    }

    @Override
    public void update(byte[] bytes, Object o, MessageDigest messageDigest) {

    }

    @Override
    public boolean isFeatureRequired(String feature, MediaCodecInfo.CodecCapabilities codecCapabilities) {
        return false;
    }

    @Override
    public int getCodecCount() {
        return MediaCodecList.getCodecCount();
    }

    @Override
    public long getTime() {
        return SystemClock.elapsedRealtime();
    }

    @Override
    public EncodeStrategy getEncodeStrategy(image.load.Options options) {
        return EncodeStrategy.SOURCE;
    }

    @Override
    public media.upstream.LoadableParser createPlaylistParser() {
        return new PlaylistParser(MultivariantPlaylist.EMPTY, null);
    }

    @Override
    public boolean encode(Object o, File file, image.load.Options options) {

        GifDrawable drawable = (GifDrawable) ((a0_2) o).get();
        try {
            ByteBuffer data = ((FrameLoader) drawable.state.frameLoader).gifDecoder.rawData;
            // Writes the raw GIF bytes unchanged; the read-only view has its own position, so the
            // decoder's buffer is not moved.
            image.util.ByteBufferUtil.toFile(data.asReadOnlyBuffer(), file);
            return true;
        } catch (IOException e) {
            if (Log.isLoggable("GifEncoder", Log.WARN)) {
                Log.w("GifEncoder", "Failed to encode GIF drawable data", e);
            }
            return false;
        }
    }

    @Override
    public void log(Level level, String message, Throwable cause) {
        System.out.println("[" + level + "] " + message);
        cause.printStackTrace(System.out);
    }

    @Override
    public void log(Level level, String message) {
        System.out.println("[" + level + "] " + message);
    }

    @Override
    public media.upstream.LoadableParser createPlaylistParser(MultivariantPlaylist mediaSourceList, MediaPlaylist shuffleOrder) {
        return new PlaylistParser(mediaSourceList, shuffleOrder);
    }

    @Override
    public media.drm.SessionReference preacquireSession(EventDispatcher mediaPeriodId, r_2 format) {
        return media.drm.SessionReference.EMPTY;
    }

    @Override
    public int getCryptoType(r_2 format) {
        // 1 exactly when format.p is non-null, the same formats acquireSession fails for.
        return format.p != null ? 1 : 0;
    }

    /**
     * C40 encoding: each character becomes values from 0 to 39, and three values pack into two
     * codewords. Stops at message end or when a triplet-boundary lookahead picks another mode.
     */
    @Override
    public void encode(EncoderContext context) {
        StringBuilder buffer = new StringBuilder();
        while (context.hasMoreCharacters()) {
            char c = context.currentChar();
            context.pos++;
            int count = encodeChar(buffer, c);

            // Only full triplets count, two codewords each: 7 values give 7 / 3 = 2, shifted once
            // to 4.
            int available = buffer.length() / 3 << 1;
            int curCodewordCount = context.codewords.length() + available;
            context.updateSymbolInfo(curCodewordCount);
            int remaining = context.symbolInfo.dataCapacity - curCodewordCount;

            if (!context.hasMoreCharacters()) {
                //Avoid having a single C40 value in the last triplet
                StringBuilder removed = new StringBuilder();
                // A trailing pair is kept only when exactly 2 codewords remain. Otherwise the last
                // character goes back to the context for the next mode.
                if ((buffer.length() % 3) == 2) {
                    if ((remaining < 2 || remaining > 2)) {
                        int length = buffer.length();
                        buffer.delete(length - count, length);
                        context.pos--;
                        count = encodeChar(removed, context.currentChar());
                        context.symbolInfo = null; //Force recalculation of symbol size
                    }
                }
                // Keeps handing characters back while one value dangles. It stops when the last
                // one took at most 3 values and exactly 1 codeword remains, which finishEncoding
                // handles.
                while ((buffer.length() % 3) == 1 && ((count <= 3 && remaining != 1) || count > 3)) {
                    int length = buffer.length();
                    buffer.delete(length - count, length);
                    context.pos--;
                    count = encodeChar(removed, context.currentChar());
                    context.symbolInfo = null; //Force recalculation of symbol size
                }
                break;
            }

            int count2 = buffer.length();
            // Checked only at triplet boundaries, so no partial triplet is left behind. Any answer
            // other than getChunkSize() resets encodingMode to 0.
            if ((count2 % 3) == 0) {
                int newMode = com.bumptech.glide.f_2.E(context.message,
                        context.pos, getChunkSize());
                if (newMode != getChunkSize()) {
                    context.encodingMode = 0;
                    break;
                }
            }
        }
        finishEncoding(context, buffer);
    }

    @Override
    public Object parseData(Object o) {
        if (!(o instanceof HashMap)) return null;
        return (HashMap<String, Object>) o;
    }
    @Override
    public void prepare() {

    }

    @Override
    public boolean secureDecodersExplicit() {
        return false;
    }

    @Override
    public MultiCallback acquireSession(EventDispatcher mediaPeriodId, r_2 format) {
        // No session without p; any other format always gets an error session reporting an
        // unsupported scheme.
        if (format.p == null) {
            return null;
        } else {
            return new MultiCallback(
                    new DrmSession.DrmSessionException(
                            new UnsupportedDrmException(UnsupportedDrmException.REASON_UNSUPPORTED_SCHEME),
                            6001), 12);
        }
    }

    @Override
    public void release() {

    }

    @Override
    public void endTracks() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void call(Object emitter) {
        ((Emitter) emitter).onCompleted();
    }

    /**
     * Types 5 and 10 wrap the text in a one-item Observable; any other type expects a Collection
     * of GroupItem.
     */
    public Object transform(Object o) {
        switch (type){
            case 5:
                return Observable.just((CharSequence) o);
            case 10:
                return Observable.just((CharSequence) o);
            default:
                // Flattens the UserBean children of all groups into one list and skips other child
                // types. Each bean is updated in place.
                Collection<GroupItem> groupItemList = (Collection<GroupItem>) o;
                ArrayList<UserBean> userBeanList = new ArrayList<>();
                if (CollectionUtil.notEmpty(groupItemList)) {
                    for (GroupItem groupsItem : groupItemList) {
                        if (CollectionUtil.notEmpty(groupsItem.getChildList())) {
                            for (Object item : groupsItem.getChildList()) {
                                if(item instanceof UserBean) {
                                    UserBean userBean = (UserBean) item;
                                    if(groupsItem.getMelvodexForum() != null) {
                                        userBean.setForumName(groupsItem.getMelvodexForum().getName());
                                    }
                                    userBeanList.add(userBean);
                                }
                            }
                        }
                    }
                }
                return userBeanList;
        }
    }

    /**
     * Returns how many values were appended, which encode deletes when backing off. ' ' gives 3,
     * '7' gives 55 - 48 + 4 = 11, 'A' gives 14; '!' gives shift 2 then 0.
     */
    public int encodeChar(StringBuilder buffer, char c) {
        if (c == ' ') {
            buffer.append('\3');
            return 1;
        }
        if (c >= '0' && c <= '9') {
            buffer.append((char) (c - 48 + 4));
            return 1;
        }
        if (c >= 'A' && c <= 'Z') {
            buffer.append((char) (c - 65 + 14));
            return 1;
        }
        if (c < ' ') {
            buffer.append('\0'); //Shift 1 Set
            buffer.append(c);
            return 2;
        }
        if (c <= '/') {
            buffer.append('\1'); //Shift 2 Set
            buffer.append((char) (c - 33));
            return 2;
        }
        if (c <= '@') {
            buffer.append('\1'); //Shift 2 Set
            buffer.append((char) (c - 58 + 15));
            return 2;
        }
        if (c <= '_') {
            buffer.append('\1'); //Shift 2 Set
            buffer.append((char) (c - 91 + 22));
            return 2;
        }
        if (c <= '\u007f') {
            buffer.append('\2'); //Shift 3 Set
            buffer.append((char) (c - 96));
            return 2;
        }
        buffer.append("\1\36"); //Shift 2, Upper Shift
        int count = 2;
        // Characters 128 to 255 are encoded as c - 128 after the upper shift, costing 3 or 4
        // values.
        count += encodeChar(buffer, (char) (c - 128));
        return count;
    }

    public int getChunkSize() {
        return 1;
    }
    public void finishEncoding(EncoderContext context, StringBuilder buffer) {
        int available = buffer.length() / 3 << 1;
        int unwritten = buffer.length() % 3;
        int curCodewordCount = context.codewords.length() + available;
        context.updateSymbolInfo(curCodewordCount);
        int remaining = context.symbolInfo.dataCapacity - curCodewordCount;

        // A pair is padded with shift 1 into a triplet; the 254 unlatch is written only when text
        // follows.
        if (unwritten == 2) {
            //Shift 1 for last character
            buffer.append('\0'); //Shift 1
            while (buffer.length() >= 3) {
                encodeTriplet(context, buffer);
            }
            if (context.hasMoreCharacters()) {
                context.writeChar('\u00fe');
            }
        } else {
            // One value pending and exactly one codeword of room: the triplets are flushed, and
            // pos-- hands the last character to the next mode.
            if (remaining == 1 && unwritten == 1) {
                while (buffer.length() >= 3) {
                    encodeTriplet(context, buffer);
                }
                if (context.hasMoreCharacters()) {
                    context.writeChar('\u00fe');
                }
                context.pos--;
            } else {
                // With nothing pending, unlatch unless the symbol is exactly full and the message
                // is done.
                if (unwritten == 0) {
                    while (buffer.length() >= 3) {
                        encodeTriplet(context, buffer);
                    }
                    if (remaining > 0 || context.hasMoreCharacters()) {
                        context.writeChar('\u00fe');
                    }
                } else {
                    throw new IllegalStateException("Unexpected case. Please report!");
                }
            }
        }

        context.encodingMode = 0;
    }

    /**
     * Packs the first three values into two codewords, so the buffer must hold at least three. 14,
     * 15, 16 give 1600*14 + 40*15 + 16 + 1 = 23017, written as 89 and 233; the maximum, 64000,
     * fits two bytes.
     */
    public static void encodeTriplet(EncoderContext context, StringBuilder buffer) {
        char c1 = buffer.charAt(0);
        char c2 = buffer.charAt(1);
        char c3 = buffer.charAt(2);
        int v = (1600 * c1) + (40 * c2) + c3 + 1;
        char cw1 = (char) (v / 256);
        char cw2 = (char) (v % 256);
        String cw = new String(new char[]{cw1, cw2});
        context.codewords.append(cw);
        buffer.delete(0, 3);
    }


    public void updateIndicatorBounds(TabLayout tabLayout, View startView, View endView, float positionOffset, Drawable indicator) {
        RectF startLayoutBounds = getTabIndicatorBounds(tabLayout, startView);
        RectF endLayoutBounds = getTabIndicatorBounds(tabLayout, endView);
        indicator.setBounds(
                animation.AnimationUtils.lerp(positionOffset, (int) startLayoutBounds.left, (int) endLayoutBounds.left),
                indicator.getBounds().top,
                animation.AnimationUtils.lerp(positionOffset, (int) startLayoutBounds.right, (int) endLayoutBounds.right),
                indicator.getBounds().bottom);
    }

    public static RectF getTabIndicatorBounds(TabLayout tabLayout, View contentViewOrNull) {
        if (contentViewOrNull == null) {
            return new RectF();
        } else if (!tabLayout.D && contentViewOrNull instanceof ui.tabs.TabView) {
            ui.tabs.TabView tabView = (ui.tabs.TabView) contentViewOrNull;
            int contentWidth = tabView.getContentWidth();
            int contentHeight = tabView.getContentHeight();
            int minIndicatorWidth = (int) f0_2.d(tabView.getContext(), 24);
            if (contentWidth < minIndicatorWidth) {
                contentWidth = minIndicatorWidth;
            }

            int tabViewCenterX = (tabView.getLeft() + tabView.getRight()) / 2;
            int tabViewCenterY = (tabView.getTop() + tabView.getBottom()) / 2;
            // Integer halving: a tab from 100 to 300 with content 81 wide gives 160 to 240.
            int contentLeftX = tabViewCenterX - contentWidth / 2;
            int contentTopY = tabViewCenterY - contentHeight / 2;
            int contentRightX = tabViewCenterX + contentWidth / 2;
            int contentBottomY = tabViewCenterY + contentHeight / 2;
            return new RectF((float) contentLeftX, contentTopY,
                    (float) contentRightX, contentBottomY);
        } else {
            return new RectF(contentViewOrNull.getLeft(), contentViewOrNull.getTop(),
                    contentViewOrNull.getRight(), contentViewOrNull.getBottom());
        }
    }

    public static Path createLinePath(float startX, float startY, float endX, float endY) {
        Path path = new Path();
        path.moveTo(startX, startY);
        path.lineTo(endX, endY);
        return path;
    }
}
