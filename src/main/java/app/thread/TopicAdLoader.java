/*
 * Supplies Rx functions for ThreadFragment. The zip combiner runs sortAdStack and returns the
 * Topic. The mapper turns an IdNamePair into an Observable driven by DispatchHandler. emit loads
 * one ad for the topic detail screen. emit ends with a null item and completion whenever no ad is
 * shown: for LightHouse or real VIP ids, a non-free app, no configured ads, no matching body, or a
 * failed or null placement lookup. Otherwise it hands the emitter to TopicAdRequestListener and
 * starts the request.
 */
package app.thread;

import com.calsavex.ads.Controller;
import com.calsavex.ads.exceptions.DioSdkException;
import com.calsavex.ads.placements.Placement;
import com.calsavex.ads.request.AdRequest;
import com.melvodex.base.application.TKBaseApplication;
import com.melvodex.base.cache.dao.entity.TkForumAd;
import com.melvodex.base.config.MelvodexId;
import com.melvodex.base.util.CollectionUtil;
import com.melvodex.base.util.L;
import com.melvodex.postlib.model.Topic;

import java.util.List;

import adrequest.TopicAdRequestListener;
import ads.AdLoader;
import ads2.IdNamePair;
import app.dispatch2.DispatchHandler;
import rx.Emitter;
import rx.Observable;
import rx.functions.Func1;
import rx.functions.FuncN;

public final class TopicAdLoader implements FuncN, Func1 {

    public final ThreadFragment threadController;

    public TopicAdLoader(ThreadFragment threadController) {
        this.threadController = threadController;
    }

    @Override
    public Object call(Object[] args) {
        ThreadFragment.sortAdStack(threadController);
        // The topic comes from the last zipped value, and earlier values are ignored.
        // sortAdStack runs first, for its effect on the fragment.
        Topic topic = (Topic) args[args.length - 1];

        return topic;
    }

    @Override
    public Object call(Object arg1) {
        // The IdNamePair is passed to DispatchHandler with 23 and false, and that handler's emit
        // fills the new buffered Observable.
        IdNamePair idNamePair = (IdNamePair)arg1;

        return Observable.create(new DispatchHandler(threadController, 23, idNamePair, false)::emit, Emitter.BackpressureMode.BUFFER);
    }

    // Fills an Observable.create emitter.
    public void emit(Object p0) {

        Emitter emitter = (Emitter)p0;
        // Each early exit emits null and then completes, so a subscriber still receives one item
        // when no ad is shown.
        if (MelvodexId.getInstance().isLightHouse() || MelvodexId.getInstance().isRealVip() ||
                !TKBaseApplication.getInstance().isFree()) {
            emitter.onNext(null);
            emitter.onCompleted();
            return;
        }
        List<TkForumAd> ads = AdLoader.getAds(threadController.forumStatus, "topic_detail");

        if (CollectionUtil.isEmpty(ads)) {
            emitter.onNext(null);
            emitter.onCompleted();
            return;
        }
        String body = "";
        // The first ad whose type matches the literal, ignoring case, supplies the body. Later
        // matches are ignored, and no match leaves the body empty.
        for(TkForumAd ad : ads) {
            if("displayio".equalsIgnoreCase(ad.getType())) {
                body = ad.getBody();
                break;
            }
        }

        if (body.equals("")) {
            emitter.onNext(null);
            emitter.onCompleted();
            return;
        }
        Placement placement;
        // A DioSdkException is logged and, like a null placement, ends the stream the same way as
        // having no ad.
        try { placement = Controller.getInstance().getPlacement(body);}
        catch (DioSdkException e) {
            L.e(e);
            emitter.onNext(null);
            emitter.onCompleted();
            return;
        }

        if (placement == null) {
            emitter.onNext(null);
            emitter.onCompleted();
            return;
        }
        AdRequest request = placement.newAdRequest();
        // No item is emitted here. The emitter goes to TopicAdRequestListener along with the body,
        // this loader and the request, and then requestAd starts the load.
        request.setAdRequestListener(new TopicAdRequestListener(body,this,request, emitter));
        request.requestAd();

    }
}
