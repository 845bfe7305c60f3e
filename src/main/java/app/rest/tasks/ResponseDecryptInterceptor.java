package app.rest.tasks;

import app.util.AppUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.Charset;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;

/**
 * Rewrites every response body that is a JSON object with a string "data" field: that field is
 * replaced by the JSON element decoded from its string value. Any other body is passed on as it is.
 */
public final class ResponseDecryptInterceptor implements Interceptor {
    @Override // okhttp3.Interceptor
    public Response intercept(Interceptor.Chain chain) throws IOException {
        BufferedSource requestedSource;
        Buffer bufferCopy;
        Intrinsics.checkNotNullParameter(chain, "chain");
        Response response = chain.proceed(chain.request());
        ResponseBody body = response.body();
        MediaType contentType = body != null ? body.contentType() : null;
        Buffer buffer = null;
        if (body != null) {
            BufferedSource source = body.source();
            if (source != null) {
                // Buffers the entire body so it can be read from a clone while the original source
                // stays intact.
                source.request(Long.MAX_VALUE);
                requestedSource = source;
            } else {
                requestedSource = null;
            }
            if (requestedSource != null) {
                buffer = requestedSource.buffer();
            }
        }
        // A body that is not a JSON object (an error page, an empty or missing body) is passed on
        // unchanged.
        JsonObject responseJson;
        try {
            responseJson = new JsonParser().parse(buffer != null && (bufferCopy = buffer.clone()) != null ? bufferCopy.readString(Charset.forName("UTF-8")) : "").getAsJsonObject();
        } catch (JsonParseException | IllegalStateException e) {
            return response;
        }
        JsonElement jsonElement = responseJson.get("data");
        // So is one whose "data" is missing or not a JSON string.
        if (jsonElement == null || !jsonElement.isJsonPrimitive() || !jsonElement.getAsJsonPrimitive().isString()) {
            return response;
        }
        String encryptedData = jsonElement.getAsString();
        responseJson.remove("data");
        Intrinsics.checkNotNullExpressionValue(encryptedData, "encryptedData");
        // The "data" string is replaced by the element built from it, or by null when it decodes to an empty string
        responseJson.add("data", !Intrinsics.areEqual(AppUtils.decryptString(encryptedData), "\"\"") ? AppUtils.parseJsonElement(encryptedData) : null);
        Response.Builder newBuilder = response.newBuilder();
        // The new body keeps the original content type but carries the rewritten JSON text.
        newBuilder.body(ResponseBody.create(contentType, responseJson.toString()));
        Response newResponse = newBuilder.build();
        Intrinsics.checkNotNullExpressionValue(newResponse, "response.newBuilder()\n  \u2026                 .build()");
        return newResponse;
    }
}
