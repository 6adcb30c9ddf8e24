// Stands in for MobTech ShareSDK's Douyin platform: its name for ShareSDK.getPlatform.
package cn.sharesdk.douyin;

public class Douyin {
    public static final String NAME = "Douyin";
}
