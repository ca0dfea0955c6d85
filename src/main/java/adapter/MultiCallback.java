package adapter;

import android.media.MediaCodec;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;
import android.view.View;
import android.widget.Toast;

import androidx.core.view.WindowInsetsCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.media3.common.ParserException;
import androidx.media3.exoplayer.drm.DrmSession;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.syledor.tapatalkpro.directory.tapatalklogin.ObJoinActivity;
import com.syledor.tapatalkpro.forum.createforum.ManageGroupActivity;
import com.syledor.tapatalkpro.ics.slidingMenu.SlidingMenuActivity;
import com.melvodex.base.analytics.MelvodexTracker;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.forum.TkAccountManager;
import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.model.UserBean;
import com.melvodex.base.network.engine.EngineResponse;
import com.melvodex.base.network.engine.MelvodexEngine;
import com.melvodex.base.network.engine.MelvodexResponse;
import com.melvodex.base.network.engine.TryTwiceCallBackInterface;
import com.melvodex.base.util.BaseEventBusUtil;
import com.melvodex.base.util.CollectionUtil;
import com.melvodex.base.util.EventBusItem;
import com.melvodex.base.util.KeyBoardUtils;
import com.melvodex.base.util.StringUtil;
import com.melvodex.postlib.action.MultiCheckAction;

import java.util.Objects;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.UUID;

import rx.Emitter;
import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.FuncN;

public final class MultiCallback implements TryTwiceCallBackInterface, signin.SignInCallback, Func1, androidx.core.view.OnApplyWindowInsetsListener, listener.CompletionCallback, accessibility.ViewCommand, playback.PlaybackComponent, FuncN, codec.InputBufferQueue  {

    public final int kind;

    public MultiCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    public MultiCallback(int kind) {
        this.kind = kind;
        switch (kind) {
            case 18:
                target = new holder.ValueHolder(24);
                break;
        }
    }

    public Object target;

    @Override
    public void callBack(EngineResponse engineResponse) {

        menu.MarkAllReadCallBack markAllReadCallBack = (menu.MarkAllReadCallBack) target;
        if(markAllReadCallBack != null){
            SlidingMenuActivity act = markAllReadCallBack.activity;

            if(engineResponse != null && engineResponse.isSuccess()){

                HashMap<String, Object> responseM = (HashMap<String, Object>) engineResponse.getResponse();
                boolean isSuccess = (boolean) responseM.get("result");

                if(isSuccess){
                    String msg = "";
                    if(responseM.containsKey("result_text")){
                        try {
                            msg = new String((byte[])responseM.get("result_text"), "UTF-8");
                        }catch (Exception e){
                            msg = new String((byte[])responseM.get("result_text"));
                        }
                    }

                    BaseEventBusUtil.post("com.syledor.tapatalkpro.activity|home_markallread");
                    if (!StringUtil.isEmpty(msg))
                        Toast.makeText(act, msg, Toast.LENGTH_LONG).show();

                }
            }else {
                Toast.makeText(act,engineResponse.getErrorMessage(),Toast.LENGTH_LONG).show();
            }

        }

    }

    @Override
    public Object call(Object[] args) {
        forumlist.ForumListFragment fragment = (forumlist.ForumListFragment) target;
        if (!fragment.listAdapter.forums.isEmpty()) {
            ArrayList<MelvodexForum> arrayList = new ArrayList<>(fragment.listAdapter.forums);
            Collections.sort(arrayList, new androidx.coordinatorlayout.widget.i_2(12));
            fragment.listAdapter.forums.clear();
            fragment.listAdapter.forums.addAll(arrayList);
        }
        return (model.ForumListResult) args[args.length - 1];
    }

