/*
 * Holds the preview media of a topic: an image or a video, with a thumbnail and the original image
 * size. parse builds it from a preview JSON object through JSONUtil. When orig_url ends in a w, h,
 * c query, the width and height written in the URL replace the width and height fields.
 * writeObject and readObject store and restore the nine fields in one fixed order, and that order
 * is the stream format.
 */
package com.melvodex.postlib.model;

import com.melvodex.base.util.JSONUtil;
import com.melvodex.base.util.StringUtil;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import org.json.JSONObject;

public class TopicPreviewInfoBean implements Serializable{
   

    private static final long serialVersionUID = -655949006901935864L;
    public static final String TYPE_IMAGE = "image";

    public static final String TYPE_VIDEO = "video";
    
    private String originUrl;// TK使用orig_url属性
    private int originImgWidth;// TK使用width属性
    private int originImgHeight;
    private String thumbUrl;
    private String type;
    private String videoType;
    private String videoUrl;
    private String topicId;
    /**
     * Starts false, but parse always overwrites it with the is_thumb value.
     */
    private boolean showThumb = false;
    
    /**
     * Returns null for a null object; otherwise it returns a bean with every field read from the
     * JSON. topicId is set only when the argument is non-empty, so an empty or null id leaves the
     * field null.
     */
    public static TopicPreviewInfoBean parse(JSONObject previewJsonObj,String topicId){
      if(null == previewJsonObj) return null;
      JSONUtil jsonUtil = new JSONUtil(previewJsonObj);
      TopicPreviewInfoBean topicPreviewInfoBean = new TopicPreviewInfoBean();
      String originUrl = jsonUtil.optString("orig_url");
      topicPreviewInfoBean.setOriginUrl(jsonUtil.optString("orig_url"));
      topicPreviewInfoBean.setOriginImgWidth(jsonUtil.optInteger("width"));
      topicPreviewInfoBean.setOriginImgHeight(jsonUtil.optInteger("height"));
      // The regex must match the whole URL, so the size is taken only when the URL ends in that
      // query. Example: "a.jpg?w=640&h=480&c=1" splits on "w=" into "640&h=480&c=1", and then on
      // "&h" into 640. It splits on "&h=" into "480&c=1", and then on "&c" into 480.
      if(originUrl.matches(".*\\?w=\\d+&h=\\d+&c=\\d+")){
          topicPreviewInfoBean.setOriginImgWidth(Integer.valueOf(originUrl.split("w=")[1].split("&h")[0]));
          topicPreviewInfoBean.setOriginImgHeight(Integer.valueOf(originUrl.split("&h=")[1].split("&c")[0]));
      }
      topicPreviewInfoBean.setType(jsonUtil.optString("type"));
      topicPreviewInfoBean.setVideoType(jsonUtil.optString("video_type"));
      topicPreviewInfoBean.setVideoUrl(jsonUtil.optString("video_url"));
      if(!StringUtil.isEmpty(topicId)){
          topicPreviewInfoBean.setTopicId(topicId);
      }
      topicPreviewInfoBean.setShowThumb(jsonUtil.optBoolean("is_thumb"));
      topicPreviewInfoBean.setThumbUrl(jsonUtil.optString("thumb"));
      return topicPreviewInfoBean;
    }
    
    /**
     * Passes a null topicId, so the parsed bean's topicId stays null.
     */
    public static TopicPreviewInfoBean parse(JSONObject previewJsonObj){
        return parse(previewJsonObj, null);
    }
    
    /**
     * Reads the fields in the same order that writeObject writes them. This order decides which
     * stream value lands in which field, so the two methods must change together.
     */
    private void readObject(ObjectInputStream in)
            throws IOException, ClassNotFoundException {
        // A failure partway through keeps the fields read before it. The rest keep their Java
        // defaults, because field initializers do not run when an object is deserialized.
        try {
            originUrl = (String) in.readObject();
            originImgWidth = in.readInt();
            originImgHeight = in.readInt();
            type = (String) in.readObject();
            videoType = (String) in.readObject();
            videoUrl = (String) in.readObject();
            topicId = (String) in.readObject();
            showThumb = in.readBoolean();
            thumbUrl = (String) in.readObject();
        } catch (Exception e) {
        }
    }

    /**
     * This order is the stream format. Reordering, inserting or removing a write breaks reading of
     * objects already stored. An IOException here is passed on to the caller.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        try {
            out.writeObject(originUrl);
            out.writeInt(originImgWidth);
            out.writeInt(originImgHeight);
            out.writeObject(type);
            out.writeObject(videoType);
            out.writeObject(videoUrl);
            out.writeObject(topicId);
            out.writeBoolean(showThumb);
            out.writeObject(thumbUrl);
        } catch (IOException e) {
            throw e;
        }
    };
    public int getOriginImgHeight() {
        return originImgHeight;
    }
    public int getOriginImgWidth() {
        return originImgWidth;
    }
    public String getOriginUrl() {
        return originUrl;
    }
    public String getThumbUrl() {
        return thumbUrl;
    }
    public String getTopicId() {
        return topicId;
    }
    public String getType() {
        return type;
    }
    public String getVideoType() {
        return videoType;
    }
    public String getVideoUrl() {
        return videoUrl;
    }
    public boolean isShowThumb() {
        return showThumb;
    }
    public void setOriginImgHeight(int originImgHeight) {
        this.originImgHeight = originImgHeight;
    }
    public void setOriginImgWidth(int originImgWidth) {
        this.originImgWidth = originImgWidth;
    }
    public void setOriginUrl(String originUrl) {
        this.originUrl = originUrl;
    }
    public void setShowThumb(boolean showThumb) {
        this.showThumb = showThumb;
    }
    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }
    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }
    public void setType(String type) {
        this.type = type;
    }
    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }
    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

}
