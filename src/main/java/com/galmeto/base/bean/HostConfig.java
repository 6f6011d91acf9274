package com.galmeto.base.bean;

/**
 * The host config: the API host and the static (web page) host.
 */
public class HostConfig {
    public String api_host;
    public String static_host;
}
