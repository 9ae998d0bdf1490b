/*
 * Declares the Retrofit endpoints. Every call except getAllSchools sends the saved un and pwd with
 * each request, as query parameters or, for getFileUpload, as multipart text parts. PrintInvoice
 * and getFileUpload are parsed straight into Invoice and FileUpload. All the others return a raw
 * JsonObject, which the callers shown check for status 1 before converting data with Gson.
 */
package com.db.nascorp.demo.RestAPI;

import com.db.nascorp.demo.StudentLogin.Entity.Chat.FileUpload;
import com.db.nascorp.demo.StudentLogin.Entity.Fee.Invoice;
import com.google.gson.JsonObject;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * The school server's calls. Every answer is {"status":1,"data":...} or {"status":0,"err":"..."};
 * paged answers carry "cursor" and "hn" (has next) in data.
 */
public interface ApiInterface {

    // School list (the launcher), on Api.getRetrofitInstance(): data is a list of AllSchool.
    @GET("gw/mob/schools")
    Call<JsonObject> getAllSchools();

    // Login (LoginActivity): data is LoginDetails' data.
    @POST("gw/mob/login")
    Call<JsonObject> mUserLogin(@Query("un") String un, @Query("pwd") String pwd);

    /**
     * Needs the password again, so it has to be called before the saved login details are cleared.
     */
    @POST("gw/mob/logout")
    Call<JsonObject> mUserLogout(@Query("un") String un, @Query("pwd") String pwd, @Query("deviceId") String deviceId);

    // Registration documents (AdmRegDocumentsActivity): data is a list of RegDocuments.
    @GET("gw/mob/admRegDocs")
    Call<JsonObject> getAdmRegDocuments(@Query("un") String un, @Query("pwd") String pwd, @Query("cndId") Integer cndId);

    // Document upload (AdmRegDocumentsActivity): part "file"; id is null for a first submission.
    @Multipart
    @POST("gw/mob/admRegDocUpload")
    Call<JsonObject> mUploadAdmRegDoc(@Query("un") String un, @Query("pwd") String pwd, @Query("cndId") Integer cndId,
                                      @Query("docId") Integer docId, @Query("id") Integer id, @Part MultipartBody.Part file);

    /**
     * sid is a primitive int and is always sent. Boxed Integer parameters elsewhere, such as
     * status or id, are left out of the URL entirely when null, as Retrofit does for null query
     * values.
     */
    @GET("gw/mob/getAchCertificates")
    Call<JsonObject> getAchievementCertificate(@Query("un") String un, @Query("pwd") String pwd, @Query("sid") int sid);

    /**
     * Gson maps the body straight into Invoice, so an error answer also arrives as an Invoice,
     * with the fields it lacks left null.
     */
    @GET("gw/mob/stuFeeRctPrint")
    Call<Invoice> PrintInvoice(@Query("un") String un, @Query("pwd") String pwd, @Query("sid") int sid,
                               @Query("rctId") int rctId, @Query("wv") int wv);

    /**
     * Paged: cursor selects the page, and the answer's cursor and hn say where the next page
     * starts and whether one exists.
     */
    @GET("gw/mob/stuImprest")
    Call<JsonObject> getStuImprestDetails(@Query("un") String un, @Query("pwd") String pwd, @Query("sid") int sid,
                                          @Query("pid") int pid, @Query("cursor") int cursor);

    /**
     * eid names the employee whose weekly schedule is returned.
     */
    @GET("gw/mob/empWeeklySchedule")
    Call<JsonObject> getOnlineScheduleDataWeeklyForEmp(@Query("un") String un, @Query("pwd") String pwd, @Query("eid") int eid);

    /**
     * Paged within one groupId; here cursor comes before groupId, the reverse of how most paged
     * calls end, so check argument order.
     */
    @GET("gw/mob/groupThreads")
    Call<JsonObject> getGroupCommThreads(@Query("un") String un, @Query("pwd") String pwd, @Query("cursor") int cursor,
                                         @Query("groupId") int groupId);

    // attachment is the JSON of the uploaded file, or "".
    @POST("gw/mob/sendGroupMessage")
    Call<JsonObject> mSendGroupMessageToServer(@Query("un") String un, @Query("pwd") String pwd, @Query("groupId") int groupId,
                                               @Query("message") String message, @Query("attachment") String attachment);

    /**
     * un and pwd travel as text parts here, not query parameters, so callers wrap them as
     * RequestBody. The FileUpload result, turned into JSON, is what mSendGroupMessageToServer's
     * attachment takes.
     */
    @Multipart
    @POST("gw/mob/fileUpload")
    Call<FileUpload> getFileUpload(@Part("un") RequestBody un, @Part("pwd") RequestBody pwd, @Part MultipartBody.Part file);

    /**
     * The answer's shape is TaskManagement: eid picks the employee, cursor the page, and hn tells
     * whether more tasks follow.
     */
    @GET("gw/mob/tasks")
    Call<JsonObject> getTaskManagementData(@Query("un") String un, @Query("pwd") String pwd, @Query("eid") int eid,
                                           @Query("cursor") int cursor);

