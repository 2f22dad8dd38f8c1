/*
 * Holds one service item with its price, date window and registration flag, with one getter and
 * one setter per field.
 */
package com.vn.veldeto.entity;

/**
 * One item of a service, with its price and the dates it can be taken. Not Parcelable.
 */
public class ServiceItem {

    private long id;
    private long serviceId;
    private String name;
    private String thumbnail;
    private String description;
    /**
     * The date bounds are stored as text. Nothing here parses them or checks that minDate is not
     * after maxDate.
     */
    private String minDate;
    private String maxDate;
    /**
     * priceTime is free text stored as given, and no code here ties it to price.
     */
    private String priceTime;
    /**
     * A double, so decimal prices such as 12.5 are kept, with the usual binary rounding for values
     * like 0.1.
     */
    private double price;
    /**
     * A plain flag that changes only through setStatus, separate from isReg.
     */
    private boolean status;
    /**
     * Whether the current child is registered for this item.
     */
    private boolean isReg;

    public ServiceItem() {
        id = 0;
        serviceId = 0;
        name = "";
        thumbnail = "";
        description = "";
        minDate = "";
        maxDate = "";
        priceTime = "";
        price = 0;
        status = false;
        isReg = false;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getServiceId() {
        return serviceId;
    }

    public void setServiceId(long serviceId) {
        this.serviceId = serviceId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getMinDate() {
        return minDate;
    }

    public void setMinDate(String minDate) {
        this.minDate = minDate;
    }

    public String getMaxDate() {
        return maxDate;
    }

    public void setMaxDate(String maxDate) {
        this.maxDate = maxDate;
    }

    public String getPriceTime() {
        return priceTime;
    }

    public void setPriceTime(String priceTime) {
        this.priceTime = priceTime;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public boolean isReg() {
        return isReg;
    }

    /**
     * Stores the flag directly; setting it does not change status or any other field.
     */
    public void setReg(boolean reg) {
        isReg = reg;
    }
}
