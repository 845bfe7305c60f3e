/*
 * Retrofit converter factory that offers StringResponseConverter only for methods whose response
 * type is exactly String, and offers nothing for any other type.
 */
package app.auth.network.api;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

public final class ToStringConverterFactory extends Converter.Factory {
    static {
        new ConverterFactoryCompanion(null);
        MediaType.parse("text/plain");
    }

    @Override // retrofit2.Converter.Factory
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Comparing with String.class matches only the raw String type. Returning null tells
        // Retrofit this factory cannot handle the type, so other types fall through to the
        // factories registered after it.
        return Intrinsics.areEqual(String.class, type) ? StringResponseConverter.INSTANCE : null;
    }

    public static final class ConverterFactoryCompanion {
        private ConverterFactoryCompanion() {
        }

        public ConverterFactoryCompanion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
