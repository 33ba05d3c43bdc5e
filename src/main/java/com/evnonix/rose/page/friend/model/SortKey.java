/*
 * Serializable holder for one string sort key, firstSortKey.
 */
package com.evnonix.rose.page.friend.model;

import java.io.Serializable;

public class SortKey implements Serializable {
  public String firstSortKey;
}
