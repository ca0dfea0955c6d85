/*
 * Implements several small framework callbacks in one class: list-preference summaries, a Glide
 * request-manager factory, Gson object constructors and an Rx function that turns a redirect bean
 * into an observable. It also offers helpers for stroke paints, bitmaps, media data sources and
 * package signatures. Only `construct` and `setDataSource` look at `kind`; every other method
 * behaves the same for all instances.
 */
package app.heartbeat;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.media.MediaMetadataRetriever;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import androidx.preference.ListPreference;
import androidx.preference.Preference;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.google.gson.internal.ObjectConstructor;
import com.syledor.tapatalkpro.link.BackToResolver;
import com.syledor.tapatalkpro.link.LinkOpenPipeline;
import com.melvodex.base.model.RedirectBean;

import java.util.ArrayList;
import java.util.TreeMap;
import java.util.TreeSet;

import rx.Observable;
import rx.functions.Func1;

/** Shared implementation of several small interfaces; {@code kind} selects the behaviour where it differs. */
public class MiscDelegate implements Preference.SummaryProvider, RequestManagerRetriever.RequestManagerFactory,
        ObjectConstructor, Func1 {
  public static MiscDelegate instance;

  public final int kind;

  public MiscDelegate(int kind) {
    this.kind = kind;
  }

  /**
   * Returns null when `width` is zero, negative or NaN, so callers must handle a missing paint.
   * For example, a width of 2.5 gives an antialiased stroke paint 2.5 pixels wide in the given
   * color.
   */
  public static final Paint createStrokePaint(float width, int color) {
    if (width > 0.0F) {
      Paint paint = new Paint();
      paint.setColor(color);
      paint.setStrokeWidth(width);
      paint.setStyle(Paint.Style.STROKE);
      paint.setAntiAlias(true);
      return paint;
    }
    else return null;
  }

  /**
   * Kind 16 expects an `AssetFileDescriptor` and passes its start offset and length, so only that
   * slice of the underlying file is read. Every other kind expects a `ParcelFileDescriptor`; a
   * value of the wrong type fails the cast.
   */
  public void setDataSource(MediaMetadataRetriever retriever, Object value) {
    switch (kind) {
      case 16: {
        AssetFileDescriptor afd = (AssetFileDescriptor) value;
        retriever.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
        return;
      }
      default: {
        retriever.setDataSource(((ParcelFileDescriptor) value).getFileDescriptor());
        return;
      }
    }
  }
  @Override
  public Object construct() {
    // Kind 23 gives a `TreeSet` and kind 24 an `ArrayList`; any other kind, such as the 27 set by
    // the pipeline constructor, gives a `TreeMap`.
    switch (kind) {

      case 23:
        return new TreeSet();

      case 24:
        return new ArrayList();

      default:
        return new TreeMap();
    }

  }
  @Override
  public CharSequence provideSummary(Preference preference) {
    // A preference that is not a `ListPreference` fails this cast.
    ListPreference editPreference = (ListPreference) preference;
    // This call fails fast with a `NullPointerException` if the preference is null.
    editPreference.getClass();
    // Returns the not-set string when no entry is selected, otherwise the selected entry.
    if (TextUtils.isEmpty(editPreference.getEntry())) {
      // An empty or missing entry shows the library's "not set" string.
      return editPreference.getContext().getString(androidx.preference.R.string.not_set);
    } else {
      return editPreference.getEntry();
    }
  }
  @Override
  public Object call(Object object) {
    RedirectBean bean = (RedirectBean) object;
    // `Observable.create` defers the work; `BackToResolver` runs only when the observable is
    // subscribed.
    return Observable.create(new BackToResolver(bean));
  }

  public Bitmap createBitmap(int width, int height, Bitmap.Config config) {
    return Bitmap.createBitmap(width, height, config);
  }
  public Bitmap allocateBitmap(int width, int height, Bitmap.Config config) {
    return Bitmap.createBitmap(width, height, config);
  }
  public void recycleBitmap(Bitmap bitmap) {
    // After recycling, the bitmap's pixels are released and it must not be drawn or read again.
    bitmap.recycle();
  }

  @Override
  public RequestManager build(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode requestManagerTreeNode, Context context) {
    // Each call returns a new request manager bound to the given lifecycle and tree node.
    return new RequestManager(glide, lifecycle, requestManagerTreeNode, context);
  }

  public Signature[] getSignatures(PackageManager manager, String packageName) throws PackageManager.NameNotFoundException {
    // Flag 64 is `PackageManager.GET_SIGNATURES`. This throws `NameNotFoundException` when the
    // package is not installed.
    return manager.getPackageInfo(packageName, 64).signatures;
  }

  /**
   * The pipeline argument is not stored; the instance gets kind 27, so `construct` yields a
   * `TreeMap` and `setDataSource` expects a `ParcelFileDescriptor`.
   */
  public MiscDelegate(LinkOpenPipeline delegate) {
    this(27);
  }
}