    @Override
    public Object call(Object args) {
        switch (kind) {
            case 4: {
                MelvodexForum tks = (MelvodexForum) args;
                return ((forumpicker.ForumPickerPresenter) target).loader.load(tks);
            }
            case 5: {
                ForumStatus status = (ForumStatus) args;
                return status == null || ((search.ForumSearchHelper) target).searchDisabled ?
                        Observable.just(new ArrayList<>()) : (status.isLogin() ?
                        (status.isCanSearch() ?
                                Observable.create(new search.SearchOnSubscribe((search.ForumSearchHelper) target, status),
                                        Emitter.BackpressureMode.BUFFER) :
                                Observable.just(new ArrayList<>())) :
                        (status.isGuestSearch() ?
                                Observable.create(new search.SearchOnSubscribe((search.ForumSearchHelper) target, status),
                                        Emitter.BackpressureMode.BUFFER) :
                                Observable.create(new search.PreSearchOnSubscribe((search.ForumSearchHelper) target, status),
                                        Emitter.BackpressureMode.BUFFER).flatMap(new rxutil.ResultMapper(this, 8))));
            }
            default: {
                FollowCheckData items = (FollowCheckData) args;
                List<UserBean> userBeanList = items.users;
                LinkedHashMap<String, UserBean> itemMap = new LinkedHashMap<>();
                if (CollectionUtil.notEmpty(userBeanList)) {
                    for (UserBean userBean: userBeanList) {
                        itemMap.put(userBean.getForumUserDisplayNameOrUserName() + "-" + userBean.getFuid(), userBean);
                    }
                    items.users.clear();
                    items.users.addAll(itemMap.values());
                }
                follow.FollowListPresenter fragmnet = (follow.FollowListPresenter) target;
                String userId = fragmnet.forumStatus.isLogin() ? fragmnet.forumStatus.getUserId() : null;
                return new MultiCheckAction(fragmnet.context).rxCheckFollowRelationship(userBeanList, fragmnet.forumStatus.getForumId(),
                        userId).map(new rxutil.ResultMapper(items, 19));
            }
        }
    }

    // Kind 8 fills an Observable.create emitter.
    public void emit(Object args) {
        Emitter emitter = (Emitter) args;
        ArrayList list = new ArrayList<>();
        if (StringUtil.notEmpty("")) {
            list.add("");
        }
        app.forum.PmActionHelper task = (app.forum.PmActionHelper) target;
        new MelvodexEngine(new com.syledor.tapatalkpro.link.EngineCallback(14, this, emitter), task.forumStatus, task.context)
                .syncCall("mark_pm_read", list);
    }

    @Override
    public void onCompleted() {
        switch (kind) {
            case 11: {
                ((forumhome.ForumHomeFragment) target).refresh(true);
                break;
            }
            default: {
                forumfeed.FeedFragment context = (forumfeed.FeedFragment) target;
                if (!context.isLoading) {
                    context.loadData();
                }
            }
        }
    }

    @Override
    public void updateSubclassDialog(int progres) {
    }

    @Override
    public void onSignInResult(boolean isSuccess, MelvodexResponse msg) {
        switch (kind) {
            case 1: {
                account.LoginDialogFragment dialogFragment = (account.LoginDialogFragment) target;
                dialogFragment.loadingDialog.dismiss();
                if (isSuccess) {
                    if (androidx.datastore.preferences.a_2.t(dialogFragment.activity).size() > 0) {
                        androidx.credentials.f_2.L(dialogFragment.activity);
                    }
                    androidx.credentials.f_2.u(dialogFragment.activity);
                    KeyBoardUtils.hideSoftKeyb(dialogFragment.activity, dialogFragment.inputView);
                    account.signin.SignInHelper.finishSignIn(dialogFragment.activity, false);

                    if(dialogFragment.activity instanceof ObJoinActivity &&((ObJoinActivity) dialogFragment.activity).fromFeed ){
                        BaseEventBusUtil.post(new EventBusItem("Event_name_feed_sign_success"));
                    }
                }
                break;
            }
            case 2: {
                account.RegisterDialogFragment dialogFragment = (account.RegisterDialogFragment) target;
                dialogFragment.loadingDialog.dismiss();
                if (isSuccess) {
                    if (androidx.datastore.preferences.a_2.t(dialogFragment.activity).size() > 0) {
                        androidx.credentials.f_2.L(dialogFragment.activity);
                    }
                    androidx.credentials.f_2.u(dialogFragment.activity);
                    account.signin.SignInHelper.finishSignIn(dialogFragment.activity, false);
                }
                break;
            }
            default: {
                account.UpdateAccountFragment frag = (account.UpdateAccountFragment) target;
                frag.loadingDialog.dismiss();
                androidx.datastore.preferences.a_2.t(frag.activity);
                if (isSuccess) {
                    HashMap<String, Object> analyticsMap = androidx.fragment.app.o0_2.t("Success", "true");
                    MelvodexTracker.getInstance().trackEvent("Update \uff1aUpdate click Complete", analyticsMap, MelvodexTracker.TrackerType.ALL);

                } else {
                    HashMap<String, Object> analyticsMap = androidx.fragment.app.o0_2.t("Success", "false");
                    if (msg != null) {
                        analyticsMap.put("Fail Reason", msg.getDescription());
                    }
                    MelvodexTracker.getInstance().trackEvent("Update \uff1aUpdate click Complete", analyticsMap, MelvodexTracker.TrackerType.ALL);
                }
                if (isSuccess) {
                    androidx.credentials.f_2.L(frag.activity);
                    androidx.credentials.f_2.u(frag.activity);
                    if (frag.activity == null)
                        frag.activity = (ui.HostActivity) frag.getActivity();
                    KeyBoardUtils.hideSoftKeyb(frag.activity, frag.inputView);

                    account.signin.SignInHelper.finishSignIn(frag.activity, false);
                }
                break;
            }
        }
    }

