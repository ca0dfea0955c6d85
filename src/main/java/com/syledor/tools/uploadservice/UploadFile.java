/*
 * Wraps a `Uri` as a `Parcelable` upload file. It picks an `UploadSource` from the URI scheme and
 * keeps a map of extras. Only the URI string and the extras are parceled. When the object is read
 * back, the source is rebuilt from the string's prefix instead of being restored.
 */
package com.syledor.tools.uploadservice;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.LinkedHashMap;

public class UploadFile implements Parcelable {
    /**
     * The map is written with `writeSerializable`, so its keys and values must be serializable for
     * parceling to succeed.
     */
    public LinkedHashMap extras = new LinkedHashMap();
    public final UploadSource source;
    public final String uriString;

    public UploadFile(Uri uri) {
        this.uriString = uri != null ? uri.toString() : "";
        String uriString = uri.getScheme();
        // With no scheme, the URI's path becomes a `FileUploadSource`. With "file", the full URI
        // string becomes a `FileUploadSource`. With "content" or any other scheme, the `Uri` goes
        // to `UploadAndListCallbacks` together with 5.
        this.source = uriString == null ? new com.android.volley.toolbox.FileUploadSource(uri.getPath()) : "content".equals(uriString) ? new com.google.zxing.oned.UploadAndListCallbacks(uri, 5) : "file".equals(uriString) ? new com.android.volley.toolbox.FileUploadSource(this.uriString) : new com.google.zxing.oned.UploadAndListCallbacks(uri, 5);
    }


    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // The write order (string, then extras) must match the read order in the parcel
        // constructor.
        dest.writeString(this.uriString);
        dest.writeSerializable(this.extras);
    }

    public UploadFile(Parcel in) {
        UploadSource uploadSource;
        this.uriString = in.readString();
        this.extras = (LinkedHashMap) in.readSerializable();
        if (this.uriString.startsWith("content://")) {
            uploadSource = new com.google.zxing.oned.UploadAndListCallbacks(this.uriString);
        } else if (this.uriString.startsWith("/")) {
            uploadSource = new com.android.volley.toolbox.FileUploadSource(this.uriString);
        } else {
            uploadSource = this.uriString.startsWith("file://") ? new com.android.volley.toolbox.FileUploadSource(this.uriString) : new com.google.zxing.oned.UploadAndListCallbacks(this.uriString);
        }
        this.source = uploadSource;
    }

    /**
     * The standard creator that Android uses to rebuild instances and arrays from a parcel.
     */
    public static final Creator<UploadFile> CREATOR = new Creator<UploadFile>() {
        @Override
        public UploadFile createFromParcel(Parcel in) {
            return new UploadFile(in);
        }

        @Override
        public UploadFile[] newArray(int size) {
            return new UploadFile[size];
        }
    };

}
