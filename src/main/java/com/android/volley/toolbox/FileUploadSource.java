package com.android.volley.toolbox;

import android.content.Context;

import com.syledor.tools.uploadservice.UploadSource;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The app's upload source for a file on disk, given as a path or a file:// uri string.
 */
public final class FileUploadSource implements UploadSource {
    public final String path;

    public FileUploadSource(String path) {
        this.path = path.startsWith("file://") ? path.substring("file://".length()) : path;
    }

    @Override
    public InputStream openInputStream(Context context) throws IOException {
        return new FileInputStream(path);
    }
}
