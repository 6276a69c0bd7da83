/*
 * Renders one pattern item into a cached layout binding. bind must run first and only once: it
 * stores the binding, creates the PatternInfobox, wires the taps and applies theme colors, fonts
 * and text sizes. updateItem then runs for each item and fills the main text, meanings,
 * explanation, short form, infobox, vocabulary, reminder and form sections, hiding any section
 * whose content is empty. The shared state is binding, mItem and mPatternInfobox, all lateinit, so
 * nothing else may run before bind. A tap may not run before the first updateItem, since taps read
 * mItem. Speech goes through TtsManager, on a tap of the main area and after an update when
 * auto-play is on.
 */
package lib.page.core

import android.graphics.Typeface
import android.text.Spanned
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.text.style.StyleSpan
import android.view.Gravity
import android.view.View
import lib.page.core.util.TextUtil.applyFontFromAsset
import lib.page.core.util.ViewExtensions.onThrottleClick
import lib.wordbit.R
import lib.wordbit.Theme
import lib.wordbit.data.data3.Item3
import lib.wordbit.databinding.LayoutLearningPatternBinding

/**
 * Subclasses can override updateItem, setupClickListeners and playAudio; the other steps are
 * private and are reached only through bind and updateItem.
 */
abstract class PatternDetailView {

    /**
     * Set only by bind and read by every other method, which is why bind has to come first.
     */
    lateinit var binding: LayoutLearningPatternBinding
    /**
     * Set by updateItem and read by playAudio, the report dialog and every update step, so a tap
     * before the first updateItem finds it uninitialized.
     */
    lateinit var mItem: Item3
    lateinit var mPatternInfobox: PatternInfobox

    /**
     * Bind cached views - only needed once
     */
    fun bind(binding: LayoutLearningPatternBinding) {
        this.binding = binding

        // Infobox 컨테이너를 PatternInfobox로 초기화 (item은 update()에서 설정됨)
        mPatternInfobox = PatternInfobox(binding.layoutDetailPattern.containerPatternInfobox)

        setupClickListeners()
        applyStyles()
        applyTextSizes()
    }

    open fun updateItem(item: Item3) {
        this.mItem = item

        // The cast throws ClassCastException when the item's data is not an ItemDataPattern; every
        // section step below receives this cast value.
        val pattern = mItem.data as ItemDataPattern

        updateMainText()
        updateMeanings(pattern)
        updateExplanation(pattern)
        updateShortForm(pattern)
        // The infobox is handed the whole item, not the cast pattern, because
        // PatternInfobox.update takes an Item3.
        updateInfobox(pattern)
        updateVocabulary(pattern)
        updateReminderSection(pattern)
        updateFormVisibility(pattern)

        // Auto-play runs only after every section is filled, and it speaks the same ttsText as a
        // tap on the main area.
        if (DisplaySettings.isAutoPlayEnabled()) {
            TtsManager.getInstance().speak(mItem.ttsText)
        }
    }

    /**
     * Reminder 섹션 업데이트
     */
    private fun updateReminderSection(pattern: ItemDataPattern) {
        val reminderId = pattern.reminderId
        // Only a positive id triggers a repository lookup; zero or a negative id hides the section
        // without any lookup.
        if (reminderId > 0) {
            updateReminder(pattern)
        } else {
            binding.layoutDetailPattern.layoutReminderPattern.visibility = View.GONE
        }
    }

    /**
     * Form 표시 여부 업데이트
     */
    private fun updateFormVisibility(pattern: ItemDataPattern) {
        if (pattern.hasForm()) {
            binding.textPatternForm.visibility = View.VISIBLE
        } else {
            binding.textPatternForm.visibility = View.GONE
        }
    }

    /**
     * Setup click listeners
     */
    open fun setupClickListeners() {
        binding.layoutMainPattern.onThrottleClick {
            playAudio()
        }

        // 에러 제보 버튼
        binding.layoutDetailPattern.buttonReportErrorPattern.root.onThrottleClick {
            showReportDialog()
        }
    }

    open fun playAudio() {
        TtsManager.getInstance().speak(mItem.ttsText)
    }

    /**
     * 에러 제보 다이얼로그 표시
     */
    private fun showReportDialog() {
        // The dialog gets whatever item is current when the button is tapped, not the item shown
        // at bind time.
        val dialog = ErrorReportDialog()
        dialog.setItem(mItem)
        dialog.show()
    }

