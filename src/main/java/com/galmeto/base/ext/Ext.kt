package com.galmeto.base.ext

import android.content.Context
import com.pince.frame.mvvm.architecture.BaseViewModel
import com.pince.toast.ToastUtil
import io.reactivex.Observable

/** Shows the text as a toast. */
fun String.asToast(context: Context?) = ToastUtil.show(context, this)

/** Shows the message as a toast. */
@JvmName("toast")
fun asToast(msg: String, context: Context?) = ToastUtil.show(context, msg)

/** Shows the view model's loading dialog while the request runs. */
fun <T> Observable<T>.withShowLoading(viewModel: BaseViewModel): Observable<T> =
    doOnSubscribe { viewModel.loadingData.value = true }.doFinally { viewModel.loadingData.value = false }
