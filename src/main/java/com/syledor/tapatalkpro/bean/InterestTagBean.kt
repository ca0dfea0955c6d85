/*
 * Models interest categories, each a top-level tag with an id, name, color, icon resource and a
 * list of child tags. Equality and hashing use only the id, so collections treat beans with the
 * same id as duplicates. Two parsers build category lists from differently shaped JSON. Both
 * substitute a default color and drop any category whose id has no icon in svgIdList.
 * getCategoryName then searches a parsed list by id text.
 */
package com.syledor.tapatalkpro.bean

import app.resources2.DrawableIds
import com.melvodex.base.util.JSONUtil
import com.melvodex.base.util.StringUtil
import java.io.Serializable
import org.json.JSONException
import org.json.JSONObject

class InterestTagBean : Serializable {
    /**
     * Assignable only inside this class, which here means the companion parsers.
     */
    var firstId: Int = 0
        private set
    var firstTag: String = ""
    var secondTag: ArrayList<InnerTag> = ArrayList()
    var color: String? = null
    var drawableResId: Int = 0

    /**
     * Beans with the same firstId are equal even if their names, colors or children differ;
     * hashCode follows the same rule.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        return firstId == (other as InterestTagBean).firstId
    }

    override fun hashCode(): Int {
        return firstId.hashCode()
    }

    /**
     * Follows the same identity rule as the outer class, keyed on secondId alone.
     */
    class InnerTag : Serializable {
        var secondId: Int = 0
        var secondTagName: String? = null

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other == null || javaClass != other.javaClass) return false
            return secondId == (other as InnerTag).secondId
        }

        override fun hashCode(): Int {
            return secondId.hashCode()
        }
    }

    companion object {
        /**
         * Only ids 1 through 23 have icons, so a category with any other id, such as 24 or 0,
         * never reaches a parsed list.
         */
        private val svgIdList: Map<Int, Int> = mapOf(
            Pair(1, DrawableIds.ic_art_and_entertainment_svg),
            Pair(2, DrawableIds.ic_automotive_and__vehicles_svg),
            Pair(3, DrawableIds.ic_business_and_industrial_svg),
            Pair(4, DrawableIds.ic_careers_svg),
            Pair(5, DrawableIds.ic_education_svg),
            Pair(6, DrawableIds.ic_family_and_parenting_svg),
            Pair(7, DrawableIds.ic_finance_svg),
            Pair(8, DrawableIds.ic_food_and_drink_svg),
            Pair(9, DrawableIds.ic_health_and_fitness_svg),
            Pair(10, DrawableIds.ic_hobbies_and_interests_svg),
            Pair(11, DrawableIds.ic_home_and_garden_svg),
            Pair(12, DrawableIds.ic_law_govt_politics_svg),
            Pair(13, DrawableIds.ic_news_svg),
            Pair(14, DrawableIds.ic_pets_svg),
            Pair(15, DrawableIds.ic_real_estate_svg),
            Pair(16, DrawableIds.ic_religion_and_spirituality_svg),
            Pair(17, DrawableIds.ic_science_svg),
            Pair(18, DrawableIds.ic_shopping_svg),
            Pair(19, DrawableIds.ic_society),
            Pair(20, DrawableIds.ic_sports),
            Pair(21, DrawableIds.ic_style_and_fashion_svg),
            Pair(22, DrawableIds.ic_technology_svg),
            Pair(23, DrawableIds.ic_travel_svg)
        )

        /**
         * Walks the list in order, checking each top-level id and then that bean's children, and
         * returns the first match. A search for "7" therefore returns the firstTag of the bean
         * with firstId 7 before looking at any later child with secondId 7. A matched child with a
         * null name yields null, while no match yields the literal text "NULL".
         */
        @JvmStatic
        fun getCategoryName(interestTagBeans: ArrayList<InterestTagBean>, id: String): String? {
            for (tmp in interestTagBeans) {
                if (id == "${tmp.firstId}") return tmp.firstTag
                for (innerTag in tmp.secondTag) {
                    if (id == "${innerTag.secondId}") return innerTag.secondTagName
                }
            }
            return "NULL"
        }

        /**
         * Returns null only when json is null. Otherwise it treats the value under each key as one
         * category object, in the order json.keys() gives.
         */
        @JvmStatic
        fun getFeedInerestTags(json: JSONObject?): ArrayList<InterestTagBean>? {
            if (json == null) return null
            val iterator = json.keys()
            val feedInterestTags = ArrayList<InterestTagBean>()
            while (iterator.hasNext()) {
                try {
                    val jsonObject = json[iterator.next()] as JSONObject
                    val firstTag = InterestTagBean()
                    firstTag.firstId = jsonObject.optInt("id")
                    firstTag.color = jsonObject.optString("color")
                    // optString yields an empty string for a missing key, so a missing color also
                    // falls back to the default.
                    if (firstTag.color == "0" || StringUtil.isEmpty(firstTag.color)) {
                        firstTag.color = "#494a4c"
                    }
                    firstTag.firstTag = jsonObject.optString("name")
                    // Categories without a known icon are skipped
                    svgIdList[firstTag.firstId]?.let {
                        firstTag.drawableResId = it
                    } ?: continue
                    // Each child's id and name come from optInt and optString, so a missing field
                    // becomes 0 or an empty string rather than failing.
                    val jsonArray = jsonObject.optJSONArray("children")
                    if (!JSONUtil.isEmpty(jsonArray)) {
                        val count = jsonArray.length()
                        for (j in 0 until count) {
                            val second = jsonArray.optJSONObject(j)
                            val secondTag = InnerTag()
                            secondTag.secondId = second.optInt("id")
                            secondTag.secondTagName = second.optString("name")
                            firstTag.secondTag.add(secondTag)
                        }
                    }
                    feedInterestTags.add(firstTag)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
            return feedInterestTags
        }

        @JvmStatic
        fun getSecondTags(o: Any?): ArrayList<InterestTagBean>? {
            val feedTags = ArrayList<InterestTagBean>()
            val jsonObject = JSONUtil(o as JSONObject?)
            val jsonData = jsonObject.optJSONObject("data")
            val data = JSONUtil(jsonData)
            val jsonArray = data.optJSONArray("categories")
            if (jsonArray == null) return null
            val count = jsonArray.length()
            for (i in 0 until count) {
                val curData = jsonArray.optJSONObject(i)
                val firstTag = InterestTagBean()
                firstTag.firstId = curData.optInt("id")
                firstTag.color = curData.optString("color")
                // Only "0" is replaced here, so unlike the keyed parser an empty or missing color
                // stays an empty string.
                if (firstTag.color == "0") {
                    firstTag.color = "#494a4c"
                }
                firstTag.firstTag = curData.optString("name")
                // The continue skips the add below, so a category without an icon is dropped along
                // with its children.
                svgIdList[firstTag.firstId]?.let {
                    firstTag.drawableResId = it
                } ?: continue
                val childArray = curData.optJSONArray("children")
                if (!JSONUtil.isEmpty(childArray)) {
                    val childCount = childArray.length()
                    for (j in 0 until childCount) {
                        val second = childArray.optJSONObject(j)
                        val secondTag = InnerTag()
                        secondTag.secondId = second.optInt("id")
                        secondTag.secondTagName = second.optString("name")
                        firstTag.secondTag.add(secondTag)
                    }
                }
                feedTags.add(firstTag)
            }
            return feedTags
        }
    }
}
