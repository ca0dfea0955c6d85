package app.melvodex.dispatch;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Rect;
import android.media.MediaCodec;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.o0_2;
import androidx.media3.common.ParserException;
import androidx.media3.common.x0_2;
import androidx.viewpager.widget.ViewPager;
import androidx.work.impl.WorkDatabase_Impl;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.common.base.z_2;
import com.syledor.tapatalkpro.activity.forum.newtopic.FontResultCallback;
import com.syledor.tapatalkpro.activity.forum.newtopic.MultiRoleCallback;
import com.syledor.tapatalkpro.link.EngineCallback;
import com.syledor.tapatalkpro.link.MultiTask;
import com.melvodex.base.analytics.MelvodexTracker;
import com.melvodex.base.config.MelvodexId;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.network.engine.EngineResponse;
import com.melvodex.base.network.engine.MelvodexEngine;
import com.melvodex.base.network.engine.MelvodexResponse;
import com.melvodex.base.network.engine.TryTwiceCallBackInterface;
import com.melvodex.base.util.BaseEventBusUtil;
import com.melvodex.base.util.CollectionUtil;
import com.melvodex.base.util.CryptoUtil;
import com.melvodex.base.util.KeyBoardUtils;
import com.melvodex.base.util.ToastUtil;
import com.trello.rxlifecycle.android.ActivityEvent;


import java.lang.reflect.Constructor;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import account.ForumContext;
import account.listener.EmitterResultListener;
import account.lookup.TapatalkIdLookup;
import account.signin.SignInHelper;
import account.signin.SignInResultHandler;
import account.signin.SignInResultListener;
import account.signin.SignUtil;
import adapter.MultiCallback;
import adapter.OnlineUsersCallback;
import app.account.sync.ForumConfigLoader;
import app.account.sync.GroupItemMapper;
import app.account.sync.SearchParams;
import app.account.sync.SearchRepository;
import app.callbacks2.ActionDispatcher;
import app.dispatch.ActivityCallbackTask;
import app.dispatch3.MultiTaskHandler;
import app.feed2.FeedUserNames;
import app.forum.action.ResponseEmitterCallback;
import app.forum.request.EngineResponseToObservable;
import app.forum.request.PhotoTopicRepository;
import app.forum.request.TopicListResult;
import app.search.ChannelSearchSubscriber;
import app.search.SearchDiscussionsFragment;
import app.search.SearchResultAdapter;
import onboarding2.BindTidFragment;
import profile.ProfileDialogClickListener;

import rx.Emitter;
import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * One class serves many callback roles. The kind set at construction picks the role. What first
 * and second hold depends on kind, so each method's casts are valid only on instances built for
 * that role.
 */
