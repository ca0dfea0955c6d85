/*
 * Takes the profile picture through the camera, crop and upload steps. presenter.onConfirm starts
 * the camera, and the test writes a 400×200 JPEG to the presenter's image path and returns
 * RESULT_OK. It waits for the crop screen to be started and runs PreviewImageActivity on that
 * intent as delivered through a parcel. It then presses send, feeds the result back, and waits for
 * the upload. An interceptor added to the shared HTTP client records upload bodies, and a stub web
 * client answers the upload URL. The cropped file must be 200×200 and its bytes must appear in the
 * uploaded body. A second test checks that launch modes 3 and 2 of UpdateTTIDPwdEmailActivity each
 * show only their own fields.
 */
package com.syledor.tapatalkpro.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcel;

import com.canhub.cropper.BitmapUtils;
import com.canhub.cropper.CropImageView;
import com.melvodex.base.network.engine.OkDirectoryHttpUtils;
import com.syledor.tapatalkpro.photo_selector.PreviewImageActivity;
import com.syledor.tapatalkpro.photo_selector.bean.Image;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.avatar2.SettingsPresenter;
import app.forum.ForumPluginServer;
import app.resources2.ViewIds;
import okhttp3.OkHttpClient;
import okio.Buffer;

/** Account settings → Profile picture → camera: the photo goes through the crop screen, and the cropped picture is uploaded. */
@RunWith(RobolectricTestRunner.class)
public class MelvodexAccountSettingsActivityTest {

    @After
    public void forgetWebClient() throws Exception {
        // Clears the stub web client after each test so later tests do not get its canned replies.
        ForumPluginServer.webClient(null);
    }

    @Test
    public void croppedPhotoIsUploaded() throws Exception {
        // The upload URL gets status true with an avatar URL; every other URL gets an empty JSON
        // object.
        ForumPluginServer.webClient(url -> url.contains("/avatar/upload") ? "{\"status\":true,\"data\":{\"avatar\":\"http://127.0.0.1:9/a.jpg\"}}" : "{}");
        // The interceptor may run on a thread other than the test's, while the test thread polls
        // and reads this list, so a concurrent list is used.
        List<byte[]> sent = new CopyOnWriteArrayList<>();
        OkDirectoryHttpUtils web = OkDirectoryHttpUtils.getInstance(null);
        OkHttpClient.Builder recording = web.okHttpClient.newBuilder();
        // Index 0 places this interceptor ahead of any the client already has, so it sees the
        // request first.
        recording.interceptors().add(0, chain -> {
            Buffer body = new Buffer();
            // A request with no body leaves the buffer empty.
            if (chain.request().body() != null) chain.request().body().writeTo(body);
            // Only the upload: a request left running by another screen may pass this shared client first.
            if (chain.request().url().toString().contains("/avatar/upload")) sent.add(body.readByteArray());
            return chain.proceed(chain.request());
        });
        // The singleton's client field is replaced, so every later request through
        // OkDirectoryHttpUtils passes the recorder.
        web.okHttpClient = recording.build();
        // The host has no GPU to ask: the crop screen's texture limit is its own fallback.
        ReflectionHelpers.setStaticField(BitmapUtils.class, "mMaxTextureSize", 2048);

        MelvodexAccountSettingsActivity settings = Robolectric.buildActivity(MelvodexAccountSettingsActivity.class).setup().get();
        SettingsPresenter presenter = (SettingsPresenter) settings.presenter;
        // onConfirm is expected to start the camera for a result, with the photo going to
        // presenter.imagePath.
        presenter.onConfirm();
        ShadowActivity.IntentForResult camera = shadowOf(settings).getNextStartedActivityForResult();
        // The test plays the camera: it writes a 400×200 JPEG at quality 90 to the path the
        // presenter handed out.
        try (FileOutputStream photo = new FileOutputStream(presenter.imagePath)) {
            Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, photo);
        }
        // The result is matched to the camera request by its intent, and the data is null because
        // the photo is already in the file.
        shadowOf(settings).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // The crop screen is started after the photo is handled, possibly later than receiveResult
        // returns, so this waits for it.
        ForumPluginServer.await(() -> shadowOf(settings).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult cropStart = shadowOf(settings).getNextStartedActivityForResult();

        // The crop screen gets the intent as it would after crossing processes, so its extras must
        // survive a parcel round trip.
        PreviewImageActivity crop = Robolectric.buildActivity(PreviewImageActivity.class, delivered(cropStart.intent)).setup().get();
        CropImageView cropView = crop.findViewById(ViewIds.cropImageView);
        // Cropping before the image has loaded would give no picture, so this waits until the crop
        // view reports the whole image's bounds.
        ForumPluginServer.await(() -> cropView.getWholeImageRect() != null);
        shadowOf(crop).clickMenuItem(110); // send
        // The result also crosses a parcel, so the Image extra read below is a copy, as on a
        // device.
        Intent result = delivered(shadowOf(crop).getResultIntent());
        shadowOf(settings).receiveResult(cropStart.intent, Activity.RESULT_OK, result);
        ForumPluginServer.await(() -> !sent.isEmpty());

        File cropped = new File(((Image) result.getSerializableExtra("image")).getPath());
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(cropped.getPath(), size);
        // From the 400×200 photo, the crop is expected to come out square at the shorter side,
        // 200×200.
        assertEquals(200, size.outWidth);
        assertEquals(200, size.outHeight);
        // ISO-8859-1 maps each byte to one character and back, so a byte-level containment check
        // can use String.contains; the upload body wraps the file's bytes among other content.
        String uploaded = new String(sent.get(0), StandardCharsets.ISO_8859_1);
        assertTrue(uploaded.contains(new String(Files.readAllBytes(cropped.toPath()), StandardCharsets.ISO_8859_1)));
    }

    /** The e-mail page shows the e-mail field alone, the password page the password fields alone. */
    @Test
    public void emailAndPasswordPagesShowTheirOwnFields() {
        MelvodexAccountSettingsActivity settings = Robolectric.buildActivity(MelvodexAccountSettingsActivity.class).setup().get();
        // Mode 3 is expected to open the e-mail page and mode 2 the password page.
        UpdateTTIDPwdEmailActivity.launch(settings, 3);
        UpdateTTIDPwdEmailActivity email = Robolectric.buildActivity(UpdateTTIDPwdEmailActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        // isShown is true only when the view and all its ancestors are visible, so a field in a
        // hidden container counts as hidden.
        assertTrue(email.findViewById(ViewIds.et_email).isShown());
        assertFalse(email.findViewById(ViewIds.et_old_password).isShown());
        UpdateTTIDPwdEmailActivity.launch(settings, 2);
        UpdateTTIDPwdEmailActivity password = Robolectric.buildActivity(UpdateTTIDPwdEmailActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        assertTrue(password.findViewById(ViewIds.et_old_password).isShown());
        assertFalse(password.findViewById(ViewIds.et_email).isShown());
    }

    /** The intent as the system hands it to the other screen: its extras cross as a parcel. */
    private static Intent delivered(Intent intent) {
        Parcel parcel = Parcel.obtain();
        // writeToParcel moves the parcel's position to the end of what it wrote.
        intent.writeToParcel(parcel, 0);
        // Rewinding to 0 is needed; without it createFromParcel would read from the end and get no
        // intent back.
        parcel.setDataPosition(0);
        return Intent.CREATOR.createFromParcel(parcel);
    }
}
