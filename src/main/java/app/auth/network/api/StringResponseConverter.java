/*
 * Retrofit converter that turns a whole response body into a String through one shared INSTANCE.
 * ResponseBody.string reads the body fully into memory and then closes it.
 */
package app.auth.network.api;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Converter;

final class StringResponseConverter<F, T> implements Converter<ResponseBody, String> {
    public static final StringResponseConverter INSTANCE = new StringResponseConverter();

    StringResponseConverter() {
    }

    @Override // retrofit2.Converter
    public final String convert(ResponseBody responseBody) throws IOException {
        return responseBody.string();
    }
}
