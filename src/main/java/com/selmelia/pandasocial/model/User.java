/*
 * Plain data holder with no validation and no derived values. Every field is a primitive or a
 * String, so a field the server leaves out stays null, 0, 0.0 or false. Being Serializable with
 * only such fields, a whole User can be written out with Java serialization, for example into an
 * Intent extra. The alias setters let one form write a field under another name; whichever setter
 * runs last decides the stored value.
 */
package com.selmelia.pandasocial.model;

import java.io.Serializable;

/**
 * A user as the server sends it (profile, friends, chat members). The profile form also sets sex,
 * street and pincode: each is the same value as gender, address and zipCode and shares its field.
 */
public class User implements Serializable {

    /**
     * Defaults to 0 when the reply has no id, so a stored 0 cannot be told apart from a missing
     * id.
     */
    private int id;
    private String firstName;
    private String lastName;
    /**
     * name is kept apart from firstName and lastName. Setting those two never updates it, and
     * setName never splits it into them.
     */
    private String name;
    private String username;
    private String email;
    /**
     * Has a setter but no getter, so it can be filled in but not read back through this class.
     */
    private String password;
    private String imageUrl;
    private String status;
    private String userRole;
    private String follow;
    /**
     * myfollowingUser, chatId and distance have getters only. Nothing in this class sets them, so
     * they keep whatever was read in.
     */
    private String myfollowingUser;
    private String friendRequestStatus;
    private int acceptorId;
    private String chatId;
    /**
     * Double that defaults to 0.0, so a user whose reply has no distance reads as 0.0 away.
     */
    private double distance;
    private String bioData;
    private String interest;
    private String teachingStyle;
    private String faith;
    private String gender;
    /**
     * dob is a raw String, with no date parsing or format check.
     */
    private String dob;
    private String phone;
    private String address;
    private String city;
    private String state;
    private String country;
    /**
     * An int code, so 0 stands for unset and any leading zeros are lost.
     */
    private int countryCode;
    private String zipCode;
    /**
     * Defaults to false. setSelected flips only this flag and touches no other field.
     */
    private boolean selected;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUserRole() {
        return userRole;
    }

    public void setUserRole(String userRole) {
        this.userRole = userRole;
    }

    public String getFollow() {
        return follow;
    }

    public void setFollow(String follow) {
        this.follow = follow;
    }

    public String getMyfollowingUser() {
        return myfollowingUser;
    }

    public String getFriendRequestStatus() {
        return friendRequestStatus;
    }

    public void setFriendRequestStatus(String friendRequestStatus) {
        this.friendRequestStatus = friendRequestStatus;
    }

    public int getAcceptorId() {
        return acceptorId;
    }

    public void setAcceptorId(int acceptorId) {
        this.acceptorId = acceptorId;
    }

    public String getChatId() {
        return chatId;
    }

    public double getDistance() {
        return distance;
    }

    public String getBioData() {
        return bioData;
    }

    public void setBioData(String bioData) {
        this.bioData = bioData;
    }

    public String getInterest() {
        return interest;
    }

    public void setInterest(String interest) {
        this.interest = interest;
    }

    public String getTeachingStyle() {
        return teachingStyle;
    }

    public void setTeachingStyle(String teachingStyle) {
        this.teachingStyle = teachingStyle;
    }

    public String getFaith() {
        return faith;
    }

    public void setFaith(String faith) {
        this.faith = faith;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    /**
     * Writes the gender field. For example, setGender("x") then setSex("y") leaves getGender()
     * returning "y".
     */
    public void setSex(String gender) {
        this.gender = gender;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Writes address, so getAddress returns whatever setStreet or setAddress stored last.
     */
    public void setStreet(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public int getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(int countryCode) {
        this.countryCode = countryCode;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    /**
     * Shares the field with setZipCode. For example, setZipCode("10001") then setPincode(null)
     * leaves getZipCode() returning null.
     */
    public void setPincode(String zipCode) {
        this.zipCode = zipCode;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
