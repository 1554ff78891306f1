package valrara.cms.base.networks.callbacks

interface GenericCallback<T> {
    fun onSuccess(result: T?)
    fun onFailure(message: String?)

    /** A String is an exception's message; null (no response, or no message) is a failure too. */
    @Suppress("UNCHECKED_CAST")
    fun processResult(result: Any?) {
        if (result == null || result is String) onFailure(result as String?) else onSuccess(result as T)
    }
}
