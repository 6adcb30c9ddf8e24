/*
 * Top-level arithmetic-marking response: an error code plus one Calculation per image.
 */
package com.welvafen.greatclass.homework.net.response;

import java.util.List;

/**
 * 口算批改的结果：errorCode 为 0 时成功，data 是图片的批改
 */
public class CalculationData {
    public int errorCode;
    public List<Calculation> data;
}
