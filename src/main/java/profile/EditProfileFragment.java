/*
 * Builds an edit-profile form from custom field descriptions passed in the fragment arguments, one
 * inflated row per field, and on Save sends the collected values with the user id as an
 * "update_profile" engine call. onCreateView supplies fieldContainer. onActivityCreated then
 * creates one CustomFieldDialogHelper per field, kept in fieldHolders in field order, and sets up
 * each row by field type. Text and text-area rows are editable, except birthday rows. Radio,
 * drop-down and checkbox rows become non-editable pickers filled from the field's options string.
 * onOptionsItemSelected reads the helpers back in that same order, and the home item pops the host
 * activity's fragment stack.
 */
package profile;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import fragments.BaseFragment;
import app.base.BaseActivity;
import app.login.CustomFieldClickListener;
import app.login.CustomFieldDialogHelper;
import app.login.FieldOption;
import app.resources2.LayoutResources;
import app.resources2.ViewIds;

import com.syledor.tapatalkpro.activity.forum.newtopic.TaskDispatcher;
import com.syledor.tapatalkpro.activity.forum.profile.ProfilesActivity;
import com.syledor.tapatalkpro.link.EngineCallback;
import com.syledor.tapatalkpro.ui.PostMenuAdapter;
import com.melvodex.base.cache.pref.Prefs;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.model.CustomRegisterField;
import com.melvodex.base.model.Profile;
import com.melvodex.base.network.engine.MelvodexEngine;
import com.melvodex.base.util.ForumColorManager;
import com.melvodex.base.util.KeyBoardUtils;
import com.melvodex.base.util.L;
import com.melvodex.base.util.StringUtil;
import com.melvodex.base.util.TimeUtil;
import com.melvodex.base.util.ToastUtil;
import com.melvodex.base.view.SyledorFragment;
import com.melvodex.localization.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Stack;

public class EditProfileFragment extends BaseFragment {
    /**
     * Set in onActivityCreated by casting the host, which must be a ProfilesActivity. It supplies
     * forumStatus, the fragment stack and the context for toasts and the engine call.
     */
    public ProfilesActivity profilesActivity;
    /**
     * Raw list of CustomRegisterField. It starts empty and is replaced only when the arguments
     * carry a "customFields" entry.
     */
    public ArrayList customFields = new ArrayList();
    public LinearLayout fieldContainer;
    public ForumStatus forumStatus;
    /**
     * Value EditTexts gathered while the rows are built, so one editor-action listener can be
     * attached to each after the loop.
     */
    public ArrayList inputViews;
    /**
     * One helper per custom field, in the same order as customFields. The Save handler walks this
     * list to collect the values.
     */
    public final ArrayList fieldHolders = new ArrayList();


    public EditProfileFragment() {
    }

    /**
     * Does nothing unless the host is a BaseActivity with a support action bar. prepareToolbar()
     * runs before the bar is configured, and the subtitle is cleared so none left by another
     * fragment shows under the edit-profile title.
     */
    public final void setupActionBar() {
        if (this.getActivity() != null && this.getActivity() instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity)this.getActivity();
            ActionBar actionBar = activity.getSupportActionBar();
            if (actionBar != null) {
                activity.prepareToolbar();
                actionBar.setDisplayShowCustomEnabled(false);
                actionBar.setDisplayShowTitleEnabled(true);
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setSubtitle((CharSequence) null);
                actionBar.setTitle(R.string.edit_profile);
            }
        }
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Throws ClassCastException if the host is not a ProfilesActivity.
        this.profilesActivity = (ProfilesActivity) this.getActivity();
        this.forumStatus = this.profilesActivity.forumStatus;
        // getArguments() must be non-null here, or the next line throws NullPointerException. A
        // bundle without "customFields" leaves the empty default and builds no rows.
        Bundle arguments = this.getArguments();
        if (arguments.getSerializable("customFields") != null) {
            this.customFields = (ArrayList)arguments.getSerializable("customFields");
        }

