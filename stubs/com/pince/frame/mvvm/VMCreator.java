package com.pince.frame.mvvm;

import android.app.Application;
import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;
import android.arch.lifecycle.ViewModelStoreOwner;
import android.os.Bundle;

import com.pince.frame.mvvm.architecture.BaseViewModel;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Stand-in for the maker's framework: makes the view model named by a screen's type argument,
 * through its (Application, Bundle) or (Application) constructor.
 */
final class VMCreator {

    @SuppressWarnings("unchecked")
    static <M extends BaseViewModel> M create(Object screen, ViewModelStoreOwner owner, final Application application, final Bundle state) {
        final Class<M> cls = (Class<M>) findModelClass(screen.getClass());
        if (cls == null) {
            return null;
        }
        return new ViewModelProvider(owner, new ViewModelProvider.Factory() {
            @Override
            public <T extends ViewModel> T create(Class<T> modelClass) {
                try {
                    try {
                        return modelClass.getConstructor(Application.class, Bundle.class).newInstance(application, state);
                    } catch (NoSuchMethodException e) {
                        return modelClass.getConstructor(Application.class).newInstance(application);
                    }
                } catch (Exception e) {
                    throw new RuntimeException("cannot create " + modelClass, e);
                }
            }
        }).get(cls);
    }

    private static Class<?> findModelClass(Class<?> cls) {
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                for (Type arg : ((ParameterizedType) type).getActualTypeArguments()) {
                    if (arg instanceof Class && BaseViewModel.class.isAssignableFrom((Class<?>) arg)
                            && BaseViewModel.class != arg) {
                        return (Class<?>) arg;
                    }
                }
            }
        }
        return null;
    }
}
