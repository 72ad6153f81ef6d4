/*
 * Base class for response callbacks: at construction it records the type argument a subclass
 * supplies, and it offers empty onError, onSuccess and onFailure hooks to override.
 */
package com.torvolin.sample.fuguizhuan.utils.http;

import com.google.gson.internal.$Gson$Types;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;

public abstract class BaseCallBack<T> {

    public Type mType;

    public BaseCallBack() {
        mType = getSuperClassTypeParameter(getClass());
    }

    /**
     * Reads only the direct generic superclass: for new BaseCallBack<User>(){} it returns User,
     * while a subclass that extends BaseCallBack raw gets null.
     */
    static Type getSuperClassTypeParameter(Class<?> subclass) {
        Type superclass = subclass.getGenericSuperclass();
        if (superclass instanceof Class) {
            return null;
        }
        ParameterizedType parameterized = (ParameterizedType) superclass;
        return $Gson$Types.canonicalize(parameterized.getActualTypeArguments()[0]);
    }

    public void onError(int code) {
    }

    public void onSuccess(T t) {
    }

    public void onFailure(Call call, IOException e){

    }


}
