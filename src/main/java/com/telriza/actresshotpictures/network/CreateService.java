/*
 * Declares the Retrofit endpoints the app calls, each one a POST whose only argument is a
 * DefaultObject sent as the request body. Six methods share indianactress/index.php,
 * sync_favorites goes to the v4 path and the two subscription and login calls share the v5 path.
 * All but updateRegid return RxJava Observables through the call adapter that ServiceGenerator
 * registers.
 */
package com.telriza.actresshotpictures.network;

import com.telriza.actresshotpictures.models.FavoriteResponse;
import com.telriza.actresshotpictures.models.GalleryListResponse;
import com.telriza.actresshotpictures.models.LoginResponse;
import com.telriza.actresshotpictures.models.PageTabResponse;
import com.telriza.actresshotpictures.models.SyncResponse;

import rx.Observable;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface CreateService {
    /**
     * getList and getSearch post to the same path with the same body type, so the server can tell
     * them apart only by the fields the caller sets on the DefaultObject.
     */
    @POST("indianactress/index.php")
    Observable<GalleryListResponse> getList(@Body DefaultObject defaultObject);

    @POST("indianactress/index.php")
    Observable<GalleryListResponse> getSearch(@Body DefaultObject defaultObject);

    @POST("indianactress/index.php")
    Observable<PageTabResponse> getTabItems(@Body DefaultObject defaultObject);

    /**
     * A Retrofit Call sends nothing until the caller executes or enqueues it.
     */
    @POST("indianactress/index.php")
    Call<String> updateRegid(@Body DefaultObject defaultObject);
    @POST("indianactress/index.php")
    Observable<Object> updateRating(@Body DefaultObject defaultObject);

    @POST("indianactress/index.php")
    Observable<FavoriteResponse> saveFavorite(@Body DefaultObject defaultObject);

    @POST("tamil.actress.album/v4/index.php")
    Observable<SyncResponse> sync_favorites(@Body DefaultObject defaultObject);

    @POST("tamil.actress.album/v5/index.php")
    Observable<LoginResponse> check_subscription(@Body DefaultObject defaultObject);

    @POST("tamil.actress.album/v5/index.php")
    Observable<LoginResponse> login(@Body DefaultObject defaultObject);
}
