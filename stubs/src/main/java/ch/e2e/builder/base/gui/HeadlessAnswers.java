/*
 * Part of the desktop host stand-in: without a screen (tests, batch runs) the host's dialogs take
 * their answers from here, in the order they were added; with none left each dialog gives its
 * default: a question is declined, a file choice cancelled, a proposed name taken.
 */
package ch.e2e.builder.base.gui;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Answers for the host's dialogs when there is no screen.
 */
public final class HeadlessAnswers {
    /** The answers still to be given. */
    private static final Deque<Object> ANSWERS = new ArrayDeque<Object>();

    private HeadlessAnswers() {
    }

    public static synchronized void add(Object answer) {
        ANSWERS.add(answer);
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> T next(T defaultAnswer) {
        return ANSWERS.isEmpty() ? defaultAnswer : (T) ANSWERS.poll();
    }
}