    @Override
    public void setTryTwice(boolean bool) {
    }

    @Override
    public boolean getTryTwice() {
        return false;
    }

    @Override
    public void tryFailed(String result) {

    }

    @Override
    public void setOpCancel(boolean valuse) {

    }

    @Override
    public boolean isOpCancel() {
        return false;
    }

    @Override
    public void setSaxCall(boolean valuse) {

    }

    @Override
    public boolean getSaxCall() {
        return false;
    }

    //DrmSession

    public DrmSession.DrmSessionException getDrmSessionException() {
        return (DrmSession.DrmSessionException) target;
    }

    public UUID getWidevineUuid() {
        return androidx.media3.common.i_2.a;
    }

    public crypto.CryptoSettings getCryptoSettings() {
        return null;
    }

    public int getState() {
        return 1;
    }

    //CodecAdapter

    @Override
    public void queueInputBuffer(int index, long presentationTimeUs, int size, int flags) {
        ((MediaCodec) target).queueInputBuffer(index, 0, size, presentationTimeUs, flags);
    }

    @Override
    public void shutdown() {
    }

    @Override
    public void queueSecureInputBuffer(int index, crypto.BufferCryptoInfo info, long presentationTimeUs, int flags) {
        ((MediaCodec) target).queueSecureInputBuffer(index,0, info.frameworkCryptoInfo, presentationTimeUs, flags);
    }
    
    @Override
    public void start() {
    }

    @Override
    public void setParameters(Bundle params) {
        ((MediaCodec) target).setParameters(params);
    }
    
    @Override
    public void flush() {
    }

    public void onFormatSelected(mediaformat.TrackFormat format) {
    }

    public void onFormat(mediaformat.TrackFormat format) {
    }

    @Override
    public void waitUntilQueueingComplete() {
    }

