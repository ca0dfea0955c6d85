package com.syledor.tools.uploadservice;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

/**
 * Where the bytes of a file to upload come from: a file path or a content uri.
 */
public interface UploadSource {
    InputStream openInputStream(Context context) throws IOException;
}
