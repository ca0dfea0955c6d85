package app.prefs;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.syledor.tapatalkpro.directory.feed.CardActionName;
import com.syledor.tapatalkpro.settings.MelvodexAccountSettingsActivity;
import com.syledor.tapatalkpro.settings.UpdateTTIDPwdEmailActivity;
import com.melvodex.base.config.TIDSignActionType;
import com.melvodex.base.config.MelvodexId;
import com.melvodex.base.image.DirectoryImageTools;
import com.melvodex.base.model.Profile;
import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.util.DensityUtil;
import com.melvodex.base.util.PermissionUtil;
import com.melvodex.base.util.ResUtil;
import com.melvodex.base.util.StringUtil;
import com.melvodex.localization.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

import app.feed.CardActionListener;
import app.mvp2.AppMvpView;
import app.avatar2.SettingsPresenter;
import app.sidemenu.DialogDismissListener;
import app.resources2.ArrayResIds;
import app.resources2.ColorResIds;
import app.resources2.DimenResources;
import app.resources2.DrawableIds;
import app.resources2.LayoutResources;
import app.resources2.ViewIds;
import app.talvalio.ImageTextHolder;
import app.ui.click.ActionClickListener;
import ads.GdprUtil;

public final class AccountSettingsAdapter extends RecyclerView.Adapter implements CardActionListener {

    public Object host;
    public Object settingsActivity;
    public ArrayList items;
    public final int mode;

    @Override
    public final int getItemCount() {
        switch (mode) {
            case 0:
            default:
                return items.size();
        }
    }