    // Handles binary Matroska elements and block payloads.
    public void parseEbmlBlock(int id, int contentSize, extractor.ExtractorInputSource input) throws ParserException {
        mkv.MkvParser reader = (mkv.MkvParser) target;
        SparseArray mTracks = reader.tracks;
        if (id == 161 || id == 163) {
            util.ParsableBytes scratch = reader.scratch;
            if (reader.blockState == 0) {
                mkv.VarIntDecoder varintReader = reader.varintReader;
                reader.blockTrackNumber = (int) varintReader.readUnsignedVarint(input, false, true, 8);
                reader.blockTrackNumberLength = varintReader.length;
                // time unset
                reader.blockDurationUs = -9223372036854775807L;
                reader.blockState = 1;
                scratch.reset(0);
            }
            mkv.MkvTrack track = (mkv.MkvTrack) mTracks.get(reader.blockTrackNumber);
            if (track == null) {
                input.skipFully(contentSize - reader.blockTrackNumberLength);
                reader.blockState = 0;
                return;
            }
            int blockFlags;
            track.output.getClass();
            if (reader.blockState == 1) {
                reader.readScratch(input, 3);
                int lacing = (scratch.data[2] & 0x06) >> 1;
                if (lacing == 0) {
                    reader.blockSampleCount = 1;
                    int[] sampleSizes = reader.blockSampleSizes;
                    if (sampleSizes == null) {
                        sampleSizes = new int[1];
                    } else if (sampleSizes.length < 1) {
                        sampleSizes = new int[Math.max(sampleSizes.length * 2, 1)];
                    }
                    reader.blockSampleSizes = sampleSizes;
                    sampleSizes[0] = contentSize - reader.blockTrackNumberLength - 3;
                } else {
                    // Read the lace size.
                    reader.readScratch(input, 4);
                    int sampleCount = (scratch.data[3] & 0xFF) + 1;
                    reader.blockSampleCount = sampleCount;
                    int[] sampleSizes = reader.blockSampleSizes;
                    if (sampleSizes == null) {
                        sampleSizes = new int[sampleCount];
                    } else if (sampleSizes.length < sampleCount) {
                        sampleSizes = new int[Math.max(sampleSizes.length * 2, sampleCount)];
                    }
                    reader.blockSampleSizes = sampleSizes;
                    if (lacing == 2) {
                        // Fixed-size lacing.
                        int laceSize = (contentSize - reader.blockTrackNumberLength - 4) / reader.blockSampleCount;
                        Arrays.fill(sampleSizes, 0, reader.blockSampleCount, laceSize);
                    } else if (lacing == 1) {
                        // Xiph lacing.
                        int totalSamplesSize = 0;
                        int byteValue = 0;
                        int byteCount = 4;
                        for (int sampleIndex = 0; sampleIndex < reader.blockSampleCount - 1; sampleIndex++) {
                            reader.blockSampleSizes[sampleIndex] = 0;
                            do {
                                reader.readScratch(input, ++byteCount);
                                byteValue = scratch.data[byteCount - 1] & 0xFF;
                                reader.blockSampleSizes[sampleIndex] += byteValue;
                            } while (byteValue == 0xFF);
                            totalSamplesSize += reader.blockSampleSizes[sampleIndex];
                        }
                        reader.blockSampleSizes[reader.blockSampleCount - 1] =
                                contentSize - reader.blockTrackNumberLength - byteCount - totalSamplesSize;
                    } else if (lacing == 3) {
                        // EBML lacing.
                        int totalSamplesSize = 0;
                        int byteCount = 4;
                        for (int sampleIndex = 0; sampleIndex < reader.blockSampleCount - 1; sampleIndex++) {
                            reader.blockSampleSizes[sampleIndex] = 0;

                            int readIndex = byteCount + 1;
                            reader.readScratch(input, readIndex);
                            if (scratch.data[byteCount] == 0) {
                                throw ParserException.createForMalformedContainer("No valid varint length mask found",
                                        /* cause= */ null);
                            }
                            long varintValue = 0;
                            int endIndex = readIndex;
                            for (int j = 0; j < 8; j++) {
                                int lengthMask = 1 << (7 - j);
                                if ((scratch.data[byteCount] & lengthMask) != 0) {
                                    endIndex = readIndex + j;
                                    reader.readScratch(input, endIndex);
                                    varintValue = (scratch.data[byteCount] & 0xFF) & ~lengthMask;
                                    for (; readIndex < endIndex; readIndex++) {
                                        varintValue = varintValue << 8 | scratch.data[readIndex] & 0xFF;
                                    }
                                    if (sampleIndex > 0) {
                                        varintValue -= (1L << (6 + j * 7)) - 1;
                                    }
                                    break;
                                }
                            }
                            if (varintValue < Integer.MIN_VALUE || varintValue > Integer.MAX_VALUE) {
                                throw ParserException.createForMalformedContainer(
                                        "EBML lacing sample size out of range.", /* cause= */ null);
                            }
                            int intValue = (int) varintValue;
                            reader.blockSampleSizes[sampleIndex] = sampleIndex == 0 ? intValue : reader.blockSampleSizes[sampleIndex - 1] + intValue;
                            totalSamplesSize += reader.blockSampleSizes[sampleIndex];
                            byteCount = endIndex;
                        }
                        reader.blockSampleSizes[reader.blockSampleCount - 1] =
                                contentSize - reader.blockTrackNumberLength - byteCount - totalSamplesSize;
                    } else {
                        throw ParserException.createForMalformedContainer(
                                "Unexpected lacing value: " + lacing, /* cause= */ null);
                    }
                }

                int timecode = (scratch.data[0] << 8) | (scratch.data[1] & 0xFF);
                reader.blockTimeUs = reader.clusterTimecodeUs + reader.scaleTimecodeToUs(timecode);
                blockFlags =
                        (track.type == 2 || (id == 163 && (scratch.data[2] & 0x80) == 0x80))
                        ? 1
                        : 0;
                reader.blockFlags = blockFlags;
                reader.blockState = 2;
                reader.blockSampleIndex = 0;
            }

            if (id == 163) {
                while (reader.blockSampleIndex < reader.blockSampleCount) {
                    int size = reader.writeSampleData(input, track, reader.blockSampleSizes[reader.blockSampleIndex], false);
                    long sampleTimeUs = reader.blockTimeUs + (reader.blockSampleIndex * track.defaultSampleDurationNs) / 1000;
                    reader.commitSampleToOutput(track, sampleTimeUs, reader.blockFlags, size, /* offset= */ 0);
                    reader.blockSampleIndex++;
                }
                reader.blockState = 0;
            } else {
                while (reader.blockSampleIndex < reader.blockSampleCount) {
                    reader.blockSampleSizes[reader.blockSampleIndex] =
                            reader.writeSampleData(input, track, reader.blockSampleSizes[reader.blockSampleIndex], true);
                    reader.blockSampleIndex++;
                }
            }
        } else if (id == 165) {
            if (reader.blockState == 2) {
                mkv.MkvTrack blockAdditionalTrack = (mkv.MkvTrack) mTracks.get(reader.blockTrackNumber);
                if (reader.blockAdditionalId == 4 && "V_VP9".equals(blockAdditionalTrack.codecId)) {
                    util.ParsableBytes blockAdditionalData = reader.blockAdditionalData;
                    blockAdditionalData.reset(contentSize);
                    input.readFully(blockAdditionalData.data, 0, contentSize, false);
                } else {
                    input.skipFully(contentSize);
                }
            }
        } else {
            switch (id) {
                case 16877: {
                    reader.assertInTrackEntry(id);
                    mkv.MkvTrack currentTrack = reader.currentTrack;
                    int blockAddIdType = currentTrack.blockAddIdType;
                    if (blockAddIdType != 1685485123 && blockAddIdType != 1685480259) {
                        input.skipFully(contentSize);
                        break;
                    }
                    input.readFully(currentTrack.dolbyVisionConfigBytes = new byte[contentSize], 0, contentSize, false);
                    break;
                }
                case 16981:
                    reader.assertInTrackEntry(id);
                    input.readFully(reader.currentTrack.sampleStrippedBytes = new byte[contentSize], 0, contentSize, false);
                    break;
                case 18402: {
                    byte[] keyId = new byte[contentSize];
                    input.readFully(keyId, 0, contentSize, false);
                    reader.assertInTrackEntry(id);
                    reader.currentTrack.cryptoData = new extractor.EncryptionData(1, keyId, 0, 0);
                    break;
                }
                case 21419: {
                    if (contentSize < 0 || contentSize > 4) {
                        throw ParserException.createForMalformedContainer(
                                "Invalid SeekID size: " + contentSize, /* cause= */ null);
                    }
                    util.ParsableBytes seekEntryIdBytes = reader.seekEntryIdBytes;
                    Arrays.fill(seekEntryIdBytes.data, (byte) 0);
                    input.readFully(seekEntryIdBytes.data, 4 - contentSize, contentSize, false);
                    seekEntryIdBytes.setPosition(0);
                    reader.seekEntryId = (int) seekEntryIdBytes.readUnsignedInt();
                    break;
                }
                case 25506:
                    reader.assertInTrackEntry(id);
                    input.readFully(reader.currentTrack.codecPrivate = new byte[contentSize], 0, contentSize, false);
                    break;
                case 30322:
                    reader.assertInTrackEntry(id);
                    input.readFully(reader.currentTrack.projectionData = new byte[contentSize], 0, contentSize, false);
                    break;
                default:
                    throw ParserException.createForMalformedContainer("Unexpected id: " + id, /* cause= */ null);
            }
        }
    }

