/*
 * Takes a string and does nothing with it.
 */
package app.layout


object NoOpStringConsumer : Function1<String, Unit> {
    override fun invoke(item: String) {  }
}
