/*
 * Helpers for subclasses that build OkHttp request bodies: a JSON body from a JSONObject, and a
 * single multipart form part for an image file.
 */
package com.welvafen.base.net;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

public abstract class HBaseRequest {

    /**
     * @param jsonObject json请求体
     */
    protected RequestBody getRequestBody(JSONObject jsonObject) {
        // A null object becomes an empty JSON object, so the body is {} instead of failing.
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }

        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        return RequestBody.create(mediaType,jsonObject.toString());
    }

    /**
     * 上传图片
     */
    protected MultipartBody.Part getRequestBodyImage(File file) {
        MultipartBody.Builder builder=new MultipartBody.Builder().setType(MultipartBody.FORM);

        // The content type is image/jpg whatever the file's actual format; the file is read when
        // the body is written, not here.
        RequestBody body = RequestBody.create(MediaType.parse("image/jpg"), file);
        builder.addFormDataPart("photoimage", file.getName(), body);
        MultipartBody multipartBody= builder.build();
        // The multipart body is built only to extract the part. Index 0 is the one part added
        // above, under field photoimage with the file's name.
        MultipartBody.Part part = multipartBody.part(0);
        return part;
    }


}
