package lib.wordbit.tutorial

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import lib.page.core.AppConfig
import lib.page.core.BaseActivity2
import lib.page.core.PrefsHelper
import lib.wordbit.databinding.ActivityTutorialBinding

/**
 * Tutorial pages in a pager: NUM_PAGES of them, or Bignner_NUM_PAGES in beginner mode. Next moves
 * to the following page and, on the last one, finishes the tutorial.
 */
class TutorialActivity : BaseActivity2() {

    lateinit var binding: ActivityTutorialBinding
    private var numPages = TutorialFragment.NUM_PAGES

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTutorialBinding.inflate(layoutInflater)
        setContentView(binding.root)

        if (AppConfig.instance.getSettings().isBeginnerMode()) {
            numPages = TutorialFragment.Bignner_NUM_PAGES
        }
        binding.pager.adapter = object : FragmentStatePagerAdapter(
            supportFragmentManager,
            FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
        ) {
            override fun getCount(): Int = numPages

            override fun getItem(position: Int): Fragment = TutorialFragment.newInstance(position)
        }

        // A plain click listener: the fragment's Start button reuses it through performClick().
        binding.buttonNext.setOnClickListener {
            val next = binding.pager.currentItem + 1
            if (next < numPages) {
                binding.pager.currentItem = next
            } else {
                doneTutorial()
            }
        }
    }

    /**
     * Records that the tutorial was done and closes the screen.
     */
    fun doneTutorial() {
        PrefsHelper.putBoolean("TUTORIAL_DONE", true)
        finish()
    }
}
