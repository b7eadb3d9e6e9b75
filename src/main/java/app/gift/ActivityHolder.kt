package app.gift

import android.app.Activity
import click.ClickCallback
import config.AppConfig

class ActivityHolder(val activity: Activity, val view: ClickCallback) {
    /**
     * Each holder creates its own AppConfig instance, so holders never share one.
     */
    val presenter = AppConfig()
}
