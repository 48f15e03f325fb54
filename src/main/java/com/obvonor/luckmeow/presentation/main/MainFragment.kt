/*
 * Runs one timed round of a picture-matching grid and chains rounds by replacing itself.
 * onViewCreated builds the four-column list, subscribes to the view model and starts a FlowTimer
 * whose remaining time drives the counter label. Taps go through onItemClick, which collects pairs
 * in openedPair. checkValues marks matches and reports them to the view model, and closePics
 * blocks taps for a second before closing the pair. A round ends either when the timer stops or
 * when the view model reports eight matched pairs, and endedGame then opens a shorter round or the
 * end screen.
 */
package com.obvonor.luckmeow.presentation.main

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager

import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding

import com.obvonor.luckmeow.R
import com.obvonor.luckmeow.databinding.FragmentMainBinding
import com.obvonor.luckmeow.presentation.main.adapter.ItemAdapterDelegate
import com.obvonor.luckmeow.presentation.main.adapter.ItemListAdapter
import com.obvonor.luckmeow.utils.autoCleared
import com.obvonor.luckmeow.utils.FlowTimer
import com.obvonor.luckmeow.utils.TimerResult
import com.obvonor.luckmeow.utils.toast

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class MainFragment : Fragment(R.layout.fragment_main) {

    companion object {
        private const val KEY_TIME = "KET_TIME"
        private const val TICK_IN_MILLIS = 1000L
        private const val DEFAULT_TIME = 50_000L
        private const val TIME_TO_MINUS = 5_000L

        /**
         * Stores the round length in the arguments under KEY_TIME, where onViewCreated and
         * endedGame read it back; without arguments both fall back to DEFAULT_TIME.
         */
        fun newInstance(timeMillis: Long): MainFragment {
            val fragment = MainFragment()
            val arguments = Bundle()
            arguments.putLong(KEY_TIME, timeMillis)
            fragment.arguments = arguments
            return fragment
        }
    }

    private val binding by viewBinding<FragmentMainBinding>(CreateMethod.BIND)
    private val viewModel: MainViewModel by viewModels()
    private var startTime = 0L
    private var adapter by autoCleared<ItemListAdapter>()
    /**
     * Holds the one or two holders tapped in the current pair; closePics swaps in an empty list
     * once two are open.
     */
    private var openedPair: MutableList<ItemAdapterDelegate.Holder> = mutableListOf()
    /**
     * False during the one-second pause after a pair is opened, so onItemClick ignores taps until
     * the pair closes.
     */
    private var canOpen = true
    private val flowTimer = FlowTimer()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initList()
        observeViewModelState()
        if (arguments != null) {
            startTimer(requireArguments().getLong(KEY_TIME))
        } else {
            startTimer(DEFAULT_TIME)
        }
    }

    private fun startTimer(time: Long) {
        // Both collections run in the view lifecycle scope, so they stop when the view is
        // destroyed; a stop result ends the round as timed out.
        flowTimer.start(time, TICK_IN_MILLIS)
            .onEach { timerResult ->
                when (timerResult) {
                    is TimerResult.OnStop -> {
                        flowTimer.stop()
                        endedGame(true)
                    }
                    else -> {}
                }
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        flowTimer.timeLeftMillisFlow.onEach {
            updateCounter(it)
        }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    private fun updateCounter(timeLeft: Long) {
        // timeLeft is the time left in the round, so the label counts its seconds down.
        val time = timeLeft / TICK_IN_MILLIS
        // Integer division drops the partial second, so 45999 ms left shows 45.
        binding.counterTextView.text = getString(R.string.counter_string, time.toString())
    }

    private fun observeViewModelState() {
        // Each value of count replaces the adapter and asks the view model for all items, whose
        // result reaches the new adapter through the itemsList observer below.
        viewModel.count.observe(viewLifecycleOwner) {
            initList()
            viewModel.getAllItems()
        }
        viewModel.countOpened.observe(viewLifecycleOwner) {
            // Eight matched pairs end the round; this assumes the grid holds sixteen pictures. The
            // count starts over so that Back returns to a fresh round rather than ending it again.
            if (it == 8) {
                endedGame(false)
                viewModel.incrementCount()
            }
        }
        viewModel.itemsList.observe(viewLifecycleOwner) {
            adapter.setItems(it)
        }
    }

    private fun endedGame(isTimeUp: Boolean) {
        // Each new round starts 5000 ms shorter: 50000, then 45000, 40000, and so on; when no
        // time is left for another round, the game ends on the end screen.
        var newTime = DEFAULT_TIME - TIME_TO_MINUS
        // With no arguments the next round gets 45000 ms; a round of 5000 ms gives 0 and goes to
        // the end screen instead.
        if (arguments != null) {
            newTime = requireArguments().getLong(KEY_TIME) - TIME_TO_MINUS
        }
        if (newTime <= 0) {
            findNavController().navigate(R.id.endGameFragment)
            return
        }
        // The next round replaces this fragment in the container and is added to the back stack.
        parentFragmentManager.beginTransaction()
            .replace(R.id.fragmentContainerView, newInstance(newTime))
            .addToBackStack(null)
            .commit()
    }

    private fun initList() {
        adapter = ItemListAdapter(::onItemClick)
        val recycler = binding.recycler
        recycler.adapter = adapter
        // Four columns; onItemClick is handed to the adapter as the click callback for the
        // holders.
        recycler.layoutManager = GridLayoutManager(requireContext(), 4)
    }

    // Opens tapped pictures in pairs; tapping the first picture of a pair again is ignored
    private fun onItemClick(holder: ItemAdapterDelegate.Holder) {
        if (canOpen && !holder.isNowOpened) {
            if (openedPair.isNotEmpty() && openedPair.first() == holder) return
            openedPair.add(holder)
            // After the add the size is one or two: one only shows the picture, while two shows
            // it, checks for a match and schedules the close.
            when (openedPair.size) {
                1, 0 -> holder.openPicture()
                2 -> {
                    holder.openPicture()
                    checkValues()
                    closePics()
                }
                else -> error("openedPair size > 2")
            }
        }
    }

    private fun checkValues() {
        val firstPicHolder = openedPair[0]
        val secondPicHolder = openedPair[1]
        // Matching compares the image values of the two current items; if both items are null they
        // also compare equal and count as a match.
        if (firstPicHolder.currentItem?.image == secondPicHolder.currentItem?.image) {
            // Matched holders are flagged alwaysOpened, and the view model's opened count is what
            // the eight-pair check in observeViewModelState reads.
            openedPair.forEach { it.alwaysOpened = true }
            toast("Одинаковые")
            viewModel.incrementOpenedCount()
        }

    }

    // Closes the current pair after a second and then allows opening pictures again
    private fun closePics() {
        canOpen = false
        // The pair is captured before openedPair is replaced, so the delayed close acts on these
        // two holders while later taps fill a new list.
        val closingPair = openedPair
        openedPair = mutableListOf()
        lifecycleScope.launch {
            delay(1000)
            closingPair.forEach { it.closePicture() }
            canOpen = true
        }
    }

}
