package com.autonavi.business.ajx3;

/**
 * An AJX3 page, known by its url and page id.
 */
public interface Ajx3PageInterface {
    String getAjx3Url();

    String getAjxPageId();
}
