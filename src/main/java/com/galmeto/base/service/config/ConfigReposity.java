/*
 * Declares the backend's config calls for Retrofit: the host config, the boot image, feature
 * switches and the newest app version, each as an Observable of the parsed reply.
 */
package com.galmeto.base.service.config;

import com.galmeto.base.bean.BootImg;
import com.galmeto.base.bean.HostConfig;
import com.galmeto.base.bean.Switch;
import com.galmeto.base.bean.UpDataModel;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface ConfigReposity {

    @GET
    Observable<HostConfig> getHostConfig(@Url String url);

    @GET("config/bootImg")
    Observable<BootImg> getBootImg();

    @FormUrlEncoded
    @POST("config/switch")
    Observable<Switch> getSwitchs(@Field("uid") int uid, @Field("name") String name, @Field("version") String version);

    /** The newest version of the app for a platform. */
    @GET("config/version")
    Observable<UpDataModel> getVersion(@Query("platform") String platform, @Query("type") String type);
}
