/*
 * Holds one training record as nine strings: the place, the audience, the date, the attendees, the
 * content, and four numbered media paths. Each has a getter and setter, and no field is checked or
 * converted.
 */
package com.pelvivel.schoolBus.home.model;

/**
 * 培训记录, photo4 为视频路径.
 */
public class TripDetailBean {
    private String address;
    private String trainTarget;
    /**
     * The date is kept as text, so its format is whatever the source supplies; nothing here parses
     * or checks it.
     */
    private String trainDate;
    /**
     * persons is a string, not an int, so no numeric check is made on it.
     */
    private String persons;
    private String trainContent;
    /**
     * The four media slots are separate fields rather than a list. A caller reads each getter on
     * its own, and an unset slot stays null.
     */
    private String photo1;
    private String photo2;
    private String photo3;
    private String photo4;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTrainTarget() {
        return trainTarget;
    }

    public void setTrainTarget(String trainTarget) {
        this.trainTarget = trainTarget;
    }

    public String getTrainDate() {
        return trainDate;
    }

    public void setTrainDate(String trainDate) {
        this.trainDate = trainDate;
    }

    public String getPersons() {
        return persons;
    }

    public void setPersons(String persons) {
        this.persons = persons;
    }

    public String getTrainContent() {
        return trainContent;
    }

    public void setTrainContent(String trainContent) {
        this.trainContent = trainContent;
    }

    public String getPhoto1() {
        return photo1;
    }

    public void setPhoto1(String photo1) {
        this.photo1 = photo1;
    }

    public String getPhoto2() {
        return photo2;
    }

    public void setPhoto2(String photo2) {
        this.photo2 = photo2;
    }

    public String getPhoto3() {
        return photo3;
    }

    public void setPhoto3(String photo3) {
        this.photo3 = photo3;
    }

    public String getPhoto4() {
        return photo4;
    }

    public void setPhoto4(String photo4) {
        this.photo4 = photo4;
    }
}
