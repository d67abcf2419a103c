/*
 * Logs any exception it receives through AppLogger under the ExceptionActivity tag.
 */
package com.garnenix.views.activities

import app.util.AppLogger

object SplashExceptionHandler : (Throwable) -> Unit {
	override fun invoke(e: Throwable) {
		AppLogger.logError("ExceptionActivity", e.message, e)
	}
}
