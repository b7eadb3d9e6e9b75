/*
 * Subclasses build a new Config each time create is called.
 */
package app.config.provider

import app.config.Config

abstract class ConfigProvider {
    abstract fun create(): Config
}
