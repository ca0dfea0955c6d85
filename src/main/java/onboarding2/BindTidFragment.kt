/*
 * Shows an account-binding form where the user sets a username and password and can optionally
 * pick an avatar, prefilled from extras in `intent`. onCreateView inflates the layout and caches
 * its views in lateinit fields, and onActivityCreated must run after it because it configures
 * those views. onActivityCreated reads the extras, applies a fullscreen blurred background and
 * attaches one shared validation callback to both fields. It then validates the prefilled username
 * and wires the avatar and done clicks. The avatar path runs from the picker dialog through the
 * storage-permission result to onActivityResult, with request 1000 for a gallery pick and 1001 for
 * the camera; setEditTextIcon, showValidationError and updateDoneEnabled are public entry points
 * that update field icons, the error tip and the done button.
 */
package onboarding2

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import app.base.ResultSubscriber
import app.callbacks.ForumRefreshListener
import app.callbacks2.ActionDispatcher
import app.download.ActivityTransitions
import app.download.PermissionPromptDialog
import app.download.ThemeUtils
import app.resources2.DimenResources
import app.resources2.DrawableIds
import app.resources2.LayoutResources
import app.resources2.ViewIds
import fragments.BaseFragment
import app.ui.click.ActionClickListener

import com.syledor.tapatalkpro.MelvodexApp
import com.syledor.tapatalkpro.activity.forum.newtopic.NotificationParams
import com.melvodex.base.image.TkImageListener
import com.syledor.tapatalkpro.dialog.ImagePickerDialog
import com.syledor.tapatalkpro.photo_selector.bean.Image
import com.syledor.tapatalkpro.view.ValidateEditText.AutoValidateEditText
import com.syledor.tapatalkpro.view.ValidateEditText.TextValidator
import com.melvodex.base.analytics.MelvodexTracker
import com.melvodex.base.image.DirectoryImageTools
import com.melvodex.base.model.ImageSize
import com.melvodex.base.util.DensityUtil
import com.melvodex.base.util.PermissionUtil
import com.melvodex.base.util.ResUtil
import com.melvodex.base.util.StringUtil
import com.melvodex.localization.R

import java.io.File

