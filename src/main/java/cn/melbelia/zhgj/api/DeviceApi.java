/*
 * Declares the device and home endpoints: the calls used when adding a device (type list, devices
 * of a type, binding), reading the home and renaming it or changing its address, reading one
 * device's details, sending a control command and unbinding. Each returns an unexecuted Call
 * wrapped in JsonResult.
 */
package cn.melbelia.zhgj.api;

import cn.melbelia.zhgj.dto.DeviceClassifyDto2;
import cn.melbelia.zhgj.dto.DeviceInfoDto;
import cn.melbelia.zhgj.dto.HomeInfoDto;

import com.library.dto.EmptyDto;
import com.library.http.JsonResult;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * getMyChairInfos takes its type as an int, while bindChair takes type as a String; both go out as
 * form text. setControl sends the command string in field cmd, addressed by wfMac.
 */
public interface DeviceApi {



    //添加设备时，获取设备类型
    @POST("api/app/common/getTypes.json")
    Call<JsonResult<List<DeviceClassifyDto2>>> getTypes();

    //添加设备时，获取某种类型的设备
    @FormUrlEncoded
    @POST("api/app/common/getChairByTypes.json")
    Call<JsonResult<List<DeviceInfoDto.AppsEntity>>> getChairByTypes(@Field("mac") String mac,
                                                                     @Field("typeId") String typeId);
    //添加设备时，绑定设备
    @FormUrlEncoded
    @POST("api/app/common/bindChair.json")
    Call<JsonResult<EmptyDto>> bindChair(@Field("type") String type,
                                         @Field("mac") String mac);

    //获取主页信息
    @POST("api/app/user/getHome.json")
    Call<JsonResult<HomeInfoDto>> getHome();

    //编辑家的名称
    @FormUrlEncoded
    @POST("api/app/user/setHomeName.json")
    Call<JsonResult<EmptyDto>> setHomeName(@Field("homeName") String homeName);

    //编辑家的地址
    @FormUrlEncoded
    @POST("api/app/user/setHomeAddress.json")
    Call<JsonResult<EmptyDto>> setHomeAddress(@Field("homeAddress") String homeAddress);

    //获取某台设备详情
    @FormUrlEncoded
    @POST("api/app/common/getMyChairInfos.json")
    Call<JsonResult<DeviceInfoDto>> getMyChairInfos(@Field("type")int type);


    // setControl  下发控制指令
    @FormUrlEncoded
    @POST("api/app/common/setControl.json")
    Call<JsonResult<EmptyDto>> setControl(@Field("wfMac") String wfMac,
                                          @Field("cmd") String instruction);

    //解绑设备
    @FormUrlEncoded
    @POST("api/app/common/relieveChair.json")
    Call<JsonResult<EmptyDto>> relieveChair(@Field("chairId") String chairId);
}
