/*
 * Keeps Mapping and LayoutGame entities in one ObjectBox store and tracks which of each is active
 * through an isActive flag. init must run first, because the boxes and queries are lazy over the
 * lateinit store and touching them earlier throws. Reads of the active entity take the first
 * matching row. Deactivation rewrites every active row as an inactive copy.
 */
package co.garrebex.mldatabase

import android.content.Context

import co.garrebex.mldatabase.models.LayoutGame
import co.garrebex.mldatabase.models.LayoutGame_
import co.garrebex.mldatabase.models.Mapping
import co.garrebex.mldatabase.models.Mapping_
import co.garrebex.mldatabase.models.MyObjectBox

import io.objectbox.Box
import io.objectbox.BoxStore
import io.objectbox.query.Query
import io.objectbox.query.QueryCondition

object MLDatabase: IDatabase {

    /**
     * Each lazy box below takes whatever store is set at its first access, so reassigning the
     * store later does not reach it.
     */
    lateinit var store : BoxStore
    // Define the mappingBox and mappingQuery
    private val mappingBox: Box<Mapping> by lazy { store.boxFor(Mapping::class.java) }
    /**
     * This query has no condition, so it matches every stored mapping. It stays open for the
     * object's lifetime, unlike the per-call queries below that use closes.
     */
    val mappingQuery : Query<Mapping> by lazy { mappingBox.query().build() }

    // Define the layoutGameBox and layoutGameQuery
    private val layoutGameBox: Box<LayoutGame> by lazy { store.boxFor(LayoutGame::class.java) }
    val layoutGameQuery : Query<LayoutGame> by lazy { layoutGameBox.query().build() }

    override fun init(context: Context) {
        // First tries the default location from the application context. On any Throwable it
        // builds the store in cacheDir, which the system may clear.
        store = try {
            MyObjectBox.builder().androidContext(context.applicationContext).build()
        } catch (e: Throwable) {
            // Fall back to storing the database in the cache directory
            MyObjectBox.builder().directory(context.cacheDir)
                .build()
        }
    }

    /**
     * Inserts when the id is zero and overwrites otherwise, returning the stored id.
     */
    override fun addMapping(mapping: Mapping): Long {
        return mappingBox.put(mapping)
    }

    override fun addLayoutGame(layoutGame: LayoutGame): Long {
        return layoutGameBox.put(layoutGame)
    }

    override fun removeMapping(mapping: Mapping) {
        mappingBox.remove(mapping)
    }

    override fun removeLayoutGame(layoutGame: LayoutGame) {
        layoutGameBox.remove(layoutGame)
    }

    /**
     * Returns null when no mapping is active. No ordering is set, so if several are active, which
     * one comes back is not fixed here.
     */
    override fun getActiveMapping(): Mapping? {
        val queryCriteria: QueryCondition<Mapping> = Mapping_.isActive.equal(true)
        return mappingBox.query(queryCriteria).build().use { it.findFirst() }
    }

    override fun deactivateMappings() {
        val queryCriteria: QueryCondition<Mapping> = Mapping_.isActive.equal(true)
        // For example, with two active mappings both are copied with isActive false and written
        // back in one put. With none, an empty list is put.
        val mappings = mappingBox.query(queryCriteria).build().use { it.find() }

        // Set isActive to false for each mapping
        val updatedMappings = mappings.map { mapping ->
            mapping.copy(isActive = false)
        }
        mappingBox.put(updatedMappings)
    }

    /**
     * Same lookup as getActiveMapping, applied to LayoutGame.
     */
    override fun getActiveLayoutGame(): LayoutGame? {
        val queryCriteria: QueryCondition<LayoutGame> = LayoutGame_.isActive.equal(true)
        return layoutGameBox.query(queryCriteria).build().use { it.findFirst() }
    }

    override fun deactivateLayoutGames() {
        val queryCriteria: QueryCondition<LayoutGame> = LayoutGame_.isActive.equal(true)
        val layoutGames = layoutGameBox.query(queryCriteria).build().use { it.find() }

        // Set isActive to false for each layout game
        val updatedLayoutGames = layoutGames.map { layoutGame ->
            layoutGame.copy(isActive = false)
        }

        // Save the updated layout games back to the box
        layoutGameBox.put(updatedLayoutGames)
    }
}
