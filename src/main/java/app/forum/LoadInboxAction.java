package app.forum;

import com.melvodex.base.cache.dao.entity.PmBoxId;
import com.melvodex.base.cache.dao.TkForumDaoCore;

import onboarding2.TaskCallback;
import rx.Emitter;
import rx.Observable;
import rx.functions.Action1;

/**
 * Loads the first page of a forum's inbox (or sent box) and emits it as a PmListResult: the box
 * ids come from the local cache when they are less than half an hour old, otherwise from the
 * forum (get_box_info); then the box page is fetched (GetBoxAction). Without box ids the failure
 * of the box-info call is emitted.
 */
public final class LoadInboxAction implements Action1 {
    public final PmRequest request;

    public LoadInboxAction(PmRequest request) {
        this.request = request;
    }

    @Override
    public final void call(Object o) {
        Emitter emitter = (Emitter) o;
        Observable boxIds;
        PmBoxId cached = TkForumDaoCore.getPmBoxIdDao().getPmBoxId(request.forum.getForumId());
        long now = System.currentTimeMillis();
        long savedTime = cached == null || cached.getLastSavedTime() == null ? 0L : cached.getLastSavedTime().getTime();
        if (cached != null && savedTime < now && (now - savedTime) / 1000L < 1800L) {
            PmBoxResult result = new PmBoxResult();
            result.boxId = cached;
            boxIds = Observable.just(result);
        } else {
            boxIds = Observable.create(new GetBoxInfoAction(request), Emitter.BackpressureMode.BUFFER)
                    .flatMap(new TaskCallback(request, 12));
        }
        boxIds.flatMap(item -> {
            PmBoxResult box = (PmBoxResult) item;
            if (box.boxId != null) {
                return Observable.create(new GetBoxAction(request, box.boxId, request.refresh, 1),
                        Emitter.BackpressureMode.BUFFER);
            }
            PmListResult failed = new PmListResult();
            failed.success = box.success;
            failed.count = box.count;
            failed.text = box.text;
            failed.errorMessage = box.errorMessage;
            return Observable.just(failed);
        }).subscribe(result -> emitter.onNext(result), error -> emitter.onError((Throwable) error),
                () -> emitter.onCompleted());
    }
}
