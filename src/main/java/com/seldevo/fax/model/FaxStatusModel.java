/*
 * Status-code result whose data is a list of Status entries, each with a failure message, time,
 * status and unique value.
 */
package com.seldevo.fax.model;

import java.util.List;

public class FaxStatusModel {

    public int statusCode;
    public String message;
    public List<Status> data;

    public static class Status {
        public String failMsg;
        public String occurred_at;
        public String status;
        public String unique;
    }
}
