/*
 * Reads text files from the app's assets and builds a three-field key/channel/secret configuration
 * from a JSON asset. loadUmengConfig calls readAsset, which opens the asset and passes the stream
 * to readStream to turn it into one string. Every failure is printed and swallowed, so callers
 * always get a value back: an empty string or empty fields.
 */
package com.cyrilio.timecorona.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONObject;

public class ConfigReader {


  /**
   * If open fails, result stays null and readStream is handed null. The reader constructor then
   * throws inside readStream's try, and the caller gets "".
   */
  public static String readAsset(Context context, String fileName) {
    InputStream result = null;
    try {
      result = context.getResources().getAssets().open(fileName);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return readStream(result);

  }

  // joins all lines without separators; returns what was read so far on errors
  private static String readStream(InputStream is) {
    InputStreamReader isr = null;
    BufferedReader br = null;
    // Lines are joined with no newline between them. A JSON file spread over several lines still
    // parses, but line breaks inside string values are lost.
    String result = "";
    try {
      isr = new InputStreamReader(is);
      br = new BufferedReader(isr);
      String line = "";
      while ((line = br.readLine()) != null) {
        result += line;
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (is != null) {
        try {
          is.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
      if (br != null) {
        try {
          br.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
      if (isr != null) {
        try {
          isr.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
    return result;
  }

  public static class UmengConfig {

    private String appKey;
    private String channel;
    private String pushSecret;

    public UmengConfig(String appKey, String channel, String pushSecret) {
      this.appKey = appKey;
      this.channel = channel;
      this.pushSecret = pushSecret;
    }

    public String getAppKey() {
      return appKey;
    }

    public String getChannel() {
      return channel;
    }

    public String getPushSecret() {
      return pushSecret;
    }

  }


  /**
   * Any parse error or missing key stops at that point and leaves the later fields empty. For
   * example, with no "app_key", channel stays "" and never falls back to the package name.
   */
  public static UmengConfig loadUmengConfig(Context context) {
    String config = ConfigReader.readAsset(context, "umeng_config.json");
    String appKey = "";
    String channel = "";
    String pushSecret = "";

    try {
      // The string is parsed again for each key. All three reads see the same text, so the results
      // match a single parse.
      appKey = new JSONObject(config).getString("app_key");
      channel = new JSONObject(config).getString("channel");
      // An empty "channel" value is replaced by the app's package name.
      if (channel.length() == 0) {
        channel = context.getPackageName();
      }
      pushSecret = new JSONObject(config).getString("push_secret");

    } catch (Exception e) {
      e.printStackTrace();
    }
    return new UmengConfig(appKey, channel, pushSecret);

  }
}
