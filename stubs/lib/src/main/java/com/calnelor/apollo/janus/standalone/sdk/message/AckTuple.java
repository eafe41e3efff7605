package com.calnelor.apollo.janus.standalone.sdk.message;

/**
 * Stand-in for the Janus SDK's acknowledgement: whether the message is done with, and a note.
 *
 * @param <A> the first value's type
 * @param <B> the second value's type
 */
public class AckTuple<A, B> {

    private final A first;
    private final B second;

    public AckTuple(A first, B second) {
        this.first = first;
        this.second = second;
    }

    public A getFirst() {
        return first;
    }

    public B getSecond() {
        return second;
    }

    @Override
    public String toString() {
        return "(" + first + ", " + second + ")";
    }
}
