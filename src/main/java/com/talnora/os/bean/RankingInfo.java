/*
 * Holds one ranking response (code, message, rows, label and limit) and keeps a process-wide
 * ranking type in the static tag4RanKing. RankingItem reads that tag in getResultScore and
 * compareTo to choose which score to show and sort by, so setTag4RanKing has to be called before
 * the rows are sorted or displayed.
 */
package com.talnora.os.bean;

import java.util.ArrayList;

/**
 * 排行榜信息
 */
public class RankingInfo {

    // 本地唯一
    private static volatile String tag4RanKing = RanKingType.GRADE;
    /**
     * "code": "状态码":1为成功,0 获取数据失败
     */
    private int code;
    /**
     * "message": "提示信息":
     */
    private String message;
    /**
     * "allData": 排行榜数据
     */
    private ArrayList<RankingItem> allData;

    /**
     * "jointMessAge":"积分", //拼接用户信息的字段
     */
    private String jointMessAge;
    /**
     * "limit":0
     */
    private int limit;
    /**
     * 数据库前缀
     */
    private String context;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ArrayList<RankingItem> getAllData() {
        return allData;
    }

    public void setAllData(ArrayList<RankingItem> allData) {
        this.allData = allData;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public String getJointMessAge() {
        return jointMessAge;
    }

    public void setJointMessAge(String jointMessAge) {
        this.jointMessAge = jointMessAge;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    /**
     * Never returns null: the tag starts as GRADE and setTag4RanKing only ever stores one of the
     * five RanKingType values.
     */
    public static String getTag4RanKing() {
        return tag4RanKing;
    }

    /**
     * Trims and lower-cases before checking, so " Fighting " is kept as "fighting"; null or any
     * unknown name falls back to GRADE rather than keeping the previous tag.
     */
    public static void setTag4RanKing(String tag) {
        if (tag == null) {
            tag4RanKing = RanKingType.GRADE;
        } else {
            tag = tag.trim().toLowerCase();
            if (tag.equals(RanKingType.GRADE) 
                || tag.equals(RanKingType.FIGHTING)
                || tag.equals(RanKingType.TREASURE)
                || tag.equals(RanKingType.INTEGRAL)
                || tag.equals(RanKingType.ACHIEVIMET)) {
                tag4RanKing = tag;
            } else {
                tag4RanKing = RanKingType.GRADE;
            }
        }
    }

}
