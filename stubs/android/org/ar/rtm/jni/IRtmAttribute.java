/*
 * Stand-in for the anyRTC RTM SDK's IRtmAttribute (not served by any registry here), written from
 * the SDK Java layer's calls: a key and a value, passed to and from the native attribute calls in
 * arrays (ARRtmServiceJNI has no per-attribute natives, so it holds them in Java).
 */
package org.ar.rtm.jni;

public class IRtmAttribute {
  private String key;
  private String value;

  public IRtmAttribute() {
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
}
