/*
 * Reads each response body as text and decodes it once as a bare HttpResult to check its status. A
 * status of "false" becomes an ApiException carrying the server message; otherwise the same text
 * is decoded again into the type Retrofit asked for.
 */
package com.minenor.network;

import android.util.Log;

import com.google.gson.Gson;
import com.minenor.network.entity.request.HttpResult;
import com.minenor.network.exception.ApiException;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;

/**
 * <pre>
 *     desc  : 处理返回数据的HttpResultConverter
 * </pre>
 */
class HttpResultConverter<T> implements Converter<ResponseBody, T> {
    private final Gson gson;
    private final Type type;

    HttpResultConverter( Gson gson, Type type) {
        this.gson = gson;
        this.type = type;
    }

    @Override
    public T convert(ResponseBody responseBody) throws IOException {

        // The body stream can be read only once, so the text is kept and parsed twice.
        String response = responseBody.string();
        Log.d("Network", "response>>" + response);

        HttpResult httpResult = gson.fromJson(response, HttpResult.class);
        if (httpResult.getStatus().equals("false")) {
            throw new ApiException(httpResult.getMessage());
        }else {
            return gson.fromJson(response, type);
        }
    }
}
