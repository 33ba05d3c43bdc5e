/*
 * Serializable error report whose toString renders all its fields as JSON through the shared Gson
 * instance in JsonUtils.
 */
package com.evnonix.rose.model;

import com.evnonix.rose.utils.JsonUtils;

import java.io.Serializable;

public class ErrorContent implements Serializable {
    public String url;
    public String message;
    public int code;
    public String stack;
    public String response;

    @Override
    public String toString() {
        return JsonUtils.gson.toJson(this);
    }
}
