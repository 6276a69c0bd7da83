package lib.page.core

import android.content.Context
import android.speech.tts.TextToSpeech

/**
 * Speaks item texts. Text asked for before the engine is ready is spoken once it is.
 */
class TtsManager private constructor(private val context: Context) {
    private var ready = false
    private var pending: String? = null
    private val tts = TextToSpeech(context) { status ->
        ready = status == TextToSpeech.SUCCESS
        pending?.let { speak(it) }
        pending = null
    }

    fun speak(text: String?) {
        if (text.isNullOrEmpty()) return
        if (!ready) {
            pending = text
            return
        }
        tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, text)
    }

    companion object {
        private var instance: TtsManager? = null

        /** The engine is bound to the application context, so a new application gets its own. */
        @JvmStatic
        fun getInstance(): TtsManager {
            val context = AppContext.getContext()
            return instance?.takeIf { it.context === context } ?: TtsManager(context).also { instance = it }
        }
    }
}