        this.setupActionBar();
        this.inputViews = new ArrayList();
        if (this.customFields != null) {
            for (int fieldIndex = 0; fieldIndex < this.customFields.size(); ++fieldIndex) {
                // Each row gets its own helper, which holds the activity, the field, the row's
                // EditText and the picker state (items, adapter, selection, birthday parts).
                CustomFieldDialogHelper helper = new CustomFieldDialogHelper(this.profilesActivity, (CustomRegisterField)this.customFields.get(fieldIndex));
                this.fieldHolders.add(helper);
                Activity helperActivity = helper.activity;
                // Inflated with attachToRoot false so the row takes the container's layout params;
                // it is added to fieldContainer only after setup.
                View itemView = (ViewGroup)helperActivity.getLayoutInflater().inflate(LayoutResources.requied_field_item, this.fieldContainer, false);
                TextView nameTv = (TextView)itemView.findViewById(ViewIds.required_field_item_name_tv);
                TextView descriptionTv = (TextView)itemView.findViewById(ViewIds.required_field_item_description_tv);
                helper.textField = (EditText)itemView.findViewById(ViewIds.required_field_item_value_et);
                CustomRegisterField field = helper.field;
                nameTv.setText(field.name);
                // An empty description hides its TextView with GONE, so the row keeps no blank
                // line.
                if (StringUtil.isEmpty(field.description)) {
                    descriptionTv.setVisibility(View.GONE);
                } else {
                    descriptionTv.setVisibility(View.VISIBLE);
                    descriptionTv.setText(field.description);
                }

                // Picker types take the else branch. Among the rest, only input and text-area
                // fields get their stored value prefilled; any other type is left as an empty
                // editable row.
                if (!field.isRadioType() && !field.isDropType() && !field.isCheckBoxType()) {
                    if (field.isInputType() || field.isTextAreaType()) {
                        if (!StringUtil.isEmpty(field.value)) {
                            helper.textField.setText(field.value);
                        }

                        if (field.isBirthday()) {
                            // splitBirthday reads field.value using field.format, and the three
                            // parts are taken as year, month and day in that order. Any other part
                            // count leaves the helper's date unset. A part that is not a number
                            // makes Integer.valueOf throw NumberFormatException, which is not
                            // caught here.
                            String[] birthday = TimeUtil.splitBirthday(field.format, field.value);
                            if (birthday != null && birthday.length == 3) {
                                helper.year = Integer.valueOf(birthday[0]);
                                helper.month = Integer.valueOf(birthday[1]);
                                helper.day = Integer.valueOf(birthday[2]);
                            }

                            // No input type with focus disabled means no keyboard. The text changes
                            // only through the click listener (mode 0).
                            helper.textField.setInputType(InputType.TYPE_NULL);
                            helper.textField.setClickable(true);
                            helper.textField.setFocusable(false);
                            helper.textField.setOnClickListener(new CustomFieldClickListener(helper, 0));
                        }
                    }
                } else {
                    String options = field.options;
                    ArrayList items = helper.items;
                    if (options != null) {
                        // Options use "value=label" entries split on "|". For example,
                        // "m=Male|f=Female" yields two options. An entry without "=" is skipped,
                        // and "a=b=c" becomes value a, label b, because only the first two pieces
                        // are used. A null options string leaves the list empty.
                        String[] optionPairs = options.split("\\|");
                        for (int i = 0; i < optionPairs.length; ++i) {
                            String[] pair = optionPairs[i].split("=");
                            if (pair.length >= 2) {
                                FieldOption option = new FieldOption();
                                option.value = pair[0];
                                option.label = pair[1];
                                items.add(option);
                            }
                        }
                    }

                    // Picker rows take no keyboard input. The hint shows until a selection writes
                    // text into the field.
                    helper.textField.setInputType(InputType.TYPE_NULL);
                    helper.textField.setClickable(true);
                    helper.textField.setFocusable(false);
                    helper.textField.setHint(helperActivity.getString(R.string.custom_please_select));
                    String value = null;
                    if (field.isCheckBoxType()) {
                        ArrayList selected = new ArrayList();
                        if (!StringUtil.isEmpty(field.value)) {
                            value = field.value;
                        }

                        if (!StringUtil.isEmpty(value)) {
                            try {
                                // Braces around the stored checkbox values are stripped. For
                                // example, "{m=Male},{f=Female}" becomes "m=Male,f=Female" and is
                                // then split on commas into the keys "m" and "f". If the replace
                                // fails, the exception is logged and the unstripped value is
                                // split.
                                value = value.replaceAll("\\{(.*?)}", "$1");
                            } catch (Exception e) {
                                L.e(e);
                            }

                            String[] values = value.split(",");
                            for (int i = 0; i < values.length; ++i) {
                                String optionKey = values[i].split("=")[0].trim();
                                // Each key is compared with every option value, ignoring case, so
                                // duplicate option values are all selected. selectedIndex ends at
                                // the last match found.
                                for (int j = 0; j < items.size(); ++j) {
                                    if (((FieldOption)items.get(j)).value.equalsIgnoreCase(optionKey)) {
                                        helper.selectedIndex = j;
                                        selected.add(Integer.valueOf(j));
                                    }
                                }
                            }
                        }

                        // With no match the adapter starts with nothing selected. Otherwise it
                        // gets the matched indexes and helper.updateFieldText() runs so the row
                        // reflects them.
                        if (selected.size() == 0) {
                            helper.adapter = new PostMenuAdapter(helper, items);
                        } else {
                            helper.adapter = new PostMenuAdapter(helper, items, selected);
                            helper.updateFieldText();
                        }
                    } else {
                        if (!StringUtil.isEmpty(field.value)) {
                            value = field.value;
                        }

                        // Preselect the stored value, else the saved gender or country preference
                        int selectedIndex;
                        // Every break leaves this block with selectedIndex at the matching option.
                        // Falling through to the end sets it to -1. The stored value is matched
                        // against option values only, ignoring case.
                        findSelection: {
                            if (!StringUtil.isEmpty(value)) {
                                for (selectedIndex = 0; selectedIndex < items.size(); ++selectedIndex) {
                                    if (((FieldOption)items.get(selectedIndex)).value.equalsIgnoreCase(value)) {
                                        break findSelection;
                                    }
                                }
                            }

                            // For gender, the field's prefetchValue wins over the saved
                            // "melvodex_gender" preference. It may match an option's value or its
                            // label.
                            if (field.isGender()) {
                                String prefetchValue = field.prefetchValue;
                                if (StringUtil.isEmpty(prefetchValue)) {
                                    prefetchValue = Prefs.get(helperActivity).getString("melvodex_gender", "");
                                }

                                if (!StringUtil.isEmpty(prefetchValue)) {
                                    for (selectedIndex = 0; selectedIndex < items.size(); ++selectedIndex) {
                                        if (((FieldOption)items.get(selectedIndex)).value.equalsIgnoreCase(prefetchValue)
                                                || ((FieldOption)items.get(selectedIndex)).label.equalsIgnoreCase(prefetchValue)) {
                                            break findSelection;
                                        }
                                    }
                                }
                            }

                            // A country field uses its prefetchValue, else the saved locale
                            // preference, keeping only the part after the first "_": "en_GB"
                            // becomes "GB". If that is empty, the device locale's country code is
                            // used instead.
                            if (field.isCountry()) {
                                String prefetchValue = field.prefetchValue;
                                if (StringUtil.isEmpty(prefetchValue)) {
                                    prefetchValue = Prefs.get(helperActivity).getString("melvodex_locale", "");
                                }

                                if (!StringUtil.isEmpty(prefetchValue) && prefetchValue.contains("_")) {
                                    prefetchValue = prefetchValue.substring(prefetchValue.indexOf("_") + 1, prefetchValue.length());
                                }

                                Locale locale = helperActivity.getResources().getConfiguration().locale;
                                if (StringUtil.isEmpty(prefetchValue)) {
                                    prefetchValue = locale.getCountry();
                                }

                                // An option matches if its value or label equals that code, or if
                                // its label equals the device locale's display country name, all
                                // ignoring case.
                                for (selectedIndex = 0; selectedIndex < items.size(); ++selectedIndex) {
                                    if (((FieldOption)items.get(selectedIndex)).value.equalsIgnoreCase(prefetchValue)
                                            || ((FieldOption)items.get(selectedIndex)).label.equalsIgnoreCase(prefetchValue)
                                            || ((FieldOption)items.get(selectedIndex)).label.equalsIgnoreCase(locale.getDisplayCountry())) {
                                        break findSelection;
                                    }
                                }
                            }

                            selectedIndex = -1;
                        }

                        // The adapter receives -1 when nothing matched. The text is set only for a
                        // real match, so an unmatched row keeps the "please select" hint.
                        helper.adapter = new PostMenuAdapter(helper, items, selectedIndex);
                        if (selectedIndex != -1) {
                            helper.textField.setText(((FieldOption)items.get(selectedIndex)).label);
                        }
                    }

                    // Mode 2 is used for every radio, drop-down and checkbox row.
                    helper.textField.setOnClickListener(new CustomFieldClickListener(helper, 2));
                }

                // Rows are added in field order, so the screen order matches fieldHolders.
                this.fieldContainer.addView(itemView);
                try {
                    // This looks up the same EditText already stored in helper.textField. If the
                    // lookup or cast fails, the exception is ignored and that row gets no Done
                    // listener.
                    EditText valueEt = (EditText)itemView.findViewById(ViewIds.required_field_item_value_et);
                    this.inputViews.add(valueEt);
                } catch (Exception ignored) {
                }
            }
        }

