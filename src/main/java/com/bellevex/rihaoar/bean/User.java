/*
 * Holds a user's id, name, photo, gender code and sign, and every field can be set. GlobalVar
 * caches one instance and saves it through UserUtils each time it is set.
 */
package com.bellevex.rihaoar.bean;

public class User {
    private String id;
    private String name;
    private String photo;
    private int gender;
    private String sign;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
