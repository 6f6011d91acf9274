package com.galmeto.base.service.config;

import com.galmeto.base.bean.BootImg;
import com.galmeto.base.bean.HostConfig;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface ConfigReposity {

    @GET
    Observable<HostConfig> getHostConfig(@Url String url);

    @GET("config/bootImg")
    Observable<BootImg> getBootImg();
}
