/*
 * Screen where a user sets an avatar and username after signing up or connecting an account,
 * confirms stored profile info, or edits a profile, with flowMode selecting which. onCreateView
 * inflates and binds the views. onActivityCreated must run next: it fills activity, reads the
 * arguments or stored profile, configures the views per mode and attaches listeners. Gallery picks
 * (request 1000) and camera results (request 1001) arrive in onActivityResult. uploadAvatar later
 * sends imageUri, or goes straight to finishWithProfileConfirm when none was picked. The companion
 * handles avatar-tap tracking with the write-permission check, and maps username validation
 * results to the error tip and done button.
 */
package onboarding2

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import app.feed.NoOpActionCallBack
import androidx.fragment.app.StringAndMapHelpers
import app.base.BaseActivity
import app.callbacks2.ActionDispatcher
import app.base.ResultSubscriber
import app.download.ActivityTransitions
import app.download.PermissionPromptDialog
import app.resources2.DrawableIds
import app.resources2.LayoutResources
import app.resources2.ViewIds
import fragments.BaseFragment
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import com.syledor.tapatalkpro.dialog.ImagePickerDialog
import com.syledor.tapatalkpro.dialog.TermsTextBinder
import com.syledor.tapatalkpro.photo_selector.bean.Image
import com.syledor.tapatalkpro.view.ValidateEditText.AutoValidateEditText
import com.syledor.tapatalkpro.view.ValidateEditText.TextValidator
import com.syledor.tools.uploadservice.MelvodexAvatarUpload
import com.syledor.tools.uploadservice.UploadPreparer
import com.melvodex.base.analytics.MelvodexTracker
import com.melvodex.base.config.TIDSignActionType
import com.melvodex.base.config.MelvodexId
import com.melvodex.base.image.DirectoryImageTools
import com.melvodex.base.image.ImageTools
import com.melvodex.base.model.Profile
import com.melvodex.base.network.action.MelvodexAjaxAction
import com.melvodex.base.network.engine.DirectoryUrlUtil
import com.melvodex.base.network.engine.IntentUtil
import com.melvodex.base.util.PermissionUtil
import com.melvodex.base.util.ResUtil
import com.melvodex.base.util.StringUtil
import com.melvodex.localization.R
import account.signin.SignUtil
import ads2.UploadItem
import com.melvodex.base.image.TkImageListener
import org.json.JSONObject
import java.io.File
import java.lang.ref.WeakReference
import java.util.Locale
import rx.Emitter
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

