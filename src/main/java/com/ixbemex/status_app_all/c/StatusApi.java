/*
 * Declares the server endpoints as paths relative to the client's base URL, and each method
 * returns a Call for the caller to enqueue or execute. Retrofit builds the implementation from the
 * annotations, and the annotation strings, not the parameter names, are the names the server
 * receives. Boxed Integer parameters may be null, and Retrofit then leaves that query or form
 * field out of the request.
 */
package com.ixbemex.status_app_all.c;

import com.ixbemex.status_app_all.model.ApiResponse;
import com.ixbemex.status_app_all.model.Category;
import com.ixbemex.status_app_all.model.Comment;
import com.ixbemex.status_app_all.model.Follower;
import com.ixbemex.status_app_all.model.StatusItem;
import com.ixbemex.status_app_all.model.Transaction;
import com.ixbemex.status_app_all.model.Withdrawal;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * The app's server. Lists are read with GET and query parameters; actions are form posts.
 * Reaction calls answer with the reaction's new count.
 */
public interface StatusApi {

    @GET("category/all")
    Call<List<Category>> getCategories();

    /**
     * Takes the same parameters as getStatusByCategory on another path; page, order and language
     * are sent together with the category id.
     */
    @GET("status/category/featured")
    Call<List<StatusItem>> getFeaturedStatusByCategory(@Query("page") Integer page, @Query("order") String order,
                                                       @Query("language") String language, @Query("category") int category);

    @GET("status/category")
    Call<List<StatusItem>> getStatusByCategory(@Query("page") Integer page, @Query("order") String order,
                                               @Query("language") String language, @Query("category") int category);

    /**
     * Only the language filters the random list; there is no paging.
     */
    @GET("status/random")
    Call<List<StatusItem>> getRandomStatuses(@Query("language") String language);

    @GET("language/all")
    Call<List<Follower>> getLanguages();

    /**
     * me is boxed, so a null leaves it out of the query while user is always sent.
     */
    @GET("user/get")
    Call<ApiResponse> getUser(@Query("user") int user, @Query("me") Integer me);

    /**
     * A form post with the followed user, the follower and the key as three fields.
     */
    @FormUrlEncoded
    @POST("user/follow")
    Call<ApiResponse> followUser(@Field("user") int user, @Field("follower") int follower, @Field("key") String key);

    /**
     * Both user and key are sent as query parameters, and a null user is left out.
     */
    @GET("user/earning")
    Call<ApiResponse> getEarning(@Query("user") Integer user, @Query("key") String key);

    @GET("user/transactions")
    Call<List<Transaction>> getTransactions(@Query("user") Integer user, @Query("key") String key);

    /**
     * A form post with three string fields; it carries no user or key.
     */
    @FormUrlEncoded
    @POST("support/add")
    Call<ApiResponse> sendMessage(@Field("subject") String subject, @Field("title") String title, @Field("message") String message);

    @FormUrlEncoded
    @POST("status/report")
    Call<ApiResponse> addReport(@Field("status") int status, @Field("message") String message);

    @GET("comment/list")
    Call<List<Comment>> getComments(@Query("status") int status);

    /**
     * user goes as a String field here, while most other calls send a user as an int or an
     * Integer.
     */
    @FormUrlEncoded
    @POST("comment/add")
    Call<ApiResponse> addComment(@Field("user") String user, @Field("status") int status, @Field("comment") String comment);

    /**
     * Answers with a bare number that Gson converts to Integer, not with an ApiResponse.
     */
    @FormUrlEncoded
    @POST("status/share")
    Call<Integer> addShare(@Field("status") Integer status, @Field("user") Integer user, @Field("key") String key);

    /**
     * Identifies the status by slug rather than by numeric id, and answers with a number.
     */
    @FormUrlEncoded
    @POST("status/view")
    Call<Integer> addView(@Field("slug") String slug, @Field("user") Integer user, @Field("key") String key);

    /**
     * Each reaction has an add and a delete path under reaction/<name>/, and all of them post only
     * the status id.
     */
    @FormUrlEncoded
    @POST("reaction/like/add")
    Call<Integer> addVideoLike(@Field("status") Integer status);

    @FormUrlEncoded
    @POST("reaction/love/add")
    Call<Integer> addVideoLove(@Field("status") Integer status);

    @FormUrlEncoded
    @POST("reaction/woow/add")
    Call<Integer> addVideoWoow(@Field("status") Integer status);

    @FormUrlEncoded
    @POST("reaction/angry/add")
    Call<Integer> addVideoAngry(@Field("status") Integer status);

    @FormUrlEncoded
    @POST("reaction/sad/add")
    Call<Integer> addVideoSad(@Field("status") Integer status);

    @FormUrlEncoded
    @POST("reaction/haha/add")
    Call<Integer> addVideoHaha(@Field("status") Integer status);

    @FormUrlEncoded
    @POST("reaction/like/delete")
    Call<Integer> deleteVideoLike(@Field("status") Integer status);

    @FormUrlEncoded
    @POST("reaction/love/delete")
    Call<Integer> deleteVideoLove(@Field("status") Integer status);

    @FormUrlEncoded
    @POST("reaction/woow/delete")
    Call<Integer> deleteVideoWoow(@Field("status") Integer status);

    @FormUrlEncoded
    @POST("reaction/angry/delete")
    Call<Integer> deleteVideoAngry(@Field("status") Integer status);

    @FormUrlEncoded
    @POST("reaction/sad/delete")
    Call<Integer> deleteVideoSad(@Field("status") Integer status);

    @FormUrlEncoded
    @POST("reaction/haha/delete")
    Call<Integer> deleteVideoHaha(@Field("status") Integer status);

    /**
     * page and order drive the paging of the main list, and a null page is left out of the query.
     */
    @GET("status/all")
    Call<List<StatusItem>> getStatuses(@Query("page") Integer page, @Query("order") String order, @Query("language") String language);

    @GET("status/user")
    Call<List<StatusItem>> getStatusesByUser(@Query("user") int user);

    /**
     * The search text goes in the query parameter named "query", together with the language.
     */
    @GET("status/search")
    Call<List<StatusItem>> searchStatuses(@Query("query") String query, @Query("language") String language);

    /**
     * The username and password are sent as form fields, and the answer is an ApiResponse.
     */
    @FormUrlEncoded
    @POST("user/login")
    Call<ApiResponse> login(@Field("username") String username, @Field("password") String password);

    @GET("user/withdrawals")
    Call<List<Withdrawal>> getWithdrawals(@Query("user") Integer user, @Query("key") String key);

    /**
     * Posts the user, the key, the payout method and the account as four form fields.
     */
    @FormUrlEncoded
    @POST("user/withdrawal/add")
    Call<ApiResponse> requestWithdrawal(@Field("user") Integer user, @Field("key") String key,
                                        @Field("method") String method, @Field("account") String account);

    /**
     * A multipart post: each text value is a RequestBody under its part name. The file part has no
     * name in the annotation because a MultipartBody.Part carries its own name and file name,
     * which the caller sets.
     */
    @Multipart
    @POST("status/upload")
    Call<ApiResponse> uploadStatus(@Part("user") RequestBody user, @Part("key") RequestBody key,
                                   @Part("kind") RequestBody kind, @Part("title") RequestBody title,
                                   @Part("content") RequestBody content, @Part MultipartBody.Part file);
}
