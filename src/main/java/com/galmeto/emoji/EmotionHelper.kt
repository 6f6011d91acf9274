package com.galmeto.emoji

/**
 * The emotions offered in chat: codes such as "[0]" for the emoji of the emotion table.
 */
class EmotionHelper private constructor() {
    private val emotions = LinkedHashMap<String, String>()

    /** Builds the emotion table once. */
    @Synchronized
    fun init() {
        if (emotions.isNotEmpty()) {
            return
        }
        EMOJI.forEachIndexed { index, emoji -> emotions["[$index]"] = emoji }
    }

    /** The emotions of the panel, in order (the table is built first if it is not yet). */
    fun getEmotionList(): List<String> {
        init()
        return ArrayList(emotions.values)
    }

    companion object {
        private val EMOJI = arrayOf("😀", "😂", "😍", "😘", "😎", "😭", "😡", "👍", "👏", "🌹", "❤", "🎉")
        private val INSTANCE = EmotionHelper()

        @JvmStatic
        fun getInstance(): EmotionHelper = INSTANCE
    }
}
