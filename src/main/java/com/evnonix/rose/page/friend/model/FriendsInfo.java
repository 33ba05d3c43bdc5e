/*
 * Holds friend and contact counts plus a friend list read from JSON: each annotated int takes the
 * key named in its SerializedName. Java serialization of the list also needs Friend to be
 * serializable.
 */
package com.evnonix.rose.page.friend.model;

import com.google.gson.annotations.SerializedName;
import com.evnonix.rose.model.Friend;

import java.io.Serializable;
import java.util.List;

public class FriendsInfo implements Serializable {

  @SerializedName("contact_num")
  public int contactNumber;

  /** 收租人 */
  @SerializedName("collect_num")
  public int collectorNumber;

  /** 投资人 */
  @SerializedName("invest_num")
  public int investorNumber;

  /** 朋友总数 */
  @SerializedName("registed_num")
  public int friendNumber;

  /** 新加的朋友数 */
  @SerializedName("new_num")
  public int newFriendNumber;

  /** 上传成功的朋友数 */
  @SerializedName("success_num")
  public int importNumber;

  public List<Friend> friends;

}
