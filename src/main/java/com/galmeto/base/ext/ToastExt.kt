package com.galmeto.base.ext

import android.content.Context
import com.pince.toast.ToastUtil

/** Shows the text as a toast. */
fun String.asToast(context: Context?) = ToastUtil.show(context, this)

/** Shows the message as a toast. */
@JvmName("toast")
fun asToast(msg: String, context: Context?) = ToastUtil.show(context, msg)
