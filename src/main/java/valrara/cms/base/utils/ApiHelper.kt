package valrara.cms.base.utils

import kotlinx.coroutines.runBlocking

object ApiHelper {
    /** Runs the block to its end on the calling thread; null when it throws. */
    fun <T> safeRoomCall(block: suspend () -> T): T? =
        try {
            runBlocking { block() }
        } catch (e: Exception) {
            null
        }
}
