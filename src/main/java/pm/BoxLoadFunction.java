/*
 * Rx mapping step for a message list fragment's private-message loading. Mode 0 yields box ids,
 * reusing a cached PmBoxId row when fresh and otherwise requesting them; any other mode takes that
 * result and loads one page of the inbox or sent box. The owner fragment supplies the request,
 * page and box choice, and keeps the latest box result in its pmFilter field.
 */
package pm;

import app.forum.GetBoxAction;
import app.forum.GetBoxInfoAction;
import app.forum.PmBoxResult;
import app.forum.PmListResult;
import app.forum.PmRequest;

import com.melvodex.base.cache.dao.TkForumDaoCore;
import com.melvodex.base.cache.dao.entity.PmBoxId;

import onboarding2.TaskCallback;

import rx.Emitter;
import rx.Observable;
import rx.functions.Func1;

public final class BoxLoadFunction implements Func1 {
    public final int mode;
    public final MessageListFragment owner;

    public BoxLoadFunction(MessageListFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final Object call(Object value) {
        PmBoxResult boxResult = (PmBoxResult)value;
        switch(this.mode) {
            case 0:
                // An upstream result is passed on as is, without touching the cache.
                if (boxResult != null) {
                    return Observable.just(boxResult);
                }

                PmRequest request = this.owner.pmProvider;
                PmBoxResult cachedResult = new PmBoxResult();
                PmBoxId pmBoxId = TkForumDaoCore.getPmBoxIdDao().getPmBoxId(request.forum.getForumId());
                if (pmBoxId != null) {
                    long now = System.currentTimeMillis();
                    long savedTime = 0L;
                    if (pmBoxId.getLastSavedTime() != null) {
                        savedTime = pmBoxId.getLastSavedTime().getTime();
                    }

                    // Cached box ids are reused for half an hour
                    if (savedTime < now && (now - savedTime) / 1000L < 1800L) {
                        cachedResult.boxId = pmBoxId;
                        return Observable.just(cachedResult);
                    }
                }

                return Observable.create(new GetBoxInfoAction(request), Emitter.BackpressureMode.BUFFER).flatMap(new TaskCallback(request, 12));
            default:
                if (this.owner.pmFilter == null) {
                    this.owner.pmFilter = new PmBoxResult();
                }

                // A null input keeps the previous pmFilter, so a later page can reuse box ids
                // found earlier.
                if (boxResult != null) {
                    this.owner.pmFilter = boxResult;
                }

                PmBoxId boxId = this.owner.pmFilter.boxId;
                if (boxId != null) {
                    PmRequest loader = this.owner.pmProvider;
                    boolean inbox = this.owner.inbox;
                    int page = this.owner.page;
                    return Observable.create(new GetBoxAction(loader, boxId, inbox, page), Emitter.BackpressureMode.BUFFER);
                } else {
                    PmListResult listResult = new PmListResult();
                    listResult.text = boxResult.text;
                    listResult.count = boxResult.count;
                    listResult.success = boxResult.success;
                    listResult.errorMessage = boxResult.errorMessage;
                    return Observable.just(listResult);
                }
        }
    }
}