    /**
     * 텍스트 크기 설정 적용
     */
    private fun applyTextSizes() {
        // The sizes are read once, during bind, so a later change to DisplaySettings shows only
        // after bind runs again.
        binding.textMainPattern.textSize = DisplaySettings.mainTextSize()
        binding.textMeanPattern.textSize = DisplaySettings.meaningTextSize()
        binding.textExplanationPattern.textSize = DisplaySettings.detailTextSize()

        // 상세 섹션 텍스트
        binding.layoutDetailPattern.textShortFormPattern.textSize = DisplaySettings.detailTextSize()
        binding.layoutDetailPattern.textVocabularyPattern.textSize = DisplaySettings.detailTextSize()
        binding.layoutDetailPattern.textReminderPattern.textSize = DisplaySettings.detailTextSize()
    }

    /**
     * 테마 스타일 적용 (최초 1회만)
     */
    private fun applyStyles() {
        // Like the text sizes, these theme colors are applied once from bind; updateItem never
        // reapplies them.
        binding.textMainPattern.setTextColor(Theme.primaryTextColor())
        binding.iconTtsPattern.setImageResource(Theme.ttsIconResource())
        binding.textExplanationPattern.setTextColor(Theme.explanationTextColor())

        binding.textPatternForm.setBackgroundColor(Theme.formBackgroundColor())
        binding.textPatternForm.setTextColor(Theme.primaryTextColor())
        binding.textMeanPattern.setTextColor(Theme.meaningTextColor())

        binding.textMorePattern.applyFontFromAsset("font/Quicksand-Bold.ttf")

        binding.layoutDetailPattern.buttonReportErrorPattern.root.setTextColor(Theme.reportButtonTextColor())
        binding.layoutDetailPattern.buttonReportErrorPattern.root.applyFontFromAsset("font/Quicksand-Bold.ttf")

        // 상세 섹션 스타일 적용
        applyDetailColors()
    }

    /**
     * 상세 내용 섹션 색상 적용 (최초 1회만)
     */
    private fun applyDetailColors() {
        binding.layoutDetailPattern.layoutShortFormPattern.setBackgroundColor(Theme.detailBackgroundColor())
        binding.layoutDetailPattern.layoutVocabularyPattern.setBackgroundColor(Theme.detailBackgroundColor())
        binding.layoutDetailPattern.layoutReminderPattern.setBackgroundColor(Theme.detailBackgroundColor())

        Theme.applyHeaderStyle(binding.layoutDetailPattern.headerShortFormPattern)
        Theme.applyHeaderStyle(binding.layoutDetailPattern.headerVocabularyPattern)
        Theme.applyHeaderStyle(binding.layoutDetailPattern.headerReminderPattern)

        binding.layoutDetailPattern.textShortFormPattern.setTextColor(Theme.detailTextColor())
        binding.layoutDetailPattern.textVocabularyPattern.setTextColor(Theme.detailTextColor())
        binding.layoutDetailPattern.textReminderPattern.setTextColor(Theme.detailTextColor())
    }

    private fun updateMainText() {
        val src = mItem.src
        binding.textMainPattern.text = TextFormatter.format(src, true)
    }

    private fun updateMeanings(pattern: ItemDataPattern) {
        val meanings = pattern.meanings
        val meaningsText = StringListUtil.format(meanings)

        binding.textMeanPattern.text = meaningsText

        // Two or more meanings are left-aligned as a list; one meaning, or none, is centered. For
        // example, two meanings give START.
        if (meanings.size > 1) {
            binding.textMeanPattern.gravity = Gravity.START
        } else {
            binding.textMeanPattern.gravity = Gravity.CENTER
        }
    }

    private fun updateExplanation(pattern: ItemDataPattern) {
        val explanationText = pattern.explanation
        if (!TextUtils.isEmpty(explanationText)) {
            binding.textExplanationPattern.visibility = View.VISIBLE
            binding.textExplanationPattern.text = explanationText
        } else {
            binding.textExplanationPattern.visibility = View.GONE
        }
    }

