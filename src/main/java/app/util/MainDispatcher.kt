/*
 * Creates a coroutine dispatcher backed by an asynchronous Handler on the main looper, so its
 * messages are not held back by synchronization barriers.
 */
package app.util

import android.os.Build
import android.os.Handler
import android.os.Looper
import java.lang.reflect.Constructor
import kotlinx.coroutines.android.HandlerDispatcher
import kotlinx.coroutines.android.asCoroutineDispatcher

object MainDispatcher {

    @JvmField
    val main: HandlerDispatcher? = try {
        createHandler(Looper.getMainLooper(), true).asCoroutineDispatcher()
    } catch (e: Throwable) {
        null
    }

    @JvmStatic
    fun createHandler(mainLooper: Looper, async: Boolean): Handler {
        // Handler.createAsync is public from API 28 and is looked up by reflection here.
        return if (async && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Handler::class.java.getDeclaredMethod(
                "createAsync",
                Looper::class.java
            ).invoke(null, mainLooper) as Handler
        } else if (async) {
            val constructor: Constructor<Handler> = try {
                Handler::class.java.getDeclaredConstructor(
                    Looper::class.java,
                    Handler.Callback::class.java,
                    Boolean::class.java
                )
            } catch (e: NoSuchMethodException) {
                // Hidden constructor absent. Fall back to non-async constructor.
                return Handler(mainLooper)
            }
            // The last argument, true, marks the handler as asynchronous.
            constructor.newInstance(mainLooper, null, true)
        } else {
            Handler(mainLooper)
        }
    }

}
