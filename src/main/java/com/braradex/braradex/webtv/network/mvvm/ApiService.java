/*
 * Retrofit interface to the server's endpoints: account data, settings, password, purchases,
 * subscriptions, the channel list, on-screen and info programme data, scheduling and favourites,
 * plus the upgrade check. Each call is answered with a ServerResponseObject whose response_object
 * list holds the parsed items; the write calls get plain strings back.
 */
package com.braradex.braradex.webtv.network.mvvm;

import com.braradex.braradex.webtv.database.objects.ChannelInfoObject;
import com.braradex.braradex.webtv.database.objects.ChannelOSDObject;
import com.braradex.braradex.webtv.database.objects.ServerResponseObject;
import com.braradex.braradex.webtv.database.objects.SystemUpgradeObject;
import com.braradex.braradex.webtv.database.objects.TVChannelObject;
import com.braradex.braradex.webtv.database.objects.personal_activity_objects.PurchaseObject;
import com.braradex.braradex.webtv.database.objects.personal_activity_objects.SubscriptionObject;
import com.braradex.braradex.webtv.database.objects.personal_activity_objects.UserInfoObject;
import com.braradex.braradex.webtv.database.objects.personal_activity_objects.UserSettingsObject;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The TV service's API. RetrofitHelper adds the account and device parameters to every call.
 */
public interface ApiService {

    /**
     * Takes no parameters of its own; the answer lists SystemUpgradeObject items, each with a
     * location.
     */
    @GET("apiv2/upgrade")
    Call<ServerResponseObject<SystemUpgradeObject>> getUpgrade();

    @FormUrlEncoded
    @POST("apiv2/customer/password")
    Call<ServerResponseObject<String>> changeUserPassword(@Field("password") String password);

    @GET("apiv2/customer/purchases")
    Call<ServerResponseObject<PurchaseObject>> getPurchases();

    @GET("apiv2/customer/subscriptions")
    Call<ServerResponseObject<SubscriptionObject>> getSubscriptions();

    @GET("apiv2/customer/settings")
    Call<ServerResponseObject<UserSettingsObject>> getSettings();

    @FormUrlEncoded
    @POST("apiv2/customer/settings")
    Call<ServerResponseObject<String>> setSettings(@FieldMap Map<String, String> settings);

    @GET("apiv2/customer/user_data")
    Call<ServerResponseObject<UserInfoObject>> getUserData();

    @FormUrlEncoded
    @POST("apiv2/customer/user_data")
    Call<ServerResponseObject<String>> setUserData(@FieldMap Map<String, String> userData);

    @FormUrlEncoded
    @POST("apiv2/channels/schedule")
    Call<ServerResponseObject<String>> scheduleProgram(@Field("program_id") String programId);

    @GET("apiv2/channels/list")
    Call<ServerResponseObject<TVChannelObject>> getChannels();

    /**
     * channel_number goes into the query string, next to the parameters that RetrofitHelper adds.
     */
    @GET("apiv2/channels/osd")
    Call<ServerResponseObject<ChannelOSDObject>> getChannelOSD(@Query("channel_number") int channelNumber);

    @GET("apiv2/channels/info")
    Call<ServerResponseObject<ChannelInfoObject>> getChannelInfo(@Query("channel_number") int channelNumber);

    /**
     * Both values are sent as strings, for example channel "12" and favorite "1".
     */
    @FormUrlEncoded
    @POST("apiv2/channels/favorite")
    Call<ServerResponseObject<String>> updateFavoriteChannel(@Field("channel_number") String channelNumber, @Field("favorite") String favorite);
}
