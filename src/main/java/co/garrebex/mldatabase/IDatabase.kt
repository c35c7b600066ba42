/*
 * Declares the storage operations for Mapping and LayoutGame entities: adding, removing, fetching
 * the active one, and clearing the active flag on all of them.
 */
package co.garrebex.mldatabase

import android.content.Context

import co.garrebex.mldatabase.models.LayoutGame
import co.garrebex.mldatabase.models.Mapping

interface IDatabase {
    fun init(context: Context)
    fun addMapping(mapping: Mapping): Long
    fun addLayoutGame(layoutGame: LayoutGame): Long
    fun removeMapping(mapping: Mapping)
    fun removeLayoutGame(layoutGame: LayoutGame)
    fun getActiveMapping(): Mapping?
    fun deactivateMappings()
    fun getActiveLayoutGame(): LayoutGame?
    fun deactivateLayoutGames()
}
