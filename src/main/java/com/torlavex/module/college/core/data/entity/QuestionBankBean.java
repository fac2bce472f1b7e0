/*
 * Question bank entry read by Gson, with its name, tag, prices and sale count. It also holds
 * answered and total question counts, which getPercentageOfAnswers turns into a whole-number
 * progress percentage.
 */
package com.torlavex.module.college.core.data.entity;

import com.google.gson.annotations.SerializedName;

public class QuestionBankBean {
    @SerializedName("subject_id")
    private String id;              //题库id
    @SerializedName("subject_tag")
    private String tag;              //标签
    @SerializedName("subject_name")
    private String name;             //名字
    @SerializedName("already_answered_question_count")
    private int alreadyAnsweredQuestionCount;//已经做过的数量
    @SerializedName("question_count")
    private int questionCount;                    //总共的
    @SerializedName("price_new")
    private double price;            //现价
    @SerializedName("price_old")
    private double oldPrice;         //旧价格
    @SerializedName("count_sale")
    private int countSale;           //人气

    public int getCountSale() {
        return countSale;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public double getOldPrice() {
        return oldPrice;
    }

    /**
     * Casts to float before dividing so the ratio is not cut to 0 by int division, then truncates
     * the result: 30 of 120 gives 25, and 1 of 3 gives 33. With questionCount 0, an answered count
     * of 0 gives NaN and so 0, while a positive count gives Infinity and so Integer.MAX_VALUE.
     */
    public int getPercentageOfAnswers() {
        return (int) ((float) alreadyAnsweredQuestionCount / questionCount * 100f);
    }

    public double getPrice() {
        return price;
    }

    public int getQuestionCount() {
        return questionCount;
    }

    public String getTag() {
        return tag;
    }
}
