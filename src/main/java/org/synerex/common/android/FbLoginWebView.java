/*
 * Declares an empty public class with no fields or methods.
 */
package org.synerex.common.android;

public class FbLoginWebView {
}
