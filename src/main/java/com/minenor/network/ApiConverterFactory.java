/*
 * Hands Retrofit a response-body converter for every requested type, each built as an
 * HttpResultConverter sharing one Gson, so the status check runs before the target type is
 * decoded.
 */
package com.minenor.network;

import com.google.gson.Gson;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class ApiConverterFactory extends Converter.Factory {
    private final Gson gson;

    public static ApiConverterFactory create() {
        return create(new Gson());
    }
    public static ApiConverterFactory create(Gson gson) {
        return new ApiConverterFactory(gson);
    }

    private ApiConverterFactory(Gson gson) {
        // Fails here rather than at the first response a converter decodes.
        if (gson == null) throw new NullPointerException("gson == null");
        this.gson = gson;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return new HttpResultConverter<>(gson, type);
    }
}
