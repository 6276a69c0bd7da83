/*
 * Shows the words saved under one learning level (1 to 3), the favorite list or the wrong-answer
 * list, chosen by the integer passed under KEY in the launching intent. onCreate inflates the
 * binding, then initialize reads the level, themes and labels the header, builds the matching
 * ContentAdapter with an ItemTouchHelper for drag reordering, and fills the list before
 * initListener wires the buttons. Edit and OK switch the adapter between draggable and normal mode
 * through refreshData, which also swaps the list for an empty-state view when no items remain.
 * Delete-all asks for confirmation, clears the level or type through LearningDataManager and
 * reloads. Leaving the screen goes through a full-screen ad before the activity really finishes.
 */
package lib.wordbit.editedlist

import android.app.Activity
import android.app.AlertDialog
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.ItemTouchHelper
import lib.page.core.ContentCategory
import lib.page.core.LearningDataManager
import lib.page.core.ad.nativead.AdDialog
import lib.page.core.util.ViewExtensions.onThrottleClick
import lib.wordbit.LockScreenActivity2
import lib.wordbit.R
import lib.wordbit.Theme
import lib.wordbit.databinding.ActivityEditedListBinding

class EditedListActivity : LockScreenActivity2() {

    companion object {
        /**
         * Intent extra holding the level or content type; when it is missing, initialize reads -1,
         * which matches none of the branches in this class.
         */
        const val KEY = "edit_level"
    }

    /**
     * Value read from KEY: 1, 2 or 3 for the learning levels, or a ContentCategory.Type value for
     * favorites or wrong answers.
     */
    private var mLevel = 0
    private var mContentAdapter: ContentAdapter? = null

    lateinit var binding: ActivityEditedListBinding
    private var mItemTouchHelper: ItemTouchHelper? = null
    private var mItemDragListener: ContentAdapter.DragListener? = null

    private fun applyTheme() {
        Theme.applyActivityTheme(this)
        Theme.applyButtonTheme(binding.buttonCancel)
        Theme.applyButtonTheme(binding.buttonEdit)
        Theme.applyButtonTheme(binding.buttonOk)
        binding.bgEditedContentList.setBackgroundColor(Theme.getListBackgroundColor())
        binding.header.setBackgroundColor(Theme.getHeaderBackgroundColor())
    }

    /**
     * Each confirmed deletion reloads the adapter in non-draggable mode, so the empty-state view
     * can appear at once; a level matching none of the branches shows no dialog.
     */
    private fun deleteAll() {

        // Levels 1 to 3 are the learning levels (unknown, uncertain, learned)
        if (mLevel == 1 ||
            mLevel == 2 ||
            mLevel == 3
        ) {
            AlertDialog.Builder(this)
                .setTitle(R.string.setting_reset_all_dialog_title)
                .setMessage(R.string.setting_reset_all_dialog_description)
                .setPositiveButton(R.string.ok) { dialog, which ->
                    LearningDataManager.deleteLevel(mLevel)
                    refreshData(false)
                }
                .setNegativeButton(R.string.cancel) { dialog, which ->
                }
                .setIcon(R.drawable.setting_refresh_icon)
                .show()

        } else if (mLevel == ContentCategory.Type.favorite) {
            AlertDialog.Builder(this)
                .setTitle(R.string.setting_reset_all_dialog_title)
                .setMessage(R.string.setting_reset_all_dialog_description)
                .setPositiveButton(R.string.done) { dialog, which ->
                    LearningDataManager.deleteAllOfType(ContentCategory.Type.favorite)
                    refreshData(false)
                }
                .setNegativeButton(R.string.send_cancel) { dialog, which ->
                }
                .setIcon(R.drawable.setting_refresh_icon)
                .show()
        } else if (mLevel == ContentCategory.Type.wrongAnswer) {
            AlertDialog.Builder(this)
                .setTitle(R.string.setting_reset_all_dialog_title)
                .setMessage(R.string.setting_reset_all_dialog_description)
                .setPositiveButton(R.string.ok) { dialog, which ->
                    LearningDataManager.deleteAllOfType(ContentCategory.Type.wrongAnswer)
                    refreshData(false)
                }
                .setNegativeButton(R.string.cancel) { dialog, which ->
                }
                .setIcon(R.drawable.setting_refresh_icon)
                .show()
        }
    }

    private fun initContentList() {
        // Cleared first so a level matching no branch leaves the adapter null, and initListAction
        // is then skipped.
        mContentAdapter = null

        if (mLevel == 1 ||
            mLevel == 2 ||
            mLevel == 3
        ) {
            mContentAdapter = LearnLevelAdapter(this, mLevel)
        } else if (mLevel == ContentCategory.Type.favorite) {
            mContentAdapter = FavoriteAdapter(this)
        } else if (mLevel == ContentCategory.Type.wrongAnswer) {
            mContentAdapter = WrongAnswerAdapter(this)
        }

        if (mContentAdapter != null)
            initListAction()
    }

