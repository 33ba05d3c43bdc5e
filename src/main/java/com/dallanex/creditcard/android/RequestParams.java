/*
 * Holds the text and file fields of one request and turns them into an encrypted HTTP body. Text
 * fields are joined as key=value pairs, encoded as GBK bytes, encrypted with a freshly generated
 * key and encoded by CryptoUtils; that key is itself passed through RsaUtils with a fixed key
 * string. buildEntity sends funCode, rpid, secretKey and secretData either as a URL-encoded form
 * when there are no files or as a multipart body followed by file parts. The constructors fill
 * params from a two-column array or an ampersand-separated query string.
 */
package com.dallanex.creditcard.android;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.HttpEntity;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

public class RequestParams {
    /**
     * ConcurrentHashMap rejects null keys and values, so put silently drops any pair with either
     * one null.
     */
    protected ConcurrentHashMap<String, String> params;
    protected ConcurrentHashMap<String, FileParam> fileParams;
    private static String charset = "UTF-8";
    /**
     * The default 256 applies only when the constructor without a request type is used.
     */
    public int requestType = 256;
    public String funCode;

    /**
     * A non-empty fileParams map selects a multipart body, otherwise a URL-encoded form built by
     * buildPairs. On the multipart path an encryption failure returns null before any file part is
     * added, and an unsupported charset on the form path also returns null.
     */
    public HttpEntity buildEntity(Context context) {
        HttpEntity result = null;
        HttpEntity entity;
        if(!this.fileParams.isEmpty()) {
            MultipartFormEntity multipartEntity = new MultipartFormEntity();
            entity = multipartEntity;
            multipartEntity.addPart("funCode", this.funCode);
            String rpid = DeviceUtils.getRpid(context);
            multipartEntity.addPart("rpid", rpid);
            Logger.log("funCode" + this.funCode + "\n" + "rpid" + rpid);
            // Generated on each call; it encrypts secretData and is sent only after
            // RsaUtils.encrypt, as secretKey.
            String key = CryptoUtils.generateKey();
            multipartEntity.addPart("secretKey", RsaUtils.encrypt(key, "30819F300D06092AA1418E1293B1EBCD499D9D6DDC9C4D0C9F92CFB25572AEC35CD1684655F0B285B41DE07EF7E551CAAEA550ECBA57FB07427A17240773085B143A50E4EAAF75067E6163732948CEB7E84144746BDE9520E7A6A6633D692BD078EA1B8D2E74A29B3497CA4A2E46C644341A960162F6BCFFE8A144823C163FC7B1AFC0C10A0BF8CCEB25233108DD57159058CB076A4A7FCF971FB1067675C57A872E"));
            Logger.log("funCode" + this.funCode + "rpid" + rpid);

            String secretData;
            try {
                secretData = CryptoUtils.encode(CryptoUtils.encrypt(this.encodeParams().getBytes("GBK"), key.getBytes()));
            } catch (Exception ex) {
                Logger.error("HttpPairUtil", "请求参数加密明文错误");
                ex.printStackTrace();
                return result;
            }

            multipartEntity.addPart("secretData", secretData);
            // The index advances for every entry, including ones skipped for null content, so
            // isLast follows map position, e.g. with three files only the third gets true.
            int lastIndex = this.fileParams.entrySet().size() - 1;
            int index = 0;
            Iterator iterator = this.fileParams.entrySet().iterator();

            while(iterator.hasNext()) {
                Map.Entry entry = (Map.Entry)iterator.next();
                FileParam file = (FileParam)entry.getValue();
                if(file.content != null) {
                    boolean isLast;
                    if(index == lastIndex) {
                        isLast = true;
                    } else {
                        isLast = false;
                    }

                    if(file.contentType != null) {
                        multipartEntity.addFilePart((String)entry.getKey(), file.getName(), file.content, file.contentType, isLast);
                    } else {
                        multipartEntity.addFilePart((String)entry.getKey(), file.getName(), file.content, "application/octet-stream", isLast);
                    }
                }

                ++index;
            }
        } else {
            try {
                // buildPairs gives null when encryption fails: the request then goes out with no body.
                List<BasicNameValuePair> pairs = this.buildPairs(context);
                entity = pairs == null ? null : new UrlEncodedFormEntity(pairs, charset);
            } catch (UnsupportedEncodingException ex) {
                ex.printStackTrace();
                entity = null;
            }
        }

        result = entity;
        return result;
    }

    /**
     * Each row must hold at least two strings, key then value; extra columns are ignored and a row
     * with a null key or value is dropped by put.
     */
    public RequestParams(String funCode, int requestType, String[][] pairs) {
        this.funCode = funCode;
        this.requestType = requestType;
        this.initMaps();
        String[][] rows = pairs;
        int length = pairs.length;

        for(int index = 0; index < length; ++index) {
            String[] pair = rows[index];
            this.put(pair[0], pair[1]);
        }

    }

