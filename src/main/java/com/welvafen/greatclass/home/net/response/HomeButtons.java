package com.welvafen.greatclass.home.net.response;

/**
 * 首页功能按钮：0 闪卡学习，1 绘本阅读，2 音频畅听，3 视频观看
 */
public class HomeButtons {
    public int button_type;
    public String button_url;
}
