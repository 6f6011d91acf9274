package com.galmeto.base.ext

import com.pince.frame.mvvm.architecture.BaseViewModel
import io.reactivex.Observable

/** Shows the view model's loading dialog from the subscription until the call ends. */
fun <T> Observable<T>.withShowLoading(viewModel: BaseViewModel): Observable<T> =
    doOnSubscribe { viewModel.b().value = true }.doFinally { viewModel.b().value = false }
