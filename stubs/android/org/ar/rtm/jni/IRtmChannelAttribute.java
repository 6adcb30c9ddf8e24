/*
 * Stand-in for the anyRTC RTM SDK's IRtmChannelAttribute (not served by any registry here), written
 * from the SDK Java layer's calls: a key and a value set by Java, plus the last updater and time
 * that results carry (ARRtmServiceJNI has no per-attribute natives, so it holds them in Java).
 */
package org.ar.rtm.jni;

public class IRtmChannelAttribute {
  private String key;
  private String value;
  private String lastUpdateUserId;
  private long lastUpdateTs;

  public IRtmChannelAttribute() {
  }

  public void setKey(String key) {
    this.key = key;
  }

  public String getKey() {
    return key;
  }

  public void setValue(String value) {
    this.value = value;
  }

  public String getValue() {
    return value;
  }

  public String getLastUpdateUserId() {
    return lastUpdateUserId;
  }

  public long getLastUpdateTs() {
    return lastUpdateTs;
  }
}
