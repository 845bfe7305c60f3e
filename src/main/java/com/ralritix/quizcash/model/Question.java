/*
 * Serializable data holder for a quiz question: English and Arabic texts, answers, audio and game
 * file names, level, timer, winner count and winner images. It also holds its category both as an
 * id and as a Category object. All state goes through plain getters and setters with no
 * validation.
 */
package com.ralritix.quizcash.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class Question implements Serializable {

    private int id;

    private String descriptionEn;


    private String descriptionAr;

    /**
     * The list object is stored and returned as is, so changes made through getAnswers() alter
     * this question. Serialization also needs any list set here to be serializable.
     */
    private List<Answer> answers;

    private String nextAudioFile;

    private String audioFile;

    private int level;

    private String createdOn;

    private String updatedOn;

    /**
     * Kept apart from the category field below; the setters do not keep the id and the object in
     * step.
     */
    private int categoryID;

    /**
     * This is an int, while subCategoryNumber below is a String; they are two separate fields with
     * their own accessors.
     */
    private int subCategoryNumbers;

    private int winnerCount;

    private List<String> winnerImageList;

    private int timer;

    private String subCategoryNumber;

    private String gameFile;

    private Category category;

    /**
     * Defaults are empty strings, two empty ArrayLists and a blank Category. id, categoryID,
     * subCategoryNumbers, winnerCount and timer stay 0.
     */
    public Question() {
        answers = new ArrayList<>();
        winnerImageList = new ArrayList<>();
        descriptionEn = "";
        descriptionAr = "";
        nextAudioFile = "";
        audioFile = "";
        // Level starts at 3, not 0, unlike every other numeric field here.
        level = 3;
        createdOn = "";
        updatedOn = "";
        subCategoryNumber = "";
        gameFile = "";
        category = new Category();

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

    public final List<Answer> getAnswers() {
        return answers;
    }

    public final void setAnswers(List<Answer> answers) {
        this.answers = answers;
    }

    public final String getNextAudioFile() {
        return nextAudioFile;
    }

    public final void setNextAudioFile(String nextAudioFile) {
        this.nextAudioFile = nextAudioFile;
    }

    public final String getAudioFile() {
        return audioFile;
    }

    public final void setAudioFile(String audioFile) {
        this.audioFile = audioFile;
    }

    public final int getLevel() {
        return level;
    }

    public final void setLevel(int level) {
        this.level = level;
    }

    public final String getCreatedOn() {
        return createdOn;
    }

    public final void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    public final String getUpdatedOn() {
        return updatedOn;
    }

    public final void setUpdatedOn(String updatedOn) {
        this.updatedOn = updatedOn;
    }

    public final int getCategoryID() {
        return categoryID;
    }

    public final void setCategoryID(int categoryID) {
        this.categoryID = categoryID;
    }

    public final int getSubCategoryNumbers() {
        return subCategoryNumbers;
    }

    public final void setSubCategoryNumbers(int subCategoryNumbers) {
        this.subCategoryNumbers = subCategoryNumbers;
    }

    public final int getWinnerCount() {
        return winnerCount;
    }

    public final void setWinnerCount(int winnerCount) {
        this.winnerCount = winnerCount;
    }

    public final List<String> getWinnerImageList() {
        return winnerImageList;
    }

    /**
     * Like setAnswers, this stores the given list object itself, so setting null here makes
     * getWinnerImageList return null.
     */
    public final void setWinnerImageList(List<String> winnerImageList) {
        this.winnerImageList = winnerImageList;
    }

    public final int getTimer() {
        return timer;
    }

    public final void setTimer(int timer) {
        this.timer = timer;
    }

    public final String getSubCategoryNumber() {
        return subCategoryNumber;
    }

    public final void setSubCategoryNumber(String subCategoryNumber) {
        this.subCategoryNumber = subCategoryNumber;
    }

    public final String getGameFile() {
        return gameFile;
    }

    public final void setGameFile(String gameFile) {
        this.gameFile = gameFile;
    }

    public final Category getCategory() {
        return category;
    }

    /**
     * Passing null replaces the blank default category, and getCategory then returns null.
     */
    public final void setCategory(Category category) {
        this.category = category;
    }
}
