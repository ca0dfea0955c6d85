/*
 * Builds a forum's registration form and keeps its inputs in fields for the register action.
 * newInstance stores the account info, forum id and SSO flag as arguments. onActivityCreated reads
 * them back, or reads the saved state after recreation. It calls setupForm at once when a forum
 * status is cached, and otherwise fetches the forum off the main thread first. setupForm adds
 * username, email and password rows, then one row per custom field, prefilling each from stored
 * profile values, the device locale or the field's defaults. onSaveInstanceState writes the same
 * keys, so a recreated fragment rebuilds the same form.
 */
package app.login;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import app.base.BaseActivity;
import app.base.BaseForumActivity;
import app.base.ResultSubscriber;
import app.ui.click.ActionClickListener;
import fragments.BaseFragment;
import app.listeners.LoginHost;
import app.resources2.LayoutResources;
import app.resources2.ViewIds;
import app.download.ActivityTransitions;

import com.syledor.tapatalkpro.ics.slidingMenu.login.ForumLoginActivity;
import com.syledor.tapatalkpro.ics.slidingMenu.login.PrefetchAccountInfo;
import com.syledor.tapatalkpro.ui.PostMenuAdapter;
import com.melvodex.base.cache.pref.Prefs;
import com.melvodex.base.config.MelvodexId;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.model.CustomRegisterField;
import com.melvodex.base.network.engine.IntentUtil;
import com.melvodex.base.util.CollectionUtil;
import com.melvodex.base.util.ForumColorManager;
import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.util.ForumStatusFactory;
import com.melvodex.base.util.ResUtil;
import com.melvodex.base.util.StringUtil;
import com.melvodex.base.util.TimeUtil;
import com.melvodex.localization.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RegisterFragment extends BaseFragment {

    /**
     * These keys are shared by newInstance, onActivityCreated and onSaveInstanceState, and all
     * three must use the same strings or a restored fragment loses its forum and flags.
     */
    private static final String BUNDLE_FORUM_ID = "melvodex_forum_id";
    private static final String BUNDLE_FORUM_LOGIN_SSO_REGISTER = "forum_login_should_sso_register";
    private static final String ACCOUNT_INFO = "account_info";

    /**
     * The forum whose form is shown; it is used to look up forumStatus, or to fetch the forum when
     * no status is cached.
     */
    public int forumId;
    public ForumStatus forumStatus;
    /**
     * True when the caller asked for SSO registration or the forum's SSO stage is enabled;
     * setupForm then also allows prefilling from the stored account.
     */
    public boolean ssoRegister;

    public BaseForumActivity host;
    public LinearLayout fieldContainer;

    public EditText usernameEdit;
    public ViewGroup emailItem;
    public EditText emailEdit;
    public EditText passwordEdit;
    public Button registerButton;
    public TextView policyText;
    public ImageView passwordToggle;
    /**
     * These value boxes all receive the shared Done-key listener. The list is filled by
     * createFieldItem and by the custom field loop, so setupForm must create it before either
     * runs.
     */
    public ArrayList<EditText> requiredEditTexts;
    public PrefetchAccountInfo accountInfo;
    /**
     * Starts empty, but it can be replaced by the account info's list, which may be null, so
     * setupForm checks for null before looping.
     */
    public ArrayList<CustomRegisterField> customFields = new ArrayList<>();
    /**
     * One helper per custom field, in the same order as customFields; each owns its field's text
     * box, parsed options, selection and adapter.
     */
    public final java.util.ArrayList<CustomFieldDialogHelper> customFieldItems
            = new ArrayList<>();
    /**
     * Made visible only when the forum's SSO stage is enabled.
     */
    public View tipLayout;

    /**
     * Packs the arguments under the keys that onActivityCreated reads back; the account info
     * travels as a Serializable.
     */
    public static RegisterFragment newInstance(PrefetchAccountInfo accountInfo, int forumId,
                                               boolean shouldSsoRegister) {
        RegisterFragment fragment = new RegisterFragment();
        Bundle args = new Bundle();
        args.putSerializable(ACCOUNT_INFO, accountInfo);
        args.putInt(BUNDLE_FORUM_ID, forumId);
        args.putBoolean(BUNDLE_FORUM_LOGIN_SSO_REGISTER, shouldSsoRegister);//forum login
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the container, button, policy text and tip are looked up here; setupForm adds the
        // field rows later.
        View view = inflater.inflate(LayoutResources.required_field_view, container, false);
        fieldContainer = view.findViewById(ViewIds.required_field_container);
        registerButton = view.findViewById(ViewIds.forumreg_register_btn);
        policyText = view.findViewById(ViewIds.forumreg_policy_text);
        tipLayout = view.findViewById(ViewIds.tip_layout);

        return view;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The host must be a BaseForumActivity, because its inflater, forum fetch and progress
        // display are used later.
        host = (BaseForumActivity) getActivity();



        // After recreation the saved state replaces the original arguments; this works because
        // onSaveInstanceState writes the same keys.
        Bundle args = savedInstanceState == null ? getArguments() : savedInstanceState;
        if (args != null) {
            IntentUtil intentUtil = new IntentUtil(args);
            // If the looked-up ForumStatus is null, reading continues without it, forumStatus
            // stays null, and the forum is fetched below.
            try {
                ssoRegister = intentUtil.optBoolean(BUNDLE_FORUM_LOGIN_SSO_REGISTER);//forum login
                forumId = args.getInt(BUNDLE_FORUM_ID);
                forumStatus = ForumStatusFactory.getInstance().getForumStatus(forumId);
                // SSO registration also applies when the forum itself has its SSO stage on, even
                // if the caller did not ask for it.
                ssoRegister = ssoRegister || (forumStatus != null && forumStatus.isSsoStageEnable());
                // Without account info, customFields keeps its initial empty list and no custom
                // rows are built.
                accountInfo = (PrefetchAccountInfo) args.getSerializable(ACCOUNT_INFO);
                if (accountInfo != null) {
                    customFields = accountInfo.customFields;
                }
            } catch (Exception e) {
            }
        }

        // A cached status lets the form build right away; otherwise the forum must be fetched
        // before setupForm can read forumStatus.
        if (forumStatus != null) {
            setupForm();
        } else {
            // Progress is shown only when the host is a login host, while the fetch runs.
            if (host instanceof LoginHost) {
                ((ForumLoginActivity) ((LoginHost) host)).showProgress(new String[0]);
            }
            // The forum fetch and the retrying status lookup run on an IO thread, and the result
            // is delivered on the main thread to a ResultSubscriber bound to this fragment.
            host.rxFetchForum(forumId)
                    .flatMap(forum -> ForumStatusFactory.getInstance().getForumStatusWithRetry(host, (MelvodexForum) forum))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResultSubscriber(this, 5));
        }
    }

    /**
     * Requires a non-null forumStatus and the views from onCreateView; rows are appended to
     * fieldContainer without clearing it first.
     */
    public final void setupForm() {
        updateActionBar();

        // Created here because every createFieldItem call below adds to it.
        requiredEditTexts = new ArrayList<>();
        if (forumStatus.isSsoStageEnable()) {
            tipLayout.setVisibility(View.VISIBLE);
        }

        // By Java precedence this reads (no SSO registration needed and normal user) or
        // ssoRegister. When true, the username and email are prefilled from the Melvodex ID.
        boolean canFillData = !ForumLoginFlow.needsSsoRegister(forumStatus, null) && MelvodexId.getInstance().isNormalUser() || ssoRegister;


        // username
        ViewGroup usernameItem = createFieldItem(getString(R.string.username));
        // The username row is always shown; under the SSO stage its Required text is replaced by a
        // join hint.
        fieldContainer.addView(usernameItem);
        if (forumStatus.isSsoStageEnable()) {
            TextView des = usernameItem.findViewById(ViewIds.required_field_item_description_tv);
            des.setText(R.string.forum_ttg2_join_username_description);//sso register
        }
        // Next on the keyboard moves focus to the following row.
        usernameEdit = usernameItem.findViewById(ViewIds.required_field_item_value_et);
        usernameEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        if (canFillData) {
            String localUsername = MelvodexId.getInstance().getUsernameOrEmail();
            if (!StringUtil.isEmpty(localUsername)) {
                usernameEdit.setText(localUsername);
            }
        }


        // email
        emailItem = createFieldItem(getString(R.string.email));
        // The email and password rows are built and kept in fields either way, but they are added
        // to the screen only when the SSO stage is off.
        if (!forumStatus.isSsoStageEnable())
            fieldContainer.addView(emailItem);
        emailEdit = emailItem.findViewById(ViewIds.required_field_item_value_et);
        emailEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT);

        if (canFillData) {
            String localEmail = MelvodexId.getInstance().getMelvodexIdEmail();
            if (!StringUtil.isEmpty(localEmail)) {
                emailEdit.setText(localEmail);
            }
        }

        //password

        ViewGroup passwordItem = createFieldItem(getString(R.string.password));
        if (!forumStatus.isSsoStageEnable())
            fieldContainer.addView(passwordItem);
        passwordEdit = passwordItem.findViewById(ViewIds.required_field_item_value_et);
        passwordToggle = passwordItem.findViewById(ViewIds.required_field_pwd_btn);
        passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        // Done ends input here when there are no custom fields; otherwise Next moves on to the
        // first custom row.
        passwordEdit.setImeOptions(CollectionUtil.isEmpty(customFields) ? EditorInfo.IME_ACTION_DONE : EditorInfo.IME_ACTION_NEXT);
        passwordToggle.setVisibility(View.VISIBLE);
        // Connects the eye button to the password box so it can switch the text between hidden and
        // visible.
        ActivityTransitions.setupPasswordToggle(passwordEdit, passwordToggle, false);


        // custom fields
        if (customFields != null) {
            // Each custom field gets a helper and its own inflated row. The value is first
            // prefetched into field.prefetchValue, then the row is configured by field type.
            for (int i = 0; i < customFields.size(); i++) {
                CustomFieldDialogHelper item = new CustomFieldDialogHelper(host, customFields.get(i));
                customFieldItems.add(item);
                Activity activity = item.activity;
                View itemView = (ViewGroup) activity.getLayoutInflater()
                        .inflate(LayoutResources.requied_field_item, fieldContainer, false);
                TextView nameTv = (TextView) itemView.findViewById(ViewIds.required_field_item_name_tv);
                TextView descriptionTv = (TextView) itemView.findViewById(ViewIds.required_field_item_description_tv);
                // The helper keeps this text box so that its listeners and dialog can write the
                // chosen value into it.
                item.textField = (EditText) itemView.findViewById(ViewIds.required_field_item_value_et);
                CustomRegisterField field = item.field;
                nameTv.setText(field.name);
                // The description line is hidden when the field has none.
                if (StringUtil.isEmpty(field.description)) {
                    descriptionTv.setVisibility(View.GONE);
                } else {
                    descriptionTv.setVisibility(View.VISIBLE);
                    descriptionTv.setText(field.description);
                }

                // prefetch the value from the saved profile
                if (field.name != null && field.isBirthday()) {
                    // The stored birthday is read as year-month-day; an empty value leaves the
                    // field blank.
                    String birthday = Prefs.get(activity).getString("melvodex_birthday", "");
                    if (StringUtil.isEmpty(birthday)) {
                        field.prefetchValue = "";
                    } else {
                        // Single-digit parts get a leading zero, so a stored 1990-3-7 becomes
                        // 1990, 03 and 07.
                        String[] birthdayParts = birthday.split("-");
                        if (birthdayParts.length == 3) {
                            String year = birthdayParts[0];
                            String month = birthdayParts[1];
                            String day = birthdayParts[2];
                            if (month.length() == 1) {
                                month = "0".concat(month);
                            }
                            if (day.length() == 1) {
                                day = "0".concat(day);
                            }
                            String formatted;
                            // The field's format picks the order and separator: nn/nn/nnnn gives
                            // 03/07/1990, nn-nn-nnnn gives 03-07-1990, and an empty or
                            // unrecognized format falls back to 1990-03-07.
                            if (!StringUtil.isEmpty(field.format)) {
                                if (field.format.equalsIgnoreCase("nnnn-nn-nn")) {
                                    formatted = com.facebook.CommonUtil.concat(year, "-", month, "-", day);
                                } else if (field.format.equalsIgnoreCase("nnnn/nn/nn")) {
                                    formatted = com.facebook.CommonUtil.concat(year, "/", month, "/", day);
                                } else if (field.format.equalsIgnoreCase("nn-nn-nnnn")) {
                                    formatted = com.facebook.CommonUtil.concat(month, "-", day, "-", year);
                                } else if (field.format.equalsIgnoreCase("nn/nn/nnnn")) {
                                    formatted = com.facebook.CommonUtil.concat(month, "/", day, "/", year);
                                } else {
                                    formatted = com.facebook.CommonUtil.concat(year, "-", month, "-", day);
                                }
                            } else {
                                formatted = com.facebook.CommonUtil.concat(year, "-", month, "-", day);
                            }
                            field.prefetchValue = formatted;
                        } else {
                            // A stored value that does not split into exactly three parts, such as
                            // 1990-03, leaves the field blank.
                            field.prefetchValue = "";
                        }
                    }
                } else {
                    if (field.name != null) {
                        if (field.isGender()) {
                            // The stored gender is compared, ignoring case, with both option keys
                            // and labels, and the matching key is kept; the first match in the
                            // map's iteration order wins.
                            HashMap optionMap = com.google.firebase.RegisterFieldOptions.parse(field);
                            if (optionMap != null) {
                                String gender = Prefs.get(activity).getString("melvodex_gender", "");
                                if (!StringUtil.isEmpty(gender)) {
                                    for (Map.Entry entry : (Set<Map.Entry>) optionMap.entrySet()) {
                                        String key = (String) entry.getKey();
                                        if (key.equalsIgnoreCase(gender)
                                                || ((String) entry.getValue()).equalsIgnoreCase(gender)) {
                                            field.prefetchValue = key;
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        if (field.isCountry()) {
                            HashMap optionMap = com.google.firebase.RegisterFieldOptions.parse(field);
                            if (optionMap != null) {
                                // The country comes from the stored locale, or from the device
                                // locale when none is stored; an option matches on its key, its
                                // label, or a label equal to the device's display country.
                                String country = Prefs.get(activity).getString("melvodex_locale", "");
                                Locale locale = activity.getResources().getConfiguration().locale;
                                String displayCountry = locale.getDisplayCountry();
                                if (StringUtil.isEmpty(country)) {
                                    country = locale.getCountry();
                                }
                                // A locale string such as en_US is cut after the underscore,
                                // leaving US.
                                if (!StringUtil.isEmpty(country) && country.contains("_")) {
                                    country = country.substring(country.indexOf("_") + 1, country.length());
                                }
                                for (Map.Entry entry : (Set<Map.Entry>) optionMap.entrySet()) {
                                    String key = (String) entry.getKey();
                                    if (key.equalsIgnoreCase(country)
                                            || ((String) entry.getValue()).equalsIgnoreCase(country)
                                            || ((String) entry.getValue()).equalsIgnoreCase(displayCountry)) {
                                        field.prefetchValue = key;
                                        break;
                                    }
                                }
                            }
                        }
                        // Location uses the stored value, then the locale's country code, then its
                        // display country; these checks run after gender and country, so any one
                        // that matches sets prefetchValue.
                        if (field.isLocation()) {
                            String location = Prefs.get(activity).getString("melvodex_location", "");
                            if (!StringUtil.isEmpty(location)) {
                                field.prefetchValue = location;
                            } else {
                                Locale locale = activity.getResources().getConfiguration().locale;
                                if (locale != null) {
                                    if (!StringUtil.isEmpty(locale.getCountry())) {
                                        field.prefetchValue = locale.getCountry();
                                    } else if (!StringUtil.isEmpty(locale.getDisplayCountry())) {
                                        field.prefetchValue = locale.getDisplayCountry();
                                    }
                                }
                            }
                        }
                    }

                    // fall back to the field's default value
                    if (TextUtils.isEmpty(field.prefetchValue) && field.type != null) {
                        // Defaults are used only when nothing was prefetched, and birthday fields
                        // never reach this point. Radio and drop-down fields keep the key of the
                        // first option whose key equals the default or whose label equals
                        // field.value.
                        if (field.isRadioType() || field.isDropType()) {
                            if (!StringUtil.isEmpty(field.defaultValue)) {
                                String defaultValue = field.defaultValue;
                                HashMap optionMap = com.google.firebase.RegisterFieldOptions.parse(field);
                                if (optionMap != null) {
                                    for (Map.Entry entry : (Set<Map.Entry>) optionMap.entrySet()) {
                                        String key = (String) entry.getKey();
                                        if (key.equalsIgnoreCase(defaultValue)
                                                || ((String) entry.getValue()).equalsIgnoreCase(field.value)) {
                                            field.prefetchValue = key;
                                            break;
                                        }
                                    }
                                }
                            }
                        } else if (field.isCheckBoxType()) {
                            // A default such as a|b keeps each default that matches an option key.
                            // The builder holds ,a,b and deleting the first character gives a,b,
                            // in the map's iteration order.
                            if (!StringUtil.isEmpty(field.defaultValue)) {
                                String[] defaultValues = field.defaultValue.split("\\|");
                                HashMap optionMap = com.google.firebase.RegisterFieldOptions.parse(field);
                                if (optionMap != null) {
                                    StringBuilder builder = new StringBuilder();
                                    for (Map.Entry entry : (Set<Map.Entry>) optionMap.entrySet()) {
                                        String key = (String) entry.getKey();
                                        for (String defaultValue : defaultValues) {
                                            if (key.equalsIgnoreCase(defaultValue)) {
                                                builder.append(",");
                                                builder.append(defaultValue);
                                                break;
                                            }
                                        }
                                    }
                                    if (builder.length() > 0) {
                                        builder.deleteCharAt(0);
                                    }
                                    field.prefetchValue = builder.toString();
                                }
                            }
                        } else if ((field.isInputType() || field.isTextAreaType())
                                && (!StringUtil.isEmpty(field.defaultValue) || !StringUtil.isEmpty(field.value))) {
                            // Text fields take the default, and field.value overrides it when it
                            // is set.
                            field.prefetchValue = field.defaultValue;
                            if (!StringUtil.isEmpty(field.value)) {
                                field.prefetchValue = field.value;
                            }
                        }
                    }
                }

                // Birthday rows show the prefetched text. When that text splits into three parts,
                // the helper's year, month and day are set so the date picker opens on that date.
                if (field.isBirthday()) {
                    item.textField.setText(field.prefetchValue);
                    if (!StringUtil.isEmpty(field.prefetchValue)) {
                        String[] dateParts = TimeUtil.splitBirthday(field.format, field.prefetchValue);
                        if (dateParts != null && dateParts.length == 3) {
                            item.year = Integer.valueOf(dateParts[0]);
                            item.month = Integer.valueOf(dateParts[1]);
                            item.day = Integer.valueOf(dateParts[2]);
                        }
                    }
                    // The box is made non-editable and unfocusable, so a tap opens the date picker
                    // through action 0 instead of the keyboard.
                    item.textField.setInputType(InputType.TYPE_NULL);
                    item.textField.setClickable(true);
                    item.textField.setFocusable(false);
                    item.textField.setOnClickListener(new CustomFieldClickListener(item, 0));
                } else if (!field.isRadioType() && !field.isDropType() && !field.isCheckBoxType()) {
                    // Plain input and text area fields show the prefetched value, else the
                    // default; any other type is left empty.
                    if (field.isInputType() || field.isTextAreaType()) {
                        if (!StringUtil.isEmpty(field.prefetchValue)) {
                            item.textField.setText(field.prefetchValue);
                        } else if (!StringUtil.isEmpty(field.defaultValue)) {
                            item.textField.setText(field.defaultValue);
                        }
                    }
                } else {
                    // options come as "key=label" pairs separated by '|'
                    String optionsText = field.options;
                    // Options arrive as pairs joined by |, so m=Male|f=Female gives label m with
                    // value Male and label f with value Female; pieces without = are skipped, and
                    // anything after a second = is dropped.
                    ArrayList<FieldOption> options = item.items;
                    if (optionsText != null) {
                        String[] optionPairs = optionsText.split("\\|");
                        for (int j = 0; j < optionPairs.length; j++) {
                            String[] pair = optionPairs[j].split("=");
                            if (pair.length >= 2) {
                                FieldOption option = new FieldOption();
                                option.label = pair[0];
                                option.value = pair[1];
                                options.add(option);
                            }
                        }
                    }
                    // Choice rows are read-only boxes, and the hint asks the user to pick an
                    // option.
                    item.textField.setInputType(InputType.TYPE_NULL);
                    item.textField.setClickable(true);
                    item.textField.setFocusable(false);
                    item.textField.setHint(activity.getString(R.string.custom_please_select));
                    if (field.isCheckBoxType()) {
                        // The selection text may be split by | or by a comma, so m,f and m|f both
                        // mark the options labelled m and f; selectedIndex ends on the last match.
                        ArrayList<Integer> selectedList = new ArrayList<>();
                        String selectedValue;
                        if (!StringUtil.isEmpty(field.prefetchValue)) {
                            selectedValue = field.prefetchValue;
                        } else if (!StringUtil.isEmpty(field.defaultValue)) {
                            selectedValue = field.defaultValue;
                        } else {
                            selectedValue = null;
                        }
                        if (!StringUtil.isEmpty(selectedValue)) {
                            String[] selectedValues = selectedValue.split("[|,]");
                            for (int j = 0; j < selectedValues.length; j++) {
                                String value = selectedValues[j];
                                for (int k = 0; k < options.size(); k++) {
                                    if (options.get(k).label.equalsIgnoreCase(value)) {
                                        item.selectedIndex = k;
                                        selectedList.add(Integer.valueOf(k));
                                    }
                                }
                            }
                        }
                        // With no match the adapter starts with nothing selected; otherwise it
                        // receives the indexes and the helper fills the text box from them.
                        if (selectedList.size() == 0) {
                            item.adapter = new PostMenuAdapter(item, options);
                        } else {
                            item.adapter = new PostMenuAdapter(item, options, selectedList);
                            item.updateFieldText();
                        }
                    } else {
                        String selectedValue;
                        if (!StringUtil.isEmpty(field.prefetchValue)) {
                            selectedValue = field.prefetchValue;
                        } else if (!StringUtil.isEmpty(field.defaultValue)) {
                            selectedValue = field.defaultValue;
                        } else {
                            selectedValue = null;
                        }
                        // The labelled block sets selected. Each search breaks out of the block on
                        // a match and keeps that index, and only when every search fails does
                        // control fall through to -1.
                        int selected;
                        findSelection:
                        {
                            // The first attempt compares the prefetched or default value with each
                            // option label.
                            if (!StringUtil.isEmpty(selectedValue)) {
                                for (selected = 0; selected < options.size(); selected++) {
                                    if (options.get(selected).label.equalsIgnoreCase(selectedValue)) {
                                        break findSelection;
                                    }
                                }
                            }
                            // Gender then tries the prefetch, or the stored gender, against each
                            // label or value.
                            if (field.isGender()) {
                                String gender = field.prefetchValue;
                                if (StringUtil.isEmpty(gender)) {
                                    gender = Prefs.get(activity).getString("melvodex_gender", "");
                                }
                                if (!StringUtil.isEmpty(gender)) {
                                    for (selected = 0; selected < options.size(); selected++) {
                                        if (options.get(selected).label.equalsIgnoreCase(gender)
                                                || options.get(selected).value.equalsIgnoreCase(gender)) {
                                            break findSelection;
                                        }
                                    }
                                }
                            }
                            // Country cuts en_US to US as above and falls back to the device
                            // country; here the display country is compared only with option
                            // values.
                            if (field.isCountry()) {
                                String country = field.prefetchValue;
                                if (StringUtil.isEmpty(country)) {
                                    country = Prefs.get(activity).getString("melvodex_locale", "");
                                }
                                if (!StringUtil.isEmpty(country) && country.contains("_")) {
                                    country = country.substring(country.indexOf("_") + 1,
                                            country.length());
                                }
                                Locale locale = activity.getResources().getConfiguration().locale;
                                if (StringUtil.isEmpty(country)) {
                                    country = locale.getCountry();
                                }
                                for (selected = 0; selected < options.size(); selected++) {
                                    if (options.get(selected).label.equalsIgnoreCase(country)
                                            || options.get(selected).value.equalsIgnoreCase(country)
                                            || options.get(selected).value.equalsIgnoreCase(locale.getDisplayCountry())) {
                                        break findSelection;
                                    }
                                }
                            }
                            selected = -1;
                        }
                        // The adapter receives the index, with -1 meaning nothing is selected; on
                        // a match the box shows that option's value, so label f shows Female.
                        item.adapter = new PostMenuAdapter(item, options, selected);
                        if (selected != -1) {
                            item.textField.setText(options.get(selected).value);
                        }
                    }
                    // Tapping a choice row hides the keyboard and opens the selection dialog
                    // through action 1.
                    item.textField.setOnClickListener(new CustomFieldClickListener(item, 1));
                }
                // The row's value box is also collected so that the Done key can submit from it.
                fieldContainer.addView(itemView);
                try {
                    EditText valueEditText = itemView.findViewById(ViewIds.required_field_item_value_et);
                    requiredEditTexts.add(valueEditText);
                } catch (Exception e) {
                }
            }
        }
        // One listener is shared by every edit text in requiredEditTexts, including the email and
        // password items that may not have been added.
        // Done on the keyboard submits the form like the register button.
        TextView.OnEditorActionListener actionListener = (v, actionId, event) -> {
            if (actionId != EditorInfo.IME_ACTION_DONE) return false;
            registerButton.performClick();
            return true;
        };
        for (int i = 0; i < requiredEditTexts.size(); ++i) {
            requiredEditTexts.get(i).setOnEditorActionListener(actionListener);
        }

        // The button's background comes from the forum's state-list drawables.
        Drawable background = ForumColorManager.getInstance()
                .getForumBaseStateListDrawable(host, true);
        ResUtil.setBg(registerButton, background);
        ResUtil.setBg(registerButton, ForumColorManager.getInstance()
                .getForumBaseStateListDrawable(host));
        // When isTtgStageOver1 holds, the button says Join; otherwise it uses the create-account
        // title, the same test that updateActionBar uses.
        if (forumStatus.isTtgStageOver1()) {
            registerButton.setText(R.string.join);
        } else {
            registerButton.setText(R.string.joinforum_text_createaccountdial_title);
        }
        // The register tap goes to an ActionClickListener bound to this fragment; the Done key
        // reaches it through performClick.
        registerButton.setOnClickListener(new ActionClickListener(this, 5));
        // The policy line names the forum's host URL.
        policyText.setText(getString(R.string.forum_register_bottom_tip, forumStatus.melvodexForum.getHostUrl()));


    }


    /**
     * Does nothing unless the fragment is attached to a BaseActivity that has an action bar. It
     * shows a title with an up arrow and picks the title by the same stage test as the button,
     * using the create-account title while forumStatus is still null.
     */
    public final void updateActionBar() {
        if (getActivity() == null || !(getActivity() instanceof BaseActivity)) return;
        BaseActivity activity = (BaseActivity) getActivity();
        ActionBar ab = activity.getSupportActionBar();
        if (ab == null) return;
        activity.prepareToolbar();
        ab.setDisplayShowCustomEnabled(false);
        ab.setDisplayShowTitleEnabled(true);
        ab.setDisplayHomeAsUpEnabled(true);
        ab.show();
        if (forumStatus != null && forumStatus.isTtgStageOver1()) {
            ab.setTitle(R.string.join);
        } else {
            ab.setTitle(R.string.joinforum_text_createaccountdial_title);
        }

    }

    /**
     * Reapplies this screen's action bar setup and title each time the fragment is shown again.
     */
    @Override
    public final void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            updateActionBar();
        }
    }

    /**
     * Inflates a row with the given name and a Required note, adds its value box to
     * requiredEditTexts, and returns the row without attaching it, so the caller decides whether
     * to show it. requiredEditTexts must already exist when this is called.
     */
    public final ViewGroup createFieldItem(String name) {
        ViewGroup item = (ViewGroup) host.getLayoutInflater()
                .inflate(LayoutResources.requied_field_item, fieldContainer, false);
        TextView nameTv = (TextView) item.findViewById(ViewIds.required_field_item_name_tv);
        TextView descriptionTv = (TextView) item.findViewById(ViewIds.required_field_item_description_tv);
        nameTv.setText(name);
        descriptionTv.setVisibility(View.VISIBLE);
        descriptionTv.setText(R.string.required);
        EditText valueEditText = (EditText) item.findViewById(ViewIds.required_field_item_value_et);
        requiredEditTexts.add(valueEditText);
        return item;
    }


    /**
     * This writes the same keys that onActivityCreated reads. The forum id is taken from
     * forumStatus when it exists, otherwise from the forumId field.
     */
    @Override
    public final void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(BUNDLE_FORUM_LOGIN_SSO_REGISTER, ssoRegister);
        outState.putInt(BUNDLE_FORUM_ID, forumStatus != null ? forumStatus.melvodexForum.getId() : forumId);
        outState.putSerializable(ACCOUNT_INFO, accountInfo);
    }

}
