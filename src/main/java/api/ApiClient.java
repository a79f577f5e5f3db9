/*
 * Builds Retrofit clients for the configured server, each backed by an OkHttpClient with the same
 * setup. That setup is optional default-trust TLS, optional proxy authentication, body logging
 * with secret headers redacted, a ConnectivityInterceptor, ten-minute timeouts and redirect
 * following. The two flysheet variants add an application interceptor that puts encrypted login
 * headers and record identifiers on every request. The base URL and proxy flag are read from
 * AppSingleton when a client is built, while login and proxy credentials are read on each request.
 * Every builder stores its result in the shared static retrofit field, which onSettingsChanged
 * clears.
 */
package api;

import api.Interceptors.ConnectivityInterceptor;

import java.io.IOException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import model.AppSingleton;

import okhttp3.Authenticator;
import okhttp3.Credentials;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;
import okhttp3.logging.HttpLoggingInterceptor;

import org.simpleframework.xml.convert.AnnotationStrategy;
import org.simpleframework.xml.core.Persister;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

import util.ApplicationUtils;

public class ApiClient implements ApiListener {

    /**
     * Results of isServerUrlHttpsORHttp; getServerName adds a scheme only for PROTOCOL_NONE.
     */
    private static final int PROTOCOL_NONE = -1;
    private static final int PROTOCOL_HTTP = 0;
    private static final int PROTOCOL_HTTPS = 1;

    /**
     * Only HTTP_TYPE_UNSAFE (2) triggers setOkHttpClientUnsafe; HTTP_TYPE_SAFE (1) or any other
     * value leaves OkHttp's own TLS defaults in place.
     */
    private static final int HTTP_TYPE_UNSAFE = 2;
    public static final int HTTP_TYPE_SAFE = 1;

    /**
     * Holds the last Retrofit built by any of the three public builders; each build overwrites it,
     * and onSettingsChanged resets it to null.
     */
    private static Retrofit retrofit = null;

    /**
     * The scalars converter is registered first, so String and primitive-wrapper results never
     * reach the annotated factory, which picks Simple XML or Gson from the method's Xml or Json
     * annotation. getBaseUrl is evaluated here, so a later server change needs a new client.
     */
    public static Retrofit getDefaultClient(int httpType) {
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder()
                .baseUrl(getBaseUrl())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(new AnnotatedConverterFactory.Builder()
                        .add(AnnotatedConverterFactory.Xml.class, SimpleXmlConverterFactory.createNonStrict(new Persister(new AnnotationStrategy())))
                        .add(AnnotatedConverterFactory.Json.class, GsonConverterFactory.create())
                        .build());

        // A null client means building it threw; Retrofit then uses a plain OkHttpClient of its
        // own, without the proxy, logging, interceptor or timeout setup.
        OkHttpClient okHttpClient = provideDefaultOkHttpClient(httpType);

        if (okHttpClient != null) {
            retrofitBuilder.client(okHttpClient);
        }

        retrofit = retrofitBuilder.build();
        return retrofit;
    }

