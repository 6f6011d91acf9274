package com.galmeto.emoji

/**
 * The emotions offered in chat: codes such as "[0]" for the emoji of the emotion table.
 */
class EmotionHelper private constructor() {
    private val emotions = LinkedHashMap<String, String>()

    /** Builds the emotion table once. */
    fun init() {
        if (emotions.isNotEmpty()) {
            return
        }
        EMOJI.forEachIndexed { index, emoji -> emotions["[$index]"] = emoji }
    }

    companion object {
        private val EMOJI = arrayOf("😀", "😂", "😍", "😘", "😎", "😭", "😡", "👍", "👏", "🌹", "❤", "🎉")
        private val INSTANCE = EmotionHelper()

        @JvmStatic
        fun getInstance(): EmotionHelper = INSTANCE
    }
}
