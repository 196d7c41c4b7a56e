/*
 * Holder for a status code, a message and one string data value.
 */
package com.seldevo.fax.model;

public class FaxKeyModel {

    public int statusCode;
    public String message;
    public String data;
}
