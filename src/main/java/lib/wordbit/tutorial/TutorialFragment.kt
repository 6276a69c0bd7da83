/*
 * Shows one tutorial page in an image view and adjusts the start, skip and end buttons. The page
 * comes from an index stored in the fragment arguments by create. The index is handed to a
 * fragment-scoped PageViewModel in onCreate. onViewCreated observes the view model's mIndex and
 * picks the image and buttons for that value, branching on beginner mode. The button clicks only
 * reach a host that is a TutorialActivity.
 */
package lib.wordbit.tutorial

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import lib.page.core.AppConfig
import lib.page.core.util.ViewExtensions.onThrottleClick
import lib.wordbit.R
import lib.wordbit.databinding.FragmentTutorialBinding

class TutorialFragment: Fragment() {

    /**
     * Set in onCreate, so it exists before onViewCreated observes it; reading it earlier would
     * throw for an uninitialized lateinit.
     */
    private lateinit var mPageViewModel: PageViewModel
    var _binding: FragmentTutorialBinding? = null
    /**
     * Non-null view of _binding, valid only from onCreateView until onDestroyView; any use outside
     * that window throws a NullPointerException.
     */
    val binding get() = _binding!!

    private fun applyTheme() {

    }

    /**
     * ViewModelProviders.of(this) scopes the view model to this fragment. When the arguments or
     * the key are missing, the index falls back to 1, not 0.
     */
    private fun initialize() {
        mPageViewModel = ViewModelProviders.of(this).get(PageViewModel::class.java).apply {
            setIndex(arguments?.getInt(ARG_SECTION_NUMBER) ?: 1)
        }
    }

    /**
     * Used for the middle pages, which show none of the three buttons.
     */
    private fun setInvisibleButtons() {
        binding.buttonStart.visibility = View.GONE
        binding.buttonSkip.visibility = View.GONE
        binding.buttonEnd.visibility = View.GONE
    }