    /**
     * The query's toString is split on & and then on =; a piece without exactly one =, such as "a"
     * or "a=b=c", is skipped, and so is "a=" because split drops the trailing empty string. Values
     * are taken as written, with no URL decoding, and requestType stays 256.
     */
    public RequestParams(String funCode, Object query) {
        this.funCode = funCode;
        this.initMaps();
        String text = query.toString();
        if(text != null && !"".equals(text)) {
            String[] items = text.split("&");

            for(int index = 0; index < items.length; ++index) {
                String[] pair = items[index].split("=");
                if(pair != null && pair.length == 2) {
                    this.put(pair[0], pair[1]);
                }
            }
        }

    }

    /**
     * Same parsing as the two-argument constructor, with an explicit request type.
     */
    public RequestParams(String funCode, int requestType, Object query) {
        this.funCode = funCode;
        this.requestType = requestType;
        this.initMaps();
        String text = query.toString();
        if(text != null && !"".equals(text)) {
            String[] items = text.split("&");

            for(int index = 0; index < items.length; ++index) {
                String[] pair = items[index].split("=");
                if(pair != null && pair.length == 2) {
                    this.put(pair[0], pair[1]);
                }
            }
        }

    }

    private void initMaps() {
        this.params = new ConcurrentHashMap();
        this.fileParams = new ConcurrentHashMap();
    }

    /**
     * Joins every text field as key=value& and drops the final &; map iteration order is not
     * insertion order, so {a=1, b=2} may give a=1&b=2 or b=2&a=1. With no fields the result is
     * empty.
     */
    private String encodeParams() {
        StringBuilder builder = new StringBuilder();
        Iterator iterator = this.params.entrySet().iterator();

        while(iterator.hasNext()) {
            Map.Entry entry = (Map.Entry)iterator.next();
            builder.append((String)entry.getKey()).append("=").append((String)entry.getValue()).append("&");
        }

        return builder.length() > 1?builder.substring(0, builder.length() - 1):"";
    }

    public int getRequestType() {
        return this.requestType;
    }

    public void put(String key, String value) {
        if(key != null && value != null) {
            this.params.put(key, value);
        }

    }

    /**
     * Produces the form fields in a fixed order: funCode, rpid, secretKey, secretData; a failure
     * encoding or encrypting the parameter string yields no list at all rather than a partial one.
     */
    protected List<BasicNameValuePair> buildPairs(Context context) {
        LinkedList<BasicNameValuePair> paramsList = new LinkedList<BasicNameValuePair>();
        paramsList.add(new BasicNameValuePair("funCode", funCode));
        paramsList.add(new BasicNameValuePair("rpid", DeviceUtils.getRpid(context)));
        String key = CryptoUtils.generateKey();
        paramsList.add(new BasicNameValuePair("secretKey", RsaUtils.encrypt(key, "30819F300D06092AA1418E1293B1EBCD499D9D6DDC9C4D0C9F92CFB25572AEC35CD1684655F0B285B41DE07EF7E551CAAEA550ECBA57FB07427A17240773085B143A50E4EAAF75067E6163732948CEB7E84144746BDE9520E7A6A6633D692BD078EA1B8D2E74A29B3497CA4A2E46C644341A960162F6BCFFE8A144823C163FC7B1AFC0C10A0BF8CCEB25233108DD57159058CB076A4A7FCF971FB1067675C57A872E")));

        String secretData;
        try {
            secretData = CryptoUtils.encode(CryptoUtils.encrypt(this.encodeParams().getBytes("GBK"), key.getBytes()));
        } catch (Exception ex) {
            Logger.error("HttpPairUtil", "请求参数加密明文错误");
            ex.printStackTrace();
            return null;
        }

        paramsList.add(new BasicNameValuePair("secretData", secretData));
        return paramsList;
    }

    /**
     * Lists text fields and then file fields, with each file value shown as FILE; nothing is
     * encrypted or escaped.
     */
    public String toString() {
        StringBuilder builder = new StringBuilder();
        Iterator iterator = this.params.entrySet().iterator();

        Map.Entry entry;
        while(iterator.hasNext()) {
            entry = (Map.Entry)iterator.next();
            if(builder.length() > 0) {
                builder.append("&");
            }

            builder.append((String)entry.getKey());
            builder.append("=");
            builder.append((String)entry.getValue());
        }

        iterator = this.fileParams.entrySet().iterator();

        while(iterator.hasNext()) {
            entry = (Map.Entry)iterator.next();
            if(builder.length() > 0) {
                builder.append("&");
            }

            builder.append((String)entry.getKey());
            builder.append("=");
            builder.append("FILE");
        }

        return builder.toString();
    }
}
