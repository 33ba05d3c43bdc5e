package com.evnonix.rose.model;

import java.io.Serializable;

/**
 * 分页结果信息
 */
public class PageResult implements Serializable {

    /**
     * 总数
     */
    public int count;

    /**
     * 每页的大小
     */
    public int size;

    /**
     * 当前页
     */
    public int index;

    /**
     * 下页是否还有数据
     */
    public int has_more;
}
