/*
 * A Retrofit callback for responses wrapped in JsonResult<T>. It turns each outcome into exactly
 * one of two calls: success(data), or fail(status, msg) with the server's status or a fixed local
 * code.
 */
package com.library.http;

import com.library.utils.CheckUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class CallBack<T> implements Callback<JsonResult<T>> {

    @Override
    public void onResponse(Call<JsonResult<T>> call, Response<JsonResult<T>> response) {
        try {
            JsonResult<T> result = response.body();
            // A response without a parsed body is reported under the generic code "500001".
            if (null == result) {
                fail("500001", "network error");
            } else {
                if (result.isOk()) {
                    success(result.data);
                } else {
                    // A failed result with an empty message falls back to the generic pair, and
                    // the server's status is dropped.
                    if (CheckUtil.isNull(result.message)) {
                        fail("500001", "network error");
                    } else {
                        fail(result.status, result.message);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Call<JsonResult<T>> call, Throwable t) {
        try {
            // Matching by name in toString sends Gson parse errors to "-10001"; anything else,
            // such as a timeout, goes to "500001".
            if (null != t && t.toString().contains("JsonSyntaxException")) {
                fail("-10001", "data error");
            } else {
                fail("500001", "network error");
            }
            t.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public abstract void success(T data);

    public abstract void fail(String status, String msg);

}
