package providers

import javax.inject.Provider

/** Builds one instance of T each time it is asked. */
interface InstanceProvider<T> : Provider<T>
