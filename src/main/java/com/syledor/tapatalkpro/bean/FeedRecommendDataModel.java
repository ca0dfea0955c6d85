/*
 * Turns one feed card's header JSON and response JSON into a display model. The header's feed_type
 * decides which response section is parsed and what kind of element the data list holds. parseData
 * fills the header fields and looks up the matching account when a forum id is present. It then
 * hands the response to one of the static get* helpers and returns null when that helper yields
 * nothing. Only the header strings and the data list go through the hand-written serialization;
 * titles, icons, action names and the account must be rebuilt after deserialization.
 */
package com.syledor.tapatalkpro.bean;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;

import app.feed.model.TrendingTopicViewModel;

import com.syledor.tapatalkpro.directory.feed.CardActionName;
import com.syledor.tapatalkpro.directory.feed.view.vm.FeedGalleryVM;
import com.melvodex.base.forum.TkAccountManager;
import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.parse.MelvodexForumParser;
import com.melvodex.base.util.CollectionUtil;
import com.melvodex.base.util.FormatUtil;
import com.melvodex.base.util.JSONUtil;
import com.melvodex.base.util.ParserUtil;
import com.melvodex.base.util.StringUtil;
import com.melvodex.base.util.TimeUtil;
import com.melvodex.localization.R;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.resources2.DrawableIds;
import blog.BlogItemParser;

/**
 * 每种FEEDCard对应一个的数据模型   包含基本数据及了与tk论坛的对应关系
 */
public class FeedRecommendDataModel implements Serializable {


    private static final long serialVersionUID = -6324560909031963708L;

    public static final String KEY_GLOBAL = "global";

    public transient String title; //用于显示最上方title

    public transient String iconUrl;
    public transient String subTitle;

    public transient String endTime;
    public transient String startTime;

    // head more scenario
    public transient CardActionName headMoreActionName;
    // see more scenario
    public transient CardActionName seeMoreActionName;

    /**
     * These six strings, together with dataList, are the only values writeObject stores; the
     * display fields above are set by parseData and are not restored by readObject.
     */
    private String feedType;
    private String forumName;
    private String flogo;
    private String forumID;
    private String feedId;
    private String fheaderImage;

    //非序列化属性
    public transient MelvodexForum mMelvodexForum;

    public transient boolean inForum;

    /**
     * Holds elements of whichever type the feed type selects: MelvodexForum,
     * TrendingTopicViewModel, FeedGalleryVM or InterestTagBean.
     */
    private ArrayList dataList;

    public FeedRecommendDataModel() {

    }

    /**
     * Reads gallery[feedId] and converts it into gallery view models sized by the two height
     * arguments, wrapping the result in a new ArrayList. Returns null when json is null or empty
     * or has no gallery object. The forum id string goes through optInteger with 0 as the
     * fallback, so an id such as "abc" reaches the converter as 0.
     */
    public static ArrayList<FeedGalleryVM> getForumGallery(JSONObject json, String feedId, String forumId, int landscapeHeight, int portraitHeight) {
        if (json == null || json.length() == 0)
            return null;

        JSONObject galleryJson = json.optJSONObject("gallery");
        if (null == galleryJson) {
            return null;
        }
        JSONArray galleryArray = galleryJson.optJSONArray(feedId);

        List<FeedGalleryVM> galleryList = FeedGalleryVM.optFeedGalleryVMListInTKFeedOrGalleryActivity(
                galleryArray, landscapeHeight, portraitHeight, ParserUtil.optInteger(forumId, Integer.valueOf(0)).intValue());

        return new ArrayList<>(galleryList);
    }

