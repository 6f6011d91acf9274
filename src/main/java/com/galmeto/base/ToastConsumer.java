/*
 * An RxJava error consumer that posts each throwable's message to a view model's toast data, where
 * the base classes' observers display it; without a view model it does nothing.
 */
package com.galmeto.base;

import com.pince.frame.mvvm.architecture.BaseViewModel;

import io.reactivex.functions.Consumer;

public class ToastConsumer implements Consumer<Throwable> {


    private BaseViewModel viewModel;

    public ToastConsumer() {
    }

    public ToastConsumer(BaseViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void accept(Throwable throwable) throws Exception {
        if (viewModel != null) {
            viewModel.getToastData().postValue(throwable.getMessage());
        }
    }
}
