/*
 * Declares an empty final class that has no fields or methods and cannot be subclassed.
 */
package com.veltadex.config;

final public class RDM {
}
