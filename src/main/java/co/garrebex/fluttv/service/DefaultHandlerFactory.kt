/*
 * Returns a new DefaultHandler for every command, whatever the command is.
 */
package co.garrebex.fluttv.service

import co.garrebex.fluttv.community.Command

class DefaultHandlerFactory : HandlerFactory {
    override fun createHandler(command: Command): CommandHandler = DefaultHandler()
}
