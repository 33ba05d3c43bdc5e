package com.evnonix.rose.api;

import java.io.Serializable;

/**
 * The envelope every answer carries; also the result of calls whose answer nobody reads.
 */
public class BaseResponse implements Serializable {
    /**
     * Filled from the answer. Nothing in this class checks it.
     */
    public int code;
    public String msg;
}
