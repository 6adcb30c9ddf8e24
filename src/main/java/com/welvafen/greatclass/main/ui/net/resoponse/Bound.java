/*
 * Serializable response payload that carries the phone-bind status as a single int field.
 */
package com.welvafen.greatclass.main.ui.net.resoponse;

import java.io.Serializable;

public class Bound implements Serializable {
    /**
     * 绑定状态
     */
    public int bound;
}