    private fun updateShortForm(pattern: ItemDataPattern) {
        val shortFormContent = pattern.shortForm

        if (!TextUtils.isEmpty(shortFormContent)) {
            binding.layoutDetailPattern.layoutShortFormPattern.visibility = View.VISIBLE

            val builder = SpannableStringBuilder()

            // Add a bullet before each line
            val lines = shortFormContent.split("\n").dropLastWhile { it.isEmpty() }

            // The split drops trailing empty entries, so "a\nb\n" gives [a, b] and two bulleted
            // lines, while "a" alone gets no bullet. Content of only newlines leaves no lines, so
            // the section stays visible with empty text.
            if (lines.size == 1) {
                builder.append(lines[0])
            } else if (lines.size > 1) {
                for (i in lines.indices) {
                    val line = lines[i]

                    val oval = ImageSpan(AppContext.getContext(), R.drawable.oval_3, ImageSpan.ALIGN_BASELINE)
                    val string = SpannableString("* $line")
                    // The span covers index 0 to 1, so the image replaces just the leading
                    // asterisk and the text after it stays plain.
                    string.setSpan(oval, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

                    // The newline goes only between entries, so the block never ends with an empty
                    // line.
                    if (i > 0) builder.append("\n")
                    builder.append(string)
                }
            }

            binding.layoutDetailPattern.textShortFormPattern.text = builder
        } else {
            binding.layoutDetailPattern.layoutShortFormPattern.visibility = View.GONE
        }
    }

    /**
     * Infobox 업데이트 (PatternInfobox에 위임)
     */
    private fun updateInfobox(pattern: ItemDataPattern) {
        mPatternInfobox.update(mItem)
    }

    private fun updateVocabulary(pattern: ItemDataPattern) {
        val vocabulary = pattern.vocabulary

        // Each entry is read at indexes 0 and 1, so every vocabulary entry needs at least two
        // elements.
        if (vocabulary.size > 0) {
            binding.layoutDetailPattern.layoutVocabularyPattern.visibility = View.VISIBLE

            val builder = SpannableStringBuilder()

            for (i in vocabulary.indices) {
                if (i > 0) builder.append("\n")
                val line = vocabulary[i]

                val bold = StyleSpan(Typeface.BOLD)
                // The term at index 0 plus three spaces is bold, and index 1 follows in plain
                // text. For example, ["go", "move"] shows a bold "go   " followed by "move".
                var string = SpannableString(line[0] + "   ")
                string.setSpan(bold, 0, string.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                builder.append(string)
                builder.append(line[1])
            }

            binding.layoutDetailPattern.textVocabularyPattern.text = builder
        } else {
            binding.layoutDetailPattern.layoutVocabularyPattern.visibility = View.GONE
        }
    }

    /**
     * Reminder 섹션 내용 업데이트
     */
    private fun updateReminder(pattern: ItemDataPattern) {
        // The reminder is a separate item fetched by id. If the lookup returns null, the section
        // is hidden even though the id was positive.
        val reminder = ItemRepository.getItem(pattern.reminderId)

        if (reminder != null) {
            binding.layoutDetailPattern.layoutReminderPattern.visibility = View.VISIBLE

            // The reminder's data is cast the same way as the main item's, so a reminder that is
            // not a pattern throws here.
            val pattern2 = reminder.data as ItemDataPattern
            val meanings_html = reminder.meaningsHtml

            val explanation = pattern2.explanation

            val builder = SpannableStringBuilder()

            // The whole meanings text is bold. Its markup (such as <br>) is rendered by TextFormatter.
            val meaningsSpan = SpannableString(TextFormatter.format(meanings_html))
            meaningsSpan.setSpan(
                StyleSpan(Typeface.BOLD),
                0,
                meaningsSpan.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            builder.append(meaningsSpan)

            // The plain meanings go on their own line below the bold block, and only when the list
            // is not empty.
            if (pattern2.meanings.size > 0) {
                val meanings_pure = StringListUtil.formatPlain(pattern2.meanings)
                builder.append("\n")
                builder.append(meanings_pure)
            }

            // The explanation is added last, on its own line, in a different color.
            if (!TextUtils.isEmpty(explanation)) {
                builder.append("\n")
                val explanationColor = createColoredSpan(explanation)
                builder.append(explanationColor)
            }

            binding.layoutDetailPattern.textReminderPattern.text = builder
        } else {
            binding.layoutDetailPattern.layoutReminderPattern.visibility = View.GONE
        }
    }

    /**
     * The whole explanation is colored with R.color.text_sub, read from the application context's
     * resources on each call.
     */
    private fun createColoredSpan(explanation: String): SpannableString {
        val spannable = SpannableString(explanation)
        spannable.setSpan(
            ForegroundColorSpan(
                AppContext.getContext().resources.getColor(R.color.text_sub)
            ),
            0,
            spannable.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return spannable
    }
}
