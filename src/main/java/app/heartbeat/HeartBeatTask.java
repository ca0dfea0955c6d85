/*
 * Work unit the heartbeat controller runs as a `Callable`. Mode 0 drains every stored heartbeat
 * into one compressed, URL-safe text payload. Any other mode records a heartbeat for the current
 * time, tagged with the version description from the platform info provider. Both paths hold the
 * controller's monitor, the same lock `getHeartBeat` takes, so the payload never misses or repeats
 * a heartbeat that is being stored.
 */
package app.heartbeat;

import android.util.Base64;
import android.util.Base64OutputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.versions.LibraryVersionSet;

/** Task run for a heartbeat controller: mode 0 builds the payload, any other mode stores a heartbeat. */
public final class HeartBeatTask implements Callable {

  public final int mode;
  public final HeartBeatController controller;

  public HeartBeatTask(HeartBeatController controller, int mode) {
    this.mode = mode;
    this.controller = controller;
  }

  private Object buildPayload() throws IOException, JSONException {
    // The read and the clear happen under one lock, so a heartbeat stored concurrently lands
    // either in this payload or in the next one.
    synchronized (controller) {
      HeartBeatStorage store = (HeartBeatStorage) controller.store.get();
      ArrayList heartBeatInfoStorage = store.getAllHeartBeats();
      store.clearHeartBeats();

      JSONArray heartBeatsPayload = new JSONArray();
      for (int i = 0; i < heartBeatInfoStorage.size(); i++) {
        HeartBeatResult heartBeat = (HeartBeatResult) heartBeatInfoStorage.get(i);
        JSONObject requestInfo = new JSONObject();
        requestInfo.put("agent", heartBeat.userAgent);
        // Each result becomes `{"agent": ..., "dates": [...]}` inside `{"heartbeats": [...],
        // "version": "2"}`.
        requestInfo.put("dates", new JSONArray(heartBeat.usedDates));
        heartBeatsPayload.put(requestInfo);
      }

      JSONObject envelope = new JSONObject();
      envelope.put("heartbeats", heartBeatsPayload);
      envelope.put("version", "2");

      // The payload is gzipped and then Base64 encoded.
      ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
      // `URL_SAFE` uses `-` and `_`, `NO_WRAP` drops line breaks and `NO_PADDING` drops trailing
      // `=`, so the output is a single line of URL-safe characters.
      try (Base64OutputStream base64Stream = new Base64OutputStream(byteStream, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING)) {
        // The GZIP stream is closed before the Base64 stream so that all bytes get flushed.
        try (OutputStream gzipStream = new GZIPOutputStream(base64Stream)) {
          gzipStream.write(envelope.toString().getBytes("UTF-8"));
        }
      }
      // Reading the buffer only after both streams have closed ensures the gzip trailer and the
      // last Base64 group are present; Base64 output is ASCII, so decoding it as UTF-8 is
      // lossless.
      return byteStream.toString("UTF-8");
    }
  }

  @Override
  public final Object call() throws IOException, JSONException {
    // Mode 0 returns the payload string; every other mode returns null after storing.
    switch (mode) {
      case 0:
        return buildPayload();
      default:
        synchronized (controller) {
          HeartBeatStorage storage = (HeartBeatStorage) controller.store.get();
          long millis = System.currentTimeMillis();
          // The heartbeat is keyed by the current wall-clock time and by the described library
          // versions.
          storage.storeHeartBeat(millis, ((LibraryVersionSet) controller.platformInfoProvider.get()).describe());
          return null;
        }
    }
  }
}
