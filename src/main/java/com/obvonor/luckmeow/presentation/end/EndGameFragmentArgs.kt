package com.obvonor.luckmeow.presentation.end

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * EndGameFragment's arguments from nav_graph: time in millis, 0 when none is given.
 */
data class EndGameFragmentArgs(val time: Long = 0L) : NavArgs {
    companion object {
        /**
         * A missing "time" key reads as 0, the same as the default.
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle) = EndGameFragmentArgs(bundle.getLong("time", 0L))
    }
}
