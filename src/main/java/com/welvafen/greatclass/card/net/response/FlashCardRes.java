package com.welvafen.greatclass.card.net.response;

import java.io.Serializable;
import java.util.List;

/**
 * 闪卡接口返回的列表
 */
public class FlashCardRes<T> implements Serializable {
    private List<T> res;

    public List<T> getRes() {
        return res;
    }
}
