/*
 * Turns feed JSON items into gallery card models. fromJsonObject copies the ids, timestamp, image
 * URL and title. It reads the image size from the "maxw=..&maxh=.." or "w=..&h=.." part of the URL
 * and scales that ratio to the portrait and landscape card widths the caller passes in. Callers
 * usually get those widths from getGalleryItemViewPortraitAndLandscapeWidths. The two list
 * builders call fromJsonObject per entry, each with its own count limit. Java serialization is
 * customised: writeObject and readObject must handle the fields in the same order.
 */
package com.syledor.tapatalkpro.directory.feed.view.vm;

import android.content.Context;

import com.melvodex.base.util.DensityUtil;
import com.melvodex.base.util.JSONUtil;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

import app.resources2.DimenResources;

/**
 * Feed gallery view model
 */
public class FeedGalleryVM implements Serializable {

    /**
     * Groups 1 and 2 capture the digits after "maxw=" and "maxh=", which must be adjacent and
     * joined by "&"; case is ignored.
     */
    public final static  Pattern maxDimensionPattern = Pattern.compile(".*maxw=(\\d+)&maxh=(\\d+).*", Pattern.CASE_INSENSITIVE);
    /**
     * Fallback pattern for plain "w=..&h=.." pairs. It does not match a "maxw=10&maxh=20" pair,
     * because "&maxh" is not "&h".
     */
    public final static  Pattern dimensionPattern = Pattern.compile(".*w=(\\d+)&h=(\\d+).*", Pattern.CASE_INSENSITIVE);
    /**
     * Also sizes the width array returned by getGalleryItemViewPortraitAndLandscapeWidths, whose
     * two slots are portrait and landscape.
     */
    public final static int GALLERY_CARD_COLUMN_COUNT = 2;

    /**
     * Parse a json object and return a FeedGalleryVM, or null if the object is null
     */
    public static FeedGalleryVM fromJsonObject(JSONObject object, int portraitWidth, int landscapeWidth, int forumId) {
        if (object == null) return null;
        FeedGalleryVM galleryVM = new FeedGalleryVM();
        JSONUtil jsonUtil = new JSONUtil(object);
        String imageUrl = jsonUtil.optString("image_url");
        galleryVM.setPostId(jsonUtil.optString("post_id"));
        galleryVM.setTopicId(jsonUtil.optString("topic_id"));
        galleryVM.setTimestamp(jsonUtil.optString("timestamp"));
        galleryVM.setImageUrl(imageUrl);
        galleryVM.setTitle(jsonUtil.optString("topic_title"));

        // Trying to get image width and height from url params
        try {
            // matches() needs the whole URL to fit, which is why the pattern has leading and
            // trailing ".*".
            Matcher maxDimensionMatcher = maxDimensionPattern.matcher(imageUrl);
            if (maxDimensionMatcher.matches()) {
                galleryVM.setWidth(Integer.parseInt(maxDimensionMatcher.group(1)));
                galleryVM.setHeight(Integer.parseInt(maxDimensionMatcher.group(2)));
            }

            // Also catches a max pair that parsed as 0, so "maxw=0&maxh=0&w=400&h=300" still
            // yields 400 by 300.
            if (galleryVM.getWidth() <= 0 || galleryVM.getHeight() <= 0) {
                Matcher dimensionMatcher = dimensionPattern.matcher(imageUrl);
                if (dimensionMatcher.matches()) {
                    galleryVM.setWidth(Integer.parseInt(dimensionMatcher.group(1)));
                    galleryVM.setHeight(Integer.parseInt(dimensionMatcher.group(2)));
                }
            }
        } catch (Exception e) {
            // Reached when the digits overflow int, or when the matcher throws on the URL. The
            // zero size then takes the random-ratio branch below.
            galleryVM.setWidth(0);
            galleryVM.setHeight(0);
        }

        float radio;
        if (galleryVM.getWidth() <= 0 || galleryVM.getHeight() <= 0) {
            // Add random visible height for image which has no dimensions
            radio = (float) (Math.random() + 0.5);
        } else {
            // Both operands are floats, so there is no integer truncation. With w=400 and h=300
            // the ratio is 0.75, and a portrait width of 500 gives a height of 375.
            radio = galleryVM.getHeight() / galleryVM.getWidth();
        }
        // The stored heights are not clamped here; the height getters limit them to twice the
        // width.
        galleryVM.setPortraitWidth(portraitWidth);
        galleryVM.setPortraitHeight((int) (radio * portraitWidth));
        galleryVM.setLandscapeWidth(landscapeWidth);
        galleryVM.setLandscapeHeight((int) (radio * landscapeWidth));
        galleryVM.setMelvodexForumId(forumId);

        return galleryVM;
    }

