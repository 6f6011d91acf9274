package com.tencent.cos.xml;

import android.content.Context;
import android.net.Uri;

import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.model.object.PutObjectRequest;
import com.tencent.cos.xml.model.object.PutObjectResult;
import com.tencent.qcloud.core.auth.QCloudCredentialProvider;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Stand-in for the Tencent COS SDK (not served): the object store of this device. A put copies the file into the bucket's folder of the
 * app's storage (cos/&lt;region&gt;/&lt;bucket&gt;/&lt;key&gt;) and answers that copy's address.
 */
public class CosXmlSimpleService {
    private final File root;

    public CosXmlSimpleService(Context context, CosXmlServiceConfig config, QCloudCredentialProvider credentials) {
        root = new File(context.getFilesDir(), "cos/" + config.region);
    }

    public PutObjectResult putObject(PutObjectRequest request) throws CosXmlClientException, CosXmlServiceException {
        File source = new File(request.srcPath);
        if (!source.isFile()) {
            throw new CosXmlClientException(10000, "no file " + request.srcPath);
        }
        File target = new File(root, request.bucket + "/" + request.cosPath);
        try {
            target.getParentFile().mkdirs();
            Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new CosXmlServiceException("InternalError", e.getMessage());
        }
        PutObjectResult result = new PutObjectResult();
        result.accessUrl = Uri.fromFile(target).toString();
        return result;
    }
}
