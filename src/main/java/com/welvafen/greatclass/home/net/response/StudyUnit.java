/*
 * Maps a textbook's unit list: each unit number with its lessons, and each lesson's kl_en_id,
 * which getCourseDetail takes.
 */
package com.welvafen.greatclass.home.net.response;

import java.util.ArrayList;
import java.util.List;

/**
 * 教材的单元及每单元的课时
 */
public class StudyUnit {
    public ArrayList<Unit> unit;

    public class Unit {
        public int kl_en_unit;
        public List<UnitPart> kl_en_part;
    }

    public class UnitPart {
        public int kl_en_id;
        public int part;
        public String part_title;
    }
}
