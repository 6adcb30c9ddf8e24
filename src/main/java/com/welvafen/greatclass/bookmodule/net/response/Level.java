/*
 * Response wrapper whose only field is lvl.
 */
package com.welvafen.greatclass.bookmodule.net.response;

import java.io.Serializable;

/**
 * 绘本级别数
 */
public class Level implements Serializable {
    public int lvl;
}