    // Handles integer Matroska elements.
    public void parseEbmlElement(int id, long value) throws ParserException {
        mkv.MkvParser reader = (mkv.MkvParser) target;
        switch (id) {
            case 20529:
                if (value != 0L) {
                    throw ParserException.createForMalformedContainer(
                            "ContentEncodingOrder " + value + " not supported", /* cause= */ null);
                }
                break;
            case 20530:
                if (value != 1L) {
                    throw ParserException.createForMalformedContainer(
                            "ContentEncodingScope " + value + " not supported", /* cause= */ null);
                }
                break;
            case 131:
                reader.assertInTrackEntry(id);
                reader.currentTrack.type = (int) value;
                break;
            case 136:
                reader.assertInTrackEntry(id);
                reader.currentTrack.flagDefault = value == 1L;
                break;
            case 155:
                reader.blockDurationUs = reader.scaleTimecodeToUs(value);
                break;
            case 159:
                reader.assertInTrackEntry(id);
                reader.currentTrack.channelCount = (int) value;
                break;
            case 176:
                reader.assertInTrackEntry(id);
                reader.currentTrack.width = (int) value;
                break;
            case 179:
                reader.assertInCues(id);
                reader.cueTimesUs.add(reader.scaleTimecodeToUs(value));
                break;
            case 186:
                reader.assertInTrackEntry(id);
                reader.currentTrack.height = (int) value;
                break;
            case 215:
                reader.assertInTrackEntry(id);
                reader.currentTrack.number = (int) value;
                break;
            case 231:
                reader.clusterTimecodeUs = reader.scaleTimecodeToUs(value);
                break;
            case 238:
                reader.blockAdditionalId = (int) value;
                break;
            case 241:
                if (!reader.seenClusterPositionForCurrentCuePoint) {
                    reader.assertInCues(id);
                    reader.cueClusterPositions.add(value);
                    reader.seenClusterPositionForCurrentCuePoint = true;
                }
                break;
            case 251:
                reader.blockHasReferenceBlock = true;
                break;
            case 16871:
                reader.assertInTrackEntry(id);
                reader.currentTrack.blockAddIdType = (int) value;
                break;
            case 16980:
                if (value != 3L) {
                    throw ParserException.createForMalformedContainer(
                            "ContentCompAlgo " + value + " not supported", /* cause= */ null);
                }
                break;
            case 17029:
                if (value < 1L || value > 2L) {
                    throw ParserException.createForMalformedContainer(
                            "DocTypeReadVersion " + value + " not supported", /* cause= */ null);
                }
                break;
            case 17143:
                if (value != 1L) {
                    throw ParserException.createForMalformedContainer(
                            "EBMLReadVersion " + value + " not supported", /* cause= */ null);
                }
                break;
            case 18401:
                if (value != 5L) {
                    throw ParserException.createForMalformedContainer(
                            "ContentEncAlgo " + value + " not supported", /* cause= */ null);
                }
                break;
            case 18408:
                if (value != 1L) {
                    throw ParserException.createForMalformedContainer(
                            "AESSettingsCipherMode " + value + " not supported", /* cause= */ null);
                }
                break;
            case 21420:
                // Stored relative to the segment content, made absolute here.
                reader.seekEntryPosition = value + reader.segmentContentPosition;
                break;
            case 21432: {
                int layout = (int) value;
                reader.assertInTrackEntry(id);
                switch (layout) {
                    case 0:
                        reader.currentTrack.stereoMode = 0;
                        break;
                    case 1:
                        reader.currentTrack.stereoMode = 2;
                        break;
                    case 3:
                        reader.currentTrack.stereoMode = 1;
                        break;
                    case 15:
                        reader.currentTrack.stereoMode = 3;
                        break;
                    default:
                        break;
                }
                break;
            }
            case 21680:
                reader.assertInTrackEntry(id);
                reader.currentTrack.displayWidth = (int) value;
                break;
            case 21682:
                reader.assertInTrackEntry(id);
                reader.currentTrack.displayUnit = (int) value;
                break;
            case 21690:
                reader.assertInTrackEntry(id);
                reader.currentTrack.displayHeight = (int) value;
                break;
            case 21930:
                reader.assertInTrackEntry(id);
                reader.currentTrack.flagForced = value == 1L;
                break;
            case 21938: {
                reader.assertInTrackEntry(id);
                mkv.MkvTrack currentTrack = reader.currentTrack;
                currentTrack.hasColorInfo = true;
                currentTrack.bitsPerChannel = (int) value;
                break;
            }
            case 21945:
                reader.assertInTrackEntry(id);
                switch ((int) value) {
                    case 1:
                        reader.currentTrack.colorRange = 2;
                        break;
                    case 2:
                        reader.currentTrack.colorRange = 1;
                        break;
                    default:
                        break;
                }
                break;
            case 21946: {
                reader.assertInTrackEntry(id);
                int colorTransfer = androidx.media3.common.j_2.d((int) value);
                if (colorTransfer != -1) {
                    reader.currentTrack.colorTransfer = colorTransfer;
                }
                break;
            }
            case 21947: {
                reader.assertInTrackEntry(id);
                reader.currentTrack.hasColorInfo = true;
                int colorSpace = androidx.media3.common.j_2.c((int) value);
                if (colorSpace != -1) {
                    reader.currentTrack.colorSpace = colorSpace;
                }
                break;
            }
            case 21948:
                reader.assertInTrackEntry(id);
                reader.currentTrack.maxContentLuminance = (int) value;
                break;
            case 21949:
                reader.assertInTrackEntry(id);
                reader.currentTrack.maxFrameAverageLuminance = (int) value;
                break;
            case 21998:
                reader.assertInTrackEntry(id);
                reader.currentTrack.maxBlockAdditionId = (int) value;
                break;
            case 22186:
                reader.assertInTrackEntry(id);
                reader.currentTrack.codecDelayNs = value;
                break;
            case 22203:
                reader.assertInTrackEntry(id);
                reader.currentTrack.seekPreRollNs = value;
                break;
            case 25188:
                reader.assertInTrackEntry(id);
                reader.currentTrack.audioBitDepth = (int) value;
                break;
            case 30114:
                reader.blockGroupDiscardPaddingNs = value;
                break;
            case 30321:
                reader.assertInTrackEntry(id);
                switch ((int) value) {
                    case 0:
                        reader.currentTrack.projectionType = 0;
                        break;
                    case 1:
                        reader.currentTrack.projectionType = 1;
                        break;
                    case 2:
                        reader.currentTrack.projectionType = 2;
                        break;
                    case 3:
                        reader.currentTrack.projectionType = 3;
                        break;
                    default:
                        break;
                }
                break;
            case 2352003:
                reader.assertInTrackEntry(id);
                reader.currentTrack.defaultSampleDurationNs = (int) value;
                break;
            case 2807729:
                reader.timecodeScale = value;
                break;
            default:
                break;
        }
    }

