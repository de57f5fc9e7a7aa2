/*
 * Declares Retrofit endpoints: a paged, ordered and searchable GET of effects wrapped in
 * ResponseData, and a POST reporting that a video was created for a device. Each returned Call
 * must be executed or enqueued by the caller.
 */
package alribex.effectsmaker.Service;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import alribex.effectsmaker.modalclass.EffectClass;

public interface VideoStatusService {

    @GET("videos")
    Call<ResponseData<List<EffectClass>>> getEffectsList(@Query("skip") Integer skip,
                                                         @Query("limit") Integer limit,
                                                         @Query("order_by") Integer order,
                                                         @Query("search") String search);
    @POST("videos/{id}/created")
    Call<ResponseBody> videoCreated(@Path("id") String id,
                                    @Query("device_id") String deviceId);

}
