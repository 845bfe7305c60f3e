/*
 * Serializable data holder for one answer choice, with English and Arabic descriptions and int
 * fields for level, validity, sub-category and wrong-answer values, all read and written through
 * plain accessors.
 */
package com.ralritix.quizcash.model;

import java.io.Serializable;

public final class Answer implements Serializable {

    private int id;

    private String descriptionEn;

    private String descriptionAr;

    private int level;

    /**
     * Held as an int rather than a boolean and exposed through isValid() and setValid(int), so
     * callers compare it against numbers.
     */
    private int isValid;

    private int subCategoryID;

    private int wrongAnswer;

    /**
     * Both descriptions start as empty strings, so their getters return non-null until a setter
     * stores null. Numeric fields keep Java's default of 0.
     */
    public Answer() {
        descriptionEn = "";
        descriptionAr = "";
    }

    public final int getId() {
        return id;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final String getDescriptionEn() {
        return descriptionEn;
    }

    public final void setDescriptionEn(String descriptionEn) {
        this.descriptionEn = descriptionEn;
    }

    public final String getDescriptionAr() {
        return descriptionAr;
    }

    public final void setDescriptionAr(String descriptionAr) {
        this.descriptionAr = descriptionAr;
    }

    public final int getLevel() {
        return level;
    }

    public final void setLevel(int level) {
        this.level = level;
    }

    public final int isValid() {
        return isValid;
    }

    public final void setValid(int isValid) {
        this.isValid = isValid;
    }

    public final int getSubCategoryID() {
        return subCategoryID;
    }

    public final void setSubCategoryID(int subCategoryID) {
        this.subCategoryID = subCategoryID;
    }

    public final int getWrongAnswer() {
        return wrongAnswer;
    }

    public final void setWrongAnswer(int wrongAnswer) {
        this.wrongAnswer = wrongAnswer;
    }
}
