/*
 * A serializable holder with getters and setters for a locally picked file.
 */
package com.syledor.tapatalkpro.activity.forum.newtopic;

import android.net.Uri;

import java.io.Serializable;

/**
 * A local file picked for upload: where it is, its name, type and size in bytes.
 */
public class UploadFileInfo implements Serializable
{
	/**
	 * Transient because Uri is not Serializable; after deserialization uri is null and only path,
	 * name, type and size remain.
	 */
	private transient Uri uri;
	private String path;
	private String fileName;
	private String mimeType;
	/**
	 * In bytes; it is 0 until set.
	 */
	private long size;

	public Uri getUri()
	{
		return uri;
	}

	public void setUri(Uri uri)
	{
		this.uri = uri;
	}

	public String getPath()
	{
		return path;
	}

	public void setPath(String path)
	{
		this.path = path;
	}

	public String getFileName()
	{
		return fileName;
	}

	public void setFileName(String fileName)
	{
		this.fileName = fileName;
	}

	public String getMimeType()
	{
		return mimeType;
	}

	public void setMimeType(String mimeType)
	{
		this.mimeType = mimeType;
	}

	public long getSize()
	{
		return size;
	}

	public void setSize(long size)
	{
		this.size = size;
	}
}
