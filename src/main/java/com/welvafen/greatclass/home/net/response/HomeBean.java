/*
 * Maps the home-data response: membership flag and details, banner images, feature buttons, and
 * two kinds of cartoon recommendation.
 */
package com.welvafen.greatclass.home.net.response;

import java.util.List;

/**
 * 首页数据：会员信息、轮播图、功能按钮、推荐动画组、动画分类推荐
 */
public class HomeBean {
    public int is_vip;
    /**
     * Read together with is_vip; vip_data carries the membership type, deadline, charge date and
     * duration.
     */
    public VipInfo vip_info;
    public List<Recommend> cartoonRecommend;
    public List<Banner> adv;
    public List<HomeButtons> home_buttons;
    public List<GroupRecommend> cartoonGroupRecommend;

    public class VipInfo {
        public int is_overdue;
        public VipData vip_data;
    }

    public class VipData {
        public int vip_type;
        public String vip_dead_line;
        public String vip_charge_date;
        public int vip_duration;
    }
}
