package co.garrebex.fluttv.service.chromecast

import co.garrebex.fluttv.community.Command
import co.garrebex.fluttv.service.roku.getRokuKey

/**
 * The key name sent with keydown/keyup to the device's HTTP control port. These are the ECP key
 * names, the same form the Roku repository sends.
 */
internal fun getChromeCastKey(command: Command): String = getRokuKey(command)