    /**
     * Converts at most the first five entries of trendinglist[forumId].topics. Null comes back
     * only when json is empty or has no trendinglist object; a missing forum entry gives an empty
     * list. Rejected entries are skipped without reading further: with 8 topics where the second
     * yields null, indices 0 to 4 are read and 4 models come back.
     */
    public static ArrayList<TrendingTopicViewModel> getForumTrending(Context context, JSONObject json, String forumId) {
        if (json == null || json.length() == 0)
            return null;

        JSONObject trendinglistJson = json.optJSONObject("trendinglist");
        if (null == trendinglistJson) {
            return null;
        }
        ArrayList<TrendingTopicViewModel> trendingList = new ArrayList<>();
        JSONObject topicsJson = trendinglistJson.optJSONObject(forumId);
        if (null != topicsJson) {
            JSONArray topics = topicsJson.optJSONArray("topics");

            // Read once per call, so every item in the returned list uses the same time style.
            boolean showSmartTime = TimeUtil.isShowSmartTime(context);
            for (int i = 0; i < topics.length() && i < 5; i++) {
                JSONObject topicItemJson = topics.optJSONObject(i);
                TrendingTopicViewModel model;
                model  = TrendingTopicViewModel.fromTopicJson(context, showSmartTime, topicItemJson);
                if (model != null)
                    trendingList.add(model);
            }
        }

        return trendingList;
    }

    /**
     * Same five-entry cap and null skipping as getForumTrending, but reads the top-level trending
     * array, which is not keyed by forum.
     */
    public static ArrayList<TrendingTopicViewModel> getGlobalTrending(Context context, JSONObject json) {
        if (json == null || json.length() == 0)
            return null;

        JSONArray trendingArray = json.optJSONArray("trending");
        if (null == trendingArray) {
            return null;
        }
        ArrayList<TrendingTopicViewModel> trendingList = new ArrayList<>();

        boolean showSmartTime = TimeUtil.isShowSmartTime(context);
        for (int i = 0; i < trendingArray.length() && i < 5; i++) {
            JSONObject topicItemJson = trendingArray.optJSONObject(i);
            TrendingTopicViewModel model = TrendingTopicViewModel.fromTopicJson(context, showSmartTime, topicItemJson);
            if (model != null)
                trendingList.add(model);
        }
        return trendingList;
    }

    /**
     * Builds view models for up to five entries of blogs[forumId].blogs and leaves out items the
     * blog parser cannot read. Unlike the other helpers, a missing blogs object or forum entry
     * gives an empty list rather than null, so parseData's size check is what drops the card.
     */
    public static ArrayList<TrendingTopicViewModel> getRecommendBlog(Context context, JSONObject json, String forumId) {
        if (json == null || json.length() == 0)
            return null;

        ArrayList<TrendingTopicViewModel> blogDataList = new ArrayList<>();
        JSONObject blogsForumIdJson = json.optJSONObject("blogs");

        if (null == blogsForumIdJson) {
            return blogDataList;
        }
        JSONObject blogsJson = blogsForumIdJson.optJSONObject(forumId);
        if (null == blogsJson) {
            return blogDataList;
        }

        JSONArray blogArray = blogsJson.optJSONArray("blogs");

        boolean showSmartTime = TimeUtil.isShowSmartTime(context);
        if (blogArray != null && blogArray.length() > 0) {
            for (int index = 0; index < blogArray.length() && index < 5; index++) {
                BlogListItem item = BlogItemParser.parseBlogListItem(blogArray.optJSONObject(index));
                TrendingTopicViewModel model = null;
                if (item != null) {
                    model = new TrendingTopicViewModel();
                    model.blogItem = item;
                    model.type = 3;
                    model.title = item.getBlogTitle();
                    model.userName = model.blogItem.getUserName();
                    // Image choice order is preview thumbnail, then preview original, then the
                    // item's own preview image. With no preview bean only the last is tried, and
                    // imageUrl stays untouched when none of them is non-empty.
                    if (model.blogItem.getPreviewInfoBean() != null) {
                        if (StringUtil.notEmpty(item.getPreviewInfoBean().getThumbUrl())) {
                            model.imageUrl = item.getPreviewInfoBean().getThumbUrl();
                        } else if (StringUtil.notEmpty(item.getPreviewInfoBean().getOriginUrl())) {
                            model.imageUrl = item.getPreviewInfoBean().getOriginUrl();
                        } else if (StringUtil.notEmpty(item.getPreviewImage())){
                            model.imageUrl = item.getPreviewImage();
                        }
                    } else if(StringUtil.notEmpty(model.blogItem.getPreviewImage())){
                        model.imageUrl = model.blogItem.getPreviewImage();
                    }

                    // A timestamp that Integer.valueOf cannot parse is ignored, leaving timeStamp
                    // as the new model holds it.
                    try {
                        model.timeStamp = Integer.valueOf(model.blogItem.getTimeStamp());
                    } catch (Exception e) {
                    }
                    // Without braces, the whole if/else below is the body of this check: time is
                    // formatted only for a non-zero timestamp, and a statement inserted here would
                    // change what is guarded.
                    if (model.timeStamp != 0)
                        if (showSmartTime) {
                            model.time = FormatUtil.getSmartTime(context, model.timeStamp);
                        } else {
                            model.time = FormatUtil.getStandardTime(context, model.timeStamp);
                        }

                    model.titleSpan = Html.fromHtml(model.title);
                }
                if (model != null) {
                    blogDataList.add(model);
                }
            }
        }
        return blogDataList;
    }

