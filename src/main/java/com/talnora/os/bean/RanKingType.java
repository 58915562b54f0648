package com.talnora.os.bean;

/**
 * tag
 */
public class RanKingType {
    /**
     * 等级排行榜
     */
    public static final String GRADE = "grade";

    /**
     * 战斗力排行榜
     */
    public static final String FIGHTING = "fighting";

    /**
     * 财富排行榜
     */
    public static final String TREASURE = "treasure";

    /**
     * 私人定制 积分排行榜
     */
    public static final String INTEGRAL = "integral";

    /**
     * 成就排行榜
     */
    public static final String ACHIEVIMET = "achievement";

}
