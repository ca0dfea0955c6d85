/*
 * Uploads an image as a multipart form POST. upload stores context, URL, form params, URI and size
 * limit in fields and starts a background thread; the other methods read those fields, so each
 * upload call overwrites what they see. compressImage reads the image, records its file name and
 * returns JPEG bytes. buildBody writes the form fields and, when asked, the header of an "avatar"
 * file part with that name. openConnection prepares a POST whose Content-Type carries the same
 * boundary.
 */
package adapter;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.melvodex.base.network.engine.OkDirectoryHttpUtils;
import com.melvodex.base.ssl.TrustManagerUtil;
import com.melvodex.base.util.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.util.HashMap;
import java.util.Set;
import java.util.UUID;

import javax.net.ssl.HttpsURLConnection;

public final class ImageUploader {
    
    /**
     * Generated once per class load and shared by every instance, so the separators buildBody
     * writes always match the Content-Type header set in openConnection.
     */
    public static final String boundary = UUID.randomUUID().toString();
    public ResultListener callback;
    public Context context;
    public HashMap params;
    public String url;
    public Uri uri;
    public int maxSize;
    /**
     * Set by compressImage and written into the file part by buildBody, so compression must run
     * first; otherwise the header reads filename="null".
     */
    public String fileName;

    /**
     * Compresses the image at the given URI and returns a ByteArrayOutputStream
     * containing the compressed JPEG data, or null when the content query yields no row.
     */
    public final ByteArrayOutputStream compressImage(Uri contentUri) {
        try {
            long s = 0;
            // Only content and file URIs yield a name and size. Any other scheme leaves s at 0,
            // which gives a sample size of 1.
            if (contentUri.toString().startsWith("content")) {
                String[] proj = new String[]{"mime_type", "_display_name", "_size"};
                // The metadata query runs on the uri field set by upload, while the stream below
                // opens contentUri; context must be an Activity for this cast.
                Cursor cur = ((Activity) context).managedQuery(uri, proj, null, null, null);
                if (cur == null) {
                    return null;
                }
                if (!cur.moveToFirst()) {
                    return null;
                }
                fileName = cur.getString(1);
                // Column 1 is _display_name and column 2 is _size, following the order of proj.
                s = (long) cur.getInt(2);
            } else if (contentUri.toString().startsWith("file")) {
                File image = new File(contentUri.getPath());
                fileName = image.getName();
                s = image.length();
            }
            InputStream is = context.getContentResolver().openInputStream(contentUri);
            // The sample size is 1 + floor(sqrt(s / 70000)) with integer division. For example,
            // 700000 bytes gives 10, sqrt 3.16, so 4, which decodes at a quarter of each
            // dimension; anything under 70000 bytes decodes at full size.
            BitmapFactory.Options options = new BitmapFactory.Options();
            // larger files are decoded at a coarser sample size
            options.inSampleSize = 1 + ((int) Math.sqrt((double) (s / 70000)));
            Bitmap bmp = BitmapFactory.decodeStream(is, null, options);
            is.close();
            ByteArrayOutputStream jpegos = new ByteArrayOutputStream();
            // Always re-encoded as JPEG at quality 90 whatever the source format, matching the
            // image/jpeg header that buildBody writes.
            bmp.compress(Bitmap.CompressFormat.JPEG, 90, jpegos);
            jpegos.size();
            // Recycled once its bytes are in the stream, since only the JPEG bytes are returned.
            bmp.recycle();
            return jpegos;
        } catch (Throwable t) {
            // Any failure, including an IOException from the stream or a null decode, leaves
            // unchecked to the caller.
            throw sneakyThrow(t);
        }
    }
    