    public static ArrayList<InterestTagBean> getRecommendCategory(JSONObject json) {
        if (json == null || json.length() == 0)
            return null;

        ArrayList<InterestTagBean> tagArray = new ArrayList<>();
        JSONObject categoryJSON = json.optJSONObject("category");
        if (null == categoryJSON) {
            return null;
        }

        return InterestTagBean.getFeedInerestTags(categoryJSON);
    }

    /**
     * Parses recommend_forums_arr[forumId] into at most ten forums; one entry is added per index,
     * so the size check stops after index 9. Returns null for empty json or a missing
     * recommend_forums_arr, and an empty list when the forum has no array.
     */
    public static ArrayList<MelvodexForum> getRecommendForums(JSONObject json, String forumId) {
        if (json == null || json.length() == 0)
            return null;


        ArrayList<MelvodexForum> forumList = new ArrayList<>();
        JSONObject forumsjson = json.optJSONObject("recommend_forums_arr");
        if (null == forumsjson) {
            return null;
        }
        JSONArray forumsForumIdArray = forumsjson.optJSONArray(forumId);
        if (forumsForumIdArray != null
                && forumsForumIdArray.length() > 0) {
            for (int i = 0; i < forumsForumIdArray.length() && forumList.size() < 10; i++) {
                MelvodexForum forum = MelvodexForumParser.getForum(forumsForumIdArray.optJSONObject(i));
                forumList.add(forum);
            }
        }
        return forumList;
    }

