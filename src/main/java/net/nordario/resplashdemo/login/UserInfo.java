/*
 * Declares an empty class in the login package with no members.
 */
package net.nordario.resplashdemo.login;

public class UserInfo {
}
