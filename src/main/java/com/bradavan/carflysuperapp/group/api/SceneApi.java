/*
 * Declares the Retrofit endpoints for scenes. Each method posts a form-encoded field map to a path
 * under scene/ and returns an RxJava Observable that emits the parsed reply: a scene list, a scene
 * detail or a plain BaseResult. Callers build the full field map, including any signature, before
 * calling, and nothing is sent until the Observable is subscribed.
 */
package com.bradavan.carflysuperapp.group.api;

import com.bradavan.carflysuperapp.commond.base.BaseResult;
import com.bradavan.carflysuperapp.group.model.result.GetSceneDetailResult;
import com.bradavan.carflysuperapp.group.model.result.GetSceneListResult;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface SceneApi {

    @FormUrlEncoded
    @POST("scene/get_scene_list")
    Observable<GetSceneListResult> getSceneList(@FieldMap Map<String, String> param);

    /**
     * 执行场景.
     */
    @FormUrlEncoded
    @POST("scene/operate_scene")
    Observable<BaseResult> operateScene(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("scene/save")
    Observable<BaseResult> saveScene(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("scene/get_one_scene_device")
    Observable<GetSceneDetailResult> getSceneDetail(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("scene/del_scene")
    Observable<BaseResult> deleteSceneRequest(@FieldMap Map<String, String> param);

}
