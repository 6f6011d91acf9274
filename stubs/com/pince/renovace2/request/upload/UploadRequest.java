package com.pince.renovace2.request.upload;

import com.pince.frame.mvvm.architecture.ReposityManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Stand-in for the maker's HTTP library (com.pince.renovace2): a multipart upload of files and
 * text fields, posted through OkHttp (the repositories' client); the listener hears the answer on
 * OkHttp's thread. The config class names the maker's HTTP settings; this client has its own.
 */
public class UploadRequest {

    public static class FileInput {
        final File file;
        final String name;
        final MediaType type;

        public FileInput(File file, String name, MediaType type) {
            this.file = file;
            this.name = name;
            this.type = type;
        }
    }

    private String url;
    private final List<FileInput> files = new ArrayList<>();
    private final Map<String, String> params = new LinkedHashMap<>();

    public UploadRequest(Class<?> config) {
    }

    public UploadRequest url(String url) {
        this.url = url;
        return this;
    }

    public UploadRequest addFile(FileInput input) {
        files.add(input);
        return this;
    }

    public UploadRequest addParam(String name, String value) {
        params.put(name, value);
        return this;
    }

    public void upload(final UploadListener listener) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> param : params.entrySet()) {
            body.addFormDataPart(param.getKey(), param.getValue());
        }
        for (FileInput input : files) {
            body.addFormDataPart(input.name, input.file.getName(), RequestBody.create(input.type, input.file));
        }
        Request request = new Request.Builder().url(url).post(body.build()).build();
        ReposityManager.getInstance().getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onError(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                listener.onResponse(response);
            }
        });
    }
}
