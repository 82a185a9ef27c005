/*
 * An immutable holder for two values, with null-tolerant equals and hashCode. PayloadReader
 * receives one from ApkUtil.findApkSigningBlock and uses only its first value.
 */
package com.evrilin.android.common.utils.channel;

final class Pair<A, B> {

    private final A mFirst;
    private final B mSecond;

    private Pair(A first, B second) {
        this.mFirst = first;
        this.mSecond = second;
    }

    public static <A, B> Pair<A, B> of(A first, B second) {
        return new Pair<A, B>(first, second);
    }

    @Override
    public boolean equals(Object object) {
        if (this == object)
            return true;
        if (object == null)
            return false;
        // Uses an exact class match rather than instanceof, so the check stays symmetric.
        if (getClass() != object.getClass())
            return false;
        Pair other = (Pair) object;
        if (this.mFirst == null) {
            if (other.mFirst != null)
                return false;
        } else if (!this.mFirst.equals(other.mFirst))
            return false;
        if (this.mSecond == null) {
            if (other.mSecond != null)
                return false;
        } else if (!this.mSecond.equals(other.mSecond))
            return false;
        return true;
    }

    public A getFirst() {
        return this.mFirst;
    }

    public B getSecond() {
        return this.mSecond;
    }

    @Override
    public int hashCode() {
        int firstHash = this.mFirst == null ? 0 : this.mFirst.hashCode();
        int secondHash = this.mSecond == null ? 0 : this.mSecond.hashCode();
        // Nulls hash as 0. For example, first hash 1 and second hash 2 give 31 * 32 + 2 = 994, and
        // two nulls give 961.
        return 31 * (firstHash + 31) + secondHash;
    }
}