    /**
     * Each action runs only when the host activity is a TutorialActivity; under any other host the
     * safe cast yields null and the click does nothing. Skip and end both finish the tutorial
     * through doneTutorial.
     */
    fun initListener() {
        binding.buttonStart.onThrottleClick {
            (activity as? TutorialActivity)?.apply {
                // Start does not finish anything; it moves on by firing buttonNext's click
                // handler.
                binding.buttonNext.performClick()
            }
        }

        binding.buttonSkip.onThrottleClick {
            (activity as? TutorialActivity)?.apply {
                doneTutorial()
            }
        }

        binding.buttonEnd.onThrottleClick {
            (activity as? TutorialActivity)?.apply {
                doneTutorial()
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initialize()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The binding is kept in _binding so that the listeners and the observer can reach the
        // views until onDestroyView clears it.
        _binding = FragmentTutorialBinding.inflate(inflater)
        val root = binding.root
        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references so the destroyed view hierarchy is not held after the view is
        // gone.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initListener()

        // The observer is tied to viewLifecycleOwner, so it stops receiving updates when the view
        // is destroyed and never touches the cleared binding.
        mPageViewModel.mIndex?.apply {
            observe(viewLifecycleOwner) {
                when {
                    // Regular tutorial has 7 pages, beginner tutorial has 9
                    !AppConfig.instance.getSettings().isBeginnerMode() -> {
                        when (it) {
                            0 -> {
                                binding.imageTutorial.setImageResource(R.drawable.word_bit_tutorial_01)
                                binding.buttonStart.visibility = View.VISIBLE
                                binding.buttonSkip.visibility = View.VISIBLE
                                binding.buttonEnd.visibility = View.GONE
                            }
                            1 -> {
                                setInvisibleButtons()
                                binding.imageTutorial.setImageResource(R.drawable.word_bit_tutorial_02)
                            }
                            2 -> {
                                setInvisibleButtons()
                                binding.imageTutorial.setImageResource(R.drawable.word_bit_tutorial_03)
                            }
                            3 -> {
                                setInvisibleButtons()
                                binding.imageTutorial.setImageResource(R.drawable.word_bit_tutorial_04)
                            }
                            4 -> {
                                setInvisibleButtons()
                                binding.imageTutorial.setImageResource(R.drawable.word_bit_tutorial_05)
                            }
                            5 -> {
                                setInvisibleButtons()
                                binding.imageTutorial.setImageResource(R.drawable.word_bit_tutorial_06)
                            }
                            // Last regular page: only the end button shows. For example, with
                            // beginner mode off, index 6 shows image 07 and the end button.
                            6 -> {
                                binding.buttonStart.visibility = View.GONE
                                binding.buttonSkip.visibility = View.GONE
                                binding.buttonEnd.visibility = View.VISIBLE
                                binding.imageTutorial.setImageResource(R.drawable.word_bit_tutorial_07)
                            }
                            else -> {
                                binding.imageTutorial.setImageResource(R.drawable.word_bit_tutorial_01)
                            }
                        }
                    }
                    else -> {

                        when (it) {
                            0 -> {
                                binding.imageTutorial.setImageResource(R.drawable.word_bit_tutorial_01)
                                binding.buttonStart.visibility = View.VISIBLE
                                binding.buttonSkip.visibility = View.VISIBLE
                                binding.buttonEnd.visibility = View.GONE
                            }
                            1 -> {
                                setInvisibleButtons()
                                binding.imageTutorial.setImageResource(R.drawable.word_bit_tutorial_02)
                            }
                            2 -> {
                                setInvisibleButtons()
                                binding.imageTutorial.setImageResource(R.drawable.word_bit_tutorial_03)
                            }
                            3 -> {
                                setInvisibleButtons()
                                binding.imageTutorial.setImageResource(R.drawable.word_bit_tutorial_04)
                            }
                            4 -> {
                                setInvisibleButtons()
                                binding.imageTutorial.setImageResource(R.drawable.word_bit_tutorial_05)
                            }
                            5 -> {
                                setInvisibleButtons()
                                binding.imageTutorial.setImageResource(R.drawable.word_bit_tutorial_06)
                            }
                            6 -> {
                                setInvisibleButtons()
                                binding.imageTutorial.setImageResource(R.drawable.word_bit_tutorial_07)
                            }
                            7 -> {
                                setInvisibleButtons()
                                binding.imageTutorial.setImageResource(R.drawable.word_bit_tutorial_08)
                            }
                            // Last beginner page: index 8 shows image 09 with only the end button,
                            // while indices 1 to 7 hide all three buttons.
                            8 -> {
                                binding.buttonStart.visibility = View.GONE
                                binding.buttonSkip.visibility = View.GONE
                                binding.buttonEnd.visibility = View.VISIBLE
                                binding.imageTutorial.setImageResource(R.drawable.word_bit_tutorial_09)
                            }
                            else -> {
                                binding.imageTutorial.setImageResource(R.drawable.word_bit_tutorial_01)
                            }
                        }

                    }
                }
            }
        }

        applyTheme()

    }

    companion object {

        private const val ARG_SECTION_NUMBER = "section_number"

        /**
         * Page count for regular mode, matching indices 0 to 6 in the observer.
         */
        const val NUM_PAGES = 7

        /**
         * Page count for beginner mode, matching indices 0 to 8 in the observer.
         */
        const val Bignner_NUM_PAGES = 9

        @JvmStatic
        fun newInstance(sectionNumber: Int): TutorialFragment {
            return create(sectionNumber)
        }

        /**
         * The section number is stored in the arguments bundle rather than in a field, so it is
         * still there when the fragment is recreated and onCreate reads it again.
         */
        fun create(sectionNumber: Int): TutorialFragment {
            val fragment = TutorialFragment()
            fragment.arguments = Bundle()
            fragment.arguments?.apply {
                putInt(ARG_SECTION_NUMBER, sectionNumber)
            }
            return fragment
        }




    }
}
