package com.talbevia.live.event

/**
 * Asks the home screen to show its page at position (0 followed, 1 hot, 2 newest).
 */
class EventCurrentFragment(val position: Int)
