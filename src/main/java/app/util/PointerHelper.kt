package app.util

import android.app.Activity
import android.content.Context
import android.hardware.input.InputManager
import android.os.Handler
import android.os.Looper
import android.view.InputDevice

/**
 * Tells whether a pointer (mouse) device is connected, and reports such devices coming and going.
 */
object PointerHelper {
    fun hasPointer(activity: Activity): Boolean {
        val inputManager = activity.getSystemService(Context.INPUT_SERVICE) as InputManager
        // A device that disappears between listing ids and looking them up gives null and counts
        // as no pointer.
        return inputManager.inputDeviceIds.any {
            inputManager.getInputDevice(it)?.supportsSource(InputDevice.SOURCE_MOUSE) == true
        }
    }

    fun setListener(activity: Activity, listener: (Boolean) -> Unit) {
        val inputManager = activity.getSystemService(Context.INPUT_SERVICE) as InputManager
        // Each add, remove or change recomputes over every device, not just deviceId. Callbacks
        // run on the main looper.
        inputManager.registerInputDeviceListener(object : InputManager.InputDeviceListener {
            override fun onInputDeviceAdded(deviceId: Int) = listener(hasPointer(activity))
            override fun onInputDeviceRemoved(deviceId: Int) = listener(hasPointer(activity))
            override fun onInputDeviceChanged(deviceId: Int) = listener(hasPointer(activity))
        }, Handler(Looper.getMainLooper()))
    }
}
