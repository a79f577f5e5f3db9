/*
 * Declares the Retrofit endpoints the app calls. Each method takes its endpoint through @Url,
 * which replaces the base URL's path, or the whole base URL when absolute. Most calls pass a
 * single 'param' query value, and the flysheet calls send an XML body. The return type picks the
 * converter: String goes through scalars, ResponseBody stays raw, and model types go to the XML or
 * JSON converter registered on the client that created the proxy.
 */
package api;

import model.DistanceMatrixAPI.DistanceMatrixModel;
import model.DocumentType;
import model.ModelResponseXML.FlysheetStructureResponse;
import model.ModelResponseXML.LOVResponse;
import model.ModelResponseXML.UserResponse;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface ApiInterface {

    @GET
    Call<UserResponse> getLoginResponse(@Url String url, @Query("param") String param);

    @GET
    Call<String> createInvoiceNew(@Url String url, @Query("param") String param);

    @GET
    Call<String> createInvoice(@Url String url, @Query("param") String param);

    @GET
    Call<DocumentType> getDocumentTypes(@Url String url, @Query("param") String param);

    @FormUrlEncoded
    @POST()
    @Headers("Content-Type: application/x-www-form-urlencoded")
    Call<String> uploadDocumentToServer(
            @Url String url,
            @Field("username") String username,
            @Field("password") String password,
            @Field("documentId") String documentId,
            @Field("documentTypeId") String documentTypeId,
            @Field("fileName") String fileName,
            @Field("encodedData") String encodedData);

    @GET
    Call<FlysheetStructureResponse> getFlysheetStructure(@Url String url, @Query("param") String param);

    /**
     * The Json annotation steers AnnotatedConverterFactory to Gson for this call alone.
     */
    @AnnotatedConverterFactory.Json
    @GET
    Call<DistanceMatrixModel> getNavigationDistanceMatrixInfo(
            @Url String route,
            @Query("origins") String origins,
            @Query("destinations") String destinations,
            @Query("key") String key
    );

    /**
     * The two markers parameters are added in argument order, giving two markers entries in the
     * query string. The result is an unparsed ResponseBody, which the caller must close.
     */
    @GET
    Call<ResponseBody> getNavigationPathImageData(
            @Url String route,
            @Query("zoom") String zoom,
            @Query("size") String size,
            @Query("maptype") String mapType,
            @Query("markers") String srcAddress,
            @Query("markers") String destAddress,
            @Query("path") String path,
            @Query("key") String key
    );

    /**
     * The caller builds the RequestBody; with the flysheet clients, the identifying headers come
     * from their interceptors rather than from this method.
     */
    @Headers("Content-Type: application/xml")
    @POST
    Call<LOVResponse> getAllocationLOV(
            @Url String url,
            @Body RequestBody body
    );

    @Headers("Content-Type: application/xml")
    @POST
    Call<String> insertFlysheetData(
            @Url String url,
            @Body RequestBody body
    );

    @Headers("Content-Type: application/xml")
    @PUT
    Call<String> updateFlysheetData(
            @Url String url,
            @Body RequestBody body
    );

    @HTTP(method = "DELETE", hasBody = true)
    @Headers("Content-Type: application/xml")
    Call<String> deleteFlysheetData(
            @Url String url,
            @Body RequestBody body
    );
}
