/*
 * Creates the app-wide AppContainer once per process, before any activity reads it.
 */
package com.privitro.translate.app

import android.app.Application
import meeting.AppContainer

class TranslateApp : Application() {
    lateinit var container: AppContainer

    override fun onCreate() {
        super.onCreate()
        container = AppContainer(applicationContext)
    }
}