    /**
     * Builds a card model from the header and the response data.
     *
     * @param headerJson   card header data
     * @param responseJson card content data
     * @return the card, or null when there is no data for it
     */
    public static FeedRecommendDataModel parseData(Context context, JSONObject headerJson, JSONObject responseJson) {
        if (responseJson == null)
            return null;

        FeedRecommendDataModel feedRecommendDataModel = new FeedRecommendDataModel();

        JSONUtil headerJsonUtil = new JSONUtil(headerJson);
        feedRecommendDataModel.setForumName(headerJsonUtil.optString("fname"));
        feedRecommendDataModel.setForumID(headerJsonUtil.optString("fid"));
        // The account lookup runs only when there is a forum id. mMelvodexForum stays null
        // otherwise, and also after deserialization.
        if (feedRecommendDataModel.getForumID() != null)
            feedRecommendDataModel.mMelvodexForum = TkAccountManager.getInstance().getAccountById(feedRecommendDataModel.getForumID());
        feedRecommendDataModel.setFeedType(headerJsonUtil.optString("feed_type"));
        feedRecommendDataModel.setFeedId(headerJsonUtil.optString("feed_id"));
        feedRecommendDataModel.setFlogo(headerJsonUtil.optString("flogo"));
        if (headerJsonUtil.optJSONObject("fheader") != null) {
            feedRecommendDataModel.setFheaderImage(headerJsonUtil.optJSONObject("fheader").optString("header_img_url"));
        }

        // Each recognised feed_type fills the card from its own helper and returns null when that
        // helper yields no items. An unrecognised type falls through every branch, and the card
        // comes back with only header fields; getDataList then gives an empty list.
        if ("recommend_forums".equals(feedRecommendDataModel.getFeedType())) {
            ArrayList<MelvodexForum> datalist = getRecommendForums(responseJson, feedRecommendDataModel.getForumID());
            if (CollectionUtil.isEmpty(datalist)) {
                return null;
            }

            feedRecommendDataModel.title = context.getString(R.string.you_might_also_like);
            feedRecommendDataModel.setDataList(datalist);
        } else if ("trendinglist".equals(feedRecommendDataModel.getFeedType())) {
            // For forum trending cards, startTime holds the header's feed_score value and endTime
            // its end_timestamp.
            feedRecommendDataModel.startTime = headerJsonUtil.optString("feed_score");
            feedRecommendDataModel.endTime = headerJsonUtil.optString("end_timestamp");
            // The trending section is looked up by the header's feed id, whereas the forum, blog
            // and gallery sections are keyed by the forum id.
            ArrayList<TrendingTopicViewModel> datalist = getForumTrending(context, responseJson, feedRecommendDataModel.getFeedId());
            if (datalist == null || datalist.size() == 0) {
                return null;
            }

            feedRecommendDataModel.title = feedRecommendDataModel.getForumName().toLowerCase();
            feedRecommendDataModel.iconUrl = feedRecommendDataModel.getFlogo();

            feedRecommendDataModel.subTitle = context.getString(R.string.recommend_topic_title);
            feedRecommendDataModel.headMoreActionName = CardActionName.TrendingCard_Feed_ForumTrendingHeadMore;
            feedRecommendDataModel.seeMoreActionName = CardActionName.TrendingCard_Feed_ForumTrendingSeeMore;

            feedRecommendDataModel.inForum = false;

            feedRecommendDataModel.setDataList(datalist);

        } else if ("trend_tags".equals(feedRecommendDataModel.getFeedType())) {

            ArrayList<TrendingTopicViewModel> datalist = getGlobalTrending(context, responseJson);
            if (datalist == null || datalist.size() == 0) {
                return null;
            }

            feedRecommendDataModel.title = context.getString(R.string.trending_in_melvodex).toUpperCase();

            feedRecommendDataModel.iconUrl = "drawable://" + DrawableIds.melvodex_trending;

            feedRecommendDataModel.subTitle = context.getString(R.string.recommend_topic_title);
            feedRecommendDataModel.headMoreActionName = CardActionName.TrendingCard_Global_TrendingHeadMore;
            feedRecommendDataModel.seeMoreActionName = CardActionName.TrendingCard_Global_TrendingSeeMore;

            feedRecommendDataModel.inForum = false;

            feedRecommendDataModel.setDataList(datalist);
        } else if ("blogs".equals(feedRecommendDataModel.getFeedType())) {
            ArrayList<TrendingTopicViewModel> datalist = getRecommendBlog(context, responseJson, feedRecommendDataModel.getForumID());
            if (datalist == null || datalist.size() == 0) {
                return null;
            }

            feedRecommendDataModel.title = feedRecommendDataModel.getForumName().toLowerCase();
            feedRecommendDataModel.iconUrl = feedRecommendDataModel.getFlogo();

            feedRecommendDataModel.subTitle = context.getString(R.string.new_articles);
            feedRecommendDataModel.headMoreActionName = CardActionName.TrendingCard_Feed_NewArticlesHeadMore;
            feedRecommendDataModel.seeMoreActionName = CardActionName.TrendingCard_Feed_NewArticlesSeeMore;

            feedRecommendDataModel.inForum = false;

            feedRecommendDataModel.setDataList(datalist);
        } else if ("gallery".equals(feedRecommendDataModel.getFeedType())) {
            // Any exception in this block is swallowed, and the card is still returned with header
            // fields but no data list, whereas an empty result returns null. Index 0 of the
            // measured sizes is passed as the landscape value and index 1 as the portrait value.
            try {
                int[] widthHeight = FeedGalleryVM.getGalleryItemViewPortraitAndLandscapeWidths(context);

                feedRecommendDataModel.startTime = headerJsonUtil.optString("feed_score");
                feedRecommendDataModel.endTime = headerJsonUtil.optString("end_timestamp");

                ArrayList<FeedGalleryVM> datalist = getForumGallery(responseJson, feedRecommendDataModel.getFeedId(), feedRecommendDataModel.getForumID(), widthHeight[0], widthHeight[1]);
                if (CollectionUtil.isEmpty(datalist)) {
                    return null;
                }
                feedRecommendDataModel.setDataList(datalist);
            } catch (Exception ex) {
            }

        } else if ("category".equals(feedRecommendDataModel.getFeedType())) {
            ArrayList<InterestTagBean> datalist = getRecommendCategory(responseJson);

            feedRecommendDataModel.title = context.getString(R.string.explore);

            feedRecommendDataModel.inForum = false;

            if (CollectionUtil.isEmpty(datalist)) {
                return null;
            }
            feedRecommendDataModel.setDataList(datalist);
        }

        return feedRecommendDataModel;
    }

