/*
 * Creates one proxy for each endpoint interface through Http.http.createApi and shares them as
 * interface constants.
 */
package cn.melbelia.zhgj.api;

import com.library.http.Http;

public interface Api {
    AuthApi AUTH_API = Http.http.createApi(AuthApi.class);
    DeviceApi DEVICE_API = Http.http.createApi(DeviceApi.class);
    FindApi FIND_API = Http.http.createApi(FindApi.class);
}
