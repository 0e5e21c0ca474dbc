/*
 * Declares one Retrofit GET to the CMS page endpoint. Retrofit appends each argument as the query
 * parameter named in its annotation and leaves out a null argument. The JSON reply is converted
 * into a CMSItem. The returned Call does nothing until it is executed or enqueued.
 */
package com.renbevia.slotes.interfaces;

import com.renbevia.slotes.entities.CMSItem;

import retrofit.Call;
import retrofit.http.GET;
import retrofit.http.Query;

/**
 * Retrofit client of the CMS (base url main.cms_host): one page by its slug, e.g.
 * cms_host + "page?base_host=..&ssl=..&lang=..&json=..&slug=terms-and-conditions".
 */
public interface ITermsAndConditionsGetter {

    @GET("page")
    Call<CMSItem> getTermsJson(@Query("base_host") String baseHost,
                               @Query("ssl") String ssl,
                               @Query("lang") String lang,
                               @Query("json") String json,
                               @Query("slug") String slug);
}
