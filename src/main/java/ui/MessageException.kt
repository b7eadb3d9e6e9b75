/*
 * Defines an unchecked exception that carries only a message string.
 */
package ui

class MessageException(message: String) : RuntimeException(message)
