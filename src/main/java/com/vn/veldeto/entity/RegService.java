/*
 * Groups one registration record with the parent, child and service item it links, each held by
 * reference.
 */
package com.vn.veldeto.entity;

/**
 * A parent's registration of a child for a service item. Not Parcelable.
 */
public class RegService {

    private long id;
    private String createdDate;
    private Parent parent;
    private Children children;
    private ServiceItem serviceItem;

    /**
     * Creates empty nested objects instead of leaving them null, so a call such as
     * getParent().getName() returns empty text on a fresh RegService.
     */
    public RegService() {
        id = 0;
        createdDate = "";
        parent = new Parent();
        children = new Children();
        serviceItem = new ServiceItem();
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public Parent getParent() {
        return parent;
    }

    /**
     * Stores the given reference as is; passing null here makes getParent return null afterwards.
     */
    public void setParent(Parent parent) {
        this.parent = parent;
    }

    public Children getChildren() {
        return children;
    }

    public void setChildren(Children children) {
        this.children = children;
    }

    public ServiceItem getServiceItem() {
        return serviceItem;
    }

    public void setServiceItem(ServiceItem serviceItem) {
        this.serviceItem = serviceItem;
    }
}
