/*
 * Declares the two form-encoded POST endpoints that the handler calls through Retrofit: a level
 * sync keyed by a last-update string, and an app-update check keyed by app id, platform and
 * version code.
 */
package com.melmevex.connections.apiinterface;

import com.melmevex.connections.models.SyncResponse;
import com.melmevex.connections.models.VersionUpdateRes;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

interface APICommonInterface {

    @FormUrlEncoded
    @POST("/IMS/unauthorised/syncLevels")
    Call<SyncResponse> syncData(
        @Field("lastUpdated") String lastUpdated
    );

    @FormUrlEncoded
    @POST("/api/apps/getAppUpdate")
    Call<VersionUpdateRes> checkVersionUpdate(
        @Field("appId") String appId,
        @Field("appPlatform") String appPlatform,
        @Field("versionCode") String versionCode
    );
}
