/*
 * Serializable cursor-style page metadata. It bounds the returned rows by a start id and an end
 * id, and has_more is an int flag rather than a boolean.
 */
package com.evnonix.rose.model;

import java.io.Serializable;

public class LastIdPageResult implements Serializable {
    /**
     * 本次返回的数据起始id
     */
    public long from;

    /**
     * 本次返回的数据终止id
     */
    public long to;

    /**
     * 本次返回的数据量
     */
    public int size;

    /**
     * 数据总量
     */
    public int count;

    /**
     * 下页是否还有数据
     */
    public int has_more;
}