    public static int[] getGalleryItemViewPortraitAndLandscapeWidths(Context context) {
        // Slot 0 holds the portrait column width and slot 1 the landscape one.
        int[] res = new int[GALLERY_CARD_COLUMN_COUNT];

        int[] screenWH = DensityUtil.getScreenWidthAndHeight(context);
        // Total horizontal space not available to images: start and end padding, one column gap,
        // and the border width counted four times.
        int galleryCardTotalHorizontalPadding = DensityUtil.getDimenPixelOffset(context, DimenResources.gallery_card_padding_start) +
                    DensityUtil.getDimenPixelOffset(context, DimenResources.gallery_card_padding_end) +
                    DensityUtil.getDimenPixelOffset(context, DimenResources.gallery_card_column_spacing)  +
                    DensityUtil.getDimenPixelOffset(context, DimenResources.gallery_card_item_border_width) * 4;

        // Portrait uses the shorter screen side, split over two columns. For example, a 1080x1920
        // screen with 80 px of padding gives (1080-80)/2 = 500.
        res[0] = (Math.min(screenWH[0], screenWH[1]) - galleryCardTotalHorizontalPadding) / 2;
        // Landscape uses the longer side: (1920-80)/2 = 920 in the same example.
        res[1] = (Math.max(screenWH[0], screenWH[1]) - galleryCardTotalHorizontalPadding) / 2;
        return res;
    }

    /**
     * Parse json data and return a FeedGalleryVM list
     * At most 20 items are returned, or 10 if the first item is older than 7 days.
     * @return FeedGalleryVM list
     */
    public static List<FeedGalleryVM> optFeedGalleryVMListInForumFeed(JSONArray array, int portraitWidth, int landscapeWidth, int forumId) {
        List<FeedGalleryVM> list = new ArrayList<>();
        if (array != null && array.length() > 0) {
            // Decided only by the first entry that parses; later entries never change it.
            boolean isAllItemTimestampBeyond7D = false;
            for (int i = 0; i < array.length(); i++) {
                FeedGalleryVM galleryVM = fromJsonObject(array.optJSONObject(i), portraitWidth, landscapeWidth, forumId);
                if (galleryVM != null) {
                    long timestamp;
                    try {
                        // The timestamp is read as seconds, since it is multiplied by 1000 below.
                        timestamp = Long.parseLong(galleryVM.getTimestamp());
                    } catch (NumberFormatException e) {
                        // A missing or non-numeric timestamp is treated as the current time.
                        timestamp = System.currentTimeMillis() / 1000;
                    }
                    // 7*24*3600*1000 = 604,800,000 ms, which still fits in an int. A first item
                    // dated ten days ago lowers the cap to 10.
                    if (list.size() == 0 && ((System.currentTimeMillis() - timestamp * 1000) >= 7 * 24 * 3600 * 1000)) {
                        isAllItemTimestampBeyond7D = true;
                    }
                    list.add(galleryVM);
                }
                // Checked even when the current entry was null, so the loop stops as soon as the
                // cap is reached.
                int expectGalleryVMListSize = isAllItemTimestampBeyond7D ? 10 : 20;
                if (list.size() >= expectGalleryVMListSize) {
                    break;
                }
            }
        }
        return list;
    }

