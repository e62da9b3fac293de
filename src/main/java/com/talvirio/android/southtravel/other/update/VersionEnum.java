/*
 * Enumerates two values, VERSION_UP and VERSION_CHECK, with no fields or behaviour.
 */
package com.talvirio.android.southtravel.other.update;

public enum VersionEnum {

	VERSION_UP, VERSION_CHECK
}
