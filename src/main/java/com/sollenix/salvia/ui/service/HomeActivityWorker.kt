/*
 * Reads a position from the work input and starts a banner request for it, with results delivered
 * on the main thread to PositionObserver.
 */
package com.sollenix.salvia.ui.service

import android.content.Context

import androidx.work.WorkerParameters
import androidx.work.Worker

import app.api.ApiClient

import observers.PositionObserver
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

class HomeActivityWorker(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {

  override fun doWork(): Result {
    val position = inputData.getString("position")
    if (position != null) {
      val call = ApiClient(0).service.getBanners(position)
      call.subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(PositionObserver())
    }
    // Success is returned once the request is subscribed, before any response arrives; a missing
    // position also succeeds.
    return Result.success()
  }
}
