/*
 * Declares the content endpoints: a paged article list with each article's detail by id, and the
 * ad list with each ad's detail by id.
 */
package cn.melbelia.zhgj.api;

import cn.melbelia.zhgj.dto.AdInfoDetailDto;
import cn.melbelia.zhgj.dto.AdInfoDto;
import cn.melbelia.zhgj.dto.ArticleDetailDto;
import cn.melbelia.zhgj.dto.ArticleInfoDto;

import com.library.http.JsonResult;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * pageNumber and pageSize go out as form text exactly as given. Both detail calls take the id as a
 * String.
 */
public interface FindApi {

    //浏览协议列表
    @FormUrlEncoded
    @POST("api/app/common/articleList.json")
    Call<JsonResult<List<ArticleInfoDto>>> getarticleList(@Field("pageNumber") int pageNumber,
                                                           @Field("pageSize") int pageSize);

    //浏览协议详情
    @FormUrlEncoded
    @POST("api/app/common/articleDetail.json")
    Call<JsonResult<ArticleDetailDto>> getarticleDetail(@Field("id") String id);


    //轮播图列表
    @POST("api/app/common/adList.json")
    Call<JsonResult<List<AdInfoDto>>> getadList();

    //轮播图列表详情
    @FormUrlEncoded
    @POST("api/app/common/adDetail.json")
    Call<JsonResult<AdInfoDetailDto>> getadDetail(@Field("id") String id);


}