    // Add task progress (AdmAddNewTaskProgressActivity); percent is 0-100.
    @POST("gw/mob/addTaskProgress")
    Call<JsonObject> mAddTaskProgress(@Query("un") String un, @Query("pwd") String pwd, @Query("eid") int eid,
                                      @Query("taskId") int taskId, @Query("progress") String progress, @Query("percent") int percent);

    // status null means all.
    @GET("gw/mob/stuGatePasses")
    Call<JsonObject> getAdmGatePassDetails(@Query("un") String un, @Query("pwd") String pwd, @Query("eid") int eid,
                                           @Query("status") Integer status, @Query("cursor") int cursor);

    /**
     * Same status filter and paging as the student gate passes, for staff passes.
     */
    @GET("gw/mob/staffGatePasses")
    Call<JsonObject> getAdmStaffGatePassDetails(@Query("un") String un, @Query("pwd") String pwd, @Query("eid") int eid,
                                                @Query("status") Integer status, @Query("cursor") int cursor);

    /**
     * Same shape again, for the employee's own passes.
     */
    @GET("gw/mob/selfGatePasses")
    Call<JsonObject> getAdmSelfGatePassDetails(@Query("un") String un, @Query("pwd") String pwd, @Query("eid") int eid,
                                               @Query("status") Integer status, @Query("cursor") int cursor);

    // action "2" approves, "3" rejects.
    @POST("gw/mob/gatePassAction")
    Call<JsonObject> mGatePassApproveOrReject(@Query("un") String un, @Query("pwd") String pwd, @Query("eid") int eid,
                                              @Query("id") Integer id, @Query("action") String action);

    /**
     * Unlike the boxed id of mGatePassApproveOrReject, this id is a primitive int and is always
     * sent; time is passed as the caller formats it.
     */
    @POST("gw/mob/gatePassReturnTime")
    Call<JsonObject> mUpdateReturnTimeForGatePass(@Query("un") String un, @Query("pwd") String pwd, @Query("id") int id,
                                                  @Query("time") String time);

    // Vehicle position (GoogleMapsActivity): data is {"lat":..,"lng":..,"regNo":"..","time":".."}.
    @GET("gw/mob/vehiclePosition")
    Call<JsonObject> mGetVehiclePosition(@Query("un") String un, @Query("pwd") String pwd, @Query("vehicleId") int vehicleId);

    /**
     * This call and the next three differ only in path; each answer's data is a list that
     * VehicleDetailsData rows can hold.
     */
    @GET("gw/mob/vehicleFuelLogs")
    Call<JsonObject> mGetVehicleFuelLogs(@Query("un") String un, @Query("pwd") String pwd, @Query("vehicleId") int vehicleId);

    /**
     * Operator rows fill operator, operatorType, mobileNo and their fromDate and toDate.
     */
    @GET("gw/mob/vehicleOperators")
    Call<JsonObject> mGetVehicleOperator(@Query("un") String un, @Query("pwd") String pwd, @Query("vehicleId") int vehicleId);

    /**
     * Document rows fill document number, validity dates and possibly an attachment.
     */
    @GET("gw/mob/vehicleDocs")
    Call<JsonObject> mGetVehicleDoc(@Query("un") String un, @Query("pwd") String pwd, @Query("vehicleId") int vehicleId);

    /**
     * Service rows fill station, amount and number along with the shared date and meterReading.
     */
    @GET("gw/mob/vehicleServiceRecords")
    Call<JsonObject> mGetVehicleServiceRecord(@Query("un") String un, @Query("pwd") String pwd, @Query("vehicleId") int vehicleId);

    /**
     * The answer's shape is TptStuRouteHistory; both the assignment id and the student's profile
     * id are required ints.
     */
    @GET("gw/mob/stuRouteHistory")
    Call<JsonObject> mGetStudentRouteHistory(@Query("un") String un, @Query("pwd") String pwd,
                                             @Query("assignmentId") int assignmentId, @Query("profileId") int profileId);

    // toDate is d-MM-yyyy.
    @POST("gw/mob/closeStuTransport")
    Call<JsonObject> mCloseTptOnServer(@Query("un") String un, @Query("pwd") String pwd, @Query("id") Integer id,
                                       @Query("profileId") Integer profileId, @Query("toDate") String toDate);

    // Routes with their stops (AdmAddTransportStudentsActivity): data is a list of
    // {"id":..,"name":"..","stops":[RoutePickups],"vehicles":[TptRouteVehicles]}.
    @GET("gw/mob/tptRoutes")
    Call<JsonObject> getTptRoutes(@Query("un") String un, @Query("pwd") String pwd);

    // Change route (AdmAddTransportStudentsActivity); fromDate is d-MM-yyyy.
    @POST("gw/mob/changeStuRoute")
    Call<JsonObject> mChangeStuRoute(@Query("un") String un, @Query("pwd") String pwd, @Query("profileId") int profileId,
                                     @Query("routeId") int routeId, @Query("pickStopId") int pickStopId,
                                     @Query("dropStopId") int dropStopId, @Query("fromDate") String fromDate);

    // status 2 approves, 3 rejects.
    @POST("gw/mob/tptReqAction")
    Call<JsonObject> mApprovedOrRejectTptRequest(@Query("un") String un, @Query("pwd") String pwd,
                                                 @Query("stuProfileId") int stuProfileId, @Query("profileId") int profileId,
                                                 @Query("status") int status);
}
