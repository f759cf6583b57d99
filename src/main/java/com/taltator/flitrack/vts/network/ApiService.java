/*
 * Retrofit definition of the one name-service call, GET service?method=…&value=…, whose JSON body
 * arrives once as an ApiResponse through an RxJava Observable.
 */
package com.taltator.flitrack.vts.network;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ApiService {
    @GET("service")
    Observable<ApiResponse> request(@Query("method") String method, @Query("value") String value);
}
