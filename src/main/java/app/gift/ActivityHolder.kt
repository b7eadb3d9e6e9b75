/*
 * Pairs an activity with a `LiveGiftView` and exposes the `AppConfig` object as `presenter`.
 */
package app.gift

import android.app.Activity
import click.LiveGiftView
import config.AppConfig

class ActivityHolder(val activity: Activity, val view: LiveGiftView) {
    val presenter = AppConfig
}
