/*
 * Serves three unrelated list kinds from one adapter, with mode choosing how the two untyped
 * fields are read. In mode 0, source is a list of action key strings and context the Activity;
 * each key becomes a text row with a localized label and one of two icons. In mode 1, context is a
 * list of maps holding prefix_id and prefix_name and source a BaseForumActivity; the closed
 * spinner draws a toolbar subtitle and the dropdown draws prefix names. Otherwise, context is a
 * list of FieldOption and source a CustomFieldDialogHelper, whose selection fields, set by the
 * helper constructors, decide between checkbox and radio rows.
 */
package com.syledor.tapatalkpro.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import com.melvodex.base.util.StringUtil;
import com.melvodex.localization.R;

import app.download.ThemeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.base.BaseForumActivity;

import app.resources2.DrawableIds;
import app.resources2.LayoutResources;
import app.resources2.ViewIds;

import app.topiclist.ToolbarTitleHolder;

import app.login.CustomFieldDialogHelper;
import app.login.FieldItemHolder;
import app.login.FieldOption;
import app.login.OptionClickListener;

public final class PostMenuAdapter extends BaseAdapter {
    // 0: upload action menu, 1: topic prefix spinner, 2: custom field choices
    public final int mode;
    /**
     * Holds the Activity in mode 0 and the item list in every other mode; each method casts it
     * according to mode.
     */
    public Object context;
    /**
     * Holds the action key list in mode 0, the BaseForumActivity in mode 1 and the
     * CustomFieldDialogHelper otherwise.
     */
    public Object source;

    /**
     * Sets only the mode; context and source stay null until the caller assigns them, and every
     * list method casts and dereferences them, so they must be set before the adapter is attached.
     */
    public PostMenuAdapter(int id) {
        this.mode = id;
    }

    @Override // android.widget.Adapter
    public final int getCount() {
        // Mode 0 counts the keys in source; every other mode counts the list in context.
        switch (this.mode) {
            case 0:
                return ((List) this.source).size();
            case 1:
                return ((ArrayList) this.context).size();
            default:
                return ((ArrayList) this.context).size();
        }
    }

