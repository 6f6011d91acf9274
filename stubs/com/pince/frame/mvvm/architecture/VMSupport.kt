package com.pince.frame.mvvm.architecture

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import android.content.Context

/**
 * Stand-in for the maker's framework (com.pince.frame): the Kotlin side of [BaseViewModel], its
 * context and the repository lookups that view models write as `Repo::class.java.getRepo()`.
 */
abstract class VMSupport(application: Application) : AndroidViewModel(application) {
    @JvmField
    protected val mContext: Context = application

    fun getContext(): Context = mContext

    fun <T> getRep(cls: Class<T>): T = ReposityManager.getInstance().obtainReposity(cls)

    fun <T> getRepo(cls: Class<T>): T = getRep(cls)

    @JvmName("repoOf")
    fun <T> Class<T>.getRepo(): T = getRep(this)

    fun <T> Class<T>.obtainRepository(): T = getRep(this)
}
