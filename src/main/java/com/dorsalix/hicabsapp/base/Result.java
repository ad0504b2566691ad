package com.dorsalix.hicabsapp.base;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * The private constructor means only the nested Error and Success classes extend this type.
 */
public abstract class Result<R> {

    private Result() {
    }

    /**
     * Equality compares both the exception and the message, and either of them may be null.
     */
    public static final class Error extends Result {

        private final Exception exception;
        private final String message;

        public Error(Exception exception, String message) {
            super(null);
            this.exception = exception;
            this.message = message;
        }

        // When bit 2 of the mask is set the message defaults to the exception's localized message
        public Error(Exception exception, String str, int mask, DefaultConstructorMarker marker) {
            // For example, if mask is 2, str is ignored even when it is non-null.
            this(exception, (mask & 2) != 0 ? exception.getLocalizedMessage() : str);
        }

        public final Exception getException() {
            return this.exception;
        }

        public final String getMessage() {
            return this.message;
        }

        public boolean equals(Object obj) {
            if (this != obj) {
                if (obj instanceof Error) {
                    Error other = (Error) obj;
                    if (Intrinsics.areEqual(this.exception, other.exception) && Intrinsics.areEqual(this.message, other.message)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        public int hashCode() {
            Exception exc = this.exception;
            int messageHash = 0;
            // The hash is 31 times the exception's hash plus the message's hash, with null
            // counting as 0. For example, a null exception and a message hashing to 5 give 5.
            int hashCode = (exc != null ? exc.hashCode() : 0) * 31;
            String str = this.message;
            if (str != null) {
                messageHash = str.hashCode();
            }
            return hashCode + messageHash;
        }

        public String toString() {
            return "Error(exception=" + this.exception + ", message=" + this.message + ")";
        }
    }

    public static final class Success<T> extends Result<T> {

        private final T data;

        public Success(T t) {
            super(null);
            this.data = t;
        }

        public final T getData() {
            return this.data;
        }

        public boolean equals(Object obj) {
            if (this != obj) {
                if (obj instanceof Success) {
                    Success other = (Success) obj;
                    if (Intrinsics.areEqual(this.data, other.data)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        public int hashCode() {
            T t = this.data;
            // A null payload hashes to 0, and two null payloads are equal.
            if (t != null) {
                return t.hashCode();
            }
            return 0;
        }

        public String toString() {
            return "Success(data=" + this.data + ")";
        }
    }

    public Result(DefaultConstructorMarker marker) {
        this();
    }
}
