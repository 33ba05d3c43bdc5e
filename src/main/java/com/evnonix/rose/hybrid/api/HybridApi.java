/*
 * Retrofit interface whose single GET call passes system and version as query parameters and emits
 * the decoded package list as an RxJava Observable.
 */
package com.evnonix.rose.hybrid.api;

import java.util.List;

import retrofit.http.GET;
import retrofit.http.Query;

import rx.Observable;

public interface HybridApi {

  @GET("/v3/misc/resource")
  Observable<PackageInfoListResponse> queryPackageList(@Query("system") String system, @Query("version") String version);

  class PackageInfoListResponse {
    public List<PackageInfo> packageList;
  }
}
