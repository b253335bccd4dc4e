/*
 * Checked exception that wraps an AuthError and takes that error's message as its own.
 */
package app.update;

import app.core.AuthError;

public final class UpdateException extends Exception {
    public final AuthError problem;

    public UpdateException(AuthError problem) {
        // A null problem throws NullPointerException here.
        super(problem.getMessage());
        this.problem = problem;
    }
}