    /**
     * Any exception while building is swallowed and reported to the caller as null.
     */
    private static OkHttpClient provideDefaultOkHttpClient(int httpType) {
        try {
            OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();

            if (httpType == HTTP_TYPE_UNSAFE) {
                setOkHttpClientUnsafe(okHttpClientBuilder);
            }

            // The proxy flag is read once, at build time; the credentials themselves are read
            // inside the authenticator on each challenge.
            if (AppSingleton.getInstance().isProxyEnabled()) {
                addProxyAuthenticator(okHttpClientBuilder);
            }

            // Registered as a network interceptor so it logs the request as sent, after the
            // application interceptors have added their headers; redaction hides those header
            // values in the log only.
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
            interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            interceptor.redactHeader("password");
            interceptor.redactHeader("Proxy-Authorization");
            okHttpClientBuilder.networkInterceptors().add(interceptor);
            // As an application interceptor it runs once per call, before network activity, and is
            // not repeated for redirects.
            okHttpClientBuilder.addInterceptor(new ConnectivityInterceptor());

            // Each phase gets 600 seconds, i.e. ten minutes. callTimeout bounds the whole call,
            // including redirects and retries, so it caps the other three combined.
            okHttpClientBuilder.readTimeout(60 * 10, TimeUnit.SECONDS);
            okHttpClientBuilder.connectTimeout(60 * 10, TimeUnit.SECONDS);
            okHttpClientBuilder.callTimeout(60 * 10, TimeUnit.SECONDS);
            okHttpClientBuilder.writeTimeout(60 * 10, TimeUnit.SECONDS);

            // followSslRedirects also allows redirects that switch between http and https.
            okHttpClientBuilder.followRedirects(true);
            okHttpClientBuilder.followSslRedirects(true);

            return okHttpClientBuilder.build();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Works like getDefaultClient, but only the non-strict Simple XML converter follows scalars,
     * so non-String responses are parsed as XML and tolerate unknown or missing elements.
     */
    public static Retrofit getRetrofitClientForFlysheetLOV(int httpType, String lovOraseq) {
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder()
                .baseUrl(getBaseUrl())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(SimpleXmlConverterFactory.createNonStrict(new Persister(new AnnotationStrategy())));

        // lovOraseq is captured by the interceptor, so a client built here serves one LOV sequence
        // for its whole lifetime.
        OkHttpClient okHttpClientForFlysheetLOVData = provideOkHttpClientForFlysheetLOVData(httpType, lovOraseq);

        if (okHttpClientForFlysheetLOVData != null) {
            retrofitBuilder.client(okHttpClientForFlysheetLOVData);
        }

        retrofit = retrofitBuilder.build();
        return retrofit;
    }

    /**
     * Mirrors provideDefaultOkHttpClient, except that the LOV header interceptor is added ahead of
     * ConnectivityInterceptor.
     */
    private static OkHttpClient provideOkHttpClientForFlysheetLOVData(int httpType, String lovOraseq) {
        try {
            OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();

            if (httpType == HTTP_TYPE_UNSAFE) {
                setOkHttpClientUnsafe(okHttpClientBuilder);
            }

            if (AppSingleton.getInstance().isProxyEnabled()) {
                addProxyAuthenticator(okHttpClientBuilder);
            }

            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
            interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            interceptor.redactHeader("password");
            interceptor.redactHeader("Proxy-Authorization");
            okHttpClientBuilder.networkInterceptors().add(interceptor);

            // Added before ConnectivityInterceptor, so the headers are already on the request when
            // it runs; the logging interceptor also sees them, with the password value redacted.
            okHttpClientBuilder.interceptors().add(getInterceptorForFieldLOV(lovOraseq));
            okHttpClientBuilder.addInterceptor(new ConnectivityInterceptor());

            okHttpClientBuilder.readTimeout(60 * 10, TimeUnit.SECONDS);
            okHttpClientBuilder.connectTimeout(60 * 10, TimeUnit.SECONDS);
            okHttpClientBuilder.callTimeout(60 * 10, TimeUnit.SECONDS);
            okHttpClientBuilder.writeTimeout(60 * 10, TimeUnit.SECONDS);

            okHttpClientBuilder.followRedirects(true);
            okHttpClientBuilder.followSslRedirects(true);

            return okHttpClientBuilder.build();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * lovOraseq is fixed when the client is built. Credentials are read from AppSingleton on every
     * request, so a changed login applies without rebuilding. header() replaces any existing value
     * with the same name.
     */
    private static Interceptor getInterceptorForFieldLOV(String lovOraseq) {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request original = chain.request();
                Request.Builder requestBuilder = original.newBuilder();
                String username = ApplicationUtils.getEncryptedString(AppSingleton.getInstance().getCachedTenantIdWithUsername());
                String password = ApplicationUtils.getEncryptedString(AppSingleton.getInstance().getCachedPassWord());
                String encryptedLovOraseq = ApplicationUtils.getEncryptedString(lovOraseq);
                requestBuilder.header("username", username);
                requestBuilder.header("password", password);
                requestBuilder.header("LOVOraseq", encryptedLovOraseq);
                Request request = requestBuilder.build();
                return chain.proceed(request);
            }
        };
    }

    /**
     * Works like getRetrofitClientForFlysheetLOV, but the client carries both a document and a
     * flysheet sequence, fixed for its lifetime.
     */
    public static Retrofit getRetrofitClientForFlysheetFieldOperation(int httpType, String docOraSeq, String flysheetOraseq) {
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder()
                .baseUrl(getBaseUrl())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(SimpleXmlConverterFactory.createNonStrict(new Persister(new AnnotationStrategy())));

        OkHttpClient okHttpClientForFlysheetFieldOperation = provideOkHttpClientForFlysheetFieldOperation(httpType, docOraSeq, flysheetOraseq);

        if (okHttpClientForFlysheetFieldOperation != null) {
            retrofitBuilder.client(okHttpClientForFlysheetFieldOperation);
        }

        retrofit = retrofitBuilder.build();
        return retrofit;
    }

    private static OkHttpClient provideOkHttpClientForFlysheetFieldOperation(int httpType, String docOraseq, String flysheetOraseq) {
        try {
            OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();

            if (httpType == HTTP_TYPE_UNSAFE) {
                setOkHttpClientUnsafe(okHttpClientBuilder);
            }

            if (AppSingleton.getInstance().isProxyEnabled()) {
                addProxyAuthenticator(okHttpClientBuilder);
            }

            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
            interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            interceptor.redactHeader("password");
            interceptor.redactHeader("Proxy-Authorization");
            okHttpClientBuilder.networkInterceptors().add(interceptor);

            okHttpClientBuilder.interceptors().add(getInterceptorForFlysheetFieldOperation(docOraseq, flysheetOraseq));
            okHttpClientBuilder.addInterceptor(new ConnectivityInterceptor());

            okHttpClientBuilder.readTimeout(60 * 10, TimeUnit.SECONDS);
            okHttpClientBuilder.connectTimeout(60 * 10, TimeUnit.SECONDS);
            okHttpClientBuilder.callTimeout(60 * 10, TimeUnit.SECONDS);
            okHttpClientBuilder.writeTimeout(60 * 10, TimeUnit.SECONDS);

            okHttpClientBuilder.followRedirects(true);
            okHttpClientBuilder.followSslRedirects(true);

            return okHttpClientBuilder.build();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Follows the LOV interceptor's pattern but carries two record identifiers. Each passes
     * through getEncryptedString separately and is sent as DocOraseq and docflysheetoraseq,
     * alongside the login headers.
     */
    private static Interceptor getInterceptorForFlysheetFieldOperation(String docOraseq, String flysheetOraseq) {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request original = chain.request();
                Request.Builder requestBuilder = original.newBuilder();
                String username = ApplicationUtils.getEncryptedString(AppSingleton.getInstance().getCachedTenantIdWithUsername());
                String password = ApplicationUtils.getEncryptedString(AppSingleton.getInstance().getCachedPassWord());
                String docOraseqNew = ApplicationUtils.getEncryptedString(docOraseq);
                String flysheetOraseqNew = ApplicationUtils.getEncryptedString(flysheetOraseq);
                requestBuilder.header("username", username);
                requestBuilder.header("password", password);
                requestBuilder.header("DocOraseq", docOraseqNew);
                requestBuilder.header("docflysheetoraseq", flysheetOraseqNew);
                Request request = requestBuilder.build();
                return chain.proceed(request);
            }
        };
    }

    /**
     * Builds a TLS SSLContext around the platform's default X509 trust manager, so certificates
     * are validated against the system trust store. Any failure, including finding no X509
     * manager, leaves the builder's TLS settings unchanged.
     */
    private static void setOkHttpClientUnsafe(OkHttpClient.Builder okHttpClientBuilder) {
        try {
            // Use the platform's default trust manager to validate certificate chains
            final TrustManagerFactory trustManagerFactory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the platform's default trusted certificates.
            trustManagerFactory.init((KeyStore) null);
            X509TrustManager x509TrustManager = null;
            for (TrustManager trustManager : trustManagerFactory.getTrustManagers()) {
                if (trustManager instanceof X509TrustManager) {
                    x509TrustManager = (X509TrustManager) trustManager;
                    break;
                }
            }
            if (x509TrustManager == null) {
                return;
            }

            // Install the default trust manager
            final SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[]{x509TrustManager}, new SecureRandom());
            // Create an ssl socket factory with the default trust manager
            final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

            // OkHttp takes the trust manager together with the socket factory so its
            // certificate-chain handling uses the same trust store.
            okHttpClientBuilder.sslSocketFactory(sslSocketFactory, x509TrustManager);
        } catch (Exception ignored) {
        }
    }

    /**
     * OkHttp calls this after a 407 from the proxy; the returned request is retried with a Basic
     * Proxy-Authorization header built from the current AppSingleton proxy credentials.
     */
    private static void addProxyAuthenticator(OkHttpClient.Builder okHttpClientBuilder) {
        okHttpClientBuilder.proxyAuthenticator(new Authenticator() {
            @Override
            public Request authenticate(Route route, Response response) {
                String credentials = Credentials.basic(AppSingleton.getInstance().getProxyUsername(), AppSingleton.getInstance().getProxyPassword());
                // The proxy already refused these credentials: give up and hand on its 407.
                if (credentials.equals(response.request().header("Proxy-Authorization"))) {
                    return null;
                }
                return response.request().newBuilder()
                        .header("Proxy-Authorization", credentials)
                        .build();
            }
        });
    }

    private static String getBaseUrl() {
        return getServerName() + "/";
    }

    private static String getServerName() {
        String serverName = AppSingleton.getInstance().getServerName();
        switch (isServerUrlHttpsORHttp(serverName)) {
            case PROTOCOL_HTTP:
            case PROTOCOL_HTTPS: {
                return serverName;
            }

            case PROTOCOL_NONE: {
                return "http://" + serverName;
            }
        }
        return null;
    }

    /**
     * Prefix matching is case-sensitive, and a null serverName throws NullPointerException here.
     */
    private static int isServerUrlHttpsORHttp(String serverName) {
        if (serverName.startsWith("https://")) {
            return PROTOCOL_HTTPS;
        } else if (serverName.startsWith("http://")) {
            return PROTOCOL_HTTP;
        } else {
            return PROTOCOL_NONE;
        }
    }

    /**
     * Only the stored reference is dropped; clients already handed out keep their old base URL and
     * settings.
     */
    @Override
    public void onSettingsChanged() {
        retrofit = null;
    }
}
