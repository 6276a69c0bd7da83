/*
 * Shows search results (Item3 entries) as RecyclerView rows and colours the first case-insensitive
 * match of the search word in each row. onBindViewHolder stores the holder in mHolder and the item
 * in holder.mItem, fills the category and meaning text, then calls updateMatchTextHighlight, which
 * works on that shared mHolder rather than on a parameter. The highlight helpers therefore only
 * make sense during a bind. refreshData replaces the list and sets the search word that the
 * highlighting reads, while addData appends rows and keeps the current word. Tapping a row sends a
 * Bundle describing its item to PopupDispatcher.
 */
package lib.wordbit.search

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import lib.page.core.ItemDataWord
import lib.page.core.PopupDispatcher
import lib.page.core.StringListUtil
import lib.page.core.TextFormatter
import lib.page.core.util.CLog
import lib.wordbit.R
import lib.wordbit.Theme
import lib.wordbit.data.data3.Item3
import java.util.ArrayList
import java.util.Locale

/**
 * mFragment is set only when the given fragment is a SearchDrawerFragment and stays null
 * otherwise; updateMatchTextHighlight reads its mode.
 */
class SearchResultAdapter(fragment: Fragment) : RecyclerView.Adapter<SearchResultAdapter.ViewHolder>() {

    private val mList = ArrayList<Item3>()
    /**
     * Holder most recently bound; setTypeText and updateMatchTextHighlight read and write this
     * holder's views.
     */
    var mHolder: ViewHolder? = null
    /**
     * Set by refreshData; every highlight span takes its length from this word, not from any
     * lowercased copy.
     */
    var mSearchWord: String? = null
    var mFragment: SearchDrawerFragment? = null

    init {
        if (fragment is SearchDrawerFragment) {
            mFragment = fragment
        }
    }


