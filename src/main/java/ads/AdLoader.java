/*
 * Supplies ad configurations for a placement and creates the AdSlot objects that rows bind. Static
 * lookups read ad rows with forum id 0 from the DAO. For topic detail and topic list, non-empty
 * results are cached on the forum held by ForumStatus, so later calls skip the query. getAdsByLoop
 * regroups the cached "iterate" ads by their loop value. Each slot made by createAd is kept in
 * holders until destroyHolders releases them all.
 */
package ads;

import android.content.Context;

import com.melvodex.base.cache.dao.TkForumAdDao;
import com.melvodex.base.cache.dao.TkForumDaoCore;
import com.melvodex.base.cache.dao.entity.Subforum;
import com.melvodex.base.cache.dao.entity.TkForumAd;
import com.melvodex.base.config.FunctionConfig;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.util.CollectionUtil;
import com.melvodex.postlib.model.Topic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class AdLoader {

    public final Context context;
    public final ForumStatus forumStatus;
    public final String placement;
    public ArrayList<AdSlot> holders = new ArrayList<>();
    /**
     * Starts at -1 and is set to 1 by the constructor; createAd works only once this public field
     * holds 3.
     */
    public int state = -1;


    public AdLoader(Context context, ForumStatus forumStatus, String placement) {
        this(context, forumStatus, null,null, placement);
    }

    public AdLoader(Context context, ForumStatus forumStatus, ArrayList<Subforum> subforums, Topic topic, String placement) {
        this.context = context;
        this.forumStatus = forumStatus;
        this.placement = placement;
        this.checkSubforums(new ArrayList<>());
        FunctionConfig.getFunctionConfig(context);
        // Callers must set state to 3 themselves before createAd returns anything but null.
        state = 1;
    }

    public static List<TkForumAd> getAds(final ForumStatus forumStatus, String placement) {
        List<TkForumAd> results = new ArrayList<>();
        // Feed ads come straight from the DAO on every call, with no in-memory cache.
        if ("feed".equals(placement)) {
            return  TkForumDaoCore.getTkForumAdDao().queryBuilder()
                    .where(TkForumAdDao.Properties.ForumId.eq(0L),
                            TkForumAdDao.Properties.Place.eq("feed"))
                    .list();
        }else  {
            // A null ForumStatus yields an empty list rather than null.
            if (null != forumStatus) {
                ArrayList<TkForumAd> ads = getCachedAds(forumStatus, placement);
                if (CollectionUtil.notEmpty(ads)) {
                    results.addAll(ads);
                }
            }
        }

        return  results;
    }

    public static ArrayList<TkForumAd> getCachedAds(ForumStatus forumStatus, String placement) {
        ArrayList<TkForumAd> results = new ArrayList<>();
        if ("topic_detail".equals(placement)) {
            // A non-empty list already cached on the forum is copied into the result without a
            // query.
            if(!CollectionUtil.isEmpty(forumStatus.melvodexForum.mTkForumTopicDetailAdList) ) {
                    results.addAll(forumStatus.melvodexForum.mTkForumTopicDetailAdList);
                    return results;
            }else {
                // Only a non-empty query result is cached on the forum, so an empty result makes
                // the next call query again.
                List<TkForumAd> tkAds = (TkForumDaoCore.getTkForumAdDao().queryBuilder()
                        .where(TkForumAdDao.Properties.ForumId.eq(0),
                                TkForumAdDao.Properties.Place.eq("topic_detail"))
                        .list());
                if(CollectionUtil.notEmpty(tkAds)) {
                    results.addAll(tkAds);
                    forumStatus.melvodexForum.mTkForumTopicDetailAdList = results;
                    return results;
                }
            }
        }else if ("topic_list".equals(placement)){
            // Same cache-or-query rule as topic detail, but the cache check is written inverted.
            if(CollectionUtil.isEmpty(forumStatus.melvodexForum.mForumTopicAdList)) {
                List<TkForumAd> tkAds = (TkForumDaoCore.getTkForumAdDao().queryBuilder()
                        .where(TkForumAdDao.Properties.ForumId.eq(0),
                                TkForumAdDao.Properties.Place.eq("topic_list"))
                        .list());
                if (CollectionUtil.notEmpty(tkAds)) {
                    results.addAll(tkAds);
                    forumStatus.melvodexForum.mForumTopicAdList = tkAds;
                    return results;
                }
            } else {
                results.addAll(forumStatus.melvodexForum.mForumTopicAdList);
                return results;
            }
        }
        // Any other placement, or an empty query, returns an empty list, never null.
        return results;
    }

    public static HashMap<Integer, List<TkForumAd>> getAdsByLoop(ForumStatus forumStatus, String placement) {
        HashMap<Integer, List<TkForumAd>> loopAds = new HashMap<>();
        if(forumStatus != null) {
            ArrayList<TkForumAd> ads = getCachedAds(forumStatus, placement);
            if(CollectionUtil.notEmpty(ads)) {
                List<TkForumAd> buffer = new ArrayList<>();
                for(int i=0; i<ads.size(); i++) {
                    TkForumAd ad = ads.get(i);
                    // Only "iterate" ads are grouped; a null location would throw here. For
                    // example, iterate ads with loops 3, 3 and 5 give {3: [first, second], 5:
                    // [third]}. Ads keep their source order within each group.
                    if(ad.getLocation().equals("iterate")) {
                        if(loopAds.get(ad.getLoop()) == null) {
                            buffer = new ArrayList<>();
                            buffer.add(ad);
                            loopAds.put(ad.getLoop(), buffer);
                        }else {
                            buffer = loopAds.get(ad.getLoop());
                            buffer.add(ad);
                            loopAds.put(ad.getLoop(), buffer);
                        }
                    }
                }
            }
        }
        return loopAds;
    }


    public final void destroyHolders() {
        if(holders != null) {
            for(AdSlot holder : holders) {
                // Each release is guarded separately, so one failing slot does not stop the rest
                // from being released.
                try {
                    holder.releaseBannerAdView();
                }catch (Exception e) {
                }
            }
            // Clearing afterwards means a second call releases nothing.
            holders.clear();
        }
    }


    public final void checkSubforums(ArrayList<Subforum> subforums){
        if (!CollectionUtil.isEmpty(subforums)) {
            int startIndex = 1;
            for (Subforum subforum : new ArrayList<>(subforums)) {
                subforum.getSubforumId();
                subforum.getSubforumId();
                subforum.getName();
                startIndex = startIndex == 1 ? 0 : startIndex;
            }

            if (!CollectionUtil.isEmpty(holders)) {
                for(AdSlot holder : holders) {
                    holder.getClass();
                }
            }
        }
    }

    public final AdSlot createAd(String condition) {
        // With state left at 1 from the constructor, this returns null.
        if (state != 3) {return null;}
        if (holders == null) {holders = new ArrayList<>();}
        AdSlot adsViewHolder = new AdSlot(context,
                forumStatus,
                placement,
                condition,
                this.state,
                0);
        // Tracked so destroyHolders can release the slot's banner later.
        holders.add(adsViewHolder);
        return adsViewHolder;
    }

}
