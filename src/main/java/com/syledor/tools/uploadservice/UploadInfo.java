/*
 * Mutable holder with public fields and no logic. params and headers are raw HashMaps, so their
 * key and value types go unchecked.
 */
package com.syledor.tools.uploadservice;

import java.util.HashMap;

/**
 * Holds the information of an upload
 */
public final class UploadInfo {
    public String name;
    public String mimeType;
    public String tag;
    public boolean enabled;
    public String filePath;
    public HashMap params;
    public HashMap headers;

}
