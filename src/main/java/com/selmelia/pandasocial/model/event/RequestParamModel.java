/*
 * Bundles all the arguments a request may need into one object, so one event type can carry any
 * request; each accessor only moves a single field. Values never set keep Java defaults: 0 for the
 * ints, null for the strings, the map, the Boolean and data.
 */
package com.selmelia.pandasocial.model.event;

import java.util.Map;

/**
 * A request posted on the EventBus for RestService, which switches on requestType and reads the
 * other values that request needs. data is the body sent to the server.
 */
public class RequestParamModel<T> {

    /**
     * 0 is also the default, so a model whose type was never set reads as request type 0.
     */
    private int requestType;
    private T data;
    private int id;
    private String type;
    /**
     * limit and skip default to 0, so an unset value cannot be told apart from an explicit 0.
     */
    private int limit;
    private int skip;
    private String startDate;
    private String model;
    private String chatId;
    private Map<String, String> hasMap;
    /**
     * Boolean, so null (not set) is kept apart from false; unboxing a null value into a boolean
     * throws NullPointerException.
     */
    private Boolean deleteOccurrence;
    /**
     * Spelled occurance in the field and its accessors but occurrence in deleteOccurrence; callers
     * must use each spelling as it stands.
     */
    private int occuranceId;
    private int studentId;

    public int getRequestType() {
        return requestType;
    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public int getSkip() {
        return skip;
    }

    public void setSkip(int skip) {
        this.skip = skip;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public Map<String, String> getHasMap() {
        return hasMap;
    }

    public void setHasMap(Map<String, String> hasMap) {
        this.hasMap = hasMap;
    }

    public Boolean getDeleteOccurrence() {
        return deleteOccurrence;
    }

    public void setDeleteOccurrence(Boolean deleteOccurrence) {
        this.deleteOccurrence = deleteOccurrence;
    }

    public int getOccuranceId() {
        return occuranceId;
    }

    public void setOccuranceId(int occuranceId) {
        this.occuranceId = occuranceId;
    }

    public int getStudentId() {
        return studentId;
    }

    public void setStudentId(int studentId) {
        this.studentId = studentId;
    }
}