    /**
     * Appends after the current rows and redraws the whole list; mSearchWord is left unchanged.
     */
    fun addData(data: List<Item3>) {
        mList.addAll(data)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    /**
     * The parameter shadows the property, so this. is needed to store it.
     */
    fun refreshData(data: List<Item3>, mSearchWord: String?) {
        this.mSearchWord = mSearchWord
        mList.clear()
        mList.addAll(data)
        notifyDataSetChanged()
    }

    /**
     * 검색 결과 대해서 타입을 구분해서 맞는 단어 타입을 구분해준다.
     *
     * @param lowerSearchWord
     */
    fun setTypeText(lowerSearchWord: String) {
        // Picks the row's type mark in a fixed order: meaning first, then pronunciation, otherwise
        // example. For a lowercased text "red apple" and search "apple", indexOf gives 4 and the
        // span covers 4 to 9.
        val mRed = Theme.getHighlightColor()
        val item3 = mHolder!!.mItem!!
        val mMean = StringListUtil.getNumberingText1ine(item3.data.getMeaning())
        val mRelationMean = StringListUtil.getNumberingText1ine(item3.data.getPronunciation())

        var mRelationMeanLower: String
        var mMeanLower: String

        if (!TextUtils.isEmpty(mMean)) {
            // The ignoreCase check decides which branch returns; the check on the
            // locale-lowercased copy decides whether a span and mark are set, so a mismatch
            // between the two returns with the row untouched.
            if (mMean.contains(lowerSearchWord, ignoreCase = true)) {
                mMeanLower = mMean.lowercase(Locale.getDefault())
                if (mMeanLower.contains(lowerSearchWord)) {
                    val position = mMeanLower.indexOf(lowerSearchWord)
                    val mContent: Spannable = SpannableString(mMean)
                    CLog.d("DEV_SEARCH", "SEARCH MEAN :: $mMean")
                    val fcs = ForegroundColorSpan(mRed)
                    mContent.setSpan(fcs, position, position + mSearchWord!!.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    mHolder!!.text_mean.text = mContent
                    mHolder!!.typeMark.setImageResource(R.drawable.search_type_mean)
                }
                // Returning here keeps the pronunciation and example branches from overwriting a
                // meaning match.
                return
            }
        }
        if (!TextUtils.isEmpty(mRelationMean)) {
            if (mRelationMean.contains(lowerSearchWord, ignoreCase = true)) {
                mRelationMeanLower = mRelationMean.lowercase(Locale.getDefault())
                if (mRelationMeanLower.contains(lowerSearchWord)) {
                    val position = mRelationMeanLower.indexOf(lowerSearchWord)
                    val mContent: Spannable = SpannableString(mRelationMean)
                    CLog.d("DEV_SEARCH", "SEARCH MEAN :: $mMean")
                    val fcs = ForegroundColorSpan(mRed)
                    mContent.setSpan(fcs, position, position + mSearchWord!!.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    mHolder!!.text_mean.text = mContent
                    mHolder!!.typeMark.setImageResource(R.drawable.search_type_pro)
                }
                return
            }
        }

        //뜻과 발음 모두 일치하지 않으면 예문으로 표시한다.
        mMeanLower = mMean.lowercase(Locale.getDefault())
        mHolder!!.typeMark.setImageResource(R.drawable.search_type_example)
        if (mMeanLower.contains(lowerSearchWord)) {
            val position = mMeanLower.indexOf(lowerSearchWord)
            val mContent: Spannable = SpannableString(mMean)
            CLog.d("DEV_SEARCH", "SEARCH MEAN :: $mMean")
            val fcs = ForegroundColorSpan(mRed)
            mContent.setSpan(fcs, position, position + mSearchWord!!.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            mHolder!!.text_mean.text = mContent
            mHolder!!.typeMark.setImageResource(R.drawable.search_type_example)

        }
    }

    /**
     * 검색어와 일치하는 부분을 강조한다.
     */
    private fun updateMatchTextHighlight() {
        val mRed = Theme.getHighlightColor()
        // Highlights against the cleaned word for ItemDataWord items and against item3.content for
        // all other items.
        val item3 = mHolder!!.mItem!!

        var mMean = item3.content
        val d = item3.data
        if (d is ItemDataWord) {
            mMean = TextFormatter.cleanText(d.word)
        }
        val mMeanLower: String? = if (!TextUtils.isEmpty(mMean)) {
            mMean.lowercase(Locale.getDefault())
        } else {
            null
        }
        if (!TextUtils.isEmpty(mSearchWord)) {
            val mWordLower = mSearchWord!!.lowercase(Locale.getDefault())
            // Holders are recycled, so the mark is cleared first to avoid showing an icon left
            // from an earlier item.
            mHolder!!.typeMark.setImageDrawable(null)
            // In WORD mode only the content line is highlighted. In other modes the meaning is
            // also searched and marked as a meaning match; if it lacks the word, text_mean keeps
            // the formatted text set in onBindViewHolder.
            if (mFragment!!.mode == SearchDrawerFragment.Mode.WORD) {
                val contentText = convertSnippetToWord(mMean)
                mHolder!!.text_content.text = contentText
            } else {
                val contentText = convertSnippetToWord(mMean)
                mHolder!!.text_content.text = contentText
                val mean = TextFormatter.cleanText(StringListUtil.getNumberingText1ine(item3.data.getMeaning()))
                if (!TextUtils.isEmpty(mean)) {
                    val mMeanLower2 = mean.lowercase(Locale.getDefault())
                    if (mMeanLower2.contains(mWordLower)) {
                        val position = mMeanLower2.indexOf(mWordLower)
                        val mContent: Spannable = SpannableString(mean)
                        CLog.d("DEV_SEARCH", "SEARCH MEAN :: $mean")
                        val fcs = ForegroundColorSpan(mRed)
                        mContent.setSpan(fcs, position, position + mSearchWord!!.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        mHolder!!.text_mean.text = mContent
                        mHolder!!.typeMark.setImageResource(R.drawable.search_type_mean)
                    }
                }
            }

        }
    }

    /**
     * Finds the first match in the lowercased content and colours it in the original-case text.
     * For "Hello World" and search "world", find is 6 and the span is 6 to 11; with no match the
     * text is returned plain.
     */
    private fun convertSnippetToWord(content: String): SpannableString {
        val mWordLower = mSearchWord!!.lowercase(Locale.getDefault())
        val mContentLower = content.lowercase(Locale.getDefault())
        val mContent = SpannableString(content)
        val find = mContentLower.indexOf(mWordLower)
        if (find >= 0) {
            val fcs = ForegroundColorSpan(Theme.getHighlightColor())
            val find2 = find + mSearchWord!!.length
            mContent.setSpan(fcs, find, find2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            //드로워 검색 결과에서 검색어 부분을 강조한다.
        }
        return mContent
    }

    // 쉼표로 구분된 뜻마다 원 숫자 번호를 붙인다.
    private fun addCountMeaning(meaning: String): String? {
        // Strips the ["…"] wrapper, splits on commas and prefixes each part with a circled number
        // by position, so ["a","b"] becomes "① a ② b". num holds nine markers.
        var meanings: String? = null
        val means = meaning.replace("[\"", "").replace("\"]", "").split(",").toTypedArray()
        val num = arrayOf("①", "②", "③", "④", "⑤", "⑥", "⑦", "⑧", "⑨")
        for (i in means.indices) {
            meanings = if (meanings == null) {
                num[i] + " " + means[i].replace("\"", "")
            } else {
                meanings + " " + num[i] + " " + means[i].replace("\"", "")
            }
        }
        return meanings
    }

    /**
     * Views are looked up once per holder; mItem is reassigned on every bind.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var text_content: TextView = itemView.findViewById<View>(R.id.text_content) as TextView
        var text_mean: TextView = itemView.findViewById<View>(R.id.text_mean) as TextView
        var typeMark: ImageView = itemView.findViewById<View>(R.id.type_img) as ImageView
        var text_category: TextView = itemView.findViewById<View>(R.id.text_category) as TextView
        var layout_item: LinearLayout = itemView.findViewById<View>(R.id.layout_item) as LinearLayout
        var mItem: Item3? = null

        init {
            // mItem is read when the click happens, so the popup describes whichever item the
            // holder shows at that moment.
            layout_item.setOnClickListener {
                val bundle = Bundle()
                bundle.putInt("item_id", mItem!!.id)
                bundle.putInt("icon", R.drawable.search_white)
                bundle.putInt("title", R.string.search_result_popup_title)
                bundle.putInt("type", mItem!!.data.getType())
                bundle.putString("stage", "search_popup")
                PopupDispatcher.instance.showPopup(bundle)
            }
        }
    }


    /**
     * Order matters: the plain category and meaning are set first, and updateMatchTextHighlight
     * then overwrites text_content and possibly text_mean with highlighted text.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        mHolder = holder
        mHolder?.mItem = mList.get(position)
        val item3 = mHolder?.mItem
        item3?.let {
            // EXAM items use single-line meaning text; every other type uses the numbered one-line
            // form.
            val content = if (it.type == Item3.Type.EXAM) {
                StringListUtil.getOneLineText(it.data.getMeaning())
            } else {
                StringListUtil.getNumberingText1ine(it.data.getMeaning())
            }
            val category = it.category.name
            holder.text_category.text = category
            // An empty meaning hides text_mean so the row does not keep a blank line.
            if (!TextUtils.isEmpty(content)) {
                holder.text_mean.visibility = View.VISIBLE
                holder.text_mean.text = TextFormatter.format(content, true)
            } else {
                holder.text_mean.visibility = View.GONE
            }
            updateMatchTextHighlight()
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView attaches row views itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_search_result, parent, false)
        return ViewHolder(view)
    }
}
