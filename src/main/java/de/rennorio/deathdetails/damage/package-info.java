@NullMarked
package de.rennorio.deathdetails.damage;

import org.jspecify.annotations.NullMarked;
