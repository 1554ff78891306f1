/*
 * Pairs a possibly null value with a message; body just returns original.
 */
package valrara.cms.base.models

class ResponseWrapper<T>(val original: T?, val message: String?) {
    val body: T? get() = original
}
