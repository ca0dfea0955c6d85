/*
 * Turns a trending search reply into one FeedUserNames result, emitted on success and on network
 * error. The subtitle is always the search keyword; timestamp and entries are filled only when the
 * reply has both fields and a non-empty topic array. Every path emits exactly one value and then
 * completes.
 */
package app.account.sync;

import com.melvodex.base.network.action.MelvodexAjaxAction;
import com.melvodex.base.network.engine.MelvodexResponse;
import com.melvodex.base.util.JSONUtil;
import com.melvodex.postlib.model.Topic;
import messaging.TopicMapper;
import app.feed2.FeedUserNames;

import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONArray;

import rx.Emitter;

public final class TrendingSearchCallback extends MelvodexAjaxAction.ActionCallBack {
    public final Emitter<? super FeedUserNames> emitter;
    public final TrendingSearchAction request;

    public TrendingSearchCallback(TrendingSearchAction request, Emitter<? super FeedUserNames> emitter) {
        this.request = request;
        this.emitter = emitter;
    }

    @Override
    public void actionCallBack(Object returnValue) {
        SearchRepository repository = request.repository;
        FeedUserNames result = new FeedUserNames();
        MelvodexResponse response = MelvodexResponse.responseParser(returnValue);
        if (response != null && response.getData() != null) {
            JSONUtil util = new JSONUtil(response.getData());
            // Both fields must be present; if either is missing, the result carries only the
            // subtitle.
            if (util.has("timestamp") && util.has("topics")) {
                long timestamp = util.optLong("timestamp", 0L);
                ArrayList topics = new ArrayList<>();
                JSONArray array = util.optJSONArray("topics", null);
                // An empty or missing array leaves timestamp and entries unset, even when a
                // timestamp came back.
                if (array != null && array.length() != 0) {
                    for (int i = 0; i < array.length(); i++) {
                        Topic topic = TopicMapper.parseTopicJson(repository.context, array.optJSONObject(i));
                        // Entries that fail to parse are skipped: a reply with timestamp 1500 and
                        // three topics, one of which fails, gives timestamp 1500 and two entries.
                        if (topic != null) {
                            topics.add(topic);
                        }
                    }
                    result.timestamp = timestamp;
                    result.entries = topics;
                }
            }
        }
        // Set on every path, so subscribers can tell which keyword a result belongs to even when
        // it is empty.
        result.subtitle = request.key;
        emitter.onNext(result);
        emitter.onCompleted();
    }

    @Override
    public void actionErrorBack(Call call, Exception e) {
        FeedUserNames result = new FeedUserNames();
        result.subtitle = request.key;
        emitter.onNext(result);
        emitter.onCompleted();
    }
}