    private fun initListAction() {
        // The callback is built around the adapter, so gestures handled by the helper act on this
        // adapter's items; the helper is attached to the same RecyclerView that the adapter is set
        // on.
        val callback = ItemTouchHelperCallback(mContentAdapter)
        mItemTouchHelper = ItemTouchHelper(callback)
        mItemTouchHelper!!.attachToRecyclerView(binding.listContent)

        binding.listContent.adapter = mContentAdapter
        // Passed to the adapter so it can ask the touch helper to start dragging a given view
        // holder.
        mItemDragListener =
            ContentAdapter.DragListener { viewHolder -> mItemTouchHelper!!.startDrag(viewHolder) }
        mContentAdapter?.setDragListener(mItemDragListener)
    }

    private fun initialize() {
        // Becomes -1 when the extra is absent.
        mLevel = intent.getIntExtra(KEY, -1)

        // Theme and header depend only on mLevel, so they are set before any adapter exists.
        applyTheme()
        setHeaderText()
        setHeaderIcon()

        binding.listContent.visibility = View.VISIBLE

        initContentList()
        // Starts in normal mode: OK is hidden and the button row shown; the Edit and OK listeners
        // swap these two.
        binding.buttonOk.visibility = View.GONE
        binding.layoutButtons.visibility = View.VISIBLE

        // First load is non-draggable and decides between the list and the empty view.
        refreshData(false)

        // Preloads the same ad placement that finish later shows, so it can be ready when the user
        // leaves.
        preloadAd("review_list_popup", -1, "")
    }

    /**
     * isDraggable goes straight to the adapter: Edit calls refreshData(true), OK calls
     * refreshData(false). With 0 items the empty-state view is shown and the list is made
     * INVISIBLE, which keeps its layout space.
     */
    private fun refreshData(isDraggable: Boolean) {
        mContentAdapter!!.refreshData(isDraggable)

        if (mContentAdapter!!.itemCount == 0) {
            binding.itemNoItem.root.visibility = View.VISIBLE
            binding.listContent.visibility = View.INVISIBLE
        } else {
            binding.itemNoItem.root.visibility = View.GONE
            binding.listContent.visibility = View.VISIBLE
        }
    }

    private fun setHeaderIcon() {
        if (mLevel == 1) {
            binding.iconHeader.setImageResource(R.drawable.menu_unknown_icon)
        } else if (mLevel == 2) {
            binding.iconHeader.setImageResource(R.drawable.menu_uncertain_icon)
        } else if (mLevel == 3) {
            binding.iconHeader.setImageResource(R.drawable.menu_learned_icon)
        } else if (mLevel == ContentCategory.Type.favorite) {
            binding.iconHeader.setImageResource(R.drawable.menu_bookmark_icon)
        } else if (mLevel == ContentCategory.Type.wrongAnswer) {
            binding.iconHeader.setImageResource(R.drawable.menu_wronganswers_icon_copy)
        }
    }

    private fun setHeaderText() {
        if (mLevel == 1) {
            binding.titleHeader.text = getString(R.string.dialog_category_toplevel_unknown_title)
        } else if (mLevel == 2) {
            binding.titleHeader.text = getString(R.string.dialog_category_toplevel_uncertain_title)
        } else if (mLevel == 3) {
            binding.titleHeader.text = getString(R.string.dialog_category_toplevel_learned_title)
        } else if (mLevel == ContentCategory.Type.favorite) {
            binding.titleHeader.text = getString(R.string.favorite_text)
        } else if (mLevel == ContentCategory.Type.wrongAnswer) {
            binding.titleHeader.text = getString(R.string.wrong_text)
        }
    }

    // Shows a full-screen ad first and closes the activity once it is dismissed or fails
    override fun finish() {
        // Both callbacks call the superclass finish, because calling this class's finish would
        // show the ad again.
        showNativeFullScreenAds(object : AdDialog.AdListener {
            override fun onFail() {
                super@EditedListActivity.finish()
            }

            override fun onDismiss() {
                super@EditedListActivity.finish()
            }
        }, "review_list_popup", -1, "")
    }

    fun initListener() {
        binding.buttonDeleteAll.onThrottleClick {
            deleteAll()
        }

        binding.buttonCancel.onThrottleClick {
            finish()
        }

        // Enters edit mode: the button row gives way to OK and the adapter reloads in draggable
        // mode.
        binding.buttonEdit.onThrottleClick {
            binding.buttonOk.visibility = View.VISIBLE
            binding.layoutButtons.visibility = View.GONE

            refreshData(true)
        }

        // Leaves edit mode by restoring the button row and reloading without dragging.
        binding.buttonOk.onThrottleClick {
            binding.buttonOk.visibility = View.GONE
            binding.layoutButtons.visibility = View.VISIBLE

            refreshData(false)
        }
    }

    override fun onBackPressed() {
        // The result is set before finish, so the caller receives it once the ad closes and the
        // activity actually ends.
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The binding must be assigned before initialize, since every setup step reads views from
        // it.
        binding = ActivityEditedListBinding.inflate(layoutInflater)
        setContentView(binding.root)

        initialize()
        initListener()
    }
}
