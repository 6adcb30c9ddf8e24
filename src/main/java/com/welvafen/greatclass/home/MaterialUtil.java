package com.welvafen.greatclass.home;

import com.welvafen.base.utils.SPUtil;
import com.welvafen.greatclass.common.utils.ArouterUtils;
import com.welvafen.greatclass.user.UserModuleBean;
import com.welvafen.greatclass.user.UserService;

/**
 * 各学科（1 语文，2 数学，3 英语）所选教材：{版本, 年级, 册别}，未选过时用用户信息里的教材
 */
public class MaterialUtil {

    public static int[] getMaterial(int subject) {
        UserModuleBean.UserInfo userInfo = ArouterUtils.getService(UserService.class).getUserInfo();
        return new int[]{
                SPUtil.getInt("MATERIAL_PUBLISH_" + subject, userInfo.publish()),
                SPUtil.getInt("MATERIAL_KNOW_GRADE_" + subject, userInfo.know_grade()),
                SPUtil.getInt("MATERIAL_SEMESTER_" + subject, userInfo.semester())};
    }

    public static void setMaterial(int subject, int publish, int grade, int semester) {
        SPUtil.saveInt("MATERIAL_PUBLISH_" + subject, publish);
        SPUtil.saveInt("MATERIAL_KNOW_GRADE_" + subject, grade);
        SPUtil.saveInt("MATERIAL_SEMESTER_" + subject, semester);
    }
}