    /**
     * Returns the multipart POST request body header string (not the binary file data) 
     */
    public final String buildBody(boolean addContent) {
        StringBuilder sb = new StringBuilder();
        HashMap map = params;
        // Each entry becomes one part: --B, a Content-Disposition line naming the key, a blank
        // line, the value via String.valueOf, then CRLF. For {a=1} that gives --B CRLF
        // Content-Disposition: form-data; name="a" CRLF CRLF 1 CRLF, with B the boundary; part
        // order follows HashMap iteration.
        if (map != null && map.size() > 0) {
            for (String key : (Set<String>) params.keySet()) {
                Object value = params.get(key);
                sb.append("--");
                sb.append(boundary);
                sb.append("\r\nContent-Disposition: form-data; name=\"");
                sb.append(key);
                sb.append("\"");
                sb.append("\r\n\r\n");
                sb.append(value);
                sb.append("\r\n");
            }
        }
        // The file part stops after the blank line following Content-Type, so the JPEG bytes must
        // come directly after this string; no closing boundary is added here.
        if (addContent) {
            sb.append("--");
            sb.append(boundary);
            sb.append("\r\n");
            sb.append("Content-Disposition:form-data; name=\"avatar\"; filename=\"");
            sb.append(fileName);
            sb.append("\"");
            sb.append("\r\n");
            sb.append("Content-Type:image/jpeg\r\n");
            sb.append("\r\n");
        }
        return sb.toString();
    }
    
    /**
     * Opens a POST connection to the url and configure it 
     *
     */
    public final HttpURLConnection openConnection() {
        HttpURLConnection conn = null;
        URL httpUrl;
        try {
            // localUrl may rewrite the address; a malformed result is logged and leads to a null
            // return.
            httpUrl = new URL(OkDirectoryHttpUtils.localUrl(url));
        } catch (Exception ex) {
            ex.printStackTrace();
            httpUrl = null;
        }
        if (httpUrl != null) {
            try {
                // https connections get the TrustManagerUtil host verification setup both before
                // and after opening.
                if (httpUrl.getProtocol().equalsIgnoreCase("https")) {
                    TrustManagerUtil.updateHostVerify();
                    HttpsURLConnection sslConn = (HttpsURLConnection) httpUrl.openConnection();
                    conn = sslConn;
                    TrustManagerUtil.updateHostnameVerifier(sslConn);
                } else {
                    conn = (HttpURLConnection) httpUrl.openConnection();
                }
            } catch (Exception ex) {
                // Any failure to open yields null, so callers must check the return value.
                conn = null;
            }
        }
        if (conn == null) {
            return null;
        }

        try {
            // A ProtocolException is logged and setup goes on.
            conn.setRequestMethod("POST");
        } catch (ProtocolException e) {
            e.printStackTrace();
        }
        // Both timeouts are 10 seconds, given in milliseconds.
        conn.setReadTimeout(10000);
        conn.setConnectTimeout(10000);
        conn.setDoInput(true);
        conn.setDoOutput(true);
        conn.setUseCaches(false);
        conn.setRequestProperty("Charset", "utf-8");
        conn.setRequestProperty("connection", "keep-alive");
        // The same static boundary that buildBody writes between parts.
        conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
        conn.setRequestProperty("Accept-Language", "en-us");
        conn.setRequestProperty("mobiquoid", "3");
        return conn;
    }

    /**
     * Stores the upload parameters and starts the upload on a background thread.
     */
    public final void upload(
            Context context, 
            String url, 
            HashMap params,
            Uri uri,
            int maxSize,
            ResultListener callback) {

        // Stored even when the method returns early below.
        this.callback = callback;
        // Without a context or a non-empty URL, nothing else is stored and no thread starts.
        if (context == null || StringUtil.isEmpty(url)) {
            return;
        }

        this.context = context;
        this.url = url;
        this.params = params;
        this.uri = uri;
        this.maxSize = maxSize;

        try {
            // The work runs in PostedUiAndUploadTasks with this instance and 21; an exception
            // while creating or starting the thread is swallowed.
            Thread thread = new Thread(new androidx.appcompat.app.PostedUiAndUploadTasks(this, 21));
            thread.start();
        } catch (Exception localException) {}
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast is erased at runtime, so the throwable leaves as is; the
        // RuntimeException return type only lets callers write throw sneakyThrow(t).
        throw (T) thrown;
    }
}