import rx.Emitter
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class BindTidFragment : BaseFragment() {
    /**
     * Set in onActivityCreated; most methods dereference it with `!!`, so they may only run after
     * that point.
     */
    @JvmField
    var activity: AppCompatActivity? = null
    /**
     * Can be assigned by the host before attachment; only when it is still null is it restored
     * from the saved-state key "intent".
     */
    @JvmField var intent: Intent? = null
    @JvmField var bindEmail: String? = null
    var bindUsername: String? = null
    var bindAvatarUrl: String? = null

    /**
     * Assigned in onCreateView; reading any of these earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var rootView: View
    lateinit var container: View
    lateinit var avatarImg: ImageView
    lateinit var usernameEt: AutoValidateEditText
    lateinit var usernameLoading: View
    lateinit var passwordEt: AutoValidateEditText
    lateinit var showPasswordBtn: ImageView
    lateinit var errorTipTv: TextView
    lateinit var doneBtn: Button

    /**
     * Bounds for both icons are set once in onActivityCreated and reused on every setEditTextIcon
     * call.
     */
    var rightIconDrawable: Drawable? = null
    var errorIconDrawable: Drawable? = null
    /**
     * Records the field whose error text is currently shown in errorTipTv.
     */
    var focusedEditText: EditText? = null
    /**
     * Holds the blurred background bitmap, not the chosen avatar; onDestroy recycles it.
     */
    var avatarBitmap: Bitmap? = null
    /**
     * Set only by a gallery pick that passes the unsupported-image check.
     */
    @JvmField var imageUri: Uri? = null
    var cameraPath = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false, so the fragment manager adds the view to its container.
        rootView = inflater.inflate(LayoutResources.layout_bind_tid, container, false).also {
            this.container = it.findViewById(ViewIds.bind_tid_container)
            avatarImg = it.findViewById(ViewIds.bind_tid_avatar_img)
            usernameEt = it.findViewById(ViewIds.bind_tid_username_et)
            usernameLoading = it.findViewById(ViewIds.bind_tid_username_loading)
            passwordEt = it.findViewById(ViewIds.bind_tid_password_et)
            showPasswordBtn = it.findViewById(ViewIds.bind_tid_show_password_btn)
            errorTipTv = it.findViewById(ViewIds.bind_tid_error_tip_tv)
            doneBtn = it.findViewById(ViewIds.bind_tid_done_btn)
        }
        return rootView
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Re-reads the margin dimension so a configuration-specific value becomes the container's
        // left and right padding, while top and bottom padding stay as they were.
        val padding = resources.getDimension(DimenResources.activity_horizontal_margin).toInt()
        container.setPadding(padding,container.paddingTop,padding,container.paddingBottom)
        container.invalidate()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        activity = getActivity() as AppCompatActivity?

        if (intent == null && savedInstanceState != null) {
            intent = savedInstanceState.getParcelable("intent")
        }

        // getStringExtra returns null for an absent key, and setText(null) later leaves the
        // username field empty.
        if(intent != null){
            bindUsername = intent!!.getStringExtra("bind_username")
            bindEmail = intent!!.getStringExtra("bind_email")
            bindAvatarUrl = intent!!.getStringExtra("bind_avatar_url")
        }

        MelvodexTracker.getInstance().trackEvent("OB_viewed FB/G update view",
            "AccountType", "Email", MelvodexTracker.TrackerType.ALL)

        ThemeUtils.clearStatusBarColor(activity)
        ActivityTransitions.setActionBarTitle(activity, activity!!.getString(R.string.joinforum_text_profile_info))
        val fuzzyRes = DrawableIds.welcome_fuzzy_bg1
        activity!!.window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        val point = ActivityTransitions.getScreenSize(activity)
        // Decodes the background at screen size and sets it on the view two levels above rootView;
        // if decoding throws, the resource drawable is used directly.
        try {
            val target = ImageSize(point.x, point.y)
            avatarBitmap = DirectoryImageTools.loadSync(activity, target, fuzzyRes)
            (rootView.parent.parent as View).background = BitmapDrawable(activity!!.resources, avatarBitmap)
        } catch (e: Exception) {
            (rootView.parent.parent as View).background = ResUtil.getDrawable(activity, fuzzyRes)
        }

        // init icon
        val rightWidth = DensityUtil.dip2px(activity, 40f)
        // Falls back to the application instance when the activity is null; each icon's bounds are
        // set only if its drawable loaded.
        rightIconDrawable = (activity ?: MelvodexApp.instance).getDrawable(DrawableIds.edittext_right_icon)
        if (rightIconDrawable != null)
            // Offsets the icon right by 40dp; for example, at density 2 with a minimumWidth of
            // 24px the bounds become 80 to 104.
            rightIconDrawable!!.setBounds(rightWidth, 0, rightWidth + rightIconDrawable!!.minimumWidth, rightIconDrawable!!.minimumHeight)

        errorIconDrawable = (activity ?: MelvodexApp.instance).getDrawable(DrawableIds.edittext_error_icon)
        if (errorIconDrawable != null)
            errorIconDrawable!!.setBounds(rightWidth, 0, rightWidth + errorIconDrawable!!.minimumWidth, errorIconDrawable!!.minimumHeight)

        // Both fields share this single callback instance.
        val callback = ForumRefreshListener(this, 7)
        // username validator
        usernameEt.setValidatorType(TextValidator.Type.USERNAME_TID)
        usernameEt.setCallback(callback)
        usernameEt.setCheckInEditing(true)

        // password validator
        passwordEt.setValidatorType(TextValidator.Type.PASSWORD)
        passwordEt.setCallback(callback)
        passwordEt.setCheckInEditing(true)

        usernameEt.setText(bindUsername)
        // Validates the prefilled name at once instead of waiting for the user to edit it.
        usernameEt.validate(true)

        usernameEt.setOnClickListener(LowercaseUsernameTapTracker())
        usernameEt.setOnFocusChangeListener(UsernameFocusListener())

        // The remote avatar loads only when a URL was passed; otherwise the layout's image
        // remains.
        if(!StringUtil.isEmpty(bindAvatarUrl)){
            DirectoryImageTools.displayImageWithListener(bindAvatarUrl, com.melvodex.base.R.drawable.default_avatar, avatarImg, ActionDispatcher(this, 3) as TkImageListener<Drawable>)
        }

        avatarImg.setOnClickListener(AvatarClickListener(this))

        ActivityTransitions.setupPasswordToggle(passwordEt, showPasswordBtn, false)

        // init done button state
        doneBtn.isEnabled = false
        doneBtn.setOnClickListener(ActionClickListener(this, 1))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Cancelled or failed results are ignored for both request codes.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1000) {
                val extras = data!!.extras
                // A null image leaves the avatar and imageUri unchanged.
                val image = extras!!["image"] as Image?
                if(image != null){
                    val selectedImageUri = Uri.fromFile(File(image.path))
                    // An unsupported file is dropped silently, and any previous imageUri is kept.
                    if (!ActivityTransitions.isUnsupportedImage(selectedImageUri)) {
                        imageUri = selectedImageUri
                        // display the avatar from uri directly
                        DirectoryImageTools.displayImageFromUri(selectedImageUri, avatarImg)
                    }
                }
            }
            if(requestCode == 1001){
                // For the camera result, work runs on the io scheduler and is delivered on the
                // main thread; bindToLifecycle ends the subscription with the fragment's
                // lifecycle, and BUFFER queues emissions until they are consumed.
                Observable.create<Any>({ NotificationParams(this, 29).emit(it) }, Emitter.BackpressureMode.BUFFER)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(bindToLifecycle<Any>())
                    .subscribe(ResultSubscriber(this, 2))
            }
        }
    }

    // result: 0 = origin, 1 = right, 2 = error, 3 = checking
    fun setEditTextIcon(et: EditText?, result: Int) {
        // Hiding the spinner first means only state 3 leaves it visible; a value outside 0 to 3
        // changes no drawable, but the margin step still runs.
        if (et === usernameEt) usernameLoading.visibility = View.GONE
        when(result){
            0 -> et!!.setCompoundDrawables(null, null, null, null)
            1 -> et!!.setCompoundDrawables(null, null, rightIconDrawable, null)
            2 -> et!!.setCompoundDrawables(null, null, errorIconDrawable, null)
            3 -> {
                et!!.setCompoundDrawables(null, null, null, null)
                if (et === usernameEt) usernameLoading.visibility = View.VISIBLE
            }
        }
        // set margin
        if (et === passwordEt) {
            val layoutParams = showPasswordBtn.layoutParams as RelativeLayout.LayoutParams
            if (result == 1 || result == 2) {
                layoutParams.setMargins(
                    layoutParams.leftMargin,
                    layoutParams.topMargin,
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32f, resources.displayMetrics).toInt(),
                    layoutParams.bottomMargin
                )
            } else {
                layoutParams.setMargins(
                    layoutParams.leftMargin,
                    layoutParams.topMargin,
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, resources.displayMetrics).toInt(),
                    layoutParams.bottomMargin
                )
            }
        }
    }

    fun showImageSourceDialog() {
        val callback = AvatarPickerCallback(this)
        val dialog = ImagePickerDialog(activity!!).apply {
            listener = callback
            // canRemove is false, so the dialog is opened without a remove choice.
            canRemove = false
        }
        dialog.showOptions()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // A denial, or an empty grantResults (cancelled request), shows the prompt.
        if (requestCode == PermissionUtil.REQUEST_WRITE_EXTERNAL_SOTRAGE_PERMISSION) {
            if (grantResults.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                // Show permission prompt dialog if permission is denied.
                PermissionPromptDialog(activity, requestCode).show()
                return
            }
            // With permission granted, the picker dialog opens straight away.
            showImageSourceDialog()
        }
    }

    override fun onDestroy() {
        try {
            // Failures while recycling are swallowed so super.onDestroy always runs.
            if (avatarBitmap != null) avatarBitmap!!.recycle()
        } catch (e: Exception) {
        }
        super.onDestroy()
    }

    fun showValidationError(editText: EditText, result: TextValidator.Result?, msg: String?) {
        // Does nothing once the activity is missing or finishing.
        if (activity != null && !(activity as AppCompatActivity).isFinishing) {
            // Only a non-null result with an empty msg is mapped to a localized string; results
            // not listed give an empty string, and then nothing is shown.
            if (result != null && StringUtil.isEmpty(msg)) {
                var str = ""
                when (result) {
                    TextValidator.Result.USERNAME_DUPLICATED -> str = activity!!.getString(R.string.tapatalkid_sign_up_username_duplicated)
                    TextValidator.Result.PASSWORD_LENGTH_TOO_SHORT, TextValidator.Result.PASSWORD_LENGTH_TOO_LONG -> str = activity!!.getString(
                        R.string.tapatalkid_password_length
                    )
                    // The EMPTY text depends on which field reported it.
                    TextValidator.Result.EMPTY -> str = if (editText === passwordEt) {
                        activity!!.getString(R.string.tapatalkid_confirmpassword_empty)
                    } else {
                        activity!!.getString(R.string.tapatalkid_usernameorpassword_empty)
                    }
                    else -> {}
                }
                if (!TextUtils.isEmpty(str)) {
                    errorTipTv.text = str
                    errorTipTv.visibility = View.VISIBLE
                    focusedEditText = editText
                }
            } else {
                // Otherwise msg is shown verbatim, including when result is null.
                errorTipTv.text = msg
                errorTipTv.visibility = View.VISIBLE
                focusedEditText = editText
            }
        }
    }

    /**
     * Returns the new enabled state, which is true only when both fields report SUCCESS.
     */
    fun updateDoneEnabled(): Boolean {
        if (usernameEt.result == TextValidator.Result.SUCCESS && passwordEt.result == TextValidator.Result.SUCCESS) {
            doneBtn.isEnabled = true
            return true
        }
        doneBtn.isEnabled = false
        return false
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home (up) item finishes the hosting activity.
        return if (android.R.id.home == item.itemId) {
            if (activity != null) activity!!.finish()
            true
        } else super.onOptionsItemSelected(item)
    }
}
