package net.syvonix.loolookids.ui.unlock

import android.app.Activity
import android.os.Bundle
import android.view.View
import navigation.MobileNavigator
import net.syvonix.loolookids.R
import net.syvonix.loolookids.ServiceLocator
import net.syvonix.loolookids.databinding.ActivityUnlockBinding
import net.syvonix.loolookids.ui.LooLooActivity
import net.syvonix.loolookids.ui.NavigatorContract

/**
 * The parental gate: the code is written out in words over four digit buttons, and only an adult
 * who reads it taps the right digits. The right code passes to the navigator's "destination"
 * (1 settings, 2 the "url"; otherwise RESULT_OK to the caller); a wrong one starts a new code.
 */
class UnlockActivity : LooLooActivity(), UnlockContract.View {
    private lateinit var binding: ActivityUnlockBinding
    private lateinit var presenter: UnlockContract.Presenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityUnlockBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.btClose.setOnClickListener { finish() }
        codeButtons().forEachIndexed { position, button ->
            button.setOnClickListener { presenter.onCodeClicked(position) }
        }
        presenter = newPresenter()
    }

    private fun codeButtons() = listOf(binding.btCode1, binding.btCode2, binding.btCode3, binding.btCode4)

    private fun newPresenter() = UnlockPresenter(
        ServiceLocator.createNavigator(this) as NavigatorContract,
        this,
        intent.getIntExtra(MobileNavigator.EXTRA_DESTINATION, 0),
        intent.getStringExtra(MobileNavigator.EXTRA_URL))

    override fun drawOptions(values: List<Int>) {
        codeButtons().zip(values).forEach { (button, value) -> button.text = value.toString() }
    }

    override fun drawCode(code: List<Int>) {
        val words = resources.getStringArray(R.array.unlock_digits)
        binding.tvCode.text = code.joinToString(", ") { words[it] }
    }

    override fun setResultOK() = setResult(Activity.RESULT_OK)

    override fun onInvalidCode() {
        binding.tvMessage.setText(R.string.unlock_wrong_code)
        binding.tvMessage.visibility = View.VISIBLE
        presenter = newPresenter()
    }
}
