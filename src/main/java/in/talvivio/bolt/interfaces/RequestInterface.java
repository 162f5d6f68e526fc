/*
 * Retrofit declaration of the server API, where each method maps one endpoint relative to the base
 * URL and binds its arguments to path segments, query parameters, headers or bodies. Each method
 * returns an unexecuted Call that the caller must execute or enqueue. Results come back as raw
 * ResponseBody, plain Gson types, or a ResponseModel wrapping a typed POJO. Several endpoints are
 * declared more than once with different parameters or result types, and the constants name the
 * status codes the API uses.
 */
package in.talvivio.bolt.interfaces;

import com.google.gson.JsonArray;

import in.talvivio.bolt.boltPojos.BoltAppConfigResponsePojo;
import in.talvivio.bolt.boltPojos.BoltBottomSheetPojo;
import in.talvivio.bolt.boltPojos.BoltDevicePathPojo;
import in.talvivio.bolt.boltPojos.BoltFollowerPathPojo;
import in.talvivio.bolt.boltPojos.BoltForgotPassResponse;
import in.talvivio.bolt.boltPojos.BoltGeofencePojo;
import in.talvivio.bolt.boltPojos.BoltLoadUnloadRequestPojo;
import in.talvivio.bolt.boltPojos.BoltLoadUnloadResponsePojo;
import in.talvivio.bolt.boltPojos.BoltNotificationFilterPojo;
import in.talvivio.bolt.boltPojos.BoltPaymentHistoryPojo;
import in.talvivio.bolt.boltPojos.BoltReportPathPojo;
import in.talvivio.bolt.boltPojos.BoltStopReportPojo;
import in.talvivio.bolt.boltPojos.BoltSummaryReportPojo;
import in.talvivio.bolt.boltPojos.BoltTripReportPojo;
import in.talvivio.bolt.boltPojos.BoltUserConfigResponsePojo;
import in.talvivio.bolt.boltPojos.BoltVehicleInfoUpdateResponsePojo;
import in.talvivio.bolt.boltPojos.CombinedDataResponsePojo;
import in.talvivio.bolt.boltPojos.CombinedSingleDataPojo;
import in.talvivio.bolt.boltPojos.DevicesResponse;
import in.talvivio.bolt.boltPojos.Fields;
import in.talvivio.bolt.boltPojos.Fitter;
import in.talvivio.bolt.boltPojos.GeofenceResponse;
import in.talvivio.bolt.boltPojos.LastIgnitionTimePojo;
import in.talvivio.bolt.boltPojos.LoginSessionResponse;
import in.talvivio.bolt.boltPojos.NetworkPojo;
import in.talvivio.bolt.boltPojos.NotificationFilterResponse;
import in.talvivio.bolt.boltPojos.NotificationResponse;
import in.talvivio.bolt.boltPojos.ParkingModeSchedulerPojo;
import in.talvivio.bolt.boltPojos.UpdateProfileResponsePojo;
import in.talvivio.bolt.boltPojos.UserDetails;
import in.talvivio.bolt.retrofit.ResponseModel;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface RequestInterface {

    int RESPONSE_SUCCESS = 200;
    int NO_DATA_ON_SERVER = 204;
    int BAD_REQUEST = 400;
    int UNAUTHORIZED = 401;
    /**
     * HTTP 412 is Precondition Failed; here it is given the name of an expired token.
     */
    int TOKEN_EXPIRED = 412;
    int INTERNAL_SERVER_ERROR = 500;
    int SERVER_DOWN = 503;
    /**
     * 600 is outside the standard HTTP status range, so a server reply will not carry it; it names
     * the case where no reply arrived.
     */
    int INTERNET_FAILURE = 600;
    /**
     * HTTP 202 (Accepted), kept as a second success code beside 200.
     */
    int ANOTHER_RESPONSE_SUCCESS = 202;

    /**
     * Retrofit URL-encodes each path value by default, so a username containing '/' stays a single
     * segment.
     */
    @GET("access/{country_code}/{username}/{app_name}")
    Call<ResponseBody> checkUserEntry(@Path("country_code") String countryCode,
                                      @Path("username") String username,
                                      @Path("app_name") String appName);

    @HTTP(method = "DELETE", path = "permissions", hasBody = true)
    Call<ResponseBody> unlinkGeofence(@Body LinkedHashMap<String, Integer> data);

    @POST("session")
    @FormUrlEncoded
    Call<ResponseBody> sessionRequest(@FieldMap HashMap<String, Object> data);

    @POST("register")
    Call<ResponseBody> registerUser(@Body HashMap<String, Object> hashMap);

    @POST("registerNew")
    Call<ResponseBody> registerUserStrack(@Body HashMap<String, Object> hashMap);

    @POST("login")
    Call<ResponseModel<LoginSessionResponse>> sendLoginResponse(@Body HashMap<String, Object> data);

    @GET("devices")
    Call<ResponseModel<List<DevicesResponse>>> newGetDevices();

    @GET("getAppConfig")
    Call<ResponseModel<BoltAppConfigResponsePojo>> checkAppVersion();

    @DELETE("geofences/{geofenceId}")
    Call<ResponseBody> deleteGeofence(@Path("geofenceId") int geofenceId);

    @PUT("geofences/{geofenceId}")
    Call<ResponseBody> updateGeofence(@Body BoltGeofencePojo geofenceData,
                                      @Path("geofenceId") int geofenceId);

    /**
     * Same endpoint as getUserGeofences; only the query key differs, filtering by device instead
     * of by user.
     */
    @GET("geofences")
    Call<List<GeofenceResponse>> getDeviceGeofences(@Query("deviceId") int deviceId);

    @POST("geofences")
    Call<ResponseBody> saveGeofence(@Body BoltGeofencePojo geofenceData);

    @GET("geofences")
    Call<List<GeofenceResponse>> getUserGeofences(@Query("userId") int userId);

    @POST("permissions")
    Call<ResponseBody> linkGeofence(@Body LinkedHashMap<String, Integer> data);

    /**
     * Query parameters follow the LinkedHashMap's insertion order, and the NetworkPojo goes in the
     * request body.
     */
    @POST("geolocate")
    Call<ResponseBody> getLBSLocations(@QueryMap LinkedHashMap<String, String> queryHash,
                                       @Body NetworkPojo data);

    /**
     * Authorization and Accept headers are supplied on every call; the reply is parsed into a Gson
     * JsonArray without a typed model.
     */
    @GET("positions")
    Call<JsonArray> getPositions(@Header("authorization") String authorization,
                                 @Header("accept") String accept);

    @PUT("notifications/{userId}")
    Call<ResponseBody> notifyNotiFilterChanges(@Path("userId") String userId,
                                               @Body HashMap<String, Object> data);

    @GET("notifications")
    Call<List<NotificationFilterResponse>> getActivatedNotiAgainstUser
            (@Query("userId") String userId);

    /**
     * Same path filtered by an all query parameter instead of a user id.
     */
    @GET("notifications")
    Call<List<NotificationFilterResponse>> getAllNotificationFilterList
            (@Query("all") String all);

    @GET("notifications")
    Call<List<BoltNotificationFilterPojo>> getNotificationFilterRequests();

    /**
     * The session cookie is passed explicitly as a header rather than read from a cookie store.
     */
    @DELETE("session")
    Call<ResponseBody> deteteSessionRequest
            (@Header("Cookie") String cookie);

    @GET("reports/events/{deviceId}")
    Call<ResponseModel<List<NotificationResponse>>> getNotifications(@Path("deviceId") String deviceId);

    /**
     * Adds a before query parameter to the getNotifications path; a null before is dropped, so the
     * request matches getNotifications.
     */
    @GET("reports/events/{deviceId}")
    Call<ResponseModel<List<NotificationResponse>>> getNotificationsBefore(@Path("deviceId") String deviceId,
                                                                           @Query("before") String before);

    @PATCH("newdevices")
    Call<ResponseBody> patchDevicesNew(@Body HashMap<String, Object> data);

    @POST("devices")
    Call<ResponseModel<DevicesResponse>> saveDevices(@Body HashMap<String, Object> data);

    @POST("newdevices")
    Call<ResponseModel<DevicesResponse>> saveDevicesNew(@Body HashMap<String, Object> data);

    /**
     * Shares the devices/{deviceId} PUT with updateDeviceData, but sends a whole DevicesResponse
     * and takes an int id.
     */
    @PUT("devices/{deviceId}")
    Call<ResponseBody> updateBoltTrackerData(@Path("deviceId") int deviceId,
                                             @Body DevicesResponse devicesResponse);

    @PUT("notifications/{notificationId}")
    Call<ResponseBody> updateNotificationFilterStatus(@Path("notificationId") int notificationId,
                                                      @Body BoltNotificationFilterPojo notiFilter);

    @PUT("resetDistance/{deviceId}")
    Call<ResponseBody> resetOdometerReading(@Path("deviceId") int deviceId,
                                            @Body HashMap<String, String> data);

    @POST("owlMode")
    Call<ResponseBody> owlMode(@Body Fields fields);

    /**
     * Same PUT target as updateBoltTrackerData, with a String id, an extraFields query value and a
     * map body instead of a device object.
     */
    @PUT("devices/{deviceId}")
    Call<ResponseBody> updateDeviceData(@Path("deviceId") String deviceId,
                                        @Query("extraFields") String extraFields,
                                        @Body HashMap<String, String> extraFieldsAndOthers);

    @POST("loginInfo/{id}")
    Call<ResponseBody> getLoginInfoRequest(@Path("id") String id);

    @GET("getDriversForDeviceId/{deviceId}")
    Call<ResponseModel<List<DriverDetails>>> getDriverDetails(@Path("deviceId") int deviceId);

    @GET("userConfig/{userId}")
    Call<ResponseModel<BoltUserConfigResponsePojo>> userConfigRequest(@Path("userId")
                                                                              String userId);

    @GET("path/{deviceId}")
    Call<ResponseModel<List<BoltDevicePathPojo>>> getDevicePath(@Path("deviceId") String deviceId);

    @GET("ignitionOff/{userId}")
    Call<ResponseModel<List<LastIgnitionTimePojo>>> getLastIgnitiontime(@Path("userId") String userId);

    @PUT("redis/scheduling")
    Call<ResponseBody> sendParkingModeSchedulerDetails(@Body List<ParkingModeSchedulerPojo> data);

    @GET("redis/scheduling/{deviceId}")
    Call<ResponseModel<List<ParkingModeSchedulerPojo>>> getParkingModeSchedulerDetails(@Path("deviceId") String deviceId);

    /**
     * Both dates are path segments and are URL-encoded, so characters such as ':' or ' ' in them
     * are escaped.
     */
    @GET("followerPath/{deviceId}/{dateFrom}/{dateTo}")
    Call<ResponseModel<List<BoltFollowerPathPojo>>> getFollowerPath(@Path("deviceId") String deviceId, @Path("dateFrom") String dateFrom, @Path("dateTo") String dateTo);

    @GET("users/hierarchy/{userId}")
    Call<ResponseBody> getUserHierarchy(@Path("userId") String userId);

    @GET("devicePopupDetails/{deviceId}/{date}")
    Call<ResponseModel<BoltBottomSheetPojo>> getBottomSheetItems(@Path("deviceId") String deviceId, @Path("date") String date);

    @GET("route/{deviceId}/{dateFrom}/{dateTo}")
    Call<ResponseModel<List<BoltReportPathPojo>>> getReportPath(@Path("deviceId") String deviceId, @Path("dateFrom") String dateFrom, @Path("dateTo") String dateTo);

    @GET("reports/summary/{deviceId}/{dateFrom}/{dateTo}")
    Call<ResponseModel<List<BoltSummaryReportPojo>>> getSummaryReports(@Path("deviceId") String deviceId,
                                                                       @Path("dateFrom") String dateFrom,
                                                                       @Path("dateTo") String dateTo);

    @GET("reports/stops/{deviceId}/{dateFrom}/{dateTo}")
    Call<ResponseModel<List<BoltStopReportPojo>>> getStopReports(@Path("deviceId") String deviceId,
                                                                 @Path("dateFrom") String dateFrom,
                                                                 @Path("dateTo") String dateTo);

    @GET("reports/trips/{deviceId}/{dateFrom}/{dateTo}")
    Call<ResponseModel<List<BoltTripReportPojo>>> getTripReports(@Path("deviceId") String deviceId,
                                                                 @Path("dateFrom") String dateFrom,
                                                                 @Path("dateTo") String dateTo);


    /**
     * Same route path as getReportPath, with an extra duration segment and an int device id.
     */
    @GET("route/{deviceId}/{dateFrom}/{dateTo}/{duration}")
    Call<ResponseModel<List<BoltReportPathPojo>>> getPlaybackPath(@Path("deviceId") int deviceId, @Path("dateFrom") String dateFrom, @Path("dateTo") String dateTo, @Path("duration") String duration);

    @POST("parkingMode")
    Call<ResponseModel<Boolean>> parkingModeRequest(@Body HashMap<String, String> data);

    @GET("path/{deviceId}/{daily}")
    Call<ResponseModel<List<BoltDevicePathPojo>>> getDevicePathDaily(@Path("deviceId") String deviceId, @Path("daily") String daily);

    @GET("networkDetails/{deviceId}")
    Call<ResponseModel<NetworkPojo>> getNetworkDetails(@Path("deviceId") String deviceId);

    /**
     * Shares the sendOTP path with resendOtp but without the trailing app name segment, so the two
     * reach different routes.
     */
    @GET("sendOTP/{code}/{mobile}")
    Call<ResponseModel<String>> resendOtpViaCall(@Path("code") String countryCode, @Path("mobile") String mobileNo);

    @GET("sendOTP/{code}/{mobile}/{app_name}")
    Call<ResponseModel<String>> resendOtp(@Path("code") String countryCode, @Path("mobile") String mobileNo, @Path("app_name") String appName);

    @GET("getUserDetail/{username}")
    Call<ResponseModel<List<UserDetails>>> getUserDetails(@Path("username") String username);

    /**
     * The token travels as the Authorization header on this call only; calls without an explicit
     * header send none from this interface.
     */
    @GET("fitterDetails/{fitterId}")
    Call<ResponseModel<List<Fitter>>> getFitterDetails(@Header("Authorization") String token, @Path("fitterId") String fitterId);

    @Multipart
    @POST("userDocs")
    Call<ResponseModel<String>> uploadMultipleWithParams(@PartMap Map<String, RequestBody> data, @Part List<MultipartBody.Part> files);


    /**
     * Same multipart layout as uploadMultipleWithParams, with a raw reply instead of a
     * ResponseModel.
     */
    @Multipart
    @POST("uploadDocs/tms_loading")
    Call<ResponseBody> uploadLoadUnloadImages(@PartMap Map<String, RequestBody> data, @Part List<MultipartBody.Part> files);

    @POST("tms/loading")
    Call<ResponseModel<BoltLoadUnloadResponsePojo>> loadUnloadRequest(@Body BoltLoadUnloadRequestPojo data);

    @GET("userDocs/{userId}")
    Call<ResponseBody> getImagesList(@Path("userId") String userId);

    /**
     * picName is URL-encoded as one segment, so a '/' inside it cannot reach another path.
     */
    @GET("userDocs/{userId}/{picName}")
    Call<ResponseBody> getImage(@Path("userId") String userId, @Path("picName") String picName);

    @GET("vehicleModes/{userId}")
    Call<ResponseBody> getImmobilizeAndParkingModeDevices(@Path("userId") String userId);

    @POST("accounts/forgotPassword")
    Call<ResponseModel<BoltForgotPassResponse>> requestOtp(@Body HashMap<String, String> phoneData);

    @POST("accounts/resetPassword")
    Call<ResponseBody> resetPassword(@Body HashMap<String, String> userNumberAndNewPassword);

    @POST("commands/send")
    Call<ResponseBody> sendConfiguration(@Body HashMap<String, Object> commandData);

    /**
     * Both payment calls pass the token in the Authorization header, with string-only JSON bodies.
     */
    @POST("payCallCreditsOrder")
    Call<ResponseModel<String>> submitPaymentOrderId(@Header("Authorization") String token, @Body HashMap<String, String> json);

    @POST("verifyPayment")
    Call<ResponseBody> verifyCallCreditPayment(@Header("Authorization") String token, @Body HashMap<String, String> json);

    @GET("payments")
    Call<ResponseModel<List<BoltPaymentHistoryPojo>>> getPaymentHistoryData(@Header("Authorization") String token);

    /**
     * Header names are case-insensitive in HTTP, so this lowercase cookie header equals the Cookie
     * header used by deteteSessionRequest.
     */
    @GET("users")
    Call<ResponseBody> getUserIds(@Header("cookie") String token);

    /**
     * Returns the combined records for every device; getSingleDeviceCombineData fetches one record
     * by IMEI.
     */
    @GET("getDevPos")
    Call<ResponseModel<List<CombinedDataResponsePojo>>> getCombinedTrackerDataRequest();

    @GET("getPosDevImei/{imei}")
    Call<ResponseModel<CombinedSingleDataPojo>> getSingleDeviceCombineData(@Path("imei") String imei);


    @GET("getDevicesWithExtraFields")
    Call<ResponseModel<List<BoltVehicleInfoUpdateResponsePojo>>> getDeviceExtraFields(@Query("userId") String userId);

    /**
     * The path id selects the user to update; the map body holds only string values.
     */
    @PUT("users/{id}")
    Call<ResponseModel<UpdateProfileResponsePojo>> updateProfileData(@Path("id") String id, @Body HashMap<String, String> updateProfileParam);

}