    @Override
    public boolean equals(Object o) {
        // Equality uses only forum id, feed id and feed type, compared with TextUtils.equals so
        // two nulls match. Cards with different data lists but the same three keys are equal, and
        // hashCode hashes the same three fields.
        if (o instanceof FeedRecommendDataModel) {
            FeedRecommendDataModel model = (FeedRecommendDataModel) o;
            return TextUtils.equals(forumID, model.forumID) && TextUtils.equals(feedId, model.feedId) && TextUtils.equals(feedType, model.feedType);

        }
        return false;
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(forumID, feedId, feedType);
    }

    /*安全序列化处理封装*/

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        // Reads in exactly the order writeObject writes, including its second feedType entry, so
        // any change to one order must be made in the other. A failed read skips the rest of the
        // first block and keeps the fields read so far. flogo has its own try, so a failure there
        // does not undo earlier fields and leaves flogo null.
        try {
            this.feedType = (String) in.readObject();
            this.forumName = (String) in.readObject();
            this.forumID = (String) in.readObject();
            this.feedType = (String) in.readObject();
            this.feedId = (String) in.readObject();
            this.dataList = (ArrayList) in.readObject();

            this.fheaderImage = (String) in.readObject();
        } catch (Exception e) {

        }
        try {
            this.flogo = (String) in.readObject();
        } catch (Exception e) {
        }
    }

    /**
     * Writes feedType, forumName, forumID, feedType again, feedId, dataList and fheaderImage, then
     * flogo as a separate step. The elements of dataList must themselves be serializable for the
     * list to be written.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        try {
            out.writeObject(this.feedType);
            out.writeObject(this.forumName);
            out.writeObject(this.forumID);
            out.writeObject(this.feedType);
            out.writeObject(this.feedId);
            out.writeObject(this.dataList);
            out.writeObject(this.fheaderImage);
        } catch (Exception e) {

        }
        try {
            out.writeObject(this.flogo);
        } catch (Exception e) {
        }
    }

    /**
     * Creates and stores an empty list on first access when none is set, so callers never get
     * null, even for cards built from an unknown feed type.
     */
    public ArrayList getDataList() {
        if (dataList == null) {
            dataList = new ArrayList();
        }
        return dataList;
    }

    public String getFeedId() {
        return feedId;
    }

    public String getFeedType() {
        return feedType;
    }

    public String getFheaderImage() {
        return fheaderImage;
    }

    public String getFlogo() {
        return flogo;
    }

    public String getForumID() {
        return forumID;
    }

    public String getForumName() {
        return forumName;
    }

    public void setDataList(ArrayList dataList) {
        this.dataList = dataList;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public void setFeedType(String feedType) {
        this.feedType = feedType;
    }

    public void setFheaderImage(String fheaderImage) {
        this.fheaderImage = fheaderImage;
    }

    public void setFlogo(String flogo) {
        this.flogo = flogo;
    }

    public void setForumID(String forumID) {
        this.forumID = forumID;
    }

    public void setForumName(String forumName) {
        this.forumName = forumName;
    }
}
