package com.welvafen.greatclass.main.ui.view.rtc;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 描述: 实时音视频页面的基类
 */
public class BasesActivity extends AppCompatActivity {
}
