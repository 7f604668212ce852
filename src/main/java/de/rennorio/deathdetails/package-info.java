/**
 * Under JSpecify, types in this package are non-null unless annotated otherwise.
 */
@NullMarked
package de.rennorio.deathdetails;

import org.jspecify.annotations.NullMarked;
