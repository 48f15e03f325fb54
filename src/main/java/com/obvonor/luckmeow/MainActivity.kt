package com.obvonor.luckmeow

import androidx.fragment.app.FragmentActivity

/**
 * Hosts the navigation graph in activity_main; MainFragment is its start destination.
 */
class MainActivity : FragmentActivity(R.layout.activity_main)
