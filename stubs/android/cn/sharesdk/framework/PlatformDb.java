// Stands in for MobTech ShareSDK's PlatformDb: the signed-in user of a Platform.
package cn.sharesdk.framework;

public class PlatformDb {
    String userId;

    /** The platform's id of the user that showUser signed in, or null before that. */
    public String getUserId() {
        return userId;
    }
}
