/*
 * Lets the user ask for a password reset. onCreate builds the form, fills the email field from the
 * "def_username" intent extra when it has text, focuses that field, and gives the icon and the
 * reset button a ForgotPasswordClickListener each, with codes 0 and 1. A progress dialog with a
 * localized message is made here, but nothing in this file shows it. The toolbar's home item
 * closes the screen.
 */
package com.syledor.tapatalkpro.directory.tapatalklogin;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import app.base.BaseActivity;
import app.download.ThemeUtils;
import app.resources2.DrawableIds;
import app.resources2.LayoutResources;
import app.resources2.ViewIds;
import com.melvodex.base.util.KeyBoardUtils;
import com.melvodex.base.util.ResUtil;
import com.melvodex.base.util.StringUtil;
import com.melvodex.localization.R;
import onboarding2.ForgotPasswordClickListener;

public class ObForgetPasswordActivity extends BaseActivity {

    public String defaultUsername = null;

    public ProgressDialog progressDialog = null;
    public EditText emailEditText = null;
    public ImageView imageIcon;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        setDontNeedSwipeEnable();
        ThemeUtils.setTranslucentStatusBar(this);
        super.onCreate(savedInstanceState);
        setContentView(LayoutResources.melvodex_forget_password_layout);
        defaultUsername = getIntent().getStringExtra("def_username");
        getIntent().getBooleanExtra("tag_save_profile", false);
        Toolbar toolbar = findViewById(ViewIds.toolbar);
        emailEditText = findViewById(ViewIds.tid_reset_pwd_email_address);
        Button resetButton = findViewById(ViewIds.tid_reset_pwd_reset);
        resetButton.setBackgroundResource(DrawableIds.button_orange_ripple);
        imageIcon = findViewById(ViewIds.image_icon);
        ResUtil.setSelectableItemBackgroundBorderless(this,imageIcon);
        imageIcon.setOnClickListener(new ForgotPasswordClickListener(this,0));
        // A null or empty extra leaves the field as the layout defines it.
        if(!StringUtil.isEmpty(defaultUsername)){
            emailEditText.setText(defaultUsername);
        }
        // The 0L argument is the delay before focus is requested, so focus is requested at once.
        KeyBoardUtils.setKeyboardFocus(emailEditText,0l);
        resetButton.setOnClickListener(new ForgotPasswordClickListener(this,1));
        // The dialog is built once per activity instance. It stays public, so the click listeners
        // can reach it through the activity they were given.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.tapatalkid_progressbar));
    }



    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The home/up item only closes this screen. No result is set first.
        if (android.R.id.home == item.getItemId()) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