public final class TaskDispatcher implements OnApplyWindowInsetsListener, e3.k_2, Action1, i2.h_2, n3.y_2, n9.a_2,
        TryTwiceCallBackInterface, SignInResultListener, Func1, OnCompleteListener {

    public final int kind;
    public Object first;
    public Object second;

    public TaskDispatcher(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    /**
     * Both fields stay null. postUpdate and postMessage then post nothing.
     */
    public TaskDispatcher(int i, boolean z) {
        this.kind = i;
    }

    /**
     * The order is swapped: obj goes to second and obj2 goes to first.
     */
    public TaskDispatcher(Object obj, int i, Object obj2, boolean z) {
        this.kind = i;
        this.second = obj;
        this.first = obj2;
    }

    public TaskDispatcher(o1.r_2 timestampAdjuster) {
        this.kind = 7;
        this.first = timestampAdjuster;
        this.second = new o1.m_2();
    }

    /**
     * Any type other than 1 gets the logo settings, so 0 and unknown values behave the same.
     */
    public static TaskDispatcher createImageConfig(int imageType) {
        if (imageType == 0) {
            return new TaskDispatcher(24, "forum_logo", "forum_logo_s3_result,s3_src_90");
        } else if (imageType == 1) {
            return new TaskDispatcher(24, "header_photo", "forum_cover_s3_result,s3_src_cover");
        } else {
            return new TaskDispatcher(24, "forum_logo", "forum_logo_s3_result,s3_src_90");
        }
    }

    public TaskDispatcher(Context context) {
        this.kind = 25;
        this.first = context;
    }

    @Override
    public void a(o1.r_2 timestampAdjuster, i2.o_2 extractorOutput, n3.d0_2 idGenerator) {
    }

    @Override
    public void b(byte[] data, int offset, int length, e3.j_2 outputOptions, o1.c_2 output) {
        o1.m_2 input = (o1.m_2) this.first;
        input.D(offset + length, data);
        input.F(offset);
        ArrayList definedStyles = new ArrayList<>();
        // A failed header check surfaces as IllegalArgumentException wrapping the ParserException,
        // not as a checked exception.
        try {
            m3.i_2.d(input);
        } catch (ParserException e) {
            throw new IllegalArgumentException(e);
        }
        // skip the remaining header lines
        while (!TextUtils.isEmpty(input.h(com.google.common.base.Charsets.UTF_8))) {
        }
        ArrayList cues = new ArrayList<>();
        while (true) {
            int lineStart = 0;
            // 0 = end of input, 1 = comment block, 2 = style block, 3 = cue
            int eventType = -1;
            while (eventType == -1) {
                lineStart = input.b;
                String line = input.h(com.google.common.base.Charsets.UTF_8);
                if (line == null) {
                    eventType = 0;
                    continue;
                }
                if ("STYLE".equals(line)) {
                    eventType = 2;
                    continue;
                }
                if (line.startsWith("NOTE")) {
                    eventType = 1;
                    continue;
                }
                eventType = 3;
            }
            // The classified line was only read in order to classify it. Going back to lineStart
            // lets the branch below read it again itself: the style branch skips it at line 197
            // and the cue branch reads it at line 414.
            input.F(lineStart);
            if (eventType == 0) {
                // End of input is the only way out of the loop. Every cue collected so far is
                // handed over in one call.
                kotlin.reflect.v_2.y(new MultiTask(cues), outputOptions, output);
                return;
            }
            if (eventType == 1) {
                while (!TextUtils.isEmpty(input.h(com.google.common.base.Charsets.UTF_8))) {
                }
                continue;
            }
            if (eventType == 2) {
                // Style blocks are accepted only before the first cue. A later one aborts the
                // whole parse.
                if (!cues.isEmpty()) {
                    throw new IllegalArgumentException("A style block was found after the first cue.");
                }
                input.h(com.google.common.base.Charsets.UTF_8);
                m3.a_2 cssParser = (m3.a_2) this.second;
                StringBuilder sb = cssParser.b;
                // The shared builder is cleared here because the tokenizer reuses it across
                // blocks.
                sb.setLength(0);
                int styleStart = input.b;
                while (!TextUtils.isEmpty(input.h(com.google.common.base.Charsets.UTF_8))) {
                }
                byte[] inputData = input.a;
                int styleEnd = input.b;
                o1.m_2 container = cssParser.a;
                container.D(styleEnd, inputData);
                container.F(styleStart);
                ArrayList styles = new ArrayList<>();
                while (true) {
                    m3.a_2.c(container);
                    String selector;
                    // Only rules starting with "::cue" are read. "::cue {" gives an empty
                    // selector, which applies to every cue. "::cue(x)" gives the trimmed text
                    // between the parentheses.
                    if (container.a() >= 5 && "::cue".equals(container.r(5, com.google.common.base.Charsets.UTF_8))) {
                        int afterCue = container.b;
                        String token = m3.a_2.b(container, sb);
                        if (token != null) {
                            if ("{".equals(token)) {
                                container.F(afterCue);
                                selector = "";
                            } else {
                                if ("(".equals(token)) {
                                    int position = container.b;
                                    int limit = container.c;
                                    boolean closed = false;
                                    while (position < limit && !closed) {
                                        closed = ((char) container.a[position]) == ')';
                                        position++;
                                    }
                                    selector = container.r(position - 1 - container.b, com.google.common.base.Charsets.UTF_8).trim();
                                } else {
                                    selector = null;
                                }
                                if (!")".equals(m3.a_2.b(container, sb))) {
                                    selector = null;
                                }
                            }
                        } else {
                            selector = null;
                        }
                    } else {
                        selector = null;
                    }
                    // The first rule that isn't "::cue" or lacks "{" ends the style block. Rules
                    // after it are not parsed.
                    if (selector == null || !"{".equals(m3.a_2.b(container, sb))) {
                        break;
                    }
                    // -1 in the int fields means the property was not set. Only the declarations
                    // below replace it.
                    m3.b_2 style = new m3.b_2();
                    style.a = "";
                    style.b = "";
                    style.c = Collections.EMPTY_SET;
                    style.d = "";
                    style.e = null;
                    style.g = false;
                    style.i = false;
                    style.j = -1;
                    style.k = -1;
                    style.l = -1;
                    style.m = -1;
                    style.n = -1;
                    style.p = -1;
                    style.q = false;
                    if (!"".equals(selector)) {
                        // From '[' onward, the selector is matched as a voice pattern and group 1
                        // goes to style.d. The selector is then cut before '['.
                        int voiceStart = selector.indexOf(91);
                        if (voiceStart != -1) {
                            Matcher voiceMatcher = m3.a_2.c.matcher(selector.substring(voiceStart));
                            if (voiceMatcher.matches()) {
                                style.d = voiceMatcher.group(1);
                            }
                            selector = selector.substring(0, voiceStart);
                        }
                        int sdkInt = o1.s_2.a;
                        // Example: "c#id.a.b" splits into "c#id", "a" and "b". That gives style.b
                        // = "c", style.a = "id" and the class set {"a", "b"}.
                        String[] split = selector.split("\\.", -1);
                        String element = split[0];
                        int idStart = element.indexOf(35);
                        if (idStart != -1) {
                            style.b = element.substring(0, idStart);
                            style.a = element.substring(idStart + 1);
                        } else {
                            style.b = element;
                        }
                        if (split.length > 1) {
                            int end = split.length;
                            o1.a_2.d(end <= split.length);
                            String[] classes = Arrays.copyOfRange(split, 1, end);
                            style.c = new HashSet<>(Arrays.asList(classes));
                        }
                    }
                    boolean blockEnded = false;
                    String token = null;
                    while (!blockEnded) {
                        int declarationStart = container.b;
                        token = m3.a_2.b(container, sb);
                        // A null token means the input ended. The block is then left unfinished,
                        // and line 404 drops it.
                        blockEnded = token == null || "}".equals(token);
                        if (!blockEnded) {
                            container.F(declarationStart);
                            m3.a_2.c(container);
                            String property = m3.a_2.a(container, sb);
                            if (!"".equals(property) && ":".equals(m3.a_2.b(container, sb))) {
                                m3.a_2.c(container);
                                StringBuilder valueBuilder = new StringBuilder();
                                boolean valueEnded = false;
                                while (true) {
                                    String value;
                                    if (!valueEnded) {
                                        int tokenStart = container.b;
                                        String valueToken = m3.a_2.b(container, sb);
                                        if (valueToken != null) {
                                            if (!"}".equals(valueToken) && !";".equals(valueToken)) {
                                                valueBuilder.append(valueToken);
                                                continue;
                                            }
                                            // A ";" or "}" is put back so the terminator check
                                            // below can consume a ";" or leave a "}" for the block
                                            // loop.
                                            container.F(tokenStart);
                                            valueEnded = true;
                                            continue;
                                        }
                                        value = null;
                                    } else {
                                        value = valueBuilder.toString();
                                    }
                                    // An empty value, or one cut off by the end of input, sets
                                    // nothing.
                                    if (value != null && !"".equals(value)) {
                                        int terminatorStart = container.b;
                                        String terminator = m3.a_2.b(container, sb);
                                        if (!";".equals(terminator)) {
                                            if (!"}".equals(terminator)) {
                                                // A value followed by anything other than ";" or "}"
                                                // is discarded without setting the property.
                                                break;
                                            }
                                            container.F(terminatorStart);
                                        }
                                        if ("color".equals(property)) {
                                            style.f = o1.b_2.a(value, true);
                                            style.g = true;
                                            break;
                                        }
                                        if ("background-color".equals(property)) {
                                            style.h = o1.b_2.a(value, true);
                                            style.i = true;
                                            break;
                                        }
                                        if ("ruby-position".equals(property)) {
                                            // ruby-position "over" maps to 1 and "under" to 2. Any
                                            // other value leaves -1.
                                            if ("over".equals(value)) {
                                                style.p = 1;
                                                break;
                                            }
                                            if ("under".equals(value)) {
                                                style.p = 2;
                                            }
                                            break;
                                        }
                                        if ("text-combine-upright".equals(property)) {
                                            // "all" and any value starting with "digits" turn this
                                            // on. Every other value turns it off.
                                            style.q = "all".equals(value) || value.startsWith("digits");
                                            break;
                                        }
                                        if ("text-decoration".equals(property)) {
                                            if ("underline".equals(value)) {
                                                style.k = 1;
                                            }
                                            break;
                                        }
                                        if ("font-family".equals(property)) {
                                            style.e = z_2.F(value);
                                            break;
                                        }
                                        if ("font-weight".equals(property)) {
                                            if ("bold".equals(value)) {
                                                style.l = 1;
                                            }
                                            break;
                                        }
                                        if ("font-style".equals(property)) {
                                            if ("italic".equals(value)) {
                                                style.m = 1;
                                            }
                                            break;
                                        }
                                        if ("font-size".equals(property)) {
                                            String fontSize = z_2.F(value);
                                            // Group 1 is parsed as the number and group 2 picks
                                            // the unit: % gives 3, em gives 2 and px gives 1. Any
                                            // other unit throws, so the pattern must only admit
                                            // those three.
                                            Matcher fontSizeMatcher = m3.a_2.d.matcher(fontSize);
                                            if (!fontSizeMatcher.matches()) {
                                                o1.a_2.z("WebvttCssParser", "Invalid font-size: '" + value + "'.");
                                                break;
                                            }
                                            String unit = fontSizeMatcher.group(2);
                                            switch (unit) {
                                                case "%":
                                                    style.n = 3;
                                                    break;
                                                case "em":
                                                    style.n = 2;
                                                    break;
                                                case "px":
                                                    style.n = 1;
                                                    break;
                                                default:
                                                    throw new IllegalStateException();
                                            }
                                            String size = fontSizeMatcher.group(1);
                                            style.o = Float.parseFloat(size);
                                        }
                                    }
                                    break;
                                }
                            }
                        }
                    }
                    // A style is kept only if its block was closed by "}".
                    if ("}".equals(token)) {
                        styles.add(style);
                    }
                }
                definedStyles.addAll(styles);
                continue;
            }
            if (eventType == 3) {
                Pattern cueHeaderPattern = m3.h_2.a;
                Charset charset = com.google.common.base.Charsets.UTF_8;
                String firstLine = input.h(charset);
                m3.c_2 cue;
                if (firstLine == null) {
                    cue = null;
                } else {
                    Matcher matcher = cueHeaderPattern.matcher(firstLine);
                    // The timing line may be the first line. If it is not, the second line is
                    // tried and the first line, trimmed, becomes the cue's identifier. If neither
                    // matches, both lines are consumed and the cue is dropped.
                    if (matcher.matches()) {
                        cue = m3.h_2.d(null, matcher, input, definedStyles);
                    } else {
                        cue = null;
                        String secondLine = input.h(charset);
                        if (secondLine != null) {
                            Matcher matcher2 = cueHeaderPattern.matcher(secondLine);
                            if (matcher2.matches()) {
                                cue = m3.h_2.d(firstLine.trim(), matcher2, input, definedStyles);
                            }
                        }
                    }
                }
                if (cue != null) {
                    cues.add(cue);
                }
            }
        }
    }

    @Override
    public void c(o1.m_2 sectionData) {
        if (sectionData.t() == 0 && (sectionData.t() & 128) != 0) {
            sectionData.G(6);
            // Each program entry takes 4 bytes, so 20 remaining bytes give 5 entries. Leftover
            // bytes under 4 are ignored.
            int programCount = sectionData.a() / 4;
            for (int i = 0; i < programCount; i++) {
                f3.f_2 bits = (f3.f_2) this.first;
                sectionData.e(0, 4, (byte[]) bits.b);
                bits.r(0);
                int programNumber = bits.k(16);
                bits.u(3);
                // Program number 0 gets no handler; its remaining 13 bits are just skipped.
                if (programNumber == 0) {
                    bits.u(13);
                } else {
                    n3.b0_2 extractor = (n3.b0_2) this.second;
                    int pid = bits.k(13);
                    // A PID that already has a handler keeps it. Only new PIDs are added and
                    // counted in extractor.n.
                    if (extractor.h.get(pid) == null) {
                        extractor.h.put(pid, new n3.z_2(new c3.j_2(extractor, pid)));
                        extractor.n++;
                    }
                }
            }
            n3.b0_2 extractor2 = (n3.b0_2) this.second;
            // Unless extractor.a is 2, the handler at key 0 is removed after one section.
            if (extractor2.a != 2) {
                extractor2.h.remove(0);
                return;
            }
            return;
        }
    }

    @Override
    public Object call_2(Object obj) {
        MelvodexForum melvodexForum = (MelvodexForum) obj;
        SearchRepository searchRepository = (SearchRepository) this.second;
        Context context = searchRepository.context;
        SearchParams searchParams = new SearchParams();
        // The application context keeps the params from referencing an activity context.
        searchParams.context = context.getApplicationContext();
        searchParams.forum = melvodexForum;
        searchParams.keyword = (String) this.first;
        // The params are stored on the repository before the stream starts, so a later search can
        // set their cancelled flag.
        searchRepository.searchParams = searchParams;
        return Observable.create(new ForumConfigLoader(searchParams), Emitter.BackpressureMode.BUFFER).flatMap(new MultiCallback(searchParams, 5)).map(new GroupItemMapper(searchParams));
    }

    @Override
    public void callBack(EngineResponse engineResponse) {
        // A null or failed response, or a null map, does nothing. Otherwise the list refresh and
        // the event run on both success and failure.
        if (engineResponse != null) {
            if (engineResponse.isSuccess()) {
                HashMap hashMap = (HashMap) engineResponse.getResponse();
                if (hashMap != null) {
                    if (((Boolean) hashMap.get("result")).booleanValue()) {
                        ToastUtil.showToastForLong((Activity) this.first, "unban success!");
                    } else {
                        ToastUtil.showToastForLong((Activity) this.first, new String((byte[]) hashMap.get("result_text")).toString());
                    }
                    MultiRoleCallback multiRoleCallback = (MultiRoleCallback) this.second;
                    ((Boolean) hashMap.get("result")).booleanValue();
                    ((ProfileDialogClickListener) multiRoleCallback.clickListener).host.refresh();
                    BaseEventBusUtil.post("com.syledor.tapatalkpro.activity|update_member_list");
                }
            }
        }
    }

    /**
     * Searches forward from the input's current position through a window of at most 20000 bytes.
     * With 8000 bytes left before extractorInput.c, only 8000 are read. The returned offsets are
     * this start position plus an offset inside the window.
     */
    @Override
    public i2.g_2 d(i2.j_2 extractorInput, long targetTimestamp) {
        long position = extractorInput.d;
        int bytesToSearch = (int) Math.min(20000L, extractorInput.c - position);
        o1.m_2 buffer = (o1.m_2) this.second;
        buffer.C(bytesToSearch);
        extractorInput.b(buffer.a, 0, bytesToSearch, false);
        int endOfLastPacket = -1;
        int lastScrPosition = -1;
        // -9223372036854775807 means no timestamp has been seen yet. Line 581 checks the same
        // value to choose between the -2 result and i2.g_2.d.
        long lastScrTimestamp = -9223372036854775807L;
        while (buffer.a() >= 4) {
            byte[] bArr = buffer.a;
            // When the start code doesn't match, the scan moves on by a single byte. This lets it
            // resynchronise on unaligned data.
            if (m2.a_2.a(buffer.b, bArr) != 442) {
                buffer.G(1);
                continue;
            }
            buffer.G(4);
            long scrValue = n3.v_2.c(buffer);
            if (scrValue != -9223372036854775807L) {
                long adjustedTimestamp = ((o1.r_2) this.first).b(scrValue);
                // If the very first adjusted timestamp is already past the target, the result
                // carries that timestamp and the window start. Otherwise it points back to the
                // last pack seen before the target.
                if (adjustedTimestamp > targetTimestamp) {
                    if (lastScrTimestamp == -9223372036854775807L) {
                        return new i2.g_2(-1, adjustedTimestamp, position);
                    }
                    return new i2.g_2(0, -9223372036854775807L, position + lastScrPosition);
                }
                // A pack less than 100000 below the target counts as close enough. The search
                // stops at the current offset instead of looking further.
                if (adjustedTimestamp + 100000L > targetTimestamp) {
                    return new i2.g_2(0, -9223372036854775807L, position + buffer.b);
                }
                lastScrPosition = buffer.b;
                lastScrTimestamp = adjustedTimestamp;
            }
            int limit = buffer.c;
            // skip the rest of the pack: pack header, optional system header and PES packets
            skipPack: {
                // With fewer than 10 bytes left, the fixed part of the header can't be complete.
                // The rest of the window is skipped, which also ends the outer loop.
                if (buffer.a() < 10) {
                    buffer.F(limit);
                } else {
                    buffer.G(9);
                    // Only the low three bits give the stuffing length, so between 0 and 7 bytes
                    // are skipped. For example, 0xFA & 7 = 2.
                    int stuffingLength = buffer.t() & 7;
                    if (buffer.a() < stuffingLength) {
                        buffer.F(limit);
                    } else {
                        buffer.G(stuffingLength);
                        if (buffer.a() >= 4) {
                            byte[] bArr2 = buffer.a;
                            if (m2.a_2.a(buffer.b, bArr2) == 443) {
                                buffer.G(4);
                                int headerLength = buffer.z();
                                if (buffer.a() < headerLength) {
                                    buffer.F(limit);
                                    break skipPack;
                                }
                                buffer.G(headerLength);
                            }
                            while (buffer.a() >= 4) {
                                byte[] bArr3 = buffer.a;
                                int startCode = m2.a_2.a(buffer.b, bArr3);
                                // The walk stops at the next pack, at code 441, or at any word
                                // whose upper 24 bits are not 1. The outer loop then resumes from
                                // there.
                                if (startCode == 442 || startCode == 441 || startCode >>> 8 != 1) {
                                    break;
                                }
                                buffer.G(4);
                                if (buffer.a() < 2) {
                                    buffer.F(limit);
                                    break;
                                }
                                int packetLength = buffer.z();
                                // Packet lengths are clamped to the window limit, so a length that
                                // runs past the read bytes can't move the position out of range.
                                buffer.F(Math.min(buffer.c, buffer.b + packetLength));
                            }
                        } else {
                            buffer.F(limit);
                        }
                    }
                }
            }
            // This records where the last fully walked pack ended. A later miss can then report a
            // position after it.
            endOfLastPacket = buffer.b;
        }
        // If any timestamp was seen, the result points just past the last walked pack. If none was
        // seen, the shared i2.g_2.d result is returned.
        return lastScrTimestamp != -9223372036854775807L ? new i2.g_2(-2, lastScrTimestamp, position + endOfLastPacket) : i2.g_2.d;
    }

    @Override
    public void e() {
        byte[] bArr = o1.s_2.f;
        o1.m_2 buffer = (o1.m_2) this.second;
        buffer.D(bArr.length, bArr);
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        WindowInsetsCompat applied = ViewCompat.onApplyWindowInsets(view, windowInsetsCompat);
        // Insets that are already consumed are returned as they are.
        if (applied.isConsumed()) {
            return applied;
        }
        int left = applied.getSystemWindowInsetLeft();
        // The Rect is reused across calls, so this method is not reentrant for one instance.
        Rect rect = (Rect) this.first;
        rect.left = left;
        rect.top = applied.getSystemWindowInsetTop();
        rect.right = applied.getSystemWindowInsetRight();
        rect.bottom = applied.getSystemWindowInsetBottom();
        ViewGroup viewGroup = (ViewPager) this.second;
        int childCount = viewGroup.getChildCount();
        // Each child receives the full parent insets, not what the previous child left. Taking the
        // minimum per side means the result is the smallest inset any child left unconsumed.
        for (int i = 0; i < childCount; i++) {
            WindowInsetsCompat childInsets = ViewCompat.dispatchApplyWindowInsets(viewGroup.getChildAt(i), applied);
            rect.left = Math.min(childInsets.getSystemWindowInsetLeft(), rect.left);
            rect.top = Math.min(childInsets.getSystemWindowInsetTop(), rect.top);
            rect.right = Math.min(childInsets.getSystemWindowInsetRight(), rect.right);
            rect.bottom = Math.min(childInsets.getSystemWindowInsetBottom(), rect.bottom);
        }
        return applied.replaceSystemWindowInsets(rect.left, rect.top, rect.right, rect.bottom);
    }

    @Override
    public boolean getSaxCall() {
        return false;
    }

    @Override
    public boolean getTryTwice() {
        return false;
    }

    @Override
    public StackTraceElement[] h(StackTraceElement[] stackTrace) {
        // Traces of up to 1024 elements are returned untouched.
        if (stackTrace.length <= 1024) {
            return stackTrace;
        }
        n9.a_2[] strategies = (n9.a_2[]) this.first;
        StackTraceElement[] trimmed = stackTrace;
        // Only strategies[0] is consulted, so the array must have at least one element.
        for (int i = 0; i < 1; i++) {
            n9.a_2 strategy = strategies[i];
            if (trimmed.length <= 1024) {
                break;
            }
            trimmed = strategy.h(stackTrace);
        }
        // Anything still over 1024 elements after the strategy goes to the fallback built in the
        // constructor.
        return trimmed.length > 1024 ? ((e2.b_2) this.second).h(trimmed) : trimmed;
    }

    public void postUpdate(androidx.media3.exoplayer.f_2 counters) {
        // taking the counters' lock publishes their latest values
        synchronized (counters) {
        }
        Handler handler = (Handler) this.first;
        if (handler != null) {
            handler.post(new com.smaato.sdk.interstitial.viewmodel.e(13, this, counters));
        }
    }

    @Override
    public boolean isOpCancel() {
        return false;
    }

    public ArrayList getWorkSpecIdsByPrerequisite(String str) {
        ArrayList arrayList;
        t3.h_2 query = t3.h_2.c(1, "SELECT work_spec_id FROM dependency WHERE prerequisite_id=?");
        // A null id binds SQL NULL. "prerequisite_id = ?" never matches NULL, so the result is an
        // empty list.
        if (str == null) {
            query.e(1);
        } else {
            query.g(1, str);
        }
        t3.g_2 database = (WorkDatabase_Impl) this.first;
        database.b();
        Cursor cursor = database.g(query);
        try {
            arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                arrayList.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
            query.release();
        }
        return arrayList;
    }

    @Override
    public e3.f_2 k(int offset, int length, byte[] bArr) {
        return com.facebook.d_2.a(this, bArr, length);
    }

    public i2.m_2 createExtractor(Object... objArr) {
        AtomicBoolean loadFailed = (AtomicBoolean) this.second;
        Constructor constructor = null;
        // The lookup is guarded by the flag object. After a ClassNotFoundException the flag stays
        // set and every later call returns null without retrying. Other failures leave the flag
        // clear, so the next call tries again.
        synchronized (loadFailed) {
            if (!((AtomicBoolean) this.second).get()) {
                try {
                    constructor = ((e4.q_2) this.first).a();
                } catch (ClassNotFoundException e) {
                    ((AtomicBoolean) this.second).set(true);
                } catch (Exception e) {
                    throw new RuntimeException("Error instantiating extension", e);
                }
            }
        }
        // Returns null when the class is missing. Callers must handle a null extractor.
        if (constructor == null) {
            return null;
        }
        try {
            return (i2.m_2) constructor.newInstance(objArr);
        } catch (Exception e) {
            throw new IllegalStateException("Unexpected error creating extractor", e);
        }
    }

    @Override
    public void onSignInResult(boolean z, MelvodexResponse melvodexResponse) {
        int i = this.kind;
        // Kind 13 tracks every outcome. A failure adds the reason when a response is present. Only
        // a success hides the keyboard and finishes the profile save.
        if (i == 13) {
            ((SignUtil) this.first).dismissProgress();
            BindTidFragment bindTidFragment = (BindTidFragment) this.second;
            if (z) {
                MelvodexTracker.getInstance().trackEvent("Update ：Update click Complete", "Success", "true", MelvodexTracker.TrackerType.ALL);
            } else {
                HashMap map = o0_2.t("Success", "false");
                if (melvodexResponse != null) {
                    map.put("Fail Reason", melvodexResponse.getDescription());
                }
                MelvodexTracker.getInstance().trackEvent("Update ：Update click Complete", map, MelvodexTracker.TrackerType.ALL);
            }
            if (z) {
                KeyBoardUtils.hideSoftKeyb(bindTidFragment.activity, bindTidFragment.inputView);
                SignInHelper.finishProfileSave(bindTidFragment.activity, false);
                return;
            }
            return;
        }
        ((SignInResultHandler) this.first).onSignInResult(z, melvodexResponse);
        if (z) {
            SignInHelper.finishProfileSave((Activity) this.second, false);
        }
    }

    public String computeCacheKey(g5.d_2 key) {
        String str;
        u6.k_2 cache = (u6.k_2) this.first;
        // Only the cache lookup and the store hold the cache lock; hashing runs outside it. Two
        // threads may therefore hash the same key, which gives the same string.
        synchronized (cache) {
            str = (String) ((u6.k_2) this.first).b(key);
        }
        if (str == null) {
            y5.b_2 digestPool = (y5.b_2) this.second;
            Object acquired = digestPool.b();
            x5.f_2.c(acquired, "Argument must not be null");
            i5.g_2 digestContainer = (i5.g_2) acquired;
            MessageDigest messageDigest = digestContainer.a;
            try {
                key.b(messageDigest);
                str = x5.m_2.k(messageDigest.digest());
            } finally {
                digestPool.a(digestContainer);
            }
        }
        u6.k_2 cache2 = (u6.k_2) this.first;
        // The key is stored again on every call, including cache hits.
        synchronized (cache2) {
            ((u6.k_2) this.first).e(key, str);
        }
        return str;
    }

    /**
     * The read-only copy is built once, on the first call. Later changes to the HashMap in first
     * are not reflected in it.
     */
    public synchronized Map getReadOnlyMap() {
        if (((Map) this.second) == null) {
            this.second = Collections.unmodifiableMap(new HashMap((HashMap) this.first));
        }
        return (Map) this.second;
    }

    @Override
    public void onComplete(Task task) {
        t8.d_2 owner = (t8.d_2) this.first;
        TaskCompletionSource taskCompletionSource = (TaskCompletionSource) this.second;
        // The owner's lock guards owner.e. The completed source is removed under it so other users
        // of the set see a consistent view.
        synchronized (owner.f) {
            owner.e.remove(taskCompletionSource);
        }
    }

    public void executeOnResult(j0.g_2 result) {
        int i = result.b;
        // A result code of 0 passes result.a to the callback. Any other code is passed to the
        // callback as the failure value. Both run on the executor held in second.
        if (i == 0) {
            ((a5.e) this.second).execute(new ActivityCallbackTask(25, (FontResultCallback) this.first, result.a));
        } else {
            ((a5.e) this.second).execute(new androidx.emoji2.text.i_2((FontResultCallback) this.first, i, 5));
        }
    }

    public void cacheLoaders(Class cls, Class cls2, Class cls3, List list) {
        androidx.collection.ArrayMap loaders = (androidx.collection.ArrayMap) this.second;
        synchronized (loaders) {
            ((androidx.collection.ArrayMap) this.second).put(new x5.k_2(cls, cls2, cls3), list);
        }
    }

    public TaskDispatcher(n9.a_2[] strategies) {
        this.kind = 9;
        this.first = strategies;
        this.second = new e2.b_2(11);
    }

    public TaskDispatcher(int i) {
        this.kind = i;
        switch (i) {
            case 5:
                this.first = new o1.m_2();
                this.second = new m3.a_2();
                return;
            case 16:
                this.first = new Rect();
                this.second = new Rect();
                return;
            case 18:
                this.first = new HashMap();
                return;
            case 26:
                this.first = new AtomicReference();
                this.second = new androidx.collection.ArrayMap(0);
                return;
            default:
                // The default kind gets a cache sized 1000 and a pool of 10.
                this.first = new u6.k_2(1000L);
                this.second = y5.e.a(10, new e3.a_2(7));
                return;
        }
    }

    public TaskDispatcher(ViewPager viewPager) {
        this.kind = 2;
        this.second = viewPager;
        this.first = new Rect();
    }

    public TaskDispatcher(WorkDatabase_Impl workDatabase_Impl, int i) {
        this.kind = i;
        switch (i) {
            case 29:
                this.first = workDatabase_Impl;
                this.second = new u4.b_2(workDatabase_Impl, 3);
                return;
            default:
                this.first = workDatabase_Impl;
                this.second = new u4.b_2(workDatabase_Impl, 0);
                return;
        }
    }

    public TaskDispatcher(MediaCodec.CryptoInfo cryptoInfo) {
        this.kind = 21;
        this.first = cryptoInfo;
        this.second = org.conscrypt.a_2.d();
    }

    public TaskDispatcher(n3.b0_2 extractor) {
        this.kind = 8;
        this.second = extractor;
        this.first = new f3.f_2(new byte[4], 4);
    }

    public TaskDispatcher(e4.q_2 constructorSupplier) {
        this.kind = 1;
        this.first = constructorSupplier;
        this.second = new AtomicBoolean(false);
    }

    @Override
    public void call(Object obj) {
        switch (this.kind) {
            case 6:
                List list = (List) obj;
                SearchDiscussionsFragment fragment = (SearchDiscussionsFragment) this.second;
                // Results for a keyword the fragment no longer shows are dropped.
                if (fragment.keyword.equals((String) this.first)) {
                    SearchResultAdapter adapter = ((SearchDiscussionsFragment) this.second).adapter;
                    // An empty list leaves the adapter unchanged, but the next stage still starts.
                    if (!CollectionUtil.isEmpty(list)) {
                        adapter.items.clear();
                        adapter.items.add(adapter.topicGroup);
                        adapter.items.addAll(list);
                        adapter.notifyDataSetChanged();
                        adapter.expandManager.expandAll();
                    }
                    SearchDiscussionsFragment fragment2 = (SearchDiscussionsFragment) this.second;
                    String str = (String) this.first;
                    SearchRepository searchRepository = fragment2.dataSource;
                    if (searchRepository != null) {
                        SearchParams searchParams = searchRepository.searchParams;
                        if (searchParams != null) {
                            // The previous repository's params are flagged cancelled before the
                            // next stage is subscribed.
                            searchParams.cancelled = true;
                        }
                        fragment2.dataSource = null;
                    }
                    // interval(100ms).take(2) emits two ticks, so the flatMap runs twice, 100 ms
                    // apart. The chain is ended when the activity is destroyed.
                    fragment2.loadSubscription = Observable.interval(100L, TimeUnit.MILLISECONDS).take(2).flatMap(new MultiTaskHandler(fragment2, 2, str, false)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(fragment2.activity.bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new ChannelSearchSubscriber(fragment2, 0));
                    return;
                }
                return;
            case 11:
                Emitter emitter = (Emitter) obj;
                new MelvodexEngine(new EngineCallback(6, this, emitter), ((OnlineUsersCallback) this.second).forumStatus, ((OnlineUsersCallback) this.second).context).syncCall("get_online_users", (ArrayList) this.first);
                return;
            case 14:
                Emitter emitter2 = (Emitter) obj;
                String melvodexIdEmail = MelvodexId.getInstance().getMelvodexIdEmail();
                new TapatalkIdLookup((ForumStatus) this.first, (Context) this.second).lookup(melvodexIdEmail, new EmitterResultListener(emitter2));
                return;
            case 19:
                Observer observer = (Emitter) obj;
                TopicListResult topicListResult = new TopicListResult();
                EngineResponse engineResponse = (EngineResponse) this.first;
                // Exactly one result is emitted and then the stream completes, whether the call
                // succeeded or failed.
                if (engineResponse.isSuccess()) {
                    topicListResult.result = true;
                    ForumStatus forumStatus = ((EngineResponseToObservable) this.second).owner.mForumStatus;
                    FeedUserNames parsed = new ActionDispatcher(forumStatus, 15).parseData(engineResponse.getResponse());
                    topicListResult.list = parsed.list;
                    topicListResult.title = parsed.title;
                    topicListResult.total = parsed.total;
                } else {
                    topicListResult.result = false;
                    topicListResult.resultReason = engineResponse.getResultReason();
                    topicListResult.resultTxt = engineResponse.getErrorMessage();
                }
                observer.onNext(topicListResult);
                observer.onCompleted();
                return;
            case 20: {
                Emitter emitter3 = (Emitter) obj;
                ResponseEmitterCallback callback = new ResponseEmitterCallback(emitter3, 8);
                PhotoTopicRepository repository = (PhotoTopicRepository) this.second;
                ForumStatus forumStatus = repository.forumStatus;
                ActionDispatcher parser = new ActionDispatcher(forumStatus, 15);
                Context context = repository.context;
                MelvodexEngine engine = new MelvodexEngine(callback, forumStatus, context, parser);
                ArrayList params = new ArrayList<>();
                // The topic id is sent with two zero arguments after it.
                params.add((String) this.first);
                params.add(Integer.valueOf(0));
                params.add(Integer.valueOf(0));
                engine.syncCall("get_topic", params);
                return;
            }
            default: {
                Emitter emitter4 = (Emitter) obj;
                ResponseEmitterCallback callback = new ResponseEmitterCallback(emitter4, 11);
                ForumContext forumContext = (ForumContext) this.second;
                MelvodexEngine engine = new MelvodexEngine(callback, forumContext.forumStatus, forumContext.context);
                ArrayList params = new ArrayList<>();
                params.add(((String) this.first).getBytes());
                params.add(MelvodexId.getInstance().getToken());
                params.add(CryptoUtil.getMD5(forumContext.forumStatus.getForumId() + "|" + MelvodexId.getInstance().getAuid() + "|" + MelvodexId.getInstance().getMelvodexIdEmail()));
                engine.syncCall("update_password", params);
                return;
            }
        }
    }

    @Override
    public void setSaxCall(boolean z) {
    }

    @Override
    public void setOpCancel(boolean z) {
    }

    @Override
    public void setTryTwice(boolean z) {
    }

    @Override
    public void updateSubclassDialog(int i) {
    }

    @Override
    public void reset() {
    }

    @Override
    public void tryFailed(String str) {
    }

    public void postMessage(x0_2 x0_2Var) {
        Handler handler = (Handler) this.first;
        if (handler != null) {
            handler.post(new com.smaato.sdk.interstitial.viewmodel.e(12, this, x0_2Var));
        }
    }
}