    /**
     * Parse json data and return a FeedGalleryVM list
     * Only the first 10 entries of the array are parsed.
     * @return FeedGalleryVM list
     */
    public static List<FeedGalleryVM> optFeedGalleryVMListInTKFeedOrGalleryActivity(JSONArray array, int portraitWidth, int landscapeWidth, int forumId) {
        List<FeedGalleryVM> list = new ArrayList<>();
        // The array must be non-null, because length() is called on it directly. Null entries
        // within the first ten indexes are skipped, so fewer than 10 items can come back.
        for (int i = 0; i < array.length() && i < 10; i++) {
            FeedGalleryVM galleryVM = fromJsonObject(array.optJSONObject(i), portraitWidth, landscapeWidth, forumId);
            if (galleryVM != null) {
                list.add(galleryVM);
            }
        }
        return list;
    }

    private String postId;
    private String topicId;
    private String timestamp;
    private String imageUrl;
    private String title;

    /**
     * Raw image size taken from the URL, or 0 when none could be parsed.
     */
    private float width;
    private float height;

    // image view dimensions in portrait and landscape mode
    private int portraitWidth;
    private int portraitHeight;
    private int landscapeWidth;
    private int landscapeHeight;

    /**
     * Taken from the caller, so every item in one parsed list shares it.
     */
    private int melvodexForumId;


    private void readObject(java.io.ObjectInputStream in) throws IOException, ClassNotFoundException {
        // Reads must mirror writeObject exactly: the five strings with timestamp last, then the
        // two floats, then the five ints.
        try {
            postId = (String) in.readObject();
            topicId = (String) in.readObject();
            imageUrl = (String) in.readObject();
            title = (String) in.readObject();
            timestamp = (String) in.readObject();

            width = in.readFloat();
            height = in.readFloat();
            portraitWidth = in.readInt();
            portraitHeight = in.readInt();
            landscapeWidth = in.readInt();
            landscapeHeight = in.readInt();
            melvodexForumId = in.readInt();
        } catch (Exception ignore) {
        }
    }

    private void writeObject(ObjectOutputStream oos) throws IOException {
        try {
            oos.writeObject(postId);
            oos.writeObject(topicId);
            oos.writeObject(imageUrl);
            oos.writeObject(title);
            oos.writeObject(timestamp);

            oos.writeFloat(width);
            oos.writeFloat(height);
            oos.writeInt(portraitWidth);
            oos.writeInt(portraitHeight);
            oos.writeInt(landscapeWidth);
            oos.writeInt(landscapeHeight);
            oos.writeInt(melvodexForumId);
        } catch (Exception ignore) {
        }
    }

    public FeedGalleryVM() {}

    public float getHeight() {
        return height;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getLandscapeHeight() {
        // Caps the landscape height at twice the landscape width. A stored 1500 against a width of
        // 500 (ratio 3) returns 1000.
        return ((float) landscapeHeight / landscapeWidth) > 2 ? landscapeWidth * 2 : landscapeHeight;
    }

    public int getLandscapeWidth() {
        return landscapeWidth;
    }

    public int getPortraitHeight() {
        // Applies the same two-to-one cap as getLandscapeHeight, using the portrait pair.
        return ((float) portraitHeight / portraitWidth) > 2 ? portraitWidth * 2 : portraitHeight;
    }

    public int getPortraitWidth() {
        return portraitWidth;
    }

    public String getPostId() {
        return postId;
    }

    public int getMelvodexForumId() {
        return melvodexForumId;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getTitle() {
        return title;
    }

    public String getTopicId() {
        return topicId;
    }

    public float getWidth() {
        return width;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setLandscapeHeight(int landscapeHeight) {
        this.landscapeHeight = landscapeHeight;
    }

    public void setLandscapeWidth(int landscapeWidth) {
        this.landscapeWidth = landscapeWidth;
    }

    public void setPortraitHeight(int portraitHeight) {
        this.portraitHeight = portraitHeight;
    }

    public void setPortraitWidth(int portraitWidth) {
        this.portraitWidth = portraitWidth;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public void setMelvodexForumId(int melvodexForumId) {
        this.melvodexForumId = melvodexForumId;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public void setWidth(float width) {
        this.width = width;
    }
}
