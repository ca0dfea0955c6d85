/*
 * Holds one selectable image: its file path, display name, timestamp and MIME type, plus URI forms
 * derived from the path. It is serializable so it can be stored or passed along, and cloneable for
 * copies. The four-argument constructor derives loadPath, localUri and its string form uri from
 * the path. The no-argument constructor leaves all of these null for the setters to fill. localUri
 * is transient, so it is null after deserialization, and getLocalUri rebuilds it from path.
 * Equality looks only at path.
 */
package com.syledor.tapatalkpro.photo_selector.bean;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.melvodex.base.util.StringUtil;

import java.io.File;
import java.io.Serializable;

  public class Image implements Serializable, Cloneable {
      private String path;
      private String name;
      private String uri;
      /**
       * Transient, so it is not serialized; getLocalUri recomputes it on demand from path.
       */
      public transient Uri localUri;
      private long time;
      private String loadPath;
      private String mimeType;
  
      private String thumnailGiphyUrl;
      private String originalGiphyUrl;
  
      public Image(String path, String name, long time, String mimeType) {
          this.path = path;
          this.name = name;
          this.time = time;
          this.loadPath = "file://" + path;
          this.mimeType = mimeType;
          // If building the File or Uri throws, for example on a null path, the exception is
          // swallowed and both localUri and uri stay null.
          try {
              localUri = Uri.fromFile(new File(path));
              uri = localUri.toString();
          } catch (Exception ignore) {
 
          }
  
      }
  
      public Image() {
      }
  
      @Override
      public boolean equals(Object o) {
          try {
              // Two images match when their path strings are equal, and TextUtils.equals also
              // counts two null paths as equal. A non-Image argument throws ClassCastException,
              // which is printed, and the comparison then falls back to identity.
              Image other = (Image) o;
              return TextUtils.equals(this.path, other.path);
          } catch (ClassCastException e) {
              e.printStackTrace();
          }
          return super.equals(o);
      }
  
      public String getLoadPath() {
          return loadPath;
      }
  
      public Uri getLocalUri() {
          // Rebuilt only while null, for example after deserialization or the no-argument
          // constructor. If building fails it stays null, and the next call tries again.
          if (localUri == null) {
              try {
                  localUri = Uri.fromFile(new File(path));
              } catch (Exception ignored) {
  
              }
          }
          return localUri;
      }
  
      public String getMimeType() {
          // Falls back to "image/jpeg" when mimeType is empty by StringUtil.isEmpty, so callers
          // get that default type.
          return !StringUtil.isEmpty(mimeType) ? mimeType : "image/jpeg";
      }
  
      public String getName() {
          return name;
      }
  
      public String getOriginalGiphyUrl() {
          return originalGiphyUrl;
      }
  
      public String getPath() {
          return path;
      }
  
      public Intent getSharableIntent() {
          // The intent carries only the type and, when uri is non-empty, the parsed uri as
          // EXTRA_STREAM. No action is set here.
          Intent intent = new Intent();
          intent.setType(getMimeType());
          if (!StringUtil.isEmpty(getUri()))
              intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(getUri()));
          return intent;
      }
  
      public String getThumnailGiphyUrl() {
          return thumnailGiphyUrl;
      }
  
      public long getTime() {
          return time;
      }
  
      public String getUri() {
          return uri;
      }
  
      public void setLoadPath(String loadPath) {
          this.loadPath = loadPath;
      }
  
      public void setLocalUri(Uri localUri) {
          this.localUri = localUri;
      }
  
      public void setMimeType(String mimeType) {
          this.mimeType = mimeType;
      }
  
      public void setName(String name) {
          this.name = name;
      }
  
      public void setOriginalGiphyUrl(String originalGiphyUrl) {
          this.originalGiphyUrl = originalGiphyUrl;
      }
  
      public void setPath(String path) {
          this.path = path;
      }
  
      public void setThumnailGiphyUrl(String thumnailGiphyUrl) {
          this.thumnailGiphyUrl = thumnailGiphyUrl;
      }
  
      public void setTime(long time) {
          this.time = time;
      }
  
      public void setUri(String uri) {
          this.uri = uri;
      }
   
      @Override
      public Image clone() {
          try {
              // Object.clone makes a shallow copy, so the new object shares the same String and
              // Uri references. CloneNotSupportedException cannot arise because the class
              // implements Cloneable.
              return (Image) super.clone();
          } catch (CloneNotSupportedException e) {
              e.printStackTrace();
          }
          return null;
      }
  }
