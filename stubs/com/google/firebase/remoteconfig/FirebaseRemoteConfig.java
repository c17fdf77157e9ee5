// Stand-in for com.google.firebase:firebase-config (not served). There is no Remote Config
// server here: fetchAndActivate finds nothing new, and every value comes from the defaults
// (an XML resource of <entry><key/><value/></entry> items).
package com.google.firebase.remoteconfig;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads the defaults XML on the calling thread and returns a task that has already completed, or
 * one holding the parse exception, unlike the Firebase library, which sets defaults
 * asynchronously.
 */
public class FirebaseRemoteConfig {
  private static FirebaseRemoteConfig instance;
  private final Context context;
  private final Map<String, String> defaults = new HashMap<>();

  private FirebaseRemoteConfig(Context context) {
    this.context = context;
  }

  public static synchronized FirebaseRemoteConfig getInstance() {
    if (instance == null) {
      instance = new FirebaseRemoteConfig(FirebaseApp.getInstance().getApplicationContext());
    }
    return instance;
  }

  public Task<Void> setDefaultsAsync(int resourceId) {
    Map<String, String> read = new HashMap<>();
    try (XmlResourceParser parser = context.getResources().getXml(resourceId)) {
      String tag = null;
      String key = null;
      for (int event = parser.getEventType(); event != XmlResourceParser.END_DOCUMENT; event = parser.next()) {
        if (event == XmlResourceParser.START_TAG) {
          tag = parser.getName();
        } else if (event == XmlResourceParser.END_TAG) {
          tag = null;
        } else if (event == XmlResourceParser.TEXT && "key".equals(tag)) {
          key = parser.getText().trim();
        } else if (event == XmlResourceParser.TEXT && "value".equals(tag) && key != null) {
          read.put(key, parser.getText().trim());
        }
      }
    } catch (Exception e) {
      return Tasks.forException(e);
    }
    synchronized (defaults) {
      defaults.putAll(read);
    }
    return Tasks.forResult(null);
  }

  /** No server to fetch from: nothing new is activated. */
  public Task<Boolean> fetchAndActivate() {
    return Tasks.forResult(false);
  }

  public boolean getBoolean(String key) {
    String value;
    synchronized (defaults) {
      value = defaults.get(key);
    }
    return value != null && value.matches("(?i)1|true|t|yes|y|on");
  }
}
