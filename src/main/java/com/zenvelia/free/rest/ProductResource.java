/*
 * Product queries: comparing two product ids, reading a product's diseases or package insert, and
 * searching products. Disease ids travel as a single string in the diseaseIds query.
 */
package com.zenvelia.free.rest;

import com.zenvelia.free.model.Product;
import com.zenvelia.free.model.calendar.Disease;
import com.zenvelia.free.model.calendar.JabCard;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ProductResource {

    @GET("/product-compare")
    Call<Boolean> productCompare(@Query("prevId") String prevId, @Query("nextId") String nextId);

    @GET("/product/{product_id}/disease")
    Call<List<Disease>> getDiseasesByProduct(@Path("product_id") Long product_id);

    @GET("/product/{product_id}/package-insert")
    Call<List<JabCard>> getPackageInsert(@Path("product_id") Long product_id);

    @GET("/product")
    Call<Boolean> checkProductExistence(@Query("diseaseIds") String diseases);

    /**
     * Shares the /product path with checkProductExistence. A null name is left out of the query,
     * which leaves diseaseIds as the only filter.
     */
    @GET("/product")
    Call<List<Product>> textSearch(@Query("name") String name, @Query("diseaseIds") String diseases);
}
