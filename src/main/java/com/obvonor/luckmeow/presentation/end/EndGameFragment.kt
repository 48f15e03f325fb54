/*
 * Shows the end screen and fills in its result text from the navigation argument time, divided by
 * 1000.
 */
package com.obvonor.luckmeow.presentation.end

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs

import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding

import com.obvonor.luckmeow.R
import com.obvonor.luckmeow.databinding.FragmentEndBinding

class EndGameFragment : Fragment(R.layout.fragment_end) {

    private val binding by viewBinding<FragmentEndBinding>(CreateMethod.BIND)
    private val args: EndGameFragmentArgs by navArgs()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A time of zero leaves the layout's own result text unchanged.
        if (args.time != 0L) {
            // Long division truncates, so 65400 becomes 65.
            binding.finalResult.text = getString(R.string.end_game_string, args.time / 1000L)
        }
    }
}
