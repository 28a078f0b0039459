/*
 * Empty class that declares no fields or methods of its own.
 */
package com.ixnezo.clib;

public class RFDevWorkT {
}
