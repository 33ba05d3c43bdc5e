package com.evnonix.rose.api;

import java.io.Serializable;
import java.util.Map;

import retrofit.http.GET;
import retrofit.http.JsonField;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.http.Query;
import retrofit.mime.TypedOutput;
import rx.Observable;

public interface SysApi {
    @GET("/sys/startup")
    Observable<StartupResult> startup();

    @GET("/sys/check_update")
    Observable<UpdateResult> checkUpdate(@Query("system") String system, @Query("version") String version);

    /**
     * Each argument goes into the request under its JsonField name.
     */
    @POST("/sys/device_token")
    Observable<TokenResult> deviceToken(@JsonField("action") String action, @JsonField("name") String name, @JsonField("token") String token);

    @GET("/sys/config")
    Observable<ConfigResult> getConfig();

    /**
     * The image goes as the "file" part of a multipart request. UploadResult.url holds the address
     * the server returns.
     */
    @Multipart
    @POST("/misc/upload_image")
    Observable<UploadResult> uploadImage(@Part("file") TypedOutput file);

    class StartupResult implements Serializable {
        public String imgUrl;
        public int showTime;
        public String link;

        public StartupResult() {
        }
    }

    class UpdateResult implements Serializable {
        public boolean update;
        /**
         * No SerializedName is used here, so these field names must match the JSON keys as
         * written.
         */
        public boolean force_update;
        public Release release;
    }

    class Release implements Serializable {
        public String version;
        public String content;
        public String url;
    }

    class TokenResult implements Serializable {
    }

    /**
     * SysConfigStore keeps this whole object in ConfigCache. Renaming a field drops its cached
     * value until the next successful fetch.
     */
    class ConfigResult implements Serializable {
        public String hotlines;
        public PayChannel pay_channel;
        public Map<String, Boolean> push_status;
        public String zhuge_app_key;
        public boolean internal;
    }

    /**
     * Every channel defaults to on. Gson builds this class with its default constructor, so a key
     * missing from the answer keeps true.
     */
    class PayChannel implements Serializable {
        public boolean wechat_app = true;
        public boolean alipay_app = true;
        public boolean ipaynow = true;
    }

    class UploadResult implements Serializable {
        public String url;
    }
}