        // One listener instance is shared by every value field.
        // Done on the keyboard closes it.
        TextView.OnEditorActionListener editorActionListener = (v, actionId, event) -> {
            if (actionId == android.view.inputmethod.EditorInfo.IME_ACTION_DONE) KeyBoardUtils.hideSoftKeyb(this.profilesActivity);
            // Returning false leaves the action unconsumed, so the editor's default handling still
            // runs after the keyboard is hidden.
            return false;
        };

        for (int i = 0; i < this.inputViews.size(); ++i) {
            EditText inputView = (EditText)this.inputViews.get(i);
            inputView.setOnEditorActionListener(editorActionListener);
        }

    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(LayoutResources.profile_edit,container, false);
        // fieldContainer must be set here, because onActivityCreated inflates rows against it and
        // adds them to it.
        this.fieldContainer = root.findViewById(ViewIds.required_field_container);

        return root;
    }

    @Override
    public final void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is shown again, the edit-profile title and bar settings are reapplied.
        if (!hidden) {
            this.setupActionBar();
        }

    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Id 0 is the Save item added in onPrepareOptionsMenu.
        if (itemId == 0) {
            KeyBoardUtils.hideSoftKeyb(this.profilesActivity);
            HashMap params = new HashMap();

            for (int i = 0; i < this.fieldHolders.size(); ++i) {
                CustomFieldDialogHelper helper = (CustomFieldDialogHelper)this.fieldHolders.get(i);
                CustomRegisterField field = helper.field;
                String key = field.key;
                String text = helper.textField.getEditableText().toString().trim();
                // A required field whose trimmed text is empty shows a toast naming the field and
                // stops the loop; params set to null means nothing is sent. Birthday fields before
                // that field have already been synced to Profile.
                if (field.require && text.equals("")) {
                    ToastUtil.showToastForLong(this.profilesActivity, field.name + this.getString(R.string.requied_field_cannot_empty));
                    params = null;
                    break;
                }

                if (field.isBirthday()) {
                    // The birthday text is synced to the local Profile as soon as the field is
                    // read, before the update call is made.
                    Profile.getInstance(this.profilesActivity).syncBirthday(text, field.format);
                }

                if (field.isInputType() || field.isTextAreaType()) {
                    // Text values go through StringUtil.getBytesUTF8, checkbox values come from
                    // getSelectedValues(), and radio or drop-down values from getCurrentValue(). A
                    // field of any other type adds nothing to the map.
                    params.put(key, StringUtil.getBytesUTF8(text));
                }

                if (field.isCheckBoxType()) {
                    params.put(key, helper.getSelectedValues());
                }

                if (field.isRadioType() || field.isDropType()) {
                    params.put(key, helper.getCurrentValue());
                }
            }

            if (params != null) {
                ProfilesActivity activity = this.profilesActivity;
                ForumStatus status = this.forumStatus;
                // The callback holds the activity only through a WeakReference, and its payload is
                // a TaskDispatcher for this fragment with code 9.
                EngineCallback callback = new EngineCallback();
                callback.target = new WeakReference(activity);
                MelvodexEngine engine = new MelvodexEngine(callback, status, activity);
                callback.payload = new TaskDispatcher(this, 9);
                callback.setSaxCall(false);
                ArrayList args = new ArrayList();
                args.add(status.getUserId());
                // The user id is always the first argument. The map is added only when non-empty,
                // so a form with no sendable fields sends the user id alone.
                if (params.size() > 0) {
                    args.add(params);
                }

                engine.call("update_profile", args);
            }
        } else if (itemId == android.R.id.home) {
            ProfilesActivity activity = this.profilesActivity;
            Stack fragmentStack = activity.fragmentStack;
            // A pop happens only while more than one fragment is stacked, so the stack never
            // becomes empty; the new top fragment is then shown.
            if (fragmentStack.size() > 1) {
                fragmentStack.pop();
                activity.showFragment((SyledorFragment)fragmentStack.peek());
            }

            KeyBoardUtils.hideSoftKeyb(this.profilesActivity);
        }

        // Both handled cases fall through to the superclass, so the return value always comes from
        // super.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Group 0 is removed before Save is added, so repeated prepare calls never stack duplicate
        // Save items.
        menu.removeGroup(0);
        if (this.profilesActivity != null) {
            // Save uses group 0, id 0, order 3.
            menu.add(0, 0, 3, this.getString(R.string.dlg_save_button)).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            ForumColorManager colorManager = ForumColorManager.getInstance();
            ProfilesActivity activity = this.profilesActivity;
            colorManager.updateMenuTextColor(activity, 0);
        }

    }
}
