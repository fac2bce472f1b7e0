/*
 * Gson-mapped record of a question bank the user owns; every getter returns its stored field
 * unchanged.
 */
package com.torlavex.module.me.data.entity;

import com.google.gson.annotations.SerializedName;

public class MyExamBean {
    @SerializedName("numberOfPeople")
    private int amountOfPeople;
    @SerializedName("count_question")
    private int countQuestion;
    /**
     * Without an annotation, Gson maps this field and surplus from JSON keys with the same names.
     */
    private String expireTime;
    @SerializedName("subjectId")
    private String id;
    /**
     * A value of -1 makes MyExamAdapter show "永久" and hide the deadline.
     */
    private int surplus; // surplus:-1永久
    @SerializedName("subjectName")
    private String title;
    @SerializedName("typeName")
    private String typeName;

    public int getAmountOfPeople() {
        return amountOfPeople;
    }

    public int getCountQuestion() {
        return countQuestion;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public String getId() {
        return id;
    }

    public int getSurplus() {
        return surplus;
    }

    public String getTitle() {
        return title;
    }

    public String getTypeName() {
        return typeName;
    }
}