    // Handles the start of Matroska master elements.
    public void parseEbmlSegment(int id, long unknownElementSize, long contentPosition) throws ParserException {
        mkv.MkvParser reader = (mkv.MkvParser) target;
        util.MediaSupport.checkNotNull(reader.extractorOutput);
        switch (id) {
            case 160:
                reader.blockHasReferenceBlock = false;
                reader.blockGroupDiscardPaddingNs = 0L;
                break;
            case 174: {
                mkv.MkvTrack track = new mkv.MkvTrack();
                track.width = -1;
                track.height = -1;
                track.bitsPerChannel = -1;
                track.displayWidth = -1;
                track.displayHeight = -1;
                track.displayUnit = 0;
                track.projectionType = -1;
                track.projectionPoseYaw = 0.0F;
                track.projectionPosePitch = 0.0F;
                track.projectionPoseRoll = 0.0F;
                track.projectionData = null;
                track.stereoMode = -1;
                track.hasColorInfo = false;
                track.colorSpace = -1;
                track.colorTransfer = -1;
                track.colorRange = -1;
                track.maxContentLuminance = 1000;
                track.maxFrameAverageLuminance = 200;
                track.primaryRChromaticityX = -1.0F;
                track.primaryRChromaticityY = -1.0F;
                track.primaryGChromaticityX = -1.0F;
                track.primaryGChromaticityY = -1.0F;
                track.primaryBChromaticityX = -1.0F;
                track.primaryBChromaticityY = -1.0F;
                track.whitePointChromaticityX = -1.0F;
                track.whitePointChromaticityY = -1.0F;
                track.maxMasteringLuminance = -1.0F;
                track.minMasteringLuminance = -1.0F;
                track.channelCount = 1;
                track.audioBitDepth = -1;
                track.sampleRate = 8000;
                track.codecDelayNs = 0L;
                track.seekPreRollNs = 0L;
                track.flagDefault = true;
                track.language = "eng";
                reader.currentTrack = track;
                break;
            }
            case 187:
                reader.seenClusterPositionForCurrentCuePoint = false;
                break;
            case 19899:
                reader.seekEntryId = -1;
                reader.seekEntryPosition = -1L;
                break;
            case 20533:
                reader.assertInTrackEntry(id);
                reader.currentTrack.hasContentEncryption = true;
                break;
            case 21968:
                reader.assertInTrackEntry(id);
                reader.currentTrack.hasColorInfo = true;
                break;
            case 408125543: {
                long segmentContentPosition = reader.segmentContentPosition;
                if (segmentContentPosition != -1L && segmentContentPosition != unknownElementSize) {
                    throw ParserException.createForMalformedContainer(
                            "Multiple Segment elements not supported", /* cause= */ null);
                }
                reader.segmentContentPosition = unknownElementSize;
                reader.segmentContentSize = contentPosition;
                break;
            }
            case 475249515:
                reader.cueTimesUs = new androidx.media3.common.util.LongArray(7);
                reader.cueClusterPositions = new androidx.media3.common.util.LongArray(7);
                break;
            case 524531317:
                if (!reader.sentSeekMap) {
                    if (reader.seekForCuesEnabled && reader.cuesContentPosition != -1L) {
                        reader.seekForCues = true;
                    } else {
                        reader.extractorOutput.publishSeekMap(new extractor.UnseekableSeekMap(reader.durationUs));
                        reader.sentSeekMap = true;
                    }
                }
                break;
            default:
                break;
        }
    }

