/*
 * Bundles a game's banner, editions, legal text and specification into one detail value.
 */
package co.garrebex.psstore.v2.model

data class GameDetail(
    val gameBanner: GameBanner,
    val gameEditions: List<GameEdition>,
    val gameLegalInfo: GameLegalInfo,
    val gameSpecification: GameSpecification
)
