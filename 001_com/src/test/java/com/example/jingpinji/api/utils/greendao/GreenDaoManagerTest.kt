/*
 * Checks GreenDaoManager's two search-history stores against the test application's database.
 * General history is deduplicated by calling searchByWhere before each insert, reads back newest
 * first and can be cleared. Store history is filtered by storeId.
 */
package com.example.jingpinji.api.utils.greendao

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Search history is stored in the app's greenDAO session (opened by App) and read back. */
@RunWith(RobolectricTestRunner::class)
class GreenDaoManagerTest {
    private val db = GreenDaoManager()

    @Test
    fun searchHistoryIsReadBackNewestFirstAndCleared() {
        for (tag in listOf("手机", "耳机", "茶叶")) {
            // A tag is inserted only when searchByWhere does not find it. findUser then returns
            // the tags in reverse insertion order.
            if (!db.searchByWhere(tag)) db.insertUser(SearchInfoEntity().apply { resultTag = tag })
        }
        assertTrue(db.searchByWhere("耳机"))
        assertFalse(db.searchByWhere("电脑"))
        assertEquals(listOf("茶叶", "耳机", "手机"), db.findUser()!!.map { it.resultTag })
        db.delUser()
        assertTrue(db.findUser()!!.isEmpty())
    }

    @Test
    fun storeHistoryIsKeptPerStore() {
        db.insertStoreUser(StoreSearchInfoEntity().apply { resultTag = "牛奶"; storeId = "m1001" })
        db.insertStoreUser(StoreSearchInfoEntity().apply { resultTag = "面包"; storeId = "m1002" })
        // Only m1001's row comes back, although both rows are stored through the same call.
        assertEquals(listOf("牛奶"), db.findStoreUser("m1001")!!.map { it.resultTag })
        assertTrue(db.searchStoreByWhere("面包"))
    }
}
