/*
 * Pairs an unlock presenter that receives tapped option positions with a view that draws options
 * and code and reports the outcome.
 */
package net.syvonix.loolookids.ui.unlock

interface UnlockContract {

    interface Presenter {

        fun onCodeClicked(position: Int)

    }

    interface View {

        fun drawOptions(values: List<Int>)

        fun drawCode(code: List<Int>)

        fun setResultOK()

        fun onInvalidCode()

    }

}
