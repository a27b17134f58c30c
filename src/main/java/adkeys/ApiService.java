/*
 * Retrofit interface for the ad-keys endpoint: the caller supplies the JSON request body and gets
 * a Call to run, which yields a Gson JsonObject.
 */
package adkeys;

import com.google.gson.JsonObject;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The ad-keys server: a POST of {"package_name": ...} answers that package's ad unit ids and
 * switches as one JSON object.
 */
public interface ApiService {
    @POST("adkeys")
    Call<JsonObject> getAdKeys(@Body RequestBody body);
}
