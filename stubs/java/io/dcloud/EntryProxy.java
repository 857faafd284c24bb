/* Stand-in for the hybrid runtime's EntryProxy: the code only names it as a field type. */
package io.dcloud;

public class EntryProxy {
}
