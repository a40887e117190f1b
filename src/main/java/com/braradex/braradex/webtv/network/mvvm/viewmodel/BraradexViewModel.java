/*
 * Turns each server request into a LiveData that a screen observes. Every public method builds a
 * Retrofit call on one shared ApiService and hands it to observe(). observe() enqueues the call
 * and later posts either the parsed ServerResponseObject or null. A screen starts a new request
 * each time it calls a method, and it reads the outcome only through the returned LiveData, never
 * from a return value.
 */
package com.braradex.braradex.webtv.network.mvvm.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.braradex.braradex.webtv.database.objects.ChannelInfoObject;
import com.braradex.braradex.webtv.database.objects.ChannelOSDObject;
import com.braradex.braradex.webtv.database.objects.ServerResponseObject;
import com.braradex.braradex.webtv.database.objects.TVChannelObject;
import com.braradex.braradex.webtv.database.objects.personal_activity_objects.PurchaseObject;
import com.braradex.braradex.webtv.database.objects.personal_activity_objects.SubscriptionObject;
import com.braradex.braradex.webtv.database.objects.personal_activity_objects.UserInfoObject;
import com.braradex.braradex.webtv.database.objects.personal_activity_objects.UserSettingsObject;
import com.braradex.braradex.webtv.network.mvvm.ApiService;
import com.braradex.braradex.webtv.network.mvvm.RetrofitHelper;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Each call asks the server and answers through LiveData: the parsed body with the HTTP outcome
 * in isSuccessful(), or null when no answer could be read.
 */
public class BraradexViewModel extends ViewModel {

    /**
     * Built once for each ViewModel instance, so every request this ViewModel makes goes through
     * the same service.
     */
    private final ApiService api = new RetrofitHelper().apiService(0);

    /**
     * Returns at once with an empty LiveData, and the value arrives later in a callback. postValue
     * works from whichever thread Retrofit calls back on, and observers receive the value on the
     * main thread.
     */
    private static <T> LiveData<ServerResponseObject<T>> observe(Call<ServerResponseObject<T>> call) {
        MutableLiveData<ServerResponseObject<T>> data = new MutableLiveData<>();
        call.enqueue(new Callback<ServerResponseObject<T>>() {
            @Override
            public void onResponse(Call<ServerResponseObject<T>> call, Response<ServerResponseObject<T>> response) {
                ServerResponseObject<T> body = response.body();
                // For a non-2xx answer Retrofit leaves body() null and puts the payload in
                // errorBody. Observers then see null, just as after a network failure.
                if (body != null) {
                    body.setSuccessful(response.isSuccessful());
                }
                data.postValue(body);
            }

            @Override
            public void onFailure(Call<ServerResponseObject<T>> call, Throwable t) {
                // Network errors, timeouts and bodies the converter cannot parse all end here.
                // Observers get null, so each one must check for null before reading fields.
                data.postValue(null);
            }
        });
        return data;
    }

    /**
     * The wrappers differ only in which ApiService call they start. The type parameter gives the
     * shape of response_object that the converter fills.
     */
    public LiveData<ServerResponseObject<String>> changeUserPassword(String password) {
        return observe(api.changeUserPassword(password));
    }

    public LiveData<ServerResponseObject<PurchaseObject>> getAccountPurchasesObservable() {
        return observe(api.getPurchases());
    }

    public LiveData<ServerResponseObject<SubscriptionObject>> getAccountSubscriptionObservable() {
        return observe(api.getSubscriptions());
    }

    public LiveData<ServerResponseObject<UserSettingsObject>> getAccountSettingsObservable() {
        return observe(api.getSettings());
    }

    public LiveData<ServerResponseObject<String>> setAccountSettingsObservable(HashMap<String, String> settings) {
        return observe(api.setSettings(settings));
    }

    public LiveData<ServerResponseObject<UserInfoObject>> getAccountUserDataObservable() {
        return observe(api.getUserData());
    }

    public LiveData<ServerResponseObject<String>> setAccountUserDataObservable(HashMap<String, String> userData) {
        return observe(api.setUserData(userData));
    }

    public LiveData<ServerResponseObject<String>> scheduleProgramObservable(String programId) {
        return observe(api.scheduleProgram(programId));
    }

    /**
     * ExoPlayerActivity observes this one and iterates its response_object as TVChannelObject
     * entries.
     */
    public LiveData<ServerResponseObject<TVChannelObject>> getChannelsObservable() {
        return observe(api.getChannels());
    }

    public LiveData<ServerResponseObject<ChannelOSDObject>> getChannelOSDObservable(int channelNumber) {
        return observe(api.getChannelOSD(channelNumber));
    }

    public LiveData<ServerResponseObject<ChannelInfoObject>> getChannelInfoObservable(int channelNumber) {
        return observe(api.getChannelInfo(channelNumber));
    }

    /**
     * Both arguments are strings here, unlike the int channel numbers of the two calls above, so
     * callers convert before calling.
     */
    public LiveData<ServerResponseObject<String>> updateFavoriteChannelObservable(String channelNumber, String favorite) {
        return observe(api.updateFavoriteChannel(channelNumber, favorite));
    }
}