    public int getImageCapabilities(androidx.media3.common.r_2 format) {
        String mimeType = format.m;
        if (mimeType != null
                && ("image".equals(androidx.media3.common.f0_2.f(mimeType))
                || "application/x-image-uri".equals(mimeType))) {
            switch (mimeType) {
                case "image/heif":
                    if (util.DeviceInfo.sdkInt >= 26) {
                        return androidx.fragment.app.o0_2.a(4, 0, 0, 0);
                    }
                    break;
                case "image/jpeg":
                case "image/webp":
                case "image/bmp":
                case "image/png":
                    return androidx.fragment.app.o0_2.a(4, 0, 0, 0);
                default:
                    break;
            }
            return androidx.fragment.app.o0_2.a(1, 0, 0, 0);
        }
        return androidx.fragment.app.o0_2.a(0, 0, 0, 0);
    }

    public void onAudioSinkError(Exception error) {
        util.MediaSupport.logError("MediaCodecAudioRenderer", "Audio sink error", error);
        events.ListenerDispatcher eventDispatcher = ((audio.AudioCodecRenderer) target).eventDispatcher;
        Handler handler = (Handler) eventDispatcher.handler;
        if (handler != null) {
            handler.post(new audio.AudioEventTask(4, error, eventDispatcher));
        }
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        CollapsingToolbarLayout ctl = (CollapsingToolbarLayout) target;
        WindowInsetsCompat newInsets = null;
        if (ctl.getFitsSystemWindows()) {
            newInsets = insets;
        }
        if (!Objects.equals(ctl.A, newInsets)) {
            ctl.A = newInsets;
            ctl.requestLayout();
        }
        return insets.a.c();
    }

