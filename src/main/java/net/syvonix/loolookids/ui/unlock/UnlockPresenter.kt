/*
 * Runs a tap-the-digits gate. At construction it picks the digits shown as buttons and a shorter
 * code built from them, and the view draws both. Each tap appends a digit, and once the entry is
 * as long as the code it is checked. A match routes by destination and then leaves the screen; a
 * mismatch clears the entry and tells the view.
 */
package net.syvonix.loolookids.ui.unlock

import net.syvonix.loolookids.ui.NavigatorContract

class UnlockPresenter(private val navigator: NavigatorContract,
                      private val view: UnlockContract.View,
                      private val destination: Int,
                      private val destinationUrl: String?) : UnlockContract.Presenter {
    private var values: List<Int> = arrayListOf()

    private var currentCode: List<Int> = arrayListOf()

    private var enteredCode: MutableList<Int> = arrayListOf()

    init {
        // Four distinct digits from 1 to 9, in random order. Positions passed to onCodeClicked
        // index this list, so with values [7, 2, 9, 4] position 2 adds 9.
        values = listOf(1, 2, 3, 4, 5, 6, 7, 8, 9).shuffled().take(4)
        // Three distinct digits taken from values in random order, so every code digit has its own
        // button.
        currentCode = values.shuffled().take(3)

        view.drawOptions(values)
        view.drawCode(currentCode)
    }

    override fun onCodeClicked(position: Int) {
        enteredCode.add(values[position])

        // The check runs only once the entry is three taps long. List equality also compares
        // order, so entering [9, 2, 4] against the code [2, 9, 4] fails.
        if (enteredCode.size == currentCode.size) {
            if (enteredCode == currentCode) {
                when (destination) {
                    // settings screen
                    1 -> {
                        navigator.navigateToSettings()
                    }
                    // external url
                    2 -> {
                        navigator.navigateToUrl(destinationUrl ?: "")
                    }
                    else -> {
                        view.setResultOK()
                    }
                }

                // Runs after every destination branch, so the unlock screen is closed even after
                // navigating on to settings or a URL.
                navigator.navigateBack()
            } else {
                enteredCode.clear()
                view.onInvalidCode()
            }
        }
    }

}
