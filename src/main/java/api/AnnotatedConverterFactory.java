/*
 * Chooses which registered converter factory reads each Retrofit response body. The Builder
 * collects annotation-to-factory pairs, and build hands a copy of them to the factory. For each
 * call, responseBodyConverter looks up that call's annotations in the map, starting from the
 * factory registered for Xml.
 */
package api;

import java.lang.annotation.Annotation;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Picks the converter for a response by the call's annotation: {@link Json} or {@link Xml}. A call with neither is
 * read as XML.
 */
public class AnnotatedConverterFactory extends Converter.Factory {

    @Retention(RetentionPolicy.RUNTIME)
    public @interface Xml {
    }

    @Retention(RetentionPolicy.RUNTIME)
    public @interface Json {
    }

    private final Map<Class<? extends Annotation>, Converter.Factory> mFactories;

    private AnnotatedConverterFactory(Map<Class<? extends Annotation>, Converter.Factory> factories) {
        // The map is copied, so adding to the builder after build does not change a factory that
        // is already built.
        mFactories = new LinkedHashMap<>(factories);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // If no factory was registered under Xml and no annotation matches, this stays null and
        // null is returned, so Retrofit moves on to its next converter factory.
        Converter.Factory factory = mFactories.get(Xml.class);
        for (Annotation annotation : annotations) {
            // When several annotations have factories, the last match in the array wins.
            if (mFactories.containsKey(annotation.annotationType())) {
                factory = mFactories.get(annotation.annotationType());
            }
        }
        return factory == null ? null : factory.responseBodyConverter(type, annotations, retrofit);
    }

    public static class Builder {

        private final Map<Class<? extends Annotation>, Converter.Factory> mFactories = new LinkedHashMap<>();

        /**
         * Adding the same annotation twice replaces its factory.
         */
        public Builder add(Class<? extends Annotation> annotation, Converter.Factory factory) {
            mFactories.put(annotation, factory);
            return this;
        }

        public AnnotatedConverterFactory build() {
            return new AnnotatedConverterFactory(mFactories);
        }
    }
}
