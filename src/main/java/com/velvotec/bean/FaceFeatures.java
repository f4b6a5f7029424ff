/*
 * Groups two enumeration types, one of race categories and one of gender, as labels.
 */
package com.velvotec.bean;

public class FaceFeatures {

    /**
     * 人种
     */
    public enum Race {
        Whites,
        Black,
        Asian,
        Indian,
        Other
    }

    /**
     * 性别
     */
    public enum Gender {
        Male,
        Female
    }
}