    @Override
    public boolean onDrawerClick(View view) {
        DrawerLayout drawerLayout = (DrawerLayout) target;
        if (drawerLayout.isDrawerOpen(view) && drawerLayout.getDrawerLockMode(view) != DrawerLayout.LOCK_MODE_LOCKED_OPEN) {
            drawerLayout.closeDrawer(view, true);
            return true;
        }
        return false;
    }

    public void deleteGroup(boolean isConfirm) {
        ManageGroupActivity _this = ((group.GroupDialogListener) target).activity;
        if (isConfirm) {
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(_this);
            builder.setTitle(com.melvodex.localization.R.string.delete_group);
            builder.setMessage(com.melvodex.localization.R.string.delete_group_msg);
            builder.setPositiveButton(com.melvodex.localization.R.string.ok, new group.GroupDialogListener(_this, 1));
            builder.show();
        } else {
            _this.finish();
            int forumId = _this.forum.getId();
            EventBusItem deleteEvent = new EventBusItem("com.syledor.tapatalkpro.activity|moderate_delete_group");
            deleteEvent.put("forumid", forumId);
            BaseEventBusUtil.post(deleteEvent);
            TkAccountManager.getInstance().removeAccount(_this, _this.accountForum);
        }
    }

    public void applyZoom(float scale, float focusX, float focusY) {
        photo.ZoomAttacher imagePart = (photo.ZoomAttacher) target;
        if (imagePart.getScale() < imagePart.maxScale || scale < 1.0F) {
            imagePart.matrix.postScale(scale, scale, focusX, focusY);
            imagePart.applyMatrix();
        }
    }
}
