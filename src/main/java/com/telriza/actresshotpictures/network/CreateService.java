package com.telriza.actresshotpictures.network;

import com.telriza.actresshotpictures.models.FavoriteResponse;
import com.telriza.actresshotpictures.models.GalleryListResponse;
import com.telriza.actresshotpictures.models.LoginResponse;
import com.telriza.actresshotpictures.models.PageTabResponse;
import com.telriza.actresshotpictures.models.SyncResponse;

import ka.e_2;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Every call posts a DefaultObject as the JSON body. Several methods share one path, so only the
 * fields the caller sets tell the requests apart.
 */
public interface CreateService {
    @POST("indianactress/index.php")
    e_2<GalleryListResponse> getList(@Body DefaultObject defaultObject);

    @POST("indianactress/index.php")
    e_2<GalleryListResponse> getSearch(@Body DefaultObject defaultObject);

    @POST("indianactress/index.php")
    e_2<PageTabResponse> getTabItems(@Body DefaultObject defaultObject);

    /**
     * Unlike the others, this returns a plain Call, so callers execute or enqueue it directly.
     */
    @POST("indianactress/index.php")
    Call<String> updateRegid(@Body DefaultObject defaultObject);
    @POST("indianactress/index.php")
    e_2<Object> updateRating(@Body DefaultObject defaultObject);

    @POST("indianactress/index.php")
    e_2<FavoriteResponse> saveFavorite(@Body DefaultObject defaultObject);

    /**
     * sync_favorites uses the v4 path, while check_subscription and login use v5.
     */
    @POST("tamil.actress.album/v4/index.php")
    e_2<SyncResponse> sync_favorites(@Body DefaultObject defaultObject);

    @POST("tamil.actress.album/v5/index.php")
    e_2<LoginResponse> check_subscription(@Body DefaultObject defaultObject);

    @POST("tamil.actress.album/v5/index.php")
    e_2<LoginResponse> login(@Body DefaultObject defaultObject);
}
