package com.galmeto.base.config;

/**
 * Names the HTTP settings of uploads (the maker's HTTP library reads them from this class).
 */
public class UploadHttpConfig {
}
