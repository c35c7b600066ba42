package components

import dagger.hilt.internal.GeneratedComponentManager

/** Holds the hand-written component that Hilt's entry points are looked up on. */
interface GeneratedComponentHolder : GeneratedComponentManager<Any>
