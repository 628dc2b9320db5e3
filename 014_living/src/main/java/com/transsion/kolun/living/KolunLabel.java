/*
 * Holds the string keys and values that describe a user profile. Each block pairs a KEY_LABEL_
 * constant with the values that key can take, and the KEY_PREFERENCE_ constants name preference
 * entries. As interface fields, they are all implicitly public static final.
 */
package com.transsion.kolun.living;

/**
 *
 * kolun label keys and values for the user profile
 *
 */
public interface KolunLabel {
    /**
     * label for gender
     */
    String KEY_LABEL_GENDER = "gender";
    /**
     * The same "unknown" string is the fallback value for gender, consume, age, religion and
     * occupation, so a value alone cannot tell which key it came from and must be read with its
     * key.
     */
    String GENDER_LABEL_UNKNOWN = "unknown";
    String GENDER_LABEL_MALE = "male";
    String GENDER_LABEL_FEMALE = "female";

    /**
     * label for consume ability
     */
    String KEY_LABEL_CONSUME = "consume_label";
    String CONSUME_LABEL_UNKNOWN = "unknown";
    String CONSUME_LABEL_NO_INCOME_TO_MINIMUM_WAGE = "lowest";
    String CONSUME_LABEL_MINIMUM_WAGE_TO_MINIMUM_JOB = "low";
    String CONSUME_LABEL_GRADUATED_QUALIFIED_PEOPLE = "medium";
    String CONSUME_LABEL_MIDDLE_AGED_SKILLED_WORKER = "above_medium";
    String CONSUME_LABEL_QUALITY_SKILLED_WORKER = "high";
    String CONSUME_LABEL_SENIOR_CROWD = "higher";

    /**
     *label for age
     */
    String KEY_LABEL_AGE = "age";
    String AGE_LABEL_UNKNOWN = "unknown";
    /**
     * Age values are range strings such as "25-34". The oldest bucket is written as "65-100"
     * rather than as an open range, and apart from "unknown" no value here covers ages under 18.
     */
    String AGE_LABEL_18_TO_24 = "18-24";
    String AGE_LABEL_25_TO_34 = "25-34";
    String AGE_LABEL_35_TO_44 = "35-44";
    String AGE_LABEL_45_TO_54 = "45-54";
    String AGE_LABEL_55_TO_64 = "55-64";
    String AGE_LABEL_MORE_THAN_65 = "65-100";

    /**
     * label for religion
     */
    String KEY_LABEL_RELIGION = "religion";
    String RELIGION_LABEL_UNKNOWN = "unknown";
    String RELIGION_LABEL_CHRISTIAN = "christian";
    String RELIGION_LABEL_ISLAM = "Islam";

    /**
     * label for occupation
     */
    String KEY_LABEL_OCCUPATION = "occupation";
    String OCCUPATION_LABEL_UNKNOWN = "unknown";
    String OCCUPATION_LABEL_WHITE_COLLAR_WORKER = "white_collar_worker";
    String OCCUPATION_LABEL_STUDENT = "student";
    String OCCUPATION_LABEL_OTHER = "other";

    //preference
    //app preference
    String KEY_PREFERENCE_READING_AND_EDUCATION = "ap0010001";
    String KEY_PREFERENCE_UTIL = "ap0010002";
    String KEY_PREFERENCE_MUSIC_AND_VIDEO = "ap0010003";
    String KEY_PREFERENCE_PHOTOGRAPHY = "ap0010004";
    String KEY_PREFERENCE_TRAVEL = "ap0010005";
    String KEY_PREFERENCE_SOCIAL_INTERCOURSE = "ap0010006";
    String KEY_PREFERENCE_LIFE = "ap0010007";
    String KEY_PREFERENCE_FINANCE = "ap0010008";
    String KEY_PREFERENCE_SHOPPING = "ap0010009";
    String KEY_PREFERENCE_GAME = "ap0010010";

    /**
     * Keys in this group use a "bp" prefix, but the last two are written with an upper-case "BP",
     * so any exact comparison must use them as given.
     */
    String KEY_PREFERENCE_MOTHER_AND_BABY = "bp0010001";
    String KEY_PREFERENCE_ELECTRONIC_PRODUCTS = "bp0010006";
    String KEY_PREFERENCE_BODYBUILDING = "bp0010009";
    String KEY_PREFERENCE_STAR = "bp0010010";
    String KEY_PREFERENCE_EDUCATION = "bp0010011";
    String KEY_PREFERENCE_ENTERTAINMENT = "bp0010013";
    String KEY_PREFERENCE_MUSIC = "bp0010016";
    String KEY_PREFERENCE_GAMBLE = "bp0010017";
    String KEY_PREFERENCE_READING = "bp0010020";
    String KEY_PREFERENCE_E_COMMERCE = "bp0010023";
    String KEY_PREFERENCE_CAR = "bp0010028";
    String KEY_PREFERENCE_MOVIES = "BP0010030";
    String KEY_PREFERENCE_TECHNOLOGY = "BP0010031";

    /**
     * Each blank-line group from here on shares one first-group prefix: this group uses ap0010001,
     * then come ap0010002, ap0010003, ap0010005, ap0010007 and ap0010008. For example,
     * "ap00100010003" is "ap0010001" followed by "0003".
     */
    String KEY_PREFERENCE_NEWS = "ap00100010003";
    String KEY_PREFERENCE_AUDIO_BOOK = "ap00100010009";

    String KEY_PREFERENCE_SCHEDULE_MANAGEMENT = "ap00100020007";
    String KEY_PREFERENCE_SMART_ASSISTANT = "ap00100020010";
    String KEY_PREFERENCE_PERSONALIZED_SETTINGS = "ap00100020011";

    String KEY_PREFERENCE_MUSIC_PLAYER = "ap00100030001";
    String KEY_PREFERENCE_MUSIC_PLATFORM = "ap00100030002";
    String KEY_PREFERENCE_VIDEO_PLAYER = "ap00100030006";

    String KEY_PREFERENCE_CAR_RENTAL = "ap00100050002";
    String KEY_PREFERENCE_TRAIN = "ap00100050005";

    String KEY_PREFERENCE_CATERING_REVIEWS = "ap00100070002";
    String KEY_PREFERENCE_CATERING_BUSINESS = "ap00100070003";
    String KEY_PREFERENCE_RUNNING_ASSISTANT = "ap00100070006";
    String KEY_PREFERENCE_HEALTH_MONITORING = "ap00100070008";
    String KEY_PREFERENCE_LIFE_SERVICE_PLATFORM = "ap00100070014";

    String KEY_PREFERENCE_BUDGET_TOOL = "ap00100080003";
    String KEY_PREFERENCE_MOBILE_BANKING = "ap00100080004";
    String KEY_PREFERENCE_MOBILE_PAYMENT = "ap00100080006";

}
