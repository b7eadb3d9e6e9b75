/*
 * Holds a version number and an enabled flag, both fixed when constructed.
 */
package app.config

class Config(@JvmField val version: Int, @JvmField val enabled: Boolean)
