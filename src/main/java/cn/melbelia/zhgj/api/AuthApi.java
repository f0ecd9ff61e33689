/*
 * Declares the account and app-wide endpoints as Retrofit calls: password and third-party login,
 * phone binding with SMS codes, password reset and change, feedback, update check, banner and city
 * list. Each form-encoded method sends its arguments as the named form fields, so login's pwd goes
 * out as "password". The methods without parameters post to their path with no fields. getWxInfo
 * is a GET to whatever absolute URL it is given, and its reply is parsed straight into
 * WXUserInfoDto with no JsonResult wrapper. Every method returns an unexecuted Call that the
 * caller must enqueue or execute.
 */
package cn.melbelia.zhgj.api;

import cn.melbelia.zhgj.dto.AreaDto;
import cn.melbelia.zhgj.dto.BannerDto;
import cn.melbelia.zhgj.dto.LoginDto;
import cn.melbelia.zhgj.dto.VersionDto;
import cn.melbelia.zhgj.dto.WXUserInfoDto;

import com.library.dto.EmptyDto;
import com.library.http.JsonResult;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface AuthApi {

    //登录
    @FormUrlEncoded
    @POST("api/app/auth/login.json")
    Call<JsonResult<LoginDto>> login(@Field("phone") String phone, @Field("password") String pwd);

    //第三方登录
    @FormUrlEncoded
    @POST("api/app/auth/login3.json")
    Call<JsonResult<LoginDto>> login3(@Field("token") String token, @Field("type") String type,
                                      @Field("avatar") String avatar, @Field("nickname") String nickname);

    //  退出登录
    @POST("api/app/auth/logout.json")
    Call<JsonResult<EmptyDto>> logout();

    //获取微信用户信息
    @GET
    Call<WXUserInfoDto> getWxInfo(@Url String url);


    //第三方登录
    @FormUrlEncoded
    @POST("api/app/auth/bind3ByPhoneCode.json")
    Call<JsonResult<LoginDto>> bind3ByPhoneCode(@Field("token") String token, @Field("type") String type,
                                                @Field("avatar") String avatar, @Field("nickname") String nickname,
                                                @Field("phoneCode") String phoneCode,
                                                @Field("phone") String phone, @Field("password") String password);

    //绑定手机号         先获取短信验证码
    @FormUrlEncoded
    @POST("api/app/auth/sendCode.json")
    Call<JsonResult<EmptyDto>> sendCode(@Field("phone") String phone);

    //绑定手机号
    @FormUrlEncoded
    @POST("api/app/auth/bindByPhoneCode.json")
    Call<JsonResult<LoginDto>> bindByPhoneCode(@Field("phone") String phone,
                                               @Field("phoneCode") String phoneCode,
                                               @Field("password") String password);
    //忘记密码获取验证码
    @FormUrlEncoded
    @POST("api/app/auth/getOldCode.json")
    Call<JsonResult<EmptyDto>> getOldCode(@Field("phone") String phone);

    //忘记密码设置新密码
    @FormUrlEncoded
    @POST("api/app/auth/setNewPass.json")
    Call<JsonResult<LoginDto>> setNewPass(@Field("phone") String phone,
                                          @Field("phoneCode") String phoneCode,
                                          @Field("password") String password);

    //修改登陆密码
    @FormUrlEncoded
    @POST("api/app/user/updatePass.json")
    Call<JsonResult<EmptyDto>> updatePass(@Field("oldPass") String oldPass,
                                          @Field("newPass") String newPass);

    //用户反馈
    @FormUrlEncoded
    @POST("api/app/user/feedback.json")
    Call<JsonResult<EmptyDto>> feedback(@Field("title") String title, @Field("content") String content);

    //检查更新
    @FormUrlEncoded
    @POST("api/app/auth/check.json")
    Call<JsonResult<VersionDto>> check(@Field("version") String version, @Field("device") String device);

    //获取App轮播图
    @POST("api/app/auth/banner.json")
    Call<JsonResult<BannerDto>> banner();

    //城市列表
    @POST("api/app/auth/getCitys.json")
    Call<JsonResult<List<AreaDto>>> getCitys();
}
