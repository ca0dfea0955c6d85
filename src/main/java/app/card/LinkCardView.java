/*
 * Shows a link inside a post in one of three ways, chosen by the UniversalCard given to
 * updateView: as plain clickable link text, as an inline video thumbnail, or as an inflated rich
 * card with preview image, title, source logo and summary. Taps reach openLink through
 * CardClickListener. openLink either hands links on the current forum to an in-app open pipeline
 * or sends an ACTION_VIEW intent. The caller must set link, container, postData, bbElement,
 * forumId and imageInThread beforehand, because the bind paths read them without null checks. Each
 * of the link text, thumbnail and detail card is built at most once, guarded by null checks on
 * linkTextView, postImageView and detailStub.
 */
package app.card;

import app.feed.ActionSubscriber;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syledor.tapatalkpro.link.LinkOpenPipeline;
import com.melvodex.base.GlideApp;
import com.melvodex.base.analytics.MelvodexTracker;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.forum.TkAccountManager;
import com.melvodex.base.image.DirectoryImageTools;
import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.util.ForumStatusFactory;
import com.melvodex.base.util.IntentUtil;
import com.melvodex.base.util.StringUtil;
import com.melvodex.base.util.ToastUtil;
import com.melvodex.localization.R;
import com.melvodex.postlib.model.Attachment;
import com.melvodex.postlib.model.BBcodeUtil;
import com.melvodex.postlib.model.IRecycleableImage;
import com.melvodex.postlib.model.IUniversalCardView;
import com.melvodex.postlib.model.ImageInThread;
import com.melvodex.postlib.model.ParseableData;
import com.melvodex.postlib.model.UniversalCard;
import com.melvodex.postlib.view.PostImageView;

import app.base.BaseActivity;
import app.callbacks.ClickHandler;
import app.resources2.ViewIds;

