/*
 * Declares a single check that accepts or rejects given authentication data.
 */
package util.rmi;

public interface Authorizer {
    boolean authorize(AuthData authData);
}
