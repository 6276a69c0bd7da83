/*
 * Turns assets/content.json into items and keeps the user's item lists. ItemRepository parses the
 * file lazily on first use, building the categories first so each item can look up its own, then
 * wraps each entry's fields in ItemDataWord or ItemDataPattern according to its type.
 * LearningDataManager reads a list's saved id order from PrefsHelper and falls back to
 * ItemRepository's initial list until that list has been saved once.
 */
package lib.page.core

import lib.wordbit.data.data3.Item3
import org.json.JSONArray
import org.json.JSONObject

/** A content category. Type holds the ids of the user's lists that are not learning levels 1 to 3. */
class ContentCategory(val id: Int, val name: String) {
    /**
     * These ids share the list keys with levels 1 to 3, so LearningDataManager stores favorites
     * under LIST_100 and wrong answers under LIST_101.
     */
    object Type {
        const val favorite = 100
        const val wrongAnswer = 101
    }
}

/**
 * type is the ordinal of the item's Item3.Type, as toItem passes it; patterns keep the default
 * empty pronunciation list.
 */
abstract class ItemData(private val type: Int) {
    abstract fun getMeaning(): List<String>
    open fun getPronunciation(): List<String> = emptyList()
    fun getType(): Int = type
}

class ItemDataWord(
    val word: String,
    private val meanings: List<String>,
    private val pronunciations: List<String>,
    type: Int,
) : ItemData(type) {
    override fun getMeaning(): List<String> = meanings
    override fun getPronunciation(): List<String> = pronunciations
}

class ItemDataPattern(
    val meanings: List<String>,
    val explanation: String,
    val shortForm: String,
    val vocabulary: List<List<String>>,
    val reminderId: Int,
    val form: String,
    val infoboxes: List<InfoboxData>,
    type: Int,
) : ItemData(type) {
    override fun getMeaning(): List<String> = meanings
    /**
     * optString gives "" for a missing form, so such a pattern has no form.
     */
    fun hasForm(): Boolean = form.isNotEmpty()
}

class InfoboxData(private val header: String, private val forms: List<String>, private val helpId: Int) {
    fun header(): String = header
    fun conjugationForms(): List<String> = forms
    fun helpId(): Int = helpId
}

/**
 * The word content, read once from assets/content.json.
 */
object ItemRepository {
    /**
     * Needs AppContext.onCreate to have run first, since the application context is read here.
     */
    private val json: JSONObject by lazy {
        JSONObject(AppContext.getContext().assets.open("content.json").bufferedReader().use { it.readText() })
    }

    private val items: List<Item3> by lazy {
        val categories = json.getJSONArray("categories").objects().associate {
            it.getInt("id") to ContentCategory(it.getInt("id"), it.getString("name"))
        }
        json.getJSONArray("items").objects().map { toItem(it, categories) }
    }

    private fun toItem(o: JSONObject, categories: Map<Int, ContentCategory>): Item3 {
        // An unknown type name throws here, as does getValue below for a category id the file does
        // not list.
        val type = Item3.Type.valueOf(o.getString("type"))
        val meanings = o.getJSONArray("meanings").strings()
        val data = if (type == Item3.Type.PATTERN) {
            ItemDataPattern(
                meanings, o.optString("explanation"), o.optString("shortForm"),
                o.optJSONArray("vocabulary")?.let { v -> List(v.length()) { v.getJSONArray(it).strings() } } ?: emptyList(),
                o.optInt("reminder"), o.optString("form"),
                o.optJSONArray("infoboxes")?.objects()?.map {
                    InfoboxData(it.getString("header"), it.getJSONArray("forms").strings(), it.optInt("help"))
                } ?: emptyList(),
                type.ordinal,
            )
        } else {
            ItemDataWord(o.getString("src"), meanings, o.optJSONArray("pronunciations")?.strings() ?: emptyList(), type.ordinal)
        }
        return Item3(o.getInt("id"), categories.getValue(o.getInt("category")), type, data, o.getString("src"))
    }

    fun getAll(): List<Item3> = items

    fun getItem(id: Int): Item3? = items.firstOrNull { it.id == id }

    /**
     * A missing help id gives "" from optString, which is turned into null here; a file without a
     * help object throws.
     */
    fun getHelpText(helpId: Int): String? = json.getJSONObject("help").optString(helpId.toString()).ifEmpty { null }

    /** The list's items before the user has changed it. */
    fun initialList(list: Int): List<Int> = json.getJSONObject("lists").optJSONArray(list.toString())
        ?.let { a -> List(a.length()) { a.getInt(it) } } ?: emptyList()

    private fun JSONArray.strings(): List<String> = List(length()) { getString(it) }
    private fun JSONArray.objects(): List<JSONObject> = List(length()) { getJSONObject(it) }
}

/**
 * The user's ordered item lists: learning levels 1 (unknown), 2 (uncertain), 3 (learned), favorites and wrong
 * answers. A list the user has not changed yet is the content file's.
 */
object LearningDataManager {
    private const val UNSET = "-"

    fun getItemIds(list: Int): List<Int> {
        // The "-" sentinel tells a never-saved list from one saved empty: saveOrder of [] stores
        // "", which splits to [""] and filters to an empty list, while [3, 7] is stored as "3,7"
        // and read back as 3, 7.
        val saved = PrefsHelper.getString("LIST_$list", UNSET)
        if (saved == UNSET) return ItemRepository.initialList(list)
        return saved.split(",").filter { it.isNotEmpty() }.map { it.toInt() }
    }

    fun saveOrder(list: Int, ids: List<Int>) = PrefsHelper.putString("LIST_$list", ids.joinToString(","))

    fun deleteLevel(level: Int) = saveOrder(level, emptyList())

    fun deleteAllOfType(type: Int) = saveOrder(type, emptyList())
}