    @Override // android.widget.BaseAdapter, android.widget.SpinnerAdapter
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Only mode 1 builds its own dropdown row, showing the prefix_name of the map at position;
        // convertView is not consulted, so each call inflates a new row, and other modes use
        // BaseAdapter's default, which delegates to getView.
        switch (this.mode) {
            case 1:
                BaseForumActivity baseForumActivity = (BaseForumActivity) this.source;
                View itemView = LayoutInflater.from(baseForumActivity).inflate(LayoutResources.newtopic_actionbar_dropdown_item, (ViewGroup) null);
                ((TextView) itemView.findViewById(ViewIds.newtopic_actionbar_dropdown_text)).setText(((HashMap) ((ArrayList) this.context).get(position)).get("prefix_name").toString());
                return itemView;
            default:
                return super.getDropDownView(position, convertView, parent);
        }
    }

    @Override // android.widget.Adapter
    public final Object getItem(int position) {
        // Mode 0 returns the key string; other modes return the raw list element, a map in mode 1
        // and a FieldOption otherwise.
        switch (this.mode) {
            case 0:
                return (String) ((List) this.source).get(position);
            case 1:
                return ((ArrayList) this.context).get(position);
            default:
                return ((ArrayList) this.context).get(position);
        }
    }

    @Override // android.widget.Adapter
    public final long getItemId(int position) {
        // Modes 0 and 1 use the position as the id; any other mode reports 0 for every row.
        switch (this.mode) {
            case 0:
                return position;
            case 1:
                return position;
            default:
                return 0L;
        }
    }

    @Override // android.widget.Adapter
    public final View getView(int position, View convertView, ViewGroup parent) {
        switch (this.mode) {
            case 0:
                // A recycled row already carries its LabelHolder in its tag, so inflation happens
                // only for new rows; the cast at creation requires the forummenuitem layout's root
                // to be a TextView.
                LabelHolder holder;
                if (convertView == null) {
                    Activity activity = (Activity) this.context;
                    convertView = LayoutInflater.from(activity).inflate(LayoutResources.forummenuitem, parent, false);
                    holder = new LabelHolder(this, (TextView) convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (LabelHolder) convertView.getTag();
                }
                String str = (String) ((List) this.source).get(position);
                boolean equalsIgnoreCase = "action_camera".equalsIgnoreCase(str);
                TextView textView = holder.label;
                // With these defaults, a key that matches none of the branches below gets empty
                // text and no new icon.
                String title = "";
                int iconId = 0;
                PostMenuAdapter postMenuAdapter = holder.tagInfo;
                // Keys are matched ignoring case; each recognized key pairs a string resource with
                // one of two drawables chosen by ThemeUtils.pickByTheme for the activity.
                if (equalsIgnoreCase) {
                    title = ((Activity) postMenuAdapter.context).getString(R.string.upload_by_camera);
                    iconId = ThemeUtils.pickByTheme((Activity) postMenuAdapter.context, DrawableIds.camera_photo, DrawableIds.camera_photo_dark);
                } else {
                    // action_camera and action_camera_photo share the camera_photo drawables and
                    // differ only in their label.
                    if ("action_camera_photo".equalsIgnoreCase(str)) {
                        title = ((Activity) postMenuAdapter.context).getString(R.string.upload_by_camera_photo);
                        iconId = ThemeUtils.pickByTheme((Activity) postMenuAdapter.context, DrawableIds.camera_photo, DrawableIds.camera_photo_dark);
                    } else if ("action_camera_video".equalsIgnoreCase(str)) {
                        title = ((Activity) postMenuAdapter.context).getString(R.string.upload_by_camera_video);
                        iconId = ThemeUtils.pickByTheme((Activity) postMenuAdapter.context, DrawableIds.camera_video, DrawableIds.camera_video_dark);
                    } else {
                        if ("action_gallery".equalsIgnoreCase(str)) {
                            title = ((Activity) postMenuAdapter.context).getString(R.string.upload_by_gallery);
                            iconId = ThemeUtils.pickByTheme((Activity) postMenuAdapter.context, DrawableIds.gallery, DrawableIds.gallery_dark);
                        } else {
                            if ("action_attach".equalsIgnoreCase(str)) {
                                title = ((Activity) postMenuAdapter.context).getString(R.string.attachment);
                                iconId = ThemeUtils.pickByTheme((Activity) postMenuAdapter.context, DrawableIds.newtopic_footbar_attachment, DrawableIds.newtopic_footbar_attachment_dark);
                            } else if ("action_bbcode_image".equalsIgnoreCase(str)) {
                                // The BBCode keys clear every compound drawable and keep iconId at
                                // 0, so a recycled row that showed an icon loses it; the label is
                                // the literal tag after a leading space.
                                textView.setCompoundDrawablePadding(10);
                                textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                                title = " [IMG]";
                            } else if ("action_bbcode_url".equalsIgnoreCase(str)) {
                                textView.setCompoundDrawablePadding(10);
                                textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                                title = " [URL]";
                            } else if ("action_uploadimage_as_image".equalsIgnoreCase(str)) {
                                title = ((Activity) postMenuAdapter.context).getString(R.string.optimized);
                                iconId = ThemeUtils.pickByTheme((Activity) postMenuAdapter.context, DrawableIds.asimageicon, DrawableIds.asimageicon_dark);
                            } else if ("action_uploadimage_as_file".equalsIgnoreCase(str)) {
                                title = ((Activity) postMenuAdapter.context).getString(R.string.original_size);
                                iconId = ThemeUtils.pickByTheme((Activity) postMenuAdapter.context, DrawableIds.asfileicon, DrawableIds.asfileicon_dark);
                            } else if ("action_insert_inline".equalsIgnoreCase(str)) {
                                title = ((Activity) postMenuAdapter.context).getString(R.string.insert_inline);
                                iconId = ThemeUtils.pickByTheme((Activity) postMenuAdapter.context, DrawableIds.asimageicon, DrawableIds.asimageicon_dark);
                            } else if ("action_remove_inline".equalsIgnoreCase(str)) {
                                title = ((Activity) postMenuAdapter.context).getString(R.string.remove_inline);
                                iconId = ThemeUtils.pickByTheme((Activity) postMenuAdapter.context, DrawableIds.remove_inline, DrawableIds.remove_inline_dark);
                            } else if ("action_preview".equalsIgnoreCase(str)) {
                                title = ((Activity) postMenuAdapter.context).getString(R.string.settings_showcontentpreview);
                                iconId = ThemeUtils.pickByTheme((Activity) postMenuAdapter.context, DrawableIds.preview_image, DrawableIds.preview_image_dark);
                            } else if ("action_delete".equalsIgnoreCase(str)) {
                                title = ((Activity) postMenuAdapter.context).getString(R.string.forumnavigateactivity_dlg_item_delete);
                                iconId = ThemeUtils.pickByTheme((Activity) postMenuAdapter.context, DrawableIds.bubble_delete, DrawableIds.bubble_delete_dark);
                            } else if ("action_remove_cover".equalsIgnoreCase(str)) {
                                title = ((Activity) postMenuAdapter.context).getString(R.string.remove_cover);
                                iconId = ThemeUtils.pickByTheme((Activity) postMenuAdapter.context, DrawableIds.bubble_delete, DrawableIds.bubble_delete_dark);
                            } else if ("action_remove_logo".equalsIgnoreCase(str)) {
                                title = ((Activity) postMenuAdapter.context).getString(R.string.remove_logo);
                                iconId = ThemeUtils.pickByTheme((Activity) postMenuAdapter.context, DrawableIds.bubble_delete, DrawableIds.bubble_delete_dark);
                            } else if ("action_remove_avatar".equalsIgnoreCase(str)) {
                                title = ((Activity) postMenuAdapter.context).getString(R.string.remove);
                                iconId = ThemeUtils.pickByTheme((Activity) postMenuAdapter.context, DrawableIds.bubble_delete, DrawableIds.bubble_delete_dark);
                            }
                        }
                    }
                }
                textView.setText(title);
                // Only a non-zero iconId sets the left drawable; when it stays 0, a recycled row
                // keeps the drawables it already had unless a BBCode branch cleared them.
                if (iconId != 0) {
                    textView.setCompoundDrawablePadding(10);
                    textView.setCompoundDrawablesWithIntrinsicBounds(iconId, 0, 0, 0);
                    return convertView;
                }
                return convertView;
            case 1:
                // A new row is inflated and given a ToolbarTitleHolder, then its subtitle is
                // filled exactly as for a recycled row below.
                if (convertView == null) {
                    BaseForumActivity baseForumActivity = (BaseForumActivity) this.source;
                    convertView = LayoutInflater.from(baseForumActivity).inflate(LayoutResources.newtopic_actionbar_with_prefix, parent, false);
                    ToolbarTitleHolder toolbarTitleHolder = new ToolbarTitleHolder(this, convertView);
                    convertView.setTag(toolbarTitleHolder);
                    ToolbarTitleHolder titleHolder = toolbarTitleHolder;
                    PostMenuAdapter menuAdapter = titleHolder.host;
                    if (!StringUtil.isEmpty((String) null)) {
                        titleHolder.titleView.setText(null);
                    }
                    ArrayList arrayList = (ArrayList) menuAdapter.context;
                    int size = arrayList.size();
                    BaseForumActivity activity = (BaseForumActivity) menuAdapter.source;
                    TextView subtitleView = titleHolder.subtitleView;
                    // When position is not below the list size, the subtitle is only the
                    // prefix_title string. Otherwise a map whose prefix_id equals the no_prefix
                    // string, ignoring case, shows its prefix_name alone, and any other shows
                    // prefix_title, a space and prefix_name. Each map needs a non-null prefix_id,
                    // since toString is called on it.
                    if (size > position) {
                        if (((HashMap) arrayList.get(position)).get("prefix_id").toString().equalsIgnoreCase(activity.getString(R.string.no_prefix))) {
                            subtitleView.setText(((HashMap) arrayList.get(position)).get("prefix_name").toString());
                        } else {
                            subtitleView.setText(activity.getString(R.string.prefix_title) + " " + ((HashMap) arrayList.get(position)).get("prefix_name"));
                        }
                    } else {
                        subtitleView.setText(activity.getString(R.string.prefix_title));
                    }
                    // Returning here means the code below runs only for a recycled row.
                    return convertView;
                }
                // A recycled row repeats the same subtitle rules through the holder stored in its
                // tag.
                ToolbarTitleHolder titleHolder = (ToolbarTitleHolder) convertView.getTag();
                PostMenuAdapter menuAdapter = titleHolder.host;
                if (!StringUtil.isEmpty((String) null)) {
                    titleHolder.titleView.setText(null);
                }
                ArrayList prefixes = (ArrayList) menuAdapter.context;
                int prefixCount = prefixes.size();
                BaseForumActivity hostActivity = (BaseForumActivity) menuAdapter.source;
                TextView subtitleView = titleHolder.subtitleView;
                if (prefixCount > position) {
                    if (((HashMap) prefixes.get(position)).get("prefix_id").toString().equalsIgnoreCase(hostActivity.getString(R.string.no_prefix))) {
                        subtitleView.setText(((HashMap) prefixes.get(position)).get("prefix_name").toString());
                    } else {
                        subtitleView.setText(hostActivity.getString(R.string.prefix_title) + " " + ((HashMap) prefixes.get(position)).get("prefix_name"));
                    }
                } else {
                    subtitleView.setText(hostActivity.getString(R.string.prefix_title));
                }
                return convertView;
            default:
                // Mode 2 and any other unlisted mode are handled here.
                CustomFieldDialogHelper customFieldDialogHelper = (CustomFieldDialogHelper) this.source;
                FieldItemHolder fieldHolder;
                // The choice row layout must contain views with the checkbox, title and radio ids;
                // the holder caches them so recycled rows skip the lookups.
                if (convertView == null) {
                    fieldHolder = new FieldItemHolder();
                    convertView = customFieldDialogHelper.activity.getLayoutInflater().inflate(LayoutResources.requied_field_choice_item, (ViewGroup) null);
                    fieldHolder.checkBox = (CheckBox) convertView.findViewById(ViewIds.checkbox);
                    fieldHolder.label = (TextView) convertView.findViewById(ViewIds.title);
                    fieldHolder.radioButton = (RadioButton) convertView.findViewById(ViewIds.radio);
                    convertView.setTag(fieldHolder);
                } else {
                    fieldHolder = (FieldItemHolder) convertView.getTag();
                }
                // initialized selects the style: true means multiple choice with checkboxes read
                // from selectedIndexes, false means single choice with radio buttons compared
                // against selectedIndex.
                if (customFieldDialogHelper.initialized) {
                    fieldHolder.checkBox.setVisibility(View.VISIBLE);
                    fieldHolder.radioButton.setVisibility(View.GONE);
                    // contains compares the boxed position by value, so selectedIndexes must hold
                    // Integer entries.
                    if (customFieldDialogHelper.selectedIndexes.contains(Integer.valueOf(position))) {
                        fieldHolder.checkBox.setChecked(true);
                    } else {
                        fieldHolder.checkBox.setChecked(false);
                    }
                } else {
                    fieldHolder.checkBox.setVisibility(View.GONE);
                    fieldHolder.radioButton.setVisibility(View.VISIBLE);
                    // Any selectedIndex outside 0 to count minus 1 leaves every radio unchecked.
                    if (customFieldDialogHelper.selectedIndex == position) {
                        fieldHolder.radioButton.setChecked(true);
                    } else {
                        fieldHolder.radioButton.setChecked(false);
                    }
                }
                // New listeners are attached on every bind, replacing those of the row's earlier
                // position, so a recycled row reports its current position; the last argument
                // marks the row (0), the radio (1) or the checkbox (2) as the source of the tap.
                convertView.setOnClickListener(new OptionClickListener(this, position, 0));
                fieldHolder.radioButton.setOnClickListener(new OptionClickListener(this, position, 1));
                fieldHolder.checkBox.setOnClickListener(new OptionClickListener(this, position, 2));
                // The list element must be a FieldOption, and its label is shown in the title
                // view.
                FieldOption fieldOption = (FieldOption) ((ArrayList) this.context).get(position);
                fieldHolder.label.setText(fieldOption.label);
                return convertView;
        }
    }

    /**
     * Single-choice setup: the preselected index is written onto the shared helper and initialized
     * is cleared, so getView draws radio buttons. Selection state lives in the helper, so its
     * fields reflect whichever of these constructors ran last.
     */
    public PostMenuAdapter(CustomFieldDialogHelper helper, ArrayList options, int selectedIndex) {
        this.mode = 2;
        this.source = helper;
        this.context = options;
        helper.selectedIndex = selectedIndex;
        helper.initialized = false;
    }

    /**
     * Multi-choice setup that keeps whatever selectedIndexes the helper already holds, so that
     * list must be set before rows are drawn.
     */
    public PostMenuAdapter(CustomFieldDialogHelper helper, ArrayList options) {
        this.mode = 2;
        this.source = helper;
        this.context = options;
        helper.initialized = true;
    }

    /**
     * Multi-choice setup that stores the given list reference on the helper, so later changes to
     * that list show in the checkboxes on the next redraw.
     */
    public PostMenuAdapter(CustomFieldDialogHelper helper, ArrayList options, ArrayList selectedIndexes) {
        this.mode = 2;
        this.source = helper;
        this.context = options;
        helper.selectedIndexes = selectedIndexes;
        helper.initialized = true;
    }
}
