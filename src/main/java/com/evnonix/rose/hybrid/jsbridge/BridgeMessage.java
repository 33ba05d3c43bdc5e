/*
 * Holds one bridge message in either direction: a call carries handlerName, data and an optional
 * callbackId for the reply, and a reply carries responseId and responseData. toJson builds the
 * text sent to the page, and parseList reads the array the page returns from its queue. callbackId
 * has no setter, so only parseList fills it.
 */
package com.evnonix.rose.hybrid.jsbridge;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSBridge BridgeMessage
 * 交互迁到时所用到的JSON参数
 */
public final class BridgeMessage {
  private String callbackId;
  private String responseId;
  private String responseData;
  private String handlerName;
  private JSONObject data;

  public final String getResponseId() {
    return responseId;
  }

  public final void setResponseId(String responseId) {
    this.responseId = responseId;
  }

  public final String getResponseData() {
    return responseData;
  }

  public final void setResponseData(String responseData) {
    this.responseData = responseData;
  }

  public final String getCallbackId() {
    return callbackId;
  }

  public final JSONObject getData() {
    return data;
  }

  public final void setData(JSONObject data) {
    this.data = data;
  }

  public final String getHandlerName() {
    return handlerName;
  }

  public final void setHandlerName(String handlerName) {
    this.handlerName = handlerName;
  }

  /**
   * JSONObject.put drops a key whose value is null, so a reply carries only data and its response
   * fields. data is written as its JSON text inside a string, or as "" when null, not as a nested
   * object; on JSONException the result is null.
   */
  public final String toJson() {
    JSONObject jo = new JSONObject();
    String json = null;
    try {
      jo.put("callbackId", callbackId);
      jo.put("data", data != null ? data.toString() : "");
      jo.put("handlerName", handlerName);
      jo.put("responseData", responseData);
      jo.put("responseId", responseId);
      json = jo.toString();
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return json;
  }

  /**
   * Absent keys stay null, and data is kept only when it is a JSON object. A parse failure returns
   * the messages read before it, so invalid text yields an empty list, not an exception.
   */
  public static List<BridgeMessage> parseList(String jsons) {
    List<BridgeMessage> list = new ArrayList<BridgeMessage>();
    try {
      JSONArray array = new JSONArray(jsons);
      for (int i = 0; i < array.length(); i++) {
        BridgeMessage message = new BridgeMessage();
        JSONObject jb = array.getJSONObject(i);
        String handlerName = jb.has("handlerName") ? jb.getString("handlerName") : null;
        String callbackId = jb.has("callbackId") ? jb.getString("callbackId") : null;
        String responseData = jb.has("responseData") ? jb.getString("responseData") : null;
        String responseId = jb.has("responseId") ? jb.getString("responseId") : null;
        JSONObject data = jb.optJSONObject("data");

        message.handlerName = handlerName;
        message.callbackId = callbackId;
        message.responseData = responseData;
        message.responseId = responseId;
        message.data = data;
        list.add(message);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return list;
  }
}
