package com.dorsalix.hicabsapp.base

/**
 * The private constructor means only the nested Error and Success classes extend this type.
 */
sealed class Result<out R> {

    // The hash is 31 times the exception's hash plus the message's hash, with null
    // counting as 0. For example, a null exception and a message hashing to 5 give 5.
    /**
     * Equality compares both the exception and the message, and either of them may be null.
     */
    data class Error(val exception: Exception,
                     // The message defaults to the exception's localized message
                     val message: String? = exception.localizedMessage) : Result<Nothing>()

    // A null payload hashes to 0, and two null payloads are equal.
    data class Success<out T>(val data: T) : Result<T>()
}