open class OnboardingAvatarFragment : BaseFragment(), GoogleApiClient.ConnectionCallbacks,
	GoogleApiClient.OnConnectionFailedListener {
	/**
	 * Filled in onActivityCreated; many methods dereference it with !!, so they must not run
	 * before that.
	 */
	@JvmField
	var activity: BaseActivity? = null
	@JvmField
	var presenter: SignUtil? = null
	@JvmField
	var avatarUrl: String? = null
	@JvmField
	var email: String? = null
	@JvmField
	var username: String? = null
	@JvmField
	var loginName: String? = null
	@JvmField
	var token: String? = null
	@JvmField
	var password: String? = null
	/**
	 * Stays null until a gallery pick succeeds; uploadAvatar skips the upload when
	 * ActivityTransitions.isNullUri reports it empty.
	 */
	@JvmField
	var imageUri: Uri? = null
	lateinit var avatarImage: ImageView
	lateinit var cameraButton: View
	lateinit var usernameInput: AutoValidateEditText
	lateinit var usernameErrorTip: TextView
	lateinit var doneButton: View
	lateinit var policyText: TextView
	lateinit var bottomText: TextView
	@JvmField
	var actionType: TIDSignActionType? = null
	lateinit var rootView: View
	lateinit var backIconView: ImageView
	/**
	 * Holds one of the MODE_ constants; the default 0 is the sign-up mode.
	 */
	@JvmField
	var flowMode = 0
	@JvmField
	var statusText = ""
	fun uploadAvatar() {
		if (ActivityTransitions.isNullUri(imageUri)) {
			// if user does not touch avatar, continue without uploading
			finishWithProfileConfirm()
			return
		}
		val uploadPreparer =
			UploadPreparer(activity, null)
		val uploadItem = UploadItem()
		uploadItem.fileName = com.bumptech.glide.PickedFileUtil.getFileName(activity, imageUri)
		val id = imageUri
		// The handler holds this fragment only through a WeakReference, so a pending upload does
		// not keep the fragment reachable.
		val uploadFileHandler = ProfileUploadFailHandler(0)
		uploadFileHandler.owner = WeakReference(this)
		uploadPreparer.uploadFile(
			MelvodexAvatarUpload(
				uploadPreparer.appContext,
				uploadPreparer.forumStatus,
				uploadItem
			), id, uploadFileHandler
		)
	}

	fun finishWithProfileConfirm() {
		// Sends a "confirmed_userinfo" = 1 setting with a no-op callback, so the response is
		// ignored. The local Profile is marked confirmed at once, and the activity finishes with
		// RESULT_OK. presenter must be set beforehand or the !! throws.
		val auAddSetting = DirectoryUrlUtil.getAuAddSetting(
			activity,
			"confirmed_userinfo",
			1
		)
		MelvodexAjaxAction(activity).getJsonObjectAction(
			auAddSetting,
			NoOpActionCallBack() as MelvodexAjaxAction.ActionCallBack<JSONObject>
		)
		Profile.getInstance(activity).setConfirmUserInfo()
		presenter!!.dismissProgress()
		activity!!.setResult(Activity.RESULT_OK)
		activity!!.finish()
	}

	fun showImageSourceDialog() {
		// The dialog offers no remove option; the picker callback receives the user's choice.
		ImagePickerDialog(activity!!).apply {
			listener = OnboardingAvatarPickerCallback(this@OnboardingAvatarFragment)
			canRemove = false
		}.showOptions()
	}

	final override fun onOptionsItemSelected(item: MenuItem): Boolean {
		// The home/up item finishes the hosting activity and reports the event as consumed.
		return if (android.R.id.home == item.itemId) {
			if (activity != null) {
				activity!!.finish()
			}
			true
		} else {
			super.onOptionsItemSelected(item)
		}
	}

	/**
	 * These GoogleApiClient callbacks have empty bodies, so connection events change nothing here.
	 */
	final override fun onConnected(bundle: Bundle?) {}
	final override fun onConnectionSuspended(i: Int) {}
	final override fun onConnectionFailed(connectionResult: ConnectionResult) {}
	final override fun onCreateView(
		inflater: LayoutInflater, container: ViewGroup?,
		savedInstanceState: Bundle?
	): View? {
		rootView = inflater.inflate(LayoutResources.layout_onboarding_upload_avatar_fragment, container, false)
		avatarImage = rootView.findViewById(ViewIds.onboarding_avatar_img)
		cameraButton = rootView.findViewById(ViewIds.onboarding_avatar_camera_img)
		usernameInput = rootView.findViewById(ViewIds.onboarding_avatar_username)
		// A view keeps a single click listener, so this one is replaced by UsernameTapTracker in
		// onActivityCreated.
		usernameInput.setOnClickListener(
			ProfileUpdateViewClickListener()
		)
		usernameErrorTip = rootView.findViewById(ViewIds.onboarding_avatar_username_error_tip)
		doneButton = rootView.findViewById(ViewIds.onboarding_avatar_btn)
		doneButton.setBackgroundResource(DrawableIds.button_orange_ripple)
		policyText = rootView.findViewById(ViewIds.onboarding_avatar_policy_text)
		bottomText = rootView.findViewById(ViewIds.onboarding_avatar_bottom_text)
		backIconView = rootView.findViewById(ViewIds.image_icon)
		backIconView.setOnClickListener(
			ProfileEditClickListener(
				this,
				0
			)
		)
		return rootView
	}

	final override fun onActivityCreated(savedInstanceState: Bundle?) {
		super.onActivityCreated(savedInstanceState)
		// Only filled when still null, so an activity assigned earlier is kept.
		if (activity == null) activity = getActivity() as BaseActivity?
		val intentUtil = IntentUtil(arguments)
		val isConfirm =
			intentUtil.optBoolean("is_confirm_userinfo", false)
		val isSaveProfile = intentUtil.optBoolean(
			"intent_bool_is_save_profile", false
		)
		// is_confirm_userinfo wins over intent_bool_is_save_profile; e.g. both true gives confirm
		// mode, and both false gives sign-up mode.
		flowMode =
			if (isConfirm) onboarding2.OnboardingAvatarFragment.Companion.MODE_CONFIRM_INFO else if (isSaveProfile) onboarding2.OnboardingAvatarFragment.Companion.MODE_EDIT_PROFILE else onboarding2.OnboardingAvatarFragment.Companion.MODE_SIGNUP
		if (flowMode == onboarding2.OnboardingAvatarFragment.Companion.MODE_CONFIRM_INFO) {
			// Confirm mode reads the stored profile and MelvodexId instead of the arguments, and
			// loginName mirrors username.
			avatarUrl = Profile.getInstance(activity).avatar
			username =
				MelvodexId.getInstance().usernameOrEmail
			loginName = username
		} else {
			avatarUrl = intentUtil.optString("avatar_url")
			email = intentUtil.optString("email")
			username = intentUtil.optString("username")
			// arguments must be present or the !! throws. SIGN_UP reads password; every other
			// action type, including a missing one (null), reads token.
			actionType = arguments!!
				.getSerializable("action_type") as TIDSignActionType?
			if (TIDSignActionType.SIGN_UP == actionType) {
				password = intentUtil.optString("password")
			} else {
				token = intentUtil.optString("token")
			}
			if (actionType != null) {
				// Maps the two connect types and sign-up to tracking labels, and any other type to
				// an empty label; nothing is tracked when actionType is null.
				val value =
					if ((actionType == TIDSignActionType.FACEBOOK_CONNECT)) "Facebook" else if (actionType == TIDSignActionType.GOOGLE_CONNECT) "Google Plus" else if (actionType == TIDSignActionType.SIGN_UP) "Email" else ""
				val args = StringAndMapHelpers.mapOf("AccountType", value)
				MelvodexTracker.getInstance().trackEvent(
					"OB_viewed FB/G update view",
					args,
					MelvodexTracker.TrackerType.ALL
				)
			}
		}
		// Edit mode: the avatar is loaded from avatarUrl, the done label is upper-cased in the
		// default locale, and the username gets the USERNAME_TID validator.
		if (flowMode == onboarding2.OnboardingAvatarFragment.Companion.MODE_EDIT_PROFILE) {
			DirectoryImageTools.loadTkLevelAvatar(
				avatarUrl,
				avatarImage
			)
			(doneButton as Button).text = getString(R.string.done).uppercase(Locale.getDefault())
			bottomText.visibility = View.GONE
			usernameInput.setValidatorType(TextValidator.Type.USERNAME_TID)
		} else if (flowMode == onboarding2.OnboardingAvatarFragment.Companion.MODE_CONFIRM_INFO) {
			DirectoryImageTools.loadTkLevelAvatar(
				avatarUrl,
				avatarImage
			)
			(doneButton as Button).text = getString(R.string.done).uppercase(Locale.getDefault())
			bottomText.visibility = View.GONE
			// Confirm mode clears the field background and disables it, so the username shown
			// cannot be changed.
			ResUtil.setBg(usernameInput, null)
			usernameInput.isEnabled = false
		} else {
			bottomText.visibility = View.GONE
			policyText.visibility = View.VISIBLE
			usernameInput.setValidatorType(TextValidator.Type.USERNAME_TID)
			// A supplied avatarUrl wins. Without one, only SIGN_UP builds a gravatar URL from the
			// email; other action types keep the layout's image.
			if (!StringUtil.isEmpty(avatarUrl)) {
				DirectoryImageTools.displayImageWithListener(
					avatarUrl,
					com.melvodex.base.R.drawable.default_avatar,
					avatarImage, TaskCallback(this, 3) as TkImageListener<android.graphics.drawable.Drawable>
				)
			} else if (actionType == TIDSignActionType.SIGN_UP) {
				// MeasureSpec 0 means UNSPECIFIED with size 0, so measuredWidth is the view's
				// preferred width before layout, and the gravatar is requested at that size.
				avatarImage.measure(0, 0)
				val width = avatarImage.measuredWidth
				val gravatarUrl =
					ImageTools.getGravatarUrl(email, width)
				DirectoryImageTools.loadTkLevelAvatar(
					gravatarUrl,
					avatarImage,
					com.melvodex.base.R.drawable.default_avatar
				)
			}
			TermsTextBinder.setTermsText(activity!!, policyText)
		}
		// Avatar, camera button and done button each pass their own code (1, 2, 3) to
		// ProfileEditClickListener; the back icon uses 0.
		avatarImage.setOnClickListener(
			ProfileEditClickListener(
				this,
				1
			)
		)
		cameraButton.setOnClickListener(
			ProfileEditClickListener(
				this,
				2
			)
		)
		usernameInput.setText(username)
		// INVISIBLE rather than GONE keeps the tip's space, so the layout does not jump when an
		// error appears.
		usernameErrorTip.visibility = View.INVISIBLE
		// The done button starts enabled; only a failed validation passed to updateUsernameError
		// disables it.
		doneButton.isEnabled = true
		usernameInput.setCheckInEditing(true)
		usernameInput.setCallback(OnboardingAvatarPickerCallback(
			this
		))
		usernameInput
			.setOnFocusChangeListener(UsernameFocusTracker())
		usernameInput.setOnClickListener(
			UsernameTapTracker()
		)
		doneButton.setOnClickListener(
			ProfileEditClickListener(
				this,
				3
			)
		)
	}

	final override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 1000) {
				// A result with no extras throws on the !!; a missing "image" entry leaves the
				// avatar unchanged.
				val image = data!!.extras!!.get("image") as Image?
				if (image != null) {
					val fromFile = Uri.fromFile(File(image.path))
					if (ActivityTransitions.isNullUri(fromFile)) return
					// avatarUrl and imageUri both switch to the local file, so a later
					// uploadAvatar sends this image.
					avatarUrl = fromFile.toString()
					imageUri = fromFile
					DirectoryImageTools.displayImageFromUri(imageUri, avatarImage)
				}
			}
			if (requestCode == 1001) {
				// The camera result is processed off the main thread through ActionDispatcher code
				// 6 and delivered on the main thread. It is bound to the fragment lifecycle so it
				// stops with the fragment, and BUFFER keeps every emission.
				Observable.create<Any>({ ActionDispatcher(this, 6).emit(it) }, Emitter.BackpressureMode.BUFFER)
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.compose<Any>(bindToLifecycle<Any>())
					.subscribe(ResultSubscriber(this, 3))
			}
		}
	}

	final override fun onRequestPermissionsResult(
		requestCode: Int,
		permissions: Array<String>,
		grantResults: IntArray
	) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults)
		// onUploadAvatarClicked requests this permission when missing; on a grant, the image
		// source dialog opens here.
		if (requestCode == PermissionUtil.REQUEST_WRITE_EXTERNAL_SOTRAGE_PERMISSION) {
			// A denial, or an empty grantResults array (cancelled request), shows the prompt dialog.
			if (grantResults.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
				val dialog = PermissionPromptDialog(activity!!, 2)
				dialog.show()
				return
			}
			showImageSourceDialog()
		}
	}

	final override fun onResume() {
		super.onResume()
		// The back icon is re-tinted on every resume, not only when the view is created.
		backIconView.setImageDrawable(
			ResUtil.getWhiteIcon(
				activity,
				com.melvodex.base.R.drawable.ic_ab_back_dark
			)
		)
	}

	companion object {
		private const val MODE_SIGNUP = 0
		private const val MODE_CONFIRM_INFO = 1
		/**
		 * Mode values are only compared for equality, so the gap between 1 and 3 has no effect.
		 */
		private const val MODE_EDIT_PROFILE = 3

		// Tracks the avatar action, then opens the image source dialog once write permission is granted
		@JvmStatic
		fun onUploadAvatarClicked(fragment: OnboardingAvatarFragment) {
			val args = StringAndMapHelpers.mapOf("ActionType", "Avatar")
			MelvodexTracker.getInstance().trackEvent(
				"FB/G update view\uff1aAction",
				args,
				MelvodexTracker.TrackerType.ALL
			)
			// When this returns false the method stops; after a granted request,
			// onRequestPermissionsResult opens the dialog instead.
			if (!PermissionUtil.checkAndRequestWritePermissionIfNotGranted(fragment.activity, fragment)) {
				return
			}
			fragment.showImageSourceDialog()
		}

		@JvmStatic
		fun updateUsernameError(
			fragment: OnboardingAvatarFragment,
			result: TextValidator.Result,
			message: String?
		) {
			// Success hides the tip and re-enables done, ending the method.
			if (result == TextValidator.Result.SUCCESS) {
				fragment.usernameErrorTip.visibility = View.INVISIBLE
				fragment.doneButton.isEnabled = true
				return
			}
			// Any failure disables done before the activity check, so the button stays disabled
			// even when no message can be shown.
			fragment.doneButton.isEnabled = false
			if (fragment.activity == null) {
				return
			}
			// A duplicate username always shows the fixed localized message, ignoring message.
			if (result == TextValidator.Result.USERNAME_DUPLICATED) {
				fragment.usernameErrorTip.visibility = View.VISIBLE
				fragment.usernameErrorTip.text =
					fragment.activity!!.resources.getString(R.string.tapatalkid_sign_up_username_duplicated)
				return
			}
			// Other failures show message when non-empty. Example: an empty message hides the tip,
			// while done stays disabled.
			if (!StringUtil.isEmpty(message)) {
				fragment.usernameErrorTip.visibility = View.VISIBLE
				fragment.usernameErrorTip.text = message
				return
			}
			fragment.usernameErrorTip.visibility = View.INVISIBLE
		}
	}
}