import java.lang.ref.WeakReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class LinkCardView extends FrameLayout implements IRecycleableImage, IUniversalCardView {
    /**
     * Raw link as written in the post. It may be a bracketed fb tag rather than a URL, which
     * openLink and bindLinkText handle separately.
     */
    public String link;
    public String linkTitle;
    /**
     * A null card means no metadata, so only the link text is shown.
     */
    public UniversalCard card;
    public TextView linkTextView;
    public BBcodeUtil.BBElement bbElement;
    public View detailView;
    public ViewStub detailStub;
    public ViewGroup container;
    public PostImageView postImageView;
    public int forumId;
    /**
     * Used for sizing the preview when this view has not been laid out yet.
     */
    public int parentWidth;
    public ImageView previewImage;
    /**
     * Switches the text colours and the card background to their highlighted variants.
     */
    public boolean highlighted;
    public ParseableData postData;
    /**
     * Set when the card gives no image dimensions, so the preview is center-cropped at
     * fallbackImageHeight. recycleImage then leaves that image loaded.
     */
    public boolean centerCropped;
    public int fallbackImageHeight;
    /**
     * Receives the preview's original URL in showImage, so it must be non-null by then.
     */
    public ImageInThread imageInThread;

    public LinkCardView(Context context) {
        super(context);
    }


    /**
     * Links on the current forum's host whose card is absent or of type tk-self-analyse or topic
     * go through the in-app pipeline. Every other link is opened with an external ACTION_VIEW
     * intent.
     */
    public final void openLink() {
        String openUrl;
        boolean isMelvodexUrl = false;
        // If no account matches forumId, isMelvodexUrl stays false and the link is treated as
        // external.
        MelvodexForum melvodexForum = TkAccountManager.getInstance().getAccountById(forumId);
        if (melvodexForum != null) {
            isMelvodexUrl = link.contains(melvodexForum.getHostUrl());
        }
        String targetUrl;
        if (isMelvodexUrl && (card == null || "tk-self-analyse".equalsIgnoreCase(card.getType()) || "topic".equalsIgnoreCase(card.getType()))) {
            // The card's target URL wins when present; otherwise the raw link is used.
            targetUrl = card != null && !StringUtil.isEmpty(card.getTargetUrl()) ? card.getTargetUrl() : link;
            // The context must be a BaseActivity. The pipeline runs on the io scheduler, delivers
            // its result on the main thread, and is unsubscribed by the activity lifecycle.
            LinkOpenPipeline.create((BaseActivity) getContext(), targetUrl,null, true).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(((BaseActivity) getContext()).bindToLifecycle())
                    .subscribe(new ActionSubscriber(14,this,targetUrl));
        } else {
            // The order of preference is target URL, then original URL, then raw link. For
            // example, a card with an empty target and original "x" opens "x".
            if (card != null) {
                if (StringUtil.isEmpty(card.getTargetUrl())) {
                    openUrl = StringUtil.isEmpty(card.getOriginalUrl()) ? link : card.getOriginalUrl();
                } else {
                    openUrl = card.getTargetUrl();
                }
            } else {
                openUrl = link;
            }

            // The pattern accepts both "[fb]123[/fb]" and "[fb=123]". Group 2 holds the id in the
            // first form and group 4 in the second. The loop keeps the id from the last match. The
            // URL becomes the embed URL with video_id=123 only if an id was found; otherwise the
            // tag is passed on unchanged.
            if (openUrl.toLowerCase().startsWith("[fb")) {
                String regularForChangeOldFbBbcode = "(\\[fb](\\d+)\\[/?fb\\])|(\\[fb\\s*?=?\\s*?(\\d+)\\s*?/?\\])";
                String rep = "";
                Pattern pattern = Pattern.compile(regularForChangeOldFbBbcode, Pattern.CASE_INSENSITIVE);
                Matcher matcher = pattern.matcher(openUrl);
                while (matcher.find()) {
                    if (StringUtil.notEmpty(matcher.group(2))) {
                        rep = matcher.group(2);
                    } else {
                        rep = matcher.group(4);
                    }
                }
                if (StringUtil.notEmpty(rep)) {
                    openUrl = "https://www.facebook.com/video/embed?video_id=" + rep;
                }
            }
            // Any exception from parsing the URI or starting the activity is caught and ignored,
            // so the tap has no further effect.
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(openUrl));
                // Checks for a handling app before startActivity; if there is none, a short toast
                // is shown instead.
                if (IntentUtil.isIntentAvailable(this.getContext(), intent)) {
                    getContext().startActivity(intent);
                } else {
                    ToastUtil.showToastForShort(this.getContext(), this.getContext().getString(R.string.no_app_to_handle_intent));
                }
            } catch (Exception localException) {
            }
        }
        // Tracked only when the rich card was inflated and card data exists, after either open
        // path has run.
        if (detailView != null && card != null) {
            MelvodexTracker.getInstance().trackForumChatLoginForum();
        }
    }

    /**
     * Finds, styles and fills the plain link text once; later calls do nothing because
     * linkTextView is already set. container, postData and bbElement must be set before the first
     * call.
     */
    public final void bindLinkText() {
        if (linkTextView == null) {
            linkTextView = container.findViewById(com.melvodex.postlib.R.id.link_text);
            linkTextView.setTextIsSelectable(true);
            // Deleted posts take priority with grey strike-through text. Otherwise quoted and
            // normal links each get a lighter or darker colour depending on highlighted.
            if(postData.isDeleted()){
                linkTextView.setTextColor(Color.GRAY);
                linkTextView.setPaintFlags(linkTextView.getPaintFlags()|Paint.STRIKE_THRU_TEXT_FLAG);
            }else if(bbElement.isQuote()){
                if (highlighted){
                    linkTextView.setTextColor(getContext().getColor(com.melvodex.base.R.color.all_gray));
                }else {
                    linkTextView.setTextColor(getContext().getColor(com.melvodex.base.R.color.divider1_l));
                }
            }else{
                if (highlighted){
                    linkTextView.setTextColor(getContext().getColor(com.melvodex.base.R.color.text_black_3b));
                }else {
                    linkTextView.setTextColor(Color.WHITE);
                }
            }
            linkTextView.setOnClickListener(new CardClickListener(this, 0));

            StringBuilder stringBuilder = new StringBuilder();
            String url = link;
            // A bracketed fb tag is shown as written, not wrapped in an anchor.
            if (url != null && url.toLowerCase().startsWith("[fb")) {
                stringBuilder.append(url);
            } else {
                stringBuilder.append("<a href = \"").append(url).append("\">");
                String title;
                if (StringUtil.isEmpty(this.linkTitle)) {
                    title = url;
                } else {
                    title = this.linkTitle;
                }
                // A bare URL used as its own title and longer than 60 characters is shortened to
                // its first and last 30 characters around "...". For example, a 100-character URL
                // shows characters 0-29, "...", then 70-99. Titles that differ from the URL are
                // never shortened.
                if (title != null && title.equals(url) && title.length() > 60) {
                    title = title.substring(0, 30) + "..." + title.substring(title.length() - 30, title.length());
                }
                stringBuilder.append(title);

                stringBuilder.append("</a>");
            }
            linkTextView.setText(Html.fromHtml(stringBuilder.toString()));
        }
    }

    @Override
    public View getDisplayedView() {
        return this;
    }

    @Override
    public String getLink() {
        return link;
    }

    @Override
    public final void recycleImage() {
        // Center-cropped previews are left loaded; other previews are released through Glide until
        // showImage loads them again.
        if (!centerCropped && previewImage != null) {
            GlideApp.with(getContext()).clear(previewImage);
        }
    }

    @Override
    public final void showImage() {
        // previewImage exists only after the rich card was inflated, so earlier calls do nothing.
        // The listener holds this view weakly and resizes the preview once the drawable arrives.
        if (card != null && previewImage != null && card.getTopicPreviewInfoBean() != null) {
            String originUrl = card.getTopicPreviewInfoBean().getOriginUrl();
            imageInThread.sourceUrl = originUrl;
            CardImageLoadListener listener = new CardImageLoadListener();
            listener.cardRef = new WeakReference<>(this);
            DirectoryImageTools.loadForumCardPreviewImage(card.getTopicPreviewInfoBean().getOriginUrl(), previewImage, listener);
        }

    }

    @Override
    public final void updateView(UniversalCard card) {
        this.card = card;
        if (card == null) {
            bindLinkText();
        } else if ("tk-self-analyse".equals(card.getType())) {
            // Plain substring checks, so any link containing these host fragments counts as video.
            if (link.contains("youtube.com") || link.contains("youtu.be") || link.contains("dailymotion") || link.contains("vimeo")) {
                String thumbail = link;
                if (link.contains("youtube.com")) {
                    // YouTube links are passed through the BBCode helper, and the surrounding
                    // [img] tags are stripped so only the thumbnail URL remains. Other hosts keep
                    // the link itself as the candidate.
                    thumbail = BBcodeUtil.dealWithYoutubeBBCode("[URL]" + link + "[/URL]").replaceAll("(?i)\\[img\\](.+?)\\[/img\\]", "$1");
                }
                // Video links with a known thumbnail are shown as an inline image
                if (thumbail.contains("http://img.youtube.com/vi/") ||
                        thumbail.contains("dailymotion.com/thumbnail/video") ||
                        thumbail.contains("pt.melvodex.com/vimeo.php?id=")) {
                    // Built only once; the text and detail views are hidden so that only the
                    // thumbnail shows.
                    if (postImageView == null) {
                        if(linkTextView != null) linkTextView.setVisibility(GONE);
                        if(detailView != null) detailView.setVisibility(GONE);

                        Attachment attachment = new Attachment();
                        attachment.setAttachmentId(null);
                        attachment.setCanViewFullImage(true);
                        attachment.setFileName( linkTitle );
                        attachment.setUrl( link );

                        BBcodeUtil.BBElement bbElement = new BBcodeUtil.BBElement();
                        bbElement.setYoutubeThumbnail(thumbail);
                        bbElement.setValue( link, ForumStatusFactory.getInstance().getForumStatus(forumId) );
                        bbElement.setType("IMAGELINK");

                        postImageView = new PostImageView(getContext(), forumId, bbElement,attachment, postData);
                        container.addView(postImageView);
                    }
                    // Returning here skips bindLinkText. Video links without a recognised
                    // thumbnail fall through to plain link text instead.
                    return;
                }
            }
            bindLinkText();
        } else {
            // Hides any link text or thumbnail from an earlier bind so only the rich card remains.
            if(linkTextView != null) linkTextView.setVisibility(GONE);
            if(postImageView != null) postImageView.setVisibility(GONE);

            // The stub is inflated only once, so a later call with a different card does not
            // refill the detail view.
            if (detailStub == null) {
                detailStub = container.findViewById(com.melvodex.postlib.R.id.card_detail_stub);
                detailView = detailStub.inflate();

                TextView linkTextView = detailView.findViewById(com.melvodex.postlib.R.id.des_link_text);
                // The secondary link line appears only when the title differs from the link both
                // raw and HTML-unescaped. A title that just repeats the URL hides the line.
                if (StringUtil.notEmpty(linkTitle) && !linkTitle.equals(link) && !StringUtil.unescapeHtml(linkTitle).equals(link)) {
                    StringBuilder stringBuilder = new StringBuilder();
                    String url = link;
                    stringBuilder.append("<a href=\"").append(url).append("\">");
                    String title = linkTitle;
                    stringBuilder.append(title);
                    stringBuilder.append("</a>");
                    linkTextView.setText(Html.fromHtml(stringBuilder.toString()));
                    linkTextView.setOnClickListener(new CardClickListener(this, 1));
                } else {
                    linkTextView.setVisibility(GONE);
                }

                previewImage = detailView.findViewById(com.melvodex.postlib.R.id.preview_image);
                TextView titleTextView = detailView.findViewById(ViewIds.title);
                TextView contentTextView = detailView.findViewById(ViewIds.short_content);
                ImageView logoImage = detailView.findViewById(com.melvodex.postlib.R.id.logo);
                TextView cardTypeTextView = detailView.findViewById(com.melvodex.postlib.R.id.card_type_text);
                View playIcon = detailView.findViewById(com.melvodex.postlib.R.id.play_video_icon);

                if (card.getTopicPreviewInfoBean() == null || StringUtil.isEmpty(card.getTopicPreviewInfoBean().getOriginUrl())) {
                    detailView.findViewById(com.melvodex.postlib.R.id.image_area).setVisibility(GONE);
                } else {
                    if ("video".equalsIgnoreCase(card.getTopicPreviewInfoBean().getType())) {
                        playIcon.setVisibility(VISIBLE);
                    }
                    // Before layout, parentWidth is used; the post's horizontal padding is then
                    // removed from both sides.
                    int expectWidth = getWidth() > 0 ? getWidth() : parentWidth;
                    expectWidth -= (getContext().getResources().getDimensionPixelOffset(com.melvodex.postlib.R.dimen.horizontal_padding_in_post)) * 2;
                    int newImageHeight;
                    // Missing dimensions switch to center-crop at fallbackImageHeight. Otherwise
                    // the height scales with width: an 800x600 original at expectWidth 400 gives
                    // 600/800f*400 = 300.
                    if (card.getTopicPreviewInfoBean().getOriginImgWidth() <= 0 || card.getTopicPreviewInfoBean().getOriginImgHeight() <= 0) {
                        this.previewImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        centerCropped = true;
                        newImageHeight = fallbackImageHeight;
                    } else {
                        newImageHeight = (int) (card.getTopicPreviewInfoBean().getOriginImgHeight() / (float) card.getTopicPreviewInfoBean().getOriginImgWidth() * expectWidth);
                    }
                    this.previewImage.setLayoutParams(new FrameLayout.LayoutParams(expectWidth, newImageHeight));

                    // Mode 2 opens the link for video previews and opens the gallery for image
                    // previews.
                    previewImage.setOnClickListener(new CardClickListener(this, 2));
                }

                if (StringUtil.isEmpty(card.getTitle())) {
                    titleTextView.setVisibility(GONE);
                } else {
                    titleTextView.setText(card.getTitle());
                }

                // Topic cards show the forum's icon when either card URL contains the forum
                // domain, and the app logo otherwise. The label falls back to a fixed name when
                // the domain is empty.
                if ("topic".equalsIgnoreCase(card.getType())) {
                    ForumStatus forumStatus = ForumStatusFactory.getInstance().getForumStatus(forumId);
                    if ((StringUtil.notEmpty(card.getOriginalUrl()) && card.getOriginalUrl().contains(forumStatus.melvodexForum.getDomainUrl()))
                            || (StringUtil.notEmpty(card.getTargetUrl()) && card.getTargetUrl().contains(forumStatus.melvodexForum.getDomainUrl()))) {
                        DirectoryImageTools.loadTkLevelAvatar(forumStatus.melvodexForum.getIconUrl(), logoImage, com.melvodex.postlib.R.drawable.card_link_icon);
                    } else {
                        DirectoryImageTools.displayImage(getContext(), com.melvodex.base.R.drawable.melvodex_logo, 0, logoImage);
                    }
                    cardTypeTextView.setText(StringUtil.isEmpty(card.getDomain()) ? "Melvodex" : card.getDomain());
                } else if (card.getType().toLowerCase().contains("facebook")) {
                    DirectoryImageTools.displayImage(getContext(), com.melvodex.postlib.R.drawable.facebook_icon, 0, logoImage);
                    cardTypeTextView.setText("Facebook");
                    contentTextView.setMaxLines(4);
                } else if ("youtube".equalsIgnoreCase(card.getType())) {
                    DirectoryImageTools.displayImage(getContext(), com.melvodex.postlib.R.drawable.youtube_icon, 0, logoImage);
                    cardTypeTextView.setText("Youtube");
                } else if ("twitter".equalsIgnoreCase(card.getType())) {
                    DirectoryImageTools.displayImage(getContext(), com.melvodex.postlib.R.drawable.twitter_icon, 0, logoImage);
                    cardTypeTextView.setText("Twitter");
                    contentTextView.setMaxLines(Integer.MAX_VALUE);
                } else if ("instagram".equalsIgnoreCase(card.getType())) {
                    DirectoryImageTools.displayImage(getContext(), com.melvodex.postlib.R.drawable.instagram_icon, 0, logoImage);
                    cardTypeTextView.setText("Instagram");
                } else if("ebay".equalsIgnoreCase(card.getType())) {
                    DirectoryImageTools.displayImage(getContext(), com.melvodex.postlib.R.drawable.ebay_icon, 0, logoImage);
                    // The eBay logo gets its own wider width from dimens, with the shared logo
                    // height.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            getResources().getDimensionPixelOffset(com.melvodex.postlib.R.dimen.universal_card_ebay_logo_width),
                            getResources().getDimensionPixelOffset(com.melvodex.postlib.R.dimen.universal_card_logo_height));
                    logoImage.setLayoutParams(layoutParams);
                    cardTypeTextView.setText("eBay");
                } else {
                    DirectoryImageTools.displayImage(getContext(), com.melvodex.postlib.R.drawable.card_link_icon, 0, logoImage);
                    cardTypeTextView.setText(card.getDomain());
                }

                // Author and content are joined with a middle dot when both exist; for example,
                // author "A" and content "C" give "A · C". Without an author, only the content is
                // shown.
                contentTextView.setText(StringUtil.notEmpty(card.getAuthorName()) ? card.getAuthorName() + (StringUtil.isEmpty(card.getContent()) ? "" : " \u00b7 " +
                        card.getContent()) : card.getContent());

                if (highlighted) {
                    detailView.findViewById(ViewIds.container).setBackground(getContext().getDrawable(com.melvodex.postlib.R.drawable.universal_card_bg_light));
                }

                // Taps anywhere on the card go to ClickHandler. showImage runs last because
                // previewImage was only found above.
                detailView.setOnClickListener(new ClickHandler(this,25));
                showImage();
            }
        }
    }
}