    @Override
    public void onCardAction(CardActionName cardActionName, int position) {
        MelvodexAccountSettingsActivity activity = (MelvodexAccountSettingsActivity) settingsActivity;
        if (activity == null) return;
        Object obj = position >= 0 && position < items.size() ? items.get(position) : null;

        switch (cardActionName) {
            case TTIDSettings_ProfilePicture_ItemClickAction:

                if (activity.presenter != null) {
                    SettingsPresenter presenter = (SettingsPresenter) activity.presenter;
                    AppMvpView view = presenter.getView();
                    if (view != null) {
                        if (view instanceof Activity) {
                            if (PermissionUtil.checkAndRequestWritePermissionIfNotGranted((Activity) view)) {
                                presenter.selectProfilePicture();
                            }
                        } else if (view instanceof Fragment) {
                            Fragment fragment = (Fragment) view;
                            if (PermissionUtil.checkAndRequestWritePermissionIfNotGranted(
                                    fragment.getActivity(), fragment)) {
                                presenter.selectProfilePicture();
                            }
                        }
                    }
                }

                break;
            case TTIDSettings_Username_ItemClickAction: {

                String username = "";
                if (MelvodexId.getInstance().isNormalUser()) {
                    username = MelvodexId.getInstance().getUsernameOrEmail();
                } else if (!MelvodexId.getInstance().isSilentUser()) {
                    username = activity.activity.getString(R.string.fav_guest_label);
                }

                final String currentUsername = username;

                String title = activity.activity.getString(R.string.createaccountdialog_username);
                EditText et = new EditText(activity);
                et.setText(currentUsername);
                Editable etext = et.getText();
                int textLength = etext.toString().length();
                et.setSelection(textLength);
                et.setMaxHeight(DensityUtil.dip2px(activity, 180));
                FrameLayout frameLayout = new FrameLayout(activity);
                frameLayout.addView(et);
                int padding = DensityUtil.dip2px(activity, 20);
                ViewGroup.LayoutParams layoutParams = et.getLayoutParams();
                if (layoutParams instanceof FrameLayout.LayoutParams) {
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) et.getLayoutParams();
                    params.setMarginStart(padding);
                    params.setMarginEnd(padding);
                    et.setLayoutParams(params);
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(title);
                builder.setView(frameLayout);
                builder.setPositiveButton(R.string.ok, new UsernameDialogClickListener(activity, et, currentUsername));
                builder.setNegativeButton(R.string.cancel, new DialogDismissListener(12));
                builder.show();
                break;
            }
            case TTIDSettings_Birth_ItemClickAction: {
                try {
                    String birth = Profile.getInstance(activity.activity).getBirthday();
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    if (StringUtil.isEmpty(birth)) {
                        activity.pageIndex = 1970;
                        activity.pageSize = 1;
                        activity.pageCount = 1;
                    } else {
                        Calendar calendar = new GregorianCalendar();
                        calendar.setTime(dateFormat.parse(birth));
                        activity.pageIndex = calendar.get(Calendar.YEAR);
                        activity.pageSize = calendar.get(Calendar.MONTH) + 1;
                        activity.pageCount = calendar.get(Calendar.DAY_OF_MONTH);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                DatePickerDialog dialog = new DatePickerDialog(activity.activity, new BirthdayDateSetListener(activity),
                        activity.pageIndex, activity.pageSize - 1, activity.pageCount);
                dialog.show();
                break;
            }
            case TTIDSettings_Password_ItemClickAction:
                UpdateTTIDPwdEmailActivity.launch(activity.activity,
                        !MelvodexId.getInstance().hasPassword() ? 1 : 2);
                break;
            case TTIDSettings_Email_ItemClickAction: {

                MelvodexId melvodexId = MelvodexId.getInstance();
                if (melvodexId.isConfirmed() || melvodexId.isResend()) {
                    UpdateTTIDPwdEmailActivity.launch(activity.activity, 3);
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(activity.getString(R.string.information));
                    EmailVerificationClickListener listener = new EmailVerificationClickListener(activity);
                    builder.setItems(activity.getResources().getTextArray(ArrayResIds.email_operation), listener);
                    builder.create().show();
                }

                break;
            }
            case TTIDSettings_PersonalizedAds_OpenAction:
                GdprUtil.updateGdprConsent(activity.activity, 1);
                break;
            case TTIDSettings_PersonalizedAds_CloseAction:
                GdprUtil.updateGdprConsent(activity.activity, 0);
                break;
            default:
                break;
        }
    }

    public AccountSettingsAdapter(int mode) {
        this.mode = mode;
    }

    @Override
    public int getItemViewType(int position) {
        switch (mode) {
            case 0:
                String key = (String) items.get(position);
                int tag;
                switch (key) {
                    case "email":
                        tag = 4;
                        break;
                    case "profile_picture":
                        tag = 0;
                        break;
                    case "username":
                        tag = 1;
                        break;
                    case "birth":
                        tag = 2;
                        break;
                    case "password":
                        tag = 3;
                        break;
                    case "personalized_ads":
                        tag = 5;
                        break;
                    default:
                        tag = -1;
                        break;
                }
                return tag;
            default:
                return super.getItemViewType(position);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (mode) {
            case 0: {
                UserItemViewHolder holder = null;

                if (viewType == 0
                        || viewType == 1
                        || viewType == 2
                        || viewType == 3
                        || viewType == 4
                        || viewType == 5) {
                    View itemView = LayoutInflater.from((Activity) host)
                            .inflate(LayoutResources.item_myaccount_settings, parent, false);
                    holder = new UserItemViewHolder(itemView);
                    holder.context = itemView.getContext();
                    holder.avatarView = itemView.findViewById(ViewIds.avatar);
                    TextView nameView = (TextView) itemView.findViewById(ViewIds.tv_title);
                    holder.nameView = nameView;
                    TextView infoView = (TextView) itemView.findViewById(ViewIds.tv_content);
                    holder.infoView = infoView;
                    Switch aSwitch = (Switch) itemView.findViewById(ViewIds.switch_ads);
                    holder.switchView = aSwitch;

                    Context context = itemView.getContext();
                    nameView.setTextColor(ResUtil.getColorByTheme(context,
                            ColorResIds.preference_title_textcolor,
                            ColorResIds.preference_title_textcolor_dark));
                    infoView.setTextColor(ResUtil.getColorByTheme(context,
                            ColorResIds.preference_summary_textcolor,
                            ColorResIds.preference_summary_textcolor_dark));
                    holder.adapter = this;

                    itemView.setOnClickListener(new ActionClickListener(holder, 15));
                }

                return holder;
            }
            default:
                View defaultLayout = ((LayoutInflater) host)
                        .inflate(LayoutResources.fav_forum_grid_item, parent, false);
                ImageTextHolder imageTextHolder = new ImageTextHolder(defaultLayout);
                defaultLayout.setClipToOutline(true);
                imageTextHolder.image = defaultLayout.findViewById(ViewIds.ob_tag_item_image);
                imageTextHolder.text = defaultLayout.findViewById(ViewIds.ob_tag_item_text);
                imageTextHolder.image.setImageResource(com.melvodex.base.R.drawable.melvodex_icon_gray);
                imageTextHolder.itemView.setOnClickListener(new app.thread.ConversationItemDecoration(20, this, imageTextHolder));

                return imageTextHolder;
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (mode) {
            case 0:
                int type = getItemViewType(position);
                String text = "";
                switch (type) {
                    case 0: {
                        UserItemViewHolder itemHolder = (UserItemViewHolder) holder;
                        Profile profile = Profile.getInstance(itemHolder.itemView.getContext());
                        String avatarUrl = profile.getAvatar();
                        int avatarResourceId = UserItemViewHolder.DEFAULT_VALUE;
                        String title = itemHolder.context.getString(R.string.profile_picture);
                        String summary = itemHolder.context.getString(R.string.update_picture);
                        itemHolder.bind(avatarUrl, title, summary, false, true, false);
                        break;
                    }
                    case 1: {
                        UserItemViewHolder itemHolder = (UserItemViewHolder) holder;
                        String title = itemHolder.context.getString(R.string.username);

                        String displayText = "";
                        if (MelvodexId.getInstance().isNormalUser()) {
                            displayText = MelvodexId.getInstance().getUsernameOrEmail();
                        } else if (!MelvodexId.getInstance().isSilentUser()) {
                            displayText = itemHolder.context.getString(R.string.fav_guest_label);
                        }

                        itemHolder.bind(text, title, displayText, false, false, false);
                        break;
                    }
                    case 2: {
                        UserItemViewHolder itemHolder = (UserItemViewHolder) holder;
                        String title = itemHolder.context.getString(R.string.date_of_birth);
                        Profile profile = Profile.getInstance(itemHolder.context);
                        String displayText = profile.getBirthday();
                        if (StringUtil.isEmpty(displayText)) {
                            displayText = itemHolder.context.getString(R.string.birth_tip);
                        }
                        itemHolder.bind(text, title, displayText, false, false, false);
                        break;
                    }
                    case 3: {
                        UserItemViewHolder itemHolder = (UserItemViewHolder) holder;
                        String title = itemHolder.context.getString(R.string.password);

                        TIDSignActionType actionType = MelvodexId.getInstance().getLogInType();
                        String displayText = actionType != TIDSignActionType.FACEBOOK_CONNECT
                                && actionType != TIDSignActionType.GOOGLE_CONNECT
                                || MelvodexId.getInstance().hasPassword() ? "****" : "";

                        itemHolder.bind(text, title, displayText, false, false, false);

                        break;
                    }
                    case 4: {
                        UserItemViewHolder itemHolder = (UserItemViewHolder) holder;
                        String title = itemHolder.context.getString(R.string.email);
                        MelvodexId melvodexId = MelvodexId.getInstance();
                        String email = melvodexId.getMelvodexIdEmail();
                        if (!melvodexId.isConfirmed()) {
                            email = email + "(" + itemHolder.context.getString(R.string.inactived_descp) + ")";
                        }
                        itemHolder.bind(text, title, email, false, false, false);
                        break;
                    }
                    case 5: {
                        UserItemViewHolder itemHolder = (UserItemViewHolder) holder;
                        String title = itemHolder.context.getString(R.string.personalized_ads);
                        String summary = itemHolder.context.getString(R.string.personalized_ads_summary);
                        itemHolder.bind(text, title, summary, MelvodexId.getInstance().getConsentStatus(), false, true);
                        break;
                    }
                    default:
                        break;
                }
                break;
            default:
                if (holder instanceof ImageTextHolder) {
                    ImageTextHolder hold = (ImageTextHolder) holder;
                    MelvodexForum forum = (MelvodexForum) this.items.get(position);
                    hold.text.setText(forum.getName());
                    hold.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    String name = forum.getName();
                    String iconUrl = forum.getIconUrl();
                    int defResId = DrawableIds.melvodex_icon_gray_grid;
                    float textSize = hold.itemView.getResources().getDimension(DimenResources.tk_textsize_32);
                    DirectoryImageTools.loadForumIcon(name, iconUrl, hold.image, defResId, null, textSize);
                }
                break;
        }
    }
}
